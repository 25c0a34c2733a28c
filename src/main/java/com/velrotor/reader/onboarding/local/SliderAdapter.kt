/*
 * Supplies the onboarding ViewPager with one inflated page per entry in layouts and fills each
 * page's image and texts from resources looked up by name. Each name is a fixed prefix followed by
 * the 1-based page number, resolved through appResources.getIdentifier, so page 2 reads
 * onboarding_title_2, onboarding_text_2 and ic_onboarding_image_2. A missing resource is skipped
 * and leaves that view as the template set it. instantiateItem returns the page view itself, so
 * isViewFromObject compares the two directly and destroyItem removes the same object.
 */
package com.velrotor.reader.onboarding.local

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.velrotor.reader.R
import com.velrotor.reader.base.AppResources

/**
 * The size of layouts is the page count, and each entry is the layout inflated at that position.
 */
class SliderAdapter(private val context: Context,
                    private val layouts: ArrayList<Int>,
                    private val appResources: AppResources) : PagerAdapter() {
    companion object {
        private val TAG = SliderAdapter::class.java.simpleName
        const val TYPE_RESOURCE_STRING = "string"
        const val TYPE_RESOURCE_IMAGE = "drawable"
        const val TEMPLATE_TITLE_ONBOARDING = "onboarding_title_"
        const val TEMPLATE_MESSAGE_ONBOARDING = "onboarding_text_"
        const val TEMPLATE_DRAWABLE_ONBOARDING = "ic_onboarding_image_"
    }

    /**
     * Looked up again on every instantiateItem call.
     */
    private var inflater: LayoutInflater? = null

    /**
     * Method to dynamically access app resources e.g
     * ic_onboarding_image_1
     */
    private fun findResourceId(nameResource: String, typeResource: String): Int? {
        // Stays null when getIdentifier returns 0, meaning no such resource, or when it throws, so
        // callers can skip the update with ?.let.
        var result: Int? = null
        try {
            val resourceId = appResources.getIdentifier(
                nameResource,
                typeResource,
                appResources.packageName()
            )
            if (resourceId != 0) {
                result = resourceId
            }
        } catch (e: Exception) {
            Log.e(
                TAG,
                "Error on finding the onboarding resource called ${nameResource}with the type $typeResource"
            )
        }

        return result
    }

    private fun setPageImage(image: ImageView, pageOnBoarding: Int) {
        val imageOnBoarding: Int? =
            findResourceId(
                TEMPLATE_DRAWABLE_ONBOARDING + pageOnBoarding,
                TYPE_RESOURCE_IMAGE
            )
        imageOnBoarding?.let {
            image.setImageResource(imageOnBoarding)
        }
    }

    private fun bindPageViews(view: View, position: Int) {
        val title: TextView = view.findViewById(R.id.onboarding_title)
        val message: TextView = view.findViewById(R.id.onboarding_text)
        val image: ImageView = view.findViewById(R.id.onboarding_image)
        val arrowsView: ImageView = view.findViewById(R.id.arrows_view)

        // ViewPager positions start at 0 and resource names start at 1, so position 0 maps to page
        // 1.
        val pageOnBoarding = position + 1
        setPageImage(image, pageOnBoarding)
        setPageTexts(title, message, arrowsView, pageOnBoarding)
    }

    private fun setPageTexts(title: TextView, message: TextView, arrowsView: ImageView, pageOnBoarding: Int) {
        // When this flag is set, title, message and arrows are all hidden and no string lookup is
        // done.
        if (appResources.getBoolean(R.bool.onboarding_hide_text)) {
            title.visibility = View.GONE
            message.visibility = View.GONE
            arrowsView.visibility = View.GONE
        } else {
            // Set Title of each page
            title.visibility = View.VISIBLE
            val titleOnboarding: Int? =
                findResourceId(
                    TEMPLATE_TITLE_ONBOARDING + pageOnBoarding,
                    TYPE_RESOURCE_STRING
                )
            titleOnboarding?.let {
                title.text = appResources.getString(titleOnboarding)
            }

            // Set message of each page
            message.visibility = View.VISIBLE
            val textOnboarding: Int? =
                findResourceId(
                    TEMPLATE_MESSAGE_ONBOARDING + pageOnBoarding,
                    TYPE_RESOURCE_STRING
                )
            textOnboarding?.let {
                message.text = appResources.getString(textOnboarding)
            }

            // Set the arrows if need
            if (pageOnBoarding < 2) {
                arrowsView.visibility = View.VISIBLE
            } else {
                arrowsView.visibility = View.INVISIBLE
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The object is the view that instantiateItem returned, so the cast holds.
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with attachToRoot false and then added explicitly, because instantiateItem must
        // both attach the view and return it.
        val view: View = inflater!!.inflate(layouts.get(position), container, false) as View
        bindPageViews(view, position)
        container.addView(view)
        return view
    }

    override fun getCount(): Int {
        return layouts.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // A page matches its key only when the key is that same view object.
        return view == obj
    }
}
