package com.huawei.fastapp.commons;

import com.huawei.fastapp.commons.adapter.IFinClipAppAccountAdapter;
import com.huawei.fastapp.commons.adapter.IFinClipAppRpkCheckAdapter;
import com.huawei.fastapp.commons.bi.IFinClipAppBiAdapter;

/**
 * fast app proxy impl
 */
public class FinClipAppProxyImpl {
    /**
     * Process-wide registry of the adapters. Each field stays null until its setter runs, and a
     * later set replaces the earlier one. Callers must null-check every getter.
     */
    private static IFinClipAppBiAdapter biAdapter;

    private static IFinClipAppAccountAdapter accountAdapter;

    private static IFinClipAppRpkCheckAdapter rpkCheckAdapter;

    private static IFinClipAppShareAdapter shareAdapter;

    /**
     * get share adapter
     *
     * @return return share adapter
     */
    public static IFinClipAppShareAdapter getShareAdapter() {
        return shareAdapter;
    }

    /**
     * get bi adapter
     *
     * @return return bi adapter
     */
    public static IFinClipAppBiAdapter getBiAdapter() {
        return biAdapter;
    }

    /**
     * get account adapter
     *
     * @return return account adapter
     */
    public static IFinClipAppAccountAdapter getAccountAdapter() {
        return accountAdapter;
    }

    /**
     * set account adapter
     *
     * @param accountImpl account adapter
     */
    public static void setAccountAdapter(IFinClipAppAccountAdapter accountImpl) {
        accountAdapter = accountImpl;
    }

    /**
     * set bi adapter
     *
     * @param hook bi hook
     */
    public static void setBiAdapter(IFinClipAppBiAdapter hook) {
        biAdapter = hook;
    }

    /**
     * get rpk check adapter
     *
     * @return return rpk check adapter
     */
    public static IFinClipAppRpkCheckAdapter getRpkCheckAdapter() {
        return rpkCheckAdapter;
    }

    /**
     * set rpk check adapter
     *
     * @param rpkCheckImpl rpk check adapter
     */
    public static void setRpkCheckAdapter(IFinClipAppRpkCheckAdapter rpkCheckImpl) {
        rpkCheckAdapter = rpkCheckImpl;
    }

    /**
     * set share adapter
     *
     * @param shareImpl share adapter
     */
    public static void setShareAdapter(IFinClipAppShareAdapter shareImpl) {
        // Passing null unregisters the share adapter.
        shareAdapter = shareImpl;
    }

}
