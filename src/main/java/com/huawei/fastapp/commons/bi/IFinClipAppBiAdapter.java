package com.huawei.fastapp.commons.bi;

import android.content.Context;

import com.huawei.fastapp.commons.bi.bean.FinClipAppReportBean;

/**
 * The interface Fin clip app bi adapter.
 */
public interface IFinClipAppBiAdapter {
    /**
     * Report app event.
     *
     * @param context     context
     * @param appId       appId
     * @param appVersion  appVersion
     * @param third       third
     * @param hapVersion  hapVersion
     */
    void reportAppEvent(
            final Context context, final String appId, final String appVersion, final String third,
            final String hapVersion);

    /**
     * Report app session.
     *
     * @param context context
     * @param bean    bean
     * @param runTime runTime
     */
    void reportAppSession(Context context, FinClipAppReportBean bean, long runTime);
}
