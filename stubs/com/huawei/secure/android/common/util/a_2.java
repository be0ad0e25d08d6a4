// Stand-in for the security SDK's encoder (obfuscated name a_2): the same JavaScript-string
// escaping as a.f.
package com.huawei.secure.android.common.util;

public final class a_2 {
    private a_2() {
    }

    public static String f(String text) {
        return a.f(text);
    }
}
