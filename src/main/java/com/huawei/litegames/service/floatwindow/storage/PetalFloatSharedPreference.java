/*
 * Persists float window state in one private SharedPreferences file: the user-chosen position as X
 * and Y percentages, a flag saying the user has placed it, and cutout data for each orientation
 * stored as a JSON string under a prefix plus the orientation constant. A single lazily created
 * instance holds the preferences handle, which stays null if the first caller passes a null
 * context; only getString and saveString check for that. Cutout maps are written entry by entry
 * through saveString and read back by parsing each orientation's string.
 */
package com.huawei.litegames.service.floatwindow.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.litegames.service.floatwindow.cutout.CutoutInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * common Preferences
 *
 */
public class PetalFloatSharedPreference {

    private static final String FILE_NAME = "petal.float.info";

    private static final String TAG = "PetalFloatSharedPreference";

    private static final String POSITION_X_PERCENT_KEY_PARAM = "petal.float.position.x.percent";

    private static final String POSITION_Y_PERCENT_KEY_PARAM = "petal.float.position.y.percent";

    private static final String HAS_SET_POSITION_BY_USER = "petal.float.has.set.position";

    private static final String DEF_STRING_VALUE = "";

    private static final String CUTOUT_KEY_PREFIX = "cutout_";

    /**
     * Shared instance, created once by getInstance, so the context passed on the first call
     * decides the preferences handle for every later caller.
     */
    private static PetalFloatSharedPreference util;

    private SharedPreferences mPreferences;

    private PetalFloatSharedPreference(Context context) {
        if (context == null) {
            HiAppLog.e(TAG, "context == null");
            return;
        }
        // MODE_PRIVATE keeps the file readable only by this app.
        mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads racing on first use cannot create two instances.
     */
    public static synchronized PetalFloatSharedPreference getInstance(Context context) {
        if (util == null) {
            util = new PetalFloatSharedPreference(context);
        }

        return util;
    }

    /**
     * Reads the portrait and landscape entries separately and keeps only those for which fromJson
     * returns non-null, so the map can hold zero, one or two entries keyed by Configuration
     * orientation constants.
     */
    public Map<Integer, CutoutInfo> getCutoutParams() {
        CutoutInfo portCutoutInfo = getOrientationCutoutInfo(Configuration.ORIENTATION_PORTRAIT);
        CutoutInfo landCutoutInfo = getOrientationCutoutInfo(Configuration.ORIENTATION_LANDSCAPE);

        Map<Integer, CutoutInfo> cutoutParams = new HashMap<>();
        if (portCutoutInfo != null) {
            cutoutParams.put(Configuration.ORIENTATION_PORTRAIT, portCutoutInfo);
        }

        if (landCutoutInfo != null) {
            cutoutParams.put(Configuration.ORIENTATION_LANDSCAPE, landCutoutInfo);
        }

        return cutoutParams;
    }

    public boolean getHasSetByUser() {
        return mPreferences.getBoolean(HAS_SET_POSITION_BY_USER, false);
    }

    public CutoutInfo getOrientationCutoutInfo(int orientation) {
        // The key is the prefix plus the orientation int, e.g. ORIENTATION_PORTRAIT (1) gives
        // "cutout_1"; when nothing is stored, the empty default string is what fromJson receives.
        return CutoutInfo.fromJson(getString(CUTOUT_KEY_PREFIX + orientation));
    }

    public float getPositionXPercent() {
        // Returns -1 when no position has been saved, so callers can tell an unset value from a
        // real percentage.
        return mPreferences.getFloat(POSITION_X_PERCENT_KEY_PARAM, -1.0F);
    }

    public float getPositionYPercent() {
        return mPreferences.getFloat(POSITION_Y_PERCENT_KEY_PARAM, -1.0F);
    }

    public String getString(String key) {
        // A missing key and a missing preferences handle both yield the empty string.
        return mPreferences != null ? mPreferences.getString(key, DEF_STRING_VALUE) : "";
    }

    public void saveCutoutParams(Map<Integer, CutoutInfo> cutoutInfoMap) {
        for (Map.Entry<Integer, CutoutInfo> cutoutInfo : cutoutInfoMap.entrySet()) {
            // Null values are skipped, so whatever was stored earlier for that orientation stays
            // in place rather than being erased.
            if (cutoutInfo.getValue() == null) {
                continue;
            }

            JSONObject jsonObject = cutoutInfo.getValue().toJson();
            HiAppLog.i(TAG,
                    "save string: " + CUTOUT_KEY_PREFIX + cutoutInfo.getKey() + " json:" + jsonObject.toString());
            saveString(CUTOUT_KEY_PREFIX + cutoutInfo.getKey(), jsonObject.toString());
        }
    }

    public void saveString(String key, String value) {
        if (mPreferences == null) {
            return;
        }

        SharedPreferences.Editor editor = mPreferences.edit();
        if (editor != null) {
            // commit writes synchronously, so the value is on disk by the time this returns.
            editor.putString(key, value).commit();
        }
    }

    public void setPositionByUser() {
        mPreferences.edit().putBoolean(HAS_SET_POSITION_BY_USER, true).commit();
    }

    public void setPositionXPercent(float percent) {
        // Every position write also marks the position as user-set, so getHasSetByUser becomes
        // true after the first call to either setter.
        setPositionByUser();
        HiAppLog.i(TAG, "setPositionXPercent:" + percent);
        mPreferences.edit().putFloat(POSITION_X_PERCENT_KEY_PARAM, percent).commit();
    }

    public void setPositionYPercent(float percent) {
        setPositionByUser();
        mPreferences.edit().putFloat(POSITION_Y_PERCENT_KEY_PARAM, percent).commit();
    }
}
