/*
 * Checks the settings tab's links. Feedback mails the stored support address through a chooser,
 * rate and update both open the store page for the app's package, and the how-to entry opens the
 * stored video URL in the package named in the assertion.
 */
package com.news.vedmate.UI.fragments

import android.content.Intent
import android.net.Uri
import android.view.View
import com.news.vedmate.R
import com.news.vedmate.Utils.AppSharedPreference
import com.news.vedmate.openMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    @Test
    fun opensTheFeedbackMailTheStorePageAndTheHowToVideo() {
        val main = openMain()
        // Both values are stored before the tab opens, and the intents below must carry them.
        AppSharedPreference(main).saveString("support", "support@news.test")
        AppSharedPreference(main).saveString("url", "http://127.0.0.1/how-to-work")
        main.findViewById<View>(R.id.btm_nav_settings).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Taps a view and returns the intent it started, removing that intent from Robolectric's
        // queue.
        val tap = { id: Int -> main.findViewById<View>(id).performClick(); shadowOf(main).nextStartedActivity }
        val mail = tap(R.id.imgFeedback).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:support@news.test"), mail.data)
        for (id in listOf(R.id.imgRateUs, R.id.imgUpdate))
            assertEquals(Uri.parse("market://details?id=com.news.vedmate"), tap(id).data)
        val video = tap(R.id.imgHTW)
        assertEquals(Uri.parse("http://127.0.0.1/how-to-work"), video.data)
        assertEquals("com.google.android.youtube", video.`package`)
    }
}
