/*
 * Decides at quit time whether to show the recommendation dialog and, if so, opens
 * WindowDialogActivity with the app id, the package name and a dialog tag. A static flag allows
 * one launch until resetShowFlag is called.
 */
package com.huawei.litegames.service.floatwindow.quit;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.appmarket.service.h5fastapp.CurrentAppInfo;
import com.huawei.litegames.service.floatwindow.WindowDialogActivity;
import com.tortetia.litegames.FunctionWindowDataProvider;
import com.tortetia.litegames.StringUtils3;

import org.json.JSONException;
import org.json.JSONObject;
import com.tortetia.litegames.Logger4;

public class QuitRecommendUtil {
    private static boolean dialogShown = false;

    public static boolean shouldShowQuitRecommend(Activity activity, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            Logger4.error("QuitRecommendUtil", "packageName is null");
            return false;
        }
        CurrentAppInfo appInfo = FunctionWindowDataProvider.getCurrentAppInfo(activity, packageName);
        // The stored value is parsed as JSON. A missing show_result key counts as true, and a
        // parse failure means no dialog.
        String value = StringUtils3.query("query_quit_recommend", null);
        try {
            boolean isShow = new JSONObject(value).optBoolean("show_result", true);
            if (isShow) {
                if (!dialogShown) {
                    Intent dialogIntent = new Intent(activity, WindowDialogActivity.class);
                    dialogIntent.putExtra("appid", appInfo.getAppId());
                    dialogIntent.putExtra("package_name", appInfo.getPackageName());
                    dialogIntent.putExtra("dialog_tag", "dialog_tag_quit_recommend");
                    activity.startActivity(dialogIntent);
                    dialogShown = true;
                } else {
                    Logger4.warn("QuitRecommendUtil", "duplicate ShowRecommend");
                }
                // Returns true while the flag is set, even though nothing new is started, so
                // repeat callers get the same answer as the first.
                return true;
            }
            return false;
        } catch (JSONException e) {
            Logger4.error("QuitRecommendUtil", "isShowQuitRecommend JSONException");
            return false;
        }
    }

    public static void resetShowFlag() {
        dialogShown = false;
    }
}
