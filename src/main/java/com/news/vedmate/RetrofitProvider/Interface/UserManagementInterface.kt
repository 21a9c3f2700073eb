/*
 * Declares the Retrofit calls for user accounts: registration, login, team list, password reset,
 * notifications and email verification. Every method except getAllNotification posts form-encoded
 * string fields, and each returns a Call that the caller must enqueue or execute.
 */
package com.news.vedmate.RetrofitProvider.Interface

import com.dorleren.brainiton.Model.CommonResponceModel
import com.news.vedmate.Model.GetNotificationListResponceModel
import com.news.vedmate.Model.GetTeamListResponceModel
import com.news.vedmate.Model.UserDetailResponceModel
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Every parameter is a non-null String. Callers must therefore pass some value, even an empty one,
 * for fields such as Social_id or User_Referral that a sign-up may not use.
 */
interface UserManagementInterface {
    /*User Registration*/
    @FormUrlEncoded
    @POST("Registration.php")
    fun doSignUp(
        @Field("Name") name: String,
        @Field("Mobile") mobileNumber: String,
        @Field("Email") emailId: String,
        @Field("Password") password: String,
        @Field("Social_id") socialId: String,
        @Field("Device_Token") deviceToken: String,
        @Field("Type") regPerType: String,
        @Field("User_Referral") referralId: String,
        @Field("IMEI") imei: String
    ): Call<UserDetailResponceModel>

    /**
     * Sign-in and sign-up both parse into UserDetailResponceModel, so the same reply handling can
     * read either one.
     */
    @FormUrlEncoded
    @POST("Login.php")
    fun doSignIn(
        @Field("Email") email: String,
        @Field("Password") passWord: String,
        @Field("Social_id") socialId: String,
        @Field("Device_Token") deviceToken: String,
        @Field("Type") signInPerType: String,
        @Field("IMEI") imei: String
    ): Call<UserDetailResponceModel>


    @FormUrlEncoded
    @POST("Get_Level.php")
    fun getTeamList(
        @Field("Uid") userId: String
    ): Call<GetTeamListResponceModel>

    @FormUrlEncoded
    @POST("Forgot.php")
    fun doForgotPasswordRequest(
        @Field("Email") email: String
    ): Call<CommonResponceModel>

    /**
     * This GET takes no parameters, so the request sends no user id to filter the notification
     * list.
     */
    @GET("Get_Notification.php")
    fun getAllNotification(): Call<GetNotificationListResponceModel>

    @FormUrlEncoded
    @POST("Email_Verification.php")
    fun doEmailVerify(
        @Field("Email") email: String,
        @Field("Mobile") mobile: String
    ): Call<CommonResponceModel>

}
