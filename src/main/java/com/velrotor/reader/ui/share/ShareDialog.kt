/*
 * Builds a custom chooser. The share intent is resolved against the installed apps, their labels
 * are listed in a dialog, and the picked app receives a copy of the intent addressed to it. The
 * companion's createShareIntent is also the base intent for ShareAction.
 */
package com.velrotor.reader.ui.share

import android.app.Activity
import android.content.ComponentName
import android.content.Intent

import androidx.appcompat.app.AlertDialog

import com.velrotor.reader.R
import com.velrotor.reader.base.model.Article

/**
 * Lets the user pick the app to share an article with, from the apps that accept shared text.
 */
class ShareDialog {

    fun showArticleSharingDialog(activity: Activity, article: Article) {
        val shareIntent = createShareIntent(article)
        // Flags 0 returns every activity that matches ACTION_SEND with text/plain; an empty list
        // gives a dialog with only the cancel button.
        val targets = activity.packageManager.queryIntentActivities(shareIntent, 0)
        val labels = targets.map { it.loadLabel(activity.packageManager) }.toTypedArray()
        AlertDialog.Builder(activity)
            .setTitle(R.string.toggle_sharing)
            .setItems(labels) { _, which ->
                val target = targets[which].activityInfo
                // which indexes targets in the same order as labels. The explicit component opens
                // the chosen app directly, with no second chooser.
                activity.startActivity(Intent(shareIntent).setComponent(ComponentName(target.packageName, target.name)))
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    companion object {
        /**
         * A plain-text share of the article: its title as subject, title and blurb as text.
         */
        fun createShareIntent(article: Article): Intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, article.title)
            // With both parts present the text is the title, a blank line, then the blurb.
            putExtra(Intent.EXTRA_TEXT, listOfNotNull(article.title, article.blurb).joinToString("\n\n"))
        }
    }
}
