package com.huawei.fastapp.api.module.telecom;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.common.Result;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.tortetia.litegames.NetworkUtil;

/**
 * Telecom module reporting the device's 5G capability and 5G switch state.
 */
public class TelecomModule extends QAModule {
    private static final String TAG = "TelecomModule";
    private static final String PARAM_IS_5G_DEVICE = "is5GDevice";
    private static final String PARAM_IS_5G_SWITCH_OPENED = "is5GSwitchOpened";
    private static final String NETWORK_TYPE_5G = "5g";
    private JSCallback mJSCallback;

    /**
     * Required before reading ServiceState on Android O and later. Without it,
     * getInfoFromServiceState asks the user and returns.
     */
    private static boolean checkPermission(@NonNull Context context) {
        return SystemDynamicPermission.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    private void noPermission() {
        FastLogUtils.i(TAG, "permission rejected");
        // Code 201 means the permission was denied. Read failures use 200, so callers can tell the
        // two apart.
        errorCallback("User denied permission.", 201);
    }

    /**
     * On API levels below O the ServiceState is never read, and both flags are reported as false.
     */
    private void getInfoFromServiceState() {
        boolean is5GDevice = false;
        boolean is5GSwitchOpened = false;

        Context context = mQASDKInstance.getContext();
        if (context == null) {
            FastLogUtils.i(TAG, "context is null.");
            return;
        }

        TelephonyManager manager = SystemUtils
            .cast(context.getSystemService(Context.TELEPHONY_SERVICE), TelephonyManager.class, false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Dynamic permission validation.
            if (!checkPermission(context)) {
                // Returns without a response. The answer arrives later through
                // onRequestPermissionsResult, which re-enters this method once the permission is
                // granted.
                requestPermission();
                return;
            }

            ServiceState state = manager.getServiceState();
            if (state != null) {
                // Both flags come from substring searches on this text, so they depend on its
                // exact spacing and spelling.
                String serviceStateText = state.toString();
                is5GDevice = is5GDevice(serviceStateText);
                is5GSwitchOpened = is5GSwitchOpened(serviceStateText);
            } else {
                FastLogUtils.i(TAG, "ServiceState null.");
                errorCallback("Failed to get telecom info.", 200);
                return;
            }
        }
        buildResponse(is5GDevice, is5GSwitchOpened);
    }

    /**
     * Check if the device supports 5G. </br>
     * The string "isNrAvailable = true" in the ServiceState indicates that 5G is supported.
     *
     * @param serviceStateText Contains the general information of ServiceState.
     * @return If the string "isNrAvailable = true" exists, 
     *         return <code>true</code>, indicating the device supports 5G.
     */
    private boolean is5GDevice(String serviceStateText) {
        return serviceStateText.contains("isNrAvailable = true");
    }

    /**
     * Check whether 5G is enabled on the device.
     *
     * @param serviceStateText Contains the general information of ServiceState.
     * @return Return <code>true</code> if 5G is supported (see {@link #is5GDevice(String)}) and
     *         either or both of the following conditions are met:
     *         <ol>
     *         <li> "nsaState=5"
     *         <li> "nrState=CONNECTED"
     *         </ol>
     */
    private boolean is5GSwitchOpened(String serviceStateText) {
        // An open switch implies a 5G device. For example, text with "isNrAvailable = true" and
        // "nsaState=5" gives true/true, while "nrState=CONNECTED" without "isNrAvailable = true"
        // gives false.
        return is5GDevice(serviceStateText)
            && (serviceStateText.contains("nrState=CONNECTED") || serviceStateText.contains("nsaState=5"));
    }

    /**
     * Gets telecom info, including whether the device is 5G model and whether 5G switch is opened.
     *
     * @param callback JS callback for {@code JSCallback.invoke}.
     */
    @JSMethod(uiThread = false)
    public void getTelecomInfo(final JSCallback callback) {
        Context context = mQASDKInstance.getContext();
        if (context == null || callback == null) {
            FastLogUtils.i(TAG, "context or callback is null.");
            return;
        }
        // Stored before either branch because buildResponse and the permission path report through
        // this field, not the parameter. Each call replaces the previous callback.
        mJSCallback = callback;
        // Fast path. An active "5g" network reports both flags true without needing
        // READ_PHONE_STATE.
        if (NetworkUtil.isNetworkAvailable(context) && NETWORK_TYPE_5G.equals(NetworkUtil.getNetworkType(context))) {
            // It indicates that the current device has accessed the 5G network. Therefore, return true.
            buildResponse(true, true);
        } else {
            // Otherwise read the 5G information from ServiceState.
            getInfoFromServiceState();
        }
    }

    private void buildResponse(boolean is5GDevice, boolean is5GSwitchOpened) {
        try {
            JSONObject result = new JSONObject();
            result.put(PARAM_IS_5G_DEVICE, is5GDevice);
            result.put(PARAM_IS_5G_SWITCH_OPENED, is5GSwitchOpened);
            successCallback(result);
        } catch (JSONException ex) {
            FastLogUtils.i(TAG, "JSON exception.");
            errorCallback("Failed to get telecom info.", 200);
        }
    }

    private void successCallback(JSONObject result) {
        if (mJSCallback != null) {
            mJSCallback.invoke(Result.builder().success(result));
        }
    }

    private void errorCallback(String errorMsg, int errorCode) {
        if (mJSCallback != null) {
            mJSCallback.invoke(Result.builder().fail(errorMsg, errorCode));
        }
    }

    private void requestPermission() {
        SystemDynamicPermission.requestPermissions(mQASDKInstance,
            new String[] {Manifest.permission.READ_PHONE_STATE},
            20, new SystemDynamicPermission.PermissionCallback() {
                @Override
                public void onPermissionCallback(int requestCode, String[] permissions, int[] grantResults) {
                    onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            });
    }

    /**
     * Callback for dynamic permissions requesting.
     *
     * @param requestCode Code for request
     * @param permissions Permissions declared
     * @param grantResults Permission granting results
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FastLogUtils.d(TAG, "onRequestPermissionsResult(), requestCode = " + requestCode);
        // An empty grantResults array, such as from a cancelled request, counts as denied.
        boolean isAllowed = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // Must match the request code 20 passed in requestPermission.
        if (20 == requestCode) {
            if (isAllowed) {
                getInfoFromServiceState();
            } else {
                noPermission();
            }
            // Forwarded to SystemDynamicPermission only after this module has answered the JS
            // callback.
            SystemDynamicPermission.onRequestPermissionsResult(mQASDKInstance, permissions, grantResults);
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
    }
}
