/*
 * Holds the four inset values of one cutout and converts them to and from a JSON object. toJson
 * writes each value under its own key, and fromJson reads the same keys back. A value written by
 * toJson and read by fromJson yields equal insets. For example, new CutoutInfo(0, 80, 0, 0)
 * becomes {"left":0,"top":80,"right":0,"bottom":0}.
 */
package com.huawei.litegames.service.floatwindow.cutout;

import android.text.TextUtils;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The display cutout of one orientation as safe insets in pixels, stored by
 * PetalFloatSharedPreference as JSON.
 */
public class CutoutInfo {
    private static final String TAG = "CutoutInfo";

    /**
     * The key names are shared by toJson and fromJson, so renaming one breaks reading of values
     * already stored under the old name.
     */
    private static final String KEY_LEFT = "left";

    private static final String KEY_TOP = "top";

    private static final String KEY_RIGHT = "right";

    private static final String KEY_BOTTOM = "bottom";

    private int left;

    private int top;

    private int right;

    private int bottom;

    public CutoutInfo(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    /**
     * If put throws, the object is still returned, holding only the pairs put before the failure.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_LEFT, left);
            jsonObject.put(KEY_TOP, top);
            jsonObject.put(KEY_RIGHT, right);
            jsonObject.put(KEY_BOTTOM, bottom);
        } catch (JSONException e) {
            HiAppLog.e(TAG, "toJson JSONException");
        }
        return jsonObject;
    }

    /**
     * Returns null for an empty or unreadable string, so nothing stored reads as no cutout info.
     */
    public static CutoutInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optInt gives 0 for a missing or non-numeric key instead of throwing. So
            // "{\"top\":80}" reads as left 0, top 80, right 0, bottom 0, and only malformed JSON
            // returns null.
            return new CutoutInfo(jsonObject.optInt(KEY_LEFT), jsonObject.optInt(KEY_TOP),
                    jsonObject.optInt(KEY_RIGHT), jsonObject.optInt(KEY_BOTTOM));
        } catch (JSONException e) {
            HiAppLog.e(TAG, "fromJson JSONException");
            return null;
        }
    }
}
