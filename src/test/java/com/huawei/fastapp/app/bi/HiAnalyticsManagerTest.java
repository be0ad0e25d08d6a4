/*
 * Sends one event through HiAnalyticsManager at report level 3 without user experience data, then
 * one at level 1, both for user 1001 set on BiConfig. It then reads the last line of the analytics
 * log file and checks that it is the second event and carries upid 1001.
 */
package com.huawei.fastapp.app.bi;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.fastapp.commons.bi.BiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HiAnalyticsManagerTest {
    /** An event sent in full mode after one in mini mode carries the user's upid. */
    @Test
    public void fullModeAfterMiniModeSetsTheSameUsersUpid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // BiConfig is a shared instance, so the user id and report level set here stay set for any
        // later code.
        BiConfig config = BiConfig.getInstance();
        config.setUserId("1001");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("packageName", "com.example.game");
        config.setReportLevel(3);
        HiAnalyticsManager.onEventAndReportWithoutUserExp(app, config, "pushReceive", params);
        config.setReportLevel(1);
        // A copy of params is passed, so the second event does not share its map with the first.
        HiAnalyticsManager.onEventAndReport(app, config, "appShare", new LinkedHashMap<>(params));

        // The log lives under the app's files directory, and its last line is the latest event
        // written.
        List<String> lines = Files.readAllLines(
            new File(app.getFilesDir(), "hianalytics/QuickAppAnalytics_0.log").toPath(), StandardCharsets.UTF_8);
        String last = lines.get(lines.size() - 1);
        // The line itself is the failure message, so a failing run shows what was logged.
        assertTrue(last, last.contains("\"event\":\"appShare\"") && last.contains("\"upid\":\"1001\""));
    }
}
