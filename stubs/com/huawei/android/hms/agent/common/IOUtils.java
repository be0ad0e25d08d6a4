// Stand-in for the HMS agent's IOUtils: closes a stream quietly.
package com.huawei.android.hms.agent.common;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils {
    private IOUtils() {
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.w("IOUtils", "close: " + e.getMessage());
        }
    }
}
