/*
 * Maps the app's current locale to a short language code from a fixed list, falling back to "en",
 * and separately checks whether the JVM default locale is Chinese.
 */
package com.ixroto.base.utils

import com.ixroto.base.app.App
import java.util.Locale

object LanguageUtil {
    fun getNowLanguage(): String {
        var language = "en"
        var country = ""
        var script = ""
        try {
            // Reads the first locale of the app resources' configuration. If App.res is null, the
            // !! throws, the catch logs it, and the defaults stay, so the result is "en".
            val locale = App.res?.configuration!!.getLocales()[0]
            language = locale.language
            country = locale.country
            script = locale.script
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Comparing with Locale(...).language applies the same normalisation the system locale
        // got. Traditional Chinese (Hant script, or Taiwan, Hong Kong or Macau) returns "tc"
        // before any other zh locale returns "zh".
        if (language == Locale("zh").language &&
            (script == "Hant" || (script.isEmpty() &&
                    (country == "TW" || country == "HK" || country == "MO")))
        ) return "tc"
        // Any other zh locale, e.g. zh-CN or zh-Hans-TW (script Hans, not empty), gets "zh".
        if (language == Locale("zh").language) return "zh"
        if (language == Locale("en").language) return "en"
        if (language == Locale("ru").language) return "ru"
        if (language == Locale("de").language) return "de"
        if (language == Locale("es").language) return "es"
        if (language == Locale("pt").language) return "pt"
        if (language == Locale("th").language) return "th"
        if (language == Locale("vi").language) return "vi"
        if (language == Locale("in").language) return "in"
        if (language == Locale("fr").language) return "fr"
        if (language == Locale("nl").language) return "nl"
        if (language == Locale("ja").language) return "ja"
        if (language == Locale("it").language) return "it"
        if (language == Locale("ko").language) return "ko"
        // A language outside the list, e.g. "ar", falls back to "en".
        return "en"
    }

    fun isLangChinese(): Boolean {
        // Reads Locale.getDefault() rather than the app resources, and any zh locale, Traditional
        // included, counts as Chinese.
        return if (Locale.getDefault().language.equals("zh")) true else false
    }
}
