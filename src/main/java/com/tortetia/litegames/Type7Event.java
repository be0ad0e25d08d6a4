/*
 * Builds a ReportEvent of type "7" with zero for both trailing long fields.
 */
package com.tortetia.litegames;

public class Type7Event extends ReportEvent {
    public Type7Event(String name, String detail, int code) {
        super("7", name, detail, code, 0L, 0L);
    }
}
