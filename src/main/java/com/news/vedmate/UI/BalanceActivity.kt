/*
 * Shows the balance screen. onCreate styles the status bar and toolbar, then initMainView starts a
 * balance fetch and builds a two-tab pager with the transaction and redeem fragments. getBalance
 * shows a progress dialog and hands it, with the balance TextView, to TranjectionManagement. The
 * redeem card forwards whatever that TextView currently shows.
 */
package com.news.vedmate.UI

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.news.vedmate.MainActivity
import com.news.vedmate.R
import com.news.vedmate.RetrofitProvider.TranjectionManagement
import com.news.vedmate.UI.fragments.RedeemFragment
import com.news.vedmate.UI.fragments.TrannjectionFragment
import com.news.vedmate.Utils.view.AVProgressDialog
import com.news.vedmate.adapter.MyBalanceTabPagerAdapter

class BalanceActivity : AppCompatActivity() {


    /**
     * This is set in onCreate before any other method runs. It is lateinit, so reading it earlier
     * throws.
     */
    private lateinit var mContext: Context
    private var currentBalance: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_balance)
        // This must come before initMainView, because getBalance builds its Dialog and
        // TranjectionManagement from mContext.
        mContext = this
        setStatusBar()
        initMainView()
    }

    private fun setStatusBar() {
        // The transparent status bar and window gradient apply only on API 21 and above. Older
        // devices still get the toolbar set up below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = this.window
            val background = this.resources.getDrawable(R.drawable.toolbar_gradient_bg)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(android.R.color.transparent)
            window.setBackgroundDrawable(background)
        }
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        this.title = resources.getString(R.string.app_name)
    }

    private fun initMainView() {
        getBalance()
        if (findViewById<View>(R.id.pager) != null) {
            val fragmentManager = supportFragmentManager
            val adapter = MyBalanceTabPagerAdapter(fragmentManager)
            adapter.addFragment(TrannjectionFragment(), "Transaction")
            adapter.addFragment(RedeemFragment(), "Redeem")
            val viewPager = findViewById<ViewPager>(R.id.pager)
            viewPager.adapter = adapter
            val tabLayout = findViewById<TabLayout>(R.id.tab)
            tabLayout.setupWithViewPager(findViewById<ViewPager>(R.id.pager))
            findViewById<TabLayout>(R.id.tab).tabMode = TabLayout.MODE_FIXED
        }
        // Both margins are 50, so the first, middle and last tabs all get 50 px at the start and
        // 50 px at the end.
        wrapTabIndicatorToTitle(findViewById<TabLayout>(R.id.tab), 50, 50)

        // The "balance" extra is the TextView's text at click time, so it may still be unset if
        // the fetch has not finished.
        findViewById<CardView>(R.id.cardRedeem).setOnClickListener {
            startActivity(
                Intent(mContext, RedeemActivity::class.java).putExtra(
                    "balance",
                    findViewById<TextView>(R.id.balance).text.toString()
                )
            )
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Removes each tab's minimum width and horizontal padding so that its width follows its title,
     * then sets margins. The first tab gets the external start and internal end, the last tab gets
     * internal start and external end, and middle tabs get internal on both sides. For example,
     * with two tabs and margins 10 and 4, tab 0 gets 10/4 and tab 1 gets 4/10. If child 0 is not a
     * ViewGroup, nothing changes.
     */
    fun wrapTabIndicatorToTitle(tabLayout: TabLayout, externalMargin: Int, internalMargin: Int) {
        val tabStrip = tabLayout.getChildAt(0)
        if (tabStrip is ViewGroup) {
            val tabStripGroup = tabStrip
            val childCount = tabStripGroup.childCount
            for (i in 0 until childCount) {
                val tabView = tabStripGroup.getChildAt(i)
                tabView.minimumWidth = 0
                tabView.setPadding(0, tabView.paddingTop, 0, tabView.paddingBottom)
                if (tabView.layoutParams is ViewGroup.MarginLayoutParams) {
                    val layoutParams =
                        tabView.layoutParams as ViewGroup.MarginLayoutParams
                    if (i == 0) {
                        // left
                        settingMargin(layoutParams, externalMargin, internalMargin)
                    } else if (i == childCount - 1) {
                        // right
                        settingMargin(layoutParams, internalMargin, externalMargin)
                    } else {
                        // internal
                        settingMargin(layoutParams, internalMargin, internalMargin)
                    }
                }
            }
            // The new margins take effect only after a relayout, so this request is needed after
            // the loop.
            tabLayout.requestLayout()
        }
    }

    private fun settingMargin(
        layoutParams: ViewGroup.MarginLayoutParams,
        start: Int,
        end: Int
    ) {
        // From API 17, both the start/end and left/right pairs are set, so the margins hold
        // whichever pair the layout resolves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.marginStart = start
            layoutParams.marginEnd = end
            layoutParams.leftMargin = start
            layoutParams.rightMargin = end
        } else {
            layoutParams.leftMargin = start
            layoutParams.rightMargin = end
        }
    }

    override fun onBackPressed() {
        // Back opens MainActivity with from=network instead of returning to the previous screen.
        startActivity(Intent(this, MainActivity::class.java).putExtra("from", "network"))
        finish()
    }

    private fun getBalance() {
        // The dialog is shown before the request starts. This method keeps no reference to it, so
        // afterwards only TranjectionManagement holds the dialog.
        val dialog = Dialog(mContext)
        AVProgressDialog.show(dialog)
        val tranjectionManagement =
            TranjectionManagement(mContext, this, dialog)
        tranjectionManagement.getCurrentBalance(findViewById<TextView>(R.id.balance))
    }
}
