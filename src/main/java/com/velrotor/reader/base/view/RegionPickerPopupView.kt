/*
 * Shows a dropdown popup whose RecyclerView is backed by RegionPickerAdapter. It owns the shared
 * flow, gives the mutable side to the adapter and exposes a read-only view, so callers collect
 * selectedRegionFlow to learn which region was tapped.
 */
package com.velrotor.reader.base.view

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import androidx.recyclerview.widget.RecyclerView

import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.R
import com.velrotor.reader.base.model.json.configuration.RegionItemConfiguration

import kotlin.math.roundToInt

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class RegionPickerPopupView(context: Context, appResources: AppResources) : PopupWindow(context) {

    /**
     * Created with no replay, so a collector sees only taps made after it starts collecting.
     */
    private val selectedRegionEmitter = MutableSharedFlow<RegionItemConfiguration>()
    val selectedRegionFlow: SharedFlow<RegionItemConfiguration> = selectedRegionEmitter.asSharedFlow()
    private val regionPickerAdapter = RegionPickerAdapter(selectedRegionEmitter, appResources)

    private var regionRecyclerView: RecyclerView? = null

    init {
        contentView = LayoutInflater.from(context)
            .inflate(R.layout.region_picker_popup, null)

        regionRecyclerView =
            contentView.findViewById<View>(R.id.region_picker_recycler_view) as? RecyclerView
        regionRecyclerView?.adapter = regionPickerAdapter

        this.setBackgroundDrawable(null)
        this.elevation = 8f
        this.isFocusable = true

        val size = Point()
        val defaultDisplay = appResources.windowManager.defaultDisplay
        defaultDisplay.getSize(size)

        // Width is a share of the default display width: on a display 1000 px wide, that is 400 px
        // on tablets and 800 px otherwise.
        if(appResources.isTablet()) {
            width = (size.x * 0.4).roundToInt()
        } else {
            width = (size.x * 0.80).roundToInt()
        }
        height = RecyclerView.LayoutParams.WRAP_CONTENT

    }

    fun show(
        anchor: View,
        listOfRegions: List<RegionItemConfiguration>,
        currentSelectedRegion: RegionItemConfiguration?
    ) {
        // Items are set after the popup is shown; notifyDataSetChanged() in the adapter then fills
        // the visible list.
        this.showAsDropDown(anchor)
        regionPickerAdapter.setRegionItems(listOfRegions, currentSelectedRegion)
    }
}
