/*
 * Tests the auto-update check cycle against the settings store. With nothing stored the cycle is
 * around 115 minutes; a positive setCycleTime is stored, while 0 is ignored; turning the online
 * control off falls back to 115 minutes. Cycle values are randomly spread, so they are compared
 * against a window. A second test checks that a non-positive maximum for update notifications is
 * ignored both in memory and in storage.
 */
package com.huawei.appgallery.updatemanager.impl.autoupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.storage.SettingDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateTaskCycleTimeTest {
    /**
     * Accepts values from nominal minus 510000 up to, but not including, nominal plus 510000 ms;
     * for 115 minutes (6900000 ms) that is 6390000 to 7409999.
     */
    private static void assertAround(long nominal, long value) {
        // the cycle is spread by up to 8.5 minutes either way
        assertTrue(String.valueOf(value), value >= nominal - 510000L && value < nominal + 510000L);
    }

    @Test
    public void updateCheckCycleUsesTheStoredCycleUnlessControlIsOffline() {
        ApplicationWrapper.init(RuntimeEnvironment.getApplication());
        UpdateTaskCycleTime cycle = UpdateTaskCycleTime.getInstance();
        assertAround(115 * 60 * 1000L, cycle.getCycleTime());

        cycle.setCycleTime(10000000L);
        cycle.setCycleTime(0L);
        // The stored key still holds 10000000 after the zero call, which shows that 0 was not
        // written.
        assertEquals(10000000L, SettingDB.getInstance().getLong("repeating_task_cycle_time", -1));
        assertAround(10000000L, cycle.getCycleTime());

        cycle.setControlCycleOnline(false);
        assertAround(115 * 60 * 1000L, cycle.getCycleTime());
        // Restored because the instance is a singleton shared with other tests.
        cycle.setControlCycleOnline(true);
    }

    @Test
    public void notifySettingsIgnoreNonPositiveValues() {
        ApplicationWrapper.init(RuntimeEnvironment.getApplication());
        UpdateTaskCycleTime cycle = UpdateTaskCycleTime.getInstance();
        cycle.setMaxUpdateNotifySize(8);
        cycle.setMaxUpdateNotifySize(0);
        // The zero was ignored, so both the getter and the stored int still hold 8.
        assertEquals(8, cycle.getMaxUpdateNotifySize());
        assertEquals(8, SettingDB.getInstance().getInt("max_update_notify_size", -1));
    }
}
