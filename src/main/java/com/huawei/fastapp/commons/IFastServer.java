package com.huawei.fastapp.commons;

import android.content.Context;

/**
 * fast app server
 */
public interface IFastServer {
    /**
     * get api host
     *
     * @return api host
     */
    String getApiHost();

    /**
     * get cdn host
     *
     * @return cdn host
     */
    String getCdnHost();

    /**
     * get download host
     *
     * @return download host
     */
    String getDownloadHost();

    /**
     * get store host
     *
     * @return store host
     */
    String getStoreHost();

    /**
     * get web host
     *
     * @return web host
     */
    String getWebHost();

    /**
     * isTrialMode
     *
     * @param context context
     *
     * @return true : is trial mode ,
     * false : is not trial mode
     */
    boolean isTrialMode(Context context);

    /**
     * is debug Mode
     *
     * @return true : is debug mode
     * false : is not debug mode
     */
    boolean isDebugMode();

    /**
     * get server host
     *
     * @return return server host
     */
    String getServerHost();
}
