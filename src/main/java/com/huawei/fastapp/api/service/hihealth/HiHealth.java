/*
 * Exposes a HiHealth module to quick-app JavaScript in which every method, whatever its arguments,
 * logs its own start and then fails at once with code 203 and the message "the service is
 * unavailable." through the shared notifyFail helper. No argument is parsed and no state is kept
 * between calls, so the methods need no call order: init need not run first, and the start/stop
 * pairs track nothing.
 */
package com.huawei.fastapp.api.service.hihealth;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;

public class HiHealth extends QAModule {
    /**
     * Log tag shared by every method's start message and by the error log in notifyFail, so all
     * output of this module can be filtered under one tag.
     */
    private static final String TAG = "HiHealth";

    /**
     * The jsonStr argument is never read, so null, malformed or valid JSON all give the same
     * result: one failure callback with code 203. The same holds for every other method here that
     * takes a jsonStr.
     */
    @JSMethod(uiThread = false)
    public void deleteSample(String jsonStr, JSCallback callback) {
        FastLogUtils.i(TAG, "deleteSample start");
        // Each method builds its own copy of the same message text, and notifyFail only receives
        // it as a parameter, so changing the wording means editing every method.
        String deleteSampleParam = "the service is unavailable.";
        // The code 203 is a literal in each method rather than a shared constant, so JavaScript
        // that branches on it depends on every method passing the same number.
        notifyFail(203, deleteSampleParam, callback);
    }

    @JSMethod(uiThread = false)
    public void deleteSamples(String jsonStr, JSCallback callback) {
        FastLogUtils.i(TAG, "deleteSamples start");
        String deleteSamplesParam = "the service is unavailable.";
        notifyFail(203, deleteSamplesParam, callback);
    }

    @JSMethod(uiThread = false)
    public void editPredict(String jsonStr, JSCallback callback) {
        FastLogUtils.i(TAG, "edit predict start");
        String editPredictParam = "the service is unavailable.";
        notifyFail(203, editPredictParam, callback);
    }

    @JSMethod(uiThread = false)
    public void execQuery(String jsonStr, JSCallback callback) {
        FastLogUtils.i(TAG, "execQuery start");
        String execQueryParam = "the service is unavailable.";
        notifyFail(203, execQueryParam, callback);
    }

    /**
     * Methods that take only a callback behave exactly like those that also take jsonStr; the
     * signature decides only what the JavaScript side must pass.
     */
    @JSMethod(uiThread = false)
    public void getBirthday(JSCallback callback) {
        FastLogUtils.i(TAG, "getBirthday start");
        String getBirthdayParam = "the service is unavailable.";
        notifyFail(203, getBirthdayParam, callback);
    }

    @JSMethod(uiThread = false)
    public void getCount(String jsonStr, JSCallback callback) {
        FastLogUtils.i(TAG, "getCount start");
        String getCountParam = "the service is unavailable.";
        notifyFail(203, getCountParam, callback);
    }

    @JSMethod(uiThread = false)
    public void getDataAuthStatus(String jsonStr, JSCallback callback) {
        FastLogUtils.i(TAG, "getDataAuthStatus start");
        String getDataAuthStatusParam = "the service is unavailable.";
        notifyFail(203, getDataAuthStatusParam, callback);
    }

    /**
     * The callback always receives a failure, never an empty device list, so a caller can't
     * mistake "no devices" for "service unavailable".
     */
    @JSMethod(uiThread = false)
    public void getDeviceList(JSCallback callback) {
        FastLogUtils.i(TAG, "getDeviceList start");
        String getDeviceListParam = "the service is unavailable.";
        notifyFail(203, getDeviceListParam, callback);
    }

    @JSMethod
    public void getDrawData(String jsonStr, JSCallback callback) {
        FastLogUtils.i(TAG, "getDrawData start");
        String getDrawDataParam = "the service is unavailable.";
        notifyFail(203, getDrawDataParam, callback);
    }

    @JSMethod(uiThread = false)
    public void getGender(JSCallback callback) {
        FastLogUtils.i(TAG, "getGender start");
        String getGenderParam = "the service is unavailable.";
        notifyFail(203, getGenderParam, callback);
    }

    @JSMethod(uiThread = false)
    public void getHeight(JSCallback callback) {
        FastLogUtils.i(TAG, "getHeight start");
        String getHeightParam = "the service is unavailable.";
        notifyFail(203, getHeightParam, callback);
    }

    @JSMethod(uiThread = false)
    public void getSqiResult(String jsonStr, JSCallback callback) {
        FastLogUtils.i(TAG, "getSqiResult start");
        String getSqiResultParam = "the service is unavailable.";
        notifyFail(203, getSqiResultParam, callback);
    }

    @JSMethod(uiThread = false)
    public void getWeight(JSCallback callback) {
        FastLogUtils.i(TAG, "getWeight start");
        String getWeightParam = "the service is unavailable.";
        notifyFail(203, getWeightParam, callback);
    }

    /**
     * init keeps no state, and its failure doesn't block later calls; each method fails on its
     * own.
     */
    @JSMethod(uiThread = false)
    public void init(String jsonStr, JSCallback callback) {
        FastLogUtils.i(TAG, "init start");
        String initParam = "the service is unavailable.";
        notifyFail(203, initParam, callback);
    }

    @JSMethod(uiThread = false)
    public void predict(String jsonStr, JSCallback callback) {
        FastLogUtils.i(TAG, "predict start");
        String predictParam = "the service is unavailable.";
        notifyFail(203, predictParam, callback);
    }

    /**
     * Nothing is sent anywhere; the message in jsonStr is dropped and the caller only gets the 203
     * failure.
     */
    @JSMethod(uiThread = false)
    public void pushMsgToWearable(String jsonStr, JSCallback callback) {
        FastLogUtils.i(TAG, "pushMsgToWearable start");
        String pushMsgToWearableParam = "the service is unavailable.";
        notifyFail(203, pushMsgToWearableParam, callback);
    }

    @JSMethod(uiThread = false)
    public void readFromWearable(String jsonStr, JSCallback callback) {
        FastLogUtils.i(TAG, "readFromWearable start");
        String readFromWearableParam = "the service is unavailable.";
        notifyFail(203, readFromWearableParam, callback);
    }

    @JSMethod(uiThread = false)
    public void requestAuthorization(String jsonStr, JSCallback callback) {
        FastLogUtils.i(TAG, "requestAuthorization start");
        String requestAuthorizationParam = "the service is unavailable.";
        notifyFail(203, requestAuthorizationParam, callback);
    }

    @JSMethod(uiThread = false)
    public void saveSample(String jsonStr, JSCallback callback) {
        FastLogUtils.i(TAG, "saveSample start");
        String saveSampleParam = "the service is unavailable.";
        notifyFail(203,saveSampleParam , callback);
    }

    @JSMethod(uiThread = false)
    public void saveSamples(String jsonStr, JSCallback callback) {
        FastLogUtils.i(TAG, "saveSamples start");
        String saveSamplesParam = "the service is unavailable.";
        notifyFail(203,saveSamplesParam , callback);
    }

    @JSMethod(uiThread = false)
    public void sendDeviceCommand(String jsonStr, JSCallback callback) {
        FastLogUtils.i(TAG, "sendDeviceCommand start");
        String sendDeviceCommandParam = "the service is unavailable.";
        notifyFail(203,sendDeviceCommandParam , callback);
    }

    @JSMethod(uiThread = false)
    public void setProductModelPara(String jsonStr, JSCallback callback) {
        FastLogUtils.i(TAG, "setProductModelPara start");
        String setProductModelParaParam = "the service is unavailable.";
        notifyFail(203, setProductModelParaParam, callback);
    }

    /**
     * The start and stop methods register and remove nothing, so a stop call made without a prior
     * start fails the same way and there is nothing to clean up.
     */
    @JSMethod(uiThread = false)
    public void startReadingAtrial(JSCallback callback) {
        FastLogUtils.i(TAG, "startReadingAtrial start");
        String startReadingAtrialParam = "the service is unavailable.";
        notifyFail(203, startReadingAtrialParam, callback);
    }

    @JSMethod(uiThread = false)
    public void startReadingHeartRate(JSCallback callback) {
        FastLogUtils.i(TAG, "startReadingHeartRate start");
        String startReadingHeartRateParam = "the service is unavailable.";
        notifyFail(203, startReadingHeartRateParam, callback);
    }

    @JSMethod(uiThread = false)
    public void startReadingRri(JSCallback callback) {
        FastLogUtils.i(TAG, "startReadingRri start");
        String startReadingRriParam = "the service is unavailable.";
        notifyFail(203, startReadingRriParam, callback);
    }

    @JSMethod(uiThread = false)
    public void startRealTimeSportData(JSCallback callback) {
        FastLogUtils.i(TAG, "startRealTimeSportData start");
        String startRealTimeSportDataParam = "the service is unavailable.";
        notifyFail(203, startRealTimeSportDataParam, callback);
    }

    @JSMethod(uiThread = false)
    public void stopReadingAtrial(JSCallback callback) {
        FastLogUtils.i(TAG, "stopReadingAtrial start");
        String stopReadingAtrialParam = "the service is unavailable.";
        notifyFail(203, stopReadingAtrialParam, callback);
    }

    @JSMethod(uiThread = false)
    public void stopReadingHeartRate(JSCallback callback) {
        FastLogUtils.i(TAG, "stopReadingHeartRate start");
        String stopReadingHeartRateParam = "the service is unavailable.";
        notifyFail(203, stopReadingHeartRateParam, callback);
    }

    @JSMethod(uiThread = false)
    public void stopReadingRri(JSCallback callback) {
        FastLogUtils.i(TAG, "stopReadingRri start");
        String stopReadingRriParam = "the service is unavailable.";
        notifyFail(203, stopReadingRriParam, callback);
    }

    @JSMethod(uiThread = false)
    public void stopRealTimeSportData(JSCallback callback) {
        FastLogUtils.i(TAG, "stopRealTimeSportData start");
        String stopRealTimeSportDataParam = "the service is unavailable.";
        notifyFail(203, stopRealTimeSportDataParam, callback);
    }

    @JSMethod(uiThread = false)
    public void writeToWearable(String jsonStr, JSCallback callback) {
        FastLogUtils.i(TAG, "writeToWearable start");
        String writeToWearableParam = "the service is unavailable.";
        notifyFail(203, writeToWearableParam, callback);
    }

    /**
     * Shared exit for every method. It logs the message at error level first, so the failure is
     * recorded even when no callback was given.
     */
    private void notifyFail(int errorCode, String errorMsg, JSCallback callback) {
        FastLogUtils.e(TAG, errorMsg);
        // With a null callback the JavaScript side gets no reply at all; the method returns
        // quietly instead of throwing.
        if (callback != null) {
            // The message goes in as a plain string alongside the code, unlike WXPay.notifyFail,
            // which wraps the text in a map under the key "content"; JavaScript handlers for the
            // two modules read the error differently.
            Result.Payload result = Result.builder().fail(errorMsg, errorCode);
            callback.invoke(result);
        }
    }


}
