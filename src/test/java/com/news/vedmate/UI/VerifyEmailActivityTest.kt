/*
 * Exercises the e-mail verification screen end to end. A sign-up through the real form produces
 * the intent that opens the screen, and the one-time code is read back from the last mail in the
 * rule's server outbox. Tests type a code and submit it, then check the next started activity and
 * the saved user fields, or tap the resend and edit links. Resending finishes the screen and
 * starts a fresh one, so a second attempt has to build a new activity from that intent.
 */
package com.news.vedmate.UI

import android.view.View
import android.widget.EditText
import com.news.vedmate.MainActivity
import com.news.vedmate.R
import com.news.vedmate.ServerRule
import com.news.vedmate.Utils.AppSharedPreference
import com.news.vedmate.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VerifyEmailActivityTest {
    @get:Rule val rule = ServerRule()

    /** Signs up as a user would and opens the verification screen the app opens then. */
    private fun verifyScreen(): VerifyEmailActivity {
        val form = signUp("Asha Rani", "asha@news.test", "9000000001", "secret1")
        idleUntil { form.isFinishing }
        // Building from the form's own intent gives the screen exactly the extras the form put
        // there, and the edit-email test reads those extras back.
        return Robolectric.buildActivity(VerifyEmailActivity::class.java, shadowOf(form).nextStartedActivity).setup().get()
    }

    private fun VerifyEmailActivity.submit(otp: String) {
        findViewById<EditText>(R.id.etOTP).setText(otp)
        findViewById<View>(R.id.btnSubmit).performClick()
    }

    /**
     * The code is taken as the last four characters of the newest mail, so this relies on the mail
     * ending with the code.
     */
    private fun lastOtp() = rule.server.outbox().last().takeLast(4)

    @Test
    fun theRightOtpRegistersAndOpensTheMainScreen() {
        val activity = verifyScreen()
        activity.submit(lastOtp())
        idleUntil { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Both values are read from the preferences the screen wrote after a successful check.
        assertEquals("asha@news.test", AppSharedPreference(activity).getString("email"))
        assertEquals("2", AppSharedPreference(activity).getString("id"))
    }

    @Test
    fun aWrongOtpMarksTheFieldAndResendMailsANewOneThatWorks() {
        val activity = verifyScreen()
        val first = lastOtp()
        // Either "1000" or "1001" is submitted, whichever differs from the mailed code, so the
        // attempt is wrong whatever code was mailed.
        activity.submit(if (first == "1000") "1001" else "1000")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvEnterValidOtp).visibility)
        assertFalse(activity.isFinishing)
        activity.findViewById<View>(R.id.tvResendOtp).performClick()
        idleUntil { activity.isFinishing }
        // There are two mails: the sign-up's code and the resent one. lastOtp below therefore
        // reads the new code.
        assertEquals(2, rule.server.outbox().size)
        // The resend started a new verification screen. It is built from that intent because the
        // old one is finishing.
        val again = Robolectric.buildActivity(VerifyEmailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        again.submit(lastOtp())
        idleUntil { again.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun editEmailReopensSignUpFilledIn() {
        val activity = verifyScreen()
        activity.findViewById<View>(R.id.tvEditEmail).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("edit", next.getStringExtra("from"))
        // Opening the sign-up form from this intent shows that its extras alone are enough to fill
        // in the email and mobile fields.
        val form = Robolectric.buildActivity(SignUpActivity::class.java, next).setup().get()
        assertEquals("asha@news.test", form.findViewById<EditText>(R.id.emailEdTxt).text.toString())
        assertEquals("9000000001", form.findViewById<EditText>(R.id.mobileEdTxt).text.toString())
    }
}
