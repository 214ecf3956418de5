/*
 * Stores an app language in the "prefs" SharedPreferences under a language key and a country key.
 * It applies that language by building a configuration context, setting the JVM default locale and
 * replacing App.res. setLocale is meant for wrapping a base context, and setNewLocale both saves
 * and applies a choice. Missing values fall back to the system locale.
 */
package com.ixroto.base.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.LocaleList

import com.ixroto.base.app.App

import java.util.Locale

object LanguageManager {
    private const val SELECTED_LANGUAGE = "Locale.Helper.Selected.Language"
    private const val SELECTED_COUNTRY = "Locale.Helper.Selected.Country"

    /**
     * 设置当前语言环境
     * 如僅用於當前次啓動狀態更改語言，未有重啓App，需要調用此API
     */
    fun setLocale(context: Context): Context {
        val locale = getSelectedLanguageLocale(context)
        // The returned context carries the locale; callers must use it, for example as the base
        // context, for resources to follow it.
        return updateResources(context, locale)
    }

    /**
     * 設置新語言（語言/國家，如 "en", "cn"）
     */
    fun setNewLocale(context: Context, language: String, country: String = "") {
        persistLanguage(context, language, country)
        // The context returned by updateResources is dropped here, so the effects are the default
        // locale and App.res only.
        updateResources(context, Locale(language, country))
    }

    /**
     * 獲取存儲的語言環境
     */
    private fun getSelectedLanguageLocale(context: Context): Locale {
        val sharedPreferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        // Stored values win; the system locale only fills in keys never saved. An empty saved
        // country yields a language-only Locale.
        val language =
            sharedPreferences.getString(SELECTED_LANGUAGE, getSystemLocale().language) ?: "en"
        val country =
            sharedPreferences.getString(SELECTED_COUNTRY, getSystemLocale().country) ?: ""

        return if (country.isNotEmpty()) {
            Locale(language, country)
        } else {
            Locale(language)
        }
    }


    /**
     * 從存儲（sharedPreferences）中讀取語言環境對象 Locale()
     */
    fun getPersistedLocale(context: Context): Locale {
        val sharedPreferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        val language = sharedPreferences.getString(SELECTED_LANGUAGE, null)
        val country = sharedPreferences.getString(SELECTED_COUNTRY, null)

        return if (language != null && country != null) {
            Locale(language, country)
        } else if (language != null) {
            Locale(language)
        } else {
            // Unlike getSelectedLanguageLocale, it falls back to this context's own configuration,
            // not the system resources.
            context.resources.configuration.locales[0] // 使用當前系統語言設置
        }
    }

    /**
     * 持久化語言環境（存入SharedPreferences中）
     */
    private fun persistLanguage(context: Context, language: String, country: String) {
        val sharedPreferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(SELECTED_LANGUAGE, language)
        editor.putString(SELECTED_COUNTRY, country)
        // apply writes asynchronously, so a read right after still sees the in-memory value.
        editor.apply()
    }

    /**
     * 更新資源（config.setLocale）
     * locale: Locale()
     */
    private fun updateResources(context: Context, locale: Locale): Context {
        Locale.setDefault(locale)
        // Copies the configuration so the context's existing Configuration object is not mutated.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        configuration.setLocales(LocaleList(locale))
        val updatedContext = context.createConfigurationContext(configuration)

        // 更新全局资源对象，供外部获取国际化资源
        App.res = updatedContext.resources
        return updatedContext
    }

    /**
     * 获取系统语言环境设置
     */
    private fun getSystemLocale(): Locale = Resources.getSystem().configuration.getLocales()[0]
}
