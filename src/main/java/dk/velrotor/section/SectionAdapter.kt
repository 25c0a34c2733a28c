/*
 * Shows section front pages as a list of images in a RecyclerView. Lists passed to submitList are
 * diffed off the main thread by an AsyncListDiffer, and its current list then drives the item
 * count and binding. Each row inflates section_module_item. Binding loads the page's
 * highest-resolution image with Glide into section_iv and forwards clicks to the optional
 * Interaction.
 */
package dk.velrotor.section

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget
import com.velrotor.reader.base.model.ProvisionalSectionFrontPage
import com.velrotor.reader.base.model.json.modules.SectionModuleConfiguration

class SectionAdapter(
    private val interaction: Interaction? = null,
    val moduleConfiguration: SectionModuleConfiguration
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows count as the same item when their page numbers match, so two pages sharing a number are
     * treated as one identity. Contents are compared with equals, so change animations depend on
     * how ProvisionalSectionFrontPage defines equality.
     */
    val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ProvisionalSectionFrontPage>() {

        override fun areItemsTheSame(oldItem: ProvisionalSectionFrontPage, newItem: ProvisionalSectionFrontPage): Boolean {
            return oldItem.pageNumber == newItem.pageNumber
        }

        override fun areContentsTheSame(oldItem: ProvisionalSectionFrontPage, newItem: ProvisionalSectionFrontPage): Boolean {
            return oldItem == newItem
        }

    }

    /**
     * Property initializers run in order, so this must stay below DIFF_CALLBACK. The differ sends
     * inserts, moves and changes to this adapter.
     */
    private val differ = AsyncListDiffer(this, DIFF_CALLBACK)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return SectionItem(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.section_module_item, parent, false),
            interaction
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only SectionItem holders are bound, and onCreateViewHolder creates no other type.
        when (holder) {
            is SectionItem -> {
                holder.bind(differ.currentList[position], moduleConfiguration)
            }
        }
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    /**
     * The diff runs in the background, so the new list reaches currentList and the item count only
     * after it finishes.
     */
    fun submitList(list: List<ProvisionalSectionFrontPage>) {
        differ.submitList(list)
    }

    class SectionItem(
        itemView: View,
        private val interaction: Interaction?
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: ProvisionalSectionFrontPage, moduleConfiguration: SectionModuleConfiguration): ViewTarget<ImageView, Drawable> {
            itemView.setOnClickListener { view ->
                onItemClick(this, item, view)
            }
            val target = itemView.findViewById<ImageView>(R.id.section_iv)
            // When no image is found, Glide gets a null model and shows the error drawable.
            // Otherwise decoding is sized to the image's own width and height.
            val image = item.findImageWithHighestResolution()
            return Glide.with(itemView.context)
                .load(image?.url)
                .apply(RequestOptions().error(R.drawable.missing_image))
                .apply(if (image != null) RequestOptions().override(image.width, image.height) else RequestOptions())
                .transition(DrawableTransitionOptions.withCrossFade(400))
                .into(target)
        }

        private fun onItemClick(sectionItem: SectionItem, item: ProvisionalSectionFrontPage, view: View) {

            // If no Interaction was supplied, clicks do nothing.
            sectionItem.interaction?.onItemSelected(item)

        }

    }

    interface Interaction {

        fun onItemSelected(item: ProvisionalSectionFrontPage)

    }
}
