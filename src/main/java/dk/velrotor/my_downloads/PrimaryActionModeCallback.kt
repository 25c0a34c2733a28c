/*
 * startActionMode stores the menu, titles and listener before the view starts the mode, because
 * onCreateActionMode reads them. The live ActionMode is kept from its creation until its
 * destruction, so that finishActionMode and setTitle can act on it.
 */
package dk.velrotor.my_downloads

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.MenuRes

/**
 * Runs a primary action mode over the screen: inflates its menu, forwards the menu's item clicks
 * and the close button to the listener, and ends the mode after an item click.
 */
class PrimaryActionModeCallback : ActionMode.Callback {

    private var mode: ActionMode? = null
    @MenuRes
    private var menuResId: Int = 0
    private var title: String? = null
    private var subtitle: String? = null
    private var listener: OnActionItemClickListener? = null

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        this.mode = mode
        mode.menuInflater.inflate(menuResId, menu)
        mode.title = title
        mode.subtitle = subtitle
        return true
    }

    /**
     * Returning false tells the framework the menu did not change during prepare.
     */
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        listener?.onActionItemClick(item)
        // finish() leads to onDestroyActionMode, so every item click is also followed by
        // onCloseItemClicked.
        mode.finish()
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // Reached by the close button and by finish(); either way the mode is over.
        listener?.onCloseItemClicked()
        // While mode is null, finishActionMode does nothing and setTitle only stores the title,
        // until the next start.
        this.mode = null
    }

    /**
     * Starts the action mode on the view's window; nothing happens without a view.
     */
    fun startActionMode(
        view: View?,
        @MenuRes menuResId: Int,
        title: String,
        subtitle: String,
        listener: OnActionItemClickListener
    ) {
        this.menuResId = menuResId
        this.title = title
        this.subtitle = subtitle
        this.listener = listener
        view?.startActionMode(this)
    }

    fun finishActionMode() {
        mode?.finish()
    }

    fun setTitle(title: String) {
        this.title = title
        // The stored title also applies to the next mode that is started.
        mode?.title = title
    }
}
