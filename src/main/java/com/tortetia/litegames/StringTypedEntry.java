/*
 * Typed entry holding one string read from a source object, reporting a fixed integer type
 * constant.
 */
package com.tortetia.litegames;

import com.google.android.exoplayer2.util.a0;

final class StringTypedEntry implements Typed {
    public final String name;

    private StringTypedEntry(String str) {
        this.name = str;
    }

    public static StringTypedEntry fromSource(a0 data) {
        return new StringTypedEntry(data.C(data.a()));
    }

    @Override
    public int getType() {
        return 1852994675;
    }
}
