/*
 * Gives the comment windows their WindowManager and content-provider plumbing. It adds and removes
 * a view, doing nothing when the activity found from the context is unavailable, and builds
 * full-screen, translucent, bottom-aligned application window params. It also sends BI reports as
 * a JSON string through a content-provider update and reads display metrics and a notch setting.
 * Failures are logged and not thrown, so callers get no signal when a step does not happen.
 */
package com.huawei.appgallery.appcomment.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.huawei.appgallery.foundation.deviceinfo.DeviceMetricsUtil;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppCommentType;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class CommentPetalWindowUiHelper {

    private Context context;

    public CommentPetalWindowUiHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns without adding anything when the host activity is unavailable. A failing addView,
     * for example for a view that is already attached, is only logged.
     */
    public void addWindowView(View view, WindowManager.LayoutParams layoutParams) {
        if (ActivityUtil.isActivityUnavailable(ActivityUtil.findActivity(context))) {
            return;
        }

        try {
            if (view != null) {
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, layoutParams);
                AppCommentType.INSTANCE.i("CommentPetalWindowUiHelper", "end add comment window");
            } else {
                AppCommentType.INSTANCE.e("CommentPetalWindowUiHelper", "comment window is null when add view!");
            }
        } catch (Exception unused) {
            AppCommentType.INSTANCE.e("CommentPetalWindowUiHelper", "add comment window exception");
        }
    }

    public void reportBi(String biKey, LinkedHashMap<String, String> biValues) {
        try {
            Uri uri = Uri.parse("content://com.tortetia.litegames.comment.minigame.CONTENT_URI/bireport");
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            // The map becomes one JSON object. For example, commentId, wordsCount "4" and result
            // "1" are stored as a single string next to the key.
            contentValues.put("bireportvalue", new JSONObject(biValues).toString());
            contentValues.put("bireportkey", biKey);
            // The report is sent as an update, not an insert, with no selection. Any exception is
            // swallowed.
            contentResolver.update(uri, contentValues, null, null);
        } catch (Exception unused) {
            AppCommentType.INSTANCE.e("CommentPetalWindowUiHelper", "reportBi insert Exception");
        }
    }

    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION ties the window to the activity's window token, and MATCH_PARENT in
        // both directions makes it cover the whole screen.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = android.graphics.PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.BOTTOM;
        return layoutParams;
    }

    public int getDefaultPositionY() {
        Context context = this.context;
        // Returns 0 when there is no context; otherwise it returns
        // DeviceMetricsUtil.getDisplayWidth truncated to an int.
        if (context == null) {
            return 0;
        }
        int displayWidth = (int) (DeviceMetricsUtil.getDisplayWidth(context) * 1.0f);
        AppCommentType.INSTANCE.d("CommentPetalWindowUiHelper",
            "the default positionY:" + displayWidth + ", screenH:" + DeviceMetricsUtil.getDisplayWidth(this.context));
        return displayWidth;
    }

    public int getScreenHeight() {
        return DeviceMetricsUtil.getDisplayWidth(context);
    }

    public int getStatusBarHeight() {
        int i = 0;
        try {
            // Reads the status_bar_height id from the platform's internal dimen class by
            // reflection. Any failure leaves the result at 0.
            Class<?> cls = Class.forName("com.android.internal.R$dimen");
            Object newInstance = cls.newInstance();
            int intValue = ((Integer) cls.getField("status_bar_height").get(newInstance)).intValue();
            i = context.getResources().getDimensionPixelSize(intValue);
        } catch (ClassNotFoundException unused) {
            AppCommentType.INSTANCE.e("CommentPetalWindowUiHelper", "getStatusBarHeight ClassNotFoundException");
        } catch (InstantiationException unused2) {
            AppCommentType.INSTANCE.e("CommentPetalWindowUiHelper", "getStatusBarHeight InstantiationException");
        } catch (IllegalAccessException unused3) {
            AppCommentType.INSTANCE.e("CommentPetalWindowUiHelper", "getStatusBarHeight IllegalAccessException");
        } catch (NoSuchFieldException unused4) {
            AppCommentType.INSTANCE.e("CommentPetalWindowUiHelper", "getStatusBarHeight NoSuchFieldException");
        } catch (Exception unused5) {
            AppCommentType.INSTANCE.e("CommentPetalWindowUiHelper", "getStatusBarHeight Exception");
        }
        return i;
    }

    public boolean hasDisplayNotch() {
        // Returns true unless the secure setting equals 1. A device without the setting reads as
        // 0, which also gives true.
        return Settings.Secure.getInt(context.getContentResolver(), "display_notch_status", 0) != 1;
    }

    public void removeWindowView(View view) {
        // Shares the activity check with addWindowView, so removal is skipped when the activity is
        // unavailable. A removeView call that throws is only logged.
        if (ActivityUtil.isActivityUnavailable(ActivityUtil.findActivity(context))) {
            return;
        }

        try {
            if (view != null) {
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(view);
                AppCommentType.INSTANCE.i("CommentPetalWindowUiHelper", "end remove comment window");
            } else {
                AppCommentType.INSTANCE.e("CommentPetalWindowUiHelper", "comment window is null when remove view!");
            }
        } catch (Exception unused) {
            AppCommentType.INSTANCE.e("CommentPetalWindowUiHelper", "remove comment window exception");
        }
    }
}
