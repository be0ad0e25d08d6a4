package com.huawei.fastapp.app.bi;

import android.app.Application;
import android.content.Context;

import com.huawei.fastapp.commons.bi.BiConfig;

/**
 * Supplies the report level. Level 1 allows reporting, and 3 is the mini mode, which drops userId
 * and sets runMode "3".
 */
public interface IBiReport {
    /**
     * get bilevel
     *
     * @param context Context
     * @return int
     */
    @BiConfig.ReportLevel
    int getReportLevel(Application context);

    /**
     * Device and brand values. Empty strings are skipped by the analytics setup and are not
     * applied.
     */
    interface IBiSettings {
        /**
         * get auto code
         * @return null or value.
         */
        String getAutoModel();

        /**
         * udid
         */
        String getUdid(Application application);

        /**
         * imei
         */
        String getImei(Application application);

        /**
         * deviceId
         */
        String getDeviceId(Context context);

        /**
         * get handset manufacturer
         */
        String getHandsetManufacturer();

        /**
         * get handset brandid
         */
        String getHansetBrandId();

        /**
         * app brandid
         */
        String getAppBrandId();

        /**
         * mcc
         */
        String getMcc();

        /**
         * mnc
         */
        String getMnc();

        /**
         * phonetype
         */
        String getPhoneType();
    }
}
