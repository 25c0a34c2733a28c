package com.velrotor.reader.ui.kioskcontent

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Common base of the kiosk and mobile-edition card holders.
 */
open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
