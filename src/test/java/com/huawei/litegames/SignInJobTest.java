package com.huawei.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.appgallery.account.base.impl.bridge.BridgeActivity;
import com.huawei.appgallery.agreementimpl.ui.ShowTermsActivity;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.service.externalapi.view.ThirdApiActivity;
import com.huawei.appmarket.support.account.AccountFacade;
import com.huawei.fastapp.accountsdk.api.AccountInfo;
import com.huawei.fastapp.app.account.AccountProviderImpl;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.result.AuthAccount;
import com.tortetia.litegames.HmsAccountSdkWrapper;
import com.tortetia.litegames.LoginEventBus;
import com.tortetia.litegames.R;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import store.StoreServer;

/** Store sign-in and sign-out, and the quick-game sign-in, through the local sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {
    private StoreServer server;

    @Before
    public void startStoreAndAgree() throws Exception {
        server = StoreServer.startHere();
        ThirdApiActivity call = Robolectric.buildActivity(ThirdApiActivity.class,
            new Intent(Intent.ACTION_VIEW, Uri.parse("hap://app/com.example.game"))).setup().get();
        ShadowLooper.idleMainLooper();
        AgreementJobTest.termsPage(call).findViewById(R.id.privacy_positive_button).performClick();
        ShadowLooper.idleMainLooper();
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    @After
    public void stopStore() throws ReflectiveOperationException {
        server.stop();
        dropLoginObservers();
    }

    @Test
    public void signInGivesAStoreSessionAndSignOutEndsIt() throws Exception {
        Activity page = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        signIn(page);
        assertTrue(UserSession.getInstance().isLoginSuccessful());
        assertEquals("Local user", UserSession.getInstance().getNickname());
        // A quick game's code sign-in: a session from the code of the signed-in account.
        Task<String> code = AccountProviderImpl.getInstance().getSession(page, true, false, "test", false);
        settle();
        assertTrue(code.isSuccessful() && UserSession.getInstance().isLoginSuccessful());
        AccountFacade.logout(page);
        settle();
        assertFalse(UserSession.getInstance().isLoginSuccessful());

        Task<AuthAccount> quickGame = AccountProviderImpl.getInstance().manualLogin(page, "test");
        openStartedPages();
        assertEquals("Local user", quickGame.getResult().getDisplayName());
        assertTrue(AccountProviderImpl.getInstance().logOut(page).isComplete());
    }

    /**
     * The Me tab's header signs the user in and shows the name, then opens the account centre; removing
     * the account signs out, and the quick game's next silent sign-in signs it out too (on a CN device).
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void meTabHeaderSignsInAndAccountRemovalSignsOut() throws Exception {
        Activity page = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        settle();
        // The Me tab is the last one.
        ViewGroup tabs = page.findViewById(R.id.hiappgame_mainscreen_bottomtab);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        settle();
        page.findViewById(R.id.header_layout_id).performClick();
        openStartedPages();
        assertTrue(UserSession.getInstance().isLoginSuccessful());
        assertEquals("Local user", headerName(page));
        // Signed in, the header opens the account centre (the sign-in service's page) from its bridge page.
        page.findViewById(R.id.header_layout_id).performClick();
        settle();
        Intent bridge = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(bridge);
        ActivityController<BridgeActivity> center = Robolectric.buildActivity(BridgeActivity.class, bridge).setup();
        settle();
        assertEquals("/UnifyExport/AccountCenter", Shadows.shadowOf(center.get()).getNextStartedActivity().getData().getPath());
        center.pause().stop().destroy();
        AccountProviderImpl.getInstance().manualLogin(page, "test");
        openStartedPages();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.huawei.hwid.ACTION_REMOVE_ACCOUNT"));
        settle();
        assertFalse(UserSession.getInstance().isLoginSuccessful());
        assertEquals("Not signed in. Sign in to see more.", headerName(page));
        assertTrue(page.findViewById(R.id.user_info_id).isShown());
        AccountProviderImpl.getInstance().silentLogin(page, 0, "test");
        settle();
        assertFalse(AccountInfo.getInstance().isLoggedIn() || UserSession.getInstance().isLoginSuccessful());
    }

    /**
     * When the account centre cannot open (code 2008), the sign-in it asks for keeps the account signed in
     * and the centre opens after it.
     */
    @Test
    public void accountCentreOpensAfterTheSignInItAsksFor() throws Exception {
        Activity page = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        HmsAccountSdkWrapper.factory.createInstance(page, false).launchAccountCenter();
        settle();
        BridgeActivity center = Robolectric.buildActivity(BridgeActivity.class,
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        settle();
        Shadows.shadowOf(center).receiveResult(Shadows.shadowOf(center).getNextStartedActivity(), Activity.RESULT_OK,
            new Intent().putExtra("resultCode", 2008));
        openStartedPages();
        Intent again = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), again == null ? null : again.getComponent().getClassName());
        AccountProviderImpl.getInstance().silentLogin(page, 0, "test");
        settle();
        assertTrue(AccountInfo.getInstance().isLoggedIn());
    }

    private static String headerName(Activity page) {
        return ((TextView) ((ViewGroup) page.findViewById(R.id.user_info_id)).getChildAt(0)).getText().toString();
    }

    /**
     * Signs the device-local account in from the page, as a login button does: the sign-in page,
     * then the store session from the stand-in (which must be running, the agreement accepted).
     */
    public static void signIn(Activity page) throws Exception {
        AccountFacade.login(page);
        openStartedPages();
    }

    /**
     * Signs in from the page with the app's task in front (the device's part) and, as the page
     * resumes, agrees on the user's terms page that the sign-in brings up.
     */
    static void signInAndAgree(ActivityController<? extends Activity> page) throws Exception {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = page.get().getComponentName();
        Shadows.shadowOf((ActivityManager) page.get().getSystemService(Context.ACTIVITY_SERVICE))
            .setTasks(Collections.singletonList(task));
        signIn(page.pause().get());
        page.resume();
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowTermsActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ShowTermsActivity> terms = Robolectric.buildActivity(ShowTermsActivity.class, next).setup();
        terms.get().findViewById(R.id.privacy_positive_button).performClick();
        settle();
        terms.pause().stop().destroy();
    }

    /**
     * Drops the login observers that the test's application subscribed (ApplicationService's
     * LiteGamesAccountObserver.init among them): the bus is static, and the next test's application
     * subscribes its own, as a new process would on a device.
     */
    static void dropLoginObservers() throws ReflectiveOperationException {
        Field sources = LoginEventBus.class.getDeclaredField("sources");
        sources.setAccessible(true);
        ((List<?>) sources.get(null)).clear();
    }

    /** Opens each page started; one that finishes with a result hands it to the page that asked. */
    static void openStartedPages() throws Exception {
        settle();
        Deque<Activity> pages = new ArrayDeque<>();
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null) {
            Activity opened = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper();
            if (opened.isFinishing() && !pages.isEmpty()) {
                Shadows.shadowOf(pages.peek()).receiveResult(next, Shadows.shadowOf(opened).getResultCode(),
                    Shadows.shadowOf(opened).getResultIntent());
            }
            pages.push(opened);
            next = Shadows.shadowOf(opened).getNextStartedActivity();
        }
        settle();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }
}
