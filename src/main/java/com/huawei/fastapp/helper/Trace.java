package com.huawei.fastapp.helper;

import android.annotation.TargetApi;
import android.os.Build;

/**
 * This class allows to store trace events in system traces. It wraps the android.os.Trace class.
 */
public class Trace {

    /**
     * Constant, so isEnabled always returns true.
     */
    private static final boolean enabled = true;

    /**
     * Every call is routed to android.os.Trace through TraceJBMR2, which requires API level 18.
     */
    private static final AbstractTrace impl = new TraceJBMR2();

    /**
     * Return the boolean value that indicates if tracing is enabled.
     */
    public static final boolean isEnabled() {
        return enabled;
    }

    /**
     * Add a fast-app trace event to system traces.
     */
    public static void beginSection(String traceName) {
        impl.beginSection(traceName);
    }


    /**
     * Add a fast-app trace event to system traces.
     */
    public static void beginSection(String name1, String name2) {
        impl.beginSection(name1, name2);
    }

    /**
     * Add a fast-app trace event to system traces.
     */
    public static void beginSection(String name1, String name2, String name3) {
        impl.beginSection(name1, name2, name3);
    }

    /**
     * Stop a fast-app trace event.
     */
    public static void endSection() {
        impl.endSection();
    }

    /**
     * Common interface for the trace backends, so impl can point at either one.
     */
    private abstract static class AbstractTrace {
        abstract void beginSection(String traceName);

        abstract void beginSection(String name1, String name2);

        abstract void beginSection(String name1, String name2, String name3);

        abstract void endSection();
    }

    private static final class TraceDummy extends AbstractTrace {

        @Override
        void beginSection(String traceName) {
            // noop
        }

        @Override
        void beginSection(String name1, String name2) {
            // noop
        }

        @Override
        void beginSection(String name1, String name2, String name3) {
            // noop
        }

        @Override
        void endSection() {
            // noop
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static final class TraceJBMR2 extends AbstractTrace {
        @Override
        void beginSection(String traceName) {
            // system section names are limited to 127 characters
            traceName = traceName.length() > 127 ? traceName.substring(0, 127) :
                    traceName;
            android.os.Trace.beginSection(traceName);
        }

        @Override
        void beginSection(String name1, String name2) {
            // Names are joined with no separator before truncation. For example, 100 + 50
            // characters make 150, which is cut to the first 127, dropping the last 23 characters
            // of name2.
            beginSection(name1 + name2);
        }

        @Override
        void beginSection(String name1, String name2, String name3) {
            beginSection(name1 + name2 + name3);
        }

        @Override
        void endSection() {
            // Closes the most recent open section on the calling thread. Each beginSection must be
            // paired with an endSection on the same thread.
            android.os.Trace.endSection();
        }
    }
}
