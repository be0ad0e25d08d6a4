/*
 * Fetches the device location through the "game.location" module and returns it to the game as a
 * JSON string via JNI.onGetLocation. getLocation stores the caller's coordinate type and altitude
 * flag on a GameLocationCallback; when the module answers "success", that callback converts the
 * coordinates and builds the reply. A "fail" answer, or a success whose first result is not a
 * JSONObject, is reported as null. An exception from callMethod itself is reported as a fail
 * payload with code -1.
 */
package com.huawei.fastgame.api;

import com.alibaba.fastjson.JSONObject;
import com.cocos.game.JNI;
import com.cocos.game.utils.CoordinateTransform;
import com.huawei.fastapp.utils.FastLogUtils;

public class HwGameLocation {
    private static final String TAG = "HwGameLocation";
    private static final String TIMEOUT = "timeout";
    private static final int DEFAULT_TIMEOUT = 30000;
    private static final String COORTYPE = "coorType";

    public void getLocation(String coordType, boolean needAltitude) {
        try {
            JSONObject params = new JSONObject();
            // The module is always asked for wgs84, and conversion to the requested system happens
            // later in onGetLocationSuccess, so coordType is not sent here.
            params.put(COORTYPE, "wgs84");
            params.put(TIMEOUT, DEFAULT_TIMEOUT);

            GameModuleManager.getInstance().callMethod("game.location", "getLocation", params.toString(),
                    new GameLocationCallback().setCoorType(coordType)
                            .setAltitude(needAltitude));
        } catch (Exception e) {
            JNI.onGetLocation(GameJsCallback.fail("call getLocation fail.", -1));
        }
    }

    static class GameLocationCallback extends GameJsCallback {
        private boolean mNeedAltitude = false;
        private String mCoorType = "wgs84";

        private GameLocationCallback() {
        }

        private GameLocationCallback setCoorType(String coorType) {
            this.mCoorType = coorType;
            return this;
        }

        private GameLocationCallback setAltitude(boolean needAltitude) {
            this.mNeedAltitude = needAltitude;
            return this;
        }

        @Override
        public void invokeMethod(String mark, Object[] result) {
            JSONObject returnValue = null;
            switch (mark) {
                case "success":
                    // Only a JSONObject in the first result slot counts as a location; any other
                    // type leaves returnValue null and the game receives null.
                    Object obj = result[0];
                    if (obj instanceof JSONObject) {
                        JSONObject objAsJSONObject = (JSONObject) obj;
                        returnValue = objAsJSONObject;
                    }

                    if (returnValue == null) {
                        JNI.onGetLocation(null);
                        return;
                    }
                    onGetLocationSuccess(returnValue);
                    break;

                case "fail":
                    JNI.onGetLocation(null);
                    break;

                case "destroy":
                default:
                    break;
            }
        }

        /**
         * onSuccess
         */
        private void onGetLocationSuccess(JSONObject value) {
            // A fresh reply object is built instead of forwarding the module's, so only the fields
            // put below reach the game.
            JSONObject returnValue = new JSONObject();

            try {
                double latitude = value.getDouble("latitude");
                double longitude = value.getDouble("longitude");

                // 调用转换接口
                if (mCoorType.equals("gcj02")) {
                    // The converters take (longitude, latitude) and their result is read back as
                    // longitude at index 0 and latitude at index 1; any type other than gcj02 or
                    // bd09 keeps the wgs84 values.
                    double[] data = CoordinateTransform.toGcj02(longitude, latitude);
                    longitude = data[0];
                    latitude = data[1];
                } else if (mCoorType.equals("bd09")) {
                    double[] data = CoordinateTransform.toBd09(longitude, latitude);
                    longitude = data[0];
                    latitude = data[1];
                }

                // Altitude is read only when requested, so a missing altitude field can only fail
                // this step when the flag is set.
                if (mNeedAltitude) {
                    double altitude = value.getDouble("altitude");
                    returnValue.put("altitude", altitude);
                }
                returnValue.put("longitude", longitude);
                returnValue.put("latitude", latitude);
                returnValue.put("speed", value.getFloat("speed"));
                returnValue.put("accuracy", value.getFloat("accuracy"));
                returnValue.put("verticalAccuracy", value.getFloat("verticalAccuracy"));
                returnValue.put("horizontalAccuracy", value.getFloat("horizontalAccuracy"));
            } catch (Exception e) {
                FastLogUtils.e(TAG, "getLocation invokeMethod fail" + e.getMessage());
            }
            JNI.onGetLocation(returnValue.toString());
        }
    }
}
