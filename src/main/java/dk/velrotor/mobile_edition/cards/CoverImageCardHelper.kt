/*
 * Binds a teaser and a provisional issue's front page into a cover image card and wires up its
 * taps. setupCoverImageCardView is the entry point: bindTeaser fills the texts and starts the
 * Glide image loads, then setupOnClickListeners attaches the handlers. Every Glide request here
 * caches all variants on disk, loads at original size with high priority, and falls back to the
 * front page placeholder drawable on error. Tapping the card checks the teaser's catalog in the
 * database off the main thread and then, back on the main thread, opens either the teaser or the
 * catalog through the module. Tapping the cover image opens the catalog.
 */
package dk.velrotor.mobile_edition.cards

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.velrotor.reader.R
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.database.DatabaseHelper
import com.velrotor.reader.base.model.AbstractCatalogData
import com.velrotor.reader.base.model.ProvisionalItem
import com.velrotor.reader.base.model.Teaser
import com.velrotor.reader.base.utils.DateHelper
import com.velrotor.reader.base.utils.StringHelper
import com.velrotor.reader.base.view.AspectImageView
import com.velrotor.reader.view.TopCropImageView
import com.velrotor.reader.view.images.GlideHelper
import dk.velrotor.mobile_edition.MobileEditionModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CoverImageCardHelper(private val module: MobileEditionModule, private val provisional : ProvisionalItem) {
    /**
     * Resolved once per helper from the ContextHolder singleton and used only for localized
     * strings.
     */
    private val appResources: AppResources = ContextHolder.instance.appResources

    private fun bindTeaser(teaser: Teaser, holder: CoverImageCardViewHolder) {
        var string = teaser.published
        // Reformats the raw YYYYMMDD publication string into the pattern held in the kiosk_date
        // resource, then capitalizes its first letter.
        string = DateHelper.convertYYYYMMDD2Format(string, appResources.getString(R.string.kiosk_date))
        holder.date.text = StringHelper.upperCaseFirstLetter(string)
        // The "today's newspaper" title shows only for a teaser published today. INVISIBLE rather
        // than GONE keeps its space, so the card's height is the same either way.
        if (DateHelper.getTodaysDate() == teaser.publishedDate) {
            holder.title.visibility = View.VISIBLE
        } else {
            holder.title.visibility = View.INVISIBLE
        }
        holder.headline.text = teaser.title

        holder.topStory.setText(appResources.getString(R.string.top_story))
        holder.title.setText(appResources.getString(R.string.todays_newspaper))
        // Without an image URL the whole teaser image is removed from the layout with GONE.
        if (teaser.imageURL != null) {
            holder.imageView.visibility = View.VISIBLE

            // Square images are shown whole with FIT_CENTER. Otherwise only a TopCropImageView is
            // switched to MATRIX, and any other view keeps its current scale type.
            if (teaser.squareImages != null) {
                holder.imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            } else if (holder.imageView is TopCropImageView) {
                holder.imageView.scaleType = ImageView.ScaleType.MATRIX
            }

            if (holder.imageView is AspectImageView) {
                // The width and height are converted with toInt(), so any fractional part is
                // dropped before the ratio is applied.
                holder.imageView.setAspectRatio(teaser.imageWidth.toInt(), teaser.imageHeight.toInt())
            }

            // loadImage starts no request for an empty URL.
            loadImage(teaser.imageURL, holder.imageView)
        } else {
            holder.imageView.visibility = View.GONE
        }

        if (provisional != null) {
            // Sizing the view from the largest front page before the image arrives reserves its
            // space. With no front page the ratio is 0 by 0.
            holder.coverImageView.setAspectRatio(
                provisional.getLargestFrontPage()?.width ?: 0,
                provisional.getLargestFrontPage()?.height ?: 0
            )
            // With several section front pages the first section's best image is used, else the cover image
            val coverImageUrl = (if (provisional.getFrontPages().size > 1) (provisional.getFrontPages()[0]).findImageWithHighestResolution()?.url else null) ?: provisional.getCoverImageUrl()
            // Unlike loadImage, this request cross-fades over 400 ms and logs load failures
            // through GlideHelper's listener.
            Glide.with(holder.coverImageView.context)
                .load(coverImageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(
                    RequestOptions()
                    .error(R.drawable.card_front_page_placeholder)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .priority(Priority.HIGH)
            )
                .transition(DrawableTransitionOptions().crossFade(400))
                .listener(GlideHelper.getExceptionLoggerListener())
                .into(holder.coverImageView)
        }
    }


    /**
     * Any non-empty URL is handed to Glide. An empty one starts no request, so the view keeps
     * whatever drawable it already had.
     */
    private fun loadImage(imageUrl: String, imageView: ImageView) {
        if (imageUrl.length > 0) {
            Glide.with(imageView.context).load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(
                    RequestOptions()
                        .error(R.drawable.card_front_page_placeholder)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .priority(Priority.HIGH)
                )
                .into(imageView)
        }
    }

    private fun setupOnClickListeners(teaser: Teaser, holder: CoverImageCardViewHolder) {
        holder.rootLayout.setOnClickListener {
            // The spinner turns on as soon as the card is tapped, so it stays visible during the
            // database lookup below. In this block it is switched off only in the branch that
            // selects the teaser.
            module.setSpinnerState(true)
            // Opens the teaser when its catalog is ready, otherwise the catalog itself
            GlobalScope.launch(Dispatchers.Main) {
                // The database is queried on the IO dispatcher, and only the Boolean result comes
                // back to the main thread. A missing catalog counts as not ready.
                val catalogReady = withContext(Dispatchers.IO) {
                    val databaseHelper: DatabaseHelper = DatabaseHelper.getDatabaseHelper()
                    val catalog: AbstractCatalogData? = databaseHelper.getCatalog(teaser.customer, teaser.catalog)
                    // Readiness is checked against this teaser's refID within the catalog found by
                    // its customer and catalog.
                    catalog != null && catalog.isCatalogReady(teaser.refID)
                }
                if (catalogReady) {
                    module.onTeaserItemSelected(teaser)
                    module.setSpinnerState(false)
                }
                else {
                     module.openCatalog()
                }

            }
        }
        // Reuses the front page card's listener, so a tap on the cover image opens the catalog
        // without the readiness check.
        holder.coverImageView.setOnClickListener(FrontPageCardHelper.ClickListener(module))
    }

    /**
     * Text and images are bound before the listeners are attached. Call this each time the holder
     * is bound to a teaser.
     */
    fun setupCoverImageCardView(teaser: Teaser, holder: CoverImageCardViewHolder) {
        bindTeaser(teaser, holder);
        setupOnClickListeners(teaser, holder);
    }
}
