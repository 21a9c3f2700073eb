/*
 * Counts down quiz time, setting a ProgressBar to the seconds part of the remaining time on each
 * tick and showing an interstitial ad when time runs out. Remaining whole seconds also go to the
 * companion field timeElapsed, which every instance overwrites.
 */
package com.news.vedmate.Utils

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.gms.ads.InterstitialAd

class QuizCountDownTimer : CountDownTimer {

    var mContext: Context
    var mActivity: Activity
    lateinit var timerTxt:TextView
    lateinit var progressBarQuiz: ProgressBar
    lateinit var llQuiz:LinearLayout
    lateinit var rlResult: RelativeLayout
    lateinit var tvResultCenterMsg:TextView
    lateinit var tvResultTopMsg: TextView
    lateinit var mInterstitialAd: InterstitialAd

    /**
     * Sets only context and activity; the lateinit views and ad stay unset, so onTick and onFinish
     * need the other constructor.
     */
    constructor(startTime: Long, interval: Long, context: Context, activity: Activity) : super(startTime, interval) {
        mContext = context
        mActivity = activity

        Log.v("quizdev","ontick------ constrotor")
    }

    constructor(millisInFuture: Long, countDownInterval: Long,mContext: Context, mActivity: Activity, progressBarQuiz: ProgressBar,llQuiz: LinearLayout,rlResult: RelativeLayout, tvResultTopMsg: TextView ,tvResultCenterMsg: TextView,mInterstitialAd: InterstitialAd) : super(millisInFuture, countDownInterval){
        this.mContext = mContext
        this.mActivity = mActivity
        this.progressBarQuiz = progressBarQuiz
        this.llQuiz = llQuiz
        this.rlResult = rlResult
        this.tvResultCenterMsg = tvResultCenterMsg
        this.tvResultTopMsg = tvResultTopMsg
        this.mInterstitialAd = mInterstitialAd
    }

    /**
     * Shows the ad only if it has finished loading; otherwise the timer ends without any visible
     * effect.
     */
    override fun onFinish() {
        if(mInterstitialAd.isLoaded)
            mInterstitialAd.show()

    }

    companion object {
        /**
         * Remaining whole seconds from the latest tick of any instance.
         */
        var timeElapsed=0L
    }

    override fun onTick(millisUntilFinished: Long) {
        Log.v("quizdev","ontick-----cvbfbhfghfgh-")
         timeElapsed = millisUntilFinished / 1000
        // Example: 83500 ms left gives 83 s, and 83 % 60 = 23, formatted as "23", so progress
        // becomes 23.
        val curSecond = String.format("%02d", timeElapsed % 60)

        // progress shows the seconds part of the remaining time
        progressBarQuiz.progress=("  $curSecond".trim().toInt())
    }
}
