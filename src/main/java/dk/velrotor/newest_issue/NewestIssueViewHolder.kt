/*
 * Holds references to the newest-issue module's views, looked up once when the holder is
 * constructed. Most lookups use a safe cast, so a layout that lacks an id, or uses a different
 * view type for it, leaves that property null and callers must null-check.
 */
package dk.velrotor.newest_issue

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.velrotor.reader.base.modules.ModuleViewHolder
import com.velrotor.reader.base.view.AspectImageView

class NewestIssueViewHolder(override val view: View):
   ModuleViewHolder(view) {

  val newestIssueImageView: AspectImageView? = view.findViewById<View>(R.id.newest_issue_iv) as? AspectImageView
  val newestIssueTitleTextView: TextView? = view.findViewById<View>(R.id.tv_newest_issue_title) as? TextView
  val newestIssueSubTitleTextView: TextView? = view.findViewById<View>(R.id.tv_newest_issue_subtitle) as? TextView
  val newBadgeView: View? = view.findViewById(R.id.new_badge_view)
  val newBadgeText: TextView? = view.findViewById<View>(R.id.new_badge_tv) as? TextView
  val newBadgeImageView: ImageView? = view.findViewById<View>(R.id.new_badge_iv) as? ImageView
  /**
   * Without a safe cast this takes a platform type, so a missing id gives a null that surfaces
   * only when the property is used.
   */
  val constSectionsModule = view.findViewById<ConstraintLayout>(R.id.const_newestIssue_module)
  /**
   * Resolves the same id as constSectionsModule, so both properties refer to one view.
   */
  val news = view.findViewById<ConstraintLayout>(R.id.const_newestIssue_module)
  val newestIssueBackgroundImageView: ImageView? = view.findViewById<View>(R.id.newest_issue_iv_background) as? ImageView
  val frontpageRecyclerView: RecyclerView? = view.findViewById<View>(R.id.rv_frontpage_list) as? RecyclerView
  val whiteBar: ImageView? = view.findViewById<View>(R.id.iv_white_bar) as? ImageView
}
