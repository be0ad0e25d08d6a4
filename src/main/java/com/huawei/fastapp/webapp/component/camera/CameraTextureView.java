/*
 * A camera view built on TextureView and Camera2 that shows a live preview, takes JPEG stills,
 * scans codes from YUV frames and records MP4 video. configureCamera must run first: it picks the
 * camera, the capture size, the ImageReader and mPreviewSize, which createCameraPreviewSession
 * then uses to open a session whose onConfigured starts the repeating preview. Every preview
 * result goes to mPreCaptureCallback, which advances mState. In still mode it fires pending
 * captures once focus and exposure settle. In scan mode it grabs a frame about every 1.5 s, and
 * frames decoded on a decode thread reach imageInterface.scanCodeCallBack. Recording swaps in a
 * session that also feeds a MediaRecorder, and stopping it returns file paths through the JS
 * callbacks and restores the preview. mPreviewRequestBuilder, mCaptureSession and mState are
 * shared and mutated by all of these paths.
 */
package com.huawei.fastapp.webapp.component.camera;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.huawei.android.hms.agent.common.ThreadUtil;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.RecordingStatus;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class CameraTextureView extends CameraBaseTextureView {

    private static final String TAG = "WXCameraTextureView";

    private static final int VIDEO_BITRATE = 3000000;

    /**
     * Frame rate passed to setVideoFrameRate in setUpMediaRecorder.
     */
    private static final int VIDEO_FRAMERATE = 30;

    /**
     * JPEG quality for still captures; it is cast to byte when set, and 100 fits in a byte.
     */
    private static final int HIGH_QUALITY = 100;

    /**
     * Maps display rotation to the recorder orientation hint when the sensor is mounted at 90
     * degrees; for example, ROTATION_0 gives a hint of 90.
     */
    private static final SparseIntArray DEFAULT_ORIENTATIONS = new SparseIntArray();

    /**
     * Same mapping for a sensor mounted at 270 degrees; for example, ROTATION_0 gives 270 and
     * ROTATION_90 gives 180.
     */
    private static final SparseIntArray INVERSE_ORIENTATIONS = new SparseIntArray();

    /**
     * Longest wait in milliseconds for focus and exposure to converge before a still is taken
     * anyway; it is measured from startTimerLocked.
     */
    private static final long PRECAPTURE_TIMEOUT_MS = 1000;

    // 相机状态
    private static final int STATE_CLOSED = 0;

    /**
     * Set once a session's repeating request has started; in this state the capture callback only
     * acts in scan mode.
     */
    private static final int STATE_PREVIEW = 2;

    /**
     * Set by takePicture; while in it, each capture result is checked for focus and exposure
     * convergence.
     */
    private static final int STATE_WAITING_LOCK = 3;

    // 闪光灯模式
    private static final String FLASH_ALWAYS_ON = "torch";

    /**
     * Flash strings are matched by setFlashMode and switchFlashMode; any unmatched string is
     * treated as auto flash in setFlashMode.
     */
    private static final String FLASH_AUTO = "auto";

    private static final String FLASH_OFF = "off";

    private static final String FLASH_ON = "on";

    // 预览尺寸
    private static final int MAX_PREVIEW_WIDTH = 1920;

    /**
     * Upper bounds for the preview size; in portrait, configureCamera applies 1920 to the height
     * bound and 1080 to the width bound instead.
     */
    private static final int MAX_PREVIEW_HEIGHT = 1080;

    /**
     * 拍照相关
     */

    private static final String INVALID_FILE_PATH = "invalid file path";

    /**
     * Folder name under the package directory where recordings go; the file name prefix is written
     * separately in the date pattern.
     */
    private static final String FILE_NAME_MV = "Mp4";

    /**
     * Sent to both record callbacks when MediaRecorder.stop throws.
     */
    private static final String FAIL_INFO = "no valid audio/video data has been received";

    /**
     * 30 000 ms; reaching it fires the info listener set in setUpMediaRecorder, which stops the
     * recording.
     */
    private static final int MAX_RECORD_TIME = 30 * 1000;

    /**
     * elapsedRealtime stamp taken by startTimerLocked and read by hitTimeoutLocked.
     */
    private long mCaptureTimer;

    /**
     * Set true when a preview or record session has started its repeating request, and false at
     * the start of closeCameraReal.
     */
    public boolean mSafeToTakePicture = true;

    /**
     * Runs on mBackgroundHandler because initImageReader registers it there. Each available image
     * posts a new ImageSaver that carries the reader, the SDK instance, this view, the interface
     * and the current decodeHandle.
     */
    protected final ImageReader.OnImageAvailableListener mOnImageAvailableListener = reader -> mBackgroundHandler.post(
            new ImageSaver(reader ,this.mWXSDKInstance ,getCameraTextureView() ,this.imageInterface, decodeHandle));

    /**
     * Callback for the preview session. It applies 3A settings for the current mode, starts the
     * repeating preview with mPreCaptureCallback, and only then stores the session. Any failure
     * leaves mCaptureSession null, which is what closePreviewSession left it as.
     */
    protected CameraCaptureSession.StateCallback mCaptureSessionStateCallback = new CameraCaptureSession.StateCallback() {

        @Override
        public void onConfigured(@NonNull CameraCaptureSession session) {
            // The camera was closed while the session was still configuring, so nothing is
            // started.
            if (null == mCameraDevice) {
                return;
            }

            // 创建相机预览会话
            try {
                // Scan mode sets continuous focus and auto-flash exposure directly and skips
                // setup3AControlsLocked and the user flash mode. As a result, mAFRun is not
                // recomputed on this path.
                if (imageInterface.getScanMode()) {
                    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);//设置自动曝光模式
                    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_SCENE_MODE, CaptureRequest.CONTROL_SCENE_MODE_DISABLED);
                } else {

                    // Still mode: it also recomputes mAFRun from the lens characteristics before
                    // the flash mode is layered on top.
                    setup3AControlsLocked(mPreviewRequestBuilder);
                    // 进行配置以控制闪光灯、自动对焦、自动曝光等功能
                    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_SCENE_MODE,
                            CaptureRequest.CONTROL_SCENE_MODE_DISABLED);

                    setFlashMode();
                }
                // mPreCaptureCallback sees every preview result, which drives both the scan
                // throttle and the wait for focus and exposure.
                session.setRepeatingRequest(mPreviewRequestBuilder.build(), mPreCaptureCallback,
                        mBackgroundHandler);
                mState = STATE_PREVIEW;
                mSafeToTakePicture = true;
            } catch (CameraAccessException | IllegalStateException e) {
                FastLogUtils.e(TAG ,e.getMessage());
                // It returns before storing the session, so methods that check mCaptureSession for
                // null stay inactive.
                return;
            }
            mCaptureSession = session;
        }

        @Override
        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
            FastLogUtils.e(TAG ,"configure failed!");
        }
    };

    /**
     * Counts takePicture calls not yet served; process() issues one still capture per count and
     * drains it to zero in one pass.
     */
    private int mPendingUserCaptures = 0;

    /**
     * Sensor mounting angle in degrees, read in configureCamera. It decides whether preview
     * dimensions are swapped and which orientation table the recorder uses.
     */
    private int mSensorOrientation = 0;

    private boolean mFlashSupported = false;

    /**
     * True when the lens reports no minimum focus distance or a distance of 0. In that case, AF
     * triggers are skipped, focus counts as converged, and finishedCaptureLocked does nothing.
     */
    private boolean mAFRun = false;

    /**
     * Requested flash mode; switchFlashMode stores it even without a session so that setFlashMode
     * applies it on the next session.
     */
    private String mFlashMode = "auto";

    /**
     * Set only after the recorder has started, and cleared before stopping, so a second stop call
     * returns early.
     */
    private boolean mIsRecordingVideo = false;

    /**
     * Canonical path of the MP4 being recorded; it is null outside a recording or when
     * getCameraRecordPath failed.
     */
    private String videoPath = null;

    /**
     * Gives each still request a distinct sequential integer tag.
     */
    private final AtomicInteger mRequestCounter = new AtomicInteger();

    /**
     * Request builder that is mutated in place by preview, scan, still triggers, flash and
     * recording. createCameraPreviewSession and startRecordingVideo replace it.
     */
    private CaptureRequest.Builder mPreviewRequestBuilder = null;

    /**
     * Holds up to two images, in YUV format in scan mode and JPEG otherwise; its surface is part
     * of the preview session.
     */
    private ImageReader mImageReader = null;

    private QASDKInstance mWXSDKInstance = null;

    private Context mContext = null;

    private Size mPreviewSize = null;

    /**
     * Supplies the scan-mode flag and receives decoded scan results.
     */
    private ImageSaverInterface imageInterface;

    private CameraCaptureSession mCaptureSession = null;

    /**
     * Characteristics of the selected camera, set in configureCamera. The 3A setup, the legacy
     * check and the flash check all read it, so they must run after configureCamera.
     */
    private CameraCharacteristics mCharacteristics = null;

    /**
     * Kept from start until stop so that the final result or failure also reaches the caller that
     * started the recording.
     */
    private JSCallback mStartRecordCb = null;

    /**
     * Wall-clock time of the last scan capture. It starts at 0, so the first preview result in
     * scan mode captures immediately.
     */
    private long lastTime = 0L;

    static {
        // Keys are Surface rotation constants and values are hint degrees; they are read with the
        // current display rotation in setUpMediaRecorder.
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_0 ,90);
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_90 ,0);
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_180 ,270);
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_270 ,180);

        INVERSE_ORIENTATIONS.append(Surface.ROTATION_0 ,270);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_90 ,180);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_180 ,90);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_270 ,0);
    }

    /**
     * 扫码类型和类型名称映射表
     */
    private static final SparseArray<String> RES_SCAN_TYPES = new SparseArray<>();
    static {
        // Converts the scan type reported by the scanner into a type name; a type missing from
        // this table yields a null "type" in the result.
        RES_SCAN_TYPES.append(HmsScanBase.QRCODE_SCAN_TYPE ,"QR_CODE");
        RES_SCAN_TYPES.append(HmsScanBase.AZTEC_SCAN_TYPE ,"AZTEC");
        RES_SCAN_TYPES.append(HmsScanBase.DATAMATRIX_SCAN_TYPE ,"DATA_MATRIX");
        RES_SCAN_TYPES.append(HmsScanBase.PDF417_SCAN_TYPE ,"PDF_417");
        RES_SCAN_TYPES.append(HmsScanBase.CODE39_SCAN_TYPE ,"CODE_39");
        RES_SCAN_TYPES.append(HmsScanBase.CODE93_SCAN_TYPE ,"CODE_93");
        RES_SCAN_TYPES.append(HmsScanBase.CODE128_SCAN_TYPE ,"CODE_128");
        RES_SCAN_TYPES.append(HmsScanBase.EAN13_SCAN_TYPE ,"EAN_13");
        RES_SCAN_TYPES.append(HmsScanBase.EAN8_SCAN_TYPE ,"EAN_8");
        RES_SCAN_TYPES.append(HmsScanBase.ITF14_SCAN_TYPE ,"ITF");
        RES_SCAN_TYPES.append(HmsScanBase.UPCCODE_A_SCAN_TYPE ,"UPC_A");
        RES_SCAN_TYPES.append(HmsScanBase.UPCCODE_E_SCAN_TYPE ,"UPC_E");
        RES_SCAN_TYPES.append(HmsScanBase.CODABAR_SCAN_TYPE ,"CODABAR");
    }


    public CameraTextureView(Context context) {
        super(context);
    }

    /**
     * Constructor that the camera logic relies on: with the one-argument constructor alone,
     * mContext stays null and configureCamera returns early.
     */
    public CameraTextureView(Context context ,QASDKInstance wxsdkInstance ,ImageSaverInterface iface) {
        this(context);
        this.mContext = context;
        this.mWXSDKInstance = wxsdkInstance;
        this.imageInterface = iface;
    }

    /**
     * Returns this view; the field initializer of mOnImageAvailableListener passes it to
     * ImageSaver.
     */
    public CameraTextureView getCameraTextureView() {
        return this;
    }

    /**
     * Scan-mode single frame grab. It adds the reader surface to the shared preview builder, stops
     * the repeating preview, and sends one capture with an AF start trigger. When that capture
     * completes, unlockFocus removes the reader target and restarts the preview, so only this one
     * request feeds the reader.
     */
    private void capturePicture() {
        if (mCaptureSession != null) {
            Log.d(TAG ,"onCaptureCompleted: mCapturePicture.tryAcquire()=true");
            try {
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                        CaptureRequest.CONTROL_AF_TRIGGER_START);
                mPreviewRequestBuilder.addTarget(mImageReader.getSurface());
                CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
                    @Override
                    public void onCaptureCompleted(@NonNull CameraCaptureSession session ,@NonNull CaptureRequest request ,@NonNull TotalCaptureResult result) {
                        unlockFocus();
                    }
                };
                // Stopping the repeat keeps the builder, which now targets the reader, from
                // feeding every preview frame to the reader; the preview pauses until unlockFocus.
                mCaptureSession.stopRepeating();
                mCaptureSession.capture(mPreviewRequestBuilder.build() ,captureCallback ,mBackgroundHandler);
            } catch (CameraAccessException e) {
                FastLogUtils.e(TAG ,e.toString());
            }
        }
    }

    /**
     * Builds a separate still-capture request that targets only the reader, so the repeating
     * preview keeps running. It has full 3A settings, JPEG quality and orientation, and its
     * completion calls finishedCaptureLocked. It returns early without a session.
     */
    private void captureStillPictureLocked() {
        try {
            if (null == mCaptureSession) {
                return;
            }

            final CaptureRequest.Builder captureBuilder =
                    mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureBuilder.addTarget(mImageReader.getSurface());
            setup3AControlsLocked(captureBuilder);

            // 设置JPEG质量和方向
            captureBuilder.set(CaptureRequest.JPEG_QUALITY ,(byte) HIGH_QUALITY);
            // mRotation is in degrees (0, 90, 180 or 270), as setSwappedDimensions also assumes;
            // closeCameraReal resets it to -1.
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION ,mRotation);

            // 设置请求标记，以便我们可以从捕获回调中提取CaptureRequest
            captureBuilder.setTag(mRequestCounter.getAndIncrement());

            CaptureRequest request = captureBuilder.build();

            CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session ,@NonNull CaptureRequest request ,
                                               @NonNull TotalCaptureResult result) {
                    finishedCaptureLocked();
                }
            };
            mCaptureSession.capture(request ,captureCallback ,mBackgroundHandler);

        } catch (CameraAccessException e) {
            FastLogUtils.e(TAG ,e.getMessage());
        }
    }

    /**
     * Keeps sizes within the max bounds whose aspect ratio matches aspectRatio exactly in integer
     * arithmetic. It splits them by whether they cover the view: landscape compares width to
     * width, and portrait compares height to the view width because sensor sizes are landscape.
     * Example (landscape, 4000x3000 ratio, view 1000x700, bounds 1920x1080): 1440x1080 and
     * 1280x960 cover the view while 800x600 does not, so getWhichSize returns 1280x960, the
     * smallest size that covers it.
     */
    private static Size chooseOptimalSize(Size[] sizes ,int textureViewWidth ,int textureViewHeight ,
                                          int maxWidth ,int maxHeight ,Size aspectRatio ,int orientation) {
        List<Size> bigEnough = new ArrayList<>();
        List<Size> notBigEnough = new ArrayList<>();
        int w = aspectRatio.getWidth();
        int h = aspectRatio.getHeight();
        for (Size option : sizes) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏，大于或等于最小的尺寸
                if (isaBoolean(maxWidth ,maxHeight ,w ,h ,option)) {
                    if ((option.getWidth() >= textureViewWidth) && (option.getHeight() >= textureViewHeight)) {
                        bigEnough.add(option);
                    } else {
                        notBigEnough.add(option);
                    }
                }
            } else {
                // 竖屏，大于或等于最小的尺寸
                if ((option.getHeight() <= maxWidth) && (option.getWidth() <= maxHeight) &&
                        option.getWidth() == option.getHeight() * w / h) {
                    if ((option.getHeight() >= textureViewWidth) && (option.getWidth() >= textureViewHeight)) {
                        bigEnough.add(option);
                    } else {
                        notBigEnough.add(option);
                    }
                }
            }
        }
        return getWhichSize(bigEnough ,notBigEnough ,sizes);
    }

    /**
     * Landscape filter: the size must be within both bounds and height must equal width*h/w after
     * integer division; for example, with w=4 and h=3, 1280x960 passes since 1280*3/4 = 960.
     */
    private static boolean isaBoolean(int maxWidth ,int maxHeight ,int w ,int h ,Size option) {
        return (option.getWidth() <= maxWidth) && (option.getHeight() <= maxHeight) &&
                option.getHeight() == option.getWidth() * h / w;
    }

    /**
     * Prefers the smallest-area size that covers the view, then the largest that does not, and
     * otherwise the first size the device reported.
     */
    private static Size getWhichSize(List<Size> bigEnough ,List<Size> notBigEnough ,Size[] sizes) {
        if (bigEnough.size() > 0) {
            return Collections.min(bigEnough ,new CompareSizesByArea());
        } else if (notBigEnough.size() > 0) {
            return Collections.max(notBigEnough ,new CompareSizesByArea());
        } else {
            Log.e(TAG ,"Couldn't find any suitable preview size");
            return sizes[0];
        }
    }

    /**
     * Closes and forgets the current session so that a new one can be created.
     */
    private void closePreviewSession() {
        if (mCaptureSession != null) {
            mCaptureSession.close();
            mCaptureSession = null;
        }
    }

    /**
     * Linear search; a null array, as returned for a missing characteristic, counts as not
     * containing the mode.
     */
    private static boolean contains(int[] modes ,int mode) {
        if (modes == null) {
            return false;
        }
        for (int i : modes) {
            if (i == mode) {
                return true;
            }
        }
        return false;
    }

    /**
     * Treats data as an NV21 frame of width by height. It compresses the frame to a JPEG at
     * quality 100 and then decodes that into a Bitmap. It returns null when decoding runs out of
     * memory.
     */
    private Bitmap convertToBitmap(int width ,int height ,byte[] data) {
        Bitmap result = null;

        YuvImage image = new YuvImage(data ,ImageFormat.NV21 ,
                width ,height ,null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0 ,0 ,width ,height) ,100 ,stream);
        try {
            // 使用BitmapFactory.decodeByteArray，快速将byte转成bmp
            result = BitmapFactory.decodeByteArray(stream.toByteArray() ,0 ,stream.toByteArray().length);
        } catch (OutOfMemoryError e) {
            FastLogUtils.e(TAG ,"convertToBitmap decodeByteArray OutOfMemoryError");
        }
        return result;
    }

    /**
     * Converts the frame and runs ScanUtil.decodeWithBitmap with options built here, then recycles
     * the bitmap. Any exception or OutOfMemoryError is logged, and the returned array is null
     * unless the decode call completed.
     */
    private HmsScan[] decodeSyn(int width ,int height ,byte[] data) {
        HmsScan[] hmsScans = null;
        try {
            Bitmap bitmap = convertToBitmap(width ,height ,data);
            HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().
                    setHmsScanTypes(0).setPhotoMode(false).create();
            hmsScans = ScanUtil.decodeWithBitmap(mWXSDKInstance.getContext() ,bitmap ,options);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (OutOfMemoryError | Exception e) {
            FastLogUtils.e(TAG ,"out of memory exception." + e.toString());
        }
        return hmsScans;
    }

    /**
     * Runs after each still capture. It sends one request with an AF cancel trigger, then sets the
     * builder back to idle so that later builds do not repeat the cancel. It is skipped for
     * fixed-focus lenses or when there is no session.
     */
    private void finishedCaptureLocked() {
        try {

            if (mAFRun) {
                return;
            }

            if (mCaptureSession == null) {
                return;
            }

            if (mPreviewRequestBuilder != null) {

                // 重置自动焦点，使其可以正常操作
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
                mCaptureSession.capture(mPreviewRequestBuilder.build(), mPreCaptureCallback, mBackgroundHandler);
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);

            }
        } catch (CameraAccessException e) {
            FastLogUtils.e(TAG ,e.getMessage());
        }
    }

    /**
     * Builds <external files>/fastappEngine/<package>/Mp4/Mp4_yyyyMMdd_HHmmss.mp4 and creates the
     * folders. It returns null when external storage is missing, the instance is not a
     * FastSDKInstance, or the folders cannot be created. Two recordings started within the same
     * second get the same name.
     */
    private String getCameraRecordPath() {
        final File externalFilesDir = getContext().getExternalFilesDir(null);
        String pathname =
                externalFilesDir != null ? externalFilesDir.getPath() + File.separator + "fastappEngine" : null;
        if (pathname == null) {
            FastLogUtils.w(TAG ,"Failed get external path.");
            return null;
        }
        File fileDir = null;
        if (mWXSDKInstance instanceof FastSDKInstance) {
            fileDir = new File(pathname ,
                    ((FastSDKInstance) mWXSDKInstance).getPackageInfo().getPackageName() + File.separator
                            + FILE_NAME_MV);
        }
        if (fileDir == null) {
            FastLogUtils.w(TAG ,"doSaveCameraForImage fileDir is null");
            return null;
        }
        if (!fileDir.exists()) {
            boolean isCreated = fileDir.mkdirs();
            if (!isCreated) {
                FastLogUtils.w(TAG ,"create dir failed.");
                return null;
            }
        }
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("'Mp4'_yyyyMMdd_HHmmss");
        String videoName = format.format(date) + ".mp4";
        File path = new File(fileDir.getPath(), videoName);
        try {
            return path.getCanonicalPath();
        } catch (IOException e) {
            FastLogUtils.e(TAG ,e.toString());
            return null;
        }
    }

    /**
     * Picks the largest JPEG size whose ratio equals aspectRatio in either orientation, and falls
     * back to the first reported size. Example with 0.75: for 4000x3000, 4000*0.75 = 3000 matches.
     * The 1e-6 tolerance means only exact ratios qualify.
     */
    private static Size getFullSize(StreamConfigurationMap map ,Context context ,float aspectRatio) {
        Size[] sizes = map.getOutputSizes(ImageFormat.JPEG);
        List<Size> bigEnough = new ArrayList<>();
        for (Size option : sizes) {

            if (Math.abs(option.getHeight() * aspectRatio - option.getWidth()) < 1e-6//当前预览尺寸以屏幕尺寸为baseline，匹配全尺寸
                    || Math.abs(option.getWidth() * aspectRatio - option.getHeight()) < 1e-6) {
                bigEnough.add(option);
            }
        }
        if (bigEnough.size() > 0) {
            return Collections.max(bigEnough ,new CompareSizesByArea());
        } else {
            return sizes[0];
        }
    }

    /**
     * Turns an absolute file path into the path form returned by FileUtil.transformToUri; it
     * returns an empty string for other instance types.
     */
    private String getInternalPath(String filename) {
        if (mWXSDKInstance instanceof FastSDKInstance) {
            return FileUtil
                    .transformToUri(((FastSDKInstance) mWXSDKInstance).getAppContext() ,filename);
        }
        return "";
    }

    /**
     * Name resolution is one second, so two calls within the same second give the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("'Img'_yyyyMMdd_HHmmss");
        return format.format(date);
    }

    /**
     * getRealMetrics reports the full display size, including areas taken by system bars.
     */
    public static int getRealHeight(Context context) {
        // 获取Display的真实分辨率(以像素为单位)的高度
        WindowManager windowManager = CommonUtils.checkedCast(context.getSystemService(Context.WINDOW_SERVICE) ,
                WindowManager.class ,true);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();

        display.getRealMetrics(dm);

        return dm.heightPixels;
    }

    public static int getRealWidth(Context context) {
        // 获取Display的真实分辨率(以像素为单位)的宽度
        WindowManager windowManager = CommonUtils.checkedCast(context.getSystemService(Context.WINDOW_SERVICE) ,
                WindowManager.class ,true);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();

        display.getRealMetrics(dm);

        return dm.widthPixels;
    }

    /**
     * Returns the supported JPEG ratio closest to aspectRatio, taken as height/width in portrait
     * and width/height in landscape; the starting value is always height/width of the first size.
     * Example (portrait, requested 1.5, sizes 4000x3000 and 1920x1080): the candidates are 0.75
     * and 0.5625, so 0.75 is returned, and getFullSize then matches 4000x3000.
     */
    public static Float getSize(StreamConfigurationMap map ,Context context ,float aspectRatio) {
        //根据JPEG格式，所支持的尺寸
        Size[] sizes = map.getOutputSizes(ImageFormat.JPEG);
        int ratio = context.getResources().getConfiguration().orientation;
        Size largestSize = sizes[0];
        float finAspectRatio = (float) largestSize.getHeight() / largestSize.getWidth();

        for (Size size : sizes) {
            float tmp;
            if (ratio == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                tmp = (float) size.getWidth() / size.getHeight();
            } else {
                tmp = (float) size.getHeight() / size.getWidth();
            }
            if (Math.abs(aspectRatio - finAspectRatio) > Math.abs(aspectRatio - tmp)) {
                finAspectRatio = tmp;
            }
        }

        return finAspectRatio;
    }

    /**
     * Grabs a frame of the finished video with getFrameAtTime and writes it as a JPEG to
     * .../<package>/Img/Img_<time>.jpg on a ThreadUtil worker. The path is returned in the
     * getInternalPath form without waiting for the write. Every early return releases the
     * retriever first.
     */
    private String getTempThumbPath(String mVideoPath) {
        FastLogUtils.d(TAG ,"getTempThumbPath :" + mVideoPath);

        // 使用MediaMetadataRetriever获取截图
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(mVideoPath);
        File fileDir = null;
        String pathname = mWXSDKInstance.getContext().getExternalFilesDir(null) != null ?
                mWXSDKInstance.getContext().getExternalFilesDir(null).getPath() + File.separator + "fastappEngine" : null;
        if (pathname == null) {
            FastLogUtils.w(TAG ,"Failed get external path.");
            releaseRetriever(retriever);
            return null;
        }
        if (mWXSDKInstance instanceof FastSDKInstance) {
            fileDir = new File(pathname ,
                    ((FastSDKInstance) mWXSDKInstance).getPackageInfo().getPackageName() + File.separator
                            + "Img");
        }
        if (fileDir == null) {
            FastLogUtils.w(TAG ,"doSaveCameraForImage fileDir is null");
            releaseRetriever(retriever);
            return null;
        }
        if (!fileDir.exists()) {
            boolean isCreated = fileDir.mkdirs();
            if (!isCreated) {
                FastLogUtils.w(TAG ,"create dir failed.");
                releaseRetriever(retriever);
                return null;
            }
        }
        String path = fileDir.getPath() + "/" + getPhotoFileName() + ".jpg";
        File thumbPicPath = new File(path);
        Bitmap bitmap = retriever.getFrameAtTime();
        releaseRetriever(retriever);
        // 将截图保存到文件中
        ThreadUtil.INST.excute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream image = null;
                try {
                    image = new FileOutputStream(thumbPicPath);
                    bitmap.compress(Bitmap.CompressFormat.JPEG ,100 ,image);
                    image.flush();
                    image.close();
                } catch (IOException e) {
                    FastLogUtils.e("Compress jpeg failed:" + e.toString());
                } finally {
                    IOUtils.closeQuietly(image);
                }
            }
        });

        try {
            return getInternalPath(thumbPicPath.getCanonicalPath());
        } catch (IOException e) {
            FastLogUtils.e(TAG ,e.toString());
        }
        return null;
    }

    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            FastLogUtils.e(TAG ,e.toString());
        }
    }

    /**
     * Example: with the timer set at 5000 ms and the clock now at 6001 ms, 1001 > 1000 gives true.
     */
    private boolean hitTimeoutLocked() {
        return (SystemClock.elapsedRealtime() - mCaptureTimer) > PRECAPTURE_TIMEOUT_MS;
    }

    /**
     * Replaces any existing reader with one sized to the chosen capture size. In scan mode it also
     * starts a new decode thread whose handler takes width in arg1, height in arg2 and NV21 bytes
     * in obj. The listener runs on mBackgroundHandler.
     */
    private void initImageReader(Size size) {
        if (mImageReader != null) {
            mImageReader.close();
        }
        if (imageInterface.getScanMode()) {
            mImageReader = ImageReader.newInstance(size.getWidth() ,size.getHeight() ,
                    ImageFormat.YUV_420_888 ,2);

            // 初始化子线程的handler，对解码后的数据进行处理
            decodeThread = new HandlerThread("DecodeThread");
            decodeThread.start();
            decodeHandle = new Handler(decodeThread.getLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    FastLogUtils.d(TAG ,"Handle decode handle message.");
                    HmsScan[] scanRes = decodeSyn(msg.arg1 ,msg.arg2 ,(byte[]) msg.obj);
                    if (scanRes == null || scanRes.length == 0) {
                        FastLogUtils.d(TAG ,"scan result data is null.");
                        return;
                    }
                    // An empty value with a zoom value other than 1.0 is dropped. An empty value
                    // with zoom exactly 1.0 reaches the else branch, which only logs, so only
                    // non-empty values are reported.
                    if (TextUtils.isEmpty(scanRes[0].getOriginalValue()) && scanRes[0].getZoomValue() != 1.0) {
                        FastLogUtils.d(TAG ,"scan result value is null.");
                        return;
                    }
                    if (!TextUtils.isEmpty(scanRes[0].getOriginalValue())) {
                        if (imageInterface != null) {
                            Map<String ,Object> args = new HashMap<>();
                            args.put("result" ,scanRes[0].getOriginalValue());
                            if (scanRes[0].getOriginValueByte() != null) {
                                // Base64.DEFAULT inserts line breaks into long output, so rawData
                                // can contain newlines.
                                args.put("rawData" ,Base64.encodeToString(scanRes[0].getOriginValueByte() ,Base64.DEFAULT));
                            } else {
                                args.put("rawData" ,"");
                            }
                            // The charset is always reported as utf-8, whatever the code's
                            // contents.
                            args.put("type" ,RES_SCAN_TYPES.get(scanRes[0].getScanType()));
                            args.put("charSet" ,"utf-8");
                            FastLogUtils.d(TAG ,"scan result = " + args.toString());
                            imageInterface.scanCodeCallBack(args);
                        }
                    } else {
                        FastLogUtils.d(TAG ,"scan result else branch.");
                    }
                }
            };
        } else {
            mImageReader = ImageReader.newInstance(size.getWidth() ,size.getHeight() ,
                    ImageFormat.JPEG ,2);
        }
        mImageReader.setOnImageAvailableListener(mOnImageAvailableListener ,mBackgroundHandler);
    }

    /**
     * Full screen means the view matches exactly either the app screen size or the real display
     * size, in both width and height.
     */
    public static boolean isFullScreen(Context context ,int height ,int width) {
        return ((QAViewUtils.getScreenHeight() == height && CameraView.getScreenWidth() == width) || (
                getRealHeight(context) == height && getRealWidth(context) == width));
    }

    /**
     * Reads mCharacteristics, so it can only be called after configureCamera.
     */
    private boolean isLegacyLocked() {
        Integer level = mCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        return level != null && level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
    }

    /**
     * State machine for preview results. In PREVIEW it throttles scan grabs. In WAITING_LOCK it
     * waits for focus, and on non-legacy devices for AE and AWB, to converge, or for the timeout.
     * Then it fires every pending still capture and returns to PREVIEW. In CLOSED it does nothing.
     */
    private CameraCaptureSession.CaptureCallback mPreCaptureCallback = new CameraCaptureSession.CaptureCallback() {

        private void process(CaptureResult result) {
            switch (mState) {
                case STATE_PREVIEW: {
                    // Throttles scan grabs to one per 1500 ms of wall-clock time; each grab pauses
                    // the preview until its capture completes.
                    if (imageInterface.getScanMode() && System.currentTimeMillis() - lastTime > 1500) {
                        capturePicture();
                        lastTime = System.currentTimeMillis();
                    }
                    break;
                }
                case STATE_WAITING_LOCK: {
                    boolean afConverged = false;
                    if (mAFRun) {
                        afConverged = true;
                    } else {
                        // AF_STATE 为 "FOCUSED_LOCKED" 或 "NOT_FOCUSED_LOCKED" 时认为对焦完成
                        Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                        // A missing AF state skips this result entirely, including the timeout
                        // check, until a later result arrives.
                        if (afState == null) {
                            break;
                        }
                        afConverged = (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED ||
                                afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED);
                    }
                    boolean exposureConverged = false;
                    // Legacy devices lack a usable precapture sequence, so only focus is waited
                    // for.
                    if (!isLegacyLocked()) {
                        //判断自动曝光和自动白平衡是否已收敛
                        Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                        Integer awbState = result.get(CaptureResult.CONTROL_AWB_STATE);
                        if (aeState == null || awbState == null) {
                            break;
                        }
                        exposureConverged = afConverged && aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED &&
                                awbState == CaptureResult.CONTROL_AWB_STATE_CONVERGED;
                    } else {
                        exposureConverged = afConverged;
                    }

                    //如果超时则立即以当前的状态拍照
                    if (!exposureConverged && hitTimeoutLocked()) {
                        Log.w(TAG ,"Timed out waiting for pre-capture sequence to complete.");
                        exposureConverged = true;
                    }

                    //处理好自动对焦和自动曝光之后进行拍照
                    if (exposureConverged) {
                        // Each pending tap gets its own still request, so three taps during one
                        // wait produce three captures.
                        if (mPendingUserCaptures > 0) {
                            // Capture once for each user tap of the "Picture" button.
                            while (mPendingUserCaptures > 0) {
                                captureStillPictureLocked();
                                mPendingUserCaptures--;
                            }
                            // After this, the camera will go back to the normal state of preview.
                            mState = STATE_PREVIEW;
                        }
                    }
                }
            }
        }

        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult) {
            // Partial results are processed too, so convergence can be detected before the full
            // result arrives.
            process(partialResult);
        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
            process(result);
        }
    };

    /**
     * Chooses the preview size from SurfaceTexture sizes that share the capture size's ratio. It
     * then sizes the view to that ratio, swapping width and height in portrait, and records flash
     * support. When flash is unsupported, setFlashMode does nothing.
     */
    private void setCameraConfigure(StreamConfigurationMap map, Size largest, int rotatedPreviewWidth, int rotatedPreviewHeight, int maxPreviewWidth, int maxPreviewHeight, int ratio) {
        mPreviewSize = chooseOptimalSize(map.getOutputSizes(SurfaceTexture.class),
                rotatedPreviewWidth, rotatedPreviewHeight, maxPreviewWidth, maxPreviewHeight,
                largest, ratio);

        // 根据预览尺寸调整纹理视图的大小
        if (ratio == Configuration.ORIENTATION_LANDSCAPE) {
            setAspectRatio(mPreviewSize.getWidth(), mPreviewSize.getHeight());
        } else {
            setAspectRatio(mPreviewSize.getHeight(), mPreviewSize.getWidth());
        }

        // 检查是否支持闪光灯
        Boolean available = mCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        mFlashSupported = available == null ? false : available;
    }

    /**
     * Example: with display rotation 0 and sensor orientation 90, the sensor's landscape buffers
     * must be swapped, so it returns true. A rotation of -1 after close matches no case and
     * returns false.
     */
    private boolean setSwappedDimensions() {
        boolean swappedDimensions = false;
        switch (mRotation) {
            case 0:
            case 180:
                if (mSensorOrientation == 90 || mSensorOrientation == 270) {
                    swappedDimensions = true;
                }
                break;
            case 90:
            case 270:
                if (mSensorOrientation == 0 || mSensorOrientation == 180) {
                    swappedDimensions = true;
                }
                break;
        }
        return swappedDimensions;
    }

    /**
     * Follows MediaRecorder's required order: sources, then output format, then output file,
     * encoding settings, encoders and duration, and prepare last. The video size equals the
     * preview size. Example hint: with sensor 270 and display ROTATION_90, the hint is 180. Other
     * sensor angles set no hint.
     */
    private void setUpMediaRecorder() throws IOException {
        mMediaRecorder.reset();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        videoPath = getCameraRecordPath();
        mMediaRecorder.setOutputFile(videoPath);
        mMediaRecorder.setVideoEncodingBitRate(10000000);
        mMediaRecorder.setVideoFrameRate(VIDEO_FRAMERATE);
        mMediaRecorder.setVideoSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setMaxDuration(MAX_RECORD_TIME);

        //设置视频旋转角度
        Activity activity = CommonUtils.checkedCast(getContext(), Activity.class, false);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (mSensorOrientation) {
            case 90:
                mMediaRecorder.setOrientationHint(DEFAULT_ORIENTATIONS.get(rotation));
                break;
            case 270:
                mMediaRecorder.setOrientationHint(INVERSE_ORIENTATIONS.get(rotation));
                break;
            default:
                FastLogUtils.d(TAG, "other case");
        }

        //设置录制的最长时间回调
        mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    FastLogUtils.d(TAG, "Max record time reached.");
                    stopRecordingVideo(null, true);
                }
            }
        });
        mMediaRecorder.prepare();
    }

    /**
     * Turns on automatic control and picks the AF, AE and AWB modes the device lists. As a side
     * effect it recomputes mAFRun, so mAFRun reflects the current camera only after this has run
     * for a session.
     */
    private void setup3AControlsLocked(CaptureRequest.Builder builder) {

        // 启用自动对焦、自动曝光、自动白平衡
        builder.set(CaptureRequest.CONTROL_MODE , CameraMetadata.CONTROL_MODE_AUTO);

        // 如果没有焦距调整装置（定焦），则mAFRun为true
        Float minFocusDist = mCharacteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        // Example: a minimum focus distance of 0 means a fixed-focus lens, so the AF mode is left
        // unset and AF triggers are skipped later.
        mAFRun = (minFocusDist == null || minFocusDist == 0.0f);

        if (!mAFRun) {
            // 如果支持，则使用连续图片模式
            if (contains(mCharacteristics.get(
                    CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES
            ) ,CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)) {
                builder.set(CaptureRequest.CONTROL_AF_MODE ,
                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            } else {
                builder.set(CaptureRequest.CONTROL_AF_MODE ,
                        CaptureRequest.CONTROL_AF_MODE_AUTO);
            }
        }

        // 如果支持，则使用自动闪光模式，否则为自动曝光
        if (contains(mCharacteristics.get(
                CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES
        ) ,CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)) {
            builder.set(CaptureRequest.CONTROL_AE_MODE ,
                    CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
        } else {
            builder.set(CaptureRequest.CONTROL_AE_MODE ,
                    CaptureRequest.CONTROL_AE_MODE_ON);
        }

        // 如果支持，则使用自动白平衡
        if (contains(mCharacteristics.get(
                CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES
        ) ,CaptureRequest.CONTROL_AWB_MODE_AUTO)) {
            builder.set(CaptureRequest.CONTROL_AWB_MODE ,
                    CaptureRequest.CONTROL_AWB_MODE_AUTO);
        }
    }

    private void startTimerLocked() {
        mCaptureTimer = SystemClock.elapsedRealtime();
    }

    /**
     * Runs after a scan grab. It cancels the AF trigger, removes the reader target and restarts
     * the repeating preview with the shared builder.
     */
    private void unlockFocus() {
        if (mCaptureSession == null) {
            return;
        }
        try {
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
            mPreviewRequestBuilder.removeTarget(mImageReader.getSurface());
            // 告知相机可以开始正常的预览
            mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build() ,mPreCaptureCallback,
                    mBackgroundHandler);
            Log.d(TAG ,"unlockFocus: ");
        } catch (CameraAccessException e) {
            FastLogUtils.e(TAG ,e.toString());
        }

    }

    /**
     * Tears down under mCameraOpenCloseLock in the order session, device, reader, recorder. mState
     * becomes CLOSED so that late results are ignored, and mRotation is reset.
     */
    @Override
    public void closeCameraReal() {
        try {
            mSafeToTakePicture = false;
            mCameraOpenCloseLock.acquire();

            mState = STATE_CLOSED;
            if (null != mCaptureSession) {
                mCaptureSession.close();
                mCaptureSession = null;
            }
            if (null != mCameraDevice) {
                mCameraDevice.close();
                mCameraDevice = null;
            }
            if (null != mImageReader) {
                mImageReader.close();
                mImageReader = null;
            }
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            //防止生命周期重入过程中再次创建surfaceTexture，此处需要清除前一个的引用
            setSurfaceTextureListener(null);
            mRotation = -1;//重置拍照方向
        } catch (InterruptedException e) {
            FastLogUtils.e(TAG ,"Interrupted while trying to lock camera closing:" + e.getMessage());
        } finally {
            mCameraOpenCloseLock.release();
        }

    }

    /**
     * Selects the camera at position in the ID list and loads its characteristics. It chooses the
     * capture size and builds the ImageReader from it, then derives the preview size. It must run
     * before createCameraPreviewSession, which needs mPreviewSize and mImageReader. It returns
     * early without a stream map or context.
     */
    @Override
    public void configureCamera(int width, int height, int position) {
        //拿到前后置摄像头id
        try {
            mCameraId = mManager.getCameraIdList()[position];
            mCharacteristics = mManager.getCameraCharacteristics(mCameraId);

            StreamConfigurationMap map = mCharacteristics.get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map == null) {
                FastLogUtils.e(TAG ,"Cannot get available preview sizes");
                return;
            }

            if (mContext == null) {
                return;
            }
            float aspectRatio;
            Size finSize;
            // Full-screen views use the real display ratio; for example, a 2000x1000 display gives
            // 2.0, and a 4000x2000 JPEG size would match it.
            if (isFullScreen(mContext ,height ,width)) {
                aspectRatio = (float) getRealHeight(mContext) / getRealWidth(mContext);
                finSize = getFullSize(map ,mContext ,aspectRatio);
            } else {
                // Otherwise the view ratio is first snapped to the nearest supported ratio, so
                // getFullSize can find an exact match.
                aspectRatio = getSize(map ,mContext ,(float) height / width);
                finSize = getFullSize(map ,mContext ,aspectRatio);
            }
            initImageReader(finSize);

            // 检查该方向是否需要交换调整预览尺寸的宽高
            Integer orientation = mCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            if (orientation != null) {
                mSensorOrientation = orientation;
            }
            // The bounds are swapped along with the view size when the sensor is rotated relative
            // to the display.
            boolean swappedDimensions = setSwappedDimensions();
            Point displaySize = new Point();
            Activity activity = CommonUtils.checkedCast(this.getContext(), Activity.class, false);
            activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
            int rotatedPreviewWidth = width;
            int rotatedPreviewHeight = height;
            int maxPreviewWidth = displaySize.x;
            int maxPreviewHeight = displaySize.y;

            if (swappedDimensions) {
                rotatedPreviewWidth = height;
                rotatedPreviewHeight = width;
                maxPreviewWidth = displaySize.y;
                maxPreviewHeight = displaySize.x;
            }
            // Example (portrait, display 1440x3120, sensor 90, rotation 0): the swap gives bounds
            // of 3120 wide and 1440 high. The caps then leave the height at 1440 and cut the width
            // to 1080.
            int ratio = getResources().getConfiguration().orientation;
            // 保证最大尺寸不大于1920x1080
            if (ratio == Configuration.ORIENTATION_LANDSCAPE) {
                if (maxPreviewWidth > MAX_PREVIEW_WIDTH) {
                    maxPreviewWidth = MAX_PREVIEW_WIDTH;
                }

                if (maxPreviewHeight > MAX_PREVIEW_HEIGHT) {
                    maxPreviewHeight = MAX_PREVIEW_HEIGHT;
                }
            } else {
                if (maxPreviewHeight > MAX_PREVIEW_WIDTH) {
                    maxPreviewHeight = MAX_PREVIEW_WIDTH;
                }
                if (maxPreviewWidth > MAX_PREVIEW_HEIGHT) {
                    maxPreviewWidth = MAX_PREVIEW_HEIGHT;
                }
            }

            // 找出与我们最大尺寸相匹配的最佳预览尺寸
            setCameraConfigure(map ,finSize ,rotatedPreviewWidth ,rotatedPreviewHeight ,maxPreviewWidth ,
                    maxPreviewHeight ,ratio);
        } catch (CameraAccessException e) {
            FastLogUtils.e(TAG ,e.getMessage());
        }
    }

    /**
     * 配置必要的[android.graphics.Matrix]变换
     * 此方法应在相机预览大小确定之后或视图的大小为[viewWidth]和[viewHeight]已更改。
     * @param viewWidth The width of `mTextureView`
     * @param viewHeight The height of `mTextureView`
     */
    @Override
    public void configureTransform(int viewWidth ,int viewHeight) {
        // For 90 and 270 it maps the view onto a buffer rect with swapped preview dimensions,
        // scales so the preview covers the view, and rotates by 90*(rotation-2): -90 for
        // ROTATION_90 and +90 for ROTATION_270. ROTATION_0 keeps the identity matrix. It needs
        // mPreviewSize to be set.
        int rotation = mWindowManager.getDefaultDisplay().getRotation();
        FastLogUtils.d(TAG ,"rotation = " + mWindowManager.getDefaultDisplay().getRotation());
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0f ,0f ,viewWidth ,viewHeight);
        RectF bufferRect = new RectF(0f ,0f ,mPreviewSize.getHeight() ,mPreviewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX() ,centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect ,bufferRect ,Matrix.ScaleToFit.FILL);
            // Taking the larger ratio fills the view and crops the overflow instead of leaving
            // bars.
            float scale = Math.max(
                    (float) viewHeight / mPreviewSize.getHeight() ,
                    (float) viewWidth / mPreviewSize.getWidth());
            matrix.postScale(scale ,scale ,centerX ,centerY);
            matrix.postRotate(90 * (rotation - 2) ,centerX ,centerY);
        } else if (Surface.ROTATION_180 == rotation) {
            matrix.postRotate(180 ,centerX ,centerY);
        } else {
            FastLogUtils.d(TAG ,"Unknown rotation:" + rotation);
        }
        setTransform(matrix);
    }

    @Override
    public void createCameraPreviewSession() {
        try {
            closePreviewSession();
            SurfaceTexture texture = getSurfaceTexture();
            if (texture == null) {
                return;
            }
            // 将默认缓冲区的大小配置为所需的相机预览的大小
            texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());

            Surface surface = new Surface(texture);

            mPreviewRequestBuilder
                    = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            //输出目标包括预览的
            mPreviewRequestBuilder.addTarget(surface);

            // The reader surface has to be declared here so that later still and scan captures can
            // target it. A null handler delivers the callbacks on the calling thread's looper.
            mCameraDevice.createCaptureSession(Arrays.asList(surface, mImageReader.getSurface())
                    , mCaptureSessionStateCallback, null);
        } catch (CameraAccessException e) {
            FastLogUtils.e(TAG ,e.getMessage());
        }

    }

    /**
     * Only updates the builder; the caller must build and submit a request for the change to take
     * effect. It does nothing without a builder or without flash support.
     */
    public void setFlashMode() {
        if (mPreviewRequestBuilder == null) {
            return;
        }
        if (!mFlashSupported) {
            return;
        }
        switch (mFlashMode) {
            case FLASH_ON:
                 mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                break;
            case FLASH_OFF:
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                mPreviewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);//关闭闪光灯
                break;
            case FLASH_ALWAYS_ON:
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                mPreviewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);//闪光灯常亮
                break;
            case FLASH_AUTO:
            default:
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                break;
        }
    }

    /**
     * Requires an open camera, an available texture and a preview size. It closes the preview
     * session, prepares the recorder, and opens a session that holds only the preview and recorder
     * surfaces. The recorder starts only inside onConfigured, after the repeating request is
     * running.
     */
    public void startRecordingVideo(JSCallback startRecordCb) {
        FastLogUtils.d(TAG, "startRecordingVideo called");
        if (null == mCameraDevice || !isAvailable() || null == mPreviewSize) {
            FastLogUtils.e(TAG, "startRecordingVideo camera is not available");
            return;
        }

        mStartRecordCb = startRecordCb;

        try {
            closePreviewSession();
            setUpMediaRecorder();
            SurfaceTexture texture = getSurfaceTexture();

            texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            mPreviewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);

            List<Surface> surfaces = new ArrayList<>();

            // 设置预览的输出Surface
            Surface previewSurface = new Surface(texture);
            surfaces.add(previewSurface);
            mPreviewRequestBuilder.addTarget(previewSurface);

            // 设置媒体录制器的输出Surface
            Surface recorderSurface = mMediaRecorder.getSurface();
            surfaces.add(recorderSurface);
            mPreviewRequestBuilder.addTarget(recorderSurface);

            // Unlike the preview session, these callbacks run on mBackgroundHandler.
            mCameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {

                @Override
                public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
                    if (null == mCameraDevice) {
                        return;
                    }

                    // 开始显示相机的预览。
                    try {
                        setup3AControlsLocked(mPreviewRequestBuilder);

                        // 进行配置以控制闪光灯、自动对焦、自动曝光等功能
                        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_SCENE_MODE, CaptureRequest.CONTROL_SCENE_MODE_DISABLED);
                        setFlashMode();

                        cameraCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), mPreCaptureCallback
                                , mBackgroundHandler);
                        mState = STATE_PREVIEW;
                        mSafeToTakePicture = true;
                    } catch (CameraAccessException | IllegalStateException e) {
                        FastLogUtils.e(TAG ,e.getMessage());
                        return;
                    }
                    mCaptureSession = cameraCaptureSession;

                    // It is marked as recording only once the session is running, so a stop before
                    // this point returns early.
                    mIsRecordingVideo = true;

                    //启动录制
                    mMediaRecorder.start();
                    RecordingStatus.INSTANCE.addRecord(mMediaRecorder);

                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {
                    FastLogUtils.e("TAG,", "start camera record failed");
                }
            }, mBackgroundHandler);

        } catch (CameraAccessException | IOException e) {
            FastLogUtils.e(TAG ,e.toString());
        }
    }

    /**
     * Stops the recorder and sends the same result to both the start and stop callbacks. On
     * success the result holds tempVideoPath, tempThumbPath when one was made, and timeoutCallback
     * for timeout stops. In every case the recorder is reset, the state is cleared and a normal
     * preview session is rebuilt.
     */
    public void stopRecordingVideo(JSCallback stopRecordCb ,boolean isTimeout) {
        if (!mIsRecordingVideo) {
            FastLogUtils.d(TAG ,"Record state is not recording");
            return;
        }
        // Cleared before stop so that a reentrant call, such as the max-duration listener, returns
        // early.
        mIsRecordingVideo = false;

        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio or video data was
            // received, for example when stopped right after starting; the catch branch reports
            // that as a failure.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            FastLogUtils.e(TAG ,FAIL_INFO);
            RecordingStatus.INSTANCE.removeRecord(mMediaRecorder);
            mMediaRecorder.reset();
            if (mStartRecordCb != null) {
                mStartRecordCb.invoke(Result.builder().fail(FAIL_INFO));
            }
            if (stopRecordCb != null) {
                stopRecordCb.invoke(Result.builder().fail(FAIL_INFO));
            }
            videoPath = null;
            mStartRecordCb = null;
            createCameraPreviewSession();
            return;
        }
        RecordingStatus.INSTANCE.removeRecord(mMediaRecorder);
        mMediaRecorder.reset();
        FastLogUtils.d(TAG ,"Record video success, path:" + videoPath);
        JSONObject result = new JSONObject();
        result.put("tempVideoPath" ,getInternalPath(videoPath));

        String tempThumbPath = getTempThumbPath(videoPath);
        if (!TextUtils.isEmpty(tempThumbPath)) {
            result.put("tempThumbPath" ,tempThumbPath);
        }
        if (isTimeout) {
            result.put("timeoutCallback" ,true);
        }

        if (mStartRecordCb != null) {
            mStartRecordCb.invoke(Result.builder().success(result));
        }

        if (stopRecordCb != null) {
            stopRecordCb.invoke(Result.builder().success(result));
        }
        //  停止录制后重置videoPath
        videoPath = null;
        // 重置开始录制的回调
        mStartRecordCb = null;

        //录制完成的情况下显示预览画面
        createCameraPreviewSession();
    }

    /**
     * Stores the mode first so that a later session applies it, then updates the running session
     * by rebuilding the repeating request. Unlike setFlashMode, it does not check mFlashSupported.
     */
    public void switchFlashMode(String flashMode) throws CameraAccessException {

        this.mFlashMode = flashMode;

        if (mPreviewRequestBuilder == null || mCaptureSession == null) {

            return;
        }

        switch (mFlashMode) {
            case FLASH_AUTO:
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), mPreCaptureCallback, mBackgroundHandler);
                break;
            case FLASH_ON:
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), mPreCaptureCallback, mBackgroundHandler);
                break;
            case FLASH_OFF:
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                mPreviewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);//关闭闪光灯
                // 告知相机可以开始正常的预览
                mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), mPreCaptureCallback, mBackgroundHandler);
                break;
            case FLASH_ALWAYS_ON:
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                mPreviewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);//闪光灯常亮
                // 告知相机可以开始正常的预览
                mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), mPreCaptureCallback, mBackgroundHandler);
                break;
            default:
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
        }
    }

    /**
     * 捕获静态图片。
     */
    public void takePicture() {
        // The count is incremented before the state check, so taps during an ongoing wait, or
        // while closed, are served together at the next convergence.
        mPendingUserCaptures++;

        // 如果我们已经触发了预拍等待，以聚焦和曝光相机，然后停留。请注意，这意味着我们可能
        // 捕获稍旧的图像，但这通常不是问题。
        if (mState != STATE_PREVIEW) {
            return;
        }
        try {
            // 告知相机用户按下了拍照按钮，我们锁定了对焦。当我们
            // 从相机上接到关于联锁状态的回叫，我们将开始拍照。
            if (!mAFRun) {
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                        CameraMetadata.CONTROL_AF_TRIGGER_START);
            }

            // 如果可能，告诉相机锁定曝光
            if (!isLegacyLocked()) {
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                        CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            }
            // The state is set before the trigger request is sent, so that request's own results
            // are already checked for convergence. The timer starts now, and the flash mode is
            // reapplied because the builder may have been changed since.
            mState = STATE_WAITING_LOCK;

            //重置计时器，以便我们知道何时超时。
            startTimerLocked();

            // 在预览期间设置适当的闪光灯模式
            setFlashMode();

            // 通知相机一旦它报告焦点
            // 锁定和曝光处于可接受状态时，它使用当前的相机设置捕获照片。
            mCaptureSession.capture(mPreviewRequestBuilder.build(), mPreCaptureCallback,
                    mBackgroundHandler);
        } catch (CameraAccessException e) {
            FastLogUtils.e(TAG ,e.getMessage());
        }
    }
}
