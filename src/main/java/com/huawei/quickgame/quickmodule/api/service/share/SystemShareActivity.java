/*
 * Runs one system share request received through intent extras and reports the outcome to the
 * caller through setResult, with __ret_code__ 0 for success, 1 for failure and 2 for cancel, plus
 * the request's instance and callback IDs. requestShare checks the fields required by the share
 * type. share then either builds a plain-text ACTION_SEND intent or takes the image path:
 * permission check, copy of the image into a cache tmp directory as the task given to
 * ProcessManagerAgent.execute, conversion to a content URI, and a return through runOnMainThread.
 * doShare turns the resolved activities into a chooser. The state field (INIT, SHARING, END)
 * decides how a repeated request, a resume or a back press is handled, and it is saved and
 * restored with the request IDs across recreation.
 */
package com.huawei.quickgame.quickmodule.api.service.share;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.huawei.fastapp.api.service.share.ShareInfo;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickgame.quickmodule.api.permission.GamePermissionRequest;
import com.huawei.quickgame.quickmodule.hms.agent.common.ProcessManagerAgent;
import com.huawei.fastapp.api.utils.FileUtil;
import com.tortetia.litegames.StringResources2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * system share Activity
 *
 */
public class SystemShareActivity extends Activity {
    /**
     * INIT_STATE holds until a chooser is launched, SHARING_STATE holds while it is open, and
     * END_STATE is set by every method that writes a result.
     */
    private static final int INIT_STATE = 0;
    private static final int SHARING_STATE = 1;
    private static final int END_STATE = 2;
    private static final String TAG = "SystemShareActivity";
    private static final String TEXT = "text/plain";
    /**
     * One of the two package names that getShareMoreSkipPackageName leaves out of the chooser.
     */
    private static final String PACKAGE_NAME = "#WiseDist.customMore#";
    private static final String IMAGE = "image/*";
    /**
     * Put before each optional non-empty part of the text built in share(ShareInfo), so each part
     * starts on its own line.
     */
    private static final String TURN = "\n";

    /**
     * Used for chooser-level failures; other failures report 200 (missing or unloadable data) or
     * 202 (invalid request fields).
     */
    private static final String SYSTEM_SHARE_MSG = "system_share_fail";
    private static final int SYSTEM_SHARE_FAIL = 1003;

    /**
     * Request code for the storage permission request; onRequestPermissionsResult only acts on
     * this code.
     */
    private static final int REQUEST_CODE = 0;
    /**
     * Boolean extra that marks a share request; handleIntent ignores intents where it is absent or
     * false.
     */
    public static final String NAME_IS_REQ = "__is_req__";
    private static final String NAME_STATE = "__state__";
    /**
     * Passed to delayFinishTask.scheduleRun when back is pressed or the activity resumes while a
     * share is open.
     */
    private static final int DELAY_FINISH_MS = 3000;
    /**
     * Current share state
     */
    private int state = INIT_STATE;
    private String appId;
    private String fastAppPackageName;
    private String instanceId;
    private String callbackId;
    /**
     * Image path from the request extras: share() sends it to shareImage(String), and whether it
     * exists on disk decides the naming in correcteFilePath and the fallback in saveImageForShare.
     */
    private String mTransformPath;

    /**
     * The first onResume directly follows onCreate and is skipped, so only later resumes, such as
     * returning from the chooser, reach tryScheduleDelayFinish.
     */
    private boolean systemShareFirstResume = true;
    /**
     * Set to null in onDestroy, after which tryScheduleDelayFinish no longer schedules anything.
     */
    private DelayFinish delayFinishTask = new DelayFinish(this);

    /**
     * change the state to END_STATE then return the cancel result and finish
     */
    private void cancelFinish() {
        FastLogUtils.w(TAG, "share cancel");
        state = END_STATE;
        Intent intent = new Intent();
        // All three outcomes use RESULT_OK, so the caller tells them apart by __ret_code__, where
        // 2 means cancel.
        intent.putExtra("__ret_code__", 2);
        intent.putExtra("__instance_id__", instanceId);
        intent.putExtra("__callback_id__", callbackId);
        setResult(RESULT_OK, intent);
        finish();
    }

    private boolean checkPermission() {
        // Only WRITE_EXTERNAL_STORAGE is checked, whatever the local names suggest.
        final String[] cameraPerms = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int cameraPermit = ContextCompat.checkSelfPermission(this, cameraPerms[0]);
        if (cameraPermit != PackageManager.PERMISSION_GRANTED) {
            // The request runs asynchronously; returning false stops share(), and
            // onRequestPermissionsResult later either continues with shareImage(mTransformPath) or
            // cancels.
            ActivityCompat.requestPermissions(this, cameraPerms, REQUEST_CODE);
            GamePermissionRequest.showPermissionReasonDialog(this, cameraPerms);
            return false;
        } else {
            return true;
        }
    }

    /**
     * correcteFilePath
     * @param fileName fileName
     * @param subFix subFix
     * @param tempPath tempPath
     * @return path
     */
    private File correcteFilePath(String fileName, String subFix, String tempPath) {
        String path = tempPath;
        String separator = File.separator;
        // A trailing separator is ensured so that names appended below land inside the directory.
        if (!path.endsWith(separator)) {
            path = path + separator;
        }

        // 对扩展名大小写均做支持, 提取扩展名
        Pattern pattern = Pattern.compile("\\.jpeg|\\.jpg|\\.png|\\.gif|\\.webp", Pattern.CASE_INSENSITIVE);
        String fileType = "";
        // The loop keeps the last known image extension found in subFix, matched
        // case-insensitively; for ".PNG" fileType is ".PNG", and for ".txt" or "" it stays empty.
        Matcher matcher = pattern.matcher(subFix);
        while (matcher.find()) {
            fileType = matcher.group();
        }
        File saveName = null;
        // When the transform path exists, a unique file with a random UUID prefix is created; if
        // that throws, failFinish runs and null is returned.
        if (FileUtil.isPathExist(mTransformPath)) {
            try {
                saveName = File.createTempFile(UUID.randomUUID().toString(), fileType, new File(path));
            } catch (IOException e) {
                failFinish(200, SYSTEM_SHARE_MSG);
            }
        } else {
            // Otherwise the name comes from the directory path's hash, so every share into the
            // same directory with the same extension reuses one file name and overwrites the
            // earlier copy.
            saveName = new File(path + path.hashCode() + fileType);
        }
        return saveName;
    }

    /**
     * show share
     *
     * @param shareIntent shareIntent
     */
    private void doShare(@NonNull Intent shareIntent) {
        PackageManager pm = getPackageManager();
        if (pm == null) {
            FastLogUtils.e(TAG, "share pm is null return");
            failFinish(SYSTEM_SHARE_FAIL, SYSTEM_SHARE_MSG);
            return;
        }
        // Flag 0 lists all activities that accept this ACTION_SEND intent with its MIME type.
        List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent, 0);
        // When no activity resolves, no chooser starts and failure SYSTEM_SHARE_FAIL is reported.
        if (!resInfos.isEmpty()) {
            List<LabeledIntent> intentList = new ArrayList<>();
            List<String> packages = getShareMoreSkipPackageName();
            // Each resolved activity not in the skip list becomes one LabeledIntent with that
            // app's label and icon.
            for (ResolveInfo resInfo : resInfos) {
                ActivityInfo info = resInfo.activityInfo;
                if (packages.contains(info.packageName)) {
                    continue;
                }

                // The component is set to the resolved activity so that choosing this entry opens
                // exactly that activity.
                shareIntent.setClassName(info.packageName, info.name);
                try {
                    // A failure here is only logged and the entry is still added.
                    shareIntent.setPackage(info.packageName);
                } catch(IllegalArgumentException e) {
                    FastLogUtils.e(TAG, "doShare setPackage exception.");
                }
                LabeledIntent labeledIntent = new LabeledIntent(shareIntent, info.packageName,
                        resInfo.loadLabel(pm), resInfo.icon);
                intentList.add(labeledIntent);
            }

            Resources res = getResources();
            String strToShareMore = res.getString(StringResources2.share_to_more);
            try {
                // The first labeled intent becomes the chooser's main target and the rest go into
                // EXTRA_INITIAL_INTENTS; if every activity was skipped, remove(0) throws on the
                // empty list and the catch below reports failure.
                Intent chooserIntent = Intent.createChooser(intentList.remove(0), strToShareMore);
                if (chooserIntent == null) {
                    FastLogUtils.e(TAG, "share createChooser failed return");
                } else {
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(
                            new LabeledIntent[intentList.size()]));
                    // The state is set before launching, so a repeated request now cancels and
                    // resume or back handling applies; onActivityResult does not check request
                    // code 21.
                    state = SHARING_STATE;
                    startActivityForResult(chooserIntent, 21);
                }
            } catch (Exception e) {
                failFinish(SYSTEM_SHARE_FAIL, SYSTEM_SHARE_MSG);
            }
        } else {
            failFinish(SYSTEM_SHARE_FAIL, SYSTEM_SHARE_MSG);
        }
    }

    private void failFinish(int errCode, String errStr) {
        FastLogUtils.i(TAG, "share fail, errCode:" + String.valueOf(errCode) + " errStr:" + errStr);
        state = END_STATE;
        Intent intent = new Intent();
        // Failure results add the numeric error code and message next to ret code 1.
        intent.putExtra("__ret_code__", 1);
        intent.putExtra("__instance_id__", instanceId);
        intent.putExtra("__callback_id__", callbackId);
        intent.putExtra("__err_code__", errCode);
        intent.putExtra("__err_str", errStr);
        setResult(RESULT_OK, intent);
        finish();
    }

    private String getImageName(String tmpUrl) {
        if (TextUtils.isEmpty(tmpUrl)) {
            FastLogUtils.e(TAG, "tmpUrl is null");
            return null;
        }
        // Backslashes are turned into slashes so both kinds of separator split the path;
        // "a\\b/c.png" gives "c.png", and "a/b/" gives "b" because split drops trailing empty
        // parts.
        String trimPath = tmpUrl.trim().replace('\\', '/');
        String[] arrPath = trimPath.split("/");

        // The array is empty only when the string is made of separators alone, such as "//".
        if (arrPath.length > 0) {
            return arrPath[arrPath.length - 1];
        } else {
            FastLogUtils.e(TAG, "arrPath.length = 0");
            return null;
        }
    }

    private Uri getMediaUriFromPath(Context context, String path, Uri defaultUri) {
        if (TextUtils.isEmpty(path)) {
            return defaultUri;
        }
        // First looks for an existing MediaStore image row whose DATA column equals the path; a
        // row with id 42 yields EXTERNAL_CONTENT_URI with "42" appended.
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        Uri uri = null;
        try {
            cursor = context.getContentResolver().query(
                    mediaUri,
                    new String[] { MediaStore.Images.Media._ID },
                    MediaStore.Images.Media.DATA + "= ?",
                    new String[] { path }, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                uri = Uri.withAppendedPath(mediaUri, "" + id);
            }
        } catch (SecurityException e) {
            FastLogUtils.e("SecurityException");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "getMediaUriFromPath fail");
        } finally {
            // The cursor is closed whether the query succeeded, found nothing or threw.
            IOUtils.closeQuietly(cursor);
        }
        if (uri == null) {
            // With no existing row, a new row holding only the DATA path is inserted and its
            // returned URI is used.
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (SecurityException e) {
                FastLogUtils.e("SecurityException");
            } catch (Exception e) {
                FastLogUtils.e(TAG, "insert image fail");
            }
        }
        // defaultUri, the FileProvider or file URI built by the caller, is used only when both
        // lookup and insert give nothing.
        return uri != null ? uri : defaultUri;
    }

    private List<String> getShareMoreSkipPackageName() {
        // A new list is built on each call; doShare leaves these packages out of the chooser.
        List<String> shareSkipPackages = new ArrayList<>();
        shareSkipPackages.add("com.tencent.mm");
        shareSkipPackages.add(PACKAGE_NAME);
        return shareSkipPackages;
    }

    @Nullable
    private File getShareTmpImgPath(String rootPath, String fileName, String fileExt)
            throws IOException {
        // The cache directory is chosen by rootPath, which is the fast app package name here, with
        // the create flag set; a null result makes saveImageForShare return null.
        File file = AppFileUtils.getExternalCacheEngineDir(this, rootPath, true);
        if (file == null) {
            return null;
        }
        String path = file.getCanonicalPath();
        String separator = File.separator;
        if (!path.endsWith(separator)) {
            path = path + separator;
        }
        // Files go into a "tmp" subdirectory, which is created if missing before correcteFilePath
        // picks the file name.
        path = path + "tmp" + separator;
        mkDirs(new File(path));
        return correcteFilePath(fileName, fileExt, path);
    }

    private void handleIntent(Intent intent) {
        FastLogUtils.i(TAG, "handleIntent on State:" + String.valueOf(state));
        // A null intent or one whose extras fail to parse ends the share with code 200.
        if (intent == null || SystemUtils.hasParseException(intent)) {
            failFinish(200, "handIntent, null intent");
            return;
        }

        // Without the request flag nothing happens and the activity stays open with its state
        // unchanged.
        if (intent.getBooleanExtra(NAME_IS_REQ, false)) {
            processRequest(intent);
        }
    }

    private void mkDirs(File file) {
        // mkdirs is attempted only when the path is missing or is not a directory; a failure is
        // only logged, and the later temp-file creation or copy then fails.
        if (file != null && (!file.exists() || !file.isDirectory()) && !file.mkdirs()) {
            FastLogUtils.e(TAG, "saveBitmap mkdirs fail");
        }
    }

    private void processRequest(Intent intent) {
        // INIT starts a new share; a request that arrives while SHARING ends the open share as a
        // cancel; after END the activity finishes without writing a new result.
        if (state == INIT_STATE) {
            requestShare(intent);
        } else if (state == SHARING_STATE) {
            cancelFinish();
        } else {
            finish();
        }
    }

    private void requestShare(Intent intent) {
        // The package name is required because shareImage uses it as the root of the temp cache
        // directory.
        fastAppPackageName = intent.getStringExtra("__fast_app_package_name__");
        if (fastAppPackageName == null) {
            failFinish(200, "null fastAppPackageName");
            return;
        }
        // 请求分享的数据
        instanceId = intent.getStringExtra("__instance_id__");
        callbackId = intent.getStringExtra("__callback_id__");
        mTransformPath = intent.getStringExtra("__share_image_transform_path__");
        // A missing share type reads as -1, which falls to the default branch and fails with 202.
        ShareInfo shareInfo = new ShareInfo(intent.getIntExtra("__share_type__", -1),
                intent.getStringExtra("__share_title__"),
                intent.getStringExtra("__share_summary__"),
                intent.getStringExtra("__share_target_url__"),
                intent.getStringExtra("__share_image_base_path__"),
                intent.getStringExtra("__share_media_url__"));
        // Types 0 to 4 each check their own required fields before calling share(); any other
        // value fails with 202.
        switch (shareInfo.getShareType()) {
            case 0:
                shareDefault(shareInfo);
                break;
            case 1:
                shareText(shareInfo);
                break;
            case 2:
                shareImage(shareInfo);
                break;
            case 3:
                shareAudio(shareInfo);
                break;
            case 4:
                shareVideo(shareInfo);
                break;
            default:
                failFinish(202,
                        "invalid shareType:" + String.valueOf(shareInfo.getShareType()));
                break;
        }
    }

    private File saveImageForShare(String imgPath, String rootPath, String fileName, String fileExt) {
        try {
            // A null tmp file means no cache directory was available, and null goes back to the
            // task.
            File tmpPath = getShareTmpImgPath(rootPath, fileName, fileExt);
            if (tmpPath == null) {
                return null;
            }
            // On a successful copy the tmp file is shared; a failed copy falls through to the
            // fallback below.
            if (saveImgToFile(imgPath, tmpPath.getCanonicalPath(), fileExt)) {
                return tmpPath;
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "share save tmp pic fail");
        }
        // If the tmp copy could not be made, the original file is shared when the transform path
        // exists; otherwise null makes the caller fail with 200.
        return FileUtil.isPathExist(mTransformPath) ? new File(imgPath) : null;
    }

    private boolean saveImgToFile(String imgPath, String dstPath, String fileExt) {
        try {
            // Glide resolves imgPath into a local file and get() blocks until the load ends; here
            // it runs inside the task given to ProcessManagerAgent.execute.
            File localPath = Glide.with(this).asFile().load(imgPath).submit().get();
            String srcPath = localPath.getCanonicalPath();
            FileUtil.copyFile(srcPath, dstPath);
            return true;
        } catch (Exception e) {
            FastLogUtils.e(TAG, "load image fail");
            return false;
        }
    }

    private void share(ShareInfo shareInfo) {
        // Image shares use mTransformPath rather than ShareInfo's image path and go ahead only if
        // the storage permission is already granted.
        if (2 == shareInfo.getShareType()) {
            if (checkPermission()) {
                shareImage(mTransformPath);
            }
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        String title = TextUtils.isEmpty(shareInfo.getTitle()) ? "" : shareInfo.getTitle();
        String summary = TextUtils.isEmpty(shareInfo.getSummary()) ? "" : TURN + shareInfo.getSummary();
        String targetUrl = TextUtils.isEmpty(shareInfo.getTargetUrl()) ? "" : TURN + shareInfo.getTargetUrl();
        String mediaUrl = TextUtils.isEmpty(shareInfo.getMediaUrl()) ? "" : TURN + shareInfo.getMediaUrl();
        // Parts are joined as title, summary, media URL, then target URL; title "T", summary "S"
        // and target "U" with no media URL give "T\nS\nU".
        String shareURL = title + summary + mediaUrl + targetUrl;
        shareIntent.setType(TEXT);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareURL);
        doShare(shareIntent);
    }

    private void shareAudio(@NonNull ShareInfo shareInfo) {
        String errStr = "";
        // Checks title, target URL, image path and media URL in that order; the first empty one
        // fails with 202.
        if (TextUtils.isEmpty(shareInfo.getTitle())) {
            errStr = "Audio Share Failed, null title";
            failFinish(202, errStr);
            return;
        } else if (TextUtils.isEmpty(shareInfo.getTargetUrl())) {
            errStr = "Audio Share Failed, null targetUrl";
            failFinish(202, errStr);
            return;
        } else if (TextUtils.isEmpty(shareInfo.getImagePath())) {
            errStr = "Audio Share Failed, null imagePath";
            failFinish(202, errStr);
            return;
        } else if (TextUtils.isEmpty(shareInfo.getMediaUrl())) {
            errStr = "Audio Share Failed, null mediaUrl";
            failFinish(202, errStr);
            return;
        }
        share(shareInfo);
    }

    private void shareDefault(@NonNull ShareInfo shareInfo) {
        // The default type needs a title and a target URL before the text share.
        if (TextUtils.isEmpty(shareInfo.getTitle())) {
            failFinish(202,
                    "null title on shareType:" + shareInfo.getShareType());
            return;
        } else if (TextUtils.isEmpty(shareInfo.getTargetUrl())) {
            failFinish(202,
                    "null targetUrl on shareType:" + shareInfo.getShareType());
            return;
        }
        share(shareInfo);
    }

    private void shareImage(@NonNull ShareInfo shareInfo) {
        // Only a non-empty image path is checked here; the file actually shared comes from
        // mTransformPath in share().
        if (TextUtils.isEmpty(shareInfo.getImagePath())) {
            failFinish(202, "Image Share Failed, null imagePath");
            return;
        }
        share(shareInfo);
    }

    private void shareImage(final String imgPath) {
        // A null name means the path was empty or made only of separators.
        String tempFileName = getImageName(imgPath);
        if (tempFileName == null) {
            failFinish(202, "Image Share Failed, null imagePath");
            return;
        }
        final String fileName;
        final String fileExt;
        // The name is split at the last dot: "a.b.png" gives fileName "a.b" and fileExt ".png",
        // "photo." gives "photo" and "", and "photo" gives "photo" and "".
        int dotIndex = tempFileName.lastIndexOf('.');
        if (dotIndex >= 0) {
            fileName = tempFileName.substring(0, dotIndex);
        } else {
            fileName = tempFileName;
        }

        if ((dotIndex >= 0) && (dotIndex < (tempFileName.length() - 1))) {
            fileExt = tempFileName.substring(dotIndex);
        } else {
            fileExt = "";
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                File saveFile = saveImageForShare(imgPath, fastAppPackageName, fileName, fileExt);

                if (saveFile != null) {
                    Uri uri = null;

                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(SystemShareActivity.this,
                                    getPackageName() + ".fileprovider", saveFile);
                        } else {
                            uri = Uri.fromFile(saveFile);
                        }
                    } catch (IllegalArgumentException e) {
                        FastLogUtils.e(TAG, "getUriForFile fail");
                    }

                    // A MediaStore URI for the saved file is preferred; the URI built above is
                    // only the fallback.
                    uri = getMediaUriFromPath(SystemShareActivity.this, saveFile.toString(), uri);
                    shareInMainThread(uri);
                } else {
                    failFinish(200, "load image fail");
                }
            }
        };

        ProcessManagerAgent.INSTANCE.execute(task);
    }

    private void shareInMainThread(final Uri uri) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Building the intent and calling doShare happen in the task given to
                // runOnMainThread.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType(IMAGE);
                // The read grant lets the receiving app open the content URI.
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                doShare(shareIntent);
            }
        };
        ProcessManagerAgent.INSTANCE.runOnMainThread(task);
    }

    private void shareText(@NonNull ShareInfo shareInfo) {
        if (TextUtils.isEmpty(shareInfo.getTitle())) {
            failFinish(202, "Text Share Failed, null title");
            return;
        }
        share(shareInfo);
    }

    private void shareVideo(@NonNull ShareInfo shareInfo) {
        String errStr = "";
        if (TextUtils.isEmpty(shareInfo.getTitle())) {
            errStr = "Audio Share Failed, null title";
            failFinish(202, errStr);
            return;
        } else if (TextUtils.isEmpty(shareInfo.getTargetUrl())) {
            errStr = "Audio Share Failed, null targetUrl";
            failFinish(202, errStr);
            return;
        } else if (TextUtils.isEmpty(shareInfo.getImagePath())) {
            errStr = "Audio Share Failed, null imagePath";
            failFinish(202, errStr);
            return;
        } else if (TextUtils.isEmpty(shareInfo.getMediaUrl())) {
            errStr = "Audio Share Failed, null mediaUrl";
            failFinish(202, errStr);
            return;
        }
        share(shareInfo);
    }

    private void successFinish() {
        FastLogUtils.i(TAG, "share success");
        state = END_STATE;
        Intent intent = new Intent();
        // Ret code 0 marks success for the caller.
        intent.putExtra("__ret_code__", 0);
        intent.putExtra("__instance_id__", instanceId);
        intent.putExtra("__callback_id__", callbackId);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void tryScheduleDelayFinish() {
        // Scheduling happens only while a chooser is open and not after onDestroy has cleared the
        // task.
        if (state != SHARING_STATE) {
            return;
        }
        if (delayFinishTask == null) {
            return;
        }
        delayFinishTask.scheduleRun(DELAY_FINISH_MS);
    }

    @Override
    public String getPackageName() {
        // Supplies the authority prefix for the FileProvider URI in shareImage.
        return super.getPackageName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser's RESULT_OK maps to success, RESULT_CANCELED to cancel, and any other code
        // to a failure with SYSTEM_SHARE_FAIL.
        if (resultCode == RESULT_OK) {
            successFinish();
        } else if (resultCode == RESULT_CANCELED) {
            cancelFinish();
        } else {
            failFinish(SYSTEM_SHARE_FAIL, SYSTEM_SHARE_MSG);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the activity directly; it only schedules
        // delayFinishTask while sharing.
        tryScheduleDelayFinish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FastLogUtils.w(TAG, " SystemShareActivity onCreate");
        Intent intent = getIntent();
        // State is restored before handleIntent, so after recreation during a share the original
        // request intent finds SHARING_STATE and ends as a cancel.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the reference makes tryScheduleDelayFinish return early from here on.
        delayFinishTask = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any scheduled run is cancelled whenever the activity leaves the foreground, for example
        // when the chooser opens over it.
        delayFinishTask.cancelSchedule();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // The reason dialog shown by checkPermission is dismissed first; an interrupted
            // request gives empty results and counts as a cancel.
            GamePermissionRequest.dismissPermissionReasonDialog(this, permissions);
            // An interrupted request delivers empty results and counts as a cancel
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareImage(mTransformPath);
            } else {
                cancelFinish();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // State, app ID and package name keep their current values when a key is missing,
            // while the two IDs and the transform path become null.
            state = savedInstanceState.getInt(NAME_STATE, state);
            appId = savedInstanceState.getString("__app_id__", appId);
            fastAppPackageName = savedInstanceState.getString("__fast_app_package_name__", fastAppPackageName);
            instanceId = savedInstanceState.getString("__instance_id__");
            callbackId = savedInstanceState.getString("__callback_id__");
            mTransformPath = savedInstanceState.getString("__share_image_transform_path__");
        } else {
            FastLogUtils.eF(TAG, "savedInstanceState is null");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume is consumed here so opening the activity does not schedule a delayed
        // run.
        if (systemShareFirstResume) {
            systemShareFirstResume = false;
            FastLogUtils.i(TAG, "onResume, skip systemShare_firstResume at state:" + String.valueOf(state));
            return;
        }
        FastLogUtils.i(TAG, "onResume, state:" + String.valueOf(state));
        tryScheduleDelayFinish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves everything processRequest and the result methods need, so a recreated activity can
        // still answer the same request.
        outState.putInt(NAME_STATE, state);
        outState.putString("__app_id__", appId);
        outState.putString("__fast_app_package_name__", fastAppPackageName);
        outState.putString("__instance_id__", instanceId);
        outState.putString("__callback_id__", callbackId);
        outState.putString("__share_image_transform_path__", mTransformPath);
        super.onSaveInstanceState(outState);
    }

    /**
     * Try to finish the current system share activity
     */
    public void tryFinishSystemShare() {
        FastLogUtils.i(TAG, "tryFinish onState:" + String.valueOf(state));

        // Acts only while a chooser is open and the activity is not already finishing.
        if (state != SHARING_STATE) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        // A plain RESULT_OK is set without ret code or ID extras, and state is left at
        // SHARING_STATE.
        setResult(RESULT_OK);
        finish();
    }
}
