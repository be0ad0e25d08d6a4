/*
 * Sets a device alarm from a script call by building an alarm intent, asking the user to confirm
 * in a dialog, and starting the clock app for a result. setAlarm must run first: it stores the
 * callback and activity, then setIntent checks hour and minute, and setIntentForAlarm adds
 * optional days, message, vibrate and ringtone. A ringtone is checked as an audio file, copied on
 * a worker thread into a per-app folder, and registered with the media store back on the UI
 * thread. Fields intent, path, oldRingtonePath, activity and mCallback carry state across these
 * steps and callbacks; each call to setAlarm overwrites them.
 */
package com.huawei.fastapp.api.module.alarm;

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
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.dialog.DialogHelper;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.commons.bi.BiInstanceInfo;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.MediaFileUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.quickmodule.hms.agent.common.ProcessManagerAgent;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.huawei.quickgame.quickmodule.utils.FileStorageHelper;
import com.huawei.fastapp.api.utils.FileUtil;
import com.tortetia.litegames.StringResIds7;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance keeps at most one pending alarm request, because the intent, ringtone path and
 * callback live in fields and a later setAlarm replaces them.
 */
public class AlarmModule extends QAModule {

    private static final String TAG = "AlarmModule";

    /**
     * The same action is used for the availability check and for the launched intent, so
     * getProvider and setAlarm agree on whether alarms work.
     */
    private static final String ALARM_ACTION = "com.huawei.deskclock.android.intent.action.SET_ALARM";

    /**
     * Candidate clock packages for the explicit intent; setIntent picks one of them only after
     * isSystemAppExist confirms it is installed as a system app.
     */
    private static final String ALARM_PACKAGE_HUAWEI = "com.huawei.deskclock";
    private static final String ALARM_PACKAGE_ANDROID = "com.android.deskclock";
    private static final String ALARM_PACKAGE_HIHONOR = "com.hihonor.deskclock";

    /**
     * Standard alarm-clock intent extra names, kept under short aliases so the intent-building
     * code below reads alike.
     */
    private static final String ALARM_HOUR = AlarmClock.EXTRA_HOUR;
    private static final String ALARM_MINUTES = AlarmClock.EXTRA_MINUTES;
    private static final String ALARM_DAYS = AlarmClock.EXTRA_DAYS;
    private static final String ALARM_MESSAGE = AlarmClock.EXTRA_MESSAGE;
    private static final String ALARM_VIBRATE = AlarmClock.EXTRA_VIBRATE;
    private static final String ALARM_RINGTONE = AlarmClock.EXTRA_RINGTONE;
    private static final String ALARM_SKIP_UI = AlarmClock.EXTRA_SKIP_UI;

    /**
     * Keys read from the script's JSON argument; hour and minute are required and the others are
     * optional.
     */
    private static final String KEY_HOUR = "hour";
    private static final String KEY_MINUTES = "minute";
    private static final String KEY_DAYS = "days";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_VIBRATE = "vibrate";
    private static final String KEY_RINGTONE = "ringtone";

    /**
     * Last folder name under the app's package name, where copied ringtones are stored.
     */
    private static final String FILE_NAME_ALARM = "CustomAlarm";

    /**
     * Built anew by setIntent for each request and read later by goSetAlarm, so it must be filled
     * before the confirm button is pressed.
     */
    private Intent intent;
    /**
     * Ringtone file path that insertRingtone registers; it starts as the resolved source path and
     * becomes the copy's path once a copy is made.
     */
    private String path = "";
    /**
     * Raw ringtone argument kept so setIntentRingtone can run again with it after storage
     * permission is granted.
     */
    private String oldRingtonePath = "";
    private Activity activity;
    /**
     * Set by setAlarm and used by every later step to report the one final result.
     */
    private JSCallback mCallback;
    private IBiNormAdapter adapter;
    /**
     * Built once and reused by showMessageTip; onActivityDestroy clears it so a later call builds
     * a new one.
     */
    private AlertDialog mAlarmDialog;

    /**
     * The reporting adapter may be null, so each reportShare call below checks it first.
     */
    public AlarmModule() {
        adapter = QASDKManager.getInstance().getmBiNormAdapter();
    }

    /**
     * Returns null when the instance is not a FastSDKInstance, which leaves the dialog with no
     * message text.
     */
    private String getMessage() {
        if (mQASDKInstance instanceof FastSDKInstance) {
            return ((FastSDKInstance) mQASDKInstance).getContext().getString(
                    StringResIds7.MESSAGE_TIP,
                    ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getName());
        }
        return null;
    }

    /**
     * Checks whether any activity answers ALARM_ACTION with a default-category match; no package
     * is set, so any app may count.
     */
    private boolean isIntentAvailable() {
        PackageManager packageManager = mQASDKInstance.getContext().getPackageManager();
        Intent intent = new Intent(ALARM_ACTION);
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        FastLogUtils.d(TAG, "list.size() = " + list.size());
        for (ResolveInfo res : list) {
            FastLogUtils.d(TAG, "res.resolvePackageName = " + res.activityInfo.packageName);
        }
        return list.size() > 0;
    }

    /**
     * Returns a non-empty provider name only when the alarm action can be resolved, and an empty
     * string otherwise.
     */
    @JSMethod(uiThread = false)
    public String getProvider() {
        return isIntentAvailable() ? "huawei" : "";
    }

    /**
     * Runs on the UI thread because the flow goes on to show a dialog; each failure below reports
     * through the callback and stops.
     */
    @JSMethod(uiThread = true)
    public void setAlarm(JSONObject json, JSCallback callback) {
        if (callback == null) {
            FastLogUtils.eF(TAG, "AlarmModule setAlarm callback is null.");
            return;
        }
        // The callback is stored before any other check so every later failure path can report
        // through it.
        this.mCallback = callback;

        if (mQASDKInstance == null) {
            FastLogUtils.eF(TAG, "mQASDKInstance is null!");
            FastLogUtils.print2Ide(Log.ERROR, "mQASDKInstance is null!");
            mCallback.invoke(Result.builder().fail("sdk error", 200));
            return;
        }
        // Code 1003 marks a device where no app handles the alarm action.
        if (!isIntentAvailable()) {
            mCallback.invoke(Result.builder().fail("provider cant support alarm", 1003));
            return;
        }
        Context context = mQASDKInstance.getContext();

        // An Activity is needed to start the clock app for a result, to run code back on the UI
        // thread and to find external file folders.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        } else {
            FastLogUtils.eF(TAG, "setAlarm failed with a wrong context");
            FastLogUtils.print2Ide(Log.ERROR, "setAlarm failed with a wrong context");
            mCallback.invoke(Result.builder().fail("wrong context", 200));
            return;
        }
        setIntent(json);
    }

    /**
     * Any exception thrown while building the intent, including the range errors below, is caught
     * here and reported as invalidParam with code 202.
     */
    private void setIntent(JSONObject json) {
        if (json == null) {
            mCallback.invoke(Result.builder().fail("invalidParam.", 202));
            return;
        }
        try {
            intent = new Intent(ALARM_ACTION);
            // Device type decides the target first; otherwise the first system package found is
            // used, with the plain clock package as the fallback even when it was not checked.
            if (DeviceInfoUtil.isHonorDevice() && isSystemAppExist(ALARM_PACKAGE_HIHONOR)) {
                intent.setPackage(ALARM_PACKAGE_HIHONOR);
            } else {
                intent.setPackage(isSystemAppExist(ALARM_PACKAGE_HUAWEI) ? ALARM_PACKAGE_HUAWEI : ALARM_PACKAGE_ANDROID);
            }
            // Asks the clock app to add the alarm without showing its own editing screen.
            intent.putExtra(ALARM_SKIP_UI, true);
            // A missing key fails at once with a specific message, while an out-of-range value
            // throws and reaches the generic invalidParam path; for example hour 24 fails, hour 0
            // and 23 pass.
            if (!json.containsKey(KEY_HOUR)) {
                mCallback.invoke(Result.builder().fail("invalidParam. no hour", 202));
                return;
            } else if (json.getInteger(KEY_HOUR) < 0 || json.getInteger(KEY_HOUR) > 23) {
                throw new IllegalArgumentException("illegal Params: hour");
            }
            // Minute is then checked the same way, with 0 to 59 allowed, so 60 throws and 59
            // passes.
            intent.putExtra(ALARM_HOUR, json.getInteger(KEY_HOUR));

            if (!json.containsKey(KEY_MINUTES)) {
                mCallback.invoke(Result.builder().fail("invalidParam. no minute", 202));
                return;
            } else if (json.getInteger(KEY_MINUTES) < 0 || json.getInteger(KEY_MINUTES) > 59) {
                throw new IllegalArgumentException("illegal Params: minutes");
            }
            intent.putExtra(ALARM_MINUTES, json.getInteger(KEY_MINUTES));
            // Optional extras come after the required time, so a bad optional value still ends in
            // the catch below.
            setIntentForAlarm(json);
        } catch (Exception e) {
            // Logged at debug level and also sent to the IDE log as an error, then the script gets
            // code 202.
            FastLogUtils.d(TAG, "setIntent error:" + e.getMessage());
            FastLogUtils.print2Ide(Log.ERROR, "setIntent error:" + e.getMessage());
            mCallback.invoke(Result.builder().fail("invalidParam.", 202));
            if (adapter != null) {
                adapter.reportShare(mQASDKInstance.getContext(), BiInstanceInfo.resolvePackageName(mQASDKInstance), BiInstanceInfo.resolvePagePath(mQASDKInstance),
                        getModuleName(), "setIntent", "setIntent error:" + e.getMessage());
            }
        }
    }

    /**
     * Ends by showing the confirm dialog directly, or by starting the ringtone path, which shows
     * the dialog itself once the ringtone is ready.
     */
    private void setIntentForAlarm(JSONObject json) {
        if (json.containsKey(KEY_DAYS)) {
            // Days are stored as a list of integers 0 to 6 built by getList; an absent or null
            // array gives an empty list.
            intent.putExtra(ALARM_DAYS, getList(json.getJSONArray(KEY_DAYS)));
        }
        // An empty message is skipped; a message longer than 200 characters throws and fails the
        // whole request as invalidParam.
        if (json.containsKey(KEY_MESSAGE) && !TextUtils.isEmpty(json.getString(KEY_MESSAGE))) {
            if (json.getString(KEY_MESSAGE).length() > 200) {
                throw new IllegalArgumentException("illegal Params: message");
            }
            intent.putExtra(ALARM_MESSAGE, json.getString(KEY_MESSAGE));
        }
        if (json.containsKey(KEY_VIBRATE)) {
            intent.putExtra(ALARM_VIBRATE, json.getBoolean(KEY_VIBRATE));
        }
        // An IOException from the ringtone step is only logged and reported, so in that case no
        // dialog is shown and no callback result is sent.
        if (json.containsKey(KEY_RINGTONE)) {
            try {
                setIntentRingtone(json.getString(KEY_RINGTONE));
            } catch (IOException e) {
                FastLogUtils.d(TAG, "setIntentRingtone IOException error:");
                if (adapter != null) {
                    adapter.reportShare(mQASDKInstance.getContext(), BiInstanceInfo.resolvePackageName(mQASDKInstance), BiInstanceInfo.resolvePagePath(mQASDKInstance),
                            getModuleName(), "setIntentForAlarm", e.getMessage());
                }
            }
        } else {
            // With no ringtone key there is nothing to wait for, so the confirm dialog is shown at
            // once.
            showMessageTip();
        }
    }

    /**
     * Each early return below ends the request with an error result, except the permission branch,
     * which waits for the permission answer.
     */
    private void setIntentRingtone(final String ringtone) throws IOException {
        // An empty ringtone is treated as no ringtone, so the alarm proceeds with the default
        // sound.
        if (TextUtils.isEmpty(ringtone)) {
            showMessageTip();
            return;
        }
        // Saved before any check so a retry after the permission prompt uses the same argument.
        oldRingtonePath = ringtone;
        // The script-side path is turned into a real file path first; media info is then read from
        // that file to check it exists and has an audio MIME type.
        final String ringtonePath = FileUtil.transformToPath(mQASDKInstance, ringtone);
        if (MediaFileUtils.getMediaInfo(ringtonePath) == null) {
            mCallback.invoke(Result.builder().fail("ringtone file is not exist.", 300));
            return;
        }
        if (!MediaFileUtils.isAudioType(MediaFileUtils.getMediaInfo(ringtonePath).mimeType)) {
            mCallback.invoke(Result.builder().fail("ringtone file is not audiotype.", 300));
            return;
        }
        FastLogUtils.d(TAG, "Other cases.");
        // another conditions that copy them into local directory.
        path = ringtonePath;
        // Shared external storage must be mounted before anything is copied or registered there.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mCallback.invoke(Result.builder().fail("sdcard is not exist", 300));
            return;
        }
        // Only checks that the activity has an external files folder; the actual target folder is
        // made further down.
        File alarmDir = activity.getExternalFilesDir(null);
        if (alarmDir == null) {
            mCallback.invoke(Result.builder().fail("external file dir is not exist", 300));
            return;
        }
        Context context = mQASDKInstance.getContext();
        if (context == null) {
            mCallback.invoke(Result.builder().fail("instance context is null", 300));
            return;
        }

        // The target is the package name plus the alarm folder name; a non-FastSDKInstance leaves
        // this null and fails with "instance is not adapted".
        String relativePath = null;
        if (mQASDKInstance instanceof FastSDKInstance) {
            relativePath = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName() + File.separator
                    + FILE_NAME_ALARM;
        }
        if (TextUtils.isEmpty(relativePath)) {
            mCallback.invoke(Result.builder().fail("instance is not adapted", 300));
            return;
        }
        // The last argument presumably asks for the folder to be created; a null result fails with
        // "can not create alarm dir".
        File alarmDirectory = AppFileUtils.getExternalFilesEngineDir(context, relativePath, true);
        if (alarmDirectory == null) {
            mCallback.invoke(Result.builder().fail("can not create alarm dir", 300));
            return;
        }
        final String dir = alarmDirectory.getPath();
        // Without both storage permissions the request is asked for and this call returns;
        // onRequestPermissionsResult later runs this method again from the start with
        // oldRingtonePath.
        if (!checkStoragePermission()) {
            requestStoragePermission();
            return;
        }

        final File file = new File(ringtonePath);
        // File copying runs on a worker thread so the UI thread is not blocked.
        ProcessManagerAgent.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // A file already under the target folder is used where it is; any other file is
                // copied in under its own name.
                if (!ringtonePath.startsWith(dir)) {
                    // copy them into local dir.
                    String targetPath = dir + File.separator + file.getName();
                    int result = FileStorageHelper.copyGeneralFile(ringtonePath, targetPath, false);
                    // Only copy results 3 and 4 count as success; any other value ends the request
                    // with a copy failure.
                    if (result != 3 && result != 4) {
                        mCallback.invoke(Result.builder().fail("copy ringtone failed.", 300));
                        return;
                    }
                    // Written on the worker thread before posting to the UI thread, so
                    // insertRingtone reads the copy's path.
                    path = targetPath;
                }
                // Media store work and the dialog run on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        insertRingtone();
                    }
                });
            }
        });
    }

    /**
     * Reuses an existing media store row whose data column equals path; if none is found it
     * inserts a new row flagged as an alarm sound only.
     */
    private void insertRingtone() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        File file = new File(path);
        // Title is the file name without its last extension, for example "bell.mp3" becomes
        // "bell".
        values.put(MediaStore.MediaColumns.TITLE, file.getName().substring(0, file.getName().lastIndexOf(".")));
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        Uri uri = null;
        // Insert it into the database
        Uri filesUri = MediaStore.Audio.Media.getContentUriForPath(path);
        // The path is passed as a bound selection argument rather than joined into the query text.
        String ss = path;
        String[] selectionArgsString = new String[] {ss};
        Cursor c = null;
        try {
            c = activity.getContentResolver().query(filesUri, null, MediaStore.MediaColumns.DATA + "= ?",
                    selectionArgsString,null);
            // When a row exists, its URI is built by appending the row id to the content URI, so
            // no new row is added.
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                String id = c.getString(c.getColumnIndex(MediaStore.Audio.Media._ID));
                // For example id "42" on a content URI gives that URI followed by "/42".
                uri = Uri.parse(filesUri.toString() + File.separator + id);

            } else {
                // Insert returns the new row's URI, or null, which is handled after the try block.
                uri = activity.getContentResolver().insert(filesUri, values);

            }
        } catch (SecurityException e) {
            FastLogUtils.eF("SecurityException");
            mCallback.invoke(Result.builder().fail("setRingtone------uri insert  fail!", 200));
            if (adapter != null) {
                adapter.reportShare(mQASDKInstance.getContext(), BiInstanceInfo.resolvePackageName(mQASDKInstance),
                        BiInstanceInfo.resolvePagePath(mQASDKInstance), getModuleName(), "insertRingtone", e.getMessage());
            }
            return;
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "setRingtone: Exception.");
            FastLogUtils.print2Ide(Log.ERROR, "setRingtone: Exception.");
            mCallback.invoke(Result.builder().fail("setRingtone------uri insert  fail!", 200));
            if (adapter != null) {
                adapter.reportShare(mQASDKInstance.getContext(), BiInstanceInfo.resolvePackageName(mQASDKInstance),
                        BiInstanceInfo.resolvePagePath(mQASDKInstance), getModuleName(), "insertRingtone", e.getMessage());
            }
            return;
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // A missing URI, from either branch, fails the request with code 200.
        if (uri == null) {
            FastLogUtils.eF(TAG, "setRingtone: Exception.");
            FastLogUtils.print2Ide(Log.ERROR, "setRingtone: Exception.");
            mCallback.invoke(Result.builder().fail("setRingtone------uri insert  fail!", 200));
            return;
        }
        // The ringtone is passed to the clock app as a URI string, and only after this does the
        // user see the confirm dialog.
        intent.putExtra(ALARM_RINGTONE, uri.toString());
        showMessageTip();
    }

    /**
     * Cancel reports code 201; confirm starts the clock app, whose answer comes back through
     * onActivityResult.
     */
    private void showMessageTip() {
        // Buttons call through the mCallback field, so a reused dialog reports to the latest
        // request's callback.
        if (mAlarmDialog == null) {
            Context context = mQASDKInstance.getContext();
            AlertDialog.Builder builder = DialogHelper.createAlertDialogBuilder(context);
            builder.setMessage(getMessage());
            builder.setNegativeButton(context.getString(StringResIds7.CANCEL), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mCallback.invoke(Result.builder().fail("user denied and no permission!", 201));
                }
            });
            builder.setPositiveButton(context.getString(StringResIds7.CONFIRM), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    goSetAlarm();
                }
            });
            mAlarmDialog = builder.create();
        }
        // Made not cancelable so it can only close through one of its two buttons, each of which
        // leads to a result.
        mAlarmDialog.show();
        mAlarmDialog.setCancelable(false);
    }

    /**
     * Does nothing when no activity or intent has been set, which happens only if setAlarm did not
     * reach setIntent.
     */
    private void goSetAlarm() {
        if (activity != null && intent != null) {
            try {
                // Request code 22 is the one onActivityResult checks for.
                activity.startActivityForResult(intent, 22);
            } catch (ActivityNotFoundException e) {
                FastLogUtils.eF(TAG, "start activity throw");
                mCallback.invoke(Result.builder().fail("provider cant support alarm", 1003));
                if (adapter != null) {
                    adapter.reportShare(mQASDKInstance.getContext(), BiInstanceInfo.resolvePackageName(mQASDKInstance),
                            BiInstanceInfo.resolvePagePath(mQASDKInstance), getModuleName(), "goSetAlarm", e.getMessage());
                }
            }
        }
    }

    /**
     * Results with other request codes are ignored here.
     */
    @Override
    @JSMethod(uiThread = false)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FastLogUtils.d(TAG, "onActivityResult: " + requestCode + " " + resultCode);
        if (requestCode == 22) {
            int currentId = -1;
            // The clock app's answer counts as success only when its extras hold a non-negative
            // currentId; no data, broken extras or a missing key all leave -1.
            if (data != null && !SystemUtils.hasParseException(data) && data.getExtras() != null) {
                currentId = data.getExtras().getInt("currentId", -1);
            }
            // Any negative id, including the default -1, is reported as a user cancellation with
            // code 200.
            if (currentId >= 0) {
                mCallback.invoke(Result.builder().success());
            } else {
                mCallback.invoke(Result.builder().fail("user cancelled", 200));
            }
        }
    }

    /**
     * Returns a raw list of day numbers 0 to 6; a null array gives an empty list.
     */
    private ArrayList getList(JSONArray array) throws IllegalArgumentException {
        if (array == null) {
            return new ArrayList();
        }
        ArrayList result = new ArrayList();
        try {
            // Each entry is read as an integer, so a value that cannot be read as one throws
            // JSONException inside the loop.
            for (int i = 0; i < array.size(); i++) {
                int item = array.getInteger(i);
                // This exception is thrown inside the try, so the catch for Exception below takes
                // it; for [1, 9, 3] the loop stops at 9 and returns [1].
                if (item < 0 || item > 6) {
                    throw new IllegalArgumentException("illegal Params: days");
                }
                result.add(item);
            }
        } catch (JSONException e) {
            // After either catch the days gathered so far are still returned rather than failing
            // the request.
            FastLogUtils.eF(TAG, "days parsed error.");
            FastLogUtils.print2Ide(Log.ERROR, "days parsed error.");
            if (adapter != null) {
                adapter.reportShare(mQASDKInstance.getContext(), BiInstanceInfo.resolvePackageName(mQASDKInstance), BiInstanceInfo.resolvePagePath(mQASDKInstance),
                        getModuleName(), "getList", e.getMessage());
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "getList Exception.");
            if (adapter != null) {
                adapter.reportShare(mQASDKInstance.getContext(), BiInstanceInfo.resolvePackageName(mQASDKInstance), BiInstanceInfo.resolvePagePath(mQASDKInstance),
                        getModuleName(), "getList", e.getMessage());
            }
        }
        return result;
    }

    /**
     * True only when the package is installed and has the system flag; a missing package throws
     * inside getApplicationInfo and gives false.
     */
    private boolean isSystemAppExist(String packageName) {
        PackageManager manager = mQASDKInstance.getContext().getPackageManager();
        if (manager == null) {
            return false;
        }
        try {
            ApplicationInfo info = manager.getApplicationInfo(packageName, 0);
            int systemApp = ApplicationInfo.FLAG_SYSTEM;
            // A user-installed package with the same name fails this flag test and gives false.
            if ((info.flags & systemApp) != 0) {
                return true;
            }
        } catch (Exception e) {
            FastLogUtils.d(TAG, packageName + " is not exist");
            if (adapter != null) {
                adapter.reportShare(mQASDKInstance.getContext(), BiInstanceInfo.resolvePackageName(mQASDKInstance), BiInstanceInfo.resolvePagePath(mQASDKInstance),
                        getModuleName(), "isSystemAppExist", e.getMessage());
            }
            return false;
        }
        return false;
    }

    /**
     * Both read and write storage access must be held; either one missing sends setIntentRingtone
     * to the permission request.
     */
    private boolean checkStoragePermission() {
        boolean grant = SystemDynamicPermission.checkSelfPermission(mQASDKInstance.getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean grantWrite = SystemDynamicPermission.checkSelfPermission(mQASDKInstance.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return grant && grantWrite;
    }

    /**
     * Request code 32 ties the answer to the check in onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        String[] permissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The answer is routed to this module's own onRequestPermissionsResult handler.
        SystemDynamicPermission.requestPermissions(mQASDKInstance, permissions,
                32,
                new SystemDynamicPermission.PermissionCallback() {
                    @Override
                    public void onPermissionCallback(int requestCode, String[] permissions, int[] grantResults) {
                        onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions, int[] grantResults) {
        FastLogUtils.d(TAG, "onRequestPermissionsResult(),requestCode = " + requestCode);
        // Both results, READ_EXTERNAL_STORAGE then WRITE_EXTERNAL_STORAGE as in the request, must
        // be granted.
        boolean isSuccess = grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED;
        // Only answers for this module's request code are handled; others fall through untouched.
        if (32 == requestCode) {
            if (isSuccess) {
                try {
                    // On a grant the whole ringtone step runs again from the saved argument, now
                    // passing the permission check.
                    setIntentRingtone(oldRingtonePath);
                } catch (IOException e) {
                    FastLogUtils.iF(TAG, "setIntentRingtone IOException error:");
                    if (adapter != null) {
                        adapter.reportShare(mQASDKInstance.getContext(), BiInstanceInfo.resolvePackageName(mQASDKInstance), BiInstanceInfo.resolvePagePath(mQASDKInstance),
                                getModuleName(), "onRequestPermissionsResult", e.getMessage());
                    }
                }
            } else {
                // On a denial the alarm still proceeds, with only the time and other extras
                // already set on the intent.
                showMessageTip();
            }
            // Passes the result on to the permission helper after this module has acted on it.
            SystemDynamicPermission.onRequestPermissionsResult(mQASDKInstance, permissions, grantResults);
        }
    }

    /**
     * The dialog is tied to the activity, so it is closed here and the field cleared so it is not
     * shown again.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (mAlarmDialog != null && mAlarmDialog.isShowing()) {
            mAlarmDialog.dismiss();
        }
        mAlarmDialog = null;
    }
}
