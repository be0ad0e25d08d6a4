package com.huawei.appmarket.sdk.foundation.utils.network;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import java.util.Locale;

/**
 * Reads the preferred mobile access point (APN) of the device.
 */
public final class ApnUtil {
    private static final String TAG = "ApnUtil";

    private static final Uri PREFER_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    private ApnUtil() {
    }

    /**
     * One access point: its name and the proxy it goes through, if any.
     */
    public static class ApnNode {
        private final String apn;

        private final String proxy;

        ApnNode(String apn, String proxy) {
            this.apn = apn;
            this.proxy = proxy;
        }

        public String getApn() {
            return apn;
        }

        boolean hasProxy() {
            return proxy != null && !proxy.trim().isEmpty();
        }
    }

    /**
     * @return the preferred APN, or null when the device reports none
     * @throws SecurityException when the app may not read the APN settings
     */
    public static ApnNode getDefaultAPN(Context context) {
        Cursor cursor = context.getContentResolver().query(PREFER_APN_URI, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            int apnIndex = cursor.getColumnIndex("apn");
            int proxyIndex = cursor.getColumnIndex("proxy");
            return new ApnNode(apnIndex < 0 ? null : cursor.getString(apnIndex),
                proxyIndex < 0 ? null : cursor.getString(proxyIndex));
        } finally {
            cursor.close();
        }
    }

    /**
     * A WAP access point is one whose name ends in "wap" (cmwap, uniwap, ctwap, 3gwap) or that goes
     * through a proxy. An APN that cannot be read counts as no WAP.
     */
    public static boolean isWap(Context context) {
        ApnNode node;
        try {
            node = getDefaultAPN(context);
        } catch (SecurityException | IllegalArgumentException e) {
            HiAppLog.w(TAG, "read apn failed: " + e.getClass().getSimpleName());
            return false;
        }
        if (node == null) {
            return false;
        }
        String apn = node.getApn();
        return (apn != null && apn.toLowerCase(Locale.ENGLISH).endsWith("wap")) || node.hasProxy();
    }
}
