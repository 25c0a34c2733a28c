/*
 * Sets up one category list card: a colored header taken from the app config and a nested vertical
 * list of that category's teasers. setupCardView is called on every bind and rebuilds the layout
 * manager and the TeaserListAdapter each time. When the header click is enabled, it asks that
 * adapter to toggle expansion.
 */
package dk.velrotor.mobile_edition.cards

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrotor.reader.Application
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.Teaser
import com.velrotor.reader.base.network.repository.getTeasersByCategory
import com.velrotor.reader.base.utils.AppConfig
import com.velrotor.reader.base.utils.L
import com.velrotor.reader.base.utils.UIHelper
import com.velrotor.reader.ui.kioskcontent.OnListCollapsedListener
import com.velrotor.reader.view.DividerItemDecoration
import dk.velrotor.mobile_edition.MobileEditionModule
import dk.velrotor.mobile_edition.R
import javax.inject.Inject
import org.json.JSONObject

/**
 * Helper class handling the setup of a Category List
 */
class CategoryListCardHelper @Inject constructor(private val context: Context,
                                                 private val module: MobileEditionModule,
                                                 private val categories: List<String>,
                                                 private val teasers: List<Teaser>) {
    private var categoryColors: JSONObject? = null
    private val appResources: AppResources = ContextHolder.getInstance().appResources
    private var layoutManager: LinearLayoutManager? = null
    private val tag: String = CategoryListCardHelper::class.java.simpleName

    fun setupCardView(
        categoryIndex: Int,
        holder: CategoryListCardViewHolder,
        initiallyExpanded: Boolean,
        collapsedListener: OnListCollapsedListener
    ) {
        // get the category colors from the app config
        categoryColors = AppConfig.getConfig().settings.optJSONObject("category_colors")
        if (categoryColors == null) {
            categoryColors = JSONObject()
        }
        // categoryIndex must be a valid index into categories, or this throws.
        val category = categories[categoryIndex]

        // Category header, if a category is set
        if (!TextUtils.isEmpty(category)) {
            holder.mCategory.visibility = View.VISIBLE
            holder.mCategory.text = category
            val colorString = categoryColors?.optString(category)
            if (!TextUtils.isEmpty(colorString)) {
                // Color.parseColor throws for a string it cannot parse. A color that UIHelper
                // judges dark gets white text, and a light one keeps the brand color.
                val categoryColor = Color.parseColor(colorString)
                val isDark = UIHelper.isColorDark(categoryColor)
                holder.mCategory.setTextColor(if (isDark) Color.WHITE else appResources.getColor(R.color.vl_brand_color))
                holder.mCategory.setBackgroundColor(categoryColor)
            } else {
                holder.mCategory.setTextColor(appResources.getColor(R.color.vl_brand_color))
                holder.mCategory.setBackgroundResource(R.color.vl_surface_color)
            }

            // Logs the lookup even when no color was found.
            L.v(
                tag, "Section color for category " + category + " is " + colorString
            )
        } else {
            holder.mCategory.visibility = View.GONE
        }

        // Get teasers for this section
        val categoryTeasers = getTeasersByCategory(teasers, category)
        if (categoryTeasers.size > 2) {
            holder.mCategory.setOnClickListener { view -> onCategoryClicked(holder, initiallyExpanded, view) }
        } else {
            holder.mCategory.setOnClickListener(null)
        }
        // A fresh LinearLayoutManager is stored in the field, replacing the one from the previous
        // bind.
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Set LayoutManager on RecyclerView
        holder.mRecyclerView.layoutManager = layoutManager
        holder.mRecyclerView.setHasFixedSize(true)
        // Holders are reused across binds, so the divider is added only once to avoid stacking
        // decorations.
        if (holder.mRecyclerView.itemDecorationCount == 0) {
            holder.mRecyclerView.addItemDecoration(
                DividerItemDecoration(
                    Application.getAppContext(),
                    1
                )
            )
        }

        // Set adapter on RecyclerView
        holder.mRecyclerView.adapter = TeaserListAdapter(
            module,
            categoryTeasers,
            initiallyExpanded,
            collapsedListener
        )
    }

    /**
     * Reads the adapter set by setupCardView; a list bound as initially expanded is never toggled
     * from here.
     */
    private fun onCategoryClicked(holder: CategoryListCardViewHolder, initiallyExpanded: Boolean, view: View) {
        val teaserListAdapter = holder.mRecyclerView.adapter as TeaserListAdapter?
        if (teaserListAdapter != null) {
            if (!initiallyExpanded) {
                teaserListAdapter.toggleExpand()
            }
        }
    }
}
