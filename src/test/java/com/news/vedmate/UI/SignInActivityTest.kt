/*
 * Tests the sign-in screen against the stub server. signIn builds a fresh activity per attempt,
 * types the email and password, taps the button and returns without waiting. The tests cover a
 * successful login, which stores the user in AppSharedPreference and opens the main screen, field
 * validation that sends nothing, the alerts for a false status and an HTTP failure, the password
 * eye, the links, and Google sign-in. A Google account the server does not know is routed to
 * sign-up with the fields filled in, and a known one logs straight in.
 */
package com.news.vedmate.UI

import android.app.Activity
import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.news.vedmate.MainActivity
import com.news.vedmate.R
import com.news.vedmate.ServerRule
import com.news.vedmate.Utils.AppSharedPreference
import com.news.vedmate.idleUntil
import com.news.vedmate.alertText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignInActivityTest {
    @get:Rule val rule = ServerRule()

    private fun signIn(email: String, password: String): SignInActivity {
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.emailEdTxt).setText(email)
        activity.findViewById<EditText>(R.id.passwordEdTxt).setText(password)
        activity.findViewById<View>(R.id.signInBtn).performClick()
        return activity
    }

    @Test
    fun emailAndPasswordLogInStoreTheUserAndOpenTheMainScreen() {
        val activity = signIn("demo@news.test", "demo1234")
        // The screen finishes only after the login reply is handled, so waiting for that keeps the
        // preference reads below from running too early.
        idleUntil { activity.isFinishing }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("news", next.getStringExtra("from"))
        val pref = AppSharedPreference(activity)
        assertTrue(pref.getBoolean("isLogin"))
        // The demo account has user id 1 on the stub server.
        assertEquals("1", pref.getString("id"))
        assertEquals("demo@news.test", pref.getString("email"))
    }

    @Test
    fun fieldChecksMarkTheFieldAndSendNothing() {
        var activity = signIn("", "")
        assertEquals(activity.getString(R.string.allFieldError), ShadowToast.getTextOfLatestToast())
        activity = signIn("demo@news", "demo1234")
        assertEquals(activity.getString(R.string.emailError), activity.findViewById<EditText>(R.id.emailEdTxt).error)
        activity = signIn("demo@news.test", "")
        assertEquals(activity.getString(R.string.passwordError), activity.findViewById<EditText>(R.id.passwordEdTxt).error)
        // No dialog appeared in any of the three attempts.
        assertNull(ShadowDialog.getLatestDialog())
        // Only the last activity's started intents are checked here.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aFalseStatusAndAFailedReplyAreShownAsAlerts() {
        signIn("demo@news.test", "wrong")
        idleUntil { alertText() != null }
        assertEquals("Invalid email or password.", alertText())
        // Points the next request at the gone/ path of the same server, whose reply is shown as
        // the "Not Found" alert; the property is read when the new activity below sends its
        // request.
        System.setProperty("api.base.url", rule.server.baseUrl() + "gone/")
        signIn("demo@news.test", "demo1234")
        idleUntil { alertText() == "Not Found" }
    }

    @Test
    fun theEyeShowsAndHidesThePasswordAndTheLinksOpenSignUpAndForgotten() {
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        val password = activity.findViewById<EditText>(R.id.passwordEdTxt)
        activity.findViewById<View>(R.id.imgShowPassword).performClick()
        // The first tap removes the transformation so the password shows as plain text, and the
        // second tap restores the masking.
        assertNull(password.transformationMethod)
        activity.findViewById<View>(R.id.imgShowPassword).performClick()
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
        activity.findViewById<View>(R.id.signUpTxt).performClick()
        val signUp = shadowOf(activity).nextStartedActivity
        assertEquals(SignUpActivity::class.java.name, signUp.component!!.className)
        assertEquals("new", signUp.getStringExtra("from"))
        activity.findViewById<View>(R.id.tvForgotPassword).performClick()
        assertEquals(ForgotPasswordActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** Runs the Google button and answers the sign-in screen with the account [id]. */
    private fun googleSignIn(id: String): Activity {
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btnGoogle).performClick()
        val account = Intent().putExtra("email", "g$id@news.test").putExtra("displayName", "Gita Rao").putExtra("id", id)
        // Feeds the started Google sign-in intent back with RESULT_OK and account extras, as if
        // the sign-in screen had returned that account.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, account)
        idleUntil { activity.isFinishing }
        return activity
    }

    @Test
    fun googleSignInOfAnUnknownAccountSignsUpAndOfAKnownOneLogsIn() {
        var activity = googleSignIn("g-77")
        val signUp = shadowOf(activity).nextStartedActivity
        assertEquals(SignUpActivity::class.java.name, signUp.component!!.className)
        assertEquals("google", signUp.getStringExtra("from"))
        val form = Robolectric.buildActivity(SignUpActivity::class.java, signUp).setup().get()
        assertEquals("gg-77@news.test", form.findViewById<EditText>(R.id.emailEdTxt).text.toString())
        assertEquals(View.GONE, form.findViewById<View>(R.id.passwordEdTxt).visibility)
        form.findViewById<EditText>(R.id.mobileEdTxt).setText("9000000077")
        form.findViewById<CheckBox>(R.id.cbPrivacyPolicy).isChecked = true
        form.findViewById<View>(R.id.signUpBtn).performClick()
        idleUntil { form.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)
        // Clears the stored login so that the second Google sign-in starts signed out.
        AppSharedPreference(form).DeleteSharedPreference()

        activity = googleSignIn("g-77")
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("GOOGLE", AppSharedPreference(activity).getString("type"))
        // The account registered above got user id 2, after the demo user's id 1, and the second
        // sign-in logs into it with type "GOOGLE".
        assertEquals("2", AppSharedPreference(activity).getString("id"))
    }
}
