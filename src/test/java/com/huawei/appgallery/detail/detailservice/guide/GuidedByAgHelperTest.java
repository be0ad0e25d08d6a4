/*
 * Checks GuidedByAgHelper's id match on its shared instance: a check passes when the stored id
 * equals the given one, while a null or empty id does not match even itself.
 */
package com.huawei.appgallery.detail.detailservice.guide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuidedByAgHelperTest {
    @Test
    public void onlyTheStoredNonEmptyIdMatches() {
        GuidedByAgHelper helper = GuidedByAgHelper.getInstance();
        // The instance is shared, so its id is reset before the first check.
        helper.setDpRandomId(null);
        assertFalse(helper.checkDpRandomId(null));
        helper.setDpRandomId("r1");
        assertTrue(helper.checkDpRandomId("r1"));
        assertFalse(helper.checkDpRandomId("r2"));
        helper.setDpRandomId("");
        assertFalse(helper.checkDpRandomId(""));
    }
}
