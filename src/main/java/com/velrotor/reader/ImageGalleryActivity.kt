/*
 * Shows one page per image string in a black ViewPager2, each page an ImageView filled by Glide.
 * The shown page is kept in the instance state, so recreation returns to it instead of the start
 * position from the intent.
 */
package com.velrotor.reader

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide

import com.velrotor.reader.base.tracking.TrackingUtilities
import com.velrotor.reader.base.tracking.util.SCREEN_IMAGE_GALLERY

import dagger.hilt.android.AndroidEntryPoint

/**
 * Full-screen gallery of an article's images: swipes through the images of [EXTRA_IMAGES] (URLs
 * or local files), starting at [EXTRA_POSITION].
 */
@AndroidEntryPoint
class ImageGalleryActivity : Hilt_ImageGalleryActivity() {

    private lateinit var pager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing list gives an empty gallery rather than a crash.
        val images = intent.getStringArrayListExtra(EXTRA_IMAGES).orEmpty()
        pager = ViewPager2(this).apply {
            setBackgroundColor(Color.BLACK)
            adapter = ImageAdapter(images)
        }
        setContentView(pager)
        // First creation opens the requested page without animation and tracks the screen once.
        // Recreation restores the saved page and does not track again.
        if (savedInstanceState == null) {
            pager.setCurrentItem(intent.getIntExtra(EXTRA_POSITION, 0), false)
            TrackingUtilities.trackScreenOpening(SCREEN_IMAGE_GALLERY)
        } else {
            pager.setCurrentItem(savedInstanceState.getInt(STATE_POSITION, 0), false)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back by the else branch of onCreate after recreation.
        outState.putInt(STATE_POSITION, pager.currentItem)
    }

    private class ImageAdapter(private val images: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val imageView = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            // The holder needs no fields because the item view is the ImageView itself.
            return object : RecyclerView.ViewHolder(imageView) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val imageView = holder.itemView as ImageView
            // Glide.with(imageView) ties the load to the view, and into() replaces any earlier
            // load on a recycled view, so a reused page does not keep the previous image.
            Glide.with(imageView).load(images[position]).into(imageView)
        }

        override fun getItemCount(): Int = images.size
    }

    companion object {
        const val EXTRA_IMAGES = "com.velrotor.reader.images"
        const val EXTRA_POSITION = "com.velrotor.reader.position"
        private const val STATE_POSITION = "com.velrotor.reader.state.position"
    }
}
