/*
 * Counts down while a news item is shown, moving a progress bar on each tick. When it ends, it
 * hides the progress layout and calls NewsManagement.updateNewsPoint with the news id and
 * "afterView". The seven-argument constructor supplies everything that onTick and onFinish read.
 * The four-argument one sets only the context and activity, so progressBarNews, rlProgress and
 * newsId must be assigned before the timer starts. Every instance writes the same companion
 * timeElapsed.
 */
package com.news.vedmate.Utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.news.vedmate.RetrofitProvider.NewsManagement

class NewsCountDownTimer : CountDownTimer {
    var mContext: Context
    var mActivity: Activity
    lateinit var progressBarNews: ProgressBar
    lateinit var rlProgress: RelativeLayout
    lateinit var newsId: String

    constructor(startTime: Long, interval: Long, context: Context, activity: Activity) : super(startTime, interval)
    {
        mContext = context
        mActivity = activity

        Log.v("timerdebug","ontick------ constrotor")
    }

    constructor(
        millisInFuture: Long,
        countDownInterval: Long,
        mContext: Context,
        mActivity: Activity,
        progressBarNews: ProgressBar,
        rlProgress: RelativeLayout,
        newsId: String
    ) : super(millisInFuture, countDownInterval) {
        this.mContext = mContext
        this.mActivity = mActivity
        this.progressBarNews = progressBarNews
        this.rlProgress = rlProgress
        this.newsId = newsId
    }

    override fun onFinish() {
        rlProgress.visibility=View.GONE

        val Myprogress = Dialog(mContext)
        //apiCall for updating point----------------------------
        val mNewsManagement = NewsManagement(mContext, mActivity, Myprogress)
        mNewsManagement.updateNewsPoint(newsId, "afterView")
    }

    override fun onTick(millisUntilFinished: Long) {
        Log.v("timerdebug","ontick-----cvbfbhfghfgh-")
        // Whole seconds left, kept in the companion object, so the latest tick of any timer
        // overwrites it.
        timeElapsed = millisUntilFinished / 1000
        var seconds=String.format("%02d", timeElapsed % 60)
        seconds="  "+seconds
        // Formatting, padding and trimming give back timeElapsed % 60; for example, 75000 ms left
        // gives 75, then 15, so the bar shows 15.
        val finalTime=seconds.trim().toInt()
        progressBarNews.progress=finalTime
    }

    companion object {

        var timeElapsed: Long = 0
    }


}
