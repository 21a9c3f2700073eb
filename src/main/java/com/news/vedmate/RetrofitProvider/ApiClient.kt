/*
 * Builds one Retrofit instance with a Gson converter and caches it, building a new one only when
 * the api.base.url property differs from the URL the cached instance was built with.
 */
package com.news.vedmate.RetrofitProvider

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit client for the base URL in the system property "api.base.url".
 */
object ApiClient {
    private var baseUrl = ""
    private var retrofit: Retrofit? = null

    fun getClient(): Retrofit {
        val url = System.getProperty("api.base.url", "https://news.example/Native_Cash/json/")
        // A changed property discards the cached client, so a test that points the app at a new
        // server gets a fresh instance on its next call. Otherwise the same object comes back.
        if (retrofit == null || url != baseUrl) {
            retrofit = Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            baseUrl = url
        }
        return retrofit!!
    }
}
