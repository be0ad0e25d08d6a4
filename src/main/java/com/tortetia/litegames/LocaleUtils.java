/*
 * Static helpers that build a language-country tag and report the system version string.
 */
package com.tortetia.litegames;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.Locale;

public class LocaleUtils {

    /**
     * Joins the default locale's language with the app configuration's country, for example "zh"
     * and "CN" give "zh-CN". The two parts come from different sources.
     */
    public static String getLocaleTag() {
        return new StringBuffer().append(Locale.getDefault().getLanguage())
                .append("-")
                .append(ApplicationWrapper.getInstance().getContext().getResources().getConfiguration().locale.getCountry()).toString();
    }
    public static String getSystemVersion() {
        // Prefers a non-empty EmuiVersion value and falls back to the Android release string.
        return !TextUtils.isEmpty(EmuiVersion.getInstance().getEmuiVersion()) ? EmuiVersion.getInstance().getEmuiVersion() : Build.VERSION.RELEASE;
    }
}
