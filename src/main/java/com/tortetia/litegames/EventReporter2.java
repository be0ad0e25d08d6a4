/*
 * Contract for reporting an event with queue, service type, suggestion, code and data identifiers.
 */
package com.tortetia.litegames;

public interface EventReporter2 {
    void report(String queueId, String serviceType, String suggestion, int code, String reportDataId);
}
