// Stand-in for the device framework's LocaleHelperEx: a country's name in a language, from
// java.util.Locale.
package com.huawei.android.app;

import java.util.Locale;

public final class LocaleHelperEx {
    private LocaleHelperEx() {
    }

    public static String getDisplayCountry(Locale locale, Locale displayLocale) {
        return locale.getDisplayCountry(displayLocale);
    }
}
