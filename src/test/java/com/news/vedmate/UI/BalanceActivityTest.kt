/*
 * Runs BalanceActivity for the demo user after a redeem of 100 is posted straight to the server.
 * It checks the balance, the transaction and redeem lists on the two pager tabs, the redeem card,
 * and back navigation. Each list is filled by its own server reply, so each check waits on the
 * main looper first.
 */
package com.news.vedmate.UI

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.news.vedmate.MainActivity
import com.news.vedmate.R
import com.news.vedmate.ServerRule
import com.news.vedmate.idleUntil
import com.news.vedmate.post
import com.news.vedmate.signInDemo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BalanceActivityTest {
    @get:Rule val rule = ServerRule()

    @Test
    fun showsTheBalanceTransactionsAndRedeemsAndTheRedeemCardOpensRedeem() {
        signInDemo()
        // The 100 redeem is posted before the screen opens. Against the demo user's 500.00 bonus
        // it leaves 400.00, and it adds one row to each list.
        rule.post("redeem.php", "Uid" to 1, "Amount" to 100, "Account_Number" to "9876543210", "Type" to "paytm")
        val balance = Robolectric.buildActivity(BalanceActivity::class.java).setup().get()
        val pager = balance.findViewById<ViewPager>(R.id.pager)
        // Page p's list lives inside the pager's child at index p and is looked up again on every
        // call.
        val rows = { page: Int -> (pager.getChildAt(page) as View).findViewById<RecyclerView>(R.id.rvTranjection) }
        // The balance reply and the transaction reply arrive separately, so the wait needs both: a
        // non-empty balance and two rows.
        idleUntil { balance.findViewById<TextView>(R.id.balance).text.isNotEmpty() && rows(0).childCount == 2 }
        assertEquals("400.00", balance.findViewById<TextView>(R.id.balance).text.toString())
        val row = { page: Int, i: Int, id: Int -> rows(page).getChildAt(i).findViewById<TextView>(id).text.toString() }
        // The transaction page lists the redeem first, shown negative as -100.00, then the 500.00
        // bonus.
        assertEquals(listOf("Redeem", "-100.00", "Bonus", "500.00"), listOf(row(0, 0, R.id.user_name), row(0, 0, R.id.tvAmount), row(0, 1, R.id.user_name), row(0, 1, R.id.tvAmount)))
        val tabs = balance.findViewById<TabLayout>(R.id.tab)
        assertEquals(listOf("Transaction", "Redeem"), (0..1).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(1)!!.select()
        // The redeem page fills only after its own reply, hence a second wait.
        idleUntil { rows(1).childCount == 1 }
        // A redeem row shows the payment type followed by its status, and its amount without a
        // sign.
        assertEquals("paytm Pending", row(1, 0, R.id.user_name))
        assertEquals("100.00", row(1, 0, R.id.tvAmount))
        balance.findViewById<View>(R.id.cardRedeem).performClick()
        val redeem = shadowOf(balance).nextStartedActivity
        assertEquals(RedeemActivity::class.java.name, redeem.component!!.className)
        // The card passes the shown balance on as a string extra.
        assertEquals("400.00", redeem.getStringExtra("balance"))
        balance.onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(balance).nextStartedActivity.component!!.className)
    }
}
