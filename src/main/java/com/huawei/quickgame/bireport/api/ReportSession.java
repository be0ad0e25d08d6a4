package com.huawei.quickgame.bireport.api;

import android.os.SystemClock;

import java.util.UUID;

/**
 * The run of a quick app or game in the loader, as reported to BI: a new session id and start time
 * when the loader activity is created, read back when its duration is reported.
 */
public final class ReportSession {
    private static volatile String sessionId = "";

    private static volatile long startElapsed;

    private ReportSession() {
    }

    /**
     * Opens a new session and returns its id.
     */
    public static synchronized String start() {
        sessionId = UUID.randomUUID().toString();
        startElapsed = SystemClock.elapsedRealtime();
        return sessionId;
    }

    /**
     * The id of the open session, or "" before the first one.
     */
    public static String getSessionId() {
        return sessionId;
    }

    /**
     * Milliseconds since the given session started, or -1 when it is not the open session.
     */
    public static synchronized long elapsedSince(String id) {
        if (id == null || id.isEmpty() || !id.equals(sessionId)) {
            return -1;
        }
        return SystemClock.elapsedRealtime() - startElapsed;
    }
}
