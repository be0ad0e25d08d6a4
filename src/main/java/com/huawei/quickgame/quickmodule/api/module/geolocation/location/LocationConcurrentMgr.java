/*
 * Coordinates location requests from several processes so that gcj02 requests can reuse a recent
 * result instead of each locating separately. onCheckLocation classifies a request with code 10000
 * (locate now), 10001 (use the cached or simulated result) or 10002 (wait for a location already
 * in progress for that process). onLocation feeds back start and finish events that update the
 * shared record and the map of locating process IDs. The single instance is reached through get().
 */
package com.huawei.quickgame.quickmodule.api.module.geolocation.location;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * 定位并发管理类
 */
public class LocationConcurrentMgr {

    private static final String TAG = "LocationConcurrentMgr";

    /**
     * Window in milliseconds (30 s). Within it a finished result is reused, and a recent start
     * means the caller should wait.
     */
    private static final int VALID_TIME = 30 * 1000;

    private static LocationConcurrentMgr wifiConcurrentMgr = new LocationConcurrentMgr();

    // 最后一次定位数据
    private volatile JSONObject locationData = null;

    // 模拟的location
    private String locationSimulation = "";

    // 进行定位的对象
    private HashMap<Integer, Long> locatingMap = new HashMap<>();

    /**
     * get
     *
     * @return LocationConcurrentMgr
     */
    public static LocationConcurrentMgr get() {
        return wifiConcurrentMgr;
    }

    /**
     * Builds the simulated result from the stored JSON. Accuracy is always 0 and time is copied.
     * Latitude and longitude come from the gcj or wgs fields matching coorType, and any other type
     * leaves them out.
     */
    private String getLocationSimulation(String coorType) {
        JSONObject simulateData = JSON.parseObject(locationSimulation);
        Map<String, Object> result = new HashMap<>(4);
        result.put("accuracy", 0f);
        result.put("time", simulateData.getString("time"));
        if ("gcj02".equals(coorType)) {
            result.put("latitude", simulateData.get("gcj_lat"));
            result.put("longitude", simulateData.get("gcj_lng"));
        } else if ("wgs84".equals(coorType)) {
            result.put("latitude", simulateData.get("wgs_lat"));
            result.put("longitude", simulateData.get("wgs_lng"));
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }

        return JSON.toJSONString(result);
    }

    /**
     * 更新定位结束
     *
     * @param locationData
     */
    private void locationFinish(JSONObject locationData) {
        // Stamps the finish with the monotonic elapsedRealtime clock, which the 30 s checks in
        // onCheckLocation compare against.
        locationData.put("finishTime", SystemClock.elapsedRealtime());
        // Carries startTime over from the record stored by the preceding start, then replaces that
        // record and marks the process as no longer locating.
        locationData.put("startTime", this.locationData.getLongValue("startTime"));
        this.locationData = locationData;
        locatingMap.remove(locationData.getIntValue("processId"));
    }

    /**
     * 开始定位
     *
     * @param locationData
     */
    private void startLocation(JSONObject locationData) {
        locationData.put("startTime", SystemClock.elapsedRealtime());
        this.locationData = locationData;
        // Marks the process as locating, which onCheckLocation uses to choose 10002.
        locatingMap.put(locationData.getIntValue("processId"), SystemClock.elapsedRealtime());
    }

    /**
     * onCheckLocation
     *
     * @param args
     * @return JSONObject return code:
     * 1. 10000 定位, 可正常定位
     * 2. 10001 非定位, 取缓存进行定位,并依据缓存中的时间进行准确性判断
     * 3. 10002 非定位, 等待返回结果进行准确性判断。为目标进程等待其他进程定位结果。
     */
    public JSONObject onCheckLocation(JSONObject args) {
        FastLogUtils.d(TAG, "onCheckLocation()," + args);
        // 1.如为调试模式, 并且有模拟定位信息, 则返回模拟信息并返回值为10001
        if (QAEnvironment.isApkLoader() && !TextUtils.isEmpty(locationSimulation)) {
            // Simulation takes precedence over every other rule, regardless of coordinate type or
            // cached data.
            String msData = getLocationSimulation(args.getString("coorType"));
            args.put("code", 10001);
            args.put("location_result", msData);
            FastLogUtils.d(TAG, "onCheckLocation(),simulation model,10001");
            return args;
        }
        // 2.如定位类型不是gcj02, 则返回为10000
        if (!"gcj02".equals(args.getString("coorType"))) {
            // Only gcj02 requests share results; every other type locates on its own and touches
            // no state.
            args.put("code", 10000);
            FastLogUtils.d(TAG, "onCheckLocation(),is not gcj02, 10000");
            return args;
        }
        if (locationData == null) {
            // 3.如果这是第一次定位, 则记录定位信息和开始时间，返回值为10000
            locationData = args;
            // The request object itself becomes the shared record, so the fields set here also
            // appear in the returned args.
            locationData.put("action", "startLocation");
            locationData.put("packageName", args.getString("packageName"));
            locationData.put("processId", args.getIntValue("processId"));
            locationData.put("startTime", SystemClock.elapsedRealtime());
            locatingMap.put(args.getIntValue("processId"), SystemClock.elapsedRealtime());

            args.put("code", 10000);
            FastLogUtils.d(TAG, "onCheckLocation(),firstTime 10000");
            return args;
        } else {
            FastLogUtils.d(TAG, "locationData: " + locationData + ",locatingMap:" + locatingMap.toString());
        }

        // 4.如果系统之前定位已经完成,并且在30秒之内,则返回定位信息并返回值为10001
        if ((SystemClock.elapsedRealtime() - locationData.getLongValue("finishTime")) < VALID_TIME) {
            // Returns the shared record itself, not a copy, after overwriting its code and
            // callbackId with this request's. A record without finishTime reads it as 0, so the
            // difference equals the time since boot. Example: finish at 100000 ms and check at
            // 120000 gives 20000 < 30000, so 10001; a check at 140000 gives 40000 and falls
            // through.
            JSONObject temp = locationData;
            temp.put("code", 10001);
            temp.put("callbackId", args.get("callbackId"));
            FastLogUtils.d(TAG, "onCheckLocation(),10001");
            return temp;
        } else if ((SystemClock.elapsedRealtime() - locationData.getLongValue("startTime")
                < VALID_TIME) && locatingMap.containsKey(args.getIntValue("processId"))) {
            // 5.如果之前的定位开始时间距今小于30秒，并且该进程仍在定位中，返回10002 让应用去等待定位完成
            args.put("code", 10002);
            FastLogUtils.d(TAG, "onCheckLocation(), 10002");
            return args;
        } else {
            // This branch records no start; the stored record changes only through onLocation.
            args.put("code", 10000);
            FastLogUtils.d(TAG, "onCheckLocation(),unMatch with last, 10000");
            return args;
        }
    }

    /**
     * onLocation
     *
     * @param args
     */
    public void onLocation(JSONObject args) {
        // Unknown or missing actions are only logged.
        String action = args.getString("action");
        FastLogUtils.d(TAG, "onLocation()," + action);
        if ("startLocation".equals(action)) {
            startLocation(args);
        } else if ("locationFinish".equals(action)) {
            locationFinish(args);
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
    }

    /**
     * setLocationSimulation
     *
     * @param locationResult
     */
    public void setLocationSimulation(String locationResult) {
        // Ignored outside APK-loader mode, so simulation never applies there.
        if (QAEnvironment.isApkLoader()) {
            this.locationSimulation = locationResult;
        }
    }
}
