/*
 * Lists region choices in a RecyclerView, each row showing the region's image when it has a URL or
 * its title otherwise. setRegionItems() replaces the list and the selection and redraws all rows.
 * Binding colors the selected row and wires a click that emits the tapped region into the flow
 * supplied by the owner.
 */
package com.velrotor.reader.base.view

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy

import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.R
import com.velrotor.reader.base.model.json.configuration.RegionItemConfiguration
import com.velrotor.reader.base.utils.UIHelper
import com.velrotor.reader.base.utils.load

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class RegionPickerAdapter (private val selectedRegionEmitter: MutableSharedFlow<RegionItemConfiguration>, private val appResources: AppResources): RecyclerView.Adapter<RegionPickerAdapter.RegionPickerViewHolder>(){

    /**
     * Replaced wholesale by setRegionItems(); it is empty until then, so getItemCount() returns 0
     * and nothing is bound.
     */
    private var regions: List<RegionItemConfiguration> = emptyList()
    /**
     * Compared with == against each bound region, so highlighting follows the equals() of
     * RegionItemConfiguration; null highlights no row.
     */
    private var selectedRegion: RegionItemConfiguration? = null
    private val isBrandColorDark = UIHelper.isColorDark(appResources.getColor(R.color.vl_brand_color))
    fun setRegionItems(regions: List<RegionItemConfiguration>, currentSelectedRegion: RegionItemConfiguration?) {
        this.regions = regions
        this.selectedRegion = currentSelectedRegion
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RegionPickerViewHolder, position: Int) {
        val region = regions[position]
        when {
            region.imageURL.isNullOrBlank() -> {
                holder.regionNameTv?.visibility = View.VISIBLE
                holder.regionImageIv?.visibility = View.GONE
                holder.regionNameTv?.text = region.regionTitle
            }
            else -> {
                holder.regionNameTv?.visibility = View.GONE
                holder.regionImageIv?.visibility = View.VISIBLE
                holder.regionImageIv?.load(region.imageURL) {
                    diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                }
            }
        }

        when {
            (region == selectedRegion) && (region.backgroundColor.isNullOrEmpty()) -> {
                holder.regionPickerItem?.setBackgroundColor(appResources.getColor(R.color.vl_brand_color))
                holder.regionNameTv?.setTextColor(appResources.getColor(R.color.vl_text_on_brand_color))
            }
            (region == selectedRegion) && (region.backgroundColor.isNullOrEmpty().not()) -> {
                // Color.parseColor expects a form such as #RRGGBB or #AARRGGBB and throws on
                // anything it cannot parse.
                holder.regionPickerItem?.setBackgroundColor(Color.parseColor(region.backgroundColor))
            }
            else -> {
                holder.regionPickerItem?.setBackgroundColor(appResources.getColor(R.color.vl_surface_color))
                holder.regionNameTv?.setTextColor(appResources.getColor(R.color.vl_text_on_surface_color))
            }
        }
        holder.regionPickerItem?.setOnClickListener {
            launchRegionSelection(region, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionPickerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.region_picker_item, parent, false)
        return RegionPickerViewHolder (view)
    }

    /**
     * Each property calls findViewById on every access; the safe casts give null for a missing id
     * or another view type, and binding then skips that view.
     */
    inner class RegionPickerViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val regionImageIv: ImageView?
            get() = view.findViewById<View>(R.id.region_picker_item_iv) as? ImageView

        val regionPickerItem: LinearLayout?
            get() = view.findViewById<View>(R.id.region_picker_item) as? LinearLayout

        val regionNameTv: TextView?
            get() = view.findViewById<View>(R.id.region_picker_item_tv) as? TextView
    }

    /**
     * emit() runs on GlobalScope because it suspends: this flow has no buffer, so it waits until
     * every current collector has received the region, and with no collectors the value is
     * dropped.
     */
    private fun launchRegionSelection(region: RegionItemConfiguration, view: View) {
        GlobalScope.launch(Dispatchers.IO) {
            selectedRegionEmitter.emit(region)
        }
    }

    override fun getItemCount(): Int {
        return regions.size
    }
}
