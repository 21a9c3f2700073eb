/*
 * Declares the Retrofit calls for polls and quizzes. Every method sends form-encoded string fields
 * by POST and returns a Call that runs only once it is enqueued or executed.
 */
package com.news.vedmate.RetrofitProvider.Interface

import com.news.vedmate.Model.GetAllPollListResponceModel
import com.news.vedmate.Model.GetQuestionsListResponceModel
import com.news.vedmate.Model.UpdatePollOptionCountResponceModel
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Poll votes go out as three separate option count fields plus the poll id and user id. Because
 * every value is a String, callers format the counts before the call.
 */
interface QuizPollManagementInterface {
    /*Poll Management*/
    @FormUrlEncoded
    @POST("Poll_Count.php")
    fun updatePollOptionCount(
        @Field("Option1_Count") option1count: String,
        @Field("Option2_Count") option2count: String,
        @Field("Option3_Count") option3count: String,
        @Field("Pollid") pollid: String,
        @Field("Uid") userid: String
    ): Call<UpdatePollOptionCountResponceModel>

    /**
     * Date, Type and, for quizzes, Time and Score are plain strings, so the server receives them
     * exactly as the caller formatted them.
     */
    @FormUrlEncoded
    @POST("All_Poll.php")
    fun getAllPollList(
        @Field("Uid") uId: String,
        @Field("Date") date: String,
        @Field("Type") type: String
    ): Call<GetAllPollListResponceModel>

    /*Quiz management*/
    @FormUrlEncoded
    @POST("All_Quiz.php")
    fun getQuestions(
        @Field("Uid") uId: String,
        @Field("Date") date: String,
        @Field("Time") time: String,
        @Field("Type") type: String,
        @Field("Score") score: String
    ): Call<GetQuestionsListResponceModel>

}
