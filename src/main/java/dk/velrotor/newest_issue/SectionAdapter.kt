/*
 * Shows a section's pages as a RecyclerView of thumbnails. Lists go in through submitList, and an
 * AsyncListDiffer diffs them by page number and drives the binding. Each holder loads its page's
 * highest-resolution image with Glide and reports taps and finished loads to the optional
 * Interaction.
 */
package dk.velrotor.newest_issue

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.velrotor.reader.base.model.ProvisionalImage
import com.velrotor.reader.base.model.ProvisionalSectionFrontPage

class SectionAdapter constructor(private val interaction: Interaction? = null) :RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val DIFF_CALLBACK:DiffUtil.ItemCallback<ProvisionalSectionFrontPage> = object : DiffUtil.ItemCallback<ProvisionalSectionFrontPage>() {
        override fun areContentsTheSame(oldItem: ProvisionalSectionFrontPage, newItem: ProvisionalSectionFrontPage): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: ProvisionalSectionFrontPage, newItem: ProvisionalSectionFrontPage): Boolean {
            // Page number is the identity, so two entries with the same page number count as the
            // same row even if their content differs.
            return oldItem.pageNumber == newItem.pageNumber
        }
    }
    private val differ: AsyncListDiffer<ProvisionalSectionFrontPage> = AsyncListDiffer(this, DIFF_CALLBACK)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SectionItem -> {
                holder.bind(differ.currentList[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SectionItem(LayoutInflater.from(parent.context).inflate(R.layout.frontpage_item, parent, false
        ), interaction)
    }

    override fun getItemCount(): Int = differ.currentList.size

    fun submitList(list: List<ProvisionalSectionFrontPage>) {
        differ.submitList(list)
    }

    class SectionItem (
            itemView: View,
            private val interaction: Interaction?
    ): RecyclerView.ViewHolder(itemView){

        /**
         * Returns Glide's target for the request, which the adapter itself ignores. Calling into()
         * again on the same ImageView cancels the earlier request for it.
         */
        fun bind(item: ProvisionalSectionFrontPage): ViewTarget<ImageView, Drawable> {
            // Unlike RelatedAdapter, the whole item view is the tap target here, not just the
            // image.
            itemView.setOnClickListener{
                notifySectionSelected(this, item, it)
            }

            val imageView: ImageView = itemView.findViewById(R.id.frontpage_iv)
            val prImage: ProvisionalImage? = item.findImageWithHighestResolution()

            val viewTarget: ViewTarget<ImageView, Drawable> = Glide.with(itemView.context)
                    .load(prImage?.url)
                    .apply(RequestOptions().error(R.drawable.missing_image))
                    .apply(if (prImage != null) RequestOptions().override(prImage.width, prImage.height) else RequestOptions())
                    .listener(object: RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            // Returning false lets Glide show the missing_image error drawable.
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            // Fires for every page thumbnail that loads, cache hits included.
                            interaction?.onAnyFrontpageLoaded()
                            return false
                        }
                    })
                    .transition(DrawableTransitionOptions().crossFade(400))
                    .into(imageView)
            return viewTarget
        }

        private fun notifySectionSelected(item: SectionItem, sectionFrontpage: ProvisionalSectionFrontPage, view: View) {
            // Receivers can get -1 (NO_POSITION) as the position if the holder is detached or an
            // update is pending.
            item.interaction?.onSectionSelected(item.adapterPosition, sectionFrontpage)
        }
    }

    interface Interaction {
        fun onSectionSelected(position: Int, item: ProvisionalSectionFrontPage)
        fun onAnyFrontpageLoaded()
    }

}
