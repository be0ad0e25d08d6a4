/*
 * Exposes camera actions to script: createCameraContext finds a page's camera component on the
 * main thread and returns its pageId and internal componentId. startRecord, stopRecord and
 * takePhoto later use that pair to find the component again through a small weakly held cache.
 * Recording is gated by permissions in two layers: app-level DynamicPermission checks for
 * RECORD_AUDIO and CAMERA, asked for one at a time, then a system RECORD_AUDIO check under request
 * code 21. The pending startRecord input and callback are kept in fields so a permission result
 * can resume the recording or report denial, and they are cleared once recording starts or stops.
 */
package com.huawei.fastapp.webapp.module;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.IdynamicPerCallBack;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.fastapp.webapp.Component;
import com.huawei.fastapp.webapp.SyncExecutor;
import com.huawei.fastapp.webapp.component.camera.CameraComponent;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

import java.lang.ref.WeakReference;

public class Camera extends QASDKEngine.DestroyableModule implements IdynamicPerCallBack {
    private static final String TAG = "CameraManagerModule";
    private static final String TAG_PAGE = "pageId";
    private static final String TAG_COMPONENT_ID = "componentId";
    private static final String TAG_QUALITY = "quality";

    /**
     * Cache for getCameraComponent: the last page and component id that resolved, plus a weak
     * reference so the cache does not keep a removed component alive.
     */
    private String cachePageId = null;
    private String cacheComponentId = null;
    private WeakReference<CameraComponent> cacheComponent = null;

    /**
     * Pending startRecord arguments, kept so onRequestDynamicPermissionResult and
     * onRequestPermissionsResult can resume recording or fail the callback after an asynchronous
     * permission prompt; set to null once recording starts or stopRecord runs.
     */
    private JSONObject startRecordInput;
    private JSCallback startRecordCb;

    private DynamicPermission mDynamicPermission;

    /**
     * Results of the app-level checks; mAudioPermissionOn also decides which permission
     * requestDynamicPermission asks for next, and mCameraPermissionOn is set only when both checks
     * pass.
     */
    private boolean mCameraPermissionOn = false;
    private boolean mAudioPermissionOn = false;

    /**
     * Marks permission on when both app-level checks pass; otherwise starts an asynchronous
     * request whose answer arrives in onRequestDynamicPermissionResult.
     */
    private void checkCameraPermissionOn() {
        boolean hasPermission = checkDynamicPermission();
        if (hasPermission) {
            mCameraPermissionOn = true;
        } else {
            requestDynamicPermission();
        }
    }

    /**
     * Queries both permissions for the host app's package name, which stays null when there is no
     * SDK instance. The DynamicPermission helper is created on first use and reused afterwards.
     * Both checks always run, so mAudioPermissionOn is refreshed even when the camera check fails.
     */
    private boolean checkDynamicPermission() {
        String packageName = null;
        if (mWXSDKInstance != null) {
            packageName = CommonUtils.checkedCast(mWXSDKInstance, FastSDKInstance.class, true).getPackageInfo()
                .getPackageName();
        }
        if (mDynamicPermission == null) {
            mDynamicPermission =
                new DynamicPermission(mWXSDKInstance != null ? mWXSDKInstance.getContext() : null);
        }
        mAudioPermissionOn = mDynamicPermission.checkDynamicPermission(packageName, "RECORD_AUDIO");

        boolean mCameraPermission = mDynamicPermission.checkDynamicPermission(packageName, "CAMERA");
        return mAudioPermissionOn && mCameraPermission;
    }

    /**
     * System-level check, separate from the app-level checks above, that the host holds
     * RECORD_AUDIO; startMvRecord gates on it.
     */
    private boolean checkPermission() {
        return SystemDynamicPermission.checkSelfPermission(mWXSDKInstance.getContext(),
            Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Resolves the component from the pageId and componentId pair produced by createCameraContext;
     * returns null when either is missing or empty, nothing is found, or the match is not a
     * CameraComponent.
     */
    private CameraComponent getCameraComponent(JSONObject inputParas) {
        if (inputParas == null) {
            return null;
        }

        String pageId = inputParas.getString(TAG_PAGE);
        String componentId = inputParas.getString(TAG_COMPONENT_ID);
        if (TextUtils.isEmpty(pageId) || TextUtils.isEmpty(componentId)) {
            return null;
        }

        // Example: two takePhoto calls with pageId p1 and componentId c1 look the component up
        // once; the second is served from the cache unless the weak reference has been cleared, in
        // which case the lookup below runs again.
        if (pageId.equals(cachePageId) && componentId.equals(cacheComponentId)) {
            if (cacheComponent != null) {
                CameraComponent component = cacheComponent.get();
                if (component != null) {
                    return component;
                }
            }
        }

        Component component = AppInstance.getInstance().findComponent(pageId, componentId);
        if (component == null) {
            FastLogUtils.e(TAG, "Find camera component failed");
            return null;
        }
        if (!(component instanceof CameraComponent)) {
            FastLogUtils.e(TAG, "Find camera component failed, type not match");
            return null;
        }

        FastLogUtils.d(TAG, "Find component,id:" + componentId);
        // The cache is replaced only after a successful, type-checked lookup, so a failed lookup
        // leaves the previous entry in place.
        cachePageId = pageId;
        cacheComponentId = componentId;
        cacheComponent = new WeakReference<>((CameraComponent) component);
        return cacheComponent.get();
    }

    /**
     * Fails the pending startRecord callback with code 201; does nothing when no callback is
     * pending.
     */
    private void noPermission() {
        if (startRecordCb != null) {
            Result.Payload payload = Result.builder().fail("user denied and no permission!", 201);
            startRecordCb.invoke(payload);
        }
    }

    /**
     * RECORD_AUDIO is requested when the audio check failed, otherwise CAMERA is requested.
     */
    private void requestDynamicPermission() {
        // Only one permission is requested per prompt; after a grant,
        // onRequestDynamicPermissionResult rechecks and may prompt again for the other.
        if (mDynamicPermission != null) {
            mDynamicPermission.requestDynamicPermission(mWXSDKInstance, this,
                mAudioPermissionOn ? "CAMERA" : "RECORD_AUDIO");
        }
    }

    private void requestPermission() {
        FastLogUtils.d(TAG, "requestPermission requestPermission");
        // 21 is the request code checked in onRequestPermissionsResult
        SystemDynamicPermission.requestPermissions(mWXSDKInstance,
            new String[] {Manifest.permission.RECORD_AUDIO},
            21,
            new SystemDynamicPermission.PermissionCallback() {
                @Override
                public void onPermissionCallback(int requestCode, String[] permissions,
                    int[] grantResults) {
                    FastLogUtils.e(TAG, "onPermissionCallback:requestCode = " + requestCode);
                    // Routes the system result into the same handler used when the host forwards
                    // permission results.
                    Camera.this.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            });
    }

    /**
     * Second gate after the app-level checks: with system RECORD_AUDIO held it resolves the
     * component and starts recording, otherwise it asks the system and resumes from
     * onRequestPermissionsResult.
     */
    private void startMvRecord(JSONObject inputParameters, JSCallback callback) {
        if (checkPermission()) {
            CameraComponent component = getCameraComponent(inputParameters);
            if (component == null) {
                if (callback != null) {
                    Result.Payload payload =
                        Result.builder().fail("StartRecord: get camera component failed");
                    callback.invoke(payload);
                }

                FastLogUtils.e(TAG, "Start camera record failed, not find camera component.");
                return;
            }
            component.startRecord(callback);
            // Clearing the pending state means a later permission callback finds no input and
            // cannot start the same recording a second time.
            startRecordInput = null;
            startRecordCb = null;
        } else {
            requestPermission();
        }
    }

    @JSMethod(uiThread = false)
    public JSONObject createCameraContext(final JSONObject inputParameters) {
        if (inputParameters == null) {
            return null;
        }

        String pageId = null;
        if (inputParameters.containsKey(TAG_PAGE)) {
            pageId = inputParameters.getString(TAG_PAGE);
        }

        final String page = pageId;
        String id = CommonUtils.checkedCast(new SyncExecutor(null) {
            @Override
            public Object onRun(Object input) {
                Component component =
                    AppInstance.getInstance().findUniqueComponent(page, 1);
                if (component == null) {
                    FastLogUtils.e(TAG, "find camera context fail(-1)");
                    return null;
                } else {
                    if (component instanceof CameraComponent) {
                        return ((CameraComponent) component).getInternalId();
                    } else {
                        FastLogUtils.e(TAG, "find camera context fail(-2)");
                    }
                }
                return null;
            }
        }.runMainThreadWait(), String.class, true);

        if (id == null) {
            return null;
        }

        JSONObject result = new JSONObject();
        result.put(TAG_PAGE, pageId);
        result.put(TAG_COMPONENT_ID, id);
        return result;
    }

    @Override
    public void onRequestDynamicPermissionResult(boolean grantResult) {
        FastLogUtils.d(TAG, "onRequestDynamicPermissionResult(),isAgree=" + grantResult);
        if (grantResult) {
            mAudioPermissionOn = true;
            checkCameraPermissionOn();
            if (mCameraPermissionOn) {
                startMvRecord(startRecordInput, startRecordCb);
            }
        } else {
            mAudioPermissionOn = false;
            FastLogUtils.e(TAG, "Cannot start record, permission is not agree");
            noPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
        FastLogUtils.d(TAG, "Camera onRequestPermissionsResult:requestCode = " + requestCode);

        // Results for other request codes are ignored here, and an empty grant array counts as
        // denial.
        if (requestCode == 21) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startMvRecord(startRecordInput, startRecordCb);
            } else {
                noPermission();
            }
            // Handed on to SystemDynamicPermission after this module has acted on the result.
            SystemDynamicPermission.onRequestPermissionsResult(mWXSDKInstance, permissions,
                grantResults);
        }
    }

    @JSMethod(uiThread = false)
    public void startRecord(final JSONObject startRecordInput, final JSCallback startRecordCb) {
        if (startRecordInput == null) {
            return;
        }
        checkCameraPermissionOn();

        this.startRecordInput = startRecordInput;
        this.startRecordCb = startRecordCb;

        if (mCameraPermissionOn) {
            startMvRecord(startRecordInput, startRecordCb);
        }
    }

    @JSMethod(uiThread = false)
    public void stopRecord(JSONObject inputParameters, JSCallback callback) {
        if (inputParameters == null) {
            return;
        }

        CameraComponent component = getCameraComponent(inputParameters);
        if (component == null) {
            if (callback != null) {
                Result.Payload payload =
                    Result.builder().fail("StopRecord: get camera component failed");
                callback.invoke(payload);
            }
            return;
        }

        // Pending record state is cleared, so a permission result arriving after the stop does not
        // start recording.
        component.stopRecord(callback);
        startRecordInput = null;
        startRecordCb = null;
    }

    @JSMethod(uiThread = false)
    public void takePhoto(JSONObject inputParameters, JSCallback callback) {
        if (inputParameters == null) {
            return;
        }

        String quality = inputParameters.getString(TAG_QUALITY);

        CameraComponent component = getCameraComponent(inputParameters);
        if (component == null) {
            if (callback != null) {
                Result.Payload payload =
                    Result.builder().fail("TakePhoto: get camera component failed");
                callback.invoke(payload);
            }
            return;
        }

        // Missing or empty quality falls back to normal.
        quality = TextUtils.isEmpty(quality) ? "normal" : quality;
        component.takePhoto(quality, callback);
    }

    @Override
    public void destroy() {

    }
}
