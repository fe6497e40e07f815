/*
 * Opens the app as a launcher would, from the package manager's launch intent, builds that
 * activity with Robolectric's setup and prints the texts it shows. There is no assertion, so the
 * test fails only if something throws.
 */
package app

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.login.StandInServerRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Starts the app as a launcher does, with the stand-in server running, and prints what its first screen shows. */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @get:Rule
    val standIn = StandInServerRule()

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // Fails here if no activity is declared for launch.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(screen, launch).setup().get()
        println("Started ${screen.simpleName}, server at ${standIn.server.url()}, showing: ${texts(activity.window.decorView)}")
    }

    /**
     * Walks depth-first in child order. Button subclasses TextView, so button labels count too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
