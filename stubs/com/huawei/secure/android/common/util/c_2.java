// Stand-in for the security SDK's stream helper (obfuscated name c_2): closes a response, an
// input stream or an output stream quietly.
package com.huawei.secure.android.common.util;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public final class c_2 {
    private c_2() {
    }

    public static void a(Closeable closeable) {
        close(closeable);
    }

    public static void b(Closeable closeable) {
        close(closeable);
    }

    public static void c(Closeable closeable) {
        close(closeable);
    }

    private static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.e("IOUtil", "close: " + e.getMessage());
        }
    }
}
