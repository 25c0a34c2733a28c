/*
 * Shows a priority-ordered list of VLModule instances in a RecyclerView, one item per module. Each
 * module is wrapped in an AdapterModule and kept in a SortedList whose callback is bound to this
 * adapter, so adds and removes reach the RecyclerView as item change notifications. View type,
 * holder creation, binding and attach/detach calls are all handed to the module at the matching
 * position.
 */
package com.velrotor.reader.base.modules

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback

import com.velrotor.reader.base.model.json.modules.ModuleItemConfiguration

class VLModuleAdapter : RecyclerView.Adapter<ModuleViewHolder>() {
    /**
     * Entries are ordered by ascending priority, and two entries count as the same item when they
     * wrap the same module.
     */
    private val modules =
        SortedList(AdapterModule::class.java, object : SortedListAdapterCallback<AdapterModule>(this) {
            override fun compare(o1: AdapterModule, o2: AdapterModule): Int {
                return o1.priority - o2.priority
            }

            override fun areContentsTheSame(o1: AdapterModule, o2: AdapterModule): Boolean {
                return !o1.module.hasContentChanged()
            }

            override fun areItemsTheSame(o1: AdapterModule, o2: AdapterModule): Boolean {
                return o1.module == o2.module
            }
        })

    override fun getItemViewType(position: Int) = modules[position].module.viewType

    override fun onBindViewHolder(holder: ModuleViewHolder, position: Int) {
        modules[position].module.bindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModuleViewHolder {
        // The loop scans in sorted order, so the first module that reports this viewType creates
        // the holder for every module sharing that viewType.
        for (i in 0 until modules.size()) {
            val module = modules[i]
            if (module.module.viewType == viewType) {
                return module.module.createViewHolder(LayoutInflater.from(parent.context), parent)
            }
        }
        TODO("Missing module with viewType")
    }

    override fun onViewAttachedToWindow(holder: ModuleViewHolder) {
        // A holder that is not bound to a current position reports NO_POSITION, and indexing the
        // list with it would fail, so attach and detach calls are skipped for such holders.
        if (holder.adapterPosition != RecyclerView.NO_POSITION) {
            modules[holder.adapterPosition].module.onAttach(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: ModuleViewHolder) {
        if (holder.adapterPosition != RecyclerView.NO_POSITION) {
            modules[holder.adapterPosition].module.onDeAttach(holder)
        }
    }

    fun addModule(module: VLModule<ModuleViewHolder, ModuleItemConfiguration>) {
        modules.add(AdapterModule(module))
    }

    override fun getItemCount(): Int {
        return modules.size()
    }

    fun removeModule(module: VLModule<ModuleViewHolder, ModuleItemConfiguration>) {
        modules.remove(AdapterModule(module))
    }
}
