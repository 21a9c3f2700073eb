/*
 * Checks the in-app browser screen. It loads the URL from the WEB_URL extra with JavaScript on,
 * shows a progress dialog while the page loads, keeps followed links inside itself, and lets Back
 * step through the page history before closing.
 */
package com.news.vedmate.UI

import android.content.Intent
import android.webkit.WebView
import com.news.vedmate.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @Test
    fun loadsThePageFollowsLinksAndBackWalksTheHistory() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("WEB_URL", "http://127.0.0.1/a")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val web = activity.findViewById<WebView>(R.id.webView)
        val shadow = shadowOf(web)
        assertEquals("http://127.0.0.1/a", shadow.lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
        // The chrome client is called by hand: 40 % progress must leave the dialog showing, and
        // 100 % must close it.
        shadow.webChromeClient.onProgressChanged(web, 40)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        shadow.webChromeClient.onProgressChanged(web, 100)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Returning true means the screen handled the link itself, which the loaded URL checked
        // below confirms.
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(web, "http://127.0.0.1/b"))
        assertEquals("http://127.0.0.1/b", shadow.lastLoadedUrl)
        shadow.pushEntryToHistory("http://127.0.0.1/a") // the history a real WebView keeps of both pages
        shadow.pushEntryToHistory("http://127.0.0.1/b")
        // The first Back goes one page back in the history instead of finishing. The second finds
        // no earlier page and closes the screen.
        activity.onBackPressed()
        assertEquals(1, shadow.goBackInvocations)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
