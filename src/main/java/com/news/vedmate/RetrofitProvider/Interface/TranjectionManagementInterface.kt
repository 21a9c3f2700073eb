/*
 * Declares the Retrofit calls for balance, spin, video, ad key, transaction and redeem. All of
 * them except getAdvKey post form-encoded fields. Each returns a Call that runs only when enqueued
 * or executed.
 */
package com.news.vedmate.RetrofitProvider.Interface

import com.dorleren.brainiton.Model.CommonResponceModel
import com.news.vedmate.Model.GetAdvKeyResponceModel
import com.news.vedmate.Model.GetRedeemListResponceModel
import com.news.vedmate.Model.GetTranjectionListResponceModel
import com.news.vedmate.Model.SpinPlayResponceModel
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface TranjectionManagementInterface {
    /*Tranjection*/
    @FormUrlEncoded
    @POST("Get_Balance.php")
    fun getUserCurrentBalance(
        @Field("Uid") uId: String
    ): Call<CommonResponceModel>

    @FormUrlEncoded
    @POST("Get_Redeem.php")
    fun getRedeemList(
        @Field("Uid") uId: String
    ): Call<GetRedeemListResponceModel>


    /**
     * Point and Type travel as strings alongside separate Date and Time fields, so the caller
     * decides their format.
     */
    @FormUrlEncoded
    @POST("Spin_Tranaction.php")
    fun spinPlayScoreUpdate(
        @Field("Date") date: String,
        @Field("Time") time: String,
        @Field("Uid") uId: String,
        @Field("Point") point: String,
        @Field("Type") type: String
    ): Call<SpinPlayResponceModel>

    @FormUrlEncoded
    @POST("Spin_redeem.php")
    fun redeemSpinPoint(
        @Field("Uid") uId: String
    ): Call<CommonResponceModel>


    @FormUrlEncoded
    @POST("Video_Count.php")
    fun updateVideoPoint(
        @Field("Uid") uId: String,
        @Field("Date") date: String
    ): Call<CommonResponceModel>

    @GET("Ad_Key.php")
    fun getAdvKey(): Call<GetAdvKeyResponceModel>


    @FormUrlEncoded
    @POST("Transaction.php")
    fun getTranjectionList(
        @Field("Uid") uId: String
    ): Call<GetTranjectionListResponceModel>

    /**
     * Amount and Account_Number are sent as raw strings, and nothing in this declaration checks
     * their values.
     */
    @FormUrlEncoded
    @POST("redeem.php")
    fun doRedeem(
        @Field("Uid") uId: String,
        @Field("Amount") amount: String,
        @Field("Account_Number") accountNumber: String,
        @Field("Type") type: String
    ): Call<CommonResponceModel>
}
