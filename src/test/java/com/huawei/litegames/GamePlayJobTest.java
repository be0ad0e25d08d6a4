package com.huawei.litegames;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.tortetia.litegames.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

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

    /** The card's loader page runs the game's game.js on the engine's stand-in, its console reaching the log. */
    @Test
    public void cardTapRunsTheGame() throws Exception {
        Activity page = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        StoreBrowseTest.settle();
        StoreBrowseTest.tap(StoreBrowseTest.find(page.findViewById(R.id.hiappgame_mainscreen_bottomtab), "Top"));
        StoreBrowseTest.settle();
        StoreBrowseTest.tap(StoreBrowseTest.find(page.findViewById(android.R.id.content), "Tap Game"));
        StoreBrowseTest.settle();
        Intent loader = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GameLaunchJobTest.openLoader(loader);
        assertEquals("Tap Game started", ShadowLog.getLogsForTag("CocosJsConsole").get(0).msg);
    }
}
