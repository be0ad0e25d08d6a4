/*
 * Requests a location fix from the "game.location" module, always in wgs84 with a fixed timeout.
 * It then converts the reply in GameLocationCallback to the coordinate type the game asked for.
 * The callback is set up with that type and the altitude flag before the call. Native receives a
 * JSON string through onGetLocation, or null when the module fails or returns no object.
 */
package com.huawei.quickgame.module;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.GameJsCallback;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.quickgame.quickmodule.api.JNI;
import com.huawei.quickgame.quickmodule.utils.LocationUtil;

/**
 * 获取定位信息
 *
 */
public class HwGameLocation {
    private static final String TAG = "HwGameLocation";

    /**
     * 30 * 1000 = 30000, sent as the "timeout" value of every request.
     */
    private static final int DEFAULT_TIMEOUT = 30 * 1000;

    private static final String COORTYPE = "coorType";

    private static final String TIMEOUT = "timeout";

    public HwGameLocation() {
    }

    /**
     * 获取定位信息
     *
     * @param coorType  坐标类型
     * @param altitude  是否获取高度信息
     */
    public void getLocation(String coorType, boolean altitude) {
        try {
            JSONObject jsonObject = new JSONObject();
            // 获得坐标类型
            jsonObject.put(COORTYPE, "wgs84");
            // 超时
            jsonObject.put(TIMEOUT, DEFAULT_TIMEOUT);
            // The game's coorType is not sent to the module. It rides on the callback, and the
            // wgs84 result is converted after it arrives.
            GameModuleManager.getInstance().callMethod("game.location", "getLocation", jsonObject.toString(),
                    new GameLocationCallback().setCoorType(coorType).setAltitude(altitude));
        } catch (Exception e) {
            JNI.getProxy().onGetLocation(GameJsCallback.fail("call getLocation fail.", -1));
        }
    }

    /**
     * Carries the game's coordinate type and altitude flag from getLocation to the reply. Unless
     * changed, it defaults to wgs84 with no altitude.
     */
    private static class GameLocationCallback extends GameJsCallback {
        private String mCoorType = "wgs84";
        private boolean mNeedAltitude = false;

        private GameLocationCallback() {
        }

        private GameLocationCallback setCoorType(String coorType) {
            mCoorType = coorType;
            return this;
        }

        private GameLocationCallback setAltitude(boolean altitude) {
            mNeedAltitude = altitude;
            return this;
        }

        @Override
        public void invokeMethod(String result, Object[] args) {
            switch (result) {
                case "success":
                    // A success whose first argument is not a JSONObject is reported to native as
                    // null, the same as a fail.
                    JSONObject jsonObject = (args[0] instanceof JSONObject) ? (JSONObject) args[0] : null;
                    if (jsonObject == null) {
                        JNI.getProxy().onGetLocation(null);
                        return;
                    }
                    onGetLocationSuccess(jsonObject);
                    break;
                case "fail":
                    JNI.getProxy().onGetLocation(null);
                    break;
                default:
                    break;
            }
        }

        /**
         * Builds a new JSON object from the module reply. If reading any field throws, the error
         * is logged, and whatever fields were already put are still sent, so native may get a
         * partial or empty object.
         */
        private void onGetLocationSuccess(JSONObject jsonObject) {
            JSONObject result = new JSONObject();
            double latitude = 0.0;
            double longitude = 0.0;
            try {
                latitude = jsonObject.getDouble("latitude");
                longitude = jsonObject.getDouble("longitude");
                // 高德地图
                if (mCoorType.equals("gcj02")) {
                    // LocationUtil takes and returns coordinates as (longitude, latitude), so
                    // index 0 is longitude. Any coorType other than "gcj02" or "bd09" leaves the
                    // wgs84 values unchanged.
                    double[] gcj02 = LocationUtil.wgs84Gcj02(longitude, latitude);
                    longitude = gcj02[0];
                    latitude = gcj02[1];

                    // 百度地图
                } else if (mCoorType.equals("bd09")) {
                    double[] bd09 = LocationUtil.wgs84Bd09(longitude, latitude);
                    longitude = bd09[0];
                    latitude = bd09[1];
                }
                // Altitude is copied only when the game asked for it. Speed and the accuracy
                // fields are always copied as floats.
                if (mNeedAltitude) {
                    result.put("altitude", jsonObject.getDouble("altitude"));
                }
                result.put("longitude", longitude);
                result.put("latitude", latitude);
                result.put("speed", jsonObject.getFloat("speed"));
                result.put("accuracy", jsonObject.getFloat("accuracy"));
                result.put("verticalAccuracy", jsonObject.getFloat("verticalAccuracy"));
                result.put("horizontalAccuracy", jsonObject.getFloat("horizontalAccuracy"));
            } catch (Exception e) {
                FastLogUtils.e(TAG, "getLocation invokeMethod fail" + e.getMessage());
            }
            JNI.getProxy().onGetLocation(result.toString());
        }
    }
}
