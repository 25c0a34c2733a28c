/*
 * Fills a FrontPageCardViewHolder with a provisional issue's front page: aspect ratio, title,
 * publication date and cover image, plus the tap handlers. Every holder view is nullable, so each
 * step runs only when the layout has that view. The cover loads through Glide at original size,
 * with a placeholder on error. Its priority is raised for today's or tomorrow's issue. The card
 * and the articles quick button both use ClickListener, which opens the catalog through the
 * module.
 */
package dk.velrotor.mobile_edition.cards

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.ProvisionalItem
import com.velrotor.reader.base.utils.DateHelper
import com.velrotor.reader.view.images.GlideHelper
import dk.velrotor.mobile_edition.MobileEditionModule
import dk.velrotor.mobile_edition.R
import javax.inject.Inject

class FrontPageCardHelper
@Inject
constructor(private var module : MobileEditionModule, private var provisional : ProvisionalItem) {

    private val appResources: AppResources

    init {
        // Resolved once at construction and used only for the date format string.
        appResources = ContextHolder.instance.appResources
    }

    // hasArticles decides only whether the articles quick button is shown.
    fun setupCardView(holder: FrontPageCardViewHolder, hasArticles : Boolean) {
        // Setting the ratio before the image loads reserves the image's space. Without a largest
        // front page the view's ratio is left unchanged.
        provisional.getLargestFrontPage()?.let {
            holder.frontPageImage?.setAspectRatio(it.width, it.height)
        }

        holder.frontPageText?.let {
            holder.frontPageText?.text = provisional.titleWithNoDate
        }

        holder.frontPageDate?.let {
            // Formats with the cover_card_date pattern. The date is hidden for issues coming from
            // titles.
            holder.frontPageDate?.text = DateHelper.convertYYYYMMDD2Format(provisional.getPublicationDate(), appResources.getString(R.string.cover_card_date))
            holder.frontPageDate?.visibility = if (provisional.isFromTitles) View.GONE else View.VISIBLE
        }

        holder.frontPageImage?.let {
            // An issue dated today or tomorrow is requested at HIGH priority and any other date at
            // NORMAL. For example, a date three days back loads at NORMAL.
            val isCoverToday = provisional.getPublicationDate() == DateHelper.getTodaysDate() || provisional.getPublicationDate() == DateHelper.getTomorrowsDate()

            Glide.with(holder.frontPageImage!!.getContext())
                .load(provisional.getCoverImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(
                    RequestOptions()
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .error(R.drawable.card_front_page_placeholder)
                        .priority(if (isCoverToday) Priority.HIGH else Priority.NORMAL)
                )
                .transition(DrawableTransitionOptions().crossFade(400))
                .listener(GlideHelper.getExceptionLoggerListener())
                .into(holder.frontPageImage!!)
        }

        // Tapping anywhere on the card opens the catalog.
        holder.frontPageCardView?.setOnClickListener(ClickListener(module))

        holder.quickButtonArticles?.let {
            holder.quickButtonArticles?.setOnClickListener(ClickListener(module))
            // The button is removed from the layout with GONE, not hidden, when there are no
            // articles.
            if (hasArticles) {
                holder.quickButtonArticles?.visibility = View.VISIBLE
            } else {
                holder.quickButtonArticles?.visibility = View.GONE
            }
        }
    }

    // Ignores the clicked view and always calls openCatalog. One type serves the card, the quick
    // button and the cover image card.
    class ClickListener(private val module : MobileEditionModule) : View.OnClickListener {
        override fun onClick(v: View?) {
            module.openCatalog()
        }
    }
}
