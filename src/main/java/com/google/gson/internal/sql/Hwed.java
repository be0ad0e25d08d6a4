package com.google.gson.internal.sql;

import com.google.gson.internal.bind.DefaultDateTypeAdapter;
import com.tortetia.litegames.AdapterFactory;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Holds adapters for java.sql types. All other static fields are non-null only when the Hwed flag
 * is true.
 */
public final class Hwed {
    public static final boolean Hwed;
    public static DefaultDateTypeAdapter.Hwed<? extends java.util.Date> Hwdc = null;
    public static DefaultDateTypeAdapter.Hwed<? extends java.util.Date> Hwws = null;
    public static AdapterFactory Hwcs = null;
    public static AdapterFactory Hwlo = null;
    public static AdapterFactory Hwol = null;

    private Hwed() {
    }

    static {
        // Probe whether the java.sql types are available on this platform
        boolean supported;
        try {
            Class.forName("java.sql.Date");
            supported = true;
        } catch (ClassNotFoundException unused) {
            supported = false;
        }
        Hwed = supported;
        if (supported) {
            // Converts through getTime(), which keeps the millisecond instant and drops any
            // subclass state.
            Hwdc = new DefaultDateTypeAdapter.Hwed<Date>(Date.class) {
                @Override
                protected Date Hwcs(java.util.Date date) {
                    return new Date(date.getTime());
                }
            };
            Hwws = new DefaultDateTypeAdapter.Hwed<Timestamp>(Timestamp.class) {
                @Override
                protected Timestamp Hwcs(java.util.Date date) {
                    return new Timestamp(date.getTime());
                }
            };
            // The sql adapter classes are touched only on this branch, so they never load when the
            // probe fails.
            Hwcs = SqlDateTypeAdapter.Hwdc;
            Hwlo = SqlTimeTypeAdapter.Hwdc;
            Hwol = SqlTimestampTypeAdapter.Hwdc;
        } else {
        // Callers must check Hwed before using these fields, or they will get a
        // NullPointerException.
        Hwdc = null;
        Hwws = null;
        Hwcs = null;
        Hwlo = null;
        Hwol = null;
        }
    }
}
