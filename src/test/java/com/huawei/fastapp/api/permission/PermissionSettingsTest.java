/*
 * Compares PermissionSettings.getPermissionDescription for READ_CONTACT with the default
 * description template filled with an empty string.
 */
package com.huawei.fastapp.api.permission;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.huawei.fastapp.core.PermissionResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionSettingsTest {
    /** The contacts permission, which has no description text, gets the template with an empty description. */
    @Test
    public void contactsPermissionGetsTheTemplateWithAnEmptyDescription() {
        Context context = RuntimeEnvironment.getApplication();
        // The expected text is built from the same template resource, so the check does not depend
        // on the template's wording or language.
        assertEquals(context.getString(PermissionResources.PERMISSION_DESC_DEFAULT, ""),
                PermissionSettings.getPermissionDescription(context, "READ_CONTACT", false));
    }
}
