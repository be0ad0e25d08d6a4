/*
 * Forwards named trace sections to android.os.Trace through a static implementation chosen when
 * the class loads. Because S_ENABLED is a constant true, the real implementation is always
 * selected and TraceDummy, which ignores every call, is never used. Each beginSection must be
 * matched by an endSection on the same thread, since android.os.Trace nests sections per thread.
 */
package com.huawei.hbs2.framework.helpers;

import android.annotation.TargetApi;
import android.os.Build;

public class Trace {
    private static final boolean S_ENABLED = true;

    /**
     * Set once in the static initializer and never replaced, so every call goes through the same
     * implementation.
     */
    private static AbstractTrace S_TRACE;
    static {
        if(S_ENABLED) {
            S_TRACE = new TraceJBMR2();
        }
        else {
            S_TRACE = new TraceDummy();
        }
    }

    public static void beginSection(String name) {
        S_TRACE.beginSection(name);
    }

    public static void endSection() {
        S_TRACE.endSection();
    }

    /**
     * Reports the same constant that picked the implementation, letting callers skip building
     * section names when tracing is off.
     */
    public static final boolean getTraceEnabled() {
        return S_ENABLED;
    }

    public static void beginSection(String name, String suffix) {
        S_TRACE.beginSection(name, suffix);
    }

    public static void beginSection(String name, String suffix1, String suffix2) {
        S_TRACE.beginSection(name, suffix1, suffix2);
    }

    private static abstract class AbstractTrace {
        abstract void beginSection(String name);
        abstract void endSection();
        abstract void beginSection(String name, String suffix);
        abstract void beginSection(String name, String suffix1, String suffix2);
    }

    private static final class TraceDummy extends AbstractTrace {
        @Override
        void beginSection(String name) {
        }

        @Override
        void endSection() {
        }

        @Override
        void beginSection(String name, String suffix) {
        }

        @Override
        void beginSection(String name, String suffix1, String suffix2) {
        }
    }

    /**
     * android.os.Trace exists only from API level 18, which this annotation records for lint.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static final class TraceJBMR2 extends AbstractTrace {
        @Override
        void beginSection(String name) {
            // section names longer than 127 characters are truncated
            android.os.Trace.beginSection(name.length()>127?name.substring(0,127):name);
        }

        @Override
        void endSection() {
            android.os.Trace.endSection();
        }

        @Override
        void beginSection(String name, String suffix) {
            // The pieces are joined before the length check, so a 100-character name with a
            // 40-character suffix becomes 140 characters and is cut to its first 127.
            beginSection(name+suffix);
        }

        @Override
        void beginSection(String name, String suffix1, String suffix2) {
            // Both suffixes are appended in order, and the combined string goes through the same
            // 127-character cut.
            beginSection(name+suffix1+suffix2);
        }
    }
}
