/*
 * Holds one constant tag string, reportTag, so code can refer to it by name.
 */
package com.tortetia.litegames;

public final class DistReportConstants {
    public static final String reportTag = "DistReport";
}
