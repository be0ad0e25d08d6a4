/*
 * Checks, under Robolectric, that a guide-page flag saved through MulProcessDataManager for one
 * package can be read back through the same manager once InternalProcessProvider is registered
 * under the authority the test passes.
 */
package com.huawei.litegames.service.floatwindow.internalicp;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.litegames.service.guidepage.storage.MulProcessDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InternalProcessProviderTest {
    /** The guide page's flag, saved in a game's process, is read back through the main process's provider. */
    @Test
    public void guideFlagIsKeptThroughTheProvider() {
        Application app = RuntimeEnvironment.getApplication();
        // ApplicationWrapper is initialised with the test application before the provider is set
        // up and before the manager is called.
        ApplicationWrapper.init(app);
        // The provider is registered before any save or read, so both manager calls below run with
        // it in place.
        Robolectric.setupContentProvider(InternalProcessProvider.class, "com.tortetia.litegames.provider.Internalprocess");
        MulProcessDataManager.getInstance().saveIsShowGuide(app, "com.example.game", "show");
        assertEquals("show", MulProcessDataManager.getInstance().getIsShowGuide(app, "com.example.game"));
    }
}
