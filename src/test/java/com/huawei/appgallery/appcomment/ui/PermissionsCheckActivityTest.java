/*
 * Starts PermissionsCheckActivity with no active network and records what it reports through the
 * LiteCommentService callback. The callback is installed before the activity is built, so a report
 * made during setup or the following looper run is captured. The test then expects the page to be
 * finishing and the recorded list to hold exactly one false.
 */
package com.huawei.appgallery.appcomment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.huawei.appgallery.appcomment.minigame.service.LiteCommentService;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.MiniGameCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionsCheckActivityTest {
    /** Opened without a network, the check reports false once and finishes, without a second result. */
    @Test
    public void withoutANetworkOnlyFalseIsReported() {
        ApplicationWrapper.init(RuntimeEnvironment.getApplication());
        // A null active network info is how the shadow connectivity manager is made to report no
        // connection at all.
        Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        List<Boolean> results = new ArrayList<>();
        // Only onStateChanged is recorded; onFinished does nothing, so the list counts state
        // reports alone.
        LiteCommentService.setCallback(new MiniGameCallback.Stub() {
            @Override
            public void onStateChanged(boolean isVisible) {
                results.add(isVisible);
            }

            @Override
            public void onFinished() {
            }
        });
        PermissionsCheckActivity page = Robolectric.buildActivity(PermissionsCheckActivity.class).setup().get();
        // Idling runs anything the activity posted during setup, so a later second report would
        // show up in the list.
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        assertEquals(Arrays.asList(false), results);
    }
}
