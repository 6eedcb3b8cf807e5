/*
 * Wraps the default SharedPreferences with string, flag and list accessors. A list is stored as
 * one string joined with a multi-character separator and split back on read, and writes use apply,
 * so they reach disk asynchronously.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.TextUtils

class PreferenceStore(appContext: Context) {
    val preferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(appContext)

    fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun getString(key: String): String? {
        // A missing key yields an empty string rather than null.
        return preferences.getString(key, "")
    }

    fun isDone(): Boolean {
        return preferences.getBoolean("done", false)
    }

    fun putList(key: String, list: ArrayList<String>) {
        preferences.edit().putString(key, TextUtils.join("‚‗‚", Array(list.size) { i -> list[i] }))
            .apply()
    }

    fun getList(key: String): ArrayList<String> {
        // An absent key reads as "", which splits into an empty list.
        return ArrayList(listOf(*TextUtils.split(preferences.getString(key, ""), "‚‗‚")))
    }
}
