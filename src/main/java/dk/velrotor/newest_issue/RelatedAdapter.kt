/*
 * Feeds a RecyclerView of related issues, each shown as a front-page thumbnail with a title. Lists
 * go in through submitList, and an AsyncListDiffer compares them with DIFF_CALLBACK and then
 * drives the binds and the item count. Each holder loads its thumbnail with Glide and reports taps
 * and finished image loads to the optional Interaction.
 */
package dk.velrotor.newest_issue

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.velrotor.reader.base.model.ProvisionalImage
import com.velrotor.reader.base.model.ProvisionalKt.ProvisionalItem

class RelatedAdapter constructor(private val interaction: Interaction? = null) :RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Items count as the same entry when their catalog matches, and equality decides whether the
     * entry is rebound. A changed item with an unchanged catalog is therefore updated in place
     * rather than removed and reinserted.
     */
    val DIFF_CALLBACK:DiffUtil.ItemCallback<ProvisionalItem> = object : DiffUtil.ItemCallback<ProvisionalItem>() {
        override fun areContentsTheSame(oldItem: ProvisionalItem, newItem: ProvisionalItem): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: ProvisionalItem, newItem: ProvisionalItem): Boolean {
            return oldItem.catalog == newItem.catalog
        }
    }
    /**
     * The differ's currentList is the only source for binding and counting, so any list change has
     * to go through submitList.
     */
    private val differ: AsyncListDiffer<ProvisionalItem> = AsyncListDiffer(this, DIFF_CALLBACK)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever produces RelatedItem, so this branch is the only one that
        // binds.
        when (holder) {
            is RelatedItem -> {
                holder.bind(differ.currentList[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RelatedItem(LayoutInflater.from(parent.context).inflate(
                R.layout.frontpage_item,
                parent,
                false),interaction)
    }

    override fun getItemCount(): Int = differ.currentList.size

    fun submitList(list: List<ProvisionalItem>) {
        // The diff runs off the main thread. If a newer list is submitted before it finishes, the
        // older result is discarded.
        differ.submitList(list)
    }

    class RelatedItem (itemView: View, private val interaction:Interaction?): RecyclerView.ViewHolder(itemView){
        fun bind(item: ProvisionalItem) {
            val imageView: ImageView = itemView.findViewById(R.id.frontpage_iv)
            val relatedTitle: TextView = itemView.findViewById(R.id.subtitle_related)
            // If there is no small front-page image, the view stays empty after the clear below
            // and no load is started.
            var prImage: ProvisionalImage? = item.smallestFrontPage
            relatedTitle.text = item.titleWithNoDate
            imageView.setOnClickListener{
                notifyRelatedSelected(this, item, it)
            }
            // Holders are recycled, so the previous request is cancelled first. Otherwise a slower
            // old load could land in the view now showing another item.
            Glide.with(itemView.context).clear(imageView)
            imageView.setImageDrawable(null)
            prImage?.let { image ->
                Glide.with(itemView.context)
                        .load(image.url)
                        .apply(RequestOptions().error(R.drawable.missing_image))
                        .apply(RequestOptions().override(image.width, image.height))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .listener(object: RequestListener<Drawable>{
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                // Returning false lets Glide go on to show the missing_image error
                                // drawable.
                                return false
                            }

                            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                // This fires for every thumbnail that resolves, memory-cache hits
                                // included, so it can run many times per list.
                                interaction?.onAnyFrontpageLoaded()
                                return false
                            }

                        })
                        .transition(DrawableTransitionOptions().crossFade(400))
                        .into(imageView)
            }
        }

        private fun notifyRelatedSelected(relatedItem: RelatedItem, item: ProvisionalItem, view: View) {
            // adapterPosition is -1 (NO_POSITION) while the holder is detached or an update is
            // pending, so receivers can get that value.
            relatedItem.interaction?.onRelatedSelected(relatedItem.adapterPosition, item)
        }
    }

    /**
     * Implemented by the host to receive taps and a signal for each loaded thumbnail.
     */
    interface Interaction {
        fun onRelatedSelected(position: Int, item: ProvisionalItem)
        fun onAnyFrontpageLoaded()
    }

}
