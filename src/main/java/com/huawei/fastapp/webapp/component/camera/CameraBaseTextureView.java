/*
 * Base TextureView for Camera2 that owns the device's open and close lifecycle, leaving session
 * setup, transforms and closing to subclasses. openCamera starts a background HandlerThread. It
 * then opens the camera right away if the surface already exists, or installs a listener that
 * opens it when the surface becomes available. openCameraReal runs the subclass configure hooks,
 * takes a single-permit semaphore, checks the camera permission and asks CameraManager to open
 * mCameraId. The device callbacks release that permit, and on success they call
 * createCameraPreviewSession. onMeasure fits the view to the aspect ratio set by setAspectRatio
 * and records the resulting preview size.
 */
package com.huawei.fastapp.webapp.component.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.TextureView;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Base camera texture view class.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public abstract class CameraBaseTextureView extends TextureView {
    /**
     * {@link #mState} when the camera is closed.
     */
    public static final int STATE_CLOSED = 0;
    /**
     * {@link #mState} when the camera is opened and the preview session is not configured.
     */
    public static final int STATE_OPENED = 1;
    /**
     * {@link #mState} when the preview session is configured. showing preview now.
     */
    public static final int STATE_PREVIEW = 2;
    /**
     * {@link #mState} when the session is waiting for the auto focus and auto exposure to reach
     * some convergence. The session is capturing an image now.
     */
    public static final int STATE_WAITING_FOR_3A_CONVERGENCE = 3;
    /**
     * Factor to rotate a basic surface by 90 degrees.
     */
    public static final int DEGREES_90 = 90;
    /**
     * Factor to rotate a basic surface by 180 degrees.
     */
    public static final int DEGREES_180 = 180;
    /**
     * Factor to rotate a basic surface by 270 degrees.
     */
    public static final int DEGREES_270 = 270;
    /**
     * Maximum wait time in milliseconds.
     */
    public static final long MAX_TIME = (long) 2500;
    public static final String TAG = "WXBaseCameraTextureView";
    protected Handler decodeHandle;
    protected HandlerThread decodeThread;
    protected MediaRecorder mMediaRecorder;
    /**
     * It is volatile because camera callbacks on the background thread write it while other
     * threads read it.
     */
    public volatile int mState = STATE_CLOSED;
    /**
     * Ratio terms for onMeasure; zero in either one means the view fills its measure spec.
     */
    public int mRatioWidth = 0;
    public int mRatioHeight = 0;
    public int mRotation = -1;
    public int mCameraNum = 0;
    public int mPreviewHeight = 0;
    public int mPreviewWidth = 0;
    public String mCameraId = "0";
    public Context mContext = null;
    public WindowManager mWindowManager = null;
    public Handler mBackgroundHandler = null;
    public HandlerThread mBackgroundThread = null;
    /**
     * One permit guards opening. It is taken before openCamera, and returned by the device
     * callbacks or by the failure paths in openCameraReal.
     */
    public Semaphore mCameraOpenCloseLock = new Semaphore(1);
    protected CameraManager mManager = null;
    protected CameraDevice mCameraDevice = null;
    protected ICameraErrrorCallback mCameraErrorCallback = null;
    protected final SurfaceTextureListener mSurfaceTextureListener = new SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            // The surface size is what openCameraReal passes to the configure hooks.
            openCameraReal(width, height, mCameraNum);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            configureTransform(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            // Returning true tells TextureView it may release the SurfaceTexture itself.
            closeCamera();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    };
    protected final CameraDevice.StateCallback mDeviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice) {
            // This method is called when the camera is opened.  We start camera preview here.
            mState = STATE_OPENED;
            // The permit is released before the device field is stored and the session is created.
            mCameraOpenCloseLock.release();
            mCameraDevice = cameraDevice;
            createCameraPreviewSession();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice cameraDevice) {
            // Disconnect and error both return the permit and close the device. They also release
            // the recorder created in openCameraReal.
            mCameraOpenCloseLock.release();
            cameraDevice.close();
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            mCameraDevice = null;
        }

        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int error) {
            // The error code reaches the callback before any cleanup happens.
            if (mCameraErrorCallback != null) {
                mCameraErrorCallback.onError(error);
            }
            mCameraOpenCloseLock.release();
            cameraDevice.close();
            mCameraDevice = null;
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            FastLogUtils.e(TAG, "onError  error code is"  + error);
        }

        @Override
        public void onClosed(@NonNull CameraDevice camera) {
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            super.onClosed(camera);
        }
    };

    public CameraBaseTextureView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        // Both services are cast only after an instanceof check, so a field stays null when the
        // service is missing or of another type.
        if (mContext.getSystemService(Context.WINDOW_SERVICE) instanceof WindowManager) {
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }
        if (mContext.getSystemService(Context.CAMERA_SERVICE) instanceof CameraManager) {
            mManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        }
    }

    /**
     * start background thread
     */
    private void startBackgroundThread() {
        mBackgroundThread = new HandlerThread("CameraBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    /**
     * stop background thread
     */
    private void stopBackgroundThread() {
        // Each thread gets quitSafely, its queued work removed, then join. Its fields are cleared
        // only if join completes, so an interrupt leaves them set.
        if (mBackgroundHandler != null) {
            mBackgroundThread.quitSafely();
            try {
                FastLogUtils.d(TAG, "Begin remove mBackgroundThread handle callback message.");
                mBackgroundHandler.removeCallbacksAndMessages(null);
                mBackgroundThread.join();
                mBackgroundThread = null;
                mBackgroundHandler = null;
            } catch (InterruptedException e) {
                FastLogUtils.e(TAG, "InterruptedException occured:" + e.getMessage());
            }
        }
        // The decode thread pair is stopped the same way, but only when decodeHandle is set.
        if (decodeHandle != null) {
            decodeThread.quitSafely();
            try {
                FastLogUtils.d(TAG, "Begin remove decode handle callback message.");
                decodeHandle.removeCallbacksAndMessages(null);
                decodeThread.join();
                decodeThread = null;
                decodeHandle = null;
            } catch (InterruptedException e) {
                FastLogUtils.e(TAG, "InterruptedException occured:" + e.getMessage());
            }
        }
    }

    /**
     * closeCamera
     */
    public void closeCamera() {
        // The subclass closes camera objects first, and only then are the background threads
        // stopped.
        closeCameraReal();
        stopBackgroundThread();
    }

    /**
     * Measure view.
     *
     * @param widthMeasureSpec widthMeasureSpec
     * @param heightMeasureSpec heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (mRatioWidth == 0 || mRatioHeight == 0) {
            setMeasuredDimension(width, height);
            mPreviewHeight = height;
            mPreviewWidth = width;
        } else {

            // This picks the axis that limits the size, using integer division. For example, with
            // a 4:3 ratio and a 1080x1920 spec, 1080 < 1920 * 4 / 3 = 2560, so the view measures
            // 1080x810.
            if (width < height * mRatioWidth / mRatioHeight) {
                setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
                mPreviewHeight = (width * mRatioHeight / mRatioWidth);
                mPreviewWidth = width;
            } else {
                setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
                mPreviewHeight = height;
                mPreviewWidth = (height * mRatioWidth / mRatioHeight);
            }
        }
    }

    /**
     * Open camera.
     *
     * @param width width
     * @param height height
     */
    public void openCamera(int width, int height) {
        // The background thread has to exist first, because openCameraReal passes
        // mBackgroundHandler to CameraManager.
        startBackgroundThread();
        if (isAvailable()) {
            openCameraReal(width, height, mCameraNum);
        } else {
            setSurfaceTextureListener(mSurfaceTextureListener);
        }
    }

    /**
     * open camera
     *
     * @param width width
     * @param height height
     * @param cameraNum cameraNum
     */
    @SuppressLint("WrongConstant")
    public void openCameraReal(int width, int height, int cameraNum) {
        configureCamera(width, height, cameraNum);
        configureTransform(width, height);
        try {
            // Waits up to MAX_TIME (2500 ms) for the permit and gives up with a log if it is not
            // free.
            if (!mCameraOpenCloseLock.tryAcquire(MAX_TIME,
                TimeUnit.MILLISECONDS)) {
                FastLogUtils.e(TAG, "Time out waiting to lock camera opening.");
                return;
            }
            if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
                // Without permission the permit is handed back, so a later attempt can still
                // acquire it.
                mCameraOpenCloseLock.release();
                return;
            }
            mMediaRecorder = new MediaRecorder();
            // Opens mCameraId as it stands after configureCamera. The result arrives on
            // mDeviceStateCallback via the background handler.
            mManager.openCamera(mCameraId, mDeviceStateCallback, mBackgroundHandler);
        } catch (CameraAccessException e) {
            mCameraOpenCloseLock.release();
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            FastLogUtils.e(TAG, "Failed to open camera:" + e.getMessage());
        } catch (InterruptedException e) {
            FastLogUtils.e(TAG, "Interrupted while trying to lock camera opening:" + e.getMessage());
        }
    }

    public void resetCamera() {
        closeCameraReal();
        // Reopening is posted to the view's queue, so it uses the width and height at the time it
        // runs.
        post(new Runnable() {
            @Override
            public void run() {
                openCameraReal(getWidth(), getHeight(), mCameraNum);
            }
        });
    }

    /**
     * Sets the aspect ratio for this view. The size of the view will be measured based on the ratio
     * calculated from the parameters. Note that the actual sizes of parameters don't matter, that
     * is, calling setAspectRatio(2, 3) and setAspectRatio(4, 6) make the same result.
     *
     * @param width  Relative horizontal size
     * @param height Relative vertical size
     */
    protected void setAspectRatio(int width, int height) {
        // A negative value is only logged and is still stored.
        if (width < 0 || height < 0) {
            FastLogUtils.e(TAG, "Size cannot be negative.");
        }
        mRatioWidth = width;
        mRatioHeight = height;
        // Off the main thread, requestLayout is posted to the view's queue instead of being called
        // directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            requestLayout();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    public void setCameraErrorCallback(ICameraErrrorCallback callback) {
        mCameraErrorCallback = callback;
    }

    /**
     * setCameraNum
     *
     * @param cameraNum cameraNum
     */
    public void setCameraNum(int cameraNum) {
        this.mCameraNum = cameraNum;
    }

    public abstract void closeCameraReal();

    public abstract void createCameraPreviewSession();

    public abstract void configureTransform(int viewWidth, int viewHeight);

    public abstract void configureCamera(int width, int height, int cameraNum);
}
