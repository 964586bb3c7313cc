/*
 * Drives the app on Robolectric's simulated main looper. start builds MainActivity, then up to
 * three times waits, builds the next activity the current one started with that same intent, and
 * prints it. It stops early when nothing was started, no email property is set, or no login button
 * is found. idle advances the looper, roots and nodes find the Compose hosts in the window and
 * flatten their semantics, and show and signIn read those nodes and act on them.
 */
package com.lanlenor.usc.start

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.lanlenor.usc.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the program under Robolectric with the stand-in server (see TestApplication): launches
 * the manifest's launcher activity, follows the screens it opens and prints what each shows.
 * With -Dusc.email and -Dusc.password it signs in on the login screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        show(activity)
        // Each round works on the activity the previous round built, so after a sign-in the screen
        // that the button opens is the one followed next.
        repeat(3) {
            idle(3)
            val intent = shadowOf(activity).nextStartedActivity ?: return
            activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
                .setup().get()
            idle(3)
            show(activity)
            val email = System.getProperty("usc.email") ?: return
            if (!signIn(activity, email, System.getProperty("usc.password", ""))) return
        }
    }

    private fun idle(seconds: Long) {
        // Each step moves looper time by 100 ms and sleeps 20 ms of real time. So idle(3) runs 30
        // steps: 3 s of looper time and at least 0.6 s of wall time for work on other threads.
        repeat(seconds.toInt() * 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * Stops descending at a Compose host or at any view that is not a group, so the result holds
     * leaf views such as TextView plus the Compose roots; an empty ViewGroup adds nothing.
     */
    private fun roots(view: View): List<View> =
        if (view is ViewRootForTest || view !is ViewGroup) listOf(view)
        else (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }

    private fun nodes(activity: Activity): List<SemanticsNode> =
        roots(activity.window.decorView).filterIsInstance<ViewRootForTest>().flatMap {
            // Depth-first, parent before children, over the unmerged tree, so the text inside a
            // button is its own node.
            fun walk(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { c -> walk(c) }
            walk(it.semanticsOwner.unmergedRootSemanticsNode)
        }

    private fun show(activity: Activity) {
        println("=== ${activity.javaClass.simpleName} ===")
        for (node in nodes(activity)) {
            val c = node.config
            // Editable text wins over plain text, which wins over a content description; an empty
            // description list yields "[image] ", which the check below drops.
            val text = (c.getOrNull(SemanticsProperties.EditableText)?.let { "[field] $it" }
                ?: c.getOrNull(SemanticsProperties.Text)?.joinToString(" "))
                ?: c.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "[image] $it" }
            if (!text.isNullOrBlank() && text != "[image] ") println("  $text")
        }
        roots(activity.window.decorView).filterIsInstance<TextView>().forEach { println("  ${it.text}") }
    }

    /** Types into the login screen's two fields and presses its button through their semantics. */
    private fun signIn(activity: Activity, email: String, password: String): Boolean {
        val all = nodes(activity)
        // Fields are taken in tree order: the first gets the email, the second the password.
        val fields = all.filter { it.config.contains(SemanticsActions.SetText) }
        val button = all.firstOrNull { n ->
            n.config.contains(SemanticsActions.OnClick) &&
                    n.children.any { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == "Log In" }
        } ?: return false
        fields[0].config[SemanticsActions.SetText].action!!(AnnotatedString(email))
        fields[1].config[SemanticsActions.SetText].action!!(AnnotatedString(password))
        // Lets the looper process both text changes before the click.
        idle(1)
        button.config[SemanticsActions.OnClick].action!!()
        return true
    }
}
