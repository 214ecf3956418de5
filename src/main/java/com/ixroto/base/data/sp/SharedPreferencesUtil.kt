package com.ixroto.base.data.sp

import android.content.Context
import android.content.SharedPreferences
import com.ixroto.base.app.App

/**
 * 应用本地存储: one preferences file for the whole app, kept across restarts. Values are written
 * with commit so they are on disk when the call returns.
 */
object SharedPreferencesUtil {
    private const val SP_NAME = "app_sp"

    private val sp: SharedPreferences
        get() = App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    fun getString(key: String, defValue: String = ""): String = sp.getString(key, defValue) ?: defValue

    fun putString(key: String, value: String?) {
        sp.edit().putString(key, value).commit()
    }

    fun getBoolean(key: String, defValue: Boolean = false): Boolean = sp.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).commit()
    }

    fun getInt(key: String, defValue: Int = 0): Int = sp.getInt(key, defValue)

    fun putInt(key: String, value: Int) {
        sp.edit().putInt(key, value).commit()
    }

    fun getLong(key: String, defValue: Long = 0L): Long = sp.getLong(key, defValue)

    fun putLong(key: String, value: Long) {
        sp.edit().putLong(key, value).commit()
    }

    /** Removes every key for which filterKey returns true. */
    fun clearSpKeyFilter(filterKey: (String) -> Boolean) {
        val editor = sp.edit()
        sp.all.keys.filter(filterKey).forEach { editor.remove(it) }
        editor.commit()
    }
}
