/*
 * Shows ProvisionalItem rows in the archive grid. Lists submitted to the adapter are diffed with
 * the shared diffCallback. Each bound row sizes its image to the largest front page, loads the
 * cover through Glide and shows the detailed publication date. Image taps go to the callback given
 * at construction.
 */
package dk.velrotor.archive

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.velrotor.reader.base.model.ProvisionalItem
import com.velrotor.reader.base.utils.DateHelper
import com.velrotor.reader.base.view.AspectImageView

class ArchiveModuleAdapter(private val callback: ArchiveItemClickCallback) : ListAdapter<ProvisionalItem, ArchiveModuleAdapter.ArchiveItemHolder>(diffCallback) {

    inner class ArchiveItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Safe casts mean a layout lacking either id leaves the field null, and binding then skips
         * that view.
         */
        val archiveItemDate: TextView? = itemView.findViewById<View>(R.id.archive_item_date_tv) as? TextView
        val archiveItemImageView: AspectImageView? = itemView.findViewById<View>(R.id.archive_item_iv) as? AspectImageView
    }

    override fun onBindViewHolder(holder: ArchiveItemHolder, position: Int) {
        val itemModel = getItem(position)
        // The ratio is set before the image load; when there is no largest front page, this row
        // sets no ratio.
        itemModel.largestFrontPage?.let { holder.archiveItemImageView?.setAspectRatio(it.width, it.height) }
        // Issues dated today or tomorrow load at high priority and older ones at normal priority.
        val isTodayOrTomorrow = itemModel.publicationDate == DateHelper.getTodaysDate() || itemModel.publicationDate == DateHelper.getTomorrowsDate()
        holder.archiveItemImageView?.run {
            // SIZE_ORIGINAL requests the image at source size, and a failed load shows the
            // front-page placeholder.
            val options = RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).error(R.drawable.card_front_page_placeholder).priority(
                if (isTodayOrTomorrow) Priority.HIGH else Priority.NORMAL)
            Glide.with(this).load(itemModel.coverImageUrl).apply(options).transition(DrawableTransitionOptions().crossFade(400)).into(this)
        }
        val date = itemModel.formattedPublicationDateDetailed
        holder.archiveItemDate?.text = date
        // The listener is replaced on every bind, so a recycled holder reports the item currently
        // bound to it.
        holder.archiveItemImageView?.setOnClickListener{
           dispatchItemClick(itemModel = itemModel, view = it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArchiveItemHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.archive_module_item, parent,false)
        return ArchiveItemHolder(itemView)
    }

    private fun dispatchItemClick(itemModel: ProvisionalItem, view: View) {
       callback.onItemClicked(itemModel)
    }
}
