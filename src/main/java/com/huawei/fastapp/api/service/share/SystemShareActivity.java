/*
 * Runs one share request that arrives in the launch intent and reports the outcome to the caller
 * through setResult, with __ret_code__ 0 for success, 1 for failure and 2 for cancel, echoing the
 * instance and callback ids. The request is checked per share type. Text-like types become an
 * ACTION_SEND text intent. Images are first downloaded on a worker thread into an external cache
 * tmp directory, then sent as a stream URI from the main thread. doShare offers the intent through
 * a chooser that leaves out skipped packages. A state field moves from INIT to SHARING to END, and
 * it is saved and restored with the request fields across recreation.
 */
package com.huawei.fastapp.api.service.share;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import com.huawei.android.hms.agent.common.ThreadUtil;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.sdk.R;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Transparent-style host activity: it shows no UI of its own and finishes with a result intent
 * once the chooser returns, is cancelled or fails.
 */
public class SystemShareActivity extends Activity {
    /**
     * handleIntent processes the launch intent only when this boolean extra is true; otherwise
     * nothing is started and the activity stays open.
     */
    public static final String NAME_IS_REQ = "__is_req__";
    private static final String TAG = "SystemShareActivity";
    private static final String SYSTEM_SHARE_MSG = "system_share_fail";
    /**
     * Failure code used whenever the chooser cannot be built or started, or returns a result other
     * than OK or CANCELED. Codes 200 (bad intent or data) and 202 (invalid parameters) are used
     * elsewhere.
     */
    private static final int SYSTEM_SHARE_FAIL = 1003;
    private static final String TURN = "\n";
    private static final String TEXT = "text/plain";
    private static final String IMAGE = "image/*";
    private static final int REQUEST_CODE = 0;
    /**
     * Second entry in the chooser skip list, compared literally against resolved package names.
     */
    private static final String PACKAGE_NAME = "#WiseDist.customMore#";


    /**
     * The first onResume comes straight after onCreate and must not schedule a finish. This flag
     * is not saved, so a recreated activity skips its first resume again.
     */
    private boolean systemShare_firstResume = true;

    private String appId;
    private String fastAppPackageName;
    private String instanceId;

    /**
     * Path of the image that is actually loaded for share type 2. FileUtil.isLocal on it also
     * picks the temp file naming and the fallback file. It is saved across recreation so the
     * permission callback can still use it.
     */
    private String mTransformPath;

    private static final int INIT_STATE = 0;
    private static final int SHARING_STATE = 1;
    private static final int END_STATE = 2;
    /**
     * INIT until the chooser starts, SHARING while it is shown, END once a result has been set.
     */
    private int state = INIT_STATE;
    private static final int DELAY_FINISH_MS = 3000;
    /**
     * Nulled in onDestroy; tryScheduleDelayFinish checks for null before using it.
     */
    private DelayFinish delayFinishTask = new DelayFinish(this);
    private static final String NAME_STATE = "__state__";

    private String callbackId;

    /**
     * Only delegates to the superclass; the result forms the FileProvider authority used for image
     * URIs.
     */
    @Override
    public String getPackageName() {
        return super.getPackageName();
    }

    /**
     * Failure result with __ret_code__ 1 plus the error code and text. The activity result is
     * still RESULT_OK, so the caller must read __ret_code__. END_STATE stops later resumes and
     * tryFinishSystemShare from acting.
     */
    private void failFinish(int errCode, String errStr) {
        FastLogUtils.i(TAG, "share fail, errCode:" + String.valueOf(errCode) + " errStr:" + errStr);
        state = END_STATE;
        Intent upInstantRespondIntent = new Intent();
        upInstantRespondIntent.putExtra("__ret_code__", 1);
        upInstantRespondIntent.putExtra("__instance_id__", instanceId);
        upInstantRespondIntent.putExtra("__callback_id__", callbackId);
        upInstantRespondIntent.putExtra("__err_code__", errCode);
        upInstantRespondIntent.putExtra("__err_str", errStr);
        setResult(RESULT_OK, upInstantRespondIntent);
        finish();
    }

    /**
     * Cancel result with __ret_code__ 2. It is also used when storage permission is refused or a
     * request arrives while already sharing.
     */
    private void cancelFinish() {
        FastLogUtils.w(TAG, "share cancel");
        state = END_STATE;
        Intent upInstantRespondIntent = new Intent();
        upInstantRespondIntent.putExtra("__ret_code__", 2);
        upInstantRespondIntent.putExtra("__instance_id__", instanceId);
        upInstantRespondIntent.putExtra("__callback_id__", callbackId);
        setResult(RESULT_OK, upInstantRespondIntent);
        finish();
    }

    /**
     * Success result with __ret_code__ 0, reached when the chooser returns RESULT_OK.
     */
    private void successFinish() {
        FastLogUtils.i(TAG, "share success");
        state = END_STATE;
        Intent upInstantRespondIntent = new Intent();
        upInstantRespondIntent.putExtra("__ret_code__", 0);
        upInstantRespondIntent.putExtra("__instance_id__", instanceId);
        upInstantRespondIntent.putExtra("__callback_id__", callbackId);
        setResult(RESULT_OK, upInstantRespondIntent);
        finish();
    }

    /**
     * requestCode is not checked; the chooser is the only activity started for a result.
     * onActivityResult runs before onResume, so the state is already END when onResume next tries
     * to schedule a finish.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            successFinish();
        } else if (resultCode == RESULT_CANCELED) {
            cancelFinish();
        } else {
            failFinish(SYSTEM_SHARE_FAIL, SYSTEM_SHARE_MSG);
        }
    }

    /**
     * super is not called, so back never finishes the activity directly. In SHARING state it only
     * schedules the delayed finish, and in other states it does nothing.
     */
    public void onBackPressed() {
        tryScheduleDelayFinish();
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before any window content is set, so it comes before
        // everything else here.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        FastLogUtils.w(TAG, " SystemShareActivity onCreate");
        Intent intent = getIntent();
        // Restoring here, before handleIntent, lets a recreated activity see its saved state. For
        // example, recreated while the chooser was open, the state is SHARING and the re-delivered
        // request leads to cancelFinish.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
        handleIntent(intent);
    }

    protected void onDestroy() {
        super.onDestroy();
        // The later null check in tryScheduleDelayFinish relies on this.
        delayFinishTask = null;
    }

    protected void onPause() {
        super.onPause();
        // Each pause calls cancelSchedule on the task that a resume or back press may have
        // scheduled, so a pending finish is tied to staying in the foreground.
        delayFinishTask.cancelSchedule();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request made by checkPermission uses this code. An empty grant array,
        // as from an interrupted dialog, counts as refusal and reports a cancel.
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareImage(mTransformPath);
            } else {
                cancelFinish();
            }
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // state, appId and the package name keep their current values when a key is absent, while
        // the ids and the transform path become null.
        state = savedInstanceState.getInt(NAME_STATE, state);
        appId = savedInstanceState.getString("__app_id__", appId);
        fastAppPackageName = savedInstanceState.getString("__fast_app_package_name__", fastAppPackageName);
        instanceId = savedInstanceState.getString("__instance_id__");
        callbackId = savedInstanceState.getString("__callback_id__");
        mTransformPath = savedInstanceState.getString("__share_image_transform_path__");
    }

    protected void onResume() {
        super.onResume();

        // onActivityResult runs before this on a normal chooser return, so in that case the state
        // is END and nothing is scheduled. Only a resume while still SHARING schedules the delayed
        // finish.
        if (systemShare_firstResume) {
            systemShare_firstResume = false;
            FastLogUtils.i(TAG, "onResume, skip systemShare_firstResume at state:" + String.valueOf(state));
        } else {
            FastLogUtils.i(TAG, "onResume, state:" + String.valueOf(state));

            tryScheduleDelayFinish();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // The keys must match those read in onRestoreInstanceState.
        outState.putInt(NAME_STATE, state);
        outState.putString("__app_id__", appId);
        outState.putString("__fast_app_package_name__", fastAppPackageName);
        outState.putString("__instance_id__", instanceId);
        outState.putString("__callback_id__", callbackId);
        outState.putString("__share_image_transform_path__", mTransformPath);
        super.onSaveInstanceState(outState);
    }

    private void handleIntent(Intent intent) {
        FastLogUtils.i(TAG, "handleIntent on State:" + String.valueOf(state));
        // A missing intent or one whose extras fail to parse ends with failure 200.
        if (intent == null || SystemUtils.hasParseException(intent)) {
            failFinish(200, "handIntent, null intent");
            return;
        }
        boolean isReq = intent.getBooleanExtra(NAME_IS_REQ, false);
        if (isReq) {
            processRequest(intent);
        }
    }

    private void processRequest(Intent reqIntent) {
        // INIT starts a new share. A request arriving while SHARING cancels the running one. Any
        // other state finishes without setting a new result.
        if (state == INIT_STATE) {
            requestShare(reqIntent);
        } else if (state == SHARING_STATE) {
            cancelFinish();
        } else {
            finish();
        }
    }

    private void requestShare(Intent reqIntent) {
        fastAppPackageName = reqIntent.getStringExtra("__fast_app_package_name__");
        // The package name is required because it selects the external cache directory for image
        // copies.
        if (fastAppPackageName == null) {
            failFinish(200, "null fastAppPackageName");
            return;
        }

        instanceId = reqIntent.getStringExtra("__instance_id__");
        callbackId = reqIntent.getStringExtra("__callback_id__");
        // For images only mTransformPath is loaded later; the image base path from ShareInfo is
        // only checked for being non-empty.
        mTransformPath = reqIntent.getStringExtra("__share_image_transform_path__");
        // A missing type gives -1, which reaches the default branch and fails with 202.
        int shareType = reqIntent.getIntExtra("__share_type__", -1);
        String title = reqIntent.getStringExtra("__share_title__");
        String summary = reqIntent.getStringExtra("__share_summary__");
        String targetUrl = reqIntent.getStringExtra("__share_target_url__");
        String imagePath = reqIntent.getStringExtra("__share_image_base_path__");
        String mediaUrl = reqIntent.getStringExtra("__share_media_url__");
        ShareInfo shareInfo = new ShareInfo(shareType, title, summary, targetUrl, imagePath, mediaUrl);
        // 1 text, 2 image, 3 audio, 4 video, 0 default link share; each checks its own required
        // fields before share.
        switch(shareInfo.getShareType()) {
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
            case 0:
                shareDefault(shareInfo);
                break;
            default:
                failFinish(202, "invalid shareType:"
                        + String.valueOf(shareInfo.getShareType()));
                break;
        }
    }

    /**
     * Title is required, so the joined share text never starts with a line break.
     */
    private void shareText(@NonNull ShareInfo shareInfo) {
        if (TextUtils.isEmpty(shareInfo.getTitle())) {
            failFinish(202, "Text Share Failed, null title");
            return;
        }
        share(shareInfo);
    }

    /**
     * An empty image base path fails with 202 even when mTransformPath is set.
     */
    private void shareImage(@NonNull ShareInfo shareInfo) {
        if (TextUtils.isEmpty(shareInfo.getImagePath())) {
            failFinish(202, "Image Share Failed, null imagePath");
            return;
        }
        share(shareInfo);
    }

    /**
     * Title, target URL, image path and media URL are all required; the first missing one fails
     * with 202.
     */
    private void shareAudio(@NonNull ShareInfo shareInfo) {
        if (TextUtils.isEmpty(shareInfo.getTitle())) {
            failFinish(202, "Audio Share Failed, null title");
            return;
        }
        if (TextUtils.isEmpty(shareInfo.getTargetUrl())) {
            failFinish(202, "Audio Share Failed, null targetUrl");
            return;
        }
        if (TextUtils.isEmpty(shareInfo.getImagePath())) {
            failFinish(202, "Audio Share Failed, null imagePath");
            return;
        }
        if (TextUtils.isEmpty(shareInfo.getMediaUrl())) {
            failFinish(202, "Audio Share Failed, null mediaUrl");
            return;
        }
        share(shareInfo);
    }

    /**
     * Requires the same four fields with the same messages as shareAudio, then shares as text.
     */
    private void shareVideo(@NonNull ShareInfo shareInfo) {
        if (TextUtils.isEmpty(shareInfo.getTitle())) {
            failFinish(202, "Audio Share Failed, null title");
            return;
        }
        if (TextUtils.isEmpty(shareInfo.getTargetUrl())) {
            failFinish(202, "Audio Share Failed, null targetUrl");
            return;
        }
        if (TextUtils.isEmpty(shareInfo.getImagePath())) {
            failFinish(202, "Audio Share Failed, null imagePath");
            return;
        }
        if (TextUtils.isEmpty(shareInfo.getMediaUrl())) {
            failFinish(202, "Audio Share Failed, null mediaUrl");
            return;
        }
        share(shareInfo);
    }

    /**
     * Only title and target URL are required; summary and media URL are appended when present.
     */
    private void shareDefault(@NonNull ShareInfo shareInfo) {
        if (TextUtils.isEmpty(shareInfo.getTitle())) {
            failFinish(202, "null title on shareType:" + shareInfo.getShareType());
            return;
        }
        if (TextUtils.isEmpty(shareInfo.getTargetUrl())) {
            failFinish(202, "null targetUrl on shareType:" + shareInfo.getShareType());
            return;
        }
        share(shareInfo);
    }

    /**
     * Resolved activities whose package is in this list are left out of the chooser targets.
     */
    private List<String> getShareMoreSkipPackageName() {
        List<String> packageNames = new ArrayList<>();
        packageNames.add("com.tencent.mm");
        packageNames.add(PACKAGE_NAME);

        return packageNames;
    }

    /**
     * Returns true only when write storage permission is already held. Otherwise it asks for it
     * and returns false, and the image share continues in onRequestPermissionsResult.
     */
    private boolean checkPermission() {
        String[] per = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (ContextCompat.checkSelfPermission(this, per[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, per, REQUEST_CODE);
            return false;
        }
        return true;
    }

    private void doShare(@NonNull Intent transfer) {
        PackageManager pm = getPackageManager();
        if (pm == null) {
            FastLogUtils.e(TAG, "share pm is null return");
            failFinish(SYSTEM_SHARE_FAIL, SYSTEM_SHARE_MSG);
            return;
        }
        // Activities that can handle the send intent with no match flags; each one not skipped
        // becomes a labelled chooser entry.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(transfer, 0);
        // When no activity resolves, or the package manager is null above, nothing is started and
        // failure code 1003 is reported.
        if (!resInfo.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<>();
            List<String> skipPackageNames = getShareMoreSkipPackageName();
            for (ResolveInfo info : resInfo) {
                ActivityInfo ai = info.activityInfo;
                if (skipPackageNames.contains(ai.packageName)) {
                    continue;
                }
                // The same transfer intent is pointed at each target in turn before being wrapped
                // in a LabeledIntent with that target's label and icon.
                transfer.setClassName(ai.packageName, ai.name);
                try {
                    transfer.setPackage(ai.packageName);
                } catch (IllegalArgumentException e) {
                    // When setPackage fails the error is only logged, and the entry is still added
                    // with its class name set.
                    FastLogUtils.e(TAG, "doShare setPackage exception.");
                }
                LabeledIntent li = new LabeledIntent(transfer, ai.packageName, info.loadLabel(pm), info.icon);
                targetedShareIntents.add(li);
            }
            String title = getResources().getString(R.string.share);
            try {
                // The first target is the chooser's base intent and the rest go in as initial
                // intents. When every resolved target was skipped, the list is empty and remove(0)
                // throws; the catch then reports 1003.
                Intent chooser = Intent.createChooser(targetedShareIntents.remove(0), title);
                if (null == chooser) {
                    FastLogUtils.e(TAG, "share createChooser failed return");
                    // Returns without setting a result, and the state stays as it was.
                    return;
                }
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new LabeledIntent[targetedShareIntents.size()]));
                // SHARING is set before starting, so resume and back handling treat the activity
                // as waiting on the chooser.
                state = SHARING_STATE;
                startActivityForResult(chooser, 21);
            } catch (Exception e) {
                failFinish(SYSTEM_SHARE_FAIL, SYSTEM_SHARE_MSG);
            }
        } else {
            failFinish(SYSTEM_SHARE_FAIL, SYSTEM_SHARE_MSG);
        }
    }

    private void share(ShareInfo shareInfo) {
        // Images go through the permission check and the asynchronous copy. Every other type
        // becomes one text extra joined by line breaks: with title "A", no summary, media URL "m"
        // and target URL "t", the text is "A\nm\nt".
        if (2 == shareInfo.getShareType()) {
            if (checkPermission()) {
                shareImage(mTransformPath);
            }
        } else {
            Intent transfer = new Intent(Intent.ACTION_SEND);
            String text = "";
            if (!TextUtils.isEmpty(shareInfo.getTitle())) {
                text += shareInfo.getTitle();
            }
            if (!TextUtils.isEmpty(shareInfo.getSummary())) {
                text += TURN + shareInfo.getSummary();
            }
            if (!TextUtils.isEmpty(shareInfo.getMediaUrl())) {
                text += TURN + shareInfo.getMediaUrl();
            }
            if (!TextUtils.isEmpty(shareInfo.getTargetUrl())) {
                text += TURN + shareInfo.getTargetUrl();
            }
            transfer.setType(TEXT);
            transfer.putExtra(Intent.EXTRA_TEXT, text);
            doShare(transfer);
        }
    }

    /**
     * Called from the worker task, so the send intent and chooser are started on the main thread.
     * The uri is null when neither FileProvider nor MediaStore produced one.
     */
    private void shareInMainThread(Uri uri) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Intent transfer = new Intent();
                transfer.setAction(Intent.ACTION_SEND);
                transfer.setType(IMAGE);
                // The flag lets the receiving app read a content URI; setFlags replaces any flags
                // set before.
                transfer.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                transfer.putExtra(Intent.EXTRA_STREAM, uri);
                doShare(transfer);
            }
        };
        ThreadUtil.INST.excuteInMainThread(run);
    }

    private void tryScheduleDelayFinish() {
        // Only a share in progress may be finished later; in INIT or END state a resume or back
        // press does nothing.
        if (state != SHARING_STATE) {
            return;
        }
        if (delayFinishTask == null) {
            return;
        }
        delayFinishTask.scheduleRun(DELAY_FINISH_MS);
    }

    /**
     * Sets RESULT_OK without a data intent, so no __ret_code__ is returned. It does nothing unless
     * SHARING and not already finishing, and it leaves the state unchanged.
     */
    public void tryFinishSystemShare() {
        FastLogUtils.i(TAG, "tryFinish onState:" + String.valueOf(state));
        if (state != SHARING_STATE) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Returns the last path segment after trimming and turning backslashes into slashes. For
     * example, " dir\\pic.png " gives "pic.png". "/" splits into an empty array and gives null.
     */
    private String getImageName(String tmpUrl) {
        if (TextUtils.isEmpty(tmpUrl)) {
            FastLogUtils.e(TAG, "tmpUrl is null");
            return null;
        }
        tmpUrl = tmpUrl.trim();
        String[] arrPath = tmpUrl.replace('\\', '/').split("/");
        if (arrPath.length <= 0) {
            FastLogUtils.e(TAG, "arrPath.length = 0");
            return null;
        }
        return arrPath[arrPath.length - 1];
    }

    /**
     * Splits the file name at its last dot: "pic.PNG" gives short "pic" and extension ".PNG",
     * "pic." gives "pic" and "", and ".png" gives "" and ".png".
     */
    private void shareImage(String _url) {
        final String url = _url;
        final String imageName = getImageName(url);
        // No usable name ends the share with failure 202.
        if (imageName == null) {
            failFinish(202, "Image Share Failed, null imagePath");
            return;
        }
        final String extension;
        final String shortName;

        int extIndex = imageName.lastIndexOf('.');
        if (extIndex < 0) {
            shortName = imageName;
        } else {
            shortName = imageName.substring(0, extIndex);
        }
        if (extIndex < 0) {
            extension = "";
        } else if (extIndex < imageName.length() - 1) {
            extension = imageName.substring(extIndex);
        } else {
            extension = "";
        }

        // Glide's get() blocks, so downloading and copying run on a worker thread via ThreadUtil.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                File file = saveImageForShare(url, fastAppPackageName, shortName, extension);
                if (file != null) {
                    Uri mediaUri = null;
                    try {
                        // From Android N, file URIs passed to other apps throw, so a FileProvider
                        // content URI is used there. If getUriForFile fails, mediaUri stays null.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mediaUri = FileProvider.getUriForFile(SystemShareActivity.this, getPackageName()
                                    + ".fileprovider", file);
                        } else {
                            mediaUri = Uri.fromFile(file);
                        }
                    } catch (IllegalArgumentException e) {
                        FastLogUtils.e(TAG, "getUriForFile fail");
                    }
                    // A MediaStore URI replaces the provider URI when one can be found or
                    // inserted; otherwise the provider or file URI is kept.
                    mediaUri = getMediaUriFromPath(SystemShareActivity.this, file.toString(), mediaUri);
                    shareInMainThread(mediaUri);
                } else {
                    // Neither a copy nor a local original file was available.
                    failFinish(200, "load image fail");
                }
            }
        };
        ThreadUtil.INST.excute(task);
    }

    /**
     * Copies the image into the tmp cache file and returns it. When any step fails and
     * mTransformPath is local, the original file at url is returned instead; otherwise null.
     */
    private File saveImageForShare(String url, String fastAppPackage,
                                   String shortName, String extension) {
        File destFile = null;
        try {
            destFile = getShareTmpImgPath(fastAppPackage, shortName, extension);
            if (destFile == null) {
                return null;
            }
            String path = destFile.getCanonicalPath();
            boolean isSuc = saveImgToFile(url, path, extension);
            if (isSuc) {
                return destFile;
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "share save tmp pic fail");
        }
        // Drops a temp file that was created but not filled, so it is never shared.
        destFile = null;
        if (FileUtil.isLocal(mTransformPath)) {
            destFile = new File(url);
        }
        return destFile;
    }

    /**
     * Glide's downloadOnly fetches url, remote or local, into its own cache file, and that file is
     * copied to the target path. Any exception gives false.
     */
    private boolean saveImgToFile(final String url, String shareImgPathTmp, String extension) {
        boolean isSuc = false;
        try {
            File source = Glide.with(SystemShareActivity.this)
                    .downloadOnly()
                    .load(url)
                    .submit().get();
            String srcPath = source.getCanonicalPath();
            FileUtil.copyFile(srcPath, shareImgPathTmp);
            isSuc = true;
        } catch (Exception e) {
            FastLogUtils.e(TAG, "load image fail");
        }
        return isSuc;
    }

    /**
     * 获得文件的数据库Uri
     *
     * @param context  Context
     * @param filepath 文件路径
     * @return Uri
     */
    private Uri getMediaUriFromPath(Context context, String filepath, Uri mediaUri) {
        // With no path the provider or file URI passed in is returned as is.
        if (TextUtils.isEmpty(filepath)) {
            return mediaUri;
        }
        Uri newMediaUri = null;
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final String[] imageColumns = {MediaStore.Images.Media._ID};
        final String imageOrderBy = null;
        Cursor cursor = null;

        try {
            // Looks for an existing external image row whose DATA column equals the exact path;
            // only the first row's id is used.
            cursor = context.getContentResolver().query(imageUri, imageColumns,
                    MediaStore.Images.Media.DATA + "= ?", new String[]{filepath}, imageOrderBy);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                Uri uri = Uri.withAppendedPath(imageUri, String.valueOf(id));
                newMediaUri = uri;
            }
        } catch (SecurityException ex) {
            FastLogUtils.e("SecurityException");
        } catch (Exception ex) {
            FastLogUtils.e(TAG, "getMediaUriFromPath fail");
        } finally {
            IOUtils.closeQuietly(cursor);
        }

        // Runs only when the lookup found nothing or failed. The new row holds just the file path.
        if (newMediaUri == null) {
            try {
                // 如果图片不在手机的共享图片数据库，就先把它插入。
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filepath);
                Uri uri = context.getContentResolver().insert(imageUri, values);
                if (uri != null) {
                    newMediaUri = uri;
                }

            } catch (SecurityException ex) {
                FastLogUtils.e("SecurityException");
            } catch (Exception ex) {
                FastLogUtils.e(TAG, "insert image fail");
            }
        }
        // Falls back to the caller's URI, which may itself be null.
        return newMediaUri == null ? mediaUri : newMediaUri;
    }

    private File getShareTmpImgPath(String packageName, String shortName,
                                    String extension) throws IOException {
        // Uses the external cache directory for this package. null here makes saveImageForShare
        // use its fallback.
        File externalCacheDir = AppFileUtils.getExternalCacheAppDir(this, packageName, true);
        if (externalCacheDir == null) {
            return null;
        }
        String destDir = externalCacheDir.getCanonicalPath();
        // Ensures a trailing separator before "tmp" is appended, so the result is
        // ".../cache/tmp/".
        if (!destDir.endsWith(File.separator)) {
            destDir += File.separator;
        }
        // 构建文件的缓存路径， 把临时文件直接存放在cache/tmp目录下
        destDir += "tmp" + File.separator;
        File destDirPath = new File(destDir);
        mkDirs(destDirPath);
        return correcteFilePath(shortName, extension, destDir);
    }

    /**
     * Keeps only a known image extension, matched case-insensitively and keeping the last match:
     * ".JPG" stays ".JPG", while ".bmp" or "" gives no extension.
     */
    private File correcteFilePath(String shortName, String extension, String destDir) {
        File destFile = null;
        if (!destDir.endsWith(File.separator)) {
            destDir += File.separator;
        }

        Pattern p = Pattern.compile("\\.jpeg|\\.jpg|\\.png|\\.gif|\\.webp", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(extension);
        String correctExt = "";
        while (m.find()) {
            correctExt = m.group();
        }

        // Local sources get a unique name from a random UUID prefix. A failure reports code 200
        // and leaves destFile null.
        if (FileUtil.isLocal(mTransformPath)) {
            try {
                destFile = File.createTempFile(UUID.randomUUID().toString(), correctExt, new File(destDir));
            } catch (IOException e) {
                failFinish(200, SYSTEM_SHARE_MSG);
            }
        } else {
            // Remote sources get a name from the directory string's hash, which may be negative.
            // Every remote share into the same directory reuses and overwrites that one file.
            destFile = new File(destDir + destDir.hashCode() + correctExt);
        }
        return destFile;
    }

    private void mkDirs(File destDirPath) {
        // Creates the directory when it is missing or the path is not a directory. A failure is
        // only logged, and creating the file later then fails.
        if ((destDirPath != null) && (!destDirPath.exists() || !destDirPath.isDirectory())) {
            if (!destDirPath.mkdirs()) {
                FastLogUtils.e(TAG, "saveBitmap mkdirs fail");
            }
        }
    }
}
