/*
 * Starts MyFirebaseInstanceIDService with the token-refresh intent and checks that the token it
 * reads is saved under fcmToken in the app preferences.
 */
package com.news.vedmate.Services

import android.content.Intent
import com.google.firebase.iid.FirebaseInstanceId
import com.news.vedmate.Utils.AppSharedPreference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MyFirebaseInstanceIDServiceTest {

    @Test
    fun aRefreshedTokenIsStored() {
        val intent = Intent("com.google.firebase.INSTANCE_ID_EVENT")
        // Calling create and then startCommand delivers the event the way the system does, with
        // flags 0 and start id 1.
        Robolectric.buildService(MyFirebaseInstanceIDService::class.java, intent).create().startCommand(0, 1)
        val stored = AppSharedPreference(RuntimeEnvironment.getApplication()).getString("fcmToken")
        // Compares against the token FirebaseInstanceId gives in this environment rather than a
        // fixed value.
        assertEquals(FirebaseInstanceId.getInstance().token, stored)
    }
}
