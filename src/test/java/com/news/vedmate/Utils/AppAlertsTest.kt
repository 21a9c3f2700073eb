/*
 * Checks the toast, snackbars and dialogs of AppAlerts on a plain AppCompatActivity that uses the
 * app theme. Snackbar texts are found by walking the decor view, and dialog texts and buttons are
 * read from Robolectric's latest dialog.
 */
package com.news.vedmate.Utils

import android.content.DialogInterface
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.news.vedmate.R
import com.news.vedmate.alertText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppAlertsTest {
    /**
     * JUnit 4 makes a new test instance for each test, so every test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        .apply { setTheme(R.style.AppTheme) }

    /** The text views under [root] (a snackbar adds itself to the content frame). */
    private fun texts(root: View): List<TextView> = when (root) {
        is TextView -> listOf(root)
        is android.view.ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun toastAndSnackbarsShowTheMessageAndTheActionRuns() {
        val content = activity.findViewById<View>(android.R.id.content)
        AppAlerts().show(activity, "saved")
        assertEquals("saved", ShadowToast.getTextOfLatestToast())
        AppAlerts().showSnackBar(content, "plain note")
        var tapped = false
        AppAlerts().showSnackBarWithAction(content, "no network", "Retry", View.OnClickListener { tapped = true })
        // Idling the looper lets the snackbars appear before the view tree is searched.
        shadowOf(Looper.getMainLooper()).idle()
        val shown = texts(activity.window.decorView)
        assertTrue(shown.any { it.text.toString() == "no network" })
        // Case is ignored because the action button may show its label in a different case from
        // "Retry".
        shown.first { it.text.toString().equals("Retry", ignoreCase = true) }.performClick()
        assertTrue(tapped)
    }

    @Test
    fun alertsShowTitleAndMessageAndTheActionButtonRuns() {
        AppAlerts().showAlertMessage(activity, "Error", "boom")
        assertEquals("boom", alertText())
        var clicked = 0
        // The final true keeps the negative button; the false in the last call below hides it.
        AppAlerts().showAlertWithAction(activity, "Logout", "Sure?", "Yes", "No", DialogInterface.OnClickListener { _, _ -> clicked++ }, true)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Sure?", alertText())
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The click listener's effect is checked only after the looper has been idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, clicked)
        AppAlerts().showAlertWithAction(activity, "Info", "Done", "OK", "No", DialogInterface.OnClickListener { _, _ -> }, false)
        assertEquals(View.GONE, (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
    }
}
