/*
 * A frame layout that hosts a camera texture view and forwards the component's camera requests to
 * it. The texture view, screen and component sizes, photo quality and picture callback are held in
 * static fields, so they are shared by all CameraView instances and outlive any one of them; init
 * replaces the shared texture view and freeCameraResource closes and drops it. Methods that drive
 * the texture view check it for null first and return quietly when it is absent. The
 * ImageSaverInterface methods expose the component size, quality level and scan mode, and relay
 * photo and scan results to the picture callback and the component's event handler.
 */
package com.huawei.fastapp.webapp.component.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * camera view
 * mainly used to implement camera related functions for example:taking photo and recording video
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraView extends FrameLayout implements ImageSaverInterface {

    public static final int DEGREES_90 = 90;
    public static final int DEGREES_180 = 180;
    /**
     * high quality level value
     */
    private static final int HIGH_QUALITY = 100;
    /**
     * normal quality level value
     */
    private static final int NORMAL_QUALITY = 60;
    /**
     * low quality level value
     */
    private static final int LOW_QUALITY = 20;
    private static final String TAG = "CameraView";
    private static final String BACK_CAMERA = "back";
    private static final String FRONT_CAMERA = "front";
    private static final String HIGH = "high";
    private static final String NORMAL = "normal";
    private static final String LOW = "low";

    /**
     * Set by setMode; the component reads it to refuse record and photo calls.
     */
    public boolean isScanMode = false;

    /**
     * Component sizes are refreshed from the size callback by correctPictureDirection before each
     * capture and read back through the ImageSaverInterface getters.
     */
    private static int sCameraComponentHeight;

    private static int sCameraComponentWidth;

    private static int sScreenHeight;

    private static int sScreenWidth;

    /**
     * Last quality string passed to takePhoto, turned into a number by getQuality.
     */
    private static String sQuality;

    private static CameraTextureView sCameraTextureView = null;

    private static IPictureCallback sCameraPictureCallback;

    /**
     * Per instance: set by init and cleared by freeCameraResource; the component checks it on
     * resume.
     */
    private boolean isInit = false;

    private QASDKInstance mSdkInstance = null;

    private ICameraSizeCallBack mCameraSizeCb = null;

    private ICameraEventHandleInterface mCameraEventCb = null;

    /**
     * initialize camera view
     *
     */
    public CameraView(Context context) {
        super(context);
    }

    /**
     * constructor, need mSDKInstance、ICameraSizeCallBack、ICameraEventHandleInterface
     *
     * @param instance          instance
     * @param cameraSizeCallBack cameraSizeCallBack
     * @param cameraEventHandleInterface   cameraEventHandleInterface
     */
    public CameraView(AppInstance instance, ICameraSizeCallBack cameraSizeCallBack,
                      ICameraEventHandleInterface cameraEventHandleInterface) {
        // The SDK instance is kept for building the texture view in init.
        this(instance.getContext());
        this.mSdkInstance = instance;
        this.mCameraSizeCb = cameraSizeCallBack;
        this.mCameraEventCb = cameraEventHandleInterface;
    }

    /**
     * set CameraTextureView
     *
     * @param view cameraTextureView
     */
    public static void setCameraTextureView(CameraTextureView view) {
        sCameraTextureView = view;
    }

    /**
     * get cameraTextureView
     *
     * @return cameraTextureView
     */
    public static CameraTextureView getCameraTextureView() {
        return sCameraTextureView;
    }

    /**
     * set camera quality
     *
     * @param quality quality
     */
    public static void setQuality(String quality) {
        sQuality = quality;
    }

    /**
     * get screen height
     *
     * @return screenHeight
     */
    public static int getScreenHeight() {
        return sScreenHeight;
    }

    /**
     * set screen height
     *
     * @param screenHeight screenHeight
     */
    public static void setScreenHeight(int screenHeight) {
        sScreenHeight = screenHeight;
    }

    /**
     * get screen width
     *
     * @return screenWidth
     */
    public static int getScreenWidth() {
        return sScreenWidth;
    }

    /**
     * set screen width
     *
     * @param screenWidth screenWidth
     */
    public static void setScreenWidth(int screenWidth) {
        sScreenWidth = screenWidth;
    }

    /**
     * free textureview
     */
    private static void freeCameraTextView() {
        sCameraTextureView = null;
    }

    /**
     * set camera component height
     *
     * @param height camera component height
     */
    public static void setCameraComponentHeight(int height) {
        sCameraComponentHeight = height;
    }

    /**
     * set camera component width
     *
     * @param width camera component width
     */
    public static void setCameraComponentWidth(int width) {
        sCameraComponentWidth = width;
    }

    /**
     * set callback
     *
     * @param cb   cb
     */
    public static void setPictureCallback(IPictureCallback cb) {
        sCameraPictureCallback = cb;
    }

    /**
     * correct photo direction
     */
    private void correctPictureDirection() {
        // A rotation of -1 counts as unset: camera id "0" gets 90 and id "1" gets 270, while other
        // ids leave it unset. The component size is then read fresh from the size callback.
        if (sCameraTextureView.mRotation == -1) {
            if (sCameraTextureView.mCameraId.equals("0")) {
                sCameraTextureView.mRotation = 90;
            } else if (sCameraTextureView.mCameraId.equals("1")) {
                sCameraTextureView.mRotation = 270;
            } else {
                FastLogUtils.d(TAG, "Unknown camera id");
            }
        }
        setCameraComponentHeight(getCameraComponentHeight());
        setCameraComponentWidth(getCameraComponentWidth());
    }

    /**
     * free resource
     */
    public void freeCameraResource() {
        FastLogUtils.d(TAG, "free camera resource.");
        // Returns early once the texture view has been released, so repeated calls are harmless.
        if (sCameraTextureView == null) {
            return;
        }

        sCameraTextureView.closeCamera();
        freeCameraTextView();
        isInit = false;
    }

    @Override
    public int getCameraComponentHeightCallBack() {
        return sCameraComponentHeight;
    }

    @Override
    public int getCameraComponentWidthCallBack() {
        return sCameraComponentWidth;
    }

    @Override
    public int getCameraQuality() {
        return getQuality();
    }

    /**
     * get current quality level
     *
     * @return current quality
     */
    public int getQuality() {
        // "high" maps to 100, "normal" to 60 and "low" to 20; null or any other string gives 60.
        // For example takePhoto("low") makes this return 20.
        if (null == sQuality) {
            // set default value
            return NORMAL_QUALITY;
        }
        int quality = NORMAL_QUALITY;
        switch (sQuality) {
            case HIGH:
                quality = HIGH_QUALITY;
                break;
            case NORMAL:
                quality = NORMAL_QUALITY;
                break;
            case LOW:
                quality = LOW_QUALITY;
                break;
            default:
                break;
        }
        return quality;
    }

    @Override
    public boolean getScanMode() {
        return isScanMode;
    }

    /**
     * init view and create a camera2 textureView
     *
     * @param context represent context
     */
    public void init(Context context) {
        // The previous shared texture view is closed and removed from whichever layout holds it,
        // so its preview does not stay on screen beside the new one.
        if (sCameraTextureView != null) {
            sCameraTextureView.closeCamera();
            if (sCameraTextureView.getParent() instanceof ViewGroup) {
                ((ViewGroup) sCameraTextureView.getParent()).removeView(sCameraTextureView);
            }
        }
        // The new texture view fills this frame, centered; the screen size is stored statically
        // and reused by openCamera when the camera is reopened later.
        setCameraTextureView(new CameraTextureView(context, mSdkInstance, this));
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        addView(sCameraTextureView, param);
        setScreenWidth(QAViewUtils.getScreenWidth(context));
        setScreenHeight(QAViewUtils.getScreenHeight(context));
        sCameraTextureView.openCamera(getScreenWidth(), getScreenHeight());
        isInit = true;
        // initdone is reported with no payload as soon as the open request is issued.
        mCameraEventCb.bindinitdone(null);
        // Camera errors become "stop" events; for example code 3 yields {"res":"camera
        // stop,code:3"}.
        sCameraTextureView.setCameraErrorCallback(new ICameraErrrorCallback() {

            /**
             * report a camera stop event with the error code
             *
             * @param code err code
             */
            @Override
            public void onError(int code) {
                Map<String, Object> res = new HashMap<>();
                res.put("res", "camera stop,code:" + code);
                mCameraEventCb.bindstop(res);
            }
        });

    }

    /**
     * check if Initialized
     *
     * @return true if is initialized, otherwise is close.
     */
    public boolean isInitialized() {
        return isInit;
    }

    /**
     * open camera while texture has created.
     */
    public void openCamera() {
        // Reopens with the screen size saved by the last init.
        if (sCameraTextureView == null) {
            return;
        }
        sCameraTextureView.openCamera(sScreenWidth, sScreenHeight);
    }

    /**
     * set textureview callback
     *
     * @param callback   callback
     */
    public void setCameraPictureCallback(IPictureCallback callback) {
        // Stored statically, so it is shared by all instances until replaced or cleared.
        setPictureCallback(callback);
    }

    @Override
    public void pictureTakeCallBack(boolean isSucceed, String result) {
        // Delivers to the callback stored by the latest takePhoto.
        sCameraPictureCallback.onPictureTaken(isSucceed, result);
    }

    @Override
    public void scanCodeCallBack(Map<String, Object> res) {
        mCameraEventCb.bindscancode(res);
    }

    public void setFrameSize(String frameSize) {

    }

    /**
     * set DevicePosition At CameraView
     *
     * @param devicePosition represent devicePosition
     */
    public void setDevicePositionAtCameraView(String devicePosition) {
        if (sCameraTextureView == null) {
            FastLogUtils.d(TAG, "Camera texture view not created yet!");
            return;
        }
        FastLogUtils.d(TAG, "devicePosition:" + devicePosition);
        // "back" selects camera number 0 and "front" selects 1; any other value is logged and
        // leaves the number unchanged.
        if (devicePosition.equals(BACK_CAMERA)) {
            sCameraTextureView.setCameraNum(0);
        } else if (devicePosition.equals(FRONT_CAMERA)) {
            sCameraTextureView.setCameraNum(1);
        } else {
            FastLogUtils.d(TAG, "UnExpected device position");
        }
        // The camera is reset only when the texture view's mState equals 2; in other states the
        // new number is only stored.
        if (sCameraTextureView.mState == 2) {
            sCameraTextureView.resetCamera();
        }
    }

    /**
     * set flash mode
     *
     * @param mode represent mode
     */
    public void setFlashMode(String mode) {
        if (sCameraTextureView == null) {
            return;
        }
        // A CameraAccessException is logged and swallowed, leaving the flash mode as it was.
        try {
            sCameraTextureView.switchFlashMode(mode);
        } catch (CameraAccessException e) {
            FastLogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * set Working mode
     *
     * @param mode represent working mode
     */
    public void setMode(String mode) {
        // Only the exact value "scanCode" turns scan mode on; any other value, "normal" included,
        // turns it off.
        if (mode.equals("scanCode")) {
            isScanMode = true;
        } else {
            isScanMode = false;
        }
    }

    /**
     * start Recording Video
     *
     * @param callback jsCallback
     */
    public void startRecord(JSCallback callback) {
        if (sCameraTextureView != null) {
            correctPictureDirection();
            sCameraTextureView.startRecordingVideo(callback);
        }
    }

    /**
     * stop Recording Video
     *
     * @param callback jsCallback
     */
    public void stopRecord(JSCallback callback, boolean isReleaseCamera) {
        if (sCameraTextureView != null) {
            correctPictureDirection();
            sCameraTextureView.stopRecordingVideo(callback, isReleaseCamera);
        }
    }

    /**
     * take photo
     *
     * @param quality quality
     */
    public void takePhoto(@Nullable String quality) {
        // Quality is stored even when there is no texture view, so it applies to the next capture.
        setQuality(quality);
        if (sCameraTextureView != null) {
            // The flag is cleared before capture, so further calls are ignored while it stays
            // false.
            if (sCameraTextureView.mSafeToTakePicture) {
                sCameraTextureView.mSafeToTakePicture = false;
                correctPictureDirection();
                sCameraTextureView.takePicture();
            }
        }
    }

    /**
     * Returns 0 when no size callback was given.
     */
    private int getCameraComponentHeight() {
        int height = 0;
        if (null != mCameraSizeCb) {
            height = mCameraSizeCb.getComHeight();
        } else {
            FastLogUtils.e(TAG, "CameraView::getCameraComponentHeight---getComponent camera is null");
        }
        return height;
    }

    private int getCameraComponentWidth() {
        int width = 0;
        if (null != mCameraSizeCb) {
            width = mCameraSizeCb.getComWidth();
        } else {
            FastLogUtils.e(TAG, "CameraView::getCameraComponentWidth---getComponent camera is null");
        }
        return width;
    }

    /**
     * photo callback interface
     *
     */
    public interface IPictureCallback {

        /**
         * photo taken callback
         *
         * @param status status
         * @param res photo path
         */
        void onPictureTaken(boolean status, String res);

    }

}
