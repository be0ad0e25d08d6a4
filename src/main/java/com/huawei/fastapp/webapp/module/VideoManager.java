/*
 * Exposes video features to JavaScript: choosing a video from the camera or the album, driving a
 * video component on a page (play, pause, seek, fullscreen, speed), and copying a video file into
 * the public camera folder. A choose request is kept in fields, passes an app-level "STORAGE_READ"
 * check and a system read-storage check, is parsed, and then opens a chooser dialog, the camera or
 * the album picker. Each permission request resumes the step that asked through
 * onRequestPermissionsResult or mConnectPerCallBack, and the picked or recorded video returns
 * through onActivityResult to the stored callback. Component calls resolve their target through
 * getVideoComponent, which keeps a one-entry weak cache.
 */
package com.huawei.fastapp.webapp.module;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.dialog.DialogUtil;
import com.huawei.fastapp.api.dialog.ListItemAdapter;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.IdynamicPerCallBack;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.MediaFileUtils;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.fastapp.webapp.Component;
import com.huawei.fastapp.webapp.SyncExecutor;
import com.huawei.fastapp.webapp.component.video.VideoComponent;
import com.huawei.fastapp.webapp.utils.MediaDataInfoUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.webapp.R;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.dom.flex.Attributes;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * As a destroyable module it gets destroy, which dismisses a chooser dialog that is still showing.
 */
public class VideoManager extends QASDKEngine.DestroyableModule {
    private static final String TAG = "VideoManager";

    /**
     * Keys read from the option objects passed in from JavaScript and written into returned
     * objects.
     */
    private static final String TAG_COMPRESSED = "compressed";
    /**
     * Request code for the system camera permission; its result is handled by the matching case in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_CAMERA_TAKE = 19;
    private static final String TAG_MAX_DURATION = "maxDuration";
    private static final String TAG_SOURCE_TYPE = "sourceType";
    private static final String TAG_ID = "id";
    private static final String TAG_SEEK = "seek";
    private static final String TAG_DIRECTION = "direction";
    private static final String TAG_NAME = "name";
    private static final String TAG_COMPONENT_ID = "componentId";
    private static final String TAG_PAGE = "pageId";
    private static final String TAG_FILEPATH = "filePath";
    private static final String TAG_SPEED = "speed";

    /**
     * Callback of the pending chooseVideo call; replaced on each call and cleared only after a
     * successful result.
     */
    private JSCallback mChooseCallBack = null;
    /**
     * Camera quality flag: doChooseVideo sets it to true, a Boolean "compressed" option may
     * override it, and startCameraVideo turns it into quality 0 or 1.
     */
    private boolean mIsCompress = false;
    /**
     * Overwritten by handleChooseVideo before any recording starts, so this starting value is not
     * what reaches the camera.
     */
    private int mMaxDuration = 3000;
    /**
     * Activity request codes for recording and album picking; onActivityResult treats both the
     * same way.
     */
    private static int CAMERA_PICK_REQUESTCODE = 17;
    private static int ALBUM_PICK_REQUESTCODE = 18;
    /**
     * Target of the last successful component lookup, keyed by cachePageId and cacheComponentId;
     * the weak reference lets the component be collected.
     */
    private WeakReference<VideoComponent> cacheComponent = null;
    private String cachePageId = null;
    private String cacheComponentId = null;

    /**
     * Chooser dialog while it is shown; cleared by its dismiss listener and dismissed by destroy.
     */
    private Dialog activityDialog = null;
    private JSONObject mChooseVideo = null;
    /**
     * A single object reused for validation failures; its "errMsg" key is overwritten before each
     * use.
     */
    private JSONObject errMsg = new JSONObject();
    /**
     * Name of the app-level permission last requested, so mConnectPerCallBack knows which flow to
     * resume.
     */
    private String mCurrHandlePermission;
    /**
     * Created on the first checkDynamicPermission call; requestDynamicPermission does nothing
     * until it exists.
     */
    private DynamicPermission mDynamicPermission;

    /**
     * Config and callback of a save request waiting for write permission; both are cleared once
     * code 41 is answered.
     */
    private JSONObject mSaveVideoToAlbum = null;
    private JSCallback mSaveVideoToAlbumCallback = null;
    /**
     * True from chooseVideo until any other JavaScript method of this module runs; a granted
     * "STORAGE_READ" resumes choosing only while it is true.
     */
    private boolean isChooseVideo = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FastLogUtils.e(TAG, "onRequestPermissionsResult:" + ",requestCode = " + requestCode);
        // Three request codes lead back into the flows that asked; any other code is ignored. Only
        // the first grant entry is checked because each request asks for a single permission.
        switch (requestCode) {
            // Code 13 comes from requestReadStoragePermission. A grant goes straight to
            // handleChooseVideo, skipping doChooseVideo, so mIsCompress is not set to true on this
            // path.
            case 13:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    handleChooseVideo();
                } else {
                    handlerCallBackFail("No permission");
                }
                break;
            // Code 41 comes from requestWriteExternalStoragePermission and resumes the stored save
            // request.
            case 41:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveVideoToAlbumAction(mSaveVideoToAlbum, mSaveVideoToAlbumCallback);
                } else {
                    if (mSaveVideoToAlbumCallback != null) {
                        mSaveVideoToAlbumCallback.invoke(Result.builder().fail("No write storage permission."));
                    }
                }
                // Cleared whether granted or not, so a later save does not reuse an old config or
                // callback.
                mSaveVideoToAlbum = null;
                mSaveVideoToAlbumCallback = null;
                break;
            // Code 19 comes from requestPermission after the app-level camera permission was
            // already given.
            case REQUEST_CODE_CAMERA_TAKE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCameraVideo(mIsCompress, mMaxDuration);
                } else {
                    handlerCallBackFail("No permission");
                }
                // Only this case also reports the result to the shared system permission helper.
                SystemDynamicPermission.onRequestPermissionsResult(mWXSDKInstance, permissions, grantResults);
                break;
            default:
                break;
        }
    }

    /**
     * Asks the hosting activity for read storage with code 13; the answer comes back through
     * onRequestPermissionsResult.
     */
    private void requestReadStoragePermission() {
        ActivityCompat.requestPermissions(CommonUtils.checkedCast(mWXSDKInstance.getContext(), Activity.class, false),
                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 13);
    }

    private boolean checkReadStoragePermission() {
        return ContextCompat.checkSelfPermission(mWXSDKInstance.getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With null data, a result for a choose request fails the pending choose callback.
        SafeIntent safeData = data != null ? new SafeIntent(data) : null;
        // The parent gets the wrapped intent, or null when no data came back.
        super.onActivityResult(requestCode, resultCode, safeData);
        if (safeData == null) {
            android.util.Log.d(TAG, "onActivityResult data is null: " + requestCode + "|" + resultCode);
            if (requestCode == CAMERA_PICK_REQUESTCODE || requestCode == ALBUM_PICK_REQUESTCODE) {
                handlerCallBackFail(resultCode == Activity.RESULT_CANCELED ? "User cancel" : "get MediaDataInfo failed");
            }
            return;
        }
        Uri mVideoUri = safeData.getData();
        // Results for other request codes are only passed to the parent.
        if (requestCode == CAMERA_PICK_REQUESTCODE || requestCode == ALBUM_PICK_REQUESTCODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Reads path, duration, size and dimensions of the returned content; without that
                // metadata the choose call fails.
                MediaDataInfoUtils.MediaDataInfo mediaData =
                        MediaDataInfoUtils.getMediaDataInfo(mWXSDKInstance.getContext(), mVideoUri);
                if (mediaData != null) {
                    handlerCallBackSuccess(mediaData);
                } else {
                    handlerCallBackFail("get MediaDataInfo failed");
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                handlerCallBackFail("User cancel");
            } else {
                handlerCallBackFail("Unknown resultCode");
            }
        }
    }

    /**
     * Reports a failure to the pending choose callback and drops the stored options; the callback
     * field itself stays set.
     */
    private void handlerCallBackFail(String errMsg) {
        if (mChooseCallBack != null) {
            mChooseCallBack.invoke(Result.builder().fail(errMsg));
            mChooseVideo = null;
        }
        mChooseVideo = null;
    }

    /**
     * Sends the chosen video's details to the pending choose callback, then clears callback and
     * options so a repeated result cannot reach them. mChooseCallBack is set by chooseVideo before
     * any path leads here.
     */
    private void handlerCallBackSuccess(MediaDataInfoUtils.MediaDataInfo data) {
        JSONObject result = new JSONObject();
        // The file path is converted for the app context, so the caller receives tempFilePath in
        // that form instead of a raw device path.
        result.put("tempFilePath", getInternalPath(data.path));
        result.put("duration", data.duration);
        result.put("size", data.size);
        result.put("height", data.height);
        result.put("width", data.width);
        mChooseCallBack.invoke(Result.builder().success(result));
        mChooseCallBack = null;
        mChooseVideo = null;
    }

    /**
     * Only a FastSDKInstance can convert the path; on any other instance the result is the empty
     * initial value.
     */
    private String getInternalPath(String path) {
        String res = "";
        if (mWXSDKInstance instanceof FastSDKInstance) {
            res = FileUtil.transformToUri(((FastSDKInstance) mWXSDKInstance).getAppContext(), path);
        }
        return res;
    }

    /**
     * @description choose video
     * @param chooseVideo config info
     * @param callback config callback
     */
    @JSMethod
    public void chooseVideo(JSONObject chooseVideo, JSCallback callback) {
        // The request is stored in fields because the permission and activity-result steps that
        // follow run later through callbacks.
        isChooseVideo = true;
        mChooseVideo = chooseVideo;
        mChooseCallBack = callback;
        // The first of two gates: the app-level "STORAGE_READ" permission here, then the system
        // read permission in doChooseVideo.
        if (!checkDynamicPermission("STORAGE_READ")) {
            requestDynamicPermission("STORAGE_READ");
        } else {
            doChooseVideo();
        }
    }

    /**
     * With read permission present, compression defaults to true before the options are parsed;
     * without it, code 13 resumes the flow.
     */
    private void doChooseVideo() {
        if (checkReadStoragePermission()) {
            mIsCompress = true;
            handleChooseVideo();
        } else {
            requestReadStoragePermission();
        }
    }

    /**
     * Validates the stored options, sets duration and compression, then picks a source from
     * sourceType. A failure ends the call through the stored callback.
     */
    private void handleChooseVideo() {
        JSONArray sourceTypeJSON = null;
        if (mChooseVideo != null) {
            // A maxDuration that is present but not a number, such as the string "30", fails at
            // once.
            if (mChooseVideo.containsKey(TAG_MAX_DURATION)
                    && !(mChooseVideo.get(TAG_MAX_DURATION) instanceof Number)) {
                errMsg.put("errMsg", "chooseVideo: fail, param maxDuration should be positive Number");
                mChooseCallBack.invoke(Result.builder().fail(errMsg));
                return;
            }
            // When the key is missing, getInteger yields null and 60 is passed as the fallback.
            mMaxDuration = Attributes.getInt(mWXSDKInstance, mChooseVideo.getInteger(TAG_MAX_DURATION), 60);
            // Zero or a negative value such as -5 fails with the same message as a non-number.
            if (mMaxDuration <= 0) {
                errMsg.put("errMsg", "chooseVideo: fail, param maxDuration should be positive Number");
                mChooseCallBack.invoke(Result.builder().fail(errMsg));
                return;
            }
            // Only a real Boolean is applied; a string like "true" leaves mIsCompress as it was.
            if (mChooseVideo.containsKey(TAG_COMPRESSED) && mChooseVideo.get(TAG_COMPRESSED) instanceof Boolean) {
                mIsCompress = Attributes.getBoolean(mChooseVideo.getBoolean(TAG_COMPRESSED), mIsCompress);
            }
            // A sourceType that is not an array is ignored, which leads to the dialog below.
            if (mChooseVideo.get(TAG_SOURCE_TYPE) instanceof JSONArray) {
                try {
                    sourceTypeJSON = mChooseVideo.getJSONArray(TAG_SOURCE_TYPE);
                } catch (JSONException e) {
                    FastLogUtils.w(TAG, "input parameter sourceType is illegal", e);
                }
            }
        }
        int size = sourceTypeJSON == null ? 0 : sourceTypeJSON.size();
        boolean hasCamera = false;
        boolean hasAlbum = false;
        // Entries that are not strings, or are strings other than "camera" and "album", are
        // skipped.
        for (int index = 0; index < size; index++) {
            Object sourceObj = sourceTypeJSON.get(index);
            if (sourceObj instanceof String) {
                if (sourceObj.equals("camera")) {
                    hasCamera = true;
                }
                if (sourceObj.equals("album")) {
                    hasAlbum = true;
                }
            }
        }
        // Both or neither source leads to the dialog: ["camera","album"] or [] shows it,
        // ["camera"] goes to the camera and ["album"] to the picker.
        if ((hasCamera && hasAlbum) || (!hasCamera && !hasAlbum)) {
            showChooseDialog(mWXSDKInstance.getContext());
        } else {
            if (hasCamera) {
                // Recording needs the app-level "CAMERA" permission first; a grant comes back
                // through mConnectPerCallBack.
                if (checkDynamicPermission("CAMERA")) {
                    handleStartCameraAction();
                } else {
                    requestDynamicPermission("CAMERA");
                }
            } else {
                // The album path starts the picker with no further permission check.
                startAlbumPicker();
            }
        }
    }

    /**
     * The list order matters: item 0 is recording and item 1 is selecting, which chooseCallback
     * relies on.
     */
    private void showChooseDialog(final Context context) {
        List<String> list = new ArrayList<>();
        Resources res = mWXSDKInstance.getContext().getResources();
        list.add(res.getString(R.string.web_record_video));
        list.add(res.getString(R.string.web_select_video));

        // Item text is black by default and white when night mode is on.
        String textColor = "#ff000000";
        if (CommonUtils.isNightModeEnabled(mWXSDKInstance.getContext())) {
            textColor = "#ffffffff";
        }
        AlertDialog.Builder builder = DialogUtil.get(context);
        builder.setAdapter(new ListItemAdapter(mWXSDKInstance, list, textColor), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chooseCallback(which);
            }
        });

        // Cancelling the dialog without a choice fails the pending choose call.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                FastLogUtils.d(TAG, "builder.setOnCancelListener");
                handlerCallBackFail("Not select option");
            }
        });
        AlertDialog func = builder.create();
        func.setCancelable(false);
        // A touch outside cancels the dialog, which runs the cancel listener above.
        func.setCanceledOnTouchOutside(true);
        // If show throws, the choose call fails at once, but the dialog is still stored below.
        try {
            func.show();
        } catch (Exception e) {
            FastLogUtils.d(TAG, "create dialog failed" + e.toString());
            handlerCallBackFail("Not select option");
        }
        // Kept so destroy can dismiss it; the dismiss listener clears it again.
        activityDialog = func;
        func.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activityDialog = null;
            }
        });
    }

    /**
     * Index 0 starts the camera permission chain; every other index opens the album picker.
     */
    private void chooseCallback(int which) {
        if (which == 0) {
            if (checkDynamicPermission("CAMERA")) {
                handleStartCameraAction();
            } else {
                requestDynamicPermission("CAMERA");
            }
        } else {
            startAlbumPicker();
        }
    }

    /**
     * The second camera gate, the system CAMERA permission; when missing, requestPermission
     * resumes here through code 19.
     */
    private void handleStartCameraAction() {
        if (checkPermission()) {
            startCameraVideo(mIsCompress, mMaxDuration);
        } else {
            requestPermission();
        }
    }

    /**
     * Opens a picker over external video media; its result comes back with ALBUM_PICK_REQUESTCODE.
     */
    private void startAlbumPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        try {
            CommonUtils.checkedCast(mWXSDKInstance.getContext(), Activity.class, false)
                    .startActivityForResult(intent, ALBUM_PICK_REQUESTCODE);
        } catch (ActivityNotFoundException e) {
            // On ActivityNotFoundException the failure is logged and the pending choose call fails.
            FastLogUtils.e(TAG, "picker video error: ActivityNotFoundException.msg: " + e.getMessage());
            handlerCallBackFail("No activity to pick video");
        }
    }

    /**
     * Create Video Context
     *
     * @param createVideoContext config obj
     * @return JSONObject videoContext
     */
    @JSMethod(uiThread = false)
    public JSONObject createVideoContext(JSONObject createVideoContext) {
        // Clearing the flag stops a later "STORAGE_READ" grant from resuming a choose flow.
        isChooseVideo = false;
        if (createVideoContext == null) {
            return null;
        }
        // pageId is optional and passed to the lookup as null when absent, while id is required.
        final String pageId =
                createVideoContext.containsKey(TAG_PAGE) ? createVideoContext.getString(TAG_PAGE) : null;
        if (!createVideoContext.containsKey(TAG_ID)) {
            FastLogUtils.e(TAG, "CreateVideoContext must contains video component id");
            return null;
        }
        // componentId and name default to empty strings so the filter always holds all three keys.
        final String componentId =
                createVideoContext.containsKey(TAG_COMPONENT_ID) ? createVideoContext.getString(TAG_COMPONENT_ID)
                        : "";
        final String name = createVideoContext.containsKey(TAG_NAME) ? createVideoContext.getString(TAG_NAME) : "";
        final String id = createVideoContext.getString(TAG_ID);
        // The lookup runs in onRun on the main thread, and its return value is read below.
        SyncExecutor executor = new SyncExecutor(null) {
            @Override
            public Object onRun(Object param) {
                Map<String, String> filter = new HashMap<>();
                filter.put(TAG_ID, id);
                filter.put(TAG_COMPONENT_ID, componentId);
                filter.put(TAG_NAME, name);
                AppInstance appInstance = AppInstance.getInstance();
                Component component = appInstance.findComponent(pageId, filter);
                if (component == null) {
                    FastLogUtils.e(TAG, "find video context failed(-1)");
                    return null;
                } else {
                    if (component instanceof VideoComponent) {
                        // Returns the component's internal id rather than the id that was passed
                        // in.
                        return ((VideoComponent) component).getInternalId();
                    } else {
                        FastLogUtils.e(TAG, "find video context failed(-2)");
                        return null;
                    }
                }
            }
        };
        // A null or non-String result means no video component matched.
        String value = CommonUtils.checkedCast(executor.runMainThreadWait(), String.class, true);
        if (value == null) {
            return null;
        }
        // The answer holds the page id and the component's internal id under componentId.
        JSONObject result = new JSONObject();
        result.put(TAG_PAGE, pageId);
        result.put(TAG_COMPONENT_ID, value);
        FastLogUtils.d(TAG, "Find video component id:" + pageId + "|" + value);
        return result;
    }

    /**
     * play
     *
     * @param options config obj
     */
    @JSMethod
    public void play(JSONObject options) {
        // Every component call clears isChooseVideo, so a late "STORAGE_READ" grant is reported as
        // a failure instead of resuming a choose flow.
        isChooseVideo = false;
        VideoComponent component = getVideoComponent(options);
        if (component == null) {
            FastLogUtils.e(TAG, "Cannot find video component");
            return;
        }
        component.start();
    }

    /**
     * stop
     *
     * @param options config obj
     */
    @JSMethod
    public void stop(JSONObject options) {
        isChooseVideo = false;
        VideoComponent component = getVideoComponent(options);
        if (component == null) {
            FastLogUtils.e(TAG, "Cannot find video component");
            return;
        }
        component.stop();
    }

    /**
     * pause
     *
     * @param options config obj
     */
    @JSMethod
    public void pause(JSONObject options) {
        isChooseVideo = false;
        VideoComponent component = getVideoComponent(options);
        if (component == null) {
            FastLogUtils.e(TAG, "Cannot find video component");
            return;
        }
        component.pause();
    }

    /**
     * seek
     *
     * @param options config obj
     */
    @JSMethod
    public void seek(JSONObject options) {
        isChooseVideo = false;
        VideoComponent component = getVideoComponent(options);
        if (component == null) {
            FastLogUtils.e(TAG, "Cannot find video component");
            return;
        }
        // A missing seek key seeks to 0; {seek: 12} calls setCurrentTime(12).
        component.setCurrentTime(options.containsKey(TAG_SEEK) ? options.getInteger(TAG_SEEK) : 0);
    }

    /**
     * requestFullScreen
     *
     * @param options config obj
     */
    @JSMethod
    public void requestFullScreen(JSONObject options) {
        isChooseVideo = false;
        VideoComponent component = getVideoComponent(options);
        if (component == null) {
            FastLogUtils.e(TAG, "Cannot find video component");
            return;
        }
        // A missing direction passes 0.
        component.requestFullscreen(
                options.containsKey(TAG_DIRECTION) ? options.getInteger(TAG_DIRECTION) : 0);
    }

    /**
     * exitFullScreen
     *
     * @param options config obj
     */
    @JSMethod
    public void exitFullScreen(JSONObject options) {
        isChooseVideo = false;
        VideoComponent component = getVideoComponent(options);
        if (component == null) {
            FastLogUtils.e(TAG, "Cannot find video component");
            return;
        }
        component.exitFullscreen();
    }

    /**
     * playbackRate
     *
     * @param options config obj
     */
    @JSMethod
    public void playbackRate(JSONObject options) {
        isChooseVideo = false;
        VideoComponent component = getVideoComponent(options);
        if (component == null) {
            FastLogUtils.e(TAG, "Cannot find video component");
            return;
        }
        // A missing speed passes 0.
        component.setSpeed(options.containsKey(TAG_SPEED) ? options.getFloat(TAG_SPEED) : 0);
    }

    /**
     * Save the video to the album
     *
     * @param config config obj
     * @param callback JSCallback
     */
    @JSMethod(uiThread = false)
    public void saveVideoToPhotosAlbum(JSONObject config, JSCallback callback) {
        isChooseVideo = false;
        // A null config or one without filePath fails; the callback is used here without a null
        // check.
        if ((config == null) || !config.containsKey(TAG_FILEPATH)) {
            errMsg.put("errMsg", "saveVideoToPhotosAlbum fail, filePath invalid");
            callback.invoke(Result.builder().fail(errMsg));
            return;
        }
        // Without write permission, the request is stored and code 41 resumes it through
        // onRequestPermissionsResult.
        if (!checkWriteExternalStoragePermission()) {
            mSaveVideoToAlbum = config;
            mSaveVideoToAlbumCallback = callback;
            requestWriteExternalStoragePermission();
            return;
        }
        saveVideoToAlbumAction(config, callback);
    }

    /**
     * Resolves the path, checks that the file exists and is a video, copies it into DCIM/Camera
     * and asks the media scanner to index it. Each outcome goes to the callback when one is given.
     */
    public void saveVideoToAlbumAction(JSONObject config, JSCallback callback) {
        String videoPath = config.getString(TAG_FILEPATH);
        // A path that cannot be resolved is reported as a missing file.
        String videoInName = FileUtil.transformToPath(mWXSDKInstance, videoPath);
        if (videoInName != null) {
            File videoInFile = new File(videoInName);
            if (!videoInFile.exists()) {
                if (callback != null) {
                    callback.invoke(Result.builder().fail("File not exist."));
                }
                return;
            }

            // The type is taken from the file info; a file without info or with a non-video type
            // is refused.
            MediaFileUtils.MediaFileInfo mediaFileType = MediaFileUtils.getFileInfo(videoInName);
            if (mediaFileType == null || !MediaFileUtils.isVideoFileType(mediaFileType.fileType)) {
                if (callback != null) {
                    callback.invoke(Result.builder().fail("Not video type."));
                }
                return;
            }

            String dcimPath =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
            // The file keeps its name: input ".../clip.mp4" becomes "<DCIM>/Camera/clip.mp4".
            String videoOutName = dcimPath + "/Camera/" + videoInFile.getName();
            try {
                FileUtil.copyFile(videoInName, videoOutName);
                // The scan broadcast runs only after a successful copy, so only a copied file is
                // announced to the gallery.
                mWXSDKInstance.getContext()
                        .sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + videoOutName)));
                if (callback != null) {
                    callback.invoke(Result.builder().success());
                }
            } catch (IOException e) {
                FastLogUtils.e(TAG, "copy exception : " + e.toString());
                FastLogUtils.print2Ide(Log.ERROR, "copy exception.");
                if (callback != null) {
                    // A copy failure is reported with code 300.
                    callback.invoke(Result.builder().fail("saveVideoToPhotosAlbum------copy exception", 300));
                }
            }
        } else {
            if (callback != null) {
                callback.invoke(Result.builder().fail("File not exist."));
            }
        }
    }

    /**
     * The system CAMERA check goes through the shared helper, matching requestPermission below.
     */
    private boolean checkPermission() {
        return SystemDynamicPermission.checkSelfPermission(mWXSDKInstance.getContext(),
                Manifest.permission.CAMERA);
    }

    /**
     * Requests CAMERA with code 19 and sends the answer into onRequestPermissionsResult, which
     * starts recording on a grant.
     */
    private void requestPermission() {
        FastLogUtils.d(TAG, "Request system dynamic permission of camera");
        SystemDynamicPermission.requestPermissions(mWXSDKInstance,
                new String[] {Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA_TAKE,
                new SystemDynamicPermission.PermissionCallback() {
                    @Override
                    public void onPermissionCallback(int requestCode, String[] permissions, int[] grantResults) {
                        FastLogUtils.d(TAG, "onPermissionCallback:requestCode = " + requestCode);
                        VideoManager.this.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                });
    }

    /**
     * The package name comes only from a FastSDKInstance and is otherwise null. The helper is
     * created here on first use, which lets requestDynamicPermission act later.
     */
    private boolean checkDynamicPermission(String permission) {
        String pkgName;
        if (mWXSDKInstance instanceof FastSDKInstance) {
            pkgName = ((FastSDKInstance) mWXSDKInstance).getPackageInfo().getPackageName();
        } else {
            pkgName = null;
        }
        if (mDynamicPermission == null) {
            mDynamicPermission = new DynamicPermission(mWXSDKInstance.getContext());
        }
        return mDynamicPermission.checkDynamicPermission(pkgName, permission);
    }

    private boolean checkWriteExternalStoragePermission() {
        return SystemDynamicPermission.checkSelfPermission(mWXSDKInstance.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Uses code 41, so the answer reaches the save-to-album case of onRequestPermissionsResult.
     */
    private void requestWriteExternalStoragePermission() {
        SystemDynamicPermission.requestPermissions(mWXSDKInstance,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 41,
                new SystemDynamicPermission.PermissionCallback() {
                    @Override
                    public void onPermissionCallback(int requestCode, String[] permissions,
                            int[] grantResults) {
                        VideoManager.this.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                });
    }

    /**
     * Records which permission is asked for so mConnectPerCallBack can pick the right
     * continuation.
     */
    private void requestDynamicPermission(String permission) {
        if (mDynamicPermission != null) {
            mCurrHandlePermission = permission;
            mDynamicPermission.requestDynamicPermission(mWXSDKInstance, mConnectPerCallBack, permission);
        }
    }

    /**
     * A granted "CAMERA" continues to the system camera check. A granted "STORAGE_READ" resumes
     * choosing only while isChooseVideo is true. A denial, or a grant after another call cleared
     * the flag, fails the choose call.
     */
    private IdynamicPerCallBack mConnectPerCallBack = new IdynamicPerCallBack() {

        @Override
        public void onRequestDynamicPermissionResult(boolean isSuccess) {
            FastLogUtils.d(TAG, "mConnectPerCallBack--onRequestDynamicPermissionResult(),isAgree=" + isSuccess);
            if (isSuccess && "CAMERA".equals(mCurrHandlePermission)) {
                handleStartCameraAction();
            } else if (isSuccess && isChooseVideo && "STORAGE_READ".equals(mCurrHandlePermission)) {
                doChooseVideo();
            } else {
                handlerCallBackFail("No permission");
            }
        }
    };

    /**
     * Quality extra is 0 when compressed and 1 otherwise. MediaStore reads EXTRA_DURATION_LIMIT in
     * seconds.
     */
    private void startCameraVideo(boolean compressed, int maxDuration) {
        final Intent recordIntent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
        int captureQuality = compressed ? 0 : 1;
        recordIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, captureQuality);
        recordIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxDuration);
        // The flags let the recorder read and write the URIs involved.
        recordIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        recordIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        FastLogUtils.d("begin to start camera take. isCompress:" + compressed + "| duration:" + mMaxDuration);
        try {
            CommonUtils.checkedCast(mWXSDKInstance.getContext(), Activity.class, false)
                    .startActivityForResult(recordIntent, CAMERA_PICK_REQUESTCODE);
        } catch (ActivityNotFoundException e) {
            FastLogUtils.e(TAG, "Take video error: ActivityNotFoundException.msg: " + e.getMessage());
            handlerCallBackFail("No activity to take video");
        } catch (SecurityException e) {
            FastLogUtils.e(TAG, "startActivity failed, have no read or write uri permission");
            handlerCallBackFail("Start camera failed");
        }
    }

    /**
     * Needs non-empty pageId and id. A hit in the one-entry cache is returned directly; otherwise
     * the page is searched, the type is checked and the cache is replaced.
     */
    private VideoComponent getVideoComponent(JSONObject options) {
        if (options == null) {
            return null;
        }
        final String pageId = options.getString(TAG_PAGE);
        final String id = options.getString(TAG_ID);
        if (TextUtils.isEmpty(pageId) || TextUtils.isEmpty(id)) {
            return null;
        }
        // A hit needs both keys to match and the referent to still be alive; a collected component
        // leads to a fresh lookup.
        if (pageId.equals(cachePageId) && id.equals(cacheComponentId)) {
            if (cacheComponent != null) {
                VideoComponent component = cacheComponent.get();
                if (component != null) {
                    return component;
                }
            }
        }
        Component component = AppInstance.getInstance().findComponent(pageId, id);
        if (component == null) {
            FastLogUtils.e(TAG, "Find camera component failed");
            return null;
        }
        if (!(component instanceof VideoComponent)) {
            FastLogUtils.e(TAG, "Find camera component failed, type not match");
            return null;
        }
        FastLogUtils.d(TAG, "Find component,id:" + id);
        cachePageId = pageId;
        cacheComponentId = id;
        // Overwrites the previous entry, so only the last target resolved is cached.
        cacheComponent = new WeakReference<>((VideoComponent) component);
        return cacheComponent.get();
    }

    /**
     * Only the chooser dialog is dismissed; pending callbacks and stored requests are left as they
     * are.
     */
    @Override
    public void destroy() {
        if (null != activityDialog && activityDialog.isShowing()) {
            FastLogUtils.w("Dismiss the active dialog");
            activityDialog.dismiss();
        }
    }
}
