/*
 * Provides functions that quick card expressions can call through @QuickMethod: a null check and a
 * regex test. It also holds a LocaleHelper that starts from the system configuration's locale and
 * can be updated with setLocale.
 */
package com.tortetia.litegames;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.quickcard.annotation.QuickMethod;
import com.huawei.fastapp.quickcard.ability.impl.LocaleHelper;

import java.util.Locale;

public class QuickFunctions {
    private final LocaleHelper localeAbility;

    public QuickFunctions() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        // If the system configuration is unavailable, the JVM default locale is used instead.
        Locale locale = configuration != null ? configuration.locale : Locale.getDefault();
        this.localeAbility = new LocaleHelper(locale);
    }

    public void setLocale(Locale locale) {
        this.localeAbility.setLocale(locale);
    }

    @QuickMethod
    public boolean empty2(Object object) {
        // Only null counts as empty; an empty string or an empty collection gives false.
        return object == null;
    }

    @QuickMethod
    public boolean regexUtil(String reg, Object target) {
        // A null or empty pattern places no constraint, so any target, even null, passes.
        if (TextUtils.isEmpty(reg)) {
            return true;
        }
        if (target == null) {
            return false;
        }
        // String.matches needs the whole string to match. For example, "\\d+" accepts 123 but
        // rejects "a123".
        return target.toString().matches(reg);
    }
}
