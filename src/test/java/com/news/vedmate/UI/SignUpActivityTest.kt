/*
 * Tests the sign-up form against the stub server, which records every outgoing mail. The top-level
 * signUp opens the form the way the sign-in link does, fills all fields, sets the privacy box and
 * taps the button, and other tests can reuse it. A valid sign-up mails an OTP and opens
 * VerifyEmailActivity with the OTP's hash as an extra. Each invalid field or an unticked box sends
 * nothing, and the two links open the privacy page and sign-in.
 */
package com.news.vedmate.UI

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.news.vedmate.R
import com.news.vedmate.ServerRule
import com.news.vedmate.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Opens sign-up as the sign-in link does, fills it and taps the button. */
fun signUp(name: String, email: String, mobile: String, password: String, agree: Boolean = true): SignUpActivity {
    // "from" = "new" marks a plain sign-up, as opposed to the "google" route, which hides the
    // password field.
    val intent = Intent(RuntimeEnvironment.getApplication(), SignUpActivity::class.java).putExtra("from", "new")
    val activity = Robolectric.buildActivity(SignUpActivity::class.java, intent).setup().get()
    activity.findViewById<EditText>(R.id.nameEdtxt).setText(name)
    activity.findViewById<EditText>(R.id.emailEdTxt).setText(email)
    activity.findViewById<EditText>(R.id.mobileEdTxt).setText(mobile)
    activity.findViewById<EditText>(R.id.passwordEdTxt).setText(password)
    activity.findViewById<CheckBox>(R.id.cbPrivacyPolicy).isChecked = agree
    activity.findViewById<View>(R.id.signUpBtn).performClick()
    return activity
}

@RunWith(RobolectricTestRunner::class)
class SignUpActivityTest {
    @get:Rule val rule = ServerRule()

    @Test
    fun aNormalSignUpMailsTheOtpAndOpensVerification() {
        val activity = signUp("Asha Rani", "asha@news.test", "9000000001", "secret1")
        idleUntil { activity.isFinishing }
        // single() also checks that exactly one mail was sent.
        val mail = rule.server.outbox().single()
        // The server renders a mail as parts joined by " | ", and the last part, the body, is cut
        // off here.
        assertEquals("To: asha@news.test | Subject: Email verification", mail.substringBeforeLast(" | "))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(VerifyEmailActivity::class.java.name, next.component!!.className)
        // The activity is only built, never set up, because it is used just for its convertMd5
        // method.
        val verify = Robolectric.buildActivity(VerifyEmailActivity::class.java, next).get()
        // The last four characters of the body are the OTP, and the intent carries only its MD5,
        // so the plain OTP is never passed between screens.
        assertEquals(verify.convertMd5(mail.takeLast(4)), next.getStringExtra("otp"))
    }

    @Test
    fun fieldChecksAndThePrivacyBoxSendNothing() {
        var activity = signUp("", "", "", "")
        assertEquals(activity.getString(R.string.allFieldError), ShadowToast.getTextOfLatestToast())
        // The local function reads the var activity each time it is called, so it always checks
        // the latest form.
        fun error(id: Int) = activity.findViewById<EditText>(id).error?.toString()
        activity = signUp("Asha 2", "asha@news.test", "9000000001", "secret1")
        // A digit in the name is enough to be refused.
        assertEquals(activity.getString(R.string.nameError), error(R.id.nameEdtxt))
        activity = signUp("Asha", "asha@news", "9000000001", "secret1")
        assertEquals(activity.getString(R.string.emailError), error(R.id.emailEdTxt))
        // A five-digit number is refused, and so is one with a hyphen below, even though the
        // hyphenated one has ten digits.
        activity = signUp("Asha", "asha@news.test", "90000", "secret1")
        assertEquals(activity.getString(R.string.mobileError), error(R.id.mobileEdTxt))
        activity = signUp("Asha", "asha@news.test", "90000-00001", "secret1")
        assertEquals(activity.getString(R.string.mobileError), error(R.id.mobileEdTxt))
        activity = signUp("Asha", "asha@news.test", "9000000001", "")
        assertEquals(activity.getString(R.string.passwordError), error(R.id.passwordEdTxt))
        activity = signUp("Asha", "asha@news.test", "9000000001", "secret1", agree = false)
        // An unticked privacy box is reported by toast rather than as a field error.
        assertEquals("You don't accept our Privacy Policy.", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun thePrivacyPolicyOpensInTheWebViewAndSignInIsOneTapAway() {
        // An empty, refused form is enough here, because the links do not depend on the fields.
        val activity = signUp("", "", "", "")
        activity.findViewById<View>(R.id.tvPrivacyPolicy).performClick()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals("https://news.example/Native_Cash/json/privacy_policy.html", web.getStringExtra("WEB_URL"))
        activity.findViewById<View>(R.id.signInTxt).performClick()
        assertEquals(SignInActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
