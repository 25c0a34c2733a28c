/*
 * Builds a Glide request tied to this view, lets the caller adjust it through block, then starts
 * loading into the view.
 */
package com.velrotor.reader.base.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

/**
 * Loads the image at [url] into this view with Glide; [block] adjusts the request.
 */
fun ImageView.load(url: String?, block: RequestBuilder<Drawable>.() -> Unit = {}) {
    val request = Glide.with(this).load(url)
    request.block()
    request.into(this)
}
