package com.news.vedmate

import android.os.Looper
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/** Starts the server stand-in on a free port for one test and points the app at it. */
class ServerRule : ExternalResource() {
    lateinit var server: ApiServer

    override fun before() {
        server = ApiServer().start(0)
        System.setProperty("api.base.url", server.baseUrl())
    }

    override fun after() {
        server.stop()
    }
}

/** Runs the main looper until [done] holds: Retrofit posts each reply to it from another thread. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > end) throw AssertionError("no reply in time")
        Thread.sleep(20)
    }
}
