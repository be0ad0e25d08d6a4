/*
 * Exposes media operations to JavaScript callers: picking one or several images, videos or files,
 * taking photos and videos, previewing images, saving a file into the public photo or movie
 * folders, and reading or setting the default ringtone, notification or alarm sound. Most entry
 * points store their callback in mCallback and an operation code in mCurrHandle, check an
 * app-level permission through DynamicPermission, and then call handleRequest. handleRequest
 * checks the matching Android runtime permission before it starts a system activity or a
 * multi-pick album flow. Single-item activity results come back through onActivityResult, which
 * routes on the request code to a handler that builds a JSON payload and invokes the stored
 * callback. Setting a ringtone has its own chain: a write-settings check, a storage permission, a
 * confirmation dialog, then a background copy and a MediaStore insert.
 */
package com.huawei.fastapp.api.module.media;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.soloader.SoLoader;
import com.huawei.fastapp.album.Action;
import com.huawei.fastapp.album.AlbumFile;
import com.huawei.fastapp.api.dialog.DialogHelper;
import com.huawei.fastapp.api.module.media.imgviewer.ImgViewerActivity;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.DynamicPermissionCallback;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.core.AppContext;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.ColorUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.MediaFileUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.quickmodule.hms.agent.common.ProcessManagerAgent;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.huawei.fastapp.api.utils.FileUtil;
import com.tortetia.litegames.LiteEventBus;
import com.tortetia.litegames.StringResIds7;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements DynamicPermissionCallback so that DynamicPermission can report the app-level grant
 * through onRequestDynamicPermissionResult. Results for system runtime permissions arrive through
 * onRequestPermissionsResult. Both paths end in handleRequest, which reads the shared mCurrHandle
 * to know which operation to resume, so only one pending pick, take or save operation is tracked
 * at a time.
 */
public class MediaModule extends QAModule implements DynamicPermissionCallback {
    private static final String TAG = "MediaModule";

    /**
     * These codes go to startActivityForResult and are matched again in onActivityResult. They are
     * also stored in mCurrHandle as operation identifiers. The multi-pick codes 24, 25 and 26 and
     * SAVE_TO_PHOTO_ALBUM only identify operations, because those flows report through
     * MultiPickUtils actions or a direct copy rather than an activity result.
     */
    private static final int TAKE_IMAGE_CODE = 5;
    private static final int PICK_IMAGE_CODE = 4; // 从图库选择的请求码
    private static final int TAKE_VIDEO_CODE = 7;
    private static final int PICK_VIDEO_CODE = 6; // 从视频库选择的请求码
    private static final int PICK_IMAGES_CODE = 24;//从图库选择多张的请求码
    private static final int PICK_VIDEOS_CODE = 25;//从视频库选择多个的请求码
    private static final int PICK_FILES_CODE = 26;//从文件管理选择多个的请求码
    private static final int PICK_FILE_CODE = 11; //从文件管理选择单个的请求码
    private static final int SAVE_TO_PHOTO_ALBUM = 30;
    /**
     * Default recording limit used when takeVideo gets no maxDuration. It is passed as
     * MediaStore.EXTRA_DURATION_LIMIT, which the platform reads in seconds.
     */
    private static final int DEFAULT_MAX_DURATION = 60;
    /**
     * Fallback ringtone type used by getType when RingtoneManager exposes no readable integer
     * field named TYPE_RINGTONE2.
     */
    private static final int DEFAULT_TYPE_RINGTONE2 = 8;
    /**
     * Limits enforced by checkFolderName on a caller-supplied album sub-folder: at most 50
     * sub-directories in any existing level of the requested path, and fewer than 10 separators in
     * the normalised name.
     */
    private static final int MAX_ALLOWED_DIRECTORIES_PER_LEVEL = 50;
    private static final int MAX_ALLOWED_DIRECTORY_LEVEL = 10;
    /**
     * Resolved once during static initialisation. DEFAULT_TYPE_RINGTONE2 is a compile-time
     * constant, so its value is already available when getType runs. setRingForRingtoneManager
     * writes this type alongside TYPE_RINGTONE.
     */
    private static final int TYPE_RINGTONE2 = getType();
    /**
     * Event id on LiteEventBus that carries the grant result for permission request code 18. Code
     * 18 only publishes this event; it does not resume handleRequest.
     */
    private static final String ASYNC_EVENT_ID_STORAGE_PERMISSION =
            "com.huawei.fastapp.api.module.MediaModule.saveToPhotosAlbum.RequestPermission";
    /**
     * Optional integer key in the takeVideo parameters, read by getVideoDuration.
     */
    private static final String PROPERTY_MAX_DURATION = "maxDuration";
    /**
     * Keys of the JSON payloads sent to JavaScript. FILES holds an array of objects with name,
     * size and uri, and URIS holds a plain array of temporary URIs for the same paths.
     */
    private static final String FILES = "files";
    private static final String URIS = "uris";
    private static final String NAME = "name";
    private static final String SIZE = "size";
    private static final String URI = "uri";
    /**
     * Sub-folder names under <external files dir>/fastappEngine/<package name>/. Captured photos
     * and videos are written there, and per-type copies of ringtone, notification and alarm sounds
     * are kept there too.
     */
    private static final String FILE_NAME_VIDEO = "Video";
    private static final String FILE_NAME_IMG = "Img";
    private static final String FILE_NAME_MUSIC = "Music";
    private static final String FILE_NAME_NOTIFICATION = "Notification";
    private static final String FILE_NAME_ALARM = "Alarm";
    private static final String FILE_NAME_RINGTONE = "Ringtone";

    /**
     * Callback of the most recent pick, take or save request. Each new call overwrites it, so a
     * result that arrives after a newer call is delivered to the newer callback.
     */
    private JSCallback mCallback;
    /**
     * Kept separately from mCallback so that setRingtone's write-settings, permission and dialog
     * round trips can reach the original parameters and callback later, in setRingDialog and in
     * the permission handler for code 31.
     */
    private JSCallback mRingtoneJsCallBack;
    private Object mRingtoneObject;
    /**
     * Output paths of the capture in progress. They are set just before the camera intent is
     * launched and cleared by takeImage or takeVideo whatever the result code.
     */
    private String mCurrImgPath = "";
    private String mCurrVideoPath = "";
    /**
     * Operation code that handleRequest switches on. It is set by each JS entry point and read
     * again when a permission grant resumes the request.
     */
    private int mCurrHandle = 0;

    // 视频录制时长
    private int maxVideoDuration = DEFAULT_MAX_DURATION;

    /**
     * Local path resolved by checkParam. handleRequest reads it for SAVE_TO_PHOTO_ALBUM, possibly
     * only after a permission round trip, so it must be set before the permission check.
     */
    private String mImgOrVideoFilePath = "";
    /**
     * Taken from the "folderName" parameter and overwritten only when a non-empty value arrives,
     * so a folder given once also applies to later saves that omit it. It is cleared only when
     * creating the folder fails.
     */
    private String mImgOrVideoFolderName = "";
    /**
     * Holds the result of the most recent checkFolderName call made by saveImgToAlbum or
     * saveVideoToAlbum.
     */
    boolean isMatchRegex = false;
    /**
     * Built lazily by setRingDialog and reused on later calls. onActivityDestroy dismisses it and
     * sets it to null.
     */
    private AlertDialog mRingtoneDialog;
    /**
     * Created lazily by checkDynamicPermission. requestDynamicPermission does nothing while it is
     * null, so the check must run before the request.
     */
    private DynamicPermission mDynamicPermission;

    /**
     * Central null guard for callbacks. Several paths, such as saves and ringtone setting, can run
     * with a null callback.
     */
    private static void callbackJs(JSCallback callback, Result.Payload payload) {
        if (null != callback) {
            callback.invoke(payload);
        }
    }

    private String changeRealPath(AppContext appContext, String path) {
        if (path == null) {
            return null;
        }
        String lowerPath = path.toLowerCase(Locale.US);
        if (!lowerPath.startsWith("http://") && !lowerPath.startsWith("https://")) {
            path = FileUtil.transformToPath(mQASDKInstance, path);
        }
        if (path != null && path.startsWith("/")) {
            return "file://" + path;
        }
        return path;
    }

    /**
     * Maps an operation code to the app-level permission name checked for this app's package:
     * CAMERA for taking photos and videos, WRITE_EXTERNAL_STORAGE for saving, and STORAGE_READ for
     * every pick. Any other code counts as not granted. The package name stays null when the
     * instance is not a FastSDKInstance.
     */
    private boolean checkDynamicPermission(int handle) {
        boolean isDynamicPermission = false;
        String fastAppName = null;
        if (mQASDKInstance instanceof FastSDKInstance) {
            fastAppName = (((FastSDKInstance) (mQASDKInstance)).getPackageInfo().getPackageName());
        }
        if (mDynamicPermission == null) {
            mDynamicPermission = new DynamicPermission(mQASDKInstance.getContext());
        }
        switch (handle) {
            case PICK_IMAGE_CODE:
                isDynamicPermission = mDynamicPermission.checkDynamicPermission(fastAppName, "STORAGE_READ");
                break;
            case TAKE_IMAGE_CODE:
                isDynamicPermission = mDynamicPermission.checkDynamicPermission(fastAppName, "CAMERA");
                break;
            case TAKE_VIDEO_CODE:
                isDynamicPermission = mDynamicPermission.checkDynamicPermission(fastAppName, "CAMERA");
                break;
            case SAVE_TO_PHOTO_ALBUM:
                isDynamicPermission = mDynamicPermission.checkDynamicPermission(fastAppName, "WRITE_EXTERNAL_STORAGE");
                break;
            case PICK_VIDEO_CODE:
            case PICK_FILE_CODE:
            case PICK_IMAGES_CODE:
            case PICK_VIDEOS_CODE:
            case PICK_FILES_CODE:
                isDynamicPermission = mDynamicPermission.checkDynamicPermission(fastAppName, "STORAGE_READ");
                break;
            default:
                isDynamicPermission = false;
                FastLogUtils.d("no permission type");
                break;
        }
        return isDynamicPermission;
    }

    /**
     * Uses the same code-to-permission mapping as checkDynamicPermission and asks without an
     * explanatory tip. The outcome arrives at onRequestDynamicPermissionResult because this module
     * is passed as the callback. Unknown codes return without a request, so no callback fires for
     * them.
     */
    private void requestDynamicPermission(int handle) {
        if (mDynamicPermission != null) {
            String permStr = "";
            switch (handle) {
                case PICK_IMAGE_CODE:
                    permStr = "STORAGE_READ";
                    break;
                case TAKE_IMAGE_CODE:
                    permStr = "CAMERA";
                    break;
                case TAKE_VIDEO_CODE:
                    permStr = "CAMERA";
                    break;
                case SAVE_TO_PHOTO_ALBUM:
                    permStr = "WRITE_EXTERNAL_STORAGE";
                    break;
                case PICK_VIDEO_CODE:
                case PICK_FILE_CODE:
                case PICK_IMAGES_CODE:
                case PICK_VIDEOS_CODE:
                case PICK_FILES_CODE:
                    permStr = "STORAGE_READ";
                    break;
                default:
                    return;
            }
            mDynamicPermission.requestPermissionWithoutTip(mQASDKInstance, this, permStr);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FastLogUtils.d(TAG, "onRequestPermissionsResult(),requestCode = " + requestCode);
        // Only the first entry of grantResults decides the outcome, and an empty array counts as
        // denied.
        boolean isAgree =
                grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            // Codes 16 (camera), 17 (read storage) and 41 (write storage) resume through
            // handleRequest. handleRequest re-checks the permission for the stored mCurrHandle
            // instead of trusting this result alone, and a denial fails the request with code 201.
            case 16:
            case 17:
            case 41:
                if (isAgree) {
                    handleRequest();
                } else {
                    noPermission();
                }
                break;
            case 18:
                LiteEventBus.instance.publish(ASYNC_EVENT_ID_STORAGE_PERMISSION, isAgree);
                break;
            // Code 31 belongs to setRingtone's storage request. A grant shows the confirmation
            // dialog, and a denial fails the ringtone callback with 201.
            case 31:
                if (isAgree) {
                   setRingDialog();
                } else {
                    if(mRingtoneJsCallBack != null) {
                        mRingtoneJsCallBack.invoke(Result.builder()
                                .fail("user denied and no permission!", 201));
                    }
                }
                break;
            // Returning here skips the SystemDynamicPermission notification below for codes this
            // module did not request.
            default:
                FastLogUtils.d(TAG, "Other cases.");
                return;
        }
        // Runs after the module's own handling, for every recognised request code.
        SystemDynamicPermission.onRequestPermissionsResult(mQASDKInstance, permissions, grantResults);
    }

    @Override
    public void onRequestDynamicPermissionResult(boolean isAgree) {
        FastLogUtils.d(TAG, "onRequestDynamicPermissionResult(),isAgree=" + isAgree);
        if (isAgree) {
            handleRequest();
        } else {
            noPermission();
        }
    }

    /**
     * Reports a denied permission to the pending pick, take or save request with code 201. It is
     * silent when no callback is stored.
     */
    private void noPermission() {
        if (null != mCallback) {
            mCallback.invoke(Result.builder()
                    .fail("user denied and no permission!", 201));
        }
    }

    /**
     * Runs on ProcessManagerAgent.executor, so its callbacks fire off the UI thread. It copies the
     * audio file into the per-type folder from getFile, describes the copy in ContentValues, and
     * hands over to setRingForType, which registers it in MediaStore and makes it the default. A
     * missing source file or an unavailable folder fails with 1001, and a failed copy fails with
     * 202.
     */
    private void setRing(final Context context, final String uri, final int type, final String title, final JSCallback callback) {
        File fileFrom = new File(uri);
        File fileDestDir = getFile(context, type);
        if (null == fileDestDir || !fileFrom.exists()) {
            FastLogUtils.e(TAG, "setRingtone: input err: file not exist.");
            FastLogUtils.print2Ide(Log.ERROR, "setRingtone: input err: file not exist.");
            callbackJs(callback, Result.builder().fail("setRingtone------file not exist!", 1001));
            return;
        }

        // The copy keeps the source file name, so setting the same file again reuses the same
        // destination path.
        String newFilePath = fileDestDir.getPath() + "/" + fileFrom.getName();
        File fileDest = new File(newFilePath);

        try {
            FileUtil.copyFile(uri, newFilePath);
        } catch (IOException e) {
            FastLogUtils.e(TAG, "copy file fail");
            FastLogUtils.print2Ide(Log.ERROR, "copy file fail");
            callbackJs(callback,Result.builder().fail("setRingtone------invalid param!", 202));
            return;
        }

        String titleMedia = title;
        // Without a title the name is cut at its first dot, so "my.song.mp3" gets the title "my".
        if (TextUtils.isEmpty(titleMedia)) {
            titleMedia = fileFrom.getName().substring(0, fileFrom.getName().indexOf("."));
        }

        ContentValues values = new ContentValues();
        String canonicalPath = null;
        // If canonicalisation fails, canonicalPath stays null and the DATA column is stored as
        // null.
        try {
            canonicalPath = fileDest.getCanonicalPath();
        } catch (IOException e) {
            FastLogUtils.e(TAG, "file getCanonicalPath fail");
        }
        values.put(MediaStore.MediaColumns.DATA, canonicalPath);
        values.put(MediaStore.MediaColumns.TITLE, titleMedia);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        // Case 1 is the value of RingtoneManager.TYPE_RINGTONE. Each case marks the row as exactly
        // one of ringtone, notification or alarm and not as music.
        switch (type) {
            case 1:
                // 铃声
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
                // 通知音
                values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                break;
            case RingtoneManager.TYPE_ALARM:
                // 闹钟铃声
                values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                break;
            default:
                break;
        }

        setRingForType(fileDest, context, callback, values, type, fileDestDir);
    }

    /**
     * Starts the system content chooser with no MIME restriction, and onActivityResult routes the
     * result to pickFile. When the context is not an Activity, nothing starts and the callback is
     * never invoked.
     */
    private void doPickFile() {
        Context context = mQASDKInstance.getContext();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        try {
            if (context instanceof Activity) {
                Activity act = (Activity) context;
                act.startActivityForResult(intent, PICK_FILE_CODE);
            }
        } catch (ActivityNotFoundException e) {
            FastLogUtils.e(TAG, "doPickFile------ActivityNotFoundException");
            serviceUnable();
        }
    }

    /**
     * Reports through MultiPickUtils actions rather than onActivityResult. An empty selection
     * fails with 200, and otherwise the payload carries both the temporary-URI list and the file
     * detail array. The second action reports cancellation.
     */
    private void doPickFiles() {
        MultiPickUtils.pickMultipleFiles(mQASDKInstance.getContext(), new Action<ArrayList<String>>() {
            @Override
            public void onAction(@NonNull ArrayList<String> strings) {
                if (strings.isEmpty()) {
                    callbackJs(mCallback, Result.builder().fail("pick file data is empty!", 200));
                } else {
                    JSONObject json = new JSONObject();
                    json.put(URIS, getTempFileList(strings));
                    json.put(FILES, getFileArray(strings));
                    callbackJs(mCallback, Result.builder().success(json));
                }

            }
        }, new Action<String>() {
            @Override
            public void onAction(@NonNull String result) {
                callbackJs(mCallback, Result.builder().cancel("cancel"));
            }
        });
    }

    private void doPickImage() {
        Context context = mQASDKInstance.getContext();
        // Intent.setType clears the data URI given to the constructor, so the intent carries only
        // the action and the MIME type.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("vnd.android.cursor.dir/image"); // 只查看图片
        try {
            if (context instanceof Activity) {
                Activity act = (Activity) context;
                act.startActivityForResult(intent, PICK_IMAGE_CODE);
            }
        } catch (ActivityNotFoundException e) {
            FastLogUtils.e(TAG, "ActivityNotFoundException");
            serviceUnable();
        }
    }

    /**
     * Null entries and entries without a path are skipped. If every selected item is skipped, the
     * result is the same "empty" failure as an empty selection.
     */
    private void doPickImages() {
        MultiPickUtils.pickMultipleImages(mQASDKInstance.getContext(), new Action<ArrayList<AlbumFile>>() {
            @Override
            public void onAction(@NonNull ArrayList<AlbumFile> albumFiles) {
                if (albumFiles.isEmpty()) {
                    mCallback.invoke(Result.builder().fail("pick img data is empty!", 200));
                } else {
                    ArrayList<String> filePathArray = new ArrayList<>();
                    for (AlbumFile albumFile : albumFiles) {
                        if (albumFile != null && !TextUtils.isEmpty(albumFile.getPath())) {
                            filePathArray.add(albumFile.getPath());
                        }
                    }
                    if (!filePathArray.isEmpty()) {
                        JSONObject json = new JSONObject();
                        json.put(URIS, getTempFileList(filePathArray));
                        json.put(FILES, getFileArray(filePathArray));
                        callbackJs(mCallback, Result.builder().success(json));
                    } else {
                        mCallback.invoke(Result.builder().fail("pick img data is empty!",
                                200));
                    }
                }
            }
        }, new Action<String>() {
            @Override
            public void onAction(@NonNull String result) {
                mCallback.invoke(Result.builder().cancel("cancel"));
            }
        });
    }

    /**
     * Launched with PICK_VIDEO_CODE. As in doPickImage, setType drops the content URI passed to
     * the constructor, so the video MIME type alone selects what the picker shows.
     */
    private void doPickVideo() {
        Context context = mQASDKInstance.getContext();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("vnd.android.cursor.dir/video"); // 只查看视频文件
        try {
            if (context instanceof Activity) {
                Activity act = (Activity) context;
                act.startActivityForResult(intent, PICK_VIDEO_CODE);
            }
        } catch (ActivityNotFoundException e) {
            FastLogUtils.e(TAG, "ActivityNotFoundException");
            serviceUnable();
        }
    }

    /**
     * Same filtering and payload as doPickImages, with video-specific failure messages.
     */
    private void doPickVideos() {
        MultiPickUtils.pickMultipleVideos(mQASDKInstance.getContext(), new Action<ArrayList<AlbumFile>>() {
            @Override
            public void onAction(@NonNull ArrayList<AlbumFile> albumFiles) {
                if (albumFiles.isEmpty()) {
                    mCallback.invoke(Result.builder().fail("pick video data is empty!", 200));
                } else {
                    ArrayList<String> filePathArray = new ArrayList<>();
                    for (AlbumFile albumFile : albumFiles) {
                        if (albumFile != null && !TextUtils.isEmpty(albumFile.getPath())) {
                            filePathArray.add(albumFile.getPath());
                        }
                    }
                    if (!filePathArray.isEmpty()) {
                        JSONObject json = new JSONObject();
                        json.put(URIS, getTempFileList(filePathArray));
                        json.put(FILES, getFileArray(filePathArray));
                        callbackJs(mCallback, Result.builder().success(json));
                    } else {
                        mCallback.invoke(Result.builder().fail("pick video data is empty!",
                                200));
                    }
                }

            }
        }, new Action<String>() {
            @Override
            public void onAction(@NonNull String result) {
                mCallback.invoke(Result.builder().cancel("cancel"));
            }
        });
    }

    /**
     * Checks the Android runtime READ_EXTERNAL_STORAGE permission. The app-level STORAGE_READ
     * check in checkDynamicPermission is separate.
     */
    private boolean checkStoragePermission() {
        return SystemDynamicPermission.checkSelfPermission(mQASDKInstance.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Request code 17. The callback forwards into onRequestPermissionsResult, so this path and the
     * framework path share one handler.
     */
    private void requestStoragePermission() {
        SystemDynamicPermission.requestPermissions(mQASDKInstance,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                17, new SystemDynamicPermission.PermissionCallback() {
                    @Override
                    public void onPermissionCallback(int i, String[] strings, int[] ints) {
                        onRequestPermissionsResult(i, strings, ints);
                    }
                });
    }

    private boolean checkWriteExternalStoragePermission() {
        return SystemDynamicPermission.checkSelfPermission(mQASDKInstance.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Request code 41, used only by the save-to-album flow.
     */
    private void requestWriteExternalStoragePermission() {
        SystemDynamicPermission.requestPermissions(mQASDKInstance,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                41, new SystemDynamicPermission.PermissionCallback() {
                    @Override
                    public void onPermissionCallback(int i, String[] strings, int[] ints) {
                        onRequestPermissionsResult(i, strings, ints);
                    }
                });
    }

    private boolean checkPermission() {
        return SystemDynamicPermission.checkSelfPermission(mQASDKInstance.getContext(), Manifest.permission.CAMERA);
    }

    /**
     * Ringtone setting needs both read and write storage permissions; if either is missing, both
     * are requested together under code 31.
     */
    private boolean checkStorageForRingtonePermission() {
        boolean result = SystemDynamicPermission.checkSelfPermission(mQASDKInstance.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean writeResult = SystemDynamicPermission.checkSelfPermission(mQASDKInstance.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result && writeResult;
    }

    private void requestStorageForRingtonePermission() {
        SystemDynamicPermission.requestPermissions(mQASDKInstance,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                31, new SystemDynamicPermission.PermissionCallback() {
                    @Override
                    public void onPermissionCallback(int i, String[] strings, int[] ints) {
                        onRequestPermissionsResult(i, strings, ints);
                    }
                });
    }

    /**
     * Request code 16 covers both photo and video capture, since both need only CAMERA.
     */
    private void requestPermission() {
        SystemDynamicPermission.requestPermissions(mQASDKInstance, new String[]{Manifest.permission.CAMERA},
                16, new SystemDynamicPermission.PermissionCallback() {
                    @Override
                    public void onPermissionCallback(int i, String[] strings, int[] ints) {
                        onRequestPermissionsResult(i, strings, ints);
                    }
                });
    }

    private boolean checkFile(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return false;
        }
        return true;
    }

    /**
     * Builds <external files dir>/fastappEngine/<package name>/Img, creates it if needed, and asks
     * the camera to write a timestamped JPEG there. The exact path is kept in mCurrImgPath because
     * the camera result only reports success or failure. Missing storage, a non-FastSDKInstance
     * instance, or a failed mkdirs returns without invoking the callback.
     */
    private void doOpenCameraForImage() {
        String sdCardPath = null;
        File imgFile = null;
        Context context = mQASDKInstance.getContext();

        // 获取到sd卡的数据存储目录
        File outDir = context.getExternalFilesDir(null);
        if (outDir != null) {
            sdCardPath = outDir.getPath() + File.separator + "fastappEngine";
        }

        // 获取到应用根目录下的相册或其他图片所在的文件目录
        if (null != sdCardPath) {
            if (mQASDKInstance instanceof FastSDKInstance) {
                FastSDKInstance instance = (FastSDKInstance) mQASDKInstance;
                imgFile = new File(sdCardPath, instance.getPackageInfo().getPackageName() + File.separator + FILE_NAME_IMG);
            }
        } else {
            FastLogUtils.w(TAG, "Failed get external path.");
            return;
        }

        // 没有则创建相应的文件夹
        if (null == imgFile) {
            FastLogUtils.w(TAG, "doOpenCameraForImage fileDir is null");
            return;
        } else if (!imgFile.exists()) {
            boolean hasMkdir = imgFile.mkdirs();
            if (!hasMkdir) {
                FastLogUtils.w(TAG, "create dir failed.");
                return;
            }
        }

        // 将保存图片的绝对路径记录到全局变量中去
        mCurrImgPath = imgFile.getPath() + "/" + getPhotoFileName(FILE_NAME_IMG) + ".jpg";
        File img = new File(mCurrImgPath);

        if (context instanceof Activity) {
            Activity instance = (Activity) context;
            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // 处理系统打开两个相机情况
            String packageName = findSystemCameraPackageName(context, intent);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriToSysMedia(context, img, intent));
            boolean needRetry = false;

            // If launching with the chosen system package throws, the launch is retried once
            // without a package, letting the platform resolve any camera. Only a failure of that
            // unrestricted launch reports service unavailable (203).
            try {
                if (packageName != null) {
                    intent.setPackage(packageName);
                }
                instance.startActivityForResult(intent, TAKE_IMAGE_CODE);
            } catch (Exception e) {
                if (packageName != null) {
                    needRetry = true;
                } else {
                    FastLogUtils.e(TAG, "ActivityNotFoundException. first");
                    serviceUnable();
                }
            }

            if (needRetry) {
                try {
                    FastLogUtils.e(TAG, "doOpenCameraForImage with package name failed and retry " + packageName);
                    intent.setPackage(null);
                    instance.startActivityForResult(intent, TAKE_IMAGE_CODE);
                } catch (Exception e) {
                    FastLogUtils.e(TAG, "ActivityNotFoundException. second");
                    serviceUnable();
                }
            }
        } else {
            FastLogUtils.e(TAG, "doOpenCameraForImage failed with a wrong context");
            FastLogUtils.print2Ide(Log.ERROR, "doOpenCameraForImage failed with a wrong context");
            serviceUnable();
        }
    }

    /**
     * Returns a package only when exactly one activity able to handle the intent belongs to a
     * system app. With zero or several system candidates, or on any exception, it returns null,
     * and the caller launches the intent unrestricted.
     */
    private String findSystemCameraPackageName(Context context, Intent cameraIntent) {
        try {
            List<ResolveInfo> infolist = context.getPackageManager().queryIntentActivities(
                    cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
            List<String> systemAppPackages = new ArrayList<>();
            for (ResolveInfo resolveInfo : infolist) {
                synchronized (SoLoader.class) {
                    if (0 != (resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)) {
                        systemAppPackages.add(resolveInfo.activityInfo.packageName);
                    }
                }
            }

            if (systemAppPackages.size() == 1) {
                return systemAppPackages.get(0);
            } else if (systemAppPackages.size() > 1) {
                FastLogUtils.w(TAG, "findSystemCameraPackageName with multi candidate "
                        + "   count " + String.valueOf(systemAppPackages.size()));
                return null;
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "findSystemCameraPackageName throw");
        }
        return null;
    }

    /**
     * Reads the path chosen in doOpenCameraForImage. On success the payload has the app-facing URI
     * from getInternalPath, the file name and its length. RESULT_CANCELED maps to cancel, and any
     * other non-OK code fails with 201. The stored path is cleared in every branch.
     */
    private void takeImage(int resultCode) {
        if (Activity.RESULT_OK == resultCode && !TextUtils.isEmpty(mCurrImgPath)) {
            JSONObject json = new JSONObject();
            String internalPath = getInternalPath(mCurrImgPath);
            File file = new File(mCurrImgPath);
            json.put(URI, internalPath);
            json.put(NAME, file.getName());
            json.put(SIZE, file.length());
            mCallback.invoke(Result.builder().success(json));
            mCurrImgPath = "";
        } else {
            mCurrImgPath = "";
            if (resultCode == Activity.RESULT_CANCELED) {
                mCallback.invoke(Result.builder().cancel("cancel"));
            } else {
                mCallback.invoke(Result.builder().fail("user reject",
                        201));
            }
        }
    }

    /**
     * Mirror of takeImage for mCurrVideoPath, with the same result-code mapping and clearing.
     */
    private void takeVideo(int resultCode) {
        if (Activity.RESULT_OK == resultCode && !TextUtils.isEmpty(mCurrVideoPath)) {
            JSONObject json = new JSONObject();
            String internalPath = getInternalPath(mCurrVideoPath);
            File file = new File(mCurrVideoPath);
            json.put(URI, internalPath);
            json.put(SIZE, file.length());
            json.put(NAME, file.getName());
            mCallback.invoke(Result.builder().success(json));
            mCurrVideoPath = "";
        } else {
            mCurrVideoPath = "";
            if (resultCode == Activity.RESULT_CANCELED) {
                mCallback.invoke(Result.builder().cancel("cancel"));
            } else {
                mCallback.invoke(Result.builder().fail("user reject",
                        201));
            }
        }
    }

    /**
     * The payload URI is a temporary URI built from the resolved real path of the picked content.
     * Size and name come from that same path. A missing file still yields size 0, because
     * File.length returns 0 for it.
     */
    private void pickImage(Intent data, int resultCode) {
        if (Activity.RESULT_OK == resultCode && null != data && !SystemUtils.hasParseException(data)
                && null != data.getData()) {
            Uri originalUri = data.getData(); // 获得图片的uri
            JSONObject json = new JSONObject();
            String url = getPickFileUri(originalUri);
            String realPathFromURI = FileUtil.getFilePathFromUri(originalUri, mQASDKInstance.getContext());
            File file = new File(realPathFromURI);
            json.put(SIZE, file.length());
            json.put(NAME, file.getName());
            json.put(URI, url);
            mCallback.invoke(Result.builder().success(json));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            mCallback.invoke(Result.builder().cancel("cancel"));
        } else {
            FastLogUtils.e("pick video data is Empty!");
            FastLogUtils.print2Ide(Log.ERROR, "pick video data is Empty!");
            mCallback.invoke(Result.builder().fail("pick img data is empty!", 200));
        }
    }

    /**
     * Same flow as pickImage for a picked video.
     */
    private void pickVideo(Intent data, int resultCode) {
        if (Activity.RESULT_OK == resultCode && null != data && !SystemUtils.hasParseException(data)
                && null != data.getData()) {
            Uri originalUri = data.getData(); // 获得视频的uri
            JSONObject json = new JSONObject();
            String localPath = getPickFileUri(originalUri);
            String realPathFromURI = FileUtil.getFilePathFromUri(originalUri, mQASDKInstance.getContext());
            File file = new File(realPathFromURI);
            json.put(SIZE, file.length());
            json.put(NAME, file.getName());
            json.put(URI, localPath);
            mCallback.invoke(Result.builder().success(json));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            mCallback.invoke(Result.builder().cancel("cancel"));
        } else {
            FastLogUtils.e("pick video data is Empty!");
            FastLogUtils.print2Ide(Log.ERROR, "pick video data is Empty!");
            mCallback.invoke(Result.builder().fail("pick video data is Empty!", 200));
        }
    }

    /**
     * Classifies the file by MediaFileUtils type info. Images and videos go to their album
     * writers, and anything unrecognised fails with 300.
     */
    private void doSaveToPhotosAlbum(String filePath, JSCallback callback) {
        MediaFileUtils.MediaFileInfo fileInfo = MediaFileUtils.getFileInfo(filePath);
        if (null == fileInfo) {
            callbackJs(callback, Result.builder().fail("save fail------checkFile fail.", 300));
            return;
        }
        if (MediaFileUtils.isImageFileType(fileInfo.fileType)) {
            // 图片文件存入图库
            saveImgToAlbum(filePath, callback);
        } else if (MediaFileUtils.isVideoFileType(fileInfo.fileType)) {
            // 视频文件存入图库
            saveVideoToAlbum(filePath, callback);
        } else {
            callbackJs(callback, Result.builder().fail("save fail------not accepted file type.", 300));
            FastLogUtils.d(TAG, "Other cases.");
        }
    }

    /**
     * Copies the image to Pictures/<package name>/<folder>/<name><ext>. The folder is the
     * validated caller folder when one is set, otherwise the app's display name from
     * getPackageInfo().getName(). The extension is taken from the last dot; with no dot, or only a
     * leading one as in ".hidden", ".jpg" is used. The base name comes from
     * DeviceInfoUtil.getSHA256StrJava of the original name, so files with the same name map to the
     * same destination.
     */
    private void saveImgToAlbum(String filePath, JSCallback callback) {
        if (checkFile(filePath)) {
            File file = new File(filePath);
            String fileName = file.getName();
            String fileFormat = ".jpg";
            int pos = fileName.lastIndexOf('.');
            if (pos > 0) {
                fileFormat = fileName.substring(pos);
            }
            if (mQASDKInstance instanceof FastSDKInstance) {
                String folderName;
                if (!TextUtils.isEmpty(mImgOrVideoFolderName)) {
                    // Validation runs against Pictures/<package name>, the same base the copied
                    // file lands under. The folder is created from the original string, and the
                    // normalised form from checkFolderName is used only for the checks.
                    String externalPublicPathForPic = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getPath()
                            + File.separator + ((FastSDKInstance) mQASDKInstance).getPackageInfo().getPackageName();
                    isMatchRegex = this.checkFolderName(externalPublicPathForPic, mImgOrVideoFolderName);
                    if(!isMatchRegex){
                        callbackJs(callback, Result.builder().fail("saveImgToAlbum------folderName doesn't match the validation exception", 300));
                        return;
                    } else {
                        File newFolder = new File(externalPublicPathForPic,mImgOrVideoFolderName);
                        if(newFolder.exists() || newFolder.mkdirs()){
                            folderName = mImgOrVideoFolderName;
                        } else {
                            mImgOrVideoFolderName ="";
                            callbackJs(callback, Result.builder().fail("saveImgToAlbum------folder created exception", 300));
                            return;
                        }
                    }
                } else {
                    folderName = ((FastSDKInstance) mQASDKInstance).getPackageInfo().getName();
                }
                String appPkgName = ((FastSDKInstance) mQASDKInstance).getPackageInfo().getPackageName();
                String newFilePath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getPath()
                        + File.separator + appPkgName + File.separator + folderName + File.separator
                        + DeviceInfoUtil.getSHA256StrJava(fileName) + fileFormat;
                try {
                    FileUtil.copyFile(filePath, newFilePath);
                    // The media scanner broadcast makes the copied file show up in gallery apps. A
                    // failed copy skips it and reports 300 instead.
                    mQASDKInstance.getContext().sendBroadcast(
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newFilePath)));
                    callbackJs(callback, Result.builder().success());
                } catch (IOException e) {
                    FastLogUtils.e(TAG, "saveImgToAlbum failed.");
                    FastLogUtils.print2Ide(Log.ERROR, "saveImgToAlbum failed.");
                    callbackJs(callback, Result.builder().fail("saveImgToAlbum------insert exception", 300));
                }
            }
        } else {
            callbackJs(callback, Result.builder().fail("saveImgToAlbum------checkFile fail.", 300));
        }
    }

    /**
     * Same structure as saveImgToAlbum, but under Movies/<package name>/<folder> and keeping the
     * original file name, so "clip.mp4" stays "clip.mp4". When the instance is not a
     * FastSDKInstance, neither album writer invokes the callback.
     */
    private void saveVideoToAlbum(String filePath, JSCallback callback) {
        if (checkFile(filePath)) {
            File orignalFile = new File(filePath);
            if (mQASDKInstance instanceof FastSDKInstance) {
                String folderName;
                if (!TextUtils.isEmpty(mImgOrVideoFolderName)) {
                    String externalPublicPathForPic = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_MOVIES)
                            + File.separator + ((FastSDKInstance) mQASDKInstance).getPackageInfo().getPackageName();
                    isMatchRegex = this.checkFolderName(externalPublicPathForPic, mImgOrVideoFolderName);
                    if(!isMatchRegex){
                        callbackJs(callback, Result.builder().fail("saveImgToAlbum------folderName doesn't match the validation exception", 300));
                        return;
                    } else {
                        File newFolder = new File(externalPublicPathForPic,mImgOrVideoFolderName);
                        if(newFolder.exists()||newFolder.mkdirs()){
                            folderName = mImgOrVideoFolderName;
                        }else {
                            mImgOrVideoFolderName ="";
                            callbackJs(callback, Result.builder().fail("saveVideoToAlbum------folder created exception", 300));
                            return;
                        }

                    }
                }else {
                    folderName = ((FastSDKInstance) mQASDKInstance).getPackageInfo().getName();
                }
                String appPkgName = ((FastSDKInstance) mQASDKInstance).getPackageInfo().getPackageName();
                String newFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath()
                        + File.separator + appPkgName + File.separator + folderName
                        + File.separator + orignalFile.getName();
                try {
                    FileUtil.copyFile(filePath, newFilePath);
                    mQASDKInstance.getContext().sendBroadcast(
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newFilePath)));
                    callbackJs(callback, Result.builder().success());
                } catch (IOException e) {
                    FastLogUtils.e(TAG, "copy exception.");
                    FastLogUtils.print2Ide(Log.ERROR, "copy exception.");
                    callbackJs(callback, Result.builder().fail("saveVideoToAlbum------copy exception", 300));
                }
            }
        } else {
            callbackJs(callback, Result.builder().fail("saveVideoToAlbum------checkFile fail.", 300));
        }
    }

    /**
     * From Android N, handing a file URI to another app fails, so a FileProvider content URI with
     * authority "<host package>.fileprovider" is used together with a read grant.
     * FileProvider.getUriForFile throws when no provider matches that authority. setFlags replaces
     * any flags already on the intent.
     */
    private Uri getUriToSysMedia(Context context, File file, Intent intent) {
        Uri outUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String authority = context.getPackageName() + ".fileprovider";
            outUri = FileProvider.getUriForFile(context, authority, file);
        } else {
            outUri = Uri.fromFile(file);
        }
        return outUri;
    }

    /**
     * Text in single quotes is literal in a SimpleDateFormat pattern, so "Img" produces Img_
     * followed by the local date and time to the second. Two captures within the same second
     * therefore get the same name.
     */
    private String getPhotoFileName(String headName) {
        Date date = new Date(System.currentTimeMillis());
        String result = "\'" + headName + "\'_yyyyMMdd_HHmmss";
        SimpleDateFormat dateFormat = new SimpleDateFormat(result);
        return dateFormat.format(date);
    }

    /**
     * Returns 60 when the parameter is not a JSONObject or has no maxDuration. {"maxDuration":30}
     * yields 30, and a value that throws NumberFormatException yields 0. takeVideo rejects any
     * result of 0 or below with a 202 error.
     */
    private int getVideoDuration(Object param) {
        int duration = DEFAULT_MAX_DURATION;
        if (param instanceof JSONObject) {
            try {
                JSONObject jsonParams = (JSONObject) param;
                if (jsonParams.containsKey(PROPERTY_MAX_DURATION)) {
                    duration = jsonParams.getIntValue(PROPERTY_MAX_DURATION);
                }
            } catch (NumberFormatException e) {
                duration = 0;
                FastLogUtils.e(TAG, "The duration value should be number");
            }
        }
        return duration;
    }

    /**
     * Returns null for a null or empty list, while getTempFileList returns an empty array; the
     * pick callbacks only call both with non-empty lists. Each entry pairs the file name and
     * length with the same temporary URI that getTempFileList produces.
     */
    private JSONArray getFileArray(ArrayList<String> filePathArray) {
        if (filePathArray == null || filePathArray.isEmpty()) {
            return null;
        }
        JSONArray files = new JSONArray();
        for (String filePath : filePathArray) {
            JSONObject fileInfo = new JSONObject();
            File fileFrom = new File(filePath);
            fileInfo.put(NAME, fileFrom.getName());
            fileInfo.put(SIZE, fileFrom.length());
            fileInfo.put(URI, FileUtil.toTmpUri(filePath));
            files.add(fileInfo);
        }
        return files;
    }

    private JSONArray getTempFileList(ArrayList<String> filePathArray) {
        JSONArray files = new JSONArray();
        if (filePathArray == null || filePathArray.isEmpty()) {
            return files;
        }
        for (String filePath : filePathArray) {
            files.add(FileUtil.toTmpUri(filePath));
        }
        return files;
    }

    /**
     * Converts an absolute file path into the URI form the app sees through
     * FileUtil.transformToUri. Instances other than FastSDKInstance get an empty string.
     */
    private String getInternalPath(String path) {
        if (mQASDKInstance instanceof FastSDKInstance) {
            return FileUtil.transformToUri(((FastSDKInstance) mQASDKInstance)
                    .getSdkFacade(), path);
        } else {
            return "";
        }
    }

    /**
     * Besides resolving the uri parameter, it stores a non-empty "folderName" into
     * mImgOrVideoFolderName as a side effect. Null, a non-JSONObject parameter or an empty uri
     * yields null, which checkParam rejects.
     */
    private String getImgOrVideoFilePath(Object param) {
        String filePath = null;
        if (null == param || !(param instanceof JSONObject)) {
            return filePath;
        }

        String uriStr = ((JSONObject) param).getString(URI);
        String fileName=((JSONObject) param).getString("folderName");
        if(!TextUtils.isEmpty(fileName)){
            mImgOrVideoFolderName = fileName;
        }
        FastLogUtils.d(TAG, "getFilePath---uriStr:" + uriStr);

        if (!TextUtils.isEmpty(uriStr)) {
            filePath = getFilePathFromUri(uriStr);

            FastLogUtils.d(TAG, "getFilePath---filePath:" + filePath);

            // check type
            MediaFileUtils.MediaFileInfo fileInfo = MediaFileUtils.getFileInfo(filePath);
            if (null != fileInfo && (MediaFileUtils.isImageFileType(fileInfo.fileType)
                    || MediaFileUtils.isVideoFileType(fileInfo.fileType))) {
                return filePath;
            }
        }
        return filePath;
    }

    private String getFilePathFromUri(String uriStr) {
        String filePath = "";
        if (mQASDKInstance instanceof FastSDKInstance) {
            filePath = FileUtil.transformFastPath((FastSDKInstance) mQASDKInstance, uriStr);
            FastLogUtils.e("filePath:" + filePath);
            if (!TextUtils.isEmpty(filePath)) {
                if (filePath.startsWith("content://")) {
                    // 系统路径
                    filePath = FileUtil.getFilePathFromUri(
                            Uri.parse(filePath), ((FastSDKInstance) mQASDKInstance).getContext());
                }
            }
        }
        return filePath;
    }

    /**
     * Resolves the content URI to a real path and wraps it as a temporary URI, returning null for
     * a null input.
     */
    private String getPickFileUri(Uri originalUri) {
        if (null == originalUri) {
            return null;
        }
        String realPathFromURI = FileUtil.getFilePathFromUri(originalUri,
                mQASDKInstance.getContext());
        return FileUtil.toTmpUri(realPathFromURI);
    }

    /**
     * Reads a public field by name and returns null on any of the listed failures. For a static
     * field, Field.get ignores the target argument. The cast to T is unchecked.
     */
    public static <T> T getFieldValue(Class<?> cls, String fieldName, Object target) {
        try {
            Field field = cls.getField(fieldName);
            // Field.get boxes primitive values, so an int constant arrives as an Integer, which is
            // what getType tests for.
            return (T) field.get(target);
        } catch (NoSuchFieldException e) {
            FastLogUtils.e(TAG, fieldName, e);
        } catch (IllegalArgumentException e) {
            FastLogUtils.e(TAG, "IllegalArgumentException", e);
        } catch (IllegalAccessException e) {
            FastLogUtils.e(TAG, "IllegalAccessException", e);
        } catch (ClassCastException e) {
            FastLogUtils.e(TAG, "getFieldValue", e);
        }
        return null;
    }

    /**
     * Reading by name lets the code run on systems whose RingtoneManager has no TYPE_RINGTONE2
     * field. A missing field makes getFieldValue return null, and a non-Integer value also leads
     * to the fallback of 8.
     */
    private static int getType() {
        Object fieldValue = getFieldValue(RingtoneManager.class, "TYPE_RINGTONE2",
                RingtoneManager.class);
        if (fieldValue == null) {
            return DEFAULT_TYPE_RINGTONE2;
        }
        return fieldValue instanceof Integer ? ((Integer) fieldValue).intValue()
                : DEFAULT_TYPE_RINGTONE2;
    }


    /**
     * Common pattern for the pick and take entry points: store the callback and operation code,
     * check the app-level permission, and either request it (resuming later through
     * onRequestDynamicPermissionResult) or go straight to handleRequest.
     */
    @JSMethod(uiThread = true)
    public void pickImage(final JSCallback callback) {
        mCallback = callback;
        mCurrHandle = PICK_IMAGE_CODE;

        if (!checkDynamicPermission(PICK_IMAGE_CODE)) {
            requestDynamicPermission(PICK_IMAGE_CODE);
        } else {
            handleRequest();
        }
    }

    /**
     * Multi-image selection. The result comes back through MultiPickUtils actions in doPickImages,
     * not through onActivityResult.
     */
    @JSMethod(uiThread = true)
    public void pickImages(final JSCallback callback) {
        mCallback = callback;
        mCurrHandle = PICK_IMAGES_CODE;

        if (!checkDynamicPermission(PICK_IMAGES_CODE)) {
            requestDynamicPermission(PICK_IMAGES_CODE);
        } else {
            handleRequest();
        }
    }

    /**
     * Single file pick. The result goes through onActivityResult into pickFile, which also rejects
     * files whose canonical path is under /data.
     */
    @JSMethod(uiThread = true)
    public void pickFile(final JSCallback callback) {
        mCallback = callback;
        mCurrHandle = PICK_FILE_CODE;

        if (!checkDynamicPermission(PICK_FILE_CODE)) {
            requestDynamicPermission(PICK_FILE_CODE);
        } else {
            handleRequest();
        }
    }

    /**
     * Multi-file selection. It uses the same app-level STORAGE_READ check as the other picks and
     * reports through doPickFiles.
     */
    @JSMethod(uiThread = true)
    public void pickFiles(final JSCallback callback) {
        mCallback = callback;
        mCurrHandle = PICK_FILES_CODE;

        if (!checkDynamicPermission(PICK_FILES_CODE)) {
            requestDynamicPermission(PICK_FILES_CODE);
        } else {
            handleRequest();
        }
    }

    /**
     * 打开图库选择视频
     *
     * @param callback JS回调实现
     */
    @JSMethod(uiThread = true)
    public void pickVideo(final JSCallback callback) {
        // Single video pick, answered in onActivityResult by pickVideo under PICK_VIDEO_CODE.
        mCallback = callback;
        mCurrHandle = PICK_VIDEO_CODE;

        if (!checkDynamicPermission(PICK_VIDEO_CODE)) {
            requestDynamicPermission(PICK_VIDEO_CODE);
        } else {
            handleRequest();
        }
    }

    /**
     * Multi-video selection through doPickVideos.
     */
    @JSMethod(uiThread = true)
    public void pickVideos(final JSCallback callback) {
        mCallback = callback;
        mCurrHandle = PICK_VIDEOS_CODE;

        if (!checkDynamicPermission(PICK_VIDEOS_CODE)) {
            requestDynamicPermission(PICK_VIDEOS_CODE);
        } else {
            handleRequest();
        }
    }

    /**
     * 预览图片
     *
     * @param param    current 与 uris
     * @param callback JS回调实现
     */
    @JSMethod(promise = false, uiThread = true)
    public void previewImage(JSONObject param, JSCallback callback) {
        // Without a callback there is nobody to report to, so nothing happens, not even the
        // preview.
        if (callback == null) {
            return;
        }
        Result.Payload payload;
        if (param == null) {
            payload = Result.builder().fail("parameter is empty", 202);
        } else {
            AppContext appContext = null;
            String current = null;
            List<String> uris;
            // A missing "uris" array makes getJSONArray return null and toJavaList throw. The
            // catch turns that into an empty preview failure (202) instead of a crash.
            try {
                current = param.getString("current");
                uris = param.getJSONArray("uris").toJavaList(String.class);
            } catch (Exception e) {
                FastLogUtils.e(TAG, "json err");
                uris = null;
            }
            if (uris == null || uris.isEmpty()) {
                FastLogUtils.e(TAG, "no pictures to preview");
                FastLogUtils.print2Ide(Log.ERROR, "no pictures to preview");
                payload = Result.builder().fail("no pictures to preview", 202);
            } else if (mQASDKInstance == null || mQASDKInstance.getUIContext() == null) {
                FastLogUtils.e(TAG, "context is not ok");
                FastLogUtils.print2Ide(Log.ERROR, "context is not ok");
                payload = Result.builder().fail("context is not ok", 203);
            } else {
                String packageName;
                // Only a FastSDKInstance supplies an app context. For any other instance
                // appContext stays null and the call fails with 203 before an intent is built.
                if (mQASDKInstance instanceof FastSDKInstance) {
                    FastSDKInstance instance = (FastSDKInstance) mQASDKInstance;
                    appContext = instance.getSdkFacade();
                    packageName = instance.getPackageInfo().getPackageName();
                } else {
                    packageName = "unknownPkg";
                }
                if (appContext == null) {
                    FastLogUtils.e(TAG, "app context is not ok");
                    FastLogUtils.print2Ide(Log.ERROR, "app context is not ok");
                    payload = Result.builder().fail("app context is not ok", 203);
                } else {
                    // A null "current" stays null after conversion, so the viewer receives no
                    // current-item key. Null uris, and uris that fail conversion, are dropped from
                    // the list.
                    String currentPath = changeRealPath(appContext, current);
                    ArrayList<String> realPaths = new ArrayList<>();
                    for (int i = 0; i < uris.size(); i++) {
                        String uri = uris.get(i);
                        if (uri != null) {
                            String realPath = changeRealPath(appContext, uri);
                            if (realPath != null) {
                                realPaths.add(realPath);
                            }
                        }
                    }
                    Context uiContext = mQASDKInstance.getUIContext();
                    Intent intent = new Intent(uiContext, ImgViewerActivity.class);
                    intent.putExtra("package_name", packageName);
                    intent.putExtra("current_item_key", currentPath);
                    intent.putStringArrayListExtra("image_array_key", realPaths);
                    uiContext.startActivity(intent);
                    // Success is reported as soon as the viewer activity is started, not after the
                    // user closes it.
                    payload = Result.builder().success("success");
                }
            }
        }
        callback.invoke(payload);
    }


    /**
     * Photo capture needs only CAMERA. The output file path is prepared later in
     * doOpenCameraForImage.
     */
    @JSMethod(uiThread = true)
    public void takePhoto(JSCallback callback) {
        mCallback = callback;
        mCurrHandle = TAKE_IMAGE_CODE;

        if (!checkDynamicPermission(TAKE_IMAGE_CODE)) {
            requestDynamicPermission(TAKE_IMAGE_CODE);
        } else {
            handleRequest();
        }
    }

    /**
     * 默认时长的视频录制
     *
     * @param callback JS回调实现
     */
    @JSMethod(uiThread = true)
    public void takeVideo(JSCallback callback) {
        // Records with whatever maxVideoDuration currently holds, which is 60 unless an earlier
        // takeVideo with parameters changed it.
        mCallback = callback;
        mCurrHandle = TAKE_VIDEO_CODE;

        if (!checkDynamicPermission(TAKE_VIDEO_CODE)) {
            requestDynamicPermission(TAKE_VIDEO_CODE);
        } else {
            handleRequest();
        }
    }

    /**
     * 控制时长的视频录制
     *
     * @param param
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void takeVideo(Object param, JSCallback callback) {
        // The limit is stored before validation, so a rejected value of 0 also stays in the field
        // until the next takeVideo with parameters.
        maxVideoDuration = getVideoDuration(param);

        if (maxVideoDuration <= 0) {
            if (null != callback) {
                callback.invoke(Result.builder().fail(202, "params error"));
            }
        } else {
            takeVideo(callback);
        }
    }

    /**
     * 对存在activity的跳转，进行重新调启时的处理
     */
    private void handleRequest() {
        // Each case checks the Android runtime permission for the operation, requests it and
        // returns if it is missing, and otherwise performs the operation. The grant returns here
        // through onRequestPermissionsResult with mCurrHandle unchanged. A JS call made in between
        // changes which operation is resumed.
        switch (mCurrHandle) {
            case PICK_IMAGE_CODE:
                if (!checkStoragePermission()) {
                    requestStoragePermission();
                    return;
                }
                doPickImage();
                break;
            case TAKE_IMAGE_CODE:
                if (!checkPermission()) {
                    requestPermission();
                    return;
                }
                doOpenCameraForImage();
                break;
            case PICK_IMAGES_CODE:
                if (!checkStoragePermission()) {
                    requestStoragePermission();
                    return;
                }
                doPickImages();
                break;
            case TAKE_VIDEO_CODE:
                if (!checkPermission()) {
                    requestPermission();
                    return;
                }
                doOpenCameraForVideo();
                break;
            case PICK_VIDEO_CODE:
                if (!checkStoragePermission()) {
                    requestStoragePermission();
                    return;
                }
                doPickVideo();
                break;
            case PICK_VIDEOS_CODE:
                if (!checkStoragePermission()) {
                    requestStoragePermission();
                    return;
                }
                doPickVideos();
                break;
            // Uses the path and callback stored by saveToPhotosAlbum and checkParam, because this
            // may run after a write-permission round trip.
            case SAVE_TO_PHOTO_ALBUM:
                if (!checkWriteExternalStoragePermission()) {
                    requestWriteExternalStoragePermission();
                    return;
                }
                doSaveToPhotosAlbum(mImgOrVideoFilePath, mCallback);
                break;
            case PICK_FILES_CODE:
                if (!checkStoragePermission()) {
                    requestStoragePermission();
                    return;
                }
                doPickFiles();
                break;
            case PICK_FILE_CODE:
                if (!checkStoragePermission()) {
                    requestStoragePermission();
                    return;
                }
                doPickFile();
                break;
            default:
                FastLogUtils.d(TAG, "enter default");
                break;
        }
    }

    /**
     * 视频录制
     */
    private void doOpenCameraForVideo() {
        // Mirrors doOpenCameraForImage for video: it prepares fastappEngine/<package name>/Video,
        // records the target in mCurrVideoPath, and passes both the output URI and the duration
        // limit to the recorder. A missing external directory, a non-FastSDKInstance instance or a
        // failed mkdirs returns without a callback.
        String sdCardPath = null;
        File videoFile = null;
        Context context = mQASDKInstance.getContext();

        // 获取到sd卡的数据存储目录
        File outDir = context.getExternalFilesDir(null);
        if (null == outDir) {
            FastLogUtils.w(TAG, "get external dir failed.");
            return;
        } else {
            sdCardPath = outDir.getPath() + File.separator + "fastappEngine";
        }

        // 获取到应用根目录下的视频文件目录
        if (mQASDKInstance instanceof FastSDKInstance) {
            FastSDKInstance instance = (FastSDKInstance) mQASDKInstance;
            videoFile =
                    new File(sdCardPath, instance.getPackageInfo().getPackageName() + File.separator + FILE_NAME_VIDEO);
        }

        // 没有则创建相应的文件夹
        if (null == videoFile) {
            FastLogUtils.w(TAG, "doOpenCameraForVideo fileDir is null");
            return;
        } else if (!videoFile.exists()) {
            boolean hasMkdir = videoFile.mkdirs();
            if (!hasMkdir) {
                FastLogUtils.w(TAG, "create dir failed.");
                return;
            }
        }

        // 将保存视频的绝对路径记录到全局变量中去
        mCurrVideoPath = videoFile.getPath() + "/" + getPhotoFileName(FILE_NAME_VIDEO) + ".mp4";
        File img = new File(mCurrVideoPath);

        Intent intent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriToSysMedia(context, img, intent));
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxVideoDuration);

        String errorMsg = "startActivity failed, have no read uri permission";
        // A successful launch returns from inside the try, so the error report below runs only
        // after an exception. When the context is not an Activity, nothing is launched and the
        // return still skips the error report.
        try {
            if (context instanceof Activity) {
                Activity instance = (Activity) context;
                instance.startActivityForResult(intent, TAKE_VIDEO_CODE);
            }
            return;
        } catch (ActivityNotFoundException e) {
            // A SecurityException keeps the default message about a missing read-URI permission,
            // and ActivityNotFoundException replaces it; both end in serviceUnable (203).
            errorMsg = "ActivityNotFoundException";
        } catch (SecurityException e) {
            // keep the default error message
        }

        // 错误处理
        FastLogUtils.e(TAG, errorMsg);
        serviceUnable();
    }

    /**
     * onActivityResult
     *
     * @param requestCode request
     * @param resultCode  result
     * @param data        data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are ignored when no callback is stored or SystemUtils.hasParseException flags
        // the intent. Each handler is wrapped so that an exception is only logged, which leaves
        // that JS callback without a result. Multi-pick and save codes never arrive here.
        super.onActivityResult(requestCode, resultCode, data);
        FastLogUtils.d(TAG, "onActivityResult: " + requestCode + " " + resultCode);

        if (null == mCallback || SystemUtils.hasParseException(data)) {
            return;
        }
        switch (requestCode) {
            case TAKE_IMAGE_CODE:
                try {
                    takeImage(resultCode);
                } catch (Exception e) {
                    FastLogUtils.e(TAG, "handle activity result fail");
                }
                break;
            case TAKE_VIDEO_CODE:
                try {
                    takeVideo(resultCode);
                } catch (Exception e) {
                    FastLogUtils.e(TAG, "handle activity result fail");
                }
                break;
            case PICK_IMAGE_CODE:
                try {
                    pickImage(data, resultCode);
                } catch (Exception e) {
                    FastLogUtils.e(TAG, "handle activity result fail");
                }
                break;
            case PICK_VIDEO_CODE:
                try {
                    pickVideo(data, resultCode);
                } catch (Exception e) {
                    FastLogUtils.e(TAG, "handle activity result fail");
                }
                break;
            case PICK_FILE_CODE:
                try {
                    pickFile(data, resultCode);
                } catch (Exception e) {
                    FastLogUtils.e(TAG, "handle activity result fail");
                }
                break;
            default:
                break;
        }
    }

    /**
     * pick file
     *
     * @param data       intent data
     * @param resultCode request code
     */
    private void pickFile(Intent data, int resultCode) {
        // The content URI is resolved to a real path first. An empty path fails with 200. A
        // canonical path starting with "/data" is refused; canonicalisation resolves ".." and
        // links, so "/storage/../data/x" becomes "/data/x" and is refused as well. An IOException
        // while canonicalising returns without a callback. Files that pass get the same name, size
        // and temporary-URI payload as picked images.
        if (Activity.RESULT_OK == resultCode && null != data && !SystemUtils.hasParseException(data)
                && null != data.getData()) {
            Uri originalUri = data.getData(); // 获得文件的uri
            String realPathFromURI = FileUtil.getFilePathFromUri(originalUri,
                    mQASDKInstance.getContext());
            if (TextUtils.isEmpty(realPathFromURI)) {
                callbackJs(mCallback, Result.builder().fail("pick file not exist!", 200));
                return;
            }

            try {
                File fileOrg = new File(realPathFromURI);
                String filePathCanonical = fileOrg.getCanonicalPath();
                if (filePathCanonical.startsWith("/data")) {
                    callbackJs(mCallback, Result.builder().fail("pick file fail forbidden!", 200));
                    return;
                }
            } catch (IOException e) {
                FastLogUtils.eF(TAG, "pick file with exception.");
                return;
            }

            JSONObject json = new JSONObject();
            String url = getPickFileUri(originalUri);
            File file = new File(realPathFromURI);
            json.put(SIZE, file.length());
            json.put(NAME, file.getName());
            json.put(URI, url);
            callbackJs(mCallback, Result.builder().success(json));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callbackJs(mCallback, Result.builder().cancel("cancel"));
        } else {
            FastLogUtils.e("pick file data is Empty!");
            FastLogUtils.print2Ide(Log.ERROR, "pick file data is Empty!");
            callbackJs(mCallback, Result.builder().fail("pick file data is empty!", 200));
        }
    }

    /**
     * 设置铃声
     */
    @JSMethod(uiThread = true)
    public void setRingtone(final Object param, final JSCallback callback) {
        // Stores the parameters for the later steps. On Android M and later the app needs
        // write-settings access first; without it the system settings screen is opened under
        // request code 1 and the method returns. onActivityResult has no case for code 1, so the
        // callback is not invoked on that path and the JS side calls again after returning. Below
        // M the confirmation dialog is shown directly.
        mRingtoneJsCallBack = callback;
        mRingtoneObject = param;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(mQASDKInstance.getContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + mQASDKInstance.getContext().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    SystemUtils.cast(mQASDKInstance.getContext(), Activity.class, false)
                            .startActivityForResult(intent, 1);
                    return;
                } catch (ActivityNotFoundException e) {
                    FastLogUtils.e(TAG, "start activity throw");
                    return;
                }
            }
            if (!checkStorageForRingtonePermission()) {
                requestStorageForRingtonePermission();
                return;
            }
        }
        setRingDialog();
    }

    /**
     * The dialog is built once, but its listeners read mRingtoneObject and mRingtoneJsCallBack
     * when clicked, so a reused dialog acts on the latest request. setCancelable(false) leaves the
     * two buttons as the only way out. Cancel reports 201, and confirm starts the validated set.
     */
    private void setRingDialog() {
        if (mRingtoneDialog == null){
            Context context = mQASDKInstance.getContext();
            AlertDialog.Builder builder = DialogHelper.createAlertDialogBuilder(context);
            builder.setMessage(getMessage());
            builder.setNegativeButton(context.getString(StringResIds7.ringtone_dialog_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mRingtoneJsCallBack.invoke(Result.builder()
                                    .fail("user denied and no permission!", 201));
                        }
                    });
            builder.setPositiveButton(context.getString(StringResIds7.ringtone_dialog_confirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setRingForPermission(mRingtoneObject, mRingtoneJsCallBack);
                        }
                    });
            mRingtoneDialog = builder.create();
        }
        mRingtoneDialog.show();
        mRingtoneDialog.setCancelable(false);
        if (HostUtil.isDarkMode()) {
            ColorUtils.tintDialogButtons(mRingtoneDialog);
        }
    }

    /**
     * Formats the confirmation text with the app's display name. For instances other than
     * FastSDKInstance it returns null, and setMessage then shows no message.
     */
    private String getMessage() {
        String appName = "app";
        Context context = null;
        if (mQASDKInstance instanceof FastSDKInstance) {
            context = ((FastSDKInstance) mQASDKInstance).getContext();
            appName = ((FastSDKInstance) mQASDKInstance).getPackageInfo().getName();
            return context.getString(StringResIds7.ringtone_dialog_message, appName);
        } else {
            return null;
        }
    }

    /**
     * Validation runs in this order: the parameter must be a JSONObject, a callback must exist,
     * uri and type must be non-empty, type must be "ringtone", "notification" or "alarm", the uri
     * must resolve to a path, and that path must be an audio file. Each failure reports 202,
     * except an unresolved path, which reports 1001. The copy and MediaStore work then run on
     * ProcessManagerAgent.executor, off the UI thread that setRingtone and the dialog click use.
     */
    private void setRingForPermission(Object param, JSCallback callback){
        final JSCallback jsCallback;
        final String filePath;
        if (null == param || !(param instanceof JSONObject)) {
            FastLogUtils.e(TAG, "setRingtone: input err: invalid param.");
            FastLogUtils.print2Ide(Log.ERROR, "setRingtone: input err: invalid param.");
            jsCallback = callback;
            if (null != jsCallback) {
                callbackJs(jsCallback, Result.builder().fail("setRingtone------invalid param!", 202));
            }
            return;
        }

        jsCallback = callback;
        if (null == jsCallback) {
            FastLogUtils.e(TAG, "setRingtone: input err: invalid param.");
            FastLogUtils.print2Ide(Log.ERROR, "setRingtone: input err: invalid param.");
            return;
        }

        String type = ((JSONObject) param).getString("type");
        String uriStr = ((JSONObject) param).getString(URI);
        final String title = ((JSONObject) param).getString("title");
        final int realType;

        if (TextUtils.isEmpty(uriStr) || TextUtils.isEmpty(type)) {
            FastLogUtils.e(TAG, "setRingtone: input err: invalid param.");
            FastLogUtils.print2Ide(Log.ERROR, "setRingtone: input err: invalid param.");
            callbackJs(jsCallback, Result.builder().fail("setRingtone------invalid param!", 202));
            return;
        }

        realType = checkAbnormalParam(type);
        if (realType == 0) {
            FastLogUtils.e(TAG, "setRingtone: input err: invalid param.");
            FastLogUtils.print2Ide(Log.ERROR, "setRingtone: input err: invalid param.");
            callbackJs(jsCallback, Result.builder().fail("setRingtone------invalid param!", 202));
            return;
        }
        FastLogUtils.d(TAG, "setRingtone uriStr:" + uriStr);

        if (TextUtils.isEmpty(uriStr)) {
            FastLogUtils.e(TAG, "setRingtone: input err: invalid param.");
            FastLogUtils.print2Ide(Log.ERROR, "setRingtone: input err: invalid param.");
            callbackJs(jsCallback, Result.builder().fail("setRingtone------invalid param!", 202));
            return;
        }

        filePath = getFilePathFromUri(uriStr);
        if (TextUtils.isEmpty(filePath)) {
            FastLogUtils.e(TAG, "setRingtone: input err: file not exist.");
            FastLogUtils.print2Ide(Log.ERROR, "setRingtone: input err: file not exist.");
            callbackJs(jsCallback, Result.builder().fail("setRingtone------file not exist!", 1001));
            return;

        }

        FastLogUtils.d(TAG, "getFilePath---filePath:" + filePath);

        // check type
        MediaFileUtils.MediaFileInfo fileInfo = MediaFileUtils.getFileInfo(filePath);
        if (null != fileInfo && MediaFileUtils.isAudioFileType(fileInfo.fileType)) {
            ProcessManagerAgent.executor.execute(new Runnable() {
                @Override
                public void run() {
                    setRing(mQASDKInstance.getContext(), filePath, realType, title, jsCallback);
                }
            });
        } else {
            FastLogUtils.e(TAG, "setRingtone: input err: invalid param.");
            FastLogUtils.print2Ide(Log.ERROR, "setRingtone: input err: invalid param.");
            callbackJs(jsCallback, Result.builder().fail("setRingtone------invalid param!", 202));
        }


    }

    /**
     * Matching is exact and case-sensitive, so "Alarm" maps to 0. 0 serves as the rejection marker
     * because none of the three RingtoneManager constants (1, 2 and 4) is 0. Callers check the
     * string for emptiness first, since a switch on a null string throws.
     */
    private int checkAbnormalParam(String type) {
        switch (type) {
            case "ringtone":
                return RingtoneManager.TYPE_RINGTONE;
            case "notification":
                return RingtoneManager.TYPE_NOTIFICATION;
            case "alarm":
                return RingtoneManager.TYPE_ALARM;
            default:
                return 0;
        }
    }

    /**
     * Returns fastappEngine/<package name>/Ringtone, Notification or Alarm under the external
     * files directory, creating it when absent. Ringtone is also the default for any other type.
     * It returns null when external storage is unavailable, the instance is not a FastSDKInstance,
     * or mkdirs fails, and setRing reports that as file not exist.
     */
    private File getFile(Context context, int type) {
        String sdCardPath = null;
        File fileDir = null;

        File outDir = context.getExternalFilesDir(null);
        if (outDir != null) {
            sdCardPath = outDir.getPath() + File.separator + "fastappEngine";
        }

        if (null != sdCardPath) {
            if (mQASDKInstance instanceof FastSDKInstance) {
                FastSDKInstance instance = (FastSDKInstance) mQASDKInstance;
                String fileNameDir = FILE_NAME_RINGTONE;
                switch (type) {
                    case RingtoneManager.TYPE_NOTIFICATION:
                        fileNameDir = FILE_NAME_NOTIFICATION;
                        break;
                    case RingtoneManager.TYPE_ALARM:
                        fileNameDir = FILE_NAME_ALARM;
                        break;
                    default:
                        break;
                }
                fileDir = new File(sdCardPath, instance.getPackageInfo().getPackageName() + File.separator + fileNameDir);
            }
        } else {
            FastLogUtils.w(TAG, "Failed get external path.");
            return null;
        }
        if (null == fileDir) {
            FastLogUtils.w(TAG, "getFile fileDir is null");
            return null;
        } else if (!fileDir.exists()) {
            boolean hasMkdir = fileDir.mkdirs();
            if (!hasMkdir) {
                FastLogUtils.w(TAG, "create dir failed.");
                return null;
            } else {
                return fileDir;
            }
        } else {
            return fileDir;
        }
    }

    /**
     * 获取设置铃声名称
     */
    @JSMethod(uiThread = false)
    public void getRingtone(final Object param, final JSCallback callback) {
        // Runs off the UI thread. It only reads the current default, so no permission or dialog is
        // involved. Invalid or unknown types report 202, using the same type mapping as
        // setRingtone.
        final JSCallback jsCallback;
        final int type;

        if (null == param || !(param instanceof JSONObject)) {
            FastLogUtils.e(TAG, "getRingtone: input err: invalid param.");
            FastLogUtils.print2Ide(Log.ERROR, "getRingtone: input err: invalid param.");
            jsCallback = callback;
            if (null != jsCallback) {
                callbackJs(jsCallback, Result.builder().fail("getRingtone------invalid param!", 202));
            }
            return;
        }

        jsCallback = callback;
        String typeStr = ((JSONObject) param).getString("type");
        if (TextUtils.isEmpty(typeStr)) {
            callbackJs(jsCallback, Result.builder().fail("getRingtone------invalid param!", 202));
            return;
        }

        type = checkAbnormalParam(typeStr);
        if (type == 0) {
            FastLogUtils.e(TAG, "getRingtone: input err: invalid param.");
            FastLogUtils.print2Ide(Log.ERROR, "getRingtone: input err: invalid param.");
            callbackJs(jsCallback, Result.builder().fail("getRingtone------invalid param!", 202));
            return;
        }

        getRing(mQASDKInstance.getContext(), type, callback);
    }

    /**
     * Reports the title of the current default sound for the type, or "none" when no Ringtone
     * could be created for the stored URI.
     */
    private void getRing(final Context context, final int type, final JSCallback callback) {
        Ringtone r = getDefaultRingtone(context, type);
        String name;
        if (r != null) {
            name = r.getTitle(context);
        } else {
            name = "none";
        }
        JSONObject json = new JSONObject();
        json.put("title", name);
        callback.invoke(Result.builder().success(json));
    }

    /**
     * 保存文件到系统相册
     */
    @JSMethod(uiThread = false)
    public void saveToPhotosAlbum(final Object param, final JSCallback callback) {
        // checkParam must run before the permission check, because handleRequest, possibly after a
        // permission round trip, copies from the mImgOrVideoFilePath it sets. An invalid parameter
        // is reported inside checkParam, so this method just returns.
        mCallback = callback;
        mCurrHandle = SAVE_TO_PHOTO_ALBUM;

        if (!checkParam(param)) {
            return;
        }

        if (!checkDynamicPermission(SAVE_TO_PHOTO_ALBUM)) {
            requestDynamicPermission(SAVE_TO_PHOTO_ALBUM);
        } else {
            handleRequest();
        }
    }

    /**
     * Fails with 202 when no path could be resolved. It does not check the media type;
     * doSaveToPhotosAlbum rejects other types later with 300.
     */
    private boolean checkParam(Object param) {
        mImgOrVideoFilePath = getImgOrVideoFilePath(param);
        if (TextUtils.isEmpty(mImgOrVideoFilePath)) {
            FastLogUtils.e(TAG, "saveToPhotosAlbum: input err: invalid param.");
            FastLogUtils.print2Ide(Log.ERROR, "saveToPhotosAlbum: input err: invalid param.");
            if (null != mCallback) {
                callbackJs(mCallback,
                        Result.builder().fail("saveToPhotosAlbum------invalid param!", 202));
            }
            return false;
        }

        return true;
    }

    /**
     * Looks up the URI currently stored as the system default for the type and builds a playable
     * Ringtone from it.
     */
    public Ringtone getDefaultRingtone(Context context, int type) {
        return RingtoneManager.getRingtone(context, RingtoneManager
                .getActualDefaultRingtoneUri(context, type));
    }

    private void setRingForType(File fileDest, Context context, JSCallback callback, ContentValues values, int type,
                                File fileDestDir) {
        Uri currRingUri = null;
        // Deleting any MediaStore row whose _data matches the destination before inserting keeps a
        // repeated set of the same file from leaving duplicate rows. A SecurityException is only
        // logged and leaves currRingUri null, so it is reported through the null check below. Any
        // other exception reports 1001 immediately.
        try {
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(fileDest.getCanonicalPath());
            String[] cols = { fileDest.getCanonicalPath() };
            context.getContentResolver().delete(uri, "_data= ?", cols);
            currRingUri = context.getContentResolver().insert(uri, values);
        } catch (SecurityException e) {
            FastLogUtils.e("SecurityException");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "setRingtone: Exception.");
            FastLogUtils.print2Ide(Log.ERROR, "setRingtone: Exception.");
            callbackJs(callback, Result.builder().fail("setRingtone------uri insert  fail!", 1001));
            return;
        }

        if (currRingUri == null) {
            FastLogUtils.e(TAG, "setRingtone: Exception.");
            FastLogUtils.print2Ide(Log.ERROR, "setRingtone: Exception.");
            callbackJs(callback, Result.builder().fail("setRingtone------uri insert  fail!", 1001));
        } else {
            setRingForRingtoneManager(callback, type, fileDestDir, fileDest, currRingUri, context);
        }
    }

    /**
     * A ringtone is written both to TYPE_RINGTONE and to TYPE_RINGTONE2; notification and alarm
     * set only their own type. Success is reported before the cleanup. The cleanup deletes every
     * other regular file in the per-type folder, so only the most recently set sound of that type
     * is kept.
     */
    private void setRingForRingtoneManager(JSCallback callback, int type, File fileDestDir, File fileDest, Uri currRingUri, Context context) {
        switch (type) {
            case RingtoneManager.TYPE_RINGTONE:
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, currRingUri);
                RingtoneManager.setActualDefaultRingtoneUri(context, TYPE_RINGTONE2, currRingUri);
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, currRingUri);
                break;
            case RingtoneManager.TYPE_ALARM:
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, currRingUri);
                break;
            default:
                break;
        }
        callbackJs(callback, Result.builder().success("setRingtone success"));

        if (fileDestDir.length() > 1 && fileDestDir.isDirectory()) {
            File[] files = fileDestDir.listFiles();
            if(files == null) {
                return ;
            }
            for (File file : files) {
                if (file.isFile() && !file.getName().equals(fileDest.getName())) {
                    if (!file.delete()) {
                        FastLogUtils.e("file delete fail");
                    }
                }
            }
        }
    }

    /**
     * Dismissing the dialog before the activity goes away keeps its window from outliving the
     * activity. Clearing the reference makes the next setRingDialog build a new dialog against the
     * current context.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if(mRingtoneDialog != null && mRingtoneDialog.isShowing()){
            mRingtoneDialog.dismiss();
        }
        mRingtoneDialog = null;
        if (mDynamicPermission != null) {
            mDynamicPermission.onActivityDestroy2();
        }
    }

    /**
     * Reports 203 to the pending pick or take request when no activity can serve it or the context
     * is unusable.
     */
    private void serviceUnable(){
        if (null != mCallback) {
            FastLogUtils.print2Ide(Log.ERROR, "service unavailable");
            mCallback.invoke(Result.builder().fail("service unavailable", 203));
        }
    }

    /**
     * Counts separators in the already normalised name; fewer than 10 means at most ten path
     * segments, so "a/b/c" with two separators passes. File.separatorChar is "/" on Android.
     */
    private boolean checkFolderLevel(String folderName) {
        int enterSymbolsCnt = 0;
        for(char c : folderName.toCharArray()) {
            if(c == File.separatorChar) {
                enterSymbolsCnt++;
            }
        }
        return enterSymbolsCnt < MAX_ALLOWED_DIRECTORY_LEVEL;
    }

    private boolean checkFolderNameCriteria(String folderName) {
        // An empty name passes. Otherwise the whole string, separators included, must be 1 to 50
        // characters and contain none of : * ? " < > | or a dot. "trips/beach" passes, and "a.b"
        // fails. The backslash before the colon only escapes the colon, so a backslash itself is
        // allowed.
        return ( folderName.isEmpty() || folderName.matches("[^\\:*?\"<>|.]{1,50}"));
    }

    /**
     * Collapses runs of separators into one, so "a//b///c" becomes "a/b/c". Later checks can then
     * count one separator per level and avoid empty segments.
     */
    private String removeDuplicateSeparators(String folderName) {
        StringBuilder path = new StringBuilder();
        boolean lastIsSeparatorChar = false;
        for(char c : folderName.toCharArray()) {
            if(c == File.separatorChar) {
                if(lastIsSeparatorChar) {
                    continue;
                } else {
                    path.append(c);
                    lastIsSeparatorChar = true;
                }
            } else {
                path.append(c);
                lastIsSeparatorChar = false;
            }
        }
        return path.toString();
    }

    /**
     * Walks the requested path one level at a time from the base: for "a/b" it inspects base/a/
     * and then base/a/b/. Any level that already exists as a directory and holds more than 50
     * sub-directories fails the check. Levels that do not exist yet are skipped, because they will
     * be created empty.
     */
    private boolean checkDirectoryNamesPerLevel(String folderPath, String dirList) {
        String[] nameList = dirList.split("/");
        String cuurPath = "";
        for (String n : nameList) {
            cuurPath += n + "/";
            File level = new File (folderPath, cuurPath);
            if (level.isDirectory()) {
                File[] dirs = level.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        return file.isDirectory();
                    }
                });
                if (dirs != null && dirs.length > MAX_ALLOWED_DIRECTORIES_PER_LEVEL) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Strips at most one leading and one trailing separator, so "/a/b/" becomes "a/b". A lone "/"
     * survives the first check, because its length is 1, but the trailing check turns it into "".
     */
    private String removeStartAndEndSeparators(String folderName) {
        int start = 0;
        if(folderName.length() > 1 && folderName.charAt(start) == File.separatorChar) {
            folderName = folderName.substring(start + 1);
        }
        int end = folderName.length();
        if(end > 0 && folderName.charAt(folderName.length() -1) == File.separatorChar) {
            folderName = folderName.substring(0, end-1);
        }
        return folderName;
    }

    /**
     * Normalises the name, then requires fewer than 10 separators, the allowed characters and
     * length, and a limited number of existing sub-directories at each level under the given base.
     * The character test runs first, so the directory scan happens only for names that pass it.
     */
    private boolean checkFolderName(String externalPublicPathForPic,String folderName) {
        folderName = removeDuplicateSeparators(folderName);
        folderName = removeStartAndEndSeparators(folderName);
        boolean isMatched = checkFolderLevel(folderName);
        if (checkFolderNameCriteria(folderName)) {
            return isMatched && checkDirectoryNamesPerLevel(externalPublicPathForPic, folderName);
        } else {
            return false;
        }
    }
}
