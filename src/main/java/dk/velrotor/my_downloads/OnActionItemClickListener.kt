package dk.velrotor.my_downloads

import android.view.MenuItem

/**
 * Receives action mode menu item clicks, separate from the close item.
 */
interface OnActionItemClickListener  {

    fun onActionItemClick(item: MenuItem)

    // Called when the close item of the action mode is clicked.
    fun onCloseItemClicked()
}
