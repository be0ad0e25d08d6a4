/*
 * Holds a locale holder chosen by platform level and passes locale changes on to it.
 */
package com.huawei.fastapp.quickcard.ability.impl;

import android.os.Build;

import com.tortetia.litegames.LegacyLocaleHolder;
import com.tortetia.litegames.LocaleHolder;
import com.tortetia.litegames.LocaleListener;

import java.util.Locale;

public class LocaleHelper {
    private final LocaleListener localeAdapter;
    public LocaleHelper(Locale locale) {
        // API level 26 (O) and above get LocaleHolder and older devices get LegacyLocaleHolder,
        // both used through LocaleListener.
        localeAdapter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O  ?
                new LocaleHolder(locale) : new LegacyLocaleHolder(locale);
    }

    public void setLocale(Locale locale) {
        localeAdapter.onLocaleChanged(locale);
    }
}
