/*
 * Turns a list of module configurations into ready VLModule instances for a VLModuleContainer
 * fragment. Each configuration's type selects a module from the injected factory. That module then
 * receives its checked configuration, the region and parent tab configuration, the fragment's
 * lifecycle scope, child fragment manager and view lifecycle owner, and the dialog helper. The
 * resulting list is stored, and each module gets a spaced priority from its position.
 */
package com.velrotor.reader.base.modules

import androidx.lifecycle.lifecycleScope

import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.model.json.configuration.RegionItemConfiguration
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.model.json.modules.ModuleItemConfiguration
import com.velrotor.reader.base.modules.factory.VLModuleFactory
import com.velrotor.reader.base.modules.types.DefaultModuleUtil
import com.velrotor.reader.mvvm.core.viewmodel.BaseViewModel

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class VLModuleContainerViewModel @Inject constructor(
    private val moduleFactory: VLModuleFactory
) : BaseViewModel<Any>() {
    @Inject
    lateinit var appResources: AppResources
    /**
     * This is set only by createListOfModule, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listOfModules: List<VLModule<ModuleViewHolder, ModuleItemConfiguration>>

    fun createListOfModule(
        modulesConfiguration: List<ModuleItemConfiguration>,
        regionItemConfiguration: RegionItemConfiguration? = null,
        parentItemConfiguration: TabbarItemConfiguration,
        fragment: VLModuleContainer
    ) {
        // Unknown module types are skipped
        val listOfModules = modulesConfiguration.mapNotNull {
            // A configuration whose type is null throws NullPointerException here.
            moduleFactory.getModule(it.type!!)?.also { module ->
                module.moduleConfiguration = DefaultModuleUtil(appResources).checkModule(it)
                module.regionConfiguration = regionItemConfiguration
                module.parentConfiguration = parentItemConfiguration
                module.fragmentLifecycleScope = fragment.lifecycleScope
                module.fragmentManager = fragment.childFragmentManager
                module.fragmentLifecycleOwner = fragment.viewLifecycleOwner
                module.dialogHelper = dialogHelper
            }
        }.toList()
        this.listOfModules = listOfModules
        // Priorities step by 10 in list order, so indexes 0, 1 and 2 give 0, 10 and 20. Skipped
        // configurations leave no gap in the sequence.
        listOfModules.forEachIndexed { index, module-> module.modulePriority=index*10 }
    }
}
