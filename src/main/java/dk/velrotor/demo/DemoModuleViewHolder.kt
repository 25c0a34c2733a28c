/*
 * Looks up the demo module's title, cover image, badge and card containers once, when the holder
 * is created, so binding code can reuse these views.
 */
package dk.velrotor.demo

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velrotor.reader.base.modules.ModuleViewHolder

/**
 * findViewById returns null for an id missing from the inflated layout, so any of these fields may
 * be null.
 */
open class DemoModuleViewHolder(override val view: View) : ModuleViewHolder(view) {
    val demoPublicationModuleTitle = view.findViewById<TextView>(R.id.demo_module_title)
    val demoPublicationImageView = view.findViewById<ImageView>(R.id.demo_publication_image_view)
    val demoPublicationBadge = view.findViewById<RelativeLayout>(R.id.demo_badge_view)
    val demoCard = view.findViewById<ConstraintLayout>(R.id.demo_container)
    val demoParentContainer = view.findViewById<ConstraintLayout>(R.id.demo_parent_container)

}
