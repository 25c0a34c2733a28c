/*
 * Provides the shared pieces of the page and section overview screens. These are a layout with a
 * toolbar above a list, a vertical list, an adapter for two-line rows, and a helper that finishes
 * the screen with the picked page as the caller's result.
 */
package com.velrotor.reader.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.MaterialToolbar

import com.velrotor.reader.R
import com.velrotor.reader.base.utils.Keys

/**
 * The screen of an issue overview: a toolbar with [title] above [list].
 */
internal fun Activity.overviewContent(title: String, list: RecyclerView): View {
    val toolbar = MaterialToolbar(this).apply {
        this.title = title
        setNavigationIcon(R.drawable.ic_menu_up)
        setNavigationOnClickListener { finish() }
    }
    return LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        addView(toolbar)
        // A height of 0 with weight 1 lets the list take all the height the toolbar leaves.
        addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
    }
}

/**
 * Ends an overview with the page the user picked, for the page reader to show.
 */
internal fun Activity.finishWithPage(page: Int) {
    setResult(Activity.RESULT_OK, Intent().putExtra(Keys.PAGE, page))
    finish()
}

/**
 * Rows of two texts (a bold title and a line below it) that react to a click.
 */
internal class TwoLineAdapter<T>(
    private val items: List<T>,
    private val title: (T) -> String?,
    private val subtitle: (T) -> String?,
    private val onClick: (T) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows are built in code, and onBindViewHolder finds the texts by child index, so the title
     * must stay first and the subtitle second as added here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        val row = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            // The vertical padding is half the horizontal one: at density 2.0 that is 32 px at the
            // sides and 16 px at top and bottom.
            setPadding(padding, padding / 2, padding, padding / 2)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(TextView(parent.context).apply { setTypeface(typeface, Typeface.BOLD) })
            addView(TextView(parent.context))
        }
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val row = holder.itemView as LinearLayout
        (row.getChildAt(0) as TextView).text = title(item)
        (row.getChildAt(1) as TextView).text = subtitle(item)
        // The listener is set on every bind because rows are recycled, so it must point at the
        // item now shown.
        row.setOnClickListener { onClick(item) }
    }

    override fun getItemCount(): Int = items.size
}

/**
 * A RecyclerView lays out nothing without a layout manager; this one stacks the rows vertically.
 */
internal fun Activity.verticalList(): RecyclerView = RecyclerView(this).apply { layoutManager = LinearLayoutManager(context) }
