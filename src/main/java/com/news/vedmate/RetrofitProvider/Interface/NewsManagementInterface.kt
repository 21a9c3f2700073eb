/*
 * Declares the Retrofit calls for news. Each method posts form-encoded string fields to a PHP
 * endpoint and returns a Call that does nothing until the caller enqueues or executes it.
 */
package com.news.vedmate.RetrofitProvider.Interface

import com.dorleren.brainiton.Model.CommonResponceModel
import com.news.vedmate.Model.GetNewsResponceModel
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface NewsManagementInterface {
    /*News Manamgent*/
    @FormUrlEncoded
    @POST("All_News.php")
    fun getNewsByCategory(
        @Field("Category") categoryName: String,
        @Field("Page") page: String
    ): Call<GetNewsResponceModel>

    /**
     * The response is parsed straight into the nested AllNewsList type, not into the
     * GetNewsResponceModel wrapper that the category call uses.
     */
    @FormUrlEncoded
    @POST("Get_News.php")
    fun getNewsById(@Field("Nid") newsId: String): Call<GetNewsResponceModel.AllNewsList>

    @FormUrlEncoded
    @POST("News_Count.php")
    fun updateNewsPoint(
        @Field("Uid") uId: String,
        @Field("News_id") newsId: String,
        @Field("From") from: String
    ): Call<CommonResponceModel>
}
