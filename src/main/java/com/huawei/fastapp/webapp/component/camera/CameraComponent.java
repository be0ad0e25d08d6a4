/*
 * Binds a camera view to a web-page component: it stores the camera attributes parsed from markup,
 * gates camera use behind an app-level "CAMERA" permission and the Android runtime CAMERA and
 * WRITE_EXTERNAL_STORAGE permissions, and relays view events to the page as named JS events.
 * Attribute parsing saves each value in a field and sets a flag on the current action;
 * updateAttribute then pushes only the flagged values to the host view. When runtime permissions
 * are missing, a request is launched and its result returns through onRequestPermissionsResult,
 * which initializes the camera. Page hide and activity pause release the camera, while page show
 * and activity resume reopen it. Record and photo calls are refused in scan mode and otherwise
 * answer through JS callbacks.
 */
package com.huawei.fastapp.webapp.component.camera;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.IdynamicPerCallBack;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.AttributeAction;
import com.huawei.fastapp.webapp.Component;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * fast component class
 */
public class CameraComponent extends Component<CameraView>
        implements ICameraEventHandleInterface, ICameraSizeCallBack, IdynamicPerCallBack {
    /**
     * Detail text of the error event sent when the app-level permission is denied or a runtime
     * permission is still missing.
     */
    private static final String STR_EMSG_NO_CAMERA_PERMISSION = "No permission for Camera";


    private static final String TAG = "CameraComponent";

    private static final String TAG_MODE = "mode";

    private static final String TAG_DEVICE_POS = "devicePosition";

    private static final String TAG_FLASH = "flash";

    private static final String TAG_FRAME_SIZE = "frameSize";

    private static final String TEMP_IMAGE_PATH = "tempImagePath";

    private static final String MODE_NORMAL = "normal";

    private static final String POS_BACK = "back";

    private static final String FLASH_AUTO = "auto";

    private static final String SIZE_MEDIUM = "medium";

    /**
     * Passed with the runtime permission request in checkNativePermission;
     * onRequestPermissionsResult initializes the camera only for results that carry this code.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 501;

    /**
     * These four fields keep the last non-empty attribute values, starting from these defaults;
     * initCamera and openCamera reapply them, so a rebuilt texture view gets the same settings.
     */
    private String mode = MODE_NORMAL;

    private String devicePosition = POS_BACK;

    private String flash = FLASH_AUTO;

    private String frameSize = SIZE_MEDIUM;

    /**
     * True once the app-level "CAMERA" permission is held or granted, and false again after a
     * denial; openCamera, createInstance and onActivityResume all require it.
     */
    private boolean mCameraPermissionOn = false;

    /**
     * Created once by createCameraView and cleared by destroy, so the methods below check it for
     * null before use.
     */
    private CameraView mCameraView = null;

    /**
     * Created lazily by checkDynamicPermission; until then requestDynamicPermission does nothing.
     */
    private DynamicPermission mDynamicPermission;

    /**
     * a camera will be created for a page,when returning back a page once again,need to reopen this camera.
     */
    public void onPageShowEvent() {
        // If the app-level permission is missing, this only starts a request and openCamera below
        // returns at once; the camera is then opened from onRequestDynamicPermissionResult when
        // the user agrees.
        checkCameraPermissionOn();
        openCamera();
    }

    /**
     * The page holding this camera is hidden: recording stops and the camera is released, so that
     * onPageShowEvent can reopen it.
     */
    public void onPageHideEvent() {
        if (mCameraView != null) {
            // Recording is stopped with the release flag set before the shared texture view is
            // closed and dropped.
            mCameraView.stopRecord(null, true);
            mCameraView.freeCameraResource();
        }
    }

    /**
     * If the corresponding permission is not authorized during app installation, the camera needs to be
     * dynamically authorized.
     *
     * @param isAgree allow or forbid
     */
    @Override
    public void onRequestDynamicPermissionResult(boolean isAgree) {

        // Called with the outcome of the app-level "CAMERA" request started by
        // requestDynamicPermission.
        FastLogUtils.d(TAG, "onRequestDynamicPermissionResult()" + ",isAgree=" + isAgree);

        if (isAgree) {
            mCameraPermissionOn = true;
            openCamera();
        } else {
            // A denial is reported to the page as an "error" event, and the cleared flag keeps
            // later openCamera and resume calls from touching the camera.
            onCameraError();
            mCameraPermissionOn = false;
        }
    }

    /**
     * Records which camera attributes appeared in one parse pass, so updateAttribute forwards only
     * those; reset clears the flags for the next pass.
     */
    static class CameraAttributeAction extends AttributeAction {
        boolean updateMode = false;
        boolean updateDevicePos = false;
        boolean updateFlash = false;
        boolean updateFrameSize = false;

        @Override
        public void reset() {
            super.reset();
            updateMode = false;
            updateDevicePos = false;
            updateFlash = false;
            updateFrameSize = false;
        }
    }

    @Override
    protected AttributeAction createAttributeAction() {
        return new CameraAttributeAction();
    }

    @Override
    protected boolean onParseAttribute(String name, String value, AttributeAction action) {
        // The base class handles shared attributes first; only names it does not accept reach the
        // camera switch.
        if (!super.onParseAttribute(name, value, action)) {
            if (action instanceof CameraAttributeAction) {

                CameraAttributeAction mAction = (CameraAttributeAction) action;
                switch (name) {
                    case TAG_MODE:
                        // An empty value still sets the flag but keeps the previous field value,
                        // so the view is sent the current setting again; for example flash=""
                        // after flash="on" reapplies "on".
                        if (!TextUtils.isEmpty(value)) {
                            mode = value;
                        }
                        mAction.updateMode = true;
                        break;
                    case TAG_DEVICE_POS:
                        if (!TextUtils.isEmpty(value)) {
                            devicePosition = value;
                        }
                        mAction.updateDevicePos = true;
                        break;
                    case TAG_FLASH:
                        if (!TextUtils.isEmpty(value)) {
                            flash = value;
                        }
                        mAction.updateFlash = true;
                        break;
                    case TAG_FRAME_SIZE:
                        mAction.updateFrameSize = true;
                        if (!TextUtils.isEmpty(value)) {
                            frameSize = value;
                        }
                        break;

                    default:
                        // Unknown names report false so the caller can treat them as unhandled.
                        return false;

                }
                return true;
            }
        }

        return false;
    }

    @Override
    protected void updateAttribute(AttributeAction action) {
        super.updateAttribute(action);
        if (action instanceof CameraAttributeAction) {
            CameraAttributeAction mCameraAction = (CameraAttributeAction) action;
            // Each host setter checks for the texture view on its own, so values sent before the
            // camera is built are kept only in the fields and applied later by initCamera or
            // openCamera.
            if (mCameraAction.updateDevicePos) {
                getHost().setDevicePositionAtCameraView(devicePosition);
            }

            if (mCameraAction.updateFrameSize) {
                getHost().setFrameSize(frameSize);
            }

            if (mCameraAction.updateFlash) {
                getHost().setFlashMode(flash);
            }

            if (mCameraAction.updateMode) {
                getHost().setMode(mode);
            }
        }
    }

    @Override
    public CameraView createInstance() {
        uniqueComponentType = 1;
        checkCameraPermissionOn();
        createCameraView();
        // The view is initialized only when both permission layers hold; otherwise it is returned
        // empty, and checkNativePermission has already launched the runtime request whose result
        // initializes it later.
        if (mCameraPermissionOn && checkNativePermission()) {
            mCameraView.init(instance.getContext());
        }
        return mCameraView;
    }

    @Override
    public void onViewAttached() {
        // Tells the page bridge that the camera element entered or left the view tree.
        sendStateChange("insert");
    }

    @Override
    public void onViewDetached() {
        sendStateChange("remove");
    }


    @Override
    public int getComHeight() {
        // Reported to CameraView through ICameraSizeCallBack, which stores these sizes before each
        // capture.
        return getHost().getHeight();
    }

    @Override
    public int getComWidth() {
        return getHost().getWidth();
    }

    @Override
    public void onActivityPause() {
        FastLogUtils.d(TAG, "onActivityPause called,stop record and free resource");
        if (mCameraView != null) {
            mCameraView.stopRecord(null, true);
            mCameraView.freeCameraResource();
        }
    }

    @Override
    public void onActivityResume() {
        FastLogUtils.d(TAG, "onActivityResume called,init resource");
        if (mCameraView != null) {
            // After a pause freeCameraResource clears the initialized flag, so resume rebuilds the
            // texture view; this check looks at the runtime CAMERA permission only.
            if (!mCameraView.isInitialized() && mCameraPermissionOn && checkPermission()) {
                FastLogUtils.d(TAG, "onActivity resume, open camera now");
                initCamera(mCameraView);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array is only forwarded to the system handler, with no camera handling.
        if (grantResults.length == 0) {
            FastLogUtils.e(TAG, "onRequestPermissionsResult grantResults is null");
            // Forward the result to the system permission handler.
            SystemDynamicPermission.onRequestPermissionsResult(CommonUtils.checkedCast(instance.getContext(),
                    Activity.class, false), permissions, grantResults);
            return;
        }

        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                if (mCameraView != null) {
                    // Sends the permission "error" event if either runtime permission is still
                    // missing after the request.
                    initEvent();
                }

                if (permissions.length != 2 || grantResults.length != 2) {
                    FastLogUtils.e(TAG, "Error on requesting permission");
                }
                // Index 0 is CAMERA and index 1 is WRITE_EXTERNAL_STORAGE, matching the array
                // built in checkNativePermission; both must be granted before the camera is
                // initialized.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    FastLogUtils.d(TAG, "allow use of camera ");
                    if (mCameraView != null) {
                        initCamera(mCameraView);
                    }
                }
                break;
            default:
                break;
        }
        // Forward the result to the system permission handler.
        SystemDynamicPermission.onRequestPermissionsResult(CommonUtils.checkedCast(instance.getContext(),
                Activity.class, false), permissions, grantResults);
    }

    @Override
    public void destroy() {
        if (mCameraView != null) {
            mCameraView.freeCameraResource();
            mCameraView.setCameraPictureCallback(null);
            mCameraView = null;
        }
    }

    @Override
    public void binderror(Map<String, Object> res) {
        // Wraps the map under "detail" and dispatches a named page event; for example
        // onCameraError produces "error" with {"detail":{"timeStamp":…, "detail":"No permission
        // for Camera"}}.
        JSONObject reJson = new JSONObject(res);

        JSONObject dt = new JSONObject();
        dt.put("detail", reJson);
        handleEvent("error", dt);
    }

    @Override
    public void bindscancode(Map<String, Object> res) {
        JSONObject reJson = new JSONObject(res);
        JSONObject dt = new JSONObject();
        dt.put("detail", reJson);
        handleEvent("scancode", dt);
    }

    @Override
    public void bindinitdone(Map<String, Object> res) {
        // CameraView.init reports null, so "initdone" is dispatched with no payload in that case.
        if (res != null) {
            JSONObject reJson = new JSONObject(res);
            JSONObject dt = new JSONObject();
            dt.put("detail", reJson);
            handleEvent("initdone", dt);
        } else {
            handleEvent("initdone", null);
        }
    }

    @Override
    public void bindstop(Map<String, Object> res) {
        JSONObject reJson = new JSONObject(res);

        JSONObject dt = new JSONObject();
        dt.put("detail", reJson);
        handleEvent("stop", dt);
    }

    /**
     * start Recording Video
     *
     * @param callback JSCallback
     */
    public void startRecord(JSCallback callback) {

        // In scan mode the call returns without invoking the callback.
        if (mCameraView != null && mCameraView.isScanMode) {
            FastLogUtils.e(TAG, "Camera component is in scan mode, cannot start record");
            return;
        }

        // Both the app-level and the runtime CAMERA permission must hold; otherwise the callback
        // gets a failure with code 201.
        if (!checkDynamicPermission() || !checkPermission()) {
            Result.Payload result = Result.builder().fail("user denied and no permission!", 201);
            callback.invoke(result);
            return;
        }

        if (mCameraView != null) {
            mCameraView.startRecord(callback);
        } else {
            FastLogUtils.e(TAG, "cameraView is null");
            Result.Payload result = Result.builder().fail("cameraView is null");
            callback.invoke(result);
        }

    }

    /**
     * stop record video
     *
     * @param callback JSCallback
     */
    public void stopRecord(JSCallback callback) {


        if (mCameraView != null && mCameraView.isScanMode) {
            FastLogUtils.e(TAG, "Camera component is in scan mode, cannot stop record");
            return;
        }

        if (!checkDynamicPermission() || !checkPermission()) {
            // The callback may be null here, for example when the page or activity hides and stops
            // recording internally, so each invoke is guarded.
            if (callback != null) {
                Result.Payload result = Result.builder().fail("user denied and no permission!", 201);
                callback.invoke(result);
            }
            return;
        }

        if (mCameraView != null) {
            mCameraView.stopRecord(callback, false);
        } else {
            FastLogUtils.e(TAG, "cameraView is null");
            if (callback != null) {
                Result.Payload result = Result.builder().fail("cameraView is null, not need stop");
                callback.invoke(result);
            }
        }

    }

    /**
     * take Photo
     *
     * @param quality quality
     */
    public void takePhoto(final String quality, final JSCallback callback) {

        if (mCameraView != null && mCameraView.isScanMode) {
            FastLogUtils.d(TAG, "Camera component is in scan mode, cannot take photo");
            return;
        }

        if (!checkDynamicPermission() || !checkPermission()) {
            Result.Payload result = Result.builder().fail("user denied and no permission!", 201);
            callback.invoke(result);
            return;
        }

        if (mCameraView != null) {
            // The picture callback is stored statically in CameraView and replaced on every call,
            // so only the latest caller receives the asynchronous result from pictureTakeCallBack.
            mCameraView.setCameraPictureCallback(new PictureCallback(callback));
            mCameraView.takePhoto(quality);
        } else {
            FastLogUtils.e(TAG, "cameraView is null");
            Result.Payload result = Result.builder().fail("cameraView is null");
            callback.invoke(result);
        }
    }

    /**
     * photo callback
     *
     */
    private static class PictureCallback implements CameraView.IPictureCallback {

        @Nullable
        JSCallback mCallback;

        /**
         * constructor for PictureCallback
         *
         * @param callback represent jsCallback
         */
        PictureCallback(@Nullable JSCallback callback) {
            this.mCallback = callback;
        }

        @Override
        public void onPictureTaken(boolean status, String res) {
            // Success returns the image path under "tempImagePath"; failure passes res as the
            // error message.
            if (status) {
                JSONObject result = new JSONObject();
                result.put(TEMP_IMAGE_PATH, res);
                mCallback.invoke(Result.builder().success(result));
            } else {
                mCallback.invoke(Result.builder().fail(res));
            }
        }
    }

    private void createCameraView() {
        // Idempotent: a second call keeps the existing view.
        if (null != mCameraView) {
            return;
        }
        mCameraView = new CameraView(instance, this, this);
    }

    private boolean checkDynamicPermission() {
        // Without an instance the permission counts as not held; otherwise the DynamicPermission
        // helper is created on first use and checks "CAMERA" for this app's package.
        FastSDKInstance instance = this.instance;
        if (null != instance) {
            String packageName = instance.getPackageInfo().getPackageName();

            if (null == mDynamicPermission) {
                mDynamicPermission = new DynamicPermission(instance.getContext());
            }
            return mDynamicPermission.checkDynamicPermission(packageName, "CAMERA");
        }
        return false;
    }

    private void checkCameraPermissionOn() {
        // Only ever sets the flag to true; clearing it is left to the denial branch of
        // onRequestDynamicPermissionResult.
        if (!checkDynamicPermission()) {
            requestDynamicPermission();
        } else {
            mCameraPermissionOn = true;
        }
    }

    private void requestDynamicPermission() {
        if (mDynamicPermission != null) {
            // This component is passed as the IdynamicPerCallBack, so the answer arrives in
            // onRequestDynamicPermissionResult.
            mDynamicPermission.requestDynamicPermission(instance, this, "CAMERA");
        }
    }

    private void sendStateChange(String state) {
        // Sends a "componentStateChange" message such as
        // {"state":"insert","webId":…,"componentName":"camera"} to the bridge of this component's
        // web view.
        JSONObject param = new JSONObject();
        param.put("state", state);
        param.put("webId", mWebViewCallBackInterface.getWebViewId());
        param.put("componentName", "camera");
        mWebViewCallBackInterface.getJsBridgeListener().onHandler("componentStateChange", param.toJSONString(),
                mWebViewCallBackInterface.getWebViewId());
    }

    private void initCamera(CameraView cameraView) {
        // init builds a new texture view, so the stored settings must be applied after it; each
        // setter returns early while no texture view exists.
        cameraView.init(instance.getContext());
        cameraView.setFlashMode(flash);
        cameraView.setDevicePositionAtCameraView(devicePosition);
        cameraView.setFrameSize(frameSize);
        cameraView.setMode(mode);
    }

    private void initEvent() {
        // Reports the permission error if either runtime permission is missing, using the same
        // checks as checkNativePermission.
        if (!SystemDynamicPermission.checkSelfPermission(instance.getContext(), Manifest.permission.CAMERA)
                || !SystemDynamicPermission.checkSelfPermission(instance.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            onCameraError();
        }
    }

    private void onCameraError() {
        Map<String, Object> res = new HashMap<>();
        res.put("timeStamp", System.currentTimeMillis());
        res.put("detail", STR_EMSG_NO_CAMERA_PERMISSION);
        binderror(res);
    }

    /**
     * Returns true only when both runtime permissions are held; otherwise it starts an
     * asynchronous request and returns false, and the callback routes the result to
     * onRequestPermissionsResult.
     */
    private boolean checkNativePermission() {
        boolean permissionCamera = SystemDynamicPermission.checkSelfPermission(instance.getContext(),
                Manifest.permission.CAMERA);
        boolean permissionWriteExter = SystemDynamicPermission.checkSelfPermission(instance.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!permissionCamera || !permissionWriteExter) {
            SystemDynamicPermission.requestPermissions(CommonUtils.checkedCast(instance.getContext(), Activity.class, false),
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    CAMERA_PERMISSION_REQUEST_CODE,
                    new SystemDynamicPermission.PermissionCallback() {
                        @Override
                        public void onPermissionCallback(int requestCode, String[] permissions, int[] grantResults) {
                            CameraComponent.this.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                    });
            return false;
        }
        return true;
    }

    /**
     * Checks the runtime CAMERA permission only; storage is not required for record, photo or
     * resume.
     */
    private boolean checkPermission() {
        return SystemDynamicPermission.checkSelfPermission(instance.getContext(), Manifest.permission.CAMERA);
    }

    private void openCamera() {
        // A shared texture view that still exists is reopened; without one, init builds a new one.
        // The stored settings are then sent to the host in either case.
        if (mCameraView != null && mCameraPermissionOn) {
            if (checkNativePermission()) {
                if (CameraView.getCameraTextureView() != null) {
                    mCameraView.openCamera();
                } else {
                    mCameraView.init(instance.getContext());
                }
                getHost().setFlashMode(flash);
                getHost().setDevicePositionAtCameraView(devicePosition);
                getHost().setFrameSize(frameSize);
                getHost().setMode(mode);
            }
        }
    }
}
