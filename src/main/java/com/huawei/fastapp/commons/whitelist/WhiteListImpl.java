/*
 * An installed hook answers alone. Otherwise the check searches the quick app list from
 * WhitelistUtilProxy.
 */
package com.huawei.fastapp.commons.whitelist;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.api.utils.WhitelistUtilProxy;
import com.huawei.fastapp.commons.IWhiteListHook;
import com.huawei.fastsdk.IFastAppWhiteList;

import java.util.List;

/**
 * 白名单判断：宿主设置了钩子时由钩子判断，否则查宿主下发的华为快应用白名单
 */
public class WhiteListImpl {
    /**
     * This is static state shared by every caller. The last setWhiteListHook wins, and null
     * switches back to the list lookup.
     */
    private static IWhiteListHook whiteListHook;

    public static void setWhiteListHook(IWhiteListHook whiteListHook) {
        WhiteListImpl.whiteListHook = whiteListHook;
    }

    /**
     * Whether pkgName is on the whitelist; false for an empty name or when no list has been set.
     */
    public static boolean isInWhiteList(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        // The hook's answer is final, even false; the list is then never consulted.
        if (whiteListHook != null) {
            return whiteListHook.isInWhiteList(context, pkgName);
        }
        IFastAppWhiteList whiteList = WhitelistUtilProxy.getWhitelistUtil();
        if (whiteList == null) {
            return false;
        }
        List<String> hwQuickAppList = whiteList.getHwQuickappList();
        // The match is exact, so the case must equal the list entry.
        return hwQuickAppList != null && hwQuickAppList.contains(pkgName);
    }
}
