package com.huawei.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.agreementimpl.ui.ShowTermsActivity;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.litegames.service.floatwindow.WindowDialogActivity;
import com.huawei.litegames.service.guidepage.activity.PetalGuidePageActivity;
import com.huawei.litegames.service.recentrecord.activity.MoreRecentPlayActivity;
import com.tortetia.litegames.R;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import store.StoreServer;

/**
 * A quick game played from its card on the store's Top tab. A class of its own: the loader keeps its load state
 * for its process, and a JVM stands for one loader process.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePlayJobTest {
    private StoreServer server;

    @Before
    public void storeAndDevice() throws Exception {
        server = GameLaunchJobTest.startStoreAndDevice();
    }

    @After
    public void stopStore() {
        server.stop();
    }

    /**
     * A user signed in from the Me tab agrees for the user on the terms page that the sign-in brings up; the card's
     * loader page then runs the game's game.js on the engine's stand-in, its console reaching the log. Once the run
     * reports its first frame the loading view gives way to the game's view and the guide page opens; back in the game
     * asks the float window's quit tag: the quit recommendation page. The Me tab's Recent plays then lists the game;
     * on its More page the game's button plays it, starting its loader; deleted from there, it leaves the Recent plays
     * page and the Me tab.
     */
    @Test
    // A screen tall enough for the Me tab's cards below its rows, which a list lays out only when they show.
    @Config(qualifiers = "h1200dp")
    public void signedInUsersCardTapRunsTheGameAndRecentPlaysListsIt() throws Exception {
        // The device's part: the app's task in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), LiteGamesMainActivity.class);
        Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
            .setTasks(Collections.singletonList(task));
        ActivityController<LiteGamesMainActivity> main = Robolectric.buildActivity(LiteGamesMainActivity.class).setup();
        Activity page = main.get();
        StoreBrowseTest.settle();
        ViewGroup tabs = page.findViewById(R.id.hiappgame_mainscreen_bottomtab);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        StoreBrowseTest.settle();
        page.findViewById(R.id.header_layout_id).performClick();
        main.pause();
        SignInJobTest.openStartedPages();
        main.resume();
        Intent terms = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(terms);
        ActivityController<ShowTermsActivity> userTerms = Robolectric.buildActivity(ShowTermsActivity.class, terms).setup();
        assertFalse(ProtocolComponent.getComponent().isAgreeProtocol());
        userTerms.get().findViewById(R.id.privacy_positive_button).performClick();
        StoreBrowseTest.settle();
        userTerms.pause().stop().destroy();
        assertTrue(ProtocolComponent.getComponent().isAgreeProtocol());

        StoreBrowseTest.tap(StoreBrowseTest.find(tabs, "Top"));
        StoreBrowseTest.settle();
        StoreBrowseTest.tap(StoreBrowseTest.find(page.findViewById(android.R.id.content), "Tap Game"));
        StoreBrowseTest.settle();
        main.pause();
        Intent loader = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity loading = GameLaunchJobTest.openLoader(loader);
        assertEquals("Tap Game started", ShadowLog.getLogsForTag("CocosJsConsole").get(0).msg);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, loading.findViewById(R.id.loading_view).getVisibility());
        ViewGroup game = loading.findViewById(R.id.render_container);
        assertTrue(game.getChildAt(0).isShown());
        assertEquals(PetalGuidePageActivity.class.getName(),
            Shadows.shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        // Past the tip, a finger on the float menu's More opens the menu sheet; its items lie within the window.
        StoreBrowseTest.tap(StoreBrowseTest.find(loading.getWindow().getDecorView(), "OK"));
        int[] at = new int[2];
        loading.findViewById(R.id.more_btn).getLocationInWindow(at);
        View window = loading.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
        StoreBrowseTest.settle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Tap Game", ((android.widget.TextView) sheet.findViewById(R.id.tv_app_name)).getText().toString());
        assertNotNull(((android.widget.ImageView) sheet.findViewById(R.id.iv_close)).getDrawable());
        assertTrue(sheet.findViewById(R.id.ll_app_info).getHeight() > 0);
        View about = StoreBrowseTest.find(sheet, "About");
        about.getLocationInWindow(at);
        assertTrue(about.getHeight() > 0 && at[1] + about.getHeight() <= sheet.getHeight());
        assertNotNull(((android.widget.ImageView) ((View) about.getParent()).findViewById(R.id.item_icon)).getDrawable());
        loading.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent quit = Shadows.shadowOf(loading).getNextStartedActivity();
        while (!WindowDialogActivity.class.getName().equals(quit.getComponent().getClassName())) {
            quit = Shadows.shadowOf(loading).getNextStartedActivity();
        }
        assertEquals("dialog_tag_quit_recommend", quit.getStringExtra("dialog_tag"));
        assertEquals("org.sample.tapgame", quit.getStringExtra("package_name"));
        main.resume();
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        StoreBrowseTest.settle();
        View recent = StoreBrowseTest.find(page.findViewById(android.R.id.content), "Recent plays");
        View card = (View) recent.getParent().getParent();
        assertNotNull(StoreBrowseTest.find(card, "Tap Game"));

        // Deleted on the edit page of the card's More, the game leaves Recent plays and the Me tab.
        card.findViewById(R.id.more_layout).performClick();
        main.pause();
        ActivityController<MoreRecentPlayActivity> plays = Robolectric.buildActivity(MoreRecentPlayActivity.class,
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        StoreBrowseTest.settle();
        View play = plays.get().findViewById(R.id.downbtn);
        assertNotNull(StoreBrowseTest.find(play, "Play now"));
        play.performClick();
        StoreBrowseTest.settle();
        Intent replay = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (replay.getStringExtra("rpk_load_package") == null) {
            replay = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("org.sample.tapgame", replay.getStringExtra("rpk_load_package"));
        plays.get().findViewById(R.id.delete_tool_bar).performClick();
        Intent editing = Shadows.shadowOf(plays.get()).getNextStartedActivity();
        plays.pause().stop();
        ActivityController<MoreRecentPlayActivity> edit = Robolectric.buildActivity(MoreRecentPlayActivity.class,
            editing).setup();
        StoreBrowseTest.settle();
        ((View) edit.get().findViewById(R.id.state_check_box).getParent()).performClick();
        edit.get().findViewById(R.id.delete_tool_bar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StoreBrowseTest.settle();
        edit.pause().stop().destroy();
        plays.restart().resume();
        StoreBrowseTest.settle();
        View left = plays.get().findViewById(android.R.id.content);
        assertTrue(StoreBrowseTest.find(left, "No content").isShown());
        assertFalse(isShown(StoreBrowseTest.find(left, "Tap Game")));
        plays.pause().stop().destroy();
        main.resume();
        StoreBrowseTest.settle();
        assertFalse(isShown(StoreBrowseTest.find(card, "Tap Game")));
    }

    private static boolean isShown(View view) {
        return view != null && view.isShown();
    }
}
