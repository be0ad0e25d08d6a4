package com.huawei.quickgame.quickmodule.api.module.geolocation.location;

import com.alibaba.fastjson.JSONObject;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;

/**
 * interface for location capability
 */
public interface ILocatable {
    // 错误码
    interface ErrorCode {
        /**
         * 成功
         */
        int SUCCESS = 90000;

        /**
         * 无权限
         */
        int NO_PERMISSION_ERROR = 90001;

        /**
         * 参数错误
         */
        int PARAMS_ERROR = 90002;

        /**
         * 定位失败
         */
        int LOCATION_ERROR = 9003;

        /**
         * 定位超时
         */
        int LOCATION_TIME_OUT = 9004;
    }

    // 错误信息
    interface ErrorMsg {
        /**
         * 请求成功
         */
        String SUCCESS = "SUCCESS";

        /**
         * 无权限
         */
        String NO_PERMISSION_ERROR = "NO PERMISSION";

        /**
         * 参数错误
         */
        String PARAMS_ERROR = "PARAMS_ERROR";

        /**
         * 定位失败
         */
        String LOCATION_ERROR = "LOCATION_FAIL";

        /**
         * 定位超时
         */
        String LOCATION_TIME_OUT = "LOCATION_TIME_OUT";

    }

    /**
     * coords
     */
    String COORDS = "coords";

    /**
     * address
     */
    String ADDRESS = "address";

    /**
     * watchId
     */
    String WATCH_ID = "watchId";

    /**
     * error code key
     */
    String ERROR_CODE = "errorCode";

    /**
     * error msg key
     */
    String ERROR_MSG = "errorMsg";

    /**
     * Request permission result key
     */
    String REQUEST_PERMISSION_CODE = "requestCode";

    /**
     * Set quickApp SDK instance.
     *
     * @param in The instance.
     */
    void setQASDKInstance(QASDKInstance in);

    /**
     * Get the current location.
     *
     * @param param    The request param.
     * @param callback Result callback.
     */
    void getCurrentPosition(JSONObject param, JSCallback callback);

    /**
     * Listening for location changes.
     *
     * @param param    The request param.
     * @param callback Result callback.
     */
    void watchPosition(JSONObject param, JSCallback callback);

    /**
     * Clear location monitoring
     */
    void clearWatch();

    /**
     * Clear location monitoring
     * @param watchId the watch to clear
     */
    void clearWatch(String watchId);

    /**
     * Open a new page to query the address.
     *
     * @param param       The request param.
     * @param callBack    Result callback.
     */
    void openLocation(Object param, JSCallback callBack);

    /**
     * Opens the address selection page.
     *
     * @param param       The request param.
     * @param callBack    Result callback.
     */
    void chooseLocation(Object param, JSCallback callBack);

    /**
     * registerReceiver
     */
    void registerReceiver();

    /**
     * clearReceiver
     */
    void clearReceiver();

    /**
     * Release Resource
     */
    void destroy();
}
