/*
 * Checks how the LoadingProgressManager singleton steps the shown progress toward a target on the
 * main looper, and when it calls its finish listener. Because the instance is shared, the test
 * resets it before use and removes its listeners and resets it again afterwards.
 */
package com.huawei.quickgame.module.cover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingProgressManagerTest {
    @Test
    public void shownProgressStepsUpToTheRealOneNeverDownAndFinishesAt99() {
        LoadingProgressManager manager = LoadingProgressManager.getInstance();
        manager.reset();
        List<Integer> shown = new ArrayList<>();
        int[] finished = {0};
        LoadingProgressManager.OnProgressChangeListener listener = shown::add;
        manager.addProgressChangeListener(listener);
        // An int array lets the lambda count the finish calls.
        manager.setOnProcessFinishListener(() -> finished[0]++);

        manager.setProgressWithAnimation(60);
        // Advancing the main looper clock by one second lets all queued steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Steps grow by 1, 2, 3 and so on from 0 (0+1=1, 1+2=3, 3+3=6 ... 45+10=55), and the last
        // step is cut to the target, 60.
        assertEquals(Arrays.asList(1, 3, 6, 10, 15, 21, 28, 36, 45, 55, 60), shown);

        shown.clear();
        manager.setProgressWithAnimation(40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A lower target never moves the shown value down: 60 is reported again and nothing
        // finishes.
        assertEquals(Arrays.asList(60), shown);
        assertEquals(0, finished[0]);

        shown.clear();
        manager.setProgressWithAnimation(99);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The steps restart at 1 from 60 (61, 63, 66 ... 88+8=96) and stop at 99, and reaching 99
        // calls the finish listener once.
        assertEquals(Arrays.asList(61, 63, 66, 70, 75, 81, 88, 96, 99), shown);
        assertEquals(1, finished[0]);

        // The listeners are removed and the manager reset, so no listener from this test stays on
        // the singleton.
        manager.removeProgressChangeListener(listener);
        manager.setOnProcessFinishListener(null);
        manager.reset();
    }
}
