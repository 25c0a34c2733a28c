/*
 * Shares an article through the system chooser with a longer text than the plain share: the title
 * plus the HTML body flattened to plain text. It starts from ShareDialog.createShareIntent for the
 * type and subject, and replaces that intent's text extra.
 */
package com.velrotor.reader.ui.share

import android.content.Intent
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope

import com.velrotor.reader.R
import com.velrotor.reader.base.model.Article

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The light sharing path: builds the article's share text (title and plain-text body) in the
 * background while [ProgressBar] shows, then opens the system share sheet.
 */
class ShareAction {

    fun shareArticle(activity: AppCompatActivity, article: Article, progressBar: ProgressBar) {
        // Called from the article page's JavaScript thread too: views are touched on the main thread.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            progressBar.visibility = View.VISIBLE
            // The HTML parsing runs on the Default dispatcher so a long body does not block the
            // UI; the result comes back to Main for the view changes and the chooser.
            val intent = withContext(Dispatchers.Default) {
                val body = article.content?.let {
                    HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim()
                }
                // putExtra overwrites the title-and-blurb text that createShareIntent set. Without
                // content, the blurb is used instead, and a null title or text is dropped from the
                // join.
                ShareDialog.createShareIntent(article).putExtra(
                    Intent.EXTRA_TEXT, listOfNotNull(article.title, body ?: article.blurb).joinToString("\n\n")
                )
            }
            progressBar.visibility = View.GONE
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.toggle_sharing)))
        }
    }
}
