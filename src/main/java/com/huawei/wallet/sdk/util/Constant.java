/*
 * Collects shared JSON field names, preference keys, event names and numeric status and error
 * codes, plus one helper that turns an error code and description into a JSON string.
 * buildResultStr nests a single object holding errorCode and errorDesc inside an errors array, and
 * it returns a JSON object string even when building fails.
 */
package com.huawei.wallet.sdk.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Constant {
    public static final int BANK_OPEN_SERVICE_NO_PERMISSION = 3;
    public static final String BANK_NAME = "bankName";
    public static final String CARD_INFO = "cardInfo";
    public static final String CARD_NUM = "cardNum";
    public static final String CARD_TYPE = "cardType";
    public static final String CVV2 = "cvv2";
    public static final String DATE = "date";
    public static final String ERROR_CODE = "errorCode";
    public static final String ERROR_DESC = "errorDesc";
    public static final String ERRORS = "errors";
    public static final String EVENT = "event";
    public static final String EVENT_COINPAY = "COINPAY";
    /**
     * Its value equals StatusEventConstant.EVENT_ONLINE_PAY, so either constant yields the same
     * event string.
     */
    public static final String EVENT_HUAWEIPAY = "ONLINEPAY";
    public static final String OUT_TIME_WAITING = "out_time_waiting";
    public static final String PHONENUMBER = "phoneNumber";
    public static final String RESULT_CODE = "resultCode";
    public static final int RESULT_ERROR_CODE_BIND_SERVICE_FAIL = 10004;
    public static final int RESULT_ERROR_CODE_WALLET_NOT_INSTALLED = 11001;
    public static final int RESULT_ERROR_CODE_WALLET_NOT_SUPPORT_IAP = 11002;
    public static final String RESULT_SERVER_CODE = "result_server_code";
    public static final String RESULT_SERVER_DESC = "result_server_desc";
    public static final String RESULT_STR = "resultStr";
    public static final String SP_ONLINE_PAY_STATUS = "sp_online_pay_status";
    public static final String SP_PAYCHANGE_COINPAY_STATUS = "HwWallet_paychange_coinpay_status";
    public static final String SP_PAYCHANGE_HUAWEIPAY_STATUS = "HwWallet_paychange_huaweipay_status";
    /**
     * Used only by the log call in buildResultStr.
     */
    private static final String TAG = "Constants";

    /**
     * Fields of a nested interface are implicitly public, static and final, so these act as
     * grouped constants.
     */
    public interface CoinPayStatus {
        public static final int COIN_PAY_NOT_OPENED = -1;
        public static final int COIN_PAY_OPENED = 0;
    }

    public interface OnlinePayStatus {
        /**
         * The value -9999 lies far outside the other codes (0, 2 and 3), so it is never mistaken
         * for a real status.
         */
        public static final int ONLINE_PAY_STATUS_DEFAULT = -9999;
        public static final int ONLINE_PAY_STATUS_NOT_SATISFIED = 3;
        public static final int ONLINE_PAY_STATUS_NOT_SUPPORT = 2;
        public static final int ONLINE_PAY_STATUS_OK = 0;
    }

    public interface StatusEventConstant {
        public static final String EVENT_ONLINE_PAY = "ONLINEPAY";
        public static final String EVENT_OPEN_BIND_CARD = "OPENBINDCARD";
    }

    /**
     * For example, buildResultStr(10004, "bind failed") returns
     * {"errors":[{"errorCode":10004,"errorDesc":"bind failed"}]}. With a null errorDesc,
     * JSONObject.put drops the key, so only errorCode appears.
     */
    public static String buildResultStr(int errorCode, String errorDesc) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put(Constant.ERROR_CODE, errorCode);
            jsonObject2.put(Constant.ERROR_DESC, errorDesc);
            jsonArray.put(jsonObject2);
            // The array is attached last, so nothing is added to the outer object unless the inner
            // object was built without error.
            jsonObject.put(Constant.ERRORS, jsonArray);
        } catch (JSONException e) {
            Log.e(Constant.TAG, "buildResultStr: JSONException");
        }
        return jsonObject.toString();
    }
}
