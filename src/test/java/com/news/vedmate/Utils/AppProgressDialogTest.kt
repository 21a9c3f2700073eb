/*
 * Checks AppProgressDialog: show() puts up its dialog, the back key leaves it showing, and hide()
 * with that dialog closes it.
 */
package com.news.vedmate.Utils

import android.support.v7.app.AppCompatActivity
import com.news.vedmate.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppProgressDialogTest {

    @Test
    fun showsASpotsDialogThatBackCannotCloseAndHideClosesIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }
        val progress = AppProgressDialog(activity)
        progress.show()
        assertTrue(progress.dialog.isShowing)
        // A Back press must not close the dialog; only hide() does.
        progress.dialog.onBackPressed()
        assertTrue(progress.dialog.isShowing)
        progress.hide(progress.dialog)
        assertFalse(progress.dialog.isShowing)
    }
}
