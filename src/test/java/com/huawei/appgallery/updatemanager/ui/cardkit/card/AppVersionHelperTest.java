/*
 * Tests how an update record's old and new versions become display text. Different names show the
 * old name and then the new one. Equal names get each version code appended. Equal codes show only
 * the new name. A missing old name, or a null record, gives an empty string.
 */
package com.huawei.appgallery.updatemanager.ui.cardkit.card;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.huawei.appgallery.updatemanager.ui.cardkit.bean.UpdateRecordCardBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppVersionHelperTest {
    /**
     * The old code is an int while the new code is a string, so the helper has to parse the new
     * code before comparing the two.
     */
    private static UpdateRecordCardBean record(String oldName, int oldCode, String name, String code) {
        UpdateRecordCardBean bean = new UpdateRecordCardBean();
        bean.setOldVersionName_(oldName);
        bean.setOldVersionCode_(oldCode);
        bean.setVersion_(name);
        bean.setVersionCode_(code);
        return bean;
    }

    @Test
    public void updateRecordShowsOldToNewVersion() {
        Context context = RuntimeEnvironment.getApplication();
        // Different names with codes 1 and 2 give the plain form: old name, spaced dash, new name.
        assertEquals("1.0 - 2.0", AppVersionHelper.buildVersionRange(context, record("1.0", 1, "2.0", "2")).toString());
    }

    @Test
    public void equalNamesAddCodesSameCodeGivesNewNameMissingNameGivesEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("2.1.10 - 2.1.11",
            AppVersionHelper.buildVersionRange(context, record("2.1", 10, "2.1", "11")).toString());
        assertEquals("2.0", AppVersionHelper.buildVersionRange(context, record("1.0", 2, "2.0", "2")).toString());
        // an unparsable code counts as 0
        assertEquals("2.0", AppVersionHelper.buildVersionRange(context, record("1.0", 0, "2.0", "x")).toString());
        // Without an old name nothing is shown, even though the codes differ.
        assertEquals("", AppVersionHelper.buildVersionRange(context, record(null, 1, "2.0", "2")).toString());
        assertEquals("", AppVersionHelper.buildVersionRange(context, null).toString());
    }
}
