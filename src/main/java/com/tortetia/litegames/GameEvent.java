/*
 * A ReportEvent built with the fixed code "9" and zero fifth argument.
 */
package com.tortetia.litegames;

public class GameEvent extends ReportEvent {
    public GameEvent(String appId, String eventId, int retCode,long costTime) {
        super("9", appId, eventId, retCode, 0L, costTime);
    }
}
