/*
 * Tints a Glide bitmap with a colour and blurs it with RenderScript's intrinsic blur, which caps
 * the radius at 25. Larger radii are handled by drawing the source onto a smaller pooled bitmap,
 * blurring that at 25, then scaling the result back to the original size. The radius, scale factor
 * and colour are all fixed in the constructor, and the disk cache key is built from them.
 */
package dk.velrotor.article_teaser

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import androidx.annotation.FloatRange
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class ArticleGlideBlurTransformation @JvmOverloads constructor(
        private val mContext: Context,
        @FloatRange(from = 0.0) radius: Float = DEFAULT_RADIUS,
        private val color: Int = Color.TRANSPARENT
) : BitmapTransformation() {

    private var radius: Float
    /**
     * Stays 1 unless the requested radius exceeds 25.
     */
    private var scaleFactor = 1f


    init {
        // The blur script caps the radius, so larger radii are reached by blurring a downscaled bitmap
        val MAX_RADIUS = 25f
        if (radius > MAX_RADIUS) {
            // For example, radius 50 gives scaleFactor 2, so a half-size bitmap is blurred at 25,
            // which looks roughly like a 50 blur at full size.
            scaleFactor = radius / MAX_RADIUS
            this.radius = MAX_RADIUS
        } else {
            this.radius = radius
        }
    }


    companion object {
        const val MAX_RADIUS = 25f
        const val DEFAULT_RADIUS = 25f
    }

    override fun transform(
            pool: BitmapPool,
            toTransform: Bitmap,
            outWidth: Int,
            outHeight: Int
    ): Bitmap {
        val isNotFullScale = scaleFactor != 1f
        val originWidth = toTransform.width
        val originHeight = toTransform.height
        // For example, a 400 by 300 source with scaleFactor 2 is drawn into a 200 by 150 bitmap;
        // the division is truncated by toInt.
        val width = if (isNotFullScale) (originWidth / scaleFactor).toInt() else originWidth
        val height = if (isNotFullScale) (originHeight / scaleFactor).toInt() else originHeight
        val bitmap = pool[width, height, Bitmap.Config.ARGB_8888]

        val canvas = Canvas(bitmap)
        if (isNotFullScale) {
            // Shrinks the drawing so the full-size source fits the smaller pooled bitmap.
            canvas.scale(1 / scaleFactor, 1 / scaleFactor)
        }
        val paint = Paint()
        paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
        // SRC_ATOP tints only where the source has alpha, and the default transparent colour
        // leaves pixels unchanged.
        paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        canvas.drawBitmap(toTransform, 0f, 0f, paint)

        val rs = RenderScript.create(mContext)
        val input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT)
        val output = Allocation.createTyped(rs, input.type)
        val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        script.setInput(input)
        script.setRadius(radius)
        // The blur writes into a separate allocation, and the result is then copied back over the
        // same bitmap.
        script.forEach(output)
        output.copyTo(bitmap)
        rs.destroy()

        // When the bitmap was downscaled, it is stretched back to the source size, and the small
        // intermediate is recycled because only the copy is returned.
        return if (!isNotFullScale) bitmap else Bitmap.createScaledBitmap(bitmap, originWidth, originHeight, true).also {
            bitmap.recycle()
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Every setting that changes the output is in the key, so transformations with different
        // settings do not share cached results.
        messageDigest.update(("blur" + radius + scaleFactor + color).toByteArray())

    }
}
