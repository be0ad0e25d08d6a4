/*
 * Holds a locale and replaces it when onLocaleChanged reports one not equal to it. The stored
 * locale must be non-null because equals is called on it.
 */
package com.tortetia.litegames;

import android.annotation.SuppressLint;

import java.util.Locale;

public class LocaleHolder implements LocaleListener {

    private Locale locale;

    @SuppressLint("NewApi")
    public LocaleHolder(Locale locale) {
        this.locale = locale;
    }

    @Override
    public void onLocaleChanged(Locale newLocale) {
        if (!locale.equals(newLocale)) {
            locale = newLocale;
        }
    }
}
