/*
 * Checks that LocaleUtil.getLocale joins the configured locale's parts with underscores (language,
 * then the script if there is one, then the country) and returns null for a null context.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocaleUtilTest {
    @Test
    @Config(qualifiers = "en-rUS")
    public void localeIsLanguageAndCountry() {
        assertEquals("en_US", LocaleUtil.getLocale(RuntimeEnvironment.getApplication()));
        assertNull(LocaleUtil.getLocale(null));
    }

    @Test
    @Config(qualifiers = "b+zh+Hans+CN")
    public void aScriptGoesBetweenLanguageAndCountry() {
        assertEquals("zh_Hans_CN", LocaleUtil.getLocale(RuntimeEnvironment.getApplication()));
    }
}
