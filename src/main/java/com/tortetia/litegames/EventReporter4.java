/*
 * Contract for reporting an event by code with ordered string parameters, plus a per-code check.
 */
package com.tortetia.litegames;

import java.util.LinkedHashMap;

public interface EventReporter4 {
    void report(int eventCode, LinkedHashMap<String, String> params);
    boolean shouldReport(int eventCode);
}
