/*
 * Deletes the SDK report database through a context it obtains, doing nothing when that context is
 * null. createReportList ignores its argument and returns a new, empty, synchronized list on each
 * call.
 */
package com.tortetia.litegames;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SdkReportHelper {

    // sdk数据上报db
    private static final String REPORT_DB = "sdk_report.db";

    static void deleteSdkReportDb() {
        Context context = com.tencent.open.utils.e.a();
        if (context == null) {
            return;
        }
        context.deleteDatabase(REPORT_DB);
    }

    public static void clearLog(String string) {

    }

    public static List<Serializable> createReportList(String string) {
        return Collections.synchronizedList(new ArrayList<>());
    }

    public static void saveReports(String string, List<Serializable> list) {

    }
}
