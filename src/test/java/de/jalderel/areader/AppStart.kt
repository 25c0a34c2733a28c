/*
 * Walks the app's start with StartPath under Robolectric and prints each screen it reaches. For
 * each screen it prints the class, the shown texts, the bottom tab titles and the kiosk page
 * titles. For a kiosk it also prints each module of the first page with its view holder type. One
 * content server process runs for the whole class, using the folder from the start.data property.
 * During the walk System.err is sent to a log file, and it is restored even if the walk throws.
 */
package de.jalderel.areader

import android.app.Activity

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout

import java.io.File
import java.io.PrintStream

import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app the way a user does, under Robolectric, against the content server stand-in, and prints
 * what each screen shows; the app's own error output goes to app/target/app-start.log. Run from the
 * repository root (another data folder: -Dstart.data=<folder>, default stubs/server/data):
 *
 *     mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val err = System.err
        // The path is relative to the working directory, and PrintStream throws if the target
        // folder does not exist.
        System.setErr(PrintStream(File("target/app-start.log"), "UTF-8"))
        try {
            // walk calls show for each screen and the lambda with the label of each tap it makes.
            StartPath.walk(::show) { println("   (taps \"$it\")") }
        } finally {
            // The log stream is closed before the old stream is restored, so everything written is
            // flushed to the file.
            System.err.close()
            System.setErr(err)
        }
        println("== No further screen starts.")
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        println("== ${activity.javaClass.name}")
        // ifEmpty replaces an empty joined string, so a screen without texts still prints a line.
        println("   shows: " + StartPath.texts(root, onScreen = true).joinToString(" | ").ifEmpty { "(no text)" })
        StartPath.views(root).filterIsInstance<BottomNavigationView>().firstOrNull()?.let { bar ->
            println("   tab bar: " + (0 until bar.menu.size()).joinToString(" | ") { "${bar.menu.getItem(it).title}" })
        }
        StartPath.views(root).filterIsInstance<TabLayout>().firstOrNull()?.let { tabs ->
            println("   kiosk pages: " + (0 until tabs.tabCount).joinToString(" | ") { tabs.getTabAt(it)!!.text.toString() })
        }
        // The printout ends here for screens without a kiosk page.
        val list = StartPath.kioskPage(activity) ?: return
        println("   kiosk's first page, module by module:")
        for (position in 0 until list.adapter!!.itemCount) {
            // Positions that yield no view are skipped, but numbering still follows the adapter
            // position, so the numbers can have gaps.
            val module = StartPath.module(list, position) ?: continue
            // The type is the holder's class name without its ViewHolder suffix; for example,
            // ArticleTeaserViewHolder prints as ArticleTeaser.
            val type = list.getChildViewHolder(module).javaClass.simpleName.removeSuffix("ViewHolder")
            println("     ${position + 1}. $type: " + StartPath.texts(module).joinToString(" | ").ifEmpty { "(no text)" })
        }
    }

    companion object {
        private var server: ContentServerProcess? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Falls back to stubs/server/data when the property is unset; a relative folder
            // resolves against the repository root.
            server = ContentServerProcess(System.getProperty("start.data") ?: "stubs/server/data")
            println("== Content server stand-in on http://localhost:${ContentServerProcess.PORT}/ with ${server!!.data}" +
                " (its log: app/target/content-server.log)")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // server stays null if its start threw, and then close is skipped.
            server?.close()
        }
    }
}
