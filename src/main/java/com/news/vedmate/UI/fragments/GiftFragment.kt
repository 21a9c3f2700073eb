/*
 * Offers a quiz, a rewarded video and a spin wheel on one screen, each reached through an AdMob
 * ad. The quiz and spin taps record their choice in clickFrom and show a loaded interstitial
 * first. When that interstitial closes, its callback reads clickFrom to open the quiz list or
 * SpinWheelActivity, then loads the next interstitial. The rewarded video sets rewardEarned
 * between opening and closing, and only then asks for video points. onViewCreated must build the
 * interstitial before initViews wires the taps that use it.
 */
package com.news.vedmate.UI.fragments

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.news.vedmate.R
import com.news.vedmate.RetrofitProvider.QuizPollManagement
import com.news.vedmate.RetrofitProvider.TranjectionManagement
import com.news.vedmate.UI.SpinWheelActivity
import com.news.vedmate.Utils.AppAlerts
import com.news.vedmate.Utils.AppSharedPreference
import com.news.vedmate.Utils.NetworkHandler
import com.news.vedmate.Utils.view.AVProgressDialog

class GiftFragment : Fragment(), RewardedVideoAdListener {

    private lateinit var mVideoAdd: RewardedVideoAd
    private lateinit var mInterstitialAd: InterstitialAd
    private lateinit var mContext: Context
    /**
     * Set by the quiz and spin taps and read only in onAdClosed; it keeps its last value between
     * taps.
     */
    var clickFrom = ""
    /**
     * True only between onRewarded and the next onRewardedVideoAdClosed, so closing a video before
     * the reward callback earns nothing.
     */
    private var rewardEarned = false

    /**
     * Each time the page becomes visible, the video instance is fetched again and loaded with the
     * fixed unit here, not the "gv" preference used in onCreateView.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            MobileAds.initialize(requireActivity(), "ca-app-pub-0000000000000000~0000000000")
            mVideoAdd = MobileAds.getRewardedVideoAdInstance(requireActivity())
            mVideoAdd.rewardedVideoAdListener = this
            loadRewardsVideoAdv("ca-app-pub-0000000000000000/0000000001")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        MobileAds.initialize(requireActivity(), "ca-app-pub-0000000000000000~0000000000")
        mVideoAdd = MobileAds.getRewardedVideoAdInstance(requireActivity())
        mVideoAdd.rewardedVideoAdListener = this
        loadRewardsVideoAdv(AppSharedPreference(requireContext()).getString("gv"))
        return inflater.inflate(R.layout.fragment_gift_box, container, false)
    }

    private fun loadRewardsVideoAdv(advIdStr: String) {
        mVideoAdd.loadAd(advIdStr, AdRequest.Builder().build())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity, used for the quiz dialog and the spin wheel intent; it is set here,
        // before any tap can use it.
        mContext = activity!!
        // Created and loading before initViews runs, because all three tap listeners read the
        // lateinit mInterstitialAd.
        load_interstitial(requireContext(), "ca-app-pub-0000000000000000/0000000002")
        initViews()
    }

    private fun initViews() {
        (view!!.findViewById(R.id.play_quiz) as ImageView).setOnClickListener {
            clickFrom = "quiz"
            // The quiz list is fetched in onAdClosed after this interstitial is dismissed, or at
            // once when none has loaded.
            if (mInterstitialAd.isLoaded) mInterstitialAd.show() else getQuizList()
        }
        (view!!.findViewById(R.id.watch_video) as ImageView).setOnClickListener {
            // Shows the video loaded most recently, whether in onCreateView, on becoming visible
            // or after the last close.
            mVideoAdd.show()
        }
        (view!!.findViewById(R.id.play_spin) as ImageView).setOnClickListener {
            clickFrom = "spin"
            if (mInterstitialAd.isLoaded) mInterstitialAd.show() else startActivity(Intent(mContext, SpinWheelActivity::class.java))
        }
    }

    /**
     * Offline, only an error alert appears; online, a new progress dialog is shown and passed to
     * QuizPollManagement, whose getQuestionsList is called with "Play" and 0.0.
     */
    private fun getQuizList() {
        if (NetworkHandler(requireContext()).isNetworkAvailable()) {
            val mDialog = Dialog(mContext)
            AVProgressDialog.show(mDialog)
            QuizPollManagement(requireContext(), requireActivity(), mDialog).getQuestionsList("Play", 0.0)
        } else {
            AppAlerts().showAlertMessage(requireContext(), "Error", resources.getString(R.string.networkError))
        }
    }

    private fun load_interstitial(context: Context, interstitialIdStr: String) {
        mInterstitialAd = InterstitialAd(context)
        mInterstitialAd.adUnitId = interstitialIdStr
        mInterstitialAd.adListener = object : AdListener() {
            // Routes by the last tap: "quiz" fetches the list, "spin" opens the wheel, and any
            // other value only reloads.
            override fun onAdClosed() {
                if (clickFrom == "quiz")
                    getQuizList()
                else if (clickFrom == "spin")
                    startActivity(Intent(mContext, SpinWheelActivity::class.java))
                // An interstitial shows once per load, so a new one is requested after every
                // close, ready for the next tap.
                requestNewInterstitial()
            }
        }
        Log.v("Jordan", "Loading interstitial ad")
        requestNewInterstitial()
    }

    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)
    }

    override fun onRewardedVideoAdLeftApplication() {
    }

    override fun onRewardedVideoAdClosed() {
        // A video shows once per load, so the next one is loaded for the next tap.
        loadRewardsVideoAdv(AppSharedPreference(requireContext()).getString("gv"))
        if (!rewardEarned)
            return
        // For example, opening sets false, onRewarded sets true, and this close sees true, clears
        // it and sends one updateVideoPoint, so a later close without a new reward grants nothing.
        rewardEarned = false
        val mDialog = Dialog(requireContext())
        AVProgressDialog.show(mDialog)
        TranjectionManagement(requireContext(), requireActivity(), mDialog).updateVideoPoint()
    }

    override fun onRewardedVideoAdFailedToLoad(p0: Int) {
    }

    override fun onRewardedVideoAdLoaded() {
    }

    override fun onRewardedVideoAdOpened() {
        rewardEarned = false
    }

    override fun onRewardedVideoStarted() {
    }

    override fun onRewarded(p0: RewardItem?) {
        rewardEarned = true
    }

    override fun onRewardedVideoCompleted() {
    }
}
