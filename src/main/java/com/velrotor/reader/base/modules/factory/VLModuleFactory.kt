/*
 * Keeps one module provider per type string and fetches modules from it. getModule gives null,
 * with a debug log, when no provider is registered for the type or the provider throws, so callers
 * must handle null.
 */
package com.velrotor.reader.base.modules.factory

import com.velrotor.reader.base.model.json.modules.ModuleItemConfiguration
import com.velrotor.reader.base.modules.ModuleViewHolder
import com.velrotor.reader.base.modules.VLModule
import com.velrotor.reader.base.utils.Logging

import javax.inject.Provider

/**
 * A factory to add custom VLModule implementations.
 */
class VLModuleFactory
{
	// @JvmSuppressWildcards keeps the provider type free of Java wildcards in the generated
	// signature.
	private val moduleProviders = mutableMapOf<String, @JvmSuppressWildcards Provider<VLModule<ModuleViewHolder, ModuleItemConfiguration>>>()

	fun getModule (type: String): VLModule<ModuleViewHolder, ModuleItemConfiguration>? {
		return try {
			moduleProviders[type]!!.get()
		} catch (e: Exception) {
			Logging.debug(this, "VLModuleFactory Couldn't find module for type $type")
			null
		}
	}

	fun insertModule (type: String, module: Provider<*>) {
		// The cast is unchecked because of generic erasure, so the provider's actual product type
		// is not verified when it is inserted.
		moduleProviders[type] = module as Provider<VLModule<ModuleViewHolder, ModuleItemConfiguration>>
	}
}
