/*
 * Builds a blurred background bitmap the same size as its input. The source is shrunk into a fixed
 * 50x70 buffer at an offset and blurred there by a RenderScript intrinsic blur. A 44x64 inner
 * region of that buffer is then stretched onto a new full-size bitmap. Each call creates and
 * destroys its own RenderScript context, and it hands back a new bitmap while leaving the input
 * untouched.
 */
package dk.velrotor.newest_issue

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

class NewestIssueBackgroundBlur @JvmOverloads constructor(private val mContext: Context) {

  companion object {
    const val DEFAULT_RADIUS = 4f
  }

  // Draws a cropped, downscaled copy of the bitmap, blurs it with RenderScript and scales it back up
  fun transform(toTransform: Bitmap): Bitmap {

    val width = toTransform.width
    val height = toTransform.height

    val paint = Paint().apply {
      flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
      colorFilter = PorterDuffColorFilter(0x0AFFFFFF, PorterDuff.Mode.SRC_ATOP)
    }

    var scaleW = width - 20
    var scaleH = height + 50

    var bitmap = Bitmap.createBitmap(50, 70, Bitmap.Config.ARGB_8888)
    var canvas = Canvas(bitmap)
    // Example: a 220x300 source gives scaleW 200 and scaleH 350, so the factors are 0.25 and 0.2
    // and the source is squeezed out of proportion into the buffer.
    canvas.scale(50f / scaleW.toFloat(), 70f / scaleH.toFloat())
    canvas.drawBitmap(toTransform, -10f, 10f, paint)

    val rs = RenderScript.create(mContext)

    val input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT)
    val output = Allocation.createTyped(rs, input.type)
    // U8_4 matches the four 8-bit channels of the ARGB_8888 buffer that the input allocation
    // wraps.
    val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))

    script.setInput(input)
    script.setRadius(3f)
    script.forEach(output)

    // The blurred pixels overwrite the small buffer in place, and the RenderScript context is torn
    // down right after.
    output.copyTo(bitmap)
    rs.destroy()

    val scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    scaleW = 50 - 6
    scaleH = 70 - 6
    canvas = Canvas(scaledBitmap)
    // This scales 44x64 buffer pixels onto the full width and height. Drawing at (-3, -3) crops
    // the blurred edge pixels on every side.
    canvas.scale(width / scaleW.toFloat(), height / scaleH.toFloat())
    canvas.drawBitmap(bitmap, -3f, -3f, paint)
    // Only the intermediate buffer is recycled, because the caller owns both the input and the
    // returned bitmap.
    bitmap.recycle()
    return scaledBitmap
  }

}
