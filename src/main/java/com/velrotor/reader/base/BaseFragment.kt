/*
 * Subclasses read appResources once Hilt has injected it, and fetch view models through
 * getUniqueViewModel, which ties each BaseViewModel's dialogs to whichever activity hosts the
 * fragment at that moment.
 */
package com.velrotor.reader.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.velrotor.reader.mvvm.core.DialogHelper
import com.velrotor.reader.mvvm.core.viewmodel.BaseViewModel

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

/**
 * Common base of the app's Hilt fragments (with RxLifecycle): provides the injected
 * [AppResources] and view models owned by the fragment itself.
 */
@AndroidEntryPoint
abstract class BaseFragment : Hilt_BaseFragment() {

    @Inject
    lateinit var appResources: AppResources

    /**
     * The view model of [clazz] that belongs to this fragment alone (its own view-model store,
     * created through the Hilt factory). A [BaseViewModel] gets this fragment's activity as the
     * place to show its dialogs.
     */
    fun getUniqueViewModel(clazz: Class<out ViewModel>): ViewModel {
        val viewModel: ViewModel = ViewModelProvider(this).get(clazz)
        // Reassigned on every fetch, also when the store hands back an existing instance, so
        // dialogs follow a recreated activity. requireActivity throws if the fragment is not
        // attached.
        if (viewModel is BaseViewModel<*>) {
            viewModel.dialogHelper = DialogHelper(requireActivity())
        }
        return viewModel
    }
}
