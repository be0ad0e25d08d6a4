/*
 * Receives an event with a function code, channel value and report type.
 */
package com.tortetia.litegames;

public interface EventCallback {

    void onEvent(String functionCode, int privacyChannelValue, String privacyReportType);
}
