/*
 * Checks how the close times that AdBlockManager records decide whether an ad type is blocked.
 */
package com.huawei.quickgame.module.ad.control;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdBlockManagerTest {
    @Test
    public void closingAnAdBlocksIntervalTypesForAMinute() {
        AdBlockManager manager = new AdBlockManager();
        // A close time of 0 lies far in the past, so type 2 is not blocked.
        manager.setAdClosedTime("1", 0L);
        assertFalse(manager.isAdBlock("2"));

        manager.setAdClosedTime("1", System.currentTimeMillis());
        // Closing type 1 just now also blocks type 2, so a close of one type counts for the other.
        assertTrue(manager.isAdBlock("2"));
        // type 3 is only in the startup list, and no game was opened within the last day
        assertFalse(manager.isAdBlock("3"));

        // 61 seconds ago is past the one-minute window, so type 1 itself is no longer blocked.
        manager.setAdClosedTime("1", System.currentTimeMillis() - 61 * 1000L);
        assertFalse(manager.isAdBlock("1"));
    }

    @Test
    public void closingATypeOutsideTheIntervalListRecordsNothing() {
        AdBlockManager manager = new AdBlockManager();
        manager.setAdClosedTime("1", 0L);
        // Closing type 3 now leaves the type 1 record at 0, so type 1 stays unblocked.
        manager.setAdClosedTime("3", System.currentTimeMillis());
        assertFalse(manager.isAdBlock("1"));
    }
}
