/*
 * Runs ForgotPasswordActivity against the server. A registered email gets the success alert and
 * exactly one mail in the server's outbox. An unknown email gets the not-registered alert. A
 * malformed one is refused with a toast and no waiting. The sign-up and sign-in links start their
 * screens, with sign-up told it came from forgot.
 */
package com.news.vedmate.UI

import android.view.View
import android.widget.EditText
import com.news.vedmate.R
import com.news.vedmate.ServerRule
import com.news.vedmate.idleUntil
import com.news.vedmate.alertText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordActivityTest {
    @get:Rule val rule = ServerRule()

    /**
     * Builds a new activity for each submission, so each call makes one request on its own screen.
     */
    private fun submit(email: String): ForgotPasswordActivity {
        val activity = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.etEmail).setText(email)
        activity.findViewById<View>(R.id.btnSubmit).performClick()
        return activity
    }

    @Test
    fun aRegisteredEmailGetsItsPasswordMailed() {
        submit("demo@news.test")
        // The alert shows only once the reply reaches the main looper.
        idleUntil { alertText() != null }
        assertEquals("Your password has been sent to your email.", alertText())
        // The outbox keeps each mail as one formatted line. Here the server mails the stored
        // password to the address.
        assertEquals(listOf("To: demo@news.test | Subject: Your password | Your password is demo1234"), rule.server.outbox())
    }

    @Test
    fun anUnknownOrInvalidEmailIsRefusedAndTheLinksLeave() {
        submit("nobody@news.test")
        idleUntil { alertText() != null }
        assertEquals("This email is not registered.", alertText())
        val activity = submit("nobody@news")
        // nobody@news lacks a dot in its domain. The toast is already there without waiting, so no
        // reply was involved.
        assertEquals("Please Enter valid email.", ShadowToast.getTextOfLatestToast())
        activity.findViewById<View>(R.id.tvSignUp).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SignUpActivity::class.java.name, next.component!!.className)
        assertEquals("forgot", next.getStringExtra("from"))
        activity.findViewById<View>(R.id.tvSignIn).performClick()
        assertEquals(SignInActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // An empty outbox shows that neither refused address led to a mail.
        assertTrue(activity.isFinishing && rule.server.outbox().isEmpty())
    }
}
