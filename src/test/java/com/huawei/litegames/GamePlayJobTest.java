package com.huawei.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.litegames.service.floatwindow.WindowDialogActivity;
import com.huawei.litegames.service.guidepage.activity.PetalGuidePageActivity;
import com.tortetia.litegames.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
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
     * The card's loader page runs the game's game.js on the engine's stand-in; once the run reports its first frame
     * the loading view gives way to the game's view and the guide page opens. Back in the game asks the float
     * window's quit tag: the quit recommendation page.
     */
    @Test
    public void cardTapRunsTheGame() throws Exception {
        Activity page = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        StoreBrowseTest.settle();
        StoreBrowseTest.tap(StoreBrowseTest.find(page.findViewById(R.id.hiappgame_mainscreen_bottomtab), "Top"));
        StoreBrowseTest.settle();
        StoreBrowseTest.tap(StoreBrowseTest.find(page.findViewById(android.R.id.content), "Tap Game"));
        StoreBrowseTest.settle();
        Intent loader = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity loading = GameLaunchJobTest.openLoader(loader);
        assertEquals("Tap Game started", ShadowLog.getLogsForTag("CocosJsConsole").get(0).msg);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, loading.findViewById(R.id.loading_view).getVisibility());
        ViewGroup game = loading.findViewById(R.id.render_container);
        assertTrue(game.getChildAt(0).isShown());
        assertEquals(PetalGuidePageActivity.class.getName(),
            Shadows.shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        loading.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent quit = Shadows.shadowOf(loading).getNextStartedActivity();
        while (!WindowDialogActivity.class.getName().equals(quit.getComponent().getClassName())) {
            quit = Shadows.shadowOf(loading).getNextStartedActivity();
        }
        assertEquals("dialog_tag_quit_recommend", quit.getStringExtra("dialog_tag"));
        assertEquals("org.sample.tapgame", quit.getStringExtra("package_name"));
    }
}
