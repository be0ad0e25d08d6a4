/*
 * Plain mutable holder pairing an AppInfo2 with a label string.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.app.bean.AppInfo2;

public class AppEntry {
    public AppInfo2 appInfo;
    public String label;
}
