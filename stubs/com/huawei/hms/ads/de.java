// Stand-in for the HMS ads SDK's analysis reporter (obfuscated as de): Code records an analysis
// event locally, one JSON payload a line in files/hiad/analysis.log; nothing is sent.
package com.huawei.hms.ads;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class de {
    private static final String TAG = "AnalysisReport";

    private de() {
    }

    /**
     * @param payload the event as JSON; empty payloads are dropped
     */
    public static void Code(Context context, String payload) {
        if (context == null || payload == null || payload.isEmpty()) {
            fi.Z(TAG, "nothing to report");
            return;
        }
        File dir = new File(context.getFilesDir(), "hiad");
        synchronized (de.class) {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                fi.Z(TAG, "cannot create %s", dir);
                return;
            }
            try (OutputStream out = new FileOutputStream(new File(dir, "analysis.log"), true)) {
                out.write((payload.replace('\n', ' ') + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                fi.Z(TAG, "cannot record event: %s", e.getClass().getSimpleName());
            }
        }
    }
}
