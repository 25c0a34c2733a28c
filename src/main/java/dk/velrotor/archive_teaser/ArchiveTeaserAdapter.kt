/*
 * Holds two parallel lists that submitList replaces together, redrawing the whole list. Each
 * holder is sized on creation to a share of the smallest screen width. Binding fills the year,
 * loads the widest cover image with Glide, applies the module's color and text settings, and
 * reports clicks to the Interaction.
 */
package dk.velrotor.archive_teaser

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.velrotor.reader.base.model.ArchiveTeaserJson
import com.velrotor.reader.base.model.json.modules.ArchiveTeaserModuleConfiguration
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.utils.Screen
import com.velrotor.reader.base.view.AspectImageView
import com.velrotor.reader.base.view.helpers.ImposeModuleSettingsHelper

/**
 * Horizontal list of archive covers, one per year, each labelled with its year. Items and years
 * are aligned by index.
 */
class ArchiveTeaserAdapter(
    private val interaction: Interaction,
    private val moduleConfiguration: ArchiveTeaserModuleConfiguration
) : RecyclerView.Adapter<ArchiveTeaserAdapter.ArchiveTeaserItemHolder>() {

    /**
     * Implemented by the host; receives the adapter position at click time and the item that was
     * bound.
     */
    interface Interaction {
        fun onItemSelected(position: Int, item: ArchiveTeaserJson.TeaserArchive)
    }

    private var items: List<ArchiveTeaserJson.TeaserArchive> = emptyList()
    private var years: List<String> = emptyList()

    /**
     * The cover and year views are looked up once per holder and reused on every bind.
     */
    class ArchiveTeaserItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coverImageView: AspectImageView = view.findViewById(R.id.archive_item_iv)
        val yearTv: TextView = view.findViewById(R.id.archive_item_date_tv)
    }

    /**
     * Replaces the shown covers. years[i] labels items[i].
     */
    fun submitList(items: List<ArchiveTeaserJson.TeaserArchive>, years: List<String>) {
        this.items = items
        this.years = years
        // Every item is rebound; no diff between old and new lists is made.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArchiveTeaserItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.archive_module_item, parent, false)
        // Two covers side by side on phones and four on big screens, each a share of the
        // smallest screen width.
        val coversPerScreen = if (Screen.isBigScreen()) 4 else 2
        // The smallest width in dp times the density gives pixels, and it is the same in portrait
        // and landscape.
        val screenWidthPx = parent.resources.configuration.smallestScreenWidthDp * parent.resources.displayMetrics.density
        // Example: 360 dp at density 3 gives 1080 px; on a phone each cover is 1080 / 2 * 0.9 =
        // 486 px wide.
        view.layoutParams.width = (screenWidthPx / coversPerScreen * 0.9).toInt()
        return ArchiveTeaserItemHolder(view)
    }

    override fun onBindViewHolder(holder: ArchiveTeaserItemHolder, position: Int) {
        val item = items[position]
        // When years has no entry at this index, the first four characters of the publication date
        // are shown; take does not fail on shorter strings.
        holder.yearTv.text = years.getOrNull(position) ?: item.publicationDate.take(4)

        // The largest of the image alternatives is shown, with its aspect ratio.
        val image = item.imageAlternatives.maxByOrNull { it.width.toIntOrNull() ?: 0 }
        // Widths that are not numbers count as 0 when picking the image. A missing, non-numeric or
        // zero size leaves the view's aspect ratio unchanged.
        val width = image?.width?.toIntOrNull() ?: 0
        val height = image?.height?.toIntOrNull() ?: 0
        if (width > 0 && height > 0) {
            holder.coverImageView.setAspectRatio(width, height)
        }
        // With no image the url is null, and Glide shows the error drawable.
        Glide.with(holder.coverImageView)
            .load(image?.url)
            .apply(RequestOptions().error(R.drawable.card_front_page_placeholder))
            .transition(DrawableTransitionOptions().crossFade(400))
            .into(holder.coverImageView)

        // A null setting leaves the background unchanged; a malformed color string is logged and
        // also leaves it unchanged.
        moduleConfiguration.moduleItemBackgroundColor?.let {
            try {
                holder.itemView.setBackgroundColor(Color.parseColor(it))
            } catch (e: IllegalArgumentException) {
                Logging.debug(this, "Parsing item background color error archive teaser module")
            }
        }
        // Applied on every bind because holders are reused for other positions.
        ImposeModuleSettingsHelper().imposeTextSettings(
            holder.itemView.context,
            holder.yearTv,
            moduleConfiguration.moduleItemHeadlineSize,
            moduleConfiguration.moduleItemHeadlineFont,
            moduleConfiguration.moduleItemHeadlineColor
        )

        holder.coverImageView.setOnClickListener {
            // bindingAdapterPosition is read when clicked, so it reflects moves since binding; it
            // is NO_POSITION (-1) once the item has been removed.
            interaction.onItemSelected(holder.bindingAdapterPosition, item)
        }
    }
}
