/*
 * Wraps one private SharedPreferences file with string and boolean reads and writes plus a
 * clear-all. Each write goes through apply, which updates the in-memory values at once and writes
 * them to disk later.
 */
package com.news.vedmate.Utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's stored values, in one private preferences file.
 */
class AppSharedPreference(context: Context) {
    private val pref: SharedPreferences = context.getSharedPreferences("AppPref", Context.MODE_PRIVATE)

    fun saveString(key: String, value: String?) {
        pref.edit().putString(key, value).apply()
    }

    fun getString(key: String): String {
        // A missing key reads as an empty string, and so does one saved as null, because putString
        // with null removes the key.
        return pref.getString(key, "") ?: ""
    }

    fun saveBoolean(key: String, value: Boolean) {
        pref.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String): Boolean {
        return pref.getBoolean(key, false)
    }

    fun DeleteSharedPreference() {
        // Clears every key, so both getters then return their defaults: an empty string and false.
        pref.edit().clear().apply()
    }
}
