/*
 * Static helpers for SDK reporting. One deletes the "sdk_report.db" database when a context is
 * available. saveReports and setTag do nothing, and newReportList returns a new list.
 */
package com.tortetia.litegames;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SdkReportUtils
{

    static void deleteReportDatabase()
    {
        Context tmpContext = com.tencent.open.utils.e.a();
        if (tmpContext == null) {
            // Without a context the method returns and deletes nothing.
            return;
        }
        tmpContext.deleteDatabase("sdk_report.db");
    }

    /**
     * 空实现
     */
    public static void saveReports(String appId, List<Serializable> list)
    {

    }

    /**
     * 返回新的线程安全列表
     *
     * @return List<Serializable>
     */
    public static List<Serializable> newReportList(String appId)
    {
        // Each call returns a new empty list wrapped by Collections.synchronizedList, so single
        // operations on it are serialized across threads.
        return Collections.synchronizedList(new ArrayList<Serializable>());
    }

    /**
     * 空实现
     */
    public static void setTag(String tag)
    {
    }
}
