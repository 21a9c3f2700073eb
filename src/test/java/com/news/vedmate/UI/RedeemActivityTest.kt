/*
 * Exercises the redeem form for PayTM and UPI, which checks entries against the "balance" extra it
 * is opened with and then posts a request to the server. submit resets toasts, fills one form,
 * taps its submit card and returns the newest toast. redeems reads back the stored requests as
 * "type account amount" strings. The tests check the order of the validation messages, the stored
 * requests, the new server balance and the return to BalanceActivity.
 */
package com.news.vedmate.UI

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.news.vedmate.R
import com.news.vedmate.ServerRule
import com.news.vedmate.balance
import com.news.vedmate.idleUntil
import com.news.vedmate.post
import com.news.vedmate.signInDemo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RedeemActivityTest {
    @get:Rule val rule = ServerRule()

    /**
     * The balance shown and checked by the screen comes from this extra, so open("99.99") is
     * refused even though the server balance is higher.
     */
    private fun open(balance: String): RedeemActivity {
        signInDemo()
        val intent = Intent(RuntimeEnvironment.getApplication(), RedeemActivity::class.java).putExtra("balance", balance)
        return Robolectric.buildActivity(RedeemActivity::class.java, intent).setup().get()
    }

    /** Fills the account and amount of the PayTM or UPI form, submits it and answers the toast. */
    private fun RedeemActivity.submit(upi: Boolean, account: String, amount: String): String? {
        // Without the reset, a submit that shows no toast would return the toast from the previous
        // submit.
        ShadowToast.reset()
        findViewById<EditText>(if (upi) R.id.etUPI else R.id.etPayTm).setText(account)
        findViewById<EditText>(if (upi) R.id.etUPIAmount else R.id.etPayTmAmount).setText(amount)
        findViewById<View>(if (upi) R.id.cardUPISubmit else R.id.cardPayTmSubmit).performClick()
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Returns null when the reply has no All_Redeem array, which is how "no request stored" is
     * asserted below.
     */
    private fun redeems() = rule.post("Get_Redeem.php", "Uid" to 1).getAsJsonArray("All_Redeem")
        ?.map { it.asJsonObject.let { r -> r["Type"].asString + " " + r["Account_Number"].asString + " " + r["Amount"].asString } }

    @Test
    fun aPayTmRequestIsSentAndGoesBackToTheBalance() {
        val redeem = open("500.00")
        redeem.submit(false, "9876543210", "150")
        idleUntil { redeem.isFinishing }
        assertEquals("Redeem request submit successfully .", ShadowToast.getTextOfLatestToast())
        assertEquals(BalanceActivity::class.java.name, shadowOf(redeem).nextStartedActivity.component!!.className)
        // The amount typed as "150" is stored and returned as "150.00".
        assertEquals(listOf("paytm 9876543210 150.00"), redeems())
        // The server balance drops by the redeemed amount: 500.00 minus 150 gives 350.00.
        assertEquals("350.00", rule.balance())
    }

    @Test
    fun payTmChecksTheNumberAmountAndBalance() {
        val redeem = open("500.00")
        assertEquals("Please Enter Valid PayTm Address", redeem.submit(false, "", "150"))
        // A nine-digit number is refused with the same message as an empty one.
        assertEquals("Please Enter Valid PayTm Address", redeem.submit(false, "987654321", "150"))
        assertEquals("Please Enter Valid Amount", redeem.submit(false, "9876543210", ""))
        assertEquals("Please Enter Valid Amount", redeem.submit(false, "9876543210", "."))
        // 500.01 is only one paisa over the 500.00 balance and is caught by the balance check
        // before the minimum check.
        assertEquals("Your enterd amount is grater then to your current balance.", redeem.submit(false, "9876543210", "500.01"))
        assertEquals("You can redeem minimum Rs. 100/-", redeem.submit(false, "9876543210", "99"))
        // With a balance of 99.99, the low-balance message wins even for an amount that would fail
        // the minimum check.
        assertEquals("Your current balance is lessthen 100 .", open("99.99").submit(false, "9876543210", "99"))
        // None of the refused submits above reached the server.
        assertEquals(null, redeems())
        redeem.onBackPressed()
        assertEquals(BalanceActivity::class.java.name, shadowOf(redeem).nextStartedActivity.component!!.className)
    }

    @Test
    fun upiChecksTheAddressAndAmountThenSendsTheRequest() {
        val redeem = open("500.00")
        // Tapping the UPI icon swaps the visible form, so the UPI fields become reachable.
        redeem.findViewById<View>(R.id.imgUPI).performClick()
        assertEquals(View.VISIBLE, redeem.findViewById<View>(R.id.llUPI).visibility)
        assertEquals(View.GONE, redeem.findViewById<View>(R.id.llPayTm).visibility)
        assertEquals("Enter a UPI Address", redeem.submit(true, "", "100"))
        // An address without '@' is refused as not valid, while an empty one gets its own message.
        assertEquals("Enter a Valid UPI Address", redeem.submit(true, "demo.upi", "100"))
        assertEquals("Enter an Amount", redeem.submit(true, "demo@upi", ""))
        assertEquals("Your enterd amount is grater then to your current balance.", redeem.submit(true, "demo@upi", "501"))
        // 99.99 is under the minimum, so with the accepted 100 below, exactly 100 is the lowest
        // amount that goes through.
        assertEquals("You can redeem minimum Rs. 100/-", redeem.submit(true, "demo@upi", "99.99"))
        redeem.submit(true, "demo@upi", "100")
        idleUntil { redeem.isFinishing }
        assertEquals(listOf("upi demo@upi 100.00"), redeems())
        // 500.00 minus 100 gives 400.00.
        assertEquals("400.00", rule.balance())
    }
}
