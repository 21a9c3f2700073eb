/*
 * Reports a news point update to the server and, when the update happens before viewing, loads the
 * article and opens its detail screen. updateNewsPoint sends the stored user id, the news id and
 * the origin tag, then on a true status either chains into getNewsById with the server's Count or
 * shows a toast. getNewsById hides the progress dialog before it does anything else, then starts
 * NewsDetailActivity and finishes the calling activity, or shows an alert. Every non-successful
 * response and every network failure in both methods hides the dialog; all of them except a false
 * status in updateNewsPoint also show an alert.
 */
package com.news.vedmate.RetrofitProvider

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.dorleren.brainiton.Model.CommonResponceModel
import com.news.vedmate.Model.GetNewsResponceModel
import com.news.vedmate.RetrofitProvider.Interface.NewsManagementInterface
import com.news.vedmate.UI.NewsDetailActivity
import com.news.vedmate.Utils.AppAlerts
import com.news.vedmate.Utils.AppSharedPreference
import com.news.vedmate.Utils.view.AVProgressDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Issues news API calls and acts on the given activity; mProgressDialog stays open only while
 * getNewsById follows updateNewsPoint.
 */
class NewsManagement(
    var mContext: Context,
    var mActivity: Activity,
    var mProgressDialog: Dialog,
    private var requestDataMap: HashMap<String, String>
) {
    /**
     * A new instance is created from the shared client on each call, so this holds whichever
     * interface the last call built.
     */
    private var requestInterface: NewsManagementInterface? = null

    /**
     * Supplies an empty requestDataMap for callers that pass no request data.
     */
    constructor(mContext: Context, mActivity: Activity, mProgressDialog: Dialog) : this(
        mContext, mActivity, mProgressDialog, HashMap()
    ) {
    }

    /*-------------Update News Point---------------*/

    fun updateNewsPoint(newsId: String, from: String) {
        // The user id is read from AppSharedPreference under the key "id".
        val userId = AppSharedPreference(mContext).getString("id")
        requestInterface = ApiClient.getClient().create(NewsManagementInterface::class.java)

        requestInterface!!.updateNewsPoint(
            userId,
            newsId,
            from
        )
            .enqueue(object : Callback<CommonResponceModel> {
                override fun onResponse(
                    call: Call<CommonResponceModel>?,
                    response: Response<CommonResponceModel>?
                ) {
                    if (response!!.isSuccessful) {
                        // A successful HTTP response whose status is false only closes the progress
                        // dialog, without any message.
                        if (response.body()!!.status) {
                            // Only the "beforeView" origin leads on to fetching and opening the
                            // article; any other from value just confirms with a toast and leaves
                            // the progress dialog as it is.
                            if (from.equals("beforeView")) {
                                // The update response's Count is passed on and reaches the detail
                                // screen as the "count" extra.
                                getNewsById(newsId, response.body()!!.Count)
                            } else {
                                Toast.makeText(
                                    mContext,
                                    "Point updated successfully !", Toast.LENGTH_LONG
                                ).show()
                            }
                        } else {
                            AVProgressDialog.hide(mProgressDialog)
                        }
                    } else {
                        AVProgressDialog.hide(mProgressDialog)
                        // response.message() is the HTTP reason phrase, not the msg field of a
                        // body.
                        AppAlerts().showAlertMessage(mContext, "Info", response.message())
                    }
                }

                override fun onFailure(call: Call<CommonResponceModel>?, t: Throwable?) {
                    AVProgressDialog.hide(mProgressDialog)
                    // Uses the throwable's toString when its message is null, so the alert never
                    // gets a null text.
                    AppAlerts().showAlertMessage(mContext, "Error", t!!.message ?: t.toString())
                }
            })
    }

    /*--------------------------------Get News By ID----------------------------------*/
    fun getNewsById(newsId: String, count: Int) {
        requestInterface = ApiClient.getClient().create(NewsManagementInterface::class.java)
        requestInterface!!.getNewsById(newsId)
            .enqueue(object : Callback<GetNewsResponceModel.AllNewsList> {
                override fun onResponse(
                    call: Call<GetNewsResponceModel.AllNewsList>?,
                    response: Response<GetNewsResponceModel.AllNewsList>?
                ) {
                    // Hiding before branching closes the dialog on every response outcome,
                    // including before the activity finishes.
                    AVProgressDialog.hide(mProgressDialog)
                    if (response!!.isSuccessful) {
                        if (response.body()!!.status) {
                            // The whole AllNewsList body is passed as "newsData", so it must be
                            // Serializable or Parcelable for putExtra to accept it.
                            mActivity.startActivity(
                                Intent(mContext, NewsDetailActivity::class.java)
                                    .putExtra("newsData", response.body())
                                    .putExtra("count", count)
                            )
                            // Finishing takes the calling activity off the back stack, so going
                            // back from the detail screen does not return to it.
                            mActivity.finish()
                        } else {
                            AppAlerts().showAlertMessage(mContext, "Error", response.body()!!.msg)
                        }
                    } else {
                        AppAlerts().showAlertMessage(mContext, "Error", response.message())
                    }
                }

                override fun onFailure(
                    call: Call<GetNewsResponceModel.AllNewsList>?,
                    t: Throwable?
                ) {
                    AVProgressDialog.hide(mProgressDialog)
                    AppAlerts().showAlertMessage(mContext, "error", t!!.message ?: t.toString())
                }
            })
    }

}
