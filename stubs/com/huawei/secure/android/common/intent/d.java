// Stand-in for the security SDK's shrunk safe-bundle class d: a SafeBundle under the short name
// that shrunk callers use, with the put and get they call under their short names.
package com.huawei.secure.android.common.intent;

import android.os.Bundle;

public class d extends SafeBundle {
    public d(Bundle bundle) {
        super(bundle);
    }

    /** Puts an int, as putInt does. */
    public d b(String key, int value) {
        putInt(key, value);
        return this;
    }

    /** Reads an int (0 when missing or unreadable), as getInt does. */
    public int A(String key) {
        return getInt(key);
    }
}
