/*
 * Talks to the quiz and poll backend through Retrofit and turns each asynchronous reply into a UI
 * change: starting an activity, filling a result panel, or showing an alert. Each public method
 * creates a fresh QuizPollManagementInterface from ApiClient, enqueues one call, and hides the
 * shared progress dialog first thing in both callbacks, so callers are expected to show that
 * dialog before calling. Replies are checked in two steps, HTTP success and then the body's status
 * flag, with the body's msg or the HTTP message shown as an error otherwise. updateOptionPollCount
 * reads its request fields from requestDataMap, so it needs the four-argument constructor.
 */
package com.news.vedmate.RetrofitProvider

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.news.vedmate.MainActivity
import com.news.vedmate.Model.GetAllPollListResponceModel
import com.news.vedmate.Model.GetQuestionsListResponceModel
import com.news.vedmate.Model.UpdatePollOptionCountResponceModel
import com.news.vedmate.RetrofitProvider.Interface.QuizPollManagementInterface
import com.news.vedmate.UI.PollActivity
import com.news.vedmate.UI.QuizActivity
import com.news.vedmate.Utils.AppAlerts
import com.news.vedmate.Utils.AppSharedPreference
import com.news.vedmate.Utils.view.AVProgressDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the context, the activity to navigate from, the progress dialog to hide, and optional
 * request fields; the secondary constructor supplies an empty map, which suits the methods that do
 * not read requestDataMap.
 */
class QuizPollManagement(mContext: Context, mActivity: Activity, mProgressDialog: Dialog, requestDataMap: HashMap<String,String>){

    var mContext=mContext
    var mActivity=mActivity
    var mProgressDialog=mProgressDialog
    /**
     * Reassigned at the start of every request method, so it stays null only until the first call.
     */
    var requestInterface: QuizPollManagementInterface?=null
    var requestDataMap=HashMap<String,String>()

    init {
        // Replaces the empty map from the property initializer with the one passed in.
        this.requestDataMap=requestDataMap
    }
    constructor(mContext: Context, mActivity: Activity, mProgressDialog: Dialog): this(mContext,mActivity,mProgressDialog,HashMap<String,String>())

    /**
     * Sends the stored user id, today's date as dd-MM-yyyy and the from value; with "Play" it
     * opens PollActivity carrying the poll list, and with any other value it opens MainActivity
     * with from set to "news", finishing the current activity in both cases.
     */
    fun getAllPollList(from : String){
        // If formatting fails, the date stays empty and the request still goes out with an empty
        // date field.
        var currentDate=""
        try{
            val sdf = SimpleDateFormat("dd-MM-yyyy")
            val c = Calendar.getInstance()
            currentDate=sdf.format(c.time)
        }catch (e:Exception){
            Log.v("dip", "date error :"+e.message)
        }
        var appSharedPreference= AppSharedPreference(mContext)
        // The user id comes from shared preferences under the key "id".
        var uId=appSharedPreference.getString("id")
        requestInterface= ApiClient.getClient().create(QuizPollManagementInterface::class.java)
        requestInterface!!.getAllPollList(uId,currentDate,from).enqueue(object : Callback<GetAllPollListResponceModel> {
            override fun onFailure(call: Call<GetAllPollListResponceModel>?, t: Throwable?) {
                AVProgressDialog.hide(mProgressDialog)
                var appAlert= AppAlerts()
                // Uses the throwable's message when present, otherwise its toString.
                appAlert.showAlertMessage(mContext,"Error", t!!.message ?: t.toString())
            }

            override fun onResponse(call: Call<GetAllPollListResponceModel>?, response: Response<GetAllPollListResponceModel>?) {
                AVProgressDialog.hide(mProgressDialog)
                if(response!!.isSuccessful){
                    if(response.body()!!.status){
                        // The comparison is case-sensitive, so "play" takes the MainActivity
                        // branch.
                        if(from.equals("Play")) {
                            var pollList= response.body()!!.poll
                            mActivity.startActivity(
                                Intent(mContext, PollActivity::class.java)
                                    .putExtra("poll", pollList)
                            )
                            mActivity.finish()
                        }else{

                            mActivity.startActivity(
                                Intent(mContext, MainActivity::class.java)
                                    .putExtra("from", "news")
                            )
                            mActivity.finish()
                        }
                    }else{
                        var appAlert= AppAlerts()
                        appAlert.showAlertMessage(mContext,"Error", response.body()!!.msg)
                    }
                }else{
                    var appAlert= AppAlerts()
                    appAlert.showAlertMessage(mContext,"Error", response.message())
                }
            }
        })
    }

    /**
     * Sends option1, option2, option3, pollId and uId from requestDataMap; a missing key throws at
     * the !! before any request is made. On success it hides the question layout, shows the result
     * layout, and fills it from pollDetail and the returned PollCount; only the first two options
     * are displayed although three values are sent.
     */
    fun updateOptionPollCount(llQuestion:LinearLayout,llResult:LinearLayout,tvResultQuestion:TextView,tvResultOptionOne:TextView,tvResultOptionTwo:TextView,pollDetail: GetAllPollListResponceModel.PollList,tvPercentOne:TextView,tvPercentTwo:TextView,pBOptionOne:ProgressBar,pBOptionTwo:ProgressBar){

        requestInterface= ApiClient.getClient().create(QuizPollManagementInterface::class.java)

        requestInterface!!.updatePollOptionCount(requestDataMap.get("option1")!!,requestDataMap.get("option2")!!,requestDataMap.get("option3")!!,requestDataMap.get("pollId")!!,requestDataMap.get("uId")!!).enqueue(object : Callback<UpdatePollOptionCountResponceModel> {
            override fun onFailure(call: Call<UpdatePollOptionCountResponceModel>?, t: Throwable?) {
                AVProgressDialog.hide(mProgressDialog)
                var appAlert= AppAlerts()
                appAlert.showAlertMessage(mContext,"Error", t!!.message ?: t.toString())
            }

            override fun onResponse(call: Call<UpdatePollOptionCountResponceModel>?, response: Response<UpdatePollOptionCountResponceModel>?) {
                AVProgressDialog.hide(mProgressDialog)
                if(response!!.isSuccessful){
                    if(response.body()!!.status) {
                        llQuestion.visibility= View.GONE
                        llResult.visibility=View.VISIBLE
                        var count=response.body()!!.PollCount
                        tvResultQuestion.text=pollDetail.Que
                        tvResultOptionOne.text=pollDetail.Option1
                        tvResultOptionTwo.text=pollDetail.Option2
                        // Server counts are shown directly as percentages and also used as
                        // progress values, so an Option1_Count of 60 shows "60%" and fills 60 of a
                        // bar with the default maximum of 100.
                        tvPercentOne.text=count!!.Option1_Count.toString()+"%"
                        tvPercentTwo.text=count.Option2_Count.toString()+"%"
                        pBOptionOne.progress=count.Option1_Count
                        pBOptionTwo.progress=count.Option2_Count
                    }else{
                        var appAlert= AppAlerts()
                        appAlert.showAlertMessage(mContext,"Error", response.body()!!.msg)
                    }
                }else{
                    var appAlert= AppAlerts()
                    appAlert.showAlertMessage(mContext,"Error", response.message())
                }
            }
        })
    }

    /**
     * Sends user id, today's date, the current epoch milliseconds, type and score as text (12.0
     * becomes "12.0"); with type "Play" it decides whether a quiz may start, and with any other
     * type it only reports the point update.
     */
    fun getQuestionsList(type : String, score : Double){
        requestInterface= ApiClient.getClient().create(QuizPollManagementInterface::class.java)
        var currentDate=""
        var currentTime=""
        try{
            val sdf = SimpleDateFormat("dd-MM-yyyy")
            val c = Calendar.getInstance()
            currentDate=sdf.format(c.time)
            // Epoch milliseconds are sent so the server can store a last-play time, which later
            // replies return as Time.
            currentTime=System.currentTimeMillis().toString()
        }catch (e:Exception){
            Log.v("dip", "date error :"+e.message)

        }
        var appSharedPreference= AppSharedPreference(mContext)
        var uId=appSharedPreference.getString("id")
        requestInterface!!.getQuestions(uId,currentDate,currentTime,type,score.toString()).enqueue(object : Callback<GetQuestionsListResponceModel> {
            override fun onFailure(call: Call<GetQuestionsListResponceModel>?, t: Throwable?) {
                AVProgressDialog.hide(mProgressDialog)
                var appAlert= AppAlerts()
                appAlert.showAlertMessage(mContext,"Error", t!!.message ?: t.toString())
            }

            override fun onResponse(call: Call<GetQuestionsListResponceModel>?, response: Response<GetQuestionsListResponceModel>?) {
                AVProgressDialog.hide(mProgressDialog)
                if(response!!.isSuccessful){
                    if(response.body()!!.status){
                        if(type.equals("Play")){
                            // A server date different from today counts as the first play of the
                            // day and opens the quiz with no limit checks; on the same date, a
                            // count of 5 or more blocks play, and otherwise a two-hour cooldown
                            // applies.
                            if(response.body()!!.Date!=currentDate){
                                var quizList= response.body()!!.Quiz
                                // Unlike the poll flow, the current activity is not finished, so
                                // returning from QuizActivity lands back here.
                                mActivity.startActivity(
                                    Intent(mContext, QuizActivity::class.java)
                                        .putExtra("quiz", quizList)
                                        .putExtra("point", response.body()!!.Point)
                                )
                            }else if(response.body()!!.Count.toInt()>=5){
                                var appAlert= AppAlerts()
                                appAlert.showAlertMessage(mContext,"Info", "You can play quiz 5 time in a day.")
                            }else{
                                Log.v("dip","inside time condition")

                                // Time is parsed as epoch milliseconds and compared with the
                                // device clock; a non-numeric value makes toLong throw.
                                var quizPreviousTime = response.body()!!.Time.toLong()

                                var difference = System.currentTimeMillis() - quizPreviousTime
                                // 2 × 60 × 60 × 1000 = 7,200,000 ms.
                                var waitingTime = 2*60*60*1000 // 2 hour in milliseconds
                                if (difference < waitingTime) {
                                    // Example: last play 90 minutes ago gives difference
                                    // 5,400,000, remaining 1,800,000, divided by 60,000 is 30
                                    // minutes; the integer division truncates, so 29.5 minutes
                                    // left shows 29.
                                    var waitingTime2Display = waitingTime - difference
                                    waitingTime2Display /= (60 * 1000)
                                    var appAlert= AppAlerts()
                                    appAlert.showAlertMessage(mContext,"Info", "You can play Quiz again after $waitingTime2Display Minutes.")
                                } else {
                                    var quizList= response.body()!!.Quiz
                                    mActivity.startActivity(
                                        Intent(mContext, QuizActivity::class.java)
                                            .putExtra("quiz", quizList)
                                            .putExtra("point", response.body()!!.Point)
                                    )
                                }
                            }

                        }else {
                            // Every non-"Play" type is treated as a score submission and reported
                            // as a success.
                            var appAlert= AppAlerts()
                            appAlert.showAlertMessage(mContext,"Info", "Point Updated Successfully")
                        }
                    }else{
                        var appAlert= AppAlerts()
                        appAlert.showAlertMessage(mContext,"Error", response.body()!!.msg)
                    }
                }else{
                    var appAlert= AppAlerts()
                    appAlert.showAlertMessage(mContext,"Error", response.message())
                }
            }
        })
    }


}
