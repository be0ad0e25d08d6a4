/*
 * Declares a single result callback for third-party app flows and groups its integer codes by
 * stage, each in its own hundreds block: 100s result, 200s status, 300s install, 400s open, 500s
 * download, 600s update.
 */
package com.huawei.appmarket.service.thirdappdl;

public interface ThirdAppCallback {

    void onResult(int result);

    interface UpdateResultCodes {

        int UPDATE_END = 601;

    }

    interface DownloadStateCodes {

        int DOWNLOAD_START = 501;

        int DOWNLOAD_END = 502;

    }

    interface OpenResultCodes {

        int OPEN_SUCCESS = 401;

        int OPEN_PENDING = 402;

        int OPEN_FAILED = 403;

    }

    interface InstallResultCodes {

        int INSTALL_START = 301;

        int INSTALL_END = 302;

    }

    interface ThirdAppStatusCodes {

        int STATUS_SUCCESS = 201;

        int STATUS_FAILED = 202;

    }

    interface ResultCodes {

        int RESULT_OK = 100;

        int RESULT_CANCELLED = 101;

        int RESULT_RETRY = 102;

    }

}
