/*
 * Binds one Teaser into a TeaserCardViewHolder: the category label, headline, page number, an
 * image loaded through Glide, and an HTML blurb parsed off the main thread. setupArticleCardView
 * is the entry point; it reads layout settings from AppResources, binds the fields, then wires the
 * card click to the module. updateReadStatus runs at the end of every bind and can also be called
 * on its own to dim the fields and gray out the image of a read teaser. Every holder view is
 * optional, so each step checks its view for null first. The grayscale filter is built once and
 * shared by every image this helper dims.
 */
package dk.velrotor.mobile_edition.cards

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.AsyncTask
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.Teaser
import com.velrotor.reader.base.view.AspectImageView
import com.velrotor.reader.view.TopCropImageView
import com.velrotor.reader.view.images.GlideHelper
import dk.velrotor.mobile_edition.MobileEditionModule
import dk.velrotor.mobile_edition.R
import javax.inject.Inject

class ArticleTeaserCardHelper @Inject constructor(private val module: MobileEditionModule) {
    private var grayscaleFilter: ColorMatrixColorFilter? = null
    private val appResources: AppResources = ContextHolder.getInstance().appResources
    private var showCategories = true
    private var textLayoutHeight: Int = 0
    /**
     * Parses the blurb with Html.fromHtml on the thread pool and sets it when done. The task is
     * stored as the view's tag, so if the view is rebound before the task finishes, the newer task
     * replaces the tag and the older result is dropped.
     */
    private fun convertAndSetText(textView: TextView, htmlContent: String) {
        object : AsyncTask<Void, Void, Spanned>() {
            protected override fun doInBackground(vararg params: Void): Spanned {
                return Html.fromHtml(htmlContent)
            }

            override fun onPostExecute(spanned: Spanned) {
                // Discards results from tasks that no longer own this view, for example after
                // recycling or after bindTeaser cleared the tag.
                if (textView.tag !== this) return
                var spanned = spanned
                // Text longer than 1200 characters is cut to its first 1199; an empty result hides
                // the view instead.
                if (spanned.length > 1200) {
                    spanned = spanned.subSequence(0, 1199) as Spanned
                }
                if (spanned.length > 0) {
                    textView.visibility = View.VISIBLE
                    try {
                        textView.text = spanned
                    } catch (ignored: Exception) {
                        // the text is left unchanged if it cannot be applied
                    }
                } else {
                    textView.visibility = View.GONE
                }
            }
        }.also { textView.tag = it }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Fills each present view from the teaser. A null teaser leaves the views as they are but
     * still goes through updateReadStatus, which then changes nothing.
     */
    private fun bindTeaser(teaser: Teaser?, holder: TeaserCardViewHolder) {
        if (null != teaser) {
            // Category
            if (holder.mArticleCategory != null) {
                holder.mArticleCategory?.visibility = if (showCategories) View.VISIBLE else View.GONE
                if (!TextUtils.isEmpty(teaser.category)) {
                    holder.mArticleCategory?.text = teaser.category
                } else {
                    // An empty or missing category falls back to the generic article label.
                    holder.mArticleCategory?.text = appResources.getString(R.string.article)
                }
            }

            // Headline
            holder.mArticleHeadline?.text = Html.fromHtml(teaser.title)

            // Page number
            if (holder.mArticlePageNumber != null) {
                holder.mArticlePageNumber?.text = appResources.getString(R.string.page, teaser.page)
            }

            // Image
            if (holder.mArticleImage != null) {
                // Square images are fitted whole; otherwise a TopCropImageView gets MATRIX
                // scaling, and an AspectImageView is sized from the teaser's width and height
                // before loading.
                if (teaser.imageURL != null && teaser.imageURL!!.isNotEmpty()) {
                    holder.mArticleImage?.visibility = View.VISIBLE
                    if (teaser.squareImages != null) {
                        holder.mArticleImage?.scaleType = ImageView.ScaleType.FIT_CENTER
                    } else {
                        if (holder.mArticleImage is TopCropImageView) {
                            holder.mArticleImage?.scaleType = ImageView.ScaleType.MATRIX
                        }
                    }
                    if (holder.mArticleImage is AspectImageView) {
                        (holder.mArticleImage as AspectImageView).setAspectRatio(teaser.imageWidth.toInt(), teaser.imageHeight.toInt())
                    }
                    loadImage(teaser, holder.mArticleImage)
                } else {
                    holder.mArticleImage?.visibility = View.GONE
                }
            }

            // Subtitle
            if (holder.mArticleSubTitle != null) {
                holder.mArticleSubTitle?.visibility = View.GONE
            }

            // Content
            if (holder.mArticleContent != null) {
                val blurb = teaser.blurb
                if (blurb != null && blurb.length > 0 && !blurb.equals("null")) {
                    holder.mArticleContent?.visibility = View.VISIBLE
                    holder.mArticleContent?.let { convertAndSetText(it, blurb) }
                } else {
                    // Clearing the tag makes any blurb task still running for this view drop its
                    // result.
                    holder.mArticleContent?.tag = null
                    holder.mArticleContent?.visibility = View.GONE
                }
            }
        }
        updateReadStatus(teaser, holder)
    }

    private fun loadImage(teaser: Teaser?, imageView: ImageView?) {
        // Requests the image at the teaser's stated width and height, caches it on disk,
        // cross-fades it in over 400 ms and shows a placeholder on error.
        if (null != imageView && null != teaser && null != teaser.imageURL && teaser.imageURL!!.isNotEmpty()) {
            val originalWidth = teaser.imageWidth
            val originalHeight = teaser.imageHeight
            Glide.with(imageView.context)
                    .load(teaser.imageURL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(
                            RequestOptions()
                                    .override(originalWidth.toInt(), originalHeight.toInt())
                                    .error(R.drawable.missing_image_landscape)
                    )
                    .transition(DrawableTransitionOptions().crossFade(400))
                    .listener(GlideHelper.getExceptionLoggerListener())
                    .into(imageView)
        }
    }

    /**
     * Built lazily with zero saturation and then kept, so all read images share one filter
     * instance.
     */
    private fun getGrayscaleFilter(): ColorMatrixColorFilter? {
        if (grayscaleFilter == null) {
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)
            grayscaleFilter = ColorMatrixColorFilter(matrix)
        }
        return grayscaleFilter
    }

    private fun applyReadFilter(imageView: ImageView, read: Boolean) {
        if (read) {
            imageView.colorFilter = getGrayscaleFilter()
        } else {
            imageView.colorFilter = null
        }
    }

    fun setupArticleCardView(teaser: Teaser?, holder: TeaserCardViewHolder) {
        val adjustedHeight = appResources.getDimensionPixelSize(R.dimen.teaser_card_text_layout_height)
        // A zero or negative dimension falls back to MATCH_PARENT.
        textLayoutHeight = if (adjustedHeight <= 0) ViewGroup.LayoutParams.MATCH_PARENT else adjustedHeight
        showCategories = appResources.getBoolean(R.bool.show_kiosk_teaser_category)
        setShowCategories(false)
        bindTeaser(teaser, holder)
        // The listener captures this teaser, so a click forwards it to the module only if it was
        // non-null.
        holder.mRootLayout.setOnClickListener { onTeaserClicked(teaser, this, it) }
    }

    /**
     * Acts only when should_dim_read_articles is set: read teasers get half-opacity text views and
     * a grayscale image, and unread ones get full opacity and no filter. Nothing changes for a
     * null teaser.
     */
    fun updateReadStatus(teaser: Teaser?, holder: TeaserCardViewHolder) {
        if (null != teaser && appResources.getBoolean(R.bool.should_dim_read_articles)) {
            val read = teaser.isRead
            if (holder.mArticleCategory != null) {
                holder.mArticleCategory?.alpha = if (read) 0.5f else 1.0f
            }
            if (holder.mArticleHeadline != null) {
                holder.mArticleHeadline?.alpha = if (read) 0.5f else 1.0f
            }
            if (holder.mArticlePageNumber != null) {
                holder.mArticlePageNumber?.alpha = if (read) 0.5f else 1.0f
            }
            // The image is filtered only when it has a URL, which matches the case where
            // bindTeaser showed it.
            if (holder.mArticleImage != null && teaser.imageURL != null && teaser.imageURL!!.isNotEmpty()) {
                holder.mArticleImage?.let { applyReadFilter(it, read) }
            }
            if (holder.mArticleContent != null) {
                holder.mArticleContent?.alpha = if (read) 0.5f else 1.0f
            }
        }
    }

    private fun onTeaserClicked(teaser: Teaser?, helper: ArticleTeaserCardHelper, view: View) {
        if (teaser != null) {
            helper.module.onTeaserItemSelected(teaser)
        }
    }

    fun setShowCategories(showCategories: Boolean) {
        this.showCategories = showCategories
    }
}
