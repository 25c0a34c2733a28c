/*
 * Runs a paged onboarding screen whose page count comes from an integer resource, with every page
 * built from the same template layout. onCreate fills pageLayouts first, then builds the
 * SliderAdapter, wires the ViewPager and its page-change listener, and sets up the skip, previous
 * and next buttons; that order matters because the adapter, the dots and the button logic all read
 * pageLayouts. The listener redraws the dot row and updates the button label and visibility, while
 * the buttons move the ViewPager relative to its currentItem. Skip, a next press past the last
 * page and a page count of zero all end in finishOnboarding, which calls
 * OnBoardingUtil.onBoardingDone, starts the main activity with the incoming intent and finishes
 * this activity.
 */
package com.velrotor.reader.onboarding.local

import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.velrotor.reader.R
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.navigator.Navigator
import com.velrotor.reader.onboarding.util.OnBoardingUtil
import com.velrotor.reader.utilities.ActivityUtility
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class OnboardingActivity : Hilt_OnboardingActivity() {
    /**
     * Injected by Hilt and read only after super.onCreate has returned.
     */
    @Inject
    lateinit var appResources: AppResources
    /**
     * Rebuilt by every updateDots call with one slot per page; null until the first call.
     */
    private var dotViews: Array<TextView?>? = null
    /**
     * Assigned in init only when there is at least one page; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sliderAdapter: SliderAdapter

    @Inject
    lateinit var navigator: Navigator
    /**
     * One layout id per page; its size is the page count that the adapter, the dots and the
     * last-page checks all rely on.
     */
    private val pageLayouts = ArrayList<Int>()
    companion object {
        val TAG = OnboardingActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        // Populate the page layouts
        populatePageLayouts()
        // With a page count of 0 nothing is set up and the activity closes at once; otherwise init
        // must run before setupSlider, which hands sliderAdapter to the ViewPager.
        if (pageLayouts.size > 0) {
            init()
            setupSlider()
            setupNavigationButtons()
        } else {
            Log.e(TAG, "Close the onboarding page because there are no pages detected." +
                    "Please re-check the variable called onboarding_number_of_pages")
            finishOnboarding()
        }
    }

    private fun init() {
        sliderAdapter = SliderAdapter(this, pageLayouts, appResources)
    }

    /**
     * Setup the skip onboarding buttons
     */
    private fun setupSkipButton() {
        val activity: OnboardingActivity = this

        val skipButton: TextView = findViewById(R.id.skipButton)
        val skipButtonText: String = appResources.getString(R.string.skip_steps)
        skipButton.setText(skipButtonText)
        skipButton.setOnClickListener { view ->
            onSkipClick(activity, view)
        }
    }

    /**
     * Skipping ends onboarding exactly like pressing done on the last page; the view argument is
     * not read.
     */
    private fun onSkipClick(activity: OnboardingActivity, view: View) {
        activity.finishOnboarding()
    }

    /**
     * Setup the slider
     */
    private fun setupSlider() {
        // Dots for page 0 are drawn up front because the ViewPager does not call onPageSelected
        // for the initial page.
        updateDots(0)

        // Skip steps button
        setupSkipButton()

        // slider view
        val slider: ViewPager = findViewById(R.id.slider)
        slider.adapter = sliderAdapter
        slider.addOnPageChangeListener(sliderChangeListener)
    }

    /**
     * Setup the navigation buttons
     */
    private fun setupNavigationButtons() {
        val activity: OnboardingActivity = this

        // previous button
        val previousButton: Button = findViewById(R.id.previousButton)
        previousButton.setOnClickListener { view ->
            onPreviousClick(activity, view)
        }

        // next button
        val nextButton: Button = findViewById(R.id.nextButton)
        nextButton.setOnClickListener { view ->
            onNextClick(activity, view)
        }
    }

    /**
     * Move to the previous page
     */
    private fun onPreviousClick(activity: OnboardingActivity, view: View) {
        // Offset 0 yields the current index, so the target is current minus one; on page 0 that is
        // -1, which ViewPager clamps to 0.
        val previousItem: Int = activity.getPageIndexOffset(0)
        val slider: ViewPager = activity.findViewById(R.id.slider)
        slider.setCurrentItem(previousItem - 1, true)
    }

    /**
     * Move to the next page or close the onboarding page
     */
    private fun onNextClick(activity: OnboardingActivity, view: View) {
        // Example with 3 pages: from page 1, nextItem is 2 and the slider moves; from page 2,
        // nextItem is 3, which is not below 3, so onboarding finishes.
        val nextItem: Int = activity.getPageIndexOffset(1)
        if (nextItem < activity.pageLayouts.size) {
            val slider: ViewPager = activity.findViewById(R.id.slider)
            slider.setCurrentItem(nextItem, true)
        } else {
            activity.finishOnboarding()
        }
    }

    /**
     * View Pager change listener for the onboarding dots and navigation buttons
     */
    private val sliderChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        // Button state depends only on position. The last-page test runs first, so with a single
        // page, position 0 gets the done label and a visible previous button.
        override fun onPageSelected(position: Int) {
            updateDots(position)

            // Manage the navigation buttons
            if (position == pageLayouts.size - 1) {
                // last page
                val previousButton: Button = findViewById(R.id.previousButton)
                previousButton.visibility = View.VISIBLE
                val nextButton: Button = findViewById(R.id.nextButton)
                val nextButtonText: String = appResources.getString(R.string.done_step)
                nextButton.text = nextButtonText
            } else if (position == 0) {
                // first page
                val previousButton: Button = findViewById(R.id.previousButton)
                previousButton.visibility = View.INVISIBLE
                val nextButton: Button = findViewById(R.id.nextButton)
                val nextButtonText: String = appResources.getString(R.string.next)
                nextButton.text = nextButtonText
            } else {
                // middle slider pages
                val previousButton: Button = findViewById(R.id.previousButton)
                previousButton.visibility = View.VISIBLE
                val nextButton: Button = findViewById(R.id.nextButton)
                val nextButtonText: String = appResources.getString(R.string.next)
                nextButton.text = nextButtonText
            }
        }
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Nothing to implement here
        }

        override fun onPageScrollStateChanged(state: Int) {
            // Nothing to implement here
        }
    }

    /**
     * Update the dots in the bottom of the screen
     */
    private fun updateDots(currentPage: Int) {
        // A fresh array and fresh TextViews are created on every page change, so the whole row is
        // rebuilt each time.
        dotViews = arrayOfNulls(pageLayouts.size)

        val dots: LinearLayout = findViewById(R.id.dotsLayout)
        // Clearing first keeps the row at exactly pageLayouts.size dots instead of appending a new
        // set on each call.
        dots.removeAllViews()

        for (i in dotViews!!.indices) {
            dotViews!![i] = TextView(this)
            dotViews!![i]?.let{
                // Each dot is the HTML bullet entity rendered as text.
                dotViews!![i]?.text = Html.fromHtml("&#8226;")
            }

            dotViews!![i]?.let {
                dotViews!![i]?.textSize = 45f
            }

            dotViews!![i]?.let {
                // All dots start in the detail color; only the active one is recolored below.
                dotViews!![i]?.setTextColor(appResources.getColor(R.color.vl_detail_text_color))
            }

            val dotsLayout: LinearLayout = findViewById(R.id.dotsLayout)
            dotsLayout.addView(dotViews!![i])
        }

        // Set the color of the active page to key color
        if (dotViews!!.isNotEmpty()) {
            dotViews!![currentPage]?.let {
                dotViews!![currentPage]?.setTextColor(appResources.getColor(R.color.vl_key_color))
            }
        }
    }

    /**
     * The direction is added to the ViewPager's current index: 0 gives the current page and 1
     * gives the next one.
     */
    private fun getPageIndexOffset(direction: Int): Int {
        val slider: ViewPager = findViewById(R.id.slider)
        return slider.currentItem + direction
    }

    /**
     * Every page gets the same template, so the adapter tells pages apart only by position. A
     * count of 0 or less leaves the list empty because 1..n is then an empty range.
     */
    private fun populatePageLayouts() {
        val numberOfPages: Int = appResources.getInteger(R.integer.onboarding_number_of_pages)
        for (i in 1..numberOfPages) {
            pageLayouts.add(R.layout.onboarding_page_template)
        }
    }

    /**
     * OnBoardingUtil.onBoardingDone runs before the main activity starts, and finish removes this
     * screen from the back stack.
     */
    private fun finishOnboarding() {
        OnBoardingUtil.onBoardingDone(appResources)
        ActivityUtility.startMainActivity(this, intent)
        finish()
    }
}
