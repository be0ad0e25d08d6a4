/*
 * Shares one location result among quick-app processes so that a fresh fix can be reused.
 * onCheckLocation tags each request with a code for one of these cases: a simulated result, a
 * pass-through, reuse of the cached result, the same process already locating, or a go-ahead.
 * onLocation then records start and finish events in the shared locationData and in locatingMap,
 * which is keyed by process id. A start must come before its finish, because the finish copies
 * startTime from the record that the start left behind.
 */
package com.huawei.fastapp.api.module.geolocation.location;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * LocationConcurrentMgr
 */
public class LocationConcurrentMgr {
    private static final String TAG = "LocationConcurrentMgr";

    /**
     * Window in milliseconds, used both for reusing a finished result and for treating a started
     * locate as still running.
     */
    private static final int VALID_TIME = 30 * 1000; // 30 seconds

    /**
     * One eager instance, handed out by get(), so every caller sees the same locationData and
     * locatingMap.
     */
    private static LocationConcurrentMgr wifiConcurrentMgr = new LocationConcurrentMgr();

    private volatile JSONObject locationData = null;

    /**
     * JSON text of a simulated fix; it stays empty, and simulation stays off, unless
     * setLocationSimulation runs under the APK loader.
     */
    private String locationSimulation = "";

    private HashMap<Integer, Long> locatingMap = new HashMap<Integer, Long>();

    /**
     * Obtain the LocationConcurrentMgr instance.
     *
     * @return LocationConcurrentMgr instance.
     */
    public static LocationConcurrentMgr get() {
        return wifiConcurrentMgr;
    }

    /**
     * Builds the simulated result from the stored JSON, taking latitude and longitude from
     * gcj_lat/gcj_lng or wgs_lat/wgs_lng by coordinate type; any other type yields only accuracy 0
     * and time.
     */
    private String getLocationSimulation(String coordType) {
        JSONObject jsonObject = JSON.parseObject(locationSimulation);
        int size = 4;
        Map<String, Object> locationResultMap = new HashMap<String, Object>(size);
        locationResultMap.put("accuracy",0F);
        locationResultMap.put("time", jsonObject.getString("time"));
        if ("gcj02".equals(coordType)){
            locationResultMap.put("latitude", jsonObject.get("gcj_lat"));
            locationResultMap.put("longitude", jsonObject.get("gcj_lng"));
        } else if("wgs84".equals(coordType)) {
            locationResultMap.put("latitude", jsonObject.get("wgs_lat"));
            locationResultMap.put("longitude", jsonObject.get("wgs_lng"));
        } else{
            FastLogUtils.d(TAG,"Other cases.");
        }
        return JSON.toJSONString(locationResultMap);
    }

    /**
     * Stores the finished result as the new record, stamped with finishTime and with the startTime
     * of the record it replaces, and removes its process from locatingMap.
     */
    private void locationFinish(JSONObject jsonObject) {
        jsonObject.put("finishTime", SystemClock.elapsedRealtime());
        jsonObject.put("startTime", locationData.getLongValue("startTime"));
        locationData = jsonObject;
        locatingMap.remove(jsonObject.getIntValue("processId"));
    }

    private void startLocation(JSONObject jsonObject) {
        jsonObject.put("startTime", SystemClock.elapsedRealtime());
        locationData = jsonObject;
        locatingMap.put(jsonObject.getIntValue("processId"), SystemClock.elapsedRealtime());
    }

    /**
     * onCheckLocation
     *
     * @param jsonObject param
     * @return JSONObject
     */
    public JSONObject onCheckLocation(JSONObject jsonObject) {
        FastLogUtils.d(TAG, "onCheckLocation()," + jsonObject);
        if (QAEnvironment.isApkLoader() && !TextUtils.isEmpty(locationSimulation)) {
            String locationResult = getLocationSimulation(jsonObject.getString("coorType")); // 获取仿造的定位数据
            jsonObject.put("code", 10001);
            jsonObject.put("location_result", locationResult);
            FastLogUtils.d(TAG, "onCheckLocation(),simulation model,10001");
            return jsonObject;
        }
        // Only gcj02 requests take part in sharing; every other coordinate type is told to locate
        // on its own.
        if (!"gcj02".equals(jsonObject.getString("coorType"))) {
            jsonObject.put("code", 10000);
            FastLogUtils.d(TAG, "onCheckLocation(),is not gcj02, 10000");
            return jsonObject;
        }

        // With no record yet, the request itself becomes the record, marked as a started locate
        // for its process, and the caller is told to proceed.
        if (null == locationData) {
            locationData = jsonObject;
            locationData.put("action", "startLocation");
            locationData.put("packageName", jsonObject.getString("packageName"));
            locationData.put("processId", jsonObject.getIntValue("processId"));
            locationData.put("startTime", SystemClock.elapsedRealtime());
            locatingMap.put(jsonObject.getIntValue("processId"), SystemClock.elapsedRealtime());
            jsonObject.put("code", 10000);
            FastLogUtils.d(TAG, "onCheckLocation(),firstTime 10000");
            return jsonObject;
        }

        FastLogUtils.d(TAG, "locationData: " + (locationData +
                         ",locatingMap:" + locatingMap.toString()));
        // A missing finishTime reads as 0, so a record that has only started passes this test only
        // if elapsedRealtime is itself under 30 s. Example: finishTime 100000 and now 120000 give
        // 20000, which is under 30000, so the last result is reused.
        if ((SystemClock.elapsedRealtime() - locationData.getLongValue("finishTime")) < VALID_TIME) {
            // The stored record itself is returned with this caller's callbackId and code written
            // into it, so each reuse overwrites the previous values.
            JSONObject lastData = locationData;
            lastData.put("code", 10001);
            lastData.put("callbackId", jsonObject.get("callbackId"));
            FastLogUtils.d(TAG, "onCheckLocation(),10001");
            return lastData;
        } else if (SystemClock.elapsedRealtime() - locationData.getLongValue("startTime") < VALID_TIME
                && locatingMap.containsKey(jsonObject.getIntValue("processId"))) {
            // Reached when a locate started under 30 s ago and this request's process id is still
            // in locatingMap.
            jsonObject.put("code", 10002);
            FastLogUtils.d(TAG, "onCheckLocation(), 10002");
            return jsonObject;
        } else {
            jsonObject.put("code", 10000);
            FastLogUtils.d(TAG, "onCheckLocation(),unMatch with last, 10000");
            return jsonObject;
        }
    }

    /**
     * onLocation
     *
     * @param jsonObject param
     */
    public void onLocation(JSONObject jsonObject) {
        String action = jsonObject.getString("action");
        FastLogUtils.d(TAG, "onLocation()," + action);
        if ("startLocation".equals(action)) {
            // 定位请求
            startLocation(jsonObject);
        } else if ("locationFinish".equals(action)) {
            // 定位完成
            locationFinish(jsonObject);
        } else {
            FastLogUtils.d(TAG,"Other cases.");
        }
    }

    /**
     * setLocationSimulation
     *
     * @param locationSimulation locationSimulation
     */
    public void setLocationSimulation(String locationSimulation) {
        if (QAEnvironment.isApkLoader()) {
            this.locationSimulation = locationSimulation;
        }
    }
}
