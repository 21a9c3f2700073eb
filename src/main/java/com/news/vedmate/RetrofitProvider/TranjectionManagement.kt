/*
 * Wraps the app's calls to the server for points, balance, redeem requests and ad settings, each
 * made through Retrofit. Every method builds a fresh TranjectionManagementInterface from ApiClient
 * and enqueues one asynchronous call, and most of them send the user id stored in
 * AppSharedPreference under "id". Both callbacks of every call first hide mProgressDialog, then
 * fill the passed-in views, store values, or open another screen. Most methods report errors the
 * same way: a transport failure shows the throwable's message, a non-2xx reply shows the HTTP
 * message, and a body with status false shows the server's msg.
 */
package com.news.vedmate.RetrofitProvider

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.widget.TextView
import android.widget.Toast

import com.dorleren.brainiton.Model.CommonResponceModel
import com.news.vedmate.MainActivity
import com.news.vedmate.Model.GetAdvKeyResponceModel
import com.news.vedmate.Model.GetRedeemListResponceModel
import com.news.vedmate.Model.GetTranjectionListResponceModel
import com.news.vedmate.Model.SpinPlayResponceModel
import com.news.vedmate.RetrofitProvider.Interface.TranjectionManagementInterface
import com.news.vedmate.UI.BalanceActivity
import com.news.vedmate.UI.SignInActivity
import com.news.vedmate.UI.SpinWheelActivity
import com.news.vedmate.Utils.AppAlerts
import com.news.vedmate.Utils.AppSharedPreference
import com.news.vedmate.Utils.view.AVProgressDialog
import com.news.vedmate.adapter.RvRedeemAdaptor
import com.news.vedmate.adapter.RvTranjectionAdaptor

import java.text.SimpleDateFormat
import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no state from the server between calls, so results reach the UI only through the views
 * passed to each method or through stored preferences.
 */
class TranjectionManagement {

    /**
     * Used for preference reads and writes, toasts, alerts and list adapters, so it must stay
     * valid until the callbacks run.
     */
    var mContext: Context
    /**
     * Used to start the next screen and finish the current one after redeem or ad-settings
     * success, and passed into the list adapters.
     */
    var mActivity: Activity
    /**
     * Kept from the constructor but not read by any method here.
     */
    var requestDataMap: HashMap<String, String>
    /**
     * Hidden at the top of both callbacks in every method, so it is dismissed whether the call
     * succeeds, is rejected or fails in transport.
     */
    var mProgressDialog: Dialog
    /**
     * Reassigned at the start of every method, so the following call always sees the instance
     * just created.
     */
    var requestInterface: TranjectionManagementInterface? = null

    /**
     * Starts with an empty request map.
     */
    constructor(context: Context, activity: Activity, progressbar: Dialog) {
        this.mContext = context
        this.mActivity = activity
        this.requestDataMap = HashMap<String, String>()
        this.mProgressDialog = progressbar
    }

    /**
     * Keeps the caller's own map instance rather than a new one.
     */
    constructor(context: Context, activity: Activity, progressbar: Dialog, requestDataMap: HashMap<String, String>) {
        this.mContext = context
        this.mActivity = activity
        this.requestDataMap = requestDataMap
        this.mProgressDialog = progressbar
    }

    /**
     * Fills rvTranjection with the user's transactions once the reply arrives, setting a fresh
     * vertical LinearLayoutManager and adapter each time it is called.
     */
    fun getTranjectionList(rvTranjection: RecyclerView) {
        requestInterface = ApiClient.getClient().create(TranjectionManagementInterface::class.java)
        val id = AppSharedPreference(mContext).getString("id")
        requestInterface!!.getTranjectionList(id).enqueue(object : Callback<GetTranjectionListResponceModel> {
            override fun onFailure(call: Call<GetTranjectionListResponceModel>?, t: Throwable?) {
                AVProgressDialog.hide(mProgressDialog)
                // A failure without a message falls back to the throwable's toString, so the alert
                // never has a null body.
                AppAlerts().showAlertMessage(mContext, "Error", t!!.message ?: t.toString())
            }

            override fun onResponse(call: Call<GetTranjectionListResponceModel>?, response: Response<GetTranjectionListResponceModel>?) {
                AVProgressDialog.hide(mProgressDialog)
                if (response!!.isSuccessful) {
                    if (response.body().status) {
                        val all_Transaction = response.body().All_Transaction
                        // A successful reply with a null list is treated as "no transactions" and
                        // only toasts, leaving any adapter already set on the view in place.
                        if (all_Transaction != null) {
                            rvTranjection.layoutManager = LinearLayoutManager(mContext)
                            rvTranjection.adapter = RvTranjectionAdaptor(mContext, mActivity, all_Transaction)
                        } else {
                            Toast.makeText(mContext, "There is no tranjection.", Toast.LENGTH_LONG).show()
                        }


                    } else {
                        AppAlerts().showAlertMessage(mContext, "Error", response.body().msg)
                    }
                } else {
                    AppAlerts().showAlertMessage(mContext, "Error", response.message())
                }
            }
        })
    }

    /**
     * Sends a spin result and refreshes the point label. Callers use type "Play" to record a spin
     * and any other value, such as "Score", to submit points, which then triggers a follow-up
     * "Play" call with spinPoint "0" to refresh the count and timer.
     */
    fun spinPlayScoreUpdate(spinPoint: String, type: String, tvBalance: TextView) {
        requestInterface = ApiClient.getClient().create(TranjectionManagementInterface::class.java)
        val id = AppSharedPreference(mContext).getString("id")

        // Both stay empty if formatting throws, and the request is still sent with those empty
        // values.
        var todayDate = ""
        var timeStamp = ""
        try {
            // Formats the current day as day-month-year with dashes, in the device's default time
            // zone and locale.
            val formatter = SimpleDateFormat("dd-MM-yyyy")
            val calendar = Calendar.getInstance()
            todayDate = formatter.format(calendar.getTime())
            // Epoch milliseconds as a decimal string, sent alongside the formatted day.
            timeStamp = System.currentTimeMillis().toString()
        } catch (e: Exception) {
            Log.v("dip", "date error :" + e.message)
        }

        requestInterface!!.spinPlayScoreUpdate(todayDate, timeStamp, id, spinPoint, type).enqueue(object : Callback<SpinPlayResponceModel> {
            override fun onFailure(call: Call<SpinPlayResponceModel>?, t: Throwable?) {
                AVProgressDialog.hide(mProgressDialog)
                AppAlerts().showAlertMessage(mContext, "Error", t!!.message ?: t.toString())
            }

            override fun onResponse(call: Call<SpinPlayResponceModel>?, response: Response<SpinPlayResponceModel>?) {
                AVProgressDialog.hide(mProgressDialog)
                if (response!!.isSuccessful) {
                    if (response.body().status) {

                        // An empty Point string shows "Points : 0", so the label never reads
                        // "Points : " with nothing after it.
                        if (response.body().Point.isEmpty()) {
                            tvBalance.text = "Points : 0"
                        } else {
                            tvBalance.text = "Points : " + response.body().Point
                        }

                        if (type.equals("Play")) {
                            // Count is parsed as an Int. A value of "5" or higher passes Time,
                            // parsed as a Long, to SpinWheelActivity.initButtonEnable, while "4"
                            // leaves the button state as it is. A non-numeric Count would throw
                            // inside the callback.
                            if (response.body().Count.toInt() >= 5) {
                                SpinWheelActivity.initButtonEnable(response.body().Time.toLong())
                            }
                        } else {
                            Toast.makeText(mContext, "Point Updated Successfully....", Toast.LENGTH_LONG).show()
                            // Recursive refresh: this second call runs with type "Play", so it
                            // cannot recurse again. It also reuses the same tvBalance, so the
                            // label ends up showing the server's latest point total.
                            spinPlayScoreUpdate("0", "Play", tvBalance)
                        }
                    } else {
                        // A status-false reply is shown only for "Score" submits. Rejected "Play"
                        // refreshes fail without any message.
                        if (type.equals("Score")) {
                            AppAlerts().showAlertMessage(mContext, "Info", response.body().msg)
                        }
                    }
                } else {
                    AppAlerts().showAlertMessage(mContext, "Info", response.message())
                }
            }
        })
    }

    /**
     * Submits a redeem request. On success it toasts, opens BalanceActivity and finishes the
     * current activity, so the caller's screen is closed.
     */
    fun doRedeem(amount: String, accountNumber: String, type: String) {
        requestInterface = ApiClient.getClient().create(TranjectionManagementInterface::class.java)
        val id = AppSharedPreference(mContext).getString("id")
        requestInterface!!.doRedeem(id, amount, accountNumber, type).enqueue(object : Callback<CommonResponceModel> {
            override fun onFailure(call: Call<CommonResponceModel>?, t: Throwable?) {
                AVProgressDialog.hide(mProgressDialog)
                AppAlerts().showAlertMessage(mContext, "Error", t!!.message ?: t.toString())
            }

            override fun onResponse(call: Call<CommonResponceModel>?, response: Response<CommonResponceModel>?) {
                AVProgressDialog.hide(mProgressDialog)
                if (response!!.isSuccessful) {
                    if (response.body().status) {
                        Toast.makeText(mContext, "Redeem request submit successfully .", Toast.LENGTH_LONG).show()
                        mActivity.startActivity(Intent(mContext, BalanceActivity::class.java))
                        mActivity.finish()
                    } else {
                        AppAlerts().showAlertMessage(mContext, "Error", response.body().msg)
                    }
                } else {
                    AppAlerts().showAlertMessage(mContext, "Error", response.message())
                }
            }
        })
    }

    /**
     * Reports a watched-video reward for today's date, formatted like the spin date. Unlike the
     * other calls, a status-false reply shows nothing, and a transport failure is titled "Info".
     */
    fun updateVideoPoint() {
        requestInterface = ApiClient.getClient().create(TranjectionManagementInterface::class.java)
        val id = AppSharedPreference(mContext).getString("id")
        var date = ""

        try {
            val formatter = SimpleDateFormat("dd-MM-yyyy")
            val calendar = Calendar.getInstance()
            date = formatter.format(calendar.getTime())
        } catch (e: Exception) {
            Log.v("dip", "date error :" + e.message)
        }

        requestInterface!!.updateVideoPoint(id, date).enqueue(object : Callback<CommonResponceModel> {
            override fun onFailure(call: Call<CommonResponceModel>?, t: Throwable?) {
                AVProgressDialog.hide(mProgressDialog)
                AppAlerts().showAlertMessage(mContext, "Info", t!!.message ?: t.toString())
            }

            override fun onResponse(call: Call<CommonResponceModel>?, response: Response<CommonResponceModel>?) {
                AVProgressDialog.hide(mProgressDialog)
                if (response!!.isSuccessful) {
                    if (response.body().status) {
                        Toast.makeText(mContext, "Point updated successfully.", Toast.LENGTH_LONG).show()
                    }

                } else {
                    AppAlerts().showAlertMessage(mContext, "Error", response.message())
                }
            }
        })
    }


    /**
     * Shows the total balance and the network count. Count is passed through toString, so a
     * numeric field from the model becomes its decimal text.
     */
    fun getCurrentBalance(tvBalance: TextView, tvNetworkCount: TextView) {
        requestInterface = ApiClient.getClient().create(TranjectionManagementInterface::class.java)
        val id = AppSharedPreference(mContext).getString("id")
        requestInterface!!.getUserCurrentBalance(id).enqueue(object : Callback<CommonResponceModel> {
            override fun onFailure(call: Call<CommonResponceModel>?, t: Throwable?) {
                AVProgressDialog.hide(mProgressDialog)
                AppAlerts().showAlertMessage(mContext, "Error", t!!.message ?: t.toString())
            }

            override fun onResponse(call: Call<CommonResponceModel>?, response: Response<CommonResponceModel>?) {
                AVProgressDialog.hide(mProgressDialog)
                if (response!!.isSuccessful) {
                    if (response.body().status) {

                        val total_Balance = response.body().Total_Balance
                        val count = response.body().Count.toString()
                        tvBalance.text = total_Balance
                        tvNetworkCount.text = count

                    } else {
                        AppAlerts().showAlertMessage(mContext, "Error", response.body().msg)
                    }
                } else {
                    AppAlerts().showAlertMessage(mContext, "Error", response.message())
                }
            }
        })
    }

    /**
     * Same request as the two-view overload, but only the balance label is updated and Count is
     * ignored.
     */
    fun getCurrentBalance(tvBalance: TextView) {
        requestInterface = ApiClient.getClient().create(TranjectionManagementInterface::class.java)
        val id = AppSharedPreference(mContext).getString("id")
        requestInterface!!.getUserCurrentBalance(id).enqueue(object : Callback<CommonResponceModel> {
            override fun onFailure(call: Call<CommonResponceModel>?, t: Throwable?) {
                AVProgressDialog.hide(mProgressDialog)
                AppAlerts().showAlertMessage(mContext, "Error", t!!.message ?: t.toString())
            }

            override fun onResponse(call: Call<CommonResponceModel>?, response: Response<CommonResponceModel>?) {
                AVProgressDialog.hide(mProgressDialog)
                if (response!!.isSuccessful) {
                    if (response.body().status) {

                        val total_Balance = response.body().Total_Balance
                        tvBalance.text = total_Balance

                    } else {
                        AppAlerts().showAlertMessage(mContext, "Error", response.body().msg)
                    }
                } else {
                    AppAlerts().showAlertMessage(mContext, "Error", response.message())
                }
            }
        })
    }

    /**
     * Mirrors getTranjectionList for redeem requests: a null All_Redeem only toasts, while a
     * non-null list gets a new layout manager and RvRedeemAdaptor.
     */
    fun getRedeemList(rvRedeem: RecyclerView) {
        requestInterface = ApiClient.getClient().create(TranjectionManagementInterface::class.java)
        val id = AppSharedPreference(mContext).getString("id")
        requestInterface!!.getRedeemList(id).enqueue(object : Callback<GetRedeemListResponceModel> {
            override fun onFailure(call: Call<GetRedeemListResponceModel>?, t: Throwable?) {
                AVProgressDialog.hide(mProgressDialog)
                AppAlerts().showAlertMessage(mContext, "Error", t!!.message ?: t.toString())
            }

            override fun onResponse(call: Call<GetRedeemListResponceModel>?, response: Response<GetRedeemListResponceModel>?) {
                AVProgressDialog.hide(mProgressDialog)
                if (response!!.isSuccessful) {
                    if (response.body().status) {
                        val all_Redeem = response.body().All_Redeem
                        if (all_Redeem != null) {
                            rvRedeem.layoutManager = LinearLayoutManager(mContext)
                            rvRedeem.adapter = RvRedeemAdaptor(mContext, mActivity, all_Redeem)
                        } else {
                            Toast.makeText(mContext, "There is no redeem request.", Toast.LENGTH_LONG).show()
                        }
                    } else {
                        AppAlerts().showAlertMessage(mContext, "Error", response.body().msg)
                    }
                } else {
                    AppAlerts().showAlertMessage(mContext, "Error", response.message())
                }
            }
        })
    }

    /**
     * Fetches ad unit ids and the app's links without a user id, stores them, and then routes
     * onward. Callers should expect the current activity to be finished once this succeeds.
     */
    fun getAdvKey() {
        requestInterface = ApiClient.getClient().create(TranjectionManagementInterface::class.java)
        requestInterface!!.getAdvKey().enqueue(object : Callback<GetAdvKeyResponceModel> {
            override fun onFailure(call: Call<GetAdvKeyResponceModel>?, t: Throwable?) {
                AVProgressDialog.hide(mProgressDialog)
                AppAlerts().showAlertMessage(mContext, "Error", t!!.message ?: t.toString())
            }

            override fun onResponse(call: Call<GetAdvKeyResponceModel>?, response: Response<GetAdvKeyResponceModel>?) {
                AVProgressDialog.hide(mProgressDialog)
                if (response!!.isSuccessful) {
                    if (response.body().status) {
                        val appPref = AppSharedPreference(mContext)
                        // Google and Facebook are force-unwrapped, so a successful body missing
                        // either object throws before any routing happens. Keys written before the
                        // throw stay saved.
                        appPref.saveString("gb", response.body().Google!!.Banner)
                        appPref.saveString("gn", response.body().Google!!.Native)
                        appPref.saveString("gv", response.body().Google!!.Video)
                        appPref.saveString("gi", response.body().Google!!.Interstitial)
                        appPref.saveString("fb", response.body().Facebook!!.Banner)
                        appPref.saveString("fn", response.body().Facebook!!.Native)
                        appPref.saveString("fv", response.body().Facebook!!.Video)
                        appPref.saveString("fi", response.body().Facebook!!.Interstitial)
                        appPref.saveString("url", response.body().Url)
                        appPref.saveString("support", response.body().support)

                        // Routing depends on the "isLogin" flag: a logged-in user goes to
                        // MainActivity with extra "from" = "news", and anyone else goes to
                        // SignInActivity. The current activity is finished in both cases.
                        if (AppSharedPreference(mContext).getBoolean("isLogin")) {
                            mActivity.startActivity(Intent(mContext, MainActivity::class.java).putExtra("from", "news"))
                            mActivity.finish()
                        } else {
                            mActivity.startActivity(Intent(mContext, SignInActivity::class.java))
                            mActivity.finish()
                        }


                    } else {
                        AppAlerts().showAlertMessage(mContext, "Error", response.body().msg)
                    }
                } else {
                    AppAlerts().showAlertMessage(mContext, "Error", response.message())
                }
            }
        })
    }

    /**
     * Asks the server to convert the user's spin points into balance. On success the label is set
     * to "Points : 0" locally instead of being read back from the reply.
     */
    fun redeemSpinPoints(tvPoints: TextView) {
        requestInterface = ApiClient.getClient().create(TranjectionManagementInterface::class.java)
        val id = AppSharedPreference(mContext).getString("id")
        requestInterface!!.redeemSpinPoint(id).enqueue(object : Callback<CommonResponceModel> {
            override fun onFailure(call: Call<CommonResponceModel>?, t: Throwable?) {
                AVProgressDialog.hide(mProgressDialog)
                AppAlerts().showAlertMessage(mContext, "Error", t!!.message ?: t.toString())
            }

            override fun onResponse(call: Call<CommonResponceModel>?, response: Response<CommonResponceModel>?) {
                AVProgressDialog.hide(mProgressDialog)
                if (response!!.isSuccessful) {
                    if (response.body().status) {
                        tvPoints.text = "Points : 0"
                        Toast.makeText(mContext, "Point Successfully converted into Money.", Toast.LENGTH_LONG).show()
                    } else {
                        AppAlerts().showAlertMessage(mContext, "Error", response.body().msg)
                    }
                } else {
                    AppAlerts().showAlertMessage(mContext, "Error", response.message())
                }
            }
        })
    }
}
