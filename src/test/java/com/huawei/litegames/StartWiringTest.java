package com.huawei.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.huawei.appgallery.accountkit.api.ClientParam;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.agreementimpl.view.activity.HwHiAppPrivacyJs;
import com.huawei.fastapp.app.OpenRpkReport;
import com.huawei.fastapp.app.bean.RpkUpdateInfo;
import com.huawei.fastapp.distribute.rpkload.update.RpkUpdateTask;
import com.huawei.fastapp.log.api.ILogAdapter;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.litegame.sdk.ads.api.HwAdsProxy;
import com.huawei.litegames.service.quickapp.RewardAdProxy;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.tortetia.litegames.R;
import com.tortetia.litegames.SandboxManager;
import com.tortetia.litegames.UserSessionCacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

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

    /** A game opened in the main process runs without the sandbox: the loader's check knows the main process by the host name the start hands on. */
    @Test
    public void gameInTheMainProcessRunsWithoutTheSandbox() {
        SandboxManager.init(RuntimeEnvironment.getApplication());
        assertTrue(QAEnvironment.isSandboxFeatureDisabled());
    }

    /** The quick-app engine serves the signed-in user's country, which the start hands on as its agreement. */
    @Test
    public void quickAppEngineServesTheUsersCountry() {
        UserSession session = new UserSession();
        session.setHomeCountry("DE");
        UserSessionCacheUtil.cacheUserSession(session);
        assertEquals("DE", AgreementStateManager.getInstance().getServiceCountry());
    }

    /** A quick app's open is reported with the signed-in user's service token, which the start hands on in its account provider. */
    @Test
    public void quickAppOpenReportCarriesTheUsersServiceToken() throws Exception {
        UserSession session = new UserSession();
        session.setSessionId("token-1");
        UserSessionCacheUtil.cacheUserSession(session);
        CompletableFuture<String> request = new CompletableFuture<>();
        ILogAdapter previous = FastLogUtils.getLogAdapter();
        FastLogUtils.setLogAdapter(new ILogAdapter() {
            @Override
            public void print(int level, String tag, String message, String clazz, Throwable t) {
            }

            @Override
            public void printF(int level, String tag, String message, String clazz, Throwable t) {
            }

            @Override
            public void print(int level, String tag, String message, Throwable t) {
                if (message.startsWith("--> req method:rpk.open")) {
                    request.complete(message);
                }
            }

            @Override
            public void printF(int level, String tag, String message, Throwable t) {
            }
        });
        try {
            OpenRpkReport.getInstance().reportOpen(RuntimeEnvironment.getApplication(), "com.example.game", "1", "test");
            assertTrue(request.get(20, TimeUnit.SECONDS).contains("\"serviceToken\":\"token-1\""));
        } finally {
            FastLogUtils.setLogAdapter(previous);
        }
    }
}
