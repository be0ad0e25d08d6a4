/*
 * Resolves an app icon as a string off the main thread and hands it to an ImageCallback when done.
 * doInBackground expects exactly three arguments: icon path, app directory and preset icon. It
 * returns a non-empty icon path as is, then a non-empty preset icon, and failing both decodes the
 * manifest's "icon" file from the app directory and returns it Base64-encoded. Every miss falls
 * back to the Base64 form of the bundled defaultIcon bitmap.
 */
package com.huawei.fastapp.app.management.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.R;
import com.huawei.fastapp.app.utils.BitmapUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.utils.QAFileUtils;

import java.io.File;

/**
 *  异步加载应用的icon
 **/
public class AppProcessedIconLoader extends AsyncTask<String, Integer, String> {
    private static final String TAG = "AppProcessedIconLoader";
    private String packageName;

    private String iconPath;

    private String appDir;

    private String presetIcon;

    private ImageCallback imageCallback;

    private Context context;

    public AppProcessedIconLoader(Context context, String packageName, ImageCallback callback) {
        this.context = context;
        imageCallback = callback;
        this.packageName = packageName;
    }

    @Override
    protected void onPostExecute(String b64Icon) {
        super.onPostExecute(b64Icon);
        // A null callback means the loaded icon is simply dropped.
        if (imageCallback != null) {
            imageCallback.onIconLoaded(packageName, b64Icon);
        }
    }


    @Override
    protected String doInBackground(String... strings) {
        String icon = "";
        Bitmap defaultIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.Yo);
        // Any argument count other than three skips every lookup and returns the encoded
        // defaultIcon at once.
        if (strings.length != 3) {
            return BitmapUtils.bitmapToBase64(context, defaultIcon);
        }
        iconPath = strings[0];
        appDir = strings[1];
        presetIcon = strings[2];
        if (TextUtils.isEmpty(iconPath)) {
            if (!TextUtils.isEmpty(presetIcon)) {
                return presetIcon;
            }
            // The manifest is read from appDir/manifest.json, and an empty read returns the
            // fallback without parsing.
            String manifestPath = appDir + File.separator + "manifest.json";
            String manifestStr = QAFileUtils.loadFileOrAsset(manifestPath, context);
            if (TextUtils.isEmpty(manifestStr)) {
                return BitmapUtils.bitmapToBase64(context, defaultIcon);
            }
            try {
                JSONObject manifest = JSON.parseObject(manifestStr);
                if (manifest != null) {
                    String iconStr = manifest.getString("icon");
                    // The icon entry is resolved against appDir, e.g. appDir "/data/app1" with
                    // icon "img/logo.png" gives "/data/app1/img/logo.png".
                    String iconPath = appDir + File.separator + iconStr;
                    Bitmap bitmap = null;
                    try {
                        bitmap = BitmapFactory.decodeFile(iconPath);
                    } catch (OutOfMemoryError e) {
                        FastLogUtils.e(TAG, "decodeFile OutOfMemoryError");
                    }
                    icon = BitmapUtils.bitmapToBase64(context, bitmap);
                }
            } catch (Exception e) {
                FastLogUtils.eF(TAG, "doInBackground error: " +  e.getMessage());
            }
        } else {
            icon = iconPath;
        }
        // This catches empty results from the manifest branch and from the exception path alike,
        // since icon starts as an empty string.
        if (TextUtils.isEmpty(icon)) {
            icon = BitmapUtils.bitmapToBase64(context, defaultIcon);
        }
        return icon;
    }
}
