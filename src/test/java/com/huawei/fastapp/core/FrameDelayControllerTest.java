/*
 * Registers a recording ActionListener on the FrameDelayController singleton and schedules its
 * delayed task. It then marks a restart as requested and advances Robolectric's paused main
 * looper. The task must report only onShow.
 */
package com.huawei.fastapp.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tortetia.litegames.ActionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameDelayControllerTest {
    @Test
    public void scheduledTaskShowsWhenARestartWasMarked() {
        final List<String> calls = new ArrayList<>();
        FrameDelayController controller = FrameDelayController.getInstance();
        controller.setListener(new ActionListener() {
            @Override
            public void onHide() {
                calls.add("hide");
            }

            @Override
            public void onShow() {
                calls.add("show");
            }
        });
        controller.schedule();
        // The mark comes after schedule but before the looper runs. The test therefore shows that
        // the flag is read when the scheduled task fires, not when it is queued.
        controller.markRestartRequested();
        // Runs main-looper tasks that fall due within 50 milliseconds of simulated time. The
        // assertion below requires the task to fire within that window and call onShow exactly
        // once, with no onHide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        assertEquals(Collections.singletonList("show"), calls);
    }
}
