/*
 * Wraps the app's account and team REST calls (email verification, sign-in, sign-up, password
 * reset, notification list and team list) on top of Retrofit through ApiClient. Each of the six
 * network methods builds a UserManagementInterface proxy, reads its inputs from requestDataMap, a
 * parameter or stored preferences, and enqueues an asynchronous call. On the callback it hides the
 * caller's progress dialog and then either shows an alert or opens the next activity and finishes
 * the current one. Successful sign-in and sign-up store the user's fields through saveData, and
 * getTeamList later reads the stored "id" back as its request parameter.
 */
package com.news.vedmate.RetrofitProvider

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.google.firebase.iid.FirebaseInstanceId
import com.dorleren.brainiton.Model.CommonResponceModel
import com.news.vedmate.MainActivity
import com.news.vedmate.Model.GetNotificationListResponceModel
import com.news.vedmate.Model.GetTeamListResponceModel
import com.news.vedmate.Model.UserDetailResponceModel
import com.news.vedmate.RetrofitProvider.Interface.UserManagementInterface
import com.news.vedmate.UI.NetworkActivity
import com.news.vedmate.UI.SignUpActivity
import com.news.vedmate.UI.VerifyEmailActivity
import com.news.vedmate.Utils.AppAlerts
import com.news.vedmate.Utils.AppSharedPreference
import com.news.vedmate.Utils.view.AVProgressDialog
import com.news.vedmate.adapter.RvNotificationAdaptor
import java.io.Serializable
import java.util.ArrayList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserManagement {

    /**
     * Used to build intents, alerts, the notification list layout and every AppSharedPreference
     * instance in this class.
     */
    var mContext: Context
    /**
     * Starts the next screen on success and is finished right after, so the caller's screen does
     * not remain behind it.
     */
    var mActivity: Activity
    /**
     * Hidden through AVProgressDialog.hide on the failure and alert paths of every network method;
     * callbacks never show it themselves.
     */
    var mProgressDialog: Dialog
    /**
     * Reassigned at the start of each network method, which is why the non-null assertion on the
     * following line cannot fail.
     */
    private var requestInterface: UserManagementInterface? = null
    /**
     * Request inputs keyed by field name: doEmailVerify reads "Email" and "Mobile"; doSignIn reads
     * "Email", "Password", "Social_id" and "Type"; doSignUp also reads "Name", "Mobile" and
     * "User_Referral". A missing key throws NullPointerException through !! while the call is
     * being built, before anything is enqueued.
     */
    var requestDataMap = HashMap<String, String>()

    constructor(mContext: Context, mActivity: Activity, mProgressDialog: Dialog, requestDataMap: HashMap<String, String>){
        this.mContext = mContext
        this.mActivity = mActivity
        this.mProgressDialog = mProgressDialog
        this.requestDataMap = requestDataMap
    }

    /**
     * Starts with an empty map, so only doForgotPasswordRequest, getNotificationList and
     * getTeamList work as is, unless the public requestDataMap is filled in before calling a
     * map-reading method.
     */
    constructor(mContext: Context, mActivity: Activity, mProgressDialog: Dialog) : this(mContext, mActivity, mProgressDialog, HashMap<String, String>())

    /**
     * Sends the email and mobile number. When the body's status is true, it opens
     * VerifyEmailActivity with the same map under both "data" and "editData" and the server's Code
     * under "otp".
     */
    fun doEmailVerify(){
        requestInterface = ApiClient.getClient().create(UserManagementInterface::class.java)


        var call: Call<CommonResponceModel>?=requestInterface!!.doEmailVerify(
            requestDataMap.get("Email")!!,
            requestDataMap.get("Mobile")!!)
        call?.enqueue(object :Callback<CommonResponceModel>{
            override fun onFailure(call: Call<CommonResponceModel>?, t: Throwable?) {
                AVProgressDialog.hide(mProgressDialog)
                // When the throwable has no message, its toString() form is shown so the alert is
                // never blank.
                AppAlerts().showAlertMessage(mContext, "Error", t!!.message ?: t.toString())
            }

            override fun onResponse(call: Call<CommonResponceModel>?, response: Response<CommonResponceModel>?) {
                // Two failure levels are kept apart: a non-2xx HTTP result shows the status text
                // from response.message(), while a 2xx body with status false shows the server's
                // msg.
                if (response!!.isSuccessful){
                    if(response.body().status){
                        AVProgressDialog.hide(mProgressDialog)
                        mActivity.startActivity(Intent(mContext, VerifyEmailActivity::class.java)
                            .putExtra("data", requestDataMap as Serializable)
                            .putExtra("otp", response.body().Code)
                            .putExtra("editData", requestDataMap as Serializable))
                        mActivity.finish()
                    }else{
                        AVProgressDialog.hide(mProgressDialog)
                        AppAlerts().showAlertMessage(mContext, "Error", response.body().msg)
                    }
                }else{
                    AVProgressDialog.hide(mProgressDialog)
                    AppAlerts().showAlertMessage(mContext, "Error", response.message())
                }
            }
        })
    }

    fun doSignIn(){
        requestInterface = ApiClient.getClient().create(UserManagementInterface::class.java)
        // An empty token is sent when Firebase has not produced one yet, so sign-in still goes
        // ahead.
        var token: String=FirebaseInstanceId.getInstance().getToken() ?: ""

        var call: Call<UserDetailResponceModel>?=requestInterface!!.doSignIn(
            requestDataMap.get("Email")!!,
            requestDataMap.get("Password")!!,
        requestDataMap.get("Social_id")!!,
        token,
            requestDataMap.get("Type")!!,"")
        call?.enqueue(object :Callback<UserDetailResponceModel>{
            override fun onFailure(call: Call<UserDetailResponceModel>?, t: Throwable?) {
                AVProgressDialog.hide(mProgressDialog)
                AppAlerts().showAlertMessage(mContext, "Error", t!!.message ?: t.toString())
            }

            override fun onResponse(call: Call<UserDetailResponceModel>?, response: Response<UserDetailResponceModel>?) {
                if (response!!.isSuccessful){
                    // On success the dialog is hidden first, the login flag and user fields are
                    // stored, and only then is MainActivity opened with "from" set to "news".
                    if(response.body().status){
                        AVProgressDialog.hide(mProgressDialog)
                        if(response.body()!= null){
                            val userDetails=response.body().user
                            AppSharedPreference(mContext).saveBoolean("isLogin",true)
                            // Keys and values are paired by position, so "id" receives
                            // userDetails.id, "name" receives Name, and so on down to
                            // "referralCode".
                            saveData(arrayOf("id","name" , "email", "mobile","type","referralCode"), arrayOf(
                                userDetails!!.id, userDetails.Name, userDetails.Email,
                                userDetails.Mobile, userDetails.Type, userDetails.Referral_Code))


                            mActivity.startActivity(Intent(mContext, MainActivity::class.java)
                                .putExtra("from","news"))
                            mActivity.finish()
                        }else{
                            AppAlerts().showAlertMessage(mContext, "Error", response.body().msg)
                        }
                    }else{
                        // The nullable String equals extension returns false when "Type" is
                        // absent, and the match is case-sensitive. A rejected GOOGLE sign-in goes
                        // to SignUpActivity with "from" set to "google" and carries the map as
                        // "editData".
                        if (requestDataMap.get("Type").equals("GOOGLE")){
                            mActivity.startActivity(Intent(mContext, SignUpActivity::class.java)
                                .putExtra("from","google")
                                .putExtra("editData", requestDataMap as Serializable))
                            mActivity.finish()
                        }else{
                            AVProgressDialog.hide(mProgressDialog)
                            AppAlerts().showAlertMessage(mContext, "Error", response.body().msg)
                        }
                    }
                }else{
                    AVProgressDialog.hide(mProgressDialog)
                    AppAlerts().showAlertMessage(mContext, "Error", response.message())
                }
            }
        })
    }

    fun doSignUp(){
        requestInterface = ApiClient.getClient().create(UserManagementInterface::class.java)
        var token: String=FirebaseInstanceId.getInstance().getToken() ?: ""

        var call: Call<UserDetailResponceModel>?=requestInterface!!.doSignUp(
            requestDataMap.get("Name")!!,
            requestDataMap.get("Mobile")!!,
            requestDataMap.get("Email")!!,
            requestDataMap.get("Password")!!,
            requestDataMap.get("Social_id")!!,
            token,
            requestDataMap.get("Type")!!,
            requestDataMap.get("User_Referral")!!,"")
        call?.enqueue(object :Callback<UserDetailResponceModel>{
            override fun onFailure(call: Call<UserDetailResponceModel>?, t: Throwable?) {
                AVProgressDialog.hide(mProgressDialog)
                AppAlerts().showAlertMessage(mContext, "Error", t!!.message ?: t.toString())
            }

            override fun onResponse(call: Call<UserDetailResponceModel>?, response: Response<UserDetailResponceModel>?) {
                // Hiding the dialog once, before any branch runs, covers every outcome of the
                // sign-up response.
                AVProgressDialog.hide(mProgressDialog)
                if (response!!.isSuccessful){
                    if(response.body().status){
                        val userDetails=response.body().user
                        AppSharedPreference(mContext).saveBoolean("isLogin",true)
                        saveData(arrayOf("id","name" , "email", "mobile","type","referralCode"),
                            arrayOf(userDetails!!.id, userDetails.Name, userDetails.Email,
                                userDetails.Mobile, userDetails.Type, userDetails.Referral_Code))

                        mActivity.startActivity(Intent(mContext, MainActivity::class.java)
                            .putExtra("from","news"))
                        mActivity.finish()
                    }else{
                        AppAlerts().showAlertMessage(mContext, "Error", response.body().msg)
                    }
                }else{
                    AppAlerts().showAlertMessage(mContext, "Error", response.message())
                }
            }
        })
    }

    /**
     * Takes the email directly instead of reading requestDataMap. A successful response shows the
     * server's message as an "Info" alert and keeps the current screen open.
     */
    fun doForgotPasswordRequest(email:String){
        requestInterface = ApiClient.getClient().create(UserManagementInterface::class.java)


        var call: Call<CommonResponceModel>?=requestInterface!!.doForgotPasswordRequest(email)

        call?.enqueue(object :Callback<CommonResponceModel>{
            override fun onFailure(call: Call<CommonResponceModel>?, t: Throwable?) {
                //Hide Progress Dialog
                AVProgressDialog.hide(mProgressDialog)
                AppAlerts().showAlertMessage(mContext, "Error", t!!.message ?: t.toString())
            }

            override fun onResponse(call: Call<CommonResponceModel>?, response: Response<CommonResponceModel>?) {
                //Hide Progress Dialog
                AVProgressDialog.hide(mProgressDialog)
                if (response!!.isSuccessful){
                    if(response.body().status){

                        AppAlerts().showAlertMessage(mContext, "Info", response.body().msg)
                    }else{
                        AppAlerts().showAlertMessage(mContext, "Error", response.body().msg)
                    }
                }else{
                    AppAlerts().showAlertMessage(mContext, "Error", response.message())
                }
            }
        })
    }

    /**
     * Writes each key with the value at the same index. The values array must be at least as long
     * as keys, otherwise indexing throws ArrayIndexOutOfBoundsException partway through, after
     * some entries are already saved. Extra values are ignored.
     */
    fun saveData(key:Array<String>, values:Array<String>){
        val mAppSharedPreferencesObj=AppSharedPreference(mContext)
        for (index in key.indices){
            mAppSharedPreferencesObj.saveString(key[index], values[index])
        }
    }

    /**
     * Fills the given RecyclerView with a LinearLayoutManager and an RvNotificationAdaptor over
     * All_Notification. A false status is shown as "Info" rather than "Error".
     */
    fun getNotificationList(rvNotification:RecyclerView){
        requestInterface = ApiClient.getClient().create(UserManagementInterface::class.java)

        var call: Call<GetNotificationListResponceModel>?=requestInterface!!.getAllNotification()
        call?.enqueue(object :Callback<GetNotificationListResponceModel>{
            override fun onFailure(call: Call<GetNotificationListResponceModel>?, t: Throwable?) {
                AVProgressDialog.hide(mProgressDialog)
                AppAlerts().showAlertMessage(mContext, "Error", t!!.message ?: t.toString())
            }

            override fun onResponse(call: Call<GetNotificationListResponceModel>?, response: Response<GetNotificationListResponceModel>?) {
                AVProgressDialog.hide(mProgressDialog)
                if (response!!.isSuccessful){
                    if(response.body().status){
                        val allNotification=response.body().All_Notification
                        rvNotification.layoutManager=LinearLayoutManager(mContext)
                        rvNotification.adapter=RvNotificationAdaptor(mContext,mActivity, allNotification!!)

                    }else{
                        AppAlerts().showAlertMessage(mContext, "Info", response.body().msg)
                    }
                }else{
                    AppAlerts().showAlertMessage(mContext, "Error", response.message())
                }
            }
        })
    }

    fun getTeamList(){
        requestInterface = ApiClient.getClient().create(UserManagementInterface::class.java)
        val mSessionManager=AppSharedPreference(mContext)
        // Relies on the "id" written by saveData after a successful sign-in or sign-up.
        val user_id:String=mSessionManager.getString("id")

        var call: Call<GetTeamListResponceModel>?=requestInterface!!.getTeamList(user_id)
        call?.enqueue(object :Callback<GetTeamListResponceModel>{
            override fun onFailure(call: Call<GetTeamListResponceModel>?, t: Throwable?) {
                AVProgressDialog.hide(mProgressDialog)
                AppAlerts().showAlertMessage(mContext, "Error", t!!.message ?: t.toString())
            }

            override fun onResponse(call: Call<GetTeamListResponceModel>?, response: Response<GetTeamListResponceModel>?) {
                AVProgressDialog.hide(mProgressDialog)
                if (response!!.isSuccessful){
                    if(response.body().status){
                        // Turns the flat team and earning lists into eight level groups and passes
                        // them to NetworkActivity together with the summed expected earning.
                        var teamList=response.body().Team
                        var dataList=ArrayList<GetTeamListResponceModel>()
                        var earnig= response.body().earnig
                        var expactedEarning:Float=0f
                        // Group team members and earnings into levels 1..8
                        for (i in 1 until 9) {
                            var teamChildList=ArrayList<GetTeamListResponceModel.TeamData>()
                            var levelEarning="0"

                            teamList?.let {
                                for(j in it.indices){
                                    var level=it.get(j).Level
                                    // Level strings are expected to look like "Level3".
                                    // substring(5) drops the five-character prefix and leaves "3",
                                    // which matches i = 3. A shorter string or a non-numeric
                                    // suffix throws inside the callback, and members whose number
                                    // falls outside 1..8 land in no group.
                                    var levelNumber=level.substring(5)
                                    if (levelNumber.toInt()==i){
                                        teamChildList.add(it.get(j))
                                    }
                                }
                            }

                            earnig?.let {
                                for(k in it.indices){
                                    // Earnings are matched on the exact string "Level"+i with no
                                    // space, while the group label built below uses "Level $i"
                                    // with a space.
                                    if(it.get(k).level.equals("Level"+i)){
                                        // The total sums every matching entry across all levels,
                                        // while levelEarning keeps only the last match for its
                                        // level. For example, entries Level1 "10.5" and Level2 "4"
                                        // give a total of 14.5, and level 1 is labelled "10.5". A
                                        // non-numeric earning string throws NumberFormatException.
                                        expactedEarning += it.get(k).earning.toFloat()
                                        levelEarning=it.get(k).earning
                                    }
                                }
                            }

                            // One group is added per iteration, so dataList always has eight
                            // entries. Levels with no members or no earning still appear, with an
                            // empty list and "0".
                            dataList!!.add(GetTeamListResponceModel("Level $i",levelEarning,teamChildList!!))

                            // Navigation waits for the last iteration so NetworkActivity receives
                            // all eight groups and the completed total.
                            if (i==8){
                                mActivity.startActivity(Intent(mContext,NetworkActivity::class.java)
                                    .putExtra("data", dataList as Serializable)
                                    .putExtra("expactedEarning", expactedEarning))
                                mActivity.finish()

                            }
                        }


                    }else{
                        AppAlerts().showAlertMessage(mContext, "Error", response.body().msg)
                    }
                }else{
                    AppAlerts().showAlertMessage(mContext, "Error", response.message())
                }
            }
        })
    }

}
