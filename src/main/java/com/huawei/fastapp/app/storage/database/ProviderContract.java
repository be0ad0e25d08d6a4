/*
 * Holds the provider authority and the content URIs of its tables. The authority is the host
 * package name plus ".provider". Each nested class adds a contentUri and inherits _id from
 * BaseColumns, the column that FastAppProvider's single-row URIs filter on.
 */
package com.huawei.fastapp.app.storage.database;

import android.net.Uri;
import android.provider.BaseColumns;

import com.huawei.fastapp.utils.HostUtil;

/**
 * Data col definitions of database used for provider
 */
public final class ProviderContract {
    /**
     * Computed once at class load, e.g. host package "com.example.host" gives
     * "com.example.host.provider".
     */
    public static final String authority = HostUtil.getHostPackageName() + ".provider";

    public static final class RpkProcessHistoryContract implements BaseColumns {
        public static final Uri contentUri = Uri.parse("content://" + authority + "/rpk_process_history");
    }

    public static final class AppProcessInfoContract implements BaseColumns {
        public static final Uri contentUri = Uri.parse("content://" + authority + "/app_process_info");
    }

    public static class MyAppInfoContract implements BaseColumns {
        public static final Uri contentUri = Uri.parse("content://" + authority + "/my_app_info");
    }

    public static final class InstalledAppInfoContract implements BaseColumns {
        public static final Uri contentUri = Uri.parse("content://" + authority + "/installed_app_info");
    }
}
