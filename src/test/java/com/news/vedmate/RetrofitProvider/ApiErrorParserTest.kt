/*
 * Checks that ApiErrorParser turns a JSON error body into the response model, and that an
 * unparseable body gives the model's defaults instead.
 */
package com.news.vedmate.RetrofitProvider

import com.news.vedmate.RetrofitProvider.Interface.UserManagementInterface
import com.news.vedmate.ServerRule
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class ApiErrorParserTest {
    @get:Rule val rule = ServerRule()

    @Test
    fun anErrorBodyBecomesTheModelAndAnUnreadableOneTheDefault() {
        // Points ApiClient at an unknown path, so the forgot-password call gets a 404 with a JSON
        // error. The URL change makes ApiClient build a fresh client.
        System.setProperty("api.base.url", rule.server.baseUrl() + "gone/")
        val reply = ApiClient.getClient().create(UserManagementInterface::class.java).doForgotPasswordRequest("a@news.test").execute()
        assertEquals(404, reply.code())
        val parsed = ApiErrorParser().errorResponce(reply)
        assertFalse(parsed.status)
        // The message names the requested path relative to the server root: gone/ followed by the
        // endpoint.
        assertEquals("Unknown endpoint: gone/Forgot.php", parsed.msg)
        // An HTML body cannot be parsed as the model, so msg stays empty and Count stays 0.
        val unreadable = ApiErrorParser().errorResponce(Response.error<Any>(500, ResponseBody.create(null, "<html>oops")))
        assertEquals("", unreadable.msg)
        assertEquals(0, unreadable.Count)
    }
}
