/*
 * Declares the Retrofit interface for the posts and info endpoints. Each endpoint returns an
 * RxJava 2 Observable parsed from JSON by Gson, and create builds the interface against the saved
 * or the default server address.
 */
package com.soltanor.loans.cash.api

import com.soltanor.loans.cash.App
import com.soltanor.loans.cash.data.models.DataModel
import com.soltanor.loans.cash.ui.activities.SettingsActivity
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiApp {

    @GET("api/get_posts/")
    fun getPostByPage(@Query("page") page: Int, @Query("count") count: Int): Observable<ListPostModel>

    @GET("api/info/")
    fun getInfo(): Observable<DataModel>

    companion object {
        const val BASE_URL = "https://loans-api.example"

        /**
         * Uses the API address saved in the settings when there is one, else baseUrl.
         */
        fun create(baseUrl: String): ApiApp {
            val url = App.prefs?.getString(SettingsActivity.API_URL).takeUnless { it.isNullOrBlank() } ?: baseUrl
            // Retrofit needs a base address that ends in a slash, so one is appended when it is
            // missing; relative paths such as api/info/ then resolve under that address.
            return Retrofit.Builder()
                .baseUrl(if (url.endsWith("/")) url else "$url/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiApp::class.java)
        }
    }
}
