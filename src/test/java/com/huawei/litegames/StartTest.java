package com.huawei.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.appgallery.appcomment.provider.MiniGameCommentProvider;
import com.huawei.appgallery.datastorage.provider.CommonFileProvider;
import com.huawei.appgallery.forum.base.AppCommentManager;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.serverreqkit.api.GrsRegisterEx;
import com.huawei.appgallery.share.provider.QQShareImageFileProvider;
import com.huawei.appmarket.framework.app.StoreApplication;
import com.huawei.appmarket.framework.startevents.control.StartEventsRegistry;
import com.huawei.appmarket.framework.startevents.control.StartFragmentStateEvent;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.externalapi.view.ThirdApiActivity;
import com.huawei.appmarket.support.global.grs.GrsRegister;
import com.huawei.appmarket.support.global.grs.SiteId;
import com.huawei.fastapp.app.storage.database.FastAppProvider;
import com.huawei.fastapp.app.storage.database.RecordListProvider;
import com.huawei.quickgame.quickmodule.api.module.share.ShareFileProvider;
import com.tortetia.litegames.AppDataService;
import com.tortetia.litegames.CommentRouter;
import com.tortetia.litegames.DelegateHolder2;
import com.tortetia.litegames.FlavorsConfig;
import com.tortetia.litegames.ForumActionDispatcher;
import com.tortetia.litegames.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The program's start: the Application that the manifest names, the launch page and the main page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void applicationStartsItsStartUpClasses() {
        StoreApplication app = (StoreApplication) RuntimeEnvironment.getApplication();
        assertSame(app, StoreApplication.getInstance());
        assertSame(app, ApplicationWrapper.getInstance().getContext());
        // ApplicationService's start-up classes registered the app's services.
        assertNotNull(InterfaceBusManager.callMethod(AppDataService.class));
    }

    /** The start hands its GRS processor to GrsRegister too, the one the protocol and ads code read. */
    @Test
    public void startRegistersItsGrsProcessor() {
        RuntimeEnvironment.getApplication();
        assertSame(DelegateHolder2.getDelegate(), GrsRegister.getProcesser());
        assertEquals(SiteId.SITE_ID_EUROPE, GrsRegisterEx.getProcesser(54).getSiteId("DE"));
    }

    /** The comment routes set the forum's comment control: opening an app comment starts the user's comment list. */
    @Test
    public void forumOpensAppCommentsThroughTheControlTheStartSet() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(AppCommentManager.getInstance() instanceof CommentRouter.ForumCommentRouterImpl);
        ForumActionDispatcher.openAppComment(context, "account1");
        assertNotNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void launchPageStopsOnTheSignatureCheck() {
        LiteGamesActivity activity = Robolectric.buildActivity(LiteGamesActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(FlavorsConfig.isSignInvalid());
        assertTrue(activity.isFinishing());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    /** The page that the launcher opens has its start events, the welcome page's and the splash check's, when the signature check stops it. */
    @Test
    public void launchPageHasItsStartEvents() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(Arrays.asList("welcomeimage", "festivalimage"), new ArrayList<>(StartEventsRegistry.getHandlers().keySet()));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LiteGamesActivity.class.getName(), launch.getComponent().getClassName());
        LiteGamesActivity activity = Robolectric.buildActivity(LiteGamesActivity.class, launch).setup().get();
        assertTrue(activity.isFinishing());
        assertTrue(new StartFragmentStateEvent(activity).hasPendingEvents());
    }

    @Test
    public void mainPageShowsItsTabs() {
        View tabs = startMainPage().findViewById(R.id.hiappgame_mainscreen_bottomtab);
        assertNotNull(tabs);
        assertEquals(View.VISIBLE, tabs.getVisibility());
    }

    /** The declared providers start from their manifest entries, and a file URI comes under its authority. */
    @Test
    public void declaredProvidersStart() {
        Robolectric.setupContentProvider(FastAppProvider.class);
        Robolectric.setupContentProvider(RecordListProvider.class);
        Robolectric.setupContentProvider(MiniGameCommentProvider.class);
        Robolectric.setupContentProvider(CommonFileProvider.class);
        Robolectric.setupContentProvider(QQShareImageFileProvider.class);
        String authority = "com.tortetia.litegames.fastappfileprovider";
        Robolectric.setupContentProvider(ShareFileProvider.class);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(authority, ShareFileProvider.getUriForFile(context, authority, new File(context.getCacheDir(), "a.png")).getAuthority());
    }

    /**
     * Prints what the main page shows, view by view (see "Starting the program" in README.md), once the
     * agreement is accepted on the terms page that an outside app's link into the program opens (the launch page stops on
     * the signature check) and the store's answers have come back.
     */
    @Test
    public void printMainPage() throws InterruptedException {
        ThirdApiActivity call = (ThirdApiActivity) LinkJobTest.open(
            LinkJobTest.LINK + "?activityName=activityUri|litegamemain.activity");
        AgreementJobTest.termsPage(call).findViewById(R.id.privacy_positive_button).performClick();
        ShadowLooper.idleMainLooper();
        LiteGamesMainActivity page = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        StoreBrowseTest.settle();
        print(page.getWindow().getDecorView(), "");
    }

    private static LiteGamesMainActivity startMainPage() {
        LiteGamesMainActivity activity = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID && view.getId() >>> 24 != 0) {
            try {
                id = " id/" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = " id/0x" + Integer.toHexString(view.getId());
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
