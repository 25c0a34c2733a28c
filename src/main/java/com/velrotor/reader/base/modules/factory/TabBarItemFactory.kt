/*
 * Keeps one provider per tab bar type string; an item can only be fetched after its type is
 * inserted, and inserting a type again replaces its provider.
 */
package com.velrotor.reader.base.modules.factory

import com.velrotor.reader.base.modules.TabbarItem

import javax.inject.Provider

/**
 * A factory to handle custom TabBarItem implementations.
 */
class TabBarItemFactory {
    private val tabBarItemProviders = mutableMapOf<String, Provider<out TabbarItem>>()

    fun getTabBarItem(type: String): TabbarItem {
        return try {
            // A missing type, or an exception thrown by the provider, ends up as a
            // NullPointerException that names the type.
            tabBarItemProviders[type]!!.get()
        } catch (e: Exception) {
            throw NullPointerException("Couldn't find tabbar item for type $type")
        }
    }

    fun insertTabBarItem(type: String, tabbarItem: Provider<out TabbarItem>) {
        tabBarItemProviders[type] = tabbarItem
    }
}
