/*
 * Adds two extension helpers for styled text. One appends a drawable as an inline image after two
 * spaces, and the other applies a caller-supplied span object across a whole string.
 */
package com.velrotor.reader.utilities.text

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan

fun SpannableStringBuilder.addIcon(icon: Drawable) = apply {
    // The drawable's bounds are set to its intrinsic size before it is wrapped in the ImageSpan.
    icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
    val imageSpan = ImageSpan(icon, DynamicDrawableSpan.ALIGN_BOTTOM)
    append(SpannableString("  "))
    val spannable = SpannableString(" ")
    // The image span covers the single trailing space character, so that space is drawn as the
    // icon.
    spannable.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    append(spannable)
}

fun SpannableString.formatText(
        actionFormatText: Any
) = apply {
    setSpan(
            actionFormatText,
            0,
            length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}
