/*
 * Turns a list of ExtraDevice objects into rows that each hold a device name and a terminate
 * button. When a device is not terminateable, its button is disabled and dimmed. A click passes
 * the row's device to the callback given at construction. updateItems swaps in a whole new list
 * and rebinds every row.
 */
package de.jalderel.areader.ui.devicelimit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.nnn.areader.R
import de.jalderel.areader.data.ExtraDevice

class DeviceLimitAdapter(
    private val onTerminateDeviceClicked: (ExtraDevice) -> Unit
) : RecyclerView.Adapter<DeviceLimitAdapter.DeviceLimitVH>() {

    /**
     * Starts empty, so getItemCount returns 0 until updateItems is called.
     */
    private var items: List<ExtraDevice> = emptyList()

    /**
     * Keeps the caller's list reference. notifyDataSetChanged makes every visible row bind again.
     */
    fun updateItems(items: List<ExtraDevice>) {
        this.items = items;
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: DeviceLimitVH, position: Int) {
        val deviceItem: ExtraDevice = items[position]
        holder.bind(deviceItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceLimitVH {
        val layoutInflater = LayoutInflater.from(parent.context)
        val rowView =
            layoutInflater.inflate(R.layout.item_device_limit, parent, false)
        return DeviceLimitVH(rowView, onTerminateDeviceClicked)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Each holder gets the adapter's callback, so clicks in every row go to the same handler.
     */
    inner class DeviceLimitVH(
        private val rowView: View,
        private val onTerminateDeviceClicked: (ExtraDevice) -> Unit
    ) : RecyclerView.ViewHolder(rowView) {

        /**
         * Views are looked up on every bind. A disabled button does not deliver clicks, so the
         * callback fires only for terminateable devices.
         */
        fun bind(deviceItem: ExtraDevice) {
            with(rowView) {
                findViewById<TextView>(com.velrotor.reader.template.R.id.tv_device_name).text = deviceItem.name
                findViewById<TextView>(com.velrotor.reader.template.R.id.tv_disable_device).apply {
                    isEnabled = deviceItem.terminateable
                    setOnClickListener {
                        onDisableClicked(deviceItem)
                    }
                    if (!deviceItem.terminateable)
                        alpha = 0.3f
                }
            }
        }

        private fun onDisableClicked(deviceItem: ExtraDevice) {
            onTerminateDeviceClicked(deviceItem)
        }
    }
}
