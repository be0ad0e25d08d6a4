/*
 * Serves two JS features: keeping the screen on, and reporting screenshots.
 * startListenCaptureScreen checks READ_EXTERNAL_STORAGE. If it is granted, it starts a lazily
 * created ScreenShotManager, which calls onShot with each image path. Otherwise it requests the
 * permission with code 13, and onRequestPermissionsResult then either starts the listener or
 * reports "No permission". Both kinds of result go to onScreenShotCallback, which is invoked with
 * keep-alive so it can fire repeatedly. setKeepScreenOn adds or clears the keep-screen-on window
 * flag on the hosting Activity; stop, destroy and onActivityDestroy release the manager.
 */
package com.huawei.fastapp.webapp.module;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.module.screen.OnScreenShotListener;
import com.huawei.fastapp.webapp.module.screen.ScreenShotManager;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.annotation.JSField;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

/**
 * Description:ScreenModule
 */
public class ScreenModule extends QASDKEngine.DestroyableModule implements OnScreenShotListener {
    private static final String PARAM_KEEP_SCREEN_ON = "keepScreenOn";
    private static final String TAG = "QATEST.ScreenModule";
    /**
     * Marked as a JS field; holds the callback that receives screenshot paths and the permission
     * denial message.
     */
    @JSField(uiThread = true)
    private JSCallback onScreenShotCallback = null;

    /**
     * Created on the first start and set back to null on stop, so a later start builds a new
     * manager.
     */
    private ScreenShotManager screenShotManager = null;

    /**
     * The fail result carries both the message and the numeric code; nothing is sent when no
     * callback was given.
     */
    private void notifyFail(int code, String msg, JSCallback jsCallback) {
        if (jsCallback != null) {
            jsCallback.invoke(Result.builder().fail(msg, code));
        }
    }

    private void startScreenShotListener() {
        Context context = mWXSDKInstance.getContext();
        // Without a context no manager can be built, so listening does not start and nothing is
        // reported.
        if (context == null) {
            return;
        }
        if (screenShotManager == null) {
            screenShotManager = new ScreenShotManager(context);
            screenShotManager.setListener(this);
        }
        // Prevents a second start on a manager that is already running when JS asks to listen
        // again.
        if (!screenShotManager.isRunning()) {
            screenShotManager.start();
        }
    }

    /**
     * checkPermission to see whether it is access[android.Manifest.permission.READ_EXTERNAL_STORAGE]
     *
     * @return true or false
     */
    public boolean checkReadStoragePermission() {
        // With no SDK instance the permission is treated as missing.
        if (mWXSDKInstance == null) {
            return false;
        } else {
            return ContextCompat.checkSelfPermission(mWXSDKInstance.getContext(),
                android.Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    public void destroy() {
        FastLogUtils.d(TAG, "[destroy]");
        // The callback is cleared first, so onShot and the permission result skip delivery from
        // here on.
        onScreenShotCallback = null;
        this.stopListenCaptureScreen();
    }

    @Override
    public void onActivityDestroy() {
        // Unlike destroy, this path calls the superclass handler before clearing the callback and
        // stopping.
        super.onActivityDestroy();
        onScreenShotCallback = null;
        this.stopListenCaptureScreen();
    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode, String[] permissions, int[] grantResults) {
        // Code 13 is the code sent by requestReadStoragePermission. An empty grantResults array,
        // which Android delivers when the request is cancelled, falls to the denial branch, as
        // does any other request code.
        if (requestCode == 13
            && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScreenShotListener();
        } else {
            if (onScreenShotCallback != null) {
                onScreenShotCallback.invokeAndKeepAlive(Result.builder().callback("No permission"));
            }
        }
    }

    /**
     * Forwards the saved image as {"imagePath": path}; when no callback is set, the shot is
     * dropped.
     */
    @Override
    public void onShot(String imagePath) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("imagePath", imagePath);
        if (onScreenShotCallback != null) {
            onScreenShotCallback.invokeAndKeepAlive(Result.builder().callback(jsonObject));
        }
    }

    /**
     * send permission request
     */
    public void requestReadStoragePermission() {
        if (mWXSDKInstance == null) {
            return;
        } else {
            // The permission request needs an Activity, so the instance's context is cast to one
            // before code 13 is sent.
            ActivityCompat.requestPermissions(
                CommonUtils.checkedCast(mWXSDKInstance.getContext(), Activity.class, false),
                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                13);
        }
    }

    /**
     * Displayed or Held screen
     *
     * @param screenConfig Object: keep screen on
     * @param callback Js Callback: result of setting screen status
     */
    @JSMethod(uiThread = true)
    public void setKeepScreenOn(Object screenConfig, JSCallback callback) {
        // Only a JSONObject config is accepted; anything else, including null, gets code 202 and
        // "invalid param -1".
        if (screenConfig == null || !(screenConfig instanceof JSONObject)) {
            notifyFail(202, "invalid param -1", callback);
            return;
        }

        Context context = mWXSDKInstance.getContext();

        // Window flags live on an Activity, so a plain Context gets code 200.
        if (context == null || !(context instanceof Activity)) {
            notifyFail(200, "invalid context", callback);
            return;
        }

        try {
            JSONObject configObject = (JSONObject) screenConfig;
            // fastjson's getBooleanValue yields false for a missing key, so {} clears the flag
            // rather than failing.
            boolean keepScreenOn = configObject.getBooleanValue(PARAM_KEEP_SCREEN_ON);
            if (keepScreenOn) {
                ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            callback.invoke(Result.builder().success("set success"));
        } catch (Exception e) {
            // A keepScreenOn value that fastjson cannot convert to a boolean ends here with code
            // 202 and "invalid param -2".
            notifyFail(202, "invalid param -2", callback);
        }
    }

    public void setOnScreenShotCallback(final JSCallback jsCallback) {
        this.onScreenShotCallback = jsCallback;
    }

    /**
     * This method is called when the screenshot event listener is on
     */
    @JSMethod(uiThread = true)
    public void startListenCaptureScreen() {
        // When permission is missing, the listener starts later from onRequestPermissionsResult
        // once the user grants it.
        if (checkReadStoragePermission()) {
            startScreenShotListener();
        } else {
            requestReadStoragePermission();
        }
    }

    /**
     * This method is called when closing the screenshot event listener
     */
    @JSMethod(uiThread = true)
    public void stopListenCaptureScreen() {
        // With no context, the manager is left untouched.
        if (mWXSDKInstance.getContext() == null) {
            return;
        }
        if (screenShotManager == null) {
            return;
        }
        // The listener is detached before stopping, and the reference is then dropped so the next
        // start builds a fresh manager.
        screenShotManager.setListener(null);
        screenShotManager.stop();
        screenShotManager = null;
    }
}
