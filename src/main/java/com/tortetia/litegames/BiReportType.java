/*
 * Single shared Logger instance, created with the "BiReport" tag and a fixed second argument.
 */
package com.tortetia.litegames;

public class BiReportType extends Logger {
    public static final BiReportType INSTANCE = new BiReportType();

    private BiReportType() {
        super("BiReport", 1);
    }
}
