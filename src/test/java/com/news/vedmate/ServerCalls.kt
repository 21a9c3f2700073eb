package com.news.vedmate

import android.app.Activity
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.news.vedmate.Utils.AppSharedPreference
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Posts form fields to the server stand-in, as the app's Retrofit calls do; answers the JSON reply. */
fun ServerRule.post(endpoint: String, vararg fields: Pair<String, Any>): JsonObject {
    val c = URL(server.baseUrl() + endpoint).openConnection() as HttpURLConnection
    c.requestMethod = "POST"
    c.doOutput = true
    val body = fields.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second.toString(), "UTF-8") }
    c.outputStream.use { it.write(body.toByteArray()) }
    return c.inputStream.reader().use { JsonParser().parse(it).asJsonObject }
}

/** The demo user's balance on the server. */
fun ServerRule.balance(): String = post("Get_Balance.php", "Uid" to "1")["Total_Balance"].asString

/** Signs the demo user in, storing what UserManagement stores after a login. */
fun signInDemo() {
    val pref = AppSharedPreference(RuntimeEnvironment.getApplication())
    pref.saveBoolean("isLogin", true)
    listOf("id" to "1", "name" to "Demo User", "email" to "demo@news.test", "mobile" to "9876543210",
        "type" to "NORMAL", "referralCode" to "VM1001").forEach { pref.saveString(it.first, it.second) }
}

/** The main screen as the app opens it, with the demo user signed in. */
fun openMain(from: String = "news"): MainActivity {
    signInDemo()
    val app = RuntimeEnvironment.getApplication()
    return Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("from", from)).setup().get()
}

/** Builds the screen that [from] started last (as the system would) and answers it. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> next(from: Activity): T {
    val intent = shadowOf(from).nextStartedActivity
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
}

/** The message of the latest dialog when it is one of the app's alerts. */
fun alertText(): String? = (ShadowDialog.getLatestDialog() as? AlertDialog)
    ?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

/** Registers a user through the server, as sign-up does, under the referral [code]; answers the new id. */
fun ServerRule.register(name: String, code: String = ""): String = post("Registration.php", "Name" to name,
    "Email" to "$name@news.test", "Mobile" to name, "Password" to "pw", "Type" to "NORMAL", "User_Referral" to code)
    .getAsJsonObject("user")["id"].asString
