package com.huawei.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.huawei.appgallery.accountkit.api.ClientParam;
import com.huawei.appgallery.agreementimpl.view.activity.HwHiAppPrivacyJs;
import com.huawei.fastapp.app.bean.RpkUpdateInfo;
import com.huawei.fastapp.distribute.rpkload.update.RpkUpdateTask;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.litegame.sdk.ads.api.HwAdsProxy;
import com.huawei.litegames.service.quickapp.RewardAdProxy;
import com.tortetia.litegames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the program's start hands on to the parts that read it later. */
@RunWith(RobolectricTestRunner.class)
public class StartWiringTest {
    /** A game's reward ad goes through the app's proxy, which reports the reward. */
    @Test
    public void gameRewardAdsGoThroughTheAppsProxy() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(HwAdsProxy.getRewardAdProxy("fastgame", app, "ad1") instanceof RewardAdProxy);
    }

    /** Sign-in sends the app's HMS client id. */
    @Test
    public void signInGetsTheAppsClientId() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.hms_client_appid), ClientParam.getSharedParam().clientId);
    }

    /** The agreement page asks the app's provider: no read-more entry on a device below EMUI 11. */
    @Test
    public void agreementPageAsksTheAppWhetherToOfferReadMore() {
        assertFalse(new HwHiAppPrivacyJs(RuntimeEnvironment.getApplication(), true).needDisplay());
    }

    /** A quick app opens a declared loader activity, in the launcher process it is given. */
    @Test
    public void quickAppLoaderActivityRunsInItsLauncherProcess() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent().setClassName(app, ProcessUtils.getRpkLoaderActivity(ProcessUtils.launcher1Key));
        assertEquals(ProcessUtils.launcher1Key, app.getPackageManager().resolveActivity(launch, 0).activityInfo.processName);
    }

    /** A silent upgrade found for a quick app starts a declared update service. */
    @Test
    public void silentUpgradeStartsADeclaredService() {
        Application app = RuntimeEnvironment.getApplication();
        RpkUpdateInfo info = new RpkUpdateInfo();
        info.setPackageName("com.example.game");
        RpkUpdateTask.INSTANCE.setLastUpdateInfo(info);
        RpkUpdateTask.INSTANCE.sendSilentUpgradeRequest(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.example.game", started.getStringExtra("packageName"));
        assertNotNull(app.getPackageManager().resolveService(started, 0));
    }
}
