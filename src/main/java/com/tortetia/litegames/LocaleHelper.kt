/*
 * Builds a locale tag from the default Locale by joining language, script and country with
 * underscores. A missing language defaults to "en" and a missing country to "US". For example, a
 * locale with no fields yields "en_US", while "sr" with script "Latn" and country "RS" yields
 * "sr_Latn_RS".
 */
package com.tortetia.litegames

import android.os.Build
import android.text.TextUtils
import java.util.Locale

object LocaleHelper {
    /**
     * Returns the bare language if either language or country is empty. localeTag never passes an
     * empty value for either, so its result always includes the country.
     */
    private fun joinLocale(language: String, script: String, country: String): String {
        var result = language
        if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country)) { // xx_yyyy_ZZ sr_latn_rs
            if (!TextUtils.isEmpty(script)) {
                result = "${language}_${script}_$country"
                // xx_XX zh_CN
            } else {
                result = "${language}_$country"
            }
        }
        return result
    }

    val localeTag: String
        get() {
            val locale = Locale.getDefault()
            val language = locale.language
            var script = ""
            // Locale.getScript requires API 21; on older devices the script stays empty and the
            // tag has two parts.
            if (Build.VERSION.SDK_INT >= 21) {
                script = locale.script
            }
            val country = locale.country
            return joinLocale(if (TextUtils.isEmpty(language)) "en" else language, if (TextUtils.isEmpty(script)) "" else script, if (TextUtils.isEmpty(country)) "US" else country)
        }
}
