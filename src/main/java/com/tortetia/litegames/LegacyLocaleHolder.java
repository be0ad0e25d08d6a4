package com.tortetia.litegames;

import java.util.Locale;

/**
 * Keeps the current locale on releases before API 26, where LocaleHelper cannot use
 * LocaleHolder.
 */
public class LegacyLocaleHolder implements LocaleListener {

    private Locale locale;

    public LegacyLocaleHolder(Locale locale) {
        this.locale = locale;
    }

    @Override
    public void onLocaleChanged(Locale newLocale) {
        // A null newLocale replaces the stored one, as in LocaleHolder.
        if (locale == null || !locale.equals(newLocale)) {
            locale = newLocale;
        }
    }
}
