/*
 * Reads the diagnose log through ShowLogView's log reader, which splits it into entries at blank
 * lines and keeps each entry's inner line breaks.
 */
package com.huawei.appgallery.netdiagnosekit.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowLogViewTest {
    @Test
    public void everyEntryOfTheDiagnoseLogIsListed() throws Exception {
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Diagnose.log");
        String n = System.lineSeparator();
        // The first two gaps are one blank line each and the last is two; each gap must give
        // exactly one split with no empty entry.
        Files.write(log.toPath(), ("2026-01-02 10:00:00" + n + n + "Device Info" + n + "[os]:[10]" + n + n + n
                + "Download Test" + n + "[speed]:[80kB/s]").getBytes(StandardCharsets.UTF_8));
        ShowLogView view = new ShowLogView(RuntimeEnvironment.getApplication(), null);
        assertEquals(Arrays.asList("2026-01-02 10:00:00", "Device Info" + n + "[os]:[10]",
                "Download Test" + n + "[speed]:[80kB/s]"), view.new ReadLogTask().doInBackground(log));
    }
}
