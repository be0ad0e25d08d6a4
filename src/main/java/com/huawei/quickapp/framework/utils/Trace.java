package com.huawei.quickapp.framework.utils;

import android.annotation.TargetApi;
import android.os.Build;

import com.huawei.quickapp.framework.QAEnvironment;

public class Trace {
    /**
     * Read once at class load. Later changes to the tracing flag have no effect.
     */
    private static final boolean S_ENABLED = QAEnvironment.isTracingEnable();
    /**
     * Chosen once. When tracing is disabled or the platform is below JB MR2, all calls go to no-op
     * methods, though getTraceEnabled may still report true.
     */
    private static final AbstractTrace S_TRACE = S_ENABLED && OsVersion.isAtLeastJBMR2()
            ? new TraceJBMR2() : new TraceDummy();

    /**
     * Writes a trace message to indicate that a given section of code has begun.
     *
     * @param sectionName The method name of the code section
     */
    public static void beginSection(String sectionName) {
        S_TRACE.beginSection(sectionName);
    }

    /**
     * beginSection
     *
     * @param sectionName sectionName
     * @param arg1 arg1
     */
    public static void beginSection(String sectionName, String arg1) {
        S_TRACE.beginSection(sectionName, arg1);
    }

    /**
     * beginSection
     *
     * @param sectionName sectionName
     * @param arg1 arg1
     * @param arg2 arg2
     */
    public static void beginSection(String sectionName, String arg1, String arg2) {
        S_TRACE.beginSection(sectionName, arg1, arg2);
    }

    /**
     * Writes a trace message to indicate that the current method has ended.
     */
    public static void endSection() {
        // Must balance an earlier beginSection on the same thread. Otherwise platform trace
        // sections are mismatched.
        S_TRACE.endSection();
    }

    /**
     * getTraceEnabled
     *
     * @return boolean
     */
    public static final boolean getTraceEnabled() {
        return S_ENABLED;
    }

    private abstract static class AbstractTrace {
        abstract void beginSection(String methodName);

        abstract void beginSection(String sectionName, String arg1);

        abstract void beginSection(String sectionName, String arg1, String arg2);

        abstract void endSection();
    }

    private static final class TraceDummy extends AbstractTrace {
        @Override
        void beginSection(String sectionName) {}

        @Override
        void beginSection(String sectionName, String arg1) {}

        @Override
        void beginSection(String sectionName, String arg1, String arg2) {}

        @Override
        void endSection() {}
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static final class TraceJBMR2 extends AbstractTrace {
        @Override
        void beginSection(String sectionName) {
            // The platform trace API rejects section names longer than 127 characters.
            if (sectionName.length() > 127) {
                // sectionName length should be less then 127
                sectionName = sectionName.substring(0, 127);
            }
            android.os.Trace.beginSection(sectionName);
        }

        @Override
        void beginSection(String sectionName, String arg1) {
            // Arguments are joined with no separator, and the combined name is cut to 127
            // characters, so trailing arguments may be lost.
            beginSection(sectionName + arg1);
        }

        @Override
        void beginSection(String sectionName, String arg1, String arg2) {
            beginSection(sectionName + arg1 + arg2);
        }

        @Override
        void endSection() {
            android.os.Trace.endSection();
        }
    }
}
