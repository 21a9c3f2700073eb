/*
 * Hosts the main screen with a five-button bottom bar: four buttons swap a fragment into one
 * frame, and the fifth starts a poll-list fetch. The "from" intent extra picks the starting tab.
 * Four boolean flags record the selected tab so that a repeat tap does nothing, and btmNavAction
 * both restyles the icons and opens the fragment. An interstitial ad is loaded at creation; when
 * it closes, the tab stored in clickFrom is replayed and another ad is requested. The toolbar menu
 * opens notifications, or logs out by clearing stored preferences and returning to sign-in.
 */
package com.news.vedmate

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.news.vedmate.RetrofitProvider.QuizPollManagement
import com.news.vedmate.UI.NotificationActivity
import com.news.vedmate.UI.SignInActivity
import com.news.vedmate.UI.fragments.GiftFragment
import com.news.vedmate.UI.fragments.HomeFragment
import com.news.vedmate.UI.fragments.NetworkFragment
import com.news.vedmate.UI.fragments.SettingsFragment
import com.news.vedmate.Utils.AppAlerts
import com.news.vedmate.Utils.AppSharedPreference
import com.news.vedmate.Utils.NetworkHandler
import com.news.vedmate.Utils.view.AVProgressDialog
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity(), View.OnClickListener {

    // Once a tab has been chosen, only one of these four flags is true; each branch of
    // btmNavAction checks its own flag to skip reselecting the current tab.
    private var isHomeClicked = false
    private var isGiftBoxClicked = false
    private var isNetworkClicked = false
    private var isSettingsClicked = false
    // Assigned in load_interstitial during onCreate; requestNewInterstitial needs it assigned
    // first, otherwise reading it throws UninitializedPropertyAccessException.
    private lateinit var mInterstitialAd: InterstitialAd
    // Last non-Home button tapped, replayed by onAdClosed; while still empty it matches no branch
    // in btmNavAction, so an ad closing before any tap changes nothing.
    var clickFrom: String = ""
    // Value of the "from" extra, also passed to HomeFragment.
    var from: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setStatusBar()

        // Runs before initView so that mInterstitialAd is assigned during creation.
        load_interstitial(this, "ca-app-pub-3940256099942544/1033173712")
        initView()
    }

    private fun setStatusBar() {
        // The window status-bar calls below need API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val w = window
            val dGradient = getResources().getDrawable(R.drawable.toolbar_gradient_bg)
            // This flag lets the window draw the status bar, so the transparent colour shows the
            // gradient window background behind it.
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            w.setStatusBarColor(getResources().getColor(android.R.color.transparent))
            w.setBackgroundDrawable(dGradient);
        }

        val toolbar: Toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Set after setSupportActionBar so the title appears on the toolbar.
        title = resources.getString(R.string.app_name)
    }

    private fun initView() {
        // A missing extra becomes "", which falls through to Home; the match is case-sensitive, so
        // "gift" opens Gift but "Gift" opens Home.
        from = intent.getStringExtra("from") ?: ""
        if (from == "network") {
            btmNavAction("Network")
        } else if (from == "gift") {
            btmNavAction("Gift")
        } else {
            btmNavAction("Home")
        }

        // Home does not update clickFrom, so an ad closing later replays the previous non-Home
        // button instead.
        btm_nav_home.setOnClickListener {
            btmNavAction("Home")
        }
        btm_nav_gift.setOnClickListener {
            clickFrom = "Gift"
            btmNavAction(clickFrom)
        }
        btm_nav_my_network.setOnClickListener {
            clickFrom = "Network"
            btmNavAction(clickFrom)
        }
        btm_nav_settings.setOnClickListener {
            clickFrom = "Settings"
            btmNavAction(clickFrom)
        }
        // Poll leaves the tab flags and icons unchanged, so the current tab stays highlighted.
        btm_nav_poll.setOnClickListener {
            clickFrom = "Poll"
            btmNavAction(clickFrom)
        }
    }

    override fun onClick(p0: View?) {
    }

    // Unknown or empty strings match no branch and do nothing.
    private fun btmNavAction(type: String) {
        when (type) {
            "Home" -> {
                // Each tab branch sets its own flag, clears the others, highlights its icon and
                // label in colorPrimaryDark, greys the rest and swaps the fragment; tapping Gift
                // twice replaces the fragment once, because the second tap finds isGiftBoxClicked
                // already true.
                if (!isHomeClicked) {
                    isHomeClicked = true
                    isGiftBoxClicked = false
                    isNetworkClicked = false
                    isSettingsClicked = false
                    ivHome.setImageDrawable(resources.getDrawable(R.drawable.icf_home_clicked))
                    tvHome.setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    ivGift.setImageDrawable(resources.getDrawable(R.drawable.icf_gift_box))
                    tvGift.setTextColor(resources.getColor(R.color.textSecondary))
                    ivNetwork.setImageDrawable(resources.getDrawable(R.drawable.icf_network))
                    tvNetwork.setTextColor(resources.getColor(R.color.textSecondary))
                    ivSettings.setImageDrawable(resources.getDrawable(R.drawable.icf_settings))
                    tvSettings.setTextColor(resources.getColor(R.color.textSecondary))
                    openFragment(HomeFragment(from))
                }
            }
            "Gift" -> {
                if (!isGiftBoxClicked) {
                    isHomeClicked = false
                    isGiftBoxClicked = true
                    isNetworkClicked = false
                    isSettingsClicked = false
                    ivHome.setImageDrawable(resources.getDrawable(R.drawable.icf_home))
                    tvHome.setTextColor(resources.getColor(R.color.textSecondary))
                    ivGift.setImageDrawable(resources.getDrawable(R.drawable.icf_gift_box_clicked))
                    tvGift.setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    ivNetwork.setImageDrawable(resources.getDrawable(R.drawable.icf_network))
                    tvNetwork.setTextColor(resources.getColor(R.color.textSecondary))
                    ivSettings.setImageDrawable(resources.getDrawable(R.drawable.icf_settings))
                    tvSettings.setTextColor(resources.getColor(R.color.textSecondary))
                    openFragment(GiftFragment())
                }
            }
            "Network" -> {
                if (!isNetworkClicked) {
                    isHomeClicked = false
                    isGiftBoxClicked = false
                    isNetworkClicked = true
                    isSettingsClicked = false
                    ivHome.setImageDrawable(resources.getDrawable(R.drawable.icf_home))
                    tvHome.setTextColor(resources.getColor(R.color.textSecondary))
                    ivGift.setImageDrawable(resources.getDrawable(R.drawable.icf_gift_box))
                    tvGift.setTextColor(resources.getColor(R.color.textSecondary))
                    ivNetwork.setImageDrawable(resources.getDrawable(R.drawable.icf_network_clicked))
                    tvNetwork.setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    ivSettings.setImageDrawable(resources.getDrawable(R.drawable.icf_settings))
                    tvSettings.setTextColor(resources.getColor(R.color.textSecondary))
                    openFragment(NetworkFragment())
                }
            }
            "Settings" -> {
                if (!isSettingsClicked) {
                    isHomeClicked = false
                    isGiftBoxClicked = false
                    isNetworkClicked = false
                    isSettingsClicked = true
                    ivHome.setImageDrawable(resources.getDrawable(R.drawable.icf_home))
                    tvHome.setTextColor(resources.getColor(R.color.textSecondary))
                    ivGift.setImageDrawable(resources.getDrawable(R.drawable.icf_gift_box))
                    tvGift.setTextColor(resources.getColor(R.color.textSecondary))
                    ivNetwork.setImageDrawable(resources.getDrawable(R.drawable.icf_network))
                    tvNetwork.setTextColor(resources.getColor(R.color.textSecondary))
                    ivSettings.setImageDrawable(resources.getDrawable(R.drawable.icf_settings_clicked))
                    tvSettings.setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    openFragment(SettingsFragment())
                }
            }
            "Poll" -> {
                // No flag guards this branch, so every Poll tap starts a new fetch.
                getPollList()
            }
        }
    }

    private fun getPollList() {
        // Without a connection only an alert is shown and no dialog is created.
        if (NetworkHandler(this).isNetworkAvailable()) {
            val mDialog = Dialog(this)
            // The dialog is shown here and handed to QuizPollManagement along with this activity.
            AVProgressDialog.show(mDialog)
            QuizPollManagement(this, this, mDialog).getAllPollList("Play")
        } else {
            AppAlerts().showAlertMessage(
                this,
                "Error",
                resources.getString(R.string.networkError)
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // A null item matches neither branch.
        when (item?.itemId) {
            R.id.action_notification -> {
                startActivity(Intent(this, NotificationActivity::class.java))
            }
            R.id.action_logout -> {
                val appSharedPreference = AppSharedPreference(this)
                // Preferences are cleared before sign-in starts, and finish removes this screen so
                // Back does not return to it.
                appSharedPreference.DeleteSharedPreference()
                startActivity(Intent(this, SignInActivity::class.java))
                finish()
            }
        }
        // Returns the superclass result even when a branch above handled the item.
        return super.onOptionsItemSelected(item)
    }

    private fun openFragment(fragment: Fragment) {
        // replace removes whatever fragment occupies frame_layout, and since nothing is added to
        // the back stack, Back leaves the activity rather than stepping through tabs; commit is
        // scheduled, not run immediately.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame_layout, fragment)
        transaction.commit()
    }

    private fun load_interstitial(context: Context, interstitialIdStr: String) {
        mInterstitialAd = InterstitialAd(context)
        mInterstitialAd.setAdUnitId(interstitialIdStr)
        // The listener is attached once; after each close it replays clickFrom and then loads a
        // fresh ad, because a loaded interstitial can be shown only once.
        mInterstitialAd.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                Log.v("dip", clickFrom);
                btmNavAction(clickFrom)
                requestNewInterstitial()
            }
        })
        Log.v("AdDebug", "Loading interstitial ad")
        requestNewInterstitial()
    }

    private fun requestNewInterstitial() {
        // A new request is built on every call, both at startup and after each close.
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)
    }
}
