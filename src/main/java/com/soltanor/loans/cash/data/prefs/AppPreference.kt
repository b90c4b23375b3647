package com.soltanor.loans.cash.data.prefs

import android.content.Context

/**
 * The app's saved values: the offer data (payday_data) and the API address (api_url).
 */
class AppPreference(context: Context) {
    private val prefs = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE)

    fun getString(key: String): String? = prefs.getString(key, null)

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }
}
