/*
 * Holds the views of an article teaser module row: the inner list, the title, the see-more text
 * and the module's root layout, each found once from the inflated view when the holder is built.
 */
package dk.velrotor.article_teaser

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.velrotor.reader.base.model.ProvisionalItem
import com.velrotor.reader.base.modules.ModuleViewHolder

class ArticleTeaserViewHolder(view: View) : ModuleViewHolder(view) {

    override val view: View
    val recyclerView = view.findViewById<RecyclerView>(R.id.rv_module_list_article_teaser)
    val tvTitleList = view.findViewById<TextView>(R.id.tv_article_teaser_title_list)
    var tvTSeeMoreArticleTeaser = view.findViewById<TextView>(R.id.tv_article_teaser_see_more)
    /**
     * Starts as null and is never set here, so whoever binds the holder must supply it.
     */
    var provisional: ProvisionalItem? = null
    val constArticleTeaserModule = view!!.findViewById<ConstraintLayout>(R.id.const_article_teaser_module)


    init {
        // Fills the overridden view property; the lookups above read the constructor parameter, so
        // they do not depend on this running first.
        this.view = view
    }

}
