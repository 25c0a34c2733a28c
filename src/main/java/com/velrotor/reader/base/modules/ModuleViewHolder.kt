/*
 * Abstract RecyclerView holder base that exposes its item view as an overridable property.
 */
package com.velrotor.reader.base.modules

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class ModuleViewHolder(open val view: View) : RecyclerView.ViewHolder(view)
