/*
 * Records microphone audio for script callers and returns the file as a uri. `start`/`startRecord`
 * turn the optional JSON options into a `RecordParam`, then pass two permission checks: the
 * per-app `DynamicPermission` first, then the system RECORD_AUDIO permission. Once both pass, a
 * `MediaRecorder` is configured and started, writing into the app cache directory. Four paths end
 * a recording: `stop`/`stopRecord`, the max-duration info listener, the error listener and
 * `onActivityDestroy`. Each releases the recorder and clears the shared fields `mMediaRecorder`
 * and `mOutputFilePath`; all but `onActivityDestroy` also clear `recordParam`. The uri or a fail
 * payload goes to the callback from the last start. While recording, the feature is registered
 * with `ResidentFeatureManager` and the recorder with `RecordingStatus.INSTANCE`.
 */
package com.huawei.fastapp.api.module;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.resident.ResidentFeatureManager;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.IdynamicPerCallBack;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.core.AppContext;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.RecordingStatus;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.IGlobalHooks;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * System record
 */
public class RecordModule extends QAModule implements IdynamicPerCallBack, IGlobalHooks {
    private static final String TAG = "RecordModule";

    /**
     * The same key is used to register and unregister the background feature and to ask
     * `ResidentFeatureManager`, in `onActivityBack`, whether background running is needed.
     */
    private static final String RECORD_START = "record.start";

    /**
     * media record
     */
    private MediaRecorder mMediaRecorder;

    /**
     * JSCallback
     */
    private JSCallback mCallback;

    /**
     * stopRecord JSCallback
     */
    private JSCallback mStopRecordCallback;

    /**
     * the param for media record
     */
    private RecordParam recordParam;

    /**
     * the param for reocrd duration
     */
    private static final String RECORD_TIME_DURATION = "duration";

    /**
     * the param for encode bitrate
     */
    private static final String RECORD_ENCODE_BIT_RATE = "encodeBitRate";

    /**
     * Option key for the container and encoder choice; `checkFormat` accepts only the values
     * listed in `RECORDFORMAT`.
     */
    private static final String RECORD_FORMAT = "format";

    private static final String AAC_RECORD_FORMAT = "aac";

    private static final String AMR_RECORD_FORMAT = "amr";

    private static final String AMR_NB_RECORD_FORMAT = "amr_nb";

    /**
     * This is the default format of every new `RecordParam`. `setOutputFormat` maps it, like any
     * value other than amr, amr_nb or aac, to THREE_GPP with a ".3gp" extension.
     */
    private static final String DEFAULT_RECORD_FORMAT = "3gpp";

    private static final String RECORD_SAMPLE_RATE = "sampleRate";

    private static final String RECORD_CHANNELS = "numberOfChannels";

    /**
     * Key under which the success payload carries the recorded file's uri.
     */
    private static final String RECORD_FILE_URI = "uri";

    /**
     * file write path
     */
    private String mOutputFilePath;

    /**
     * Sentinel meaning "no time limit": `setMaxDuration` only applies durations greater than zero,
     * so -1 leaves the recorder unlimited.
     */
    private static final long RECORD_DURATION = -1;

    /**
     * record filename,default is 3gpp
     */
    private String RECORD_FILE_EXTENSION = ".3gp";

    /**
     * DynamicPermission for record
     */
    private DynamicPermission mDynamicPermission;

    /**
     * channels for media record
     */
    private int[] RECORDCHANNEL = new int[]{1, 2};

    /**
     * format for media record
     */
    private String[] RECORDFORMAT = new String[]{"3gpp", "amr", "aac", "amr_nb"};

    /**
     * start to record
     *
     * @param params   params about record
     * @param callback JSCallback
     */
    @JSMethod(uiThread = false)
    public void start(Object params, final JSCallback callback) {
        // Alias that takes exactly the same path as `startRecord`.
        startRecord(params, callback);
    }

    /**
     * start to record
     *
     * @param params   params about record
     * @param callback JSCallback
     */
    @JSMethod(uiThread = false)
    public void startRecord(Object params, final JSCallback callback) {
        // This returns before `mCallback` is assigned, so with no context the caller receives no
        // result at all.
        if (mWXSDKInstance.getContext() == null) {
            FastLogUtils.e(TAG, "context is null ");
            return;
        }
        // Each start builds a fresh `RecordParam` and replaces `mCallback`. Later failures and the
        // final uri therefore go to the most recent caller.
        recordParam = new RecordParam();
        mCallback = callback;
        // Options are optional: null or non-JSONObject params leave every default in place. The
        // checks run in order and the first invalid field fails with its own message.
        // `setDuration` never fails, because bad durations fall back to no limit.
        if (params != null && params instanceof JSONObject) {
            final JSONObject jsonObject = (JSONObject) params;
            setDuration(jsonObject, recordParam);
            if (!checkSampleRate(jsonObject, recordParam)) {
                handleRecordFailed("inValid param sampleRate");
                return;
            }
            if (!checkChannel(jsonObject, recordParam)) {
                handleRecordFailed("inValid param numberOfChannels");
                return;
            }
            if (!checkBitRate(jsonObject, recordParam)) {
                handleRecordFailed("inValid param encodeBitRate");
                return;
            }
            if (!checkFormat(jsonObject, recordParam)) {
                handleRecordFailed("inValid param format");
                return;
            }
        }

        // The dynamic permission is checked before the system one. If it is refused,
        // `requestDynamicPermission` later calls `onRequestDynamicPermissionResult`, which resumes
        // at `handleStartRecord`.
        if (!checkDynamicPermission()) {
            requestDynamicPermission();
            return;
        }
        handleStartRecord();
    }

    /**
     * set the duration
     *
     * @param params params about record
     * @param recordParam recordParam
     */
    private void setDuration(final JSONObject params, RecordParam recordParam) {
        // A missing key keeps the default -1. A duration of 60000 is kept. Zero, a negative value
        // or one `getLong` cannot read all become -1, i.e. no limit.
        if (params.containsKey(RECORD_TIME_DURATION)) {
            try {
                long duration = params.getLong(RECORD_TIME_DURATION);
                if (duration <= 0) {
                    recordParam.setDuration(RECORD_DURATION);
                } else {
                    recordParam.setDuration(duration);
                }
            } catch (Exception exception) {
                recordParam.setDuration(RECORD_DURATION);
            }
        }
    }

    /**
     * A missing key is valid and leaves -1, so the recorder's own rate is used. A present value
     * must be a positive int: 0, -8000 or an unreadable value make `startRecord` fail.
     */
    private boolean checkSampleRate(final JSONObject params, RecordParam recordParam) {
        if (params.containsKey(RECORD_SAMPLE_RATE)) {
            try {
                int sampleRate = params.getInteger(RECORD_SAMPLE_RATE);
                if (sampleRate <= 0) {
                    return false;
                }
                recordParam.setSampleRate(sampleRate);
            } catch (Exception exception) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same rules as the sample rate: absent means not set, and a present value must be a positive
     * int or the start fails.
     */
    private boolean checkBitRate(final JSONObject params, RecordParam recordParam) {
        if (params.containsKey(RECORD_ENCODE_BIT_RATE)) {
            try {
                int encodeBitRate = params.getInteger(RECORD_ENCODE_BIT_RATE);
                if (encodeBitRate <= 0) {
                    return false;
                }
                recordParam.setEncodeBitRate(encodeBitRate);
            } catch (Exception exception) {
                return false;
            }
        }

        return true;
    }

    /**
     * The channel count must be exactly one of `RECORDCHANNEL`, 1 or 2; for example 3 or 0 is
     * rejected. Absent leaves -1, so `setAudioChannel` skips it.
     */
    private boolean checkChannel(final JSONObject params, RecordParam recordParam) {
        if (params.containsKey(RECORD_CHANNELS)) {
            try {
                int channel = params.getInteger(RECORD_CHANNELS);
                if (!isInInt(RECORDCHANNEL, channel)) {
                    return false;
                }
                recordParam.setNumberOfChannels(channel);
            } catch (Exception exception) {
                return false;
            }
        }
        return true;
    }

    /**
     * Linear membership test over the allowed channel counts.
     */
    private boolean isInInt(int[] params, int ch) {
        for (int temp : params) {
            if (temp == ch) {
                return true;
            }
        }
        return false;
    }

    /**
     * The match is exact and case-sensitive, so "AAC" or "mp3" is rejected. A null format is also
     * rejected, because `isInString` finds no element equal to it.
     */
    private boolean checkFormat(final JSONObject params, RecordParam recordParam) {
        if (params.containsKey(RECORD_FORMAT)) {
            try {
                String format = params.getString(RECORD_FORMAT);
                if (!isInString(RECORDFORMAT, format)) {
                    return false;
                }
                recordParam.setFormat(format);
            } catch (Exception exception) {
                return false;
            }
        }

        return true;
    }

    /**
     * `equals` is called on the array element rather than on the argument, so a null format yields
     * false instead of throwing.
     */
    private boolean isInString(String[] params, String format) {
        for (String temp : params) {
            if (temp.equals(format)) {
                return true;
            }
        }
        return false;
    }

    private void requestPermission() {
        // Request code 21 is echoed back through the callback into `onRequestPermissionsResult`,
        // which acts only on that code.
        SystemDynamicPermission.requestPermissions(mWXSDKInstance, new String[]{
            Manifest.permission.RECORD_AUDIO},
            21,
            new SystemDynamicPermission.PermissionCallback() {
                @Override
                public void onPermissionCallback(int requestCode,
                    String[] permissions, int[] grantResults) {
                    RecordModule.this.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
                }
            });
    }

    /**
     * check permission
     *
     * @return boolean
     */
    private boolean checkPermission() {
        // System-level grant of RECORD_AUDIO for the instance's context; this is the second gate
        // after the dynamic permission.
        return SystemDynamicPermission.checkSelfPermission(mWXSDKInstance.getContext(),
            Manifest.permission.RECORD_AUDIO);
    }

    private boolean checkDynamicPermission() {
        String mFinger = null;
        // `mFinger` is the package name only for a `FastSDKInstance`; otherwise null is passed.
        // `mDynamicPermission` is created lazily here once and reused, and
        // `requestDynamicPermission` relies on it already existing.
        if (mWXSDKInstance instanceof FastSDKInstance) {
            mFinger = ((FastSDKInstance) mWXSDKInstance).getPackageInfo().getPackageName();
        }
        if (mDynamicPermission == null) {
            mDynamicPermission = new DynamicPermission(mWXSDKInstance.getContext());
        }
        return mDynamicPermission.checkDynamicPermission(mFinger, "RECORD_AUDIO");
    }

    private void requestDynamicPermission() {
        // Does nothing if `mDynamicPermission` was never created; `startRecord` always runs
        // `checkDynamicPermission` first, which creates it.
        if (mDynamicPermission != null) {
            mDynamicPermission.requestDynamicPermission(mWXSDKInstance, this,
                "RECORD_AUDIO");
        }
    }

    @Override
    public void onRequestDynamicPermissionResult(boolean isAllow) {
        FastLogUtils.d(TAG, "onRequestDynamicPermissionResult()," + "isAgree=" + isAllow);
        // On approval, the flow continues with the system permission check; on refusal, the start
        // callback gets the denial failure.
        if (isAllow) {
            handleStartRecord();
        } else {
            noPermission();
        }
    }

    private void handleStartRecord() {
        // check permission
        if (checkPermission()) {
            startRecordProcess();
        } else {
            requestPermission();
        }
    }

    /**
     * No Permission
     */
    private void noPermission() {
        // Denial uses code 201, while every other failure in this module uses 200, so callers can
        // tell the two apart.
        com.huawei.quickapp.framework.common.Result.Payload result = com.huawei.quickapp.framework.common.Result.builder()
            .fail("user denied and no permission!", 201);
        if (mCallback != null) {
            mCallback.invoke(result);
        }
        FastLogUtils.iF(TAG, "user denied and no permission!");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FastLogUtils.d(TAG, "onRequestPermissionsResult()," + "requestCode = " + requestCode);

        // An empty `grantResults` is treated as denied. The result is passed on to
        // `SystemDynamicPermission` after this module has reacted to it.
        if (requestCode == 21) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRecordProcess();
            } else {
                noPermission();
            }
            SystemDynamicPermission.onRequestPermissionsResult(mWXSDKInstance, permissions, grantResults);
        }
    }

    /**
     * Start to record: init the media recorder and output file if needed, then start and
     * callback
     */
    private void startRecordProcess() {
        // A non-empty `mOutputFilePath` marks a recording in progress. It is set in
        // `initMediaRecord` and cleared on every stop, error and release path, so a second start
        // fails instead of overwriting.
        if (!TextUtils.isEmpty(mOutputFilePath)) {
            FastLogUtils.e(TAG, "startRecordProcess: " + "record running and "
                + "output file has already been set:" + mOutputFilePath);
            handleRecordFailed("record running and "
                + "output file has already been set");
            return;
        }
        // An existing recorder is reused and `initMediaRecord` runs only when none exists. Its
        // setter failures already report to `mCallback`, so this branch only logs.
        if (mMediaRecorder == null && !initMediaRecord()) {
            FastLogUtils.e(TAG, "init mediaRecord fail.");
            return;
        }
        try {
            // `prepare` must come before `start` in `MediaRecorder`'s state order. The recorder is
            // registered with `RecordingStatus` and for background running only after `start`
            // succeeds. No success is sent here; the uri reaches `mCallback` only when recording
            // ends.
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            RecordingStatus.INSTANCE.addRecord(mMediaRecorder);
            registerBackgroundRun();
        } catch (IOException ex) {
            FastLogUtils.e(TAG, "startRecordProcess: IOException.");
            releaseRecorder();
            handleRecordFailed("start record failed: IOException");
        } catch (IllegalStateException iex) {
            FastLogUtils.e(TAG, "startRecordProcess: IllegalStateException");
            releaseRecorder();
            handleRecordFailed("start record failed: IllegalStateException");
        } catch (Exception ex) {
            releaseRecorder();
            handleRecordFailed("start record failed: Exception.");
        }
    }

    /**
     * Handle Record Success
     */
    private void handleRecordSuccess(String path) {
        // Reports only if the file exists and the instance is a `FastSDKInstance` with a UI
        // context. The path is converted to a uri and sent only when that uri is non-empty. A
        // missing file is only logged, and `mCallback` then receives nothing.
        File file = new File(path);
        if (file.exists()) {
            if (mWXSDKInstance instanceof FastSDKInstance) {
                FastSDKInstance fastSDKInstance = (FastSDKInstance) mWXSDKInstance;
                if (fastSDKInstance.getUIContext() != null) {
                    String uri = FileUtil.transformToUri(fastSDKInstance.getAppContext(), path);
                    if (mCallback != null && !TextUtils.isEmpty(uri)) {
                        Map<String, String> data = new HashMap<>(1);
                        data.put(RECORD_FILE_URI, uri);
                        com.huawei.quickapp.framework.common.Result.Payload result = com.huawei.quickapp.framework.common.Result
                            .builder()
                            .success(data);
                        mCallback.invoke(result);
                    }
                } else {
                    handleRecordFailed("context is null");
                }
            }
        } else {
            FastLogUtils.e(TAG, "handleRecordSuccess: this file is not exist");
        }

    }

    /**
     * Handle Record Fail
     */
    private void handleRecordFailed(final String msg) {
        // All ordinary failures use code 200 and go to the start callback; nothing happens if no
        // start callback is held.
        if (mCallback != null) {
            com.huawei.quickapp.framework.common.Result.Payload result = com.huawei.quickapp.framework.common.Result.builder()
                .fail(msg, 200);
            mCallback.invoke(result);
        }
    }

    /**
     * init media recorder
     */
    private boolean initMediaRecord() {
        // The setter order follows `MediaRecorder`'s requirements: the audio source before the
        // output format, and the output format before the encoder. Optional values are applied
        // only when given. A failing setter returns false with `mMediaRecorder` already assigned.
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        setOutputFormat(mMediaRecorder, recordParam);
        if (!setMaxDuration(recordParam)) {
            FastLogUtils.e(TAG, "setMaxDrution fail");
            return false;
        }
        if (!setSampleRate(recordParam)) {
            FastLogUtils.e(TAG, "setAudioSamplingRate fail");
            return false;
        }
        if (!setAudioChannel(recordParam)) {
            FastLogUtils.e(TAG, "setAudioChannel fail");
            return false;
        }

        setAudioEncoder(mMediaRecorder, recordParam);

        if (!setBitRate(recordParam)) {
            FastLogUtils.e(TAG, "setBitRate fail");
            return false;
        }
        // set output data file name
        mOutputFilePath = getFilePath();
        if (!TextUtils.isEmpty(mOutputFilePath)) {
            FastLogUtils.d(TAG, "output file path=" + mOutputFilePath);
            mMediaRecorder.setOutputFile(mOutputFilePath);
        }
        // Listeners are attached before `prepare`/`start`, so max-duration and error events from
        // this recorder are observed.
        setupRecordListener();
        return true;
    }

    /**
     * Setup media recorder listener
     */
    private void setupRecordListener() {
        mMediaRecorder
            .setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mediaRecorder, int what, int extra) {
                    // `stop` may throw once the recorder is in an error state, so that exception
                    // is swallowed. Release and `RecordingStatus` removal still happen. Both held
                    // callbacks then receive a fail payload.
                    if (mMediaRecorder != null) {
                        try {
                            mMediaRecorder.stop();
                        } catch (Exception exception) {
                            FastLogUtils.d(TAG, " onError onstop exception");
                        }
                        mMediaRecorder.release();
                        RecordingStatus.INSTANCE.removeRecord(mMediaRecorder);
                    }
                    if (mCallback != null) {
                        Result.Payload result = Result.builder()
                            .fail("start failed",
                                200);
                        mCallback.invoke(result);
                    }
                    if (mStopRecordCallback != null) {
                        Result.Payload result = Result.builder()
                            .fail("stop failed",
                                200);
                        mStopRecordCallback.invoke(result);
                    }
                    // `deleteErrorFile` reads `mOutputFilePath`, so it must run before the field
                    // is nulled on the next lines.
                    deleteErrorFile();
                    mMediaRecorder = null;
                    mOutputFilePath = null;
                    recordParam = null;
                    unregisterBackgroundRun();
                    if (mCallback != null) {
                        // After the fail payloads, each callback gets a destroy payload and is
                        // dropped, so no later result reaches it.
                        mCallback.invoke(Result.builder().destroy());
                        mCallback = null;
                    }
                    if (mStopRecordCallback != null) {
                        mStopRecordCallback.invoke(Result.builder().destroy());
                        mStopRecordCallback = null;
                    }
                }
            });
        mMediaRecorder
            .setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
                    // Takes the same lock as the synchronized `stopRecord`. The null check inside
                    // the lock skips the work if a manual stop already cleared the recorder.
                    synchronized (RecordModule.this) {
                    // Only the max-duration event ends the recording; other info codes are
                    // ignored. The uri goes to `mCallback`, and `mStopRecordCallback` is untouched
                    // here.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && mMediaRecorder != null) {
                        try {
                            mMediaRecorder.stop();
                        } catch (Exception exception) {
                            FastLogUtils.e(TAG, "onInfo Exception");
                        }
                        mMediaRecorder.release();
                        RecordingStatus.INSTANCE.removeRecord(mMediaRecorder);
                        if (!TextUtils.isEmpty(mOutputFilePath)) {
                            handleRecordSuccess(mOutputFilePath);
                        }
                        mMediaRecorder = null;
                        mOutputFilePath = null;
                        recordParam = null;
                        unregisterBackgroundRun();
                    }
                    }
                }
            });
    }

    /**
     * setMaxDuration
     *
     * @param recordParam recordParam
     */
    private boolean setMaxDuration(RecordParam recordParam) {
        // The duration is cast to int milliseconds, e.g. 60000 stays 60000. A long above
        // Integer.MAX_VALUE wraps on the cast, e.g. 3000000000 becomes -1294967296.
        if (recordParam != null && recordParam.duration > 0) {
            try {
                mMediaRecorder.setMaxDuration((int) recordParam.duration);
            } catch (Exception exception) {
                if (mCallback != null) {
                    Result.Payload result = Result.builder()
                        .fail("setMaxDuration fail", 200);
                    mCallback.invoke(result);
                }
                return false;
            }
        }

        return true;
    }

    private void setOutputFormat(MediaRecorder mMediaRecorder, RecordParam recordParam) {
        // amr and amr_nb both produce an AMR_NB container with ".amr"; aac produces AAC_ADTS with
        // ".aac"; anything else produces 3GPP. The extension field is read later by
        // `generateFileName`, so this must run before `getFilePath`. The parameter shadows the
        // field of the same name.
        if (recordParam != null && (AMR_RECORD_FORMAT.equals(recordParam.format)
            || AMR_NB_RECORD_FORMAT.equals(recordParam.format))) {
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            RECORD_FILE_EXTENSION = ".amr";
        } else if (recordParam != null && AAC_RECORD_FORMAT.equals(recordParam.format)) {
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            RECORD_FILE_EXTENSION = ".aac";
        } else {
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            RECORD_FILE_EXTENSION = ".3gp";
        }
    }

    /**
     * setSampleRate for media record
     *
     * @param recordParam recordParam
     */
    private boolean setSampleRate(RecordParam recordParam) {
        // -1, the `RecordParam` default, means no rate was given and the recorder's default is
        // kept.
        if (recordParam != null && recordParam.sampleRate > 0) {
            try {
                mMediaRecorder.setAudioSamplingRate(recordParam.sampleRate);
            } catch (Exception exception) {
                if (mCallback != null) {
                    Result.Payload result = Result.builder()
                        .fail("setAudioSamplingRate fail", 200);
                    mCallback.invoke(result);
                }
                return false;
            }
        }

        return true;
    }

    /**
     * setAaudioEncoder for media record
     *
     * @param mMediaRecorder mMediaRecorder
     * @param recordParam recordParam
     */
    private void setAudioEncoder(MediaRecorder mMediaRecorder, RecordParam recordParam) {
        // Only aac gets the AAC encoder; 3gpp, amr and amr_nb all use AMR_NB. This runs after
        // `setOutputFormat`, as `MediaRecorder` requires.
        if (recordParam != null && AAC_RECORD_FORMAT.equals(recordParam.format)) {
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        } else {
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
    }

    /**
     * setAudioChannel for media record
     *
     * @param recordParam recordParam
     */
    private boolean setAudioChannel(RecordParam recordParam) {
        // Reaches the recorder only after `checkChannel` limited the value to 1 or 2; -1 skips the
        // call.
        if (recordParam != null && recordParam.numberOfChannels > 0) {
            try {
                mMediaRecorder.setAudioChannels(recordParam.numberOfChannels);
            } catch (Exception exception) {
                if (mCallback != null) {
                    Result.Payload result = Result.builder()
                        .fail("setAudioChannels fail", 200);
                    mCallback.invoke(result);
                }
                return false;
            }
        }

        return true;
    }

    /**
     * setBitRate for media record
     *
     * @param recordParam recordParam
     */
    private boolean setBitRate(RecordParam recordParam) {
        // Applied only for a positive bit rate from the options; -1 leaves the recorder's default.
        if (recordParam != null && recordParam.encodeBitRate > 0) {
            try {
                mMediaRecorder.setAudioEncodingBitRate(recordParam.encodeBitRate);
            } catch (Exception exception) {
                if (mCallback != null) {
                    Result.Payload result = Result.builder()
                        .fail("setAudioChannels fail", 200);
                    mCallback.invoke(result);
                }
                return false;
            }
        }

        return true;
    }

    private String getFilePath() {
        // Each early null means no output path is configured.
        if (mWXSDKInstance == null) {
            FastLogUtils.e(TAG, "mWXSDKInstance is null!");
            return null;
        }

        if (mWXSDKInstance.getContext() == null) {
            FastLogUtils.e(TAG, "context is null ");
            return null;
        }

        if (!(mWXSDKInstance instanceof FastSDKInstance)) {
            return null;
        }
        FastSDKInstance mInstance = (FastSDKInstance) mWXSDKInstance;
        String fileName = generateFileName();
        // The file lives in the app's cache directory, and `getCanonicalPath` resolves it to an
        // absolute path. An IOException there yields null.
        File file = new File(new AppContext(mInstance).getCacheDir(), fileName);
        try {
            return file.getCanonicalPath();
        } catch (IOException ex) {
            FastLogUtils.e(TAG, "getFilePath IOException");
        }
        return null;
    }

    private String generateFileName() {
        // `nextInt(1000000)` gives 0..999999; adding 1000000 and taking % 1000000 returns the same
        // value. Anything below 100000 is raised by 100000, so the suffix is always six digits,
        // e.g. 4321 becomes 104321. The name is yyyyMMdd_<six digits><extension>.
        int ran;
        SecureRandom secureRandom = null;
        // `getInstanceStrong` is tried only on API 26 (O) and above. If it throws or the API is
        // older, a default `SecureRandom` is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                secureRandom = SecureRandom.getInstanceStrong();
            } catch (NoSuchAlgorithmException exception) {
                FastLogUtils.w(TAG, "SecureRandom.getInstanceStrong fail");
            }
        }
        if (secureRandom == null) {
            secureRandom = new SecureRandom();
        }
        ran = (secureRandom.nextInt(1000000) + 1000000) % 1000000;
        if (ran < 100000) {
            ran += 100000;
        }
        return new SimpleDateFormat("yyyyMMdd", Locale.US)
            .format(System.currentTimeMillis())
            + "_" + ran + RECORD_FILE_EXTENSION;
    }

    /**
     * Holds the validated start options for one recording. The int fields use -1 for "not given",
     * duration -1 means no limit, and format defaults to 3gpp. A new one is created per start and
     * nulled when a recording ends.
     */
    private static class RecordParam {
        long duration = RECORD_DURATION;

        int sampleRate = -1;

        int numberOfChannels = -1;

        int encodeBitRate = -1;

        String format = DEFAULT_RECORD_FORMAT;

        public RecordParam() {
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
        }

        public void setNumberOfChannels(int numberOfChannels) {
            this.numberOfChannels = numberOfChannels;
        }

        public void setEncodeBitRate(int encodeBitRate) {
            this.encodeBitRate = encodeBitRate;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        @Override
        public String toString() {
            return "RecordParam{" + "duration=" + duration + ", sampleRate=" + sampleRate
                + ", numberOfChannels=" + numberOfChannels + ", encodeBitRate=" + encodeBitRate
                + ", format='" + format + '\'' + '}';
        }
    }

    /**
     * stop record,stop the media record .
     *
     * @param callback JSCallback
     */
    @JSMethod(uiThread = false)
    public void stop(final JSCallback callback) {
        // Alias that takes exactly the same path as `stopRecord`.
        stopRecord(callback);
    }

    /**
     * stop record, stop the media record .
     *
     * @param callback JSCallback
     */
    @JSMethod(uiThread = false)
    public synchronized void stopRecord(final JSCallback callback) {
        // While `stop` runs, the callback is held in `mStopRecordCallback` so the error listener
        // can report to it. On success, the uri goes to the start callback through
        // `handleRecordSuccess`, and this callback separately gets "stopRecord success".
        if (mMediaRecorder != null) {
            mStopRecordCallback = callback;
            try {
                mMediaRecorder.stop();
                mMediaRecorder.release();
                RecordingStatus.INSTANCE.removeRecord(mMediaRecorder);
                if (!TextUtils.isEmpty(mOutputFilePath)) {
                    handleRecordSuccess(mOutputFilePath);
                }
                mMediaRecorder = null;
                mOutputFilePath = null;
                recordParam = null;
                mStopRecordCallback = null;
                if (callback != null) {
                    com.huawei.quickapp.framework.common.Result.Payload result = com.huawei.quickapp.framework.common.Result
                        .builder()
                        .success("stopRecord success");
                    callback.invoke(result);
                }
            } catch (Exception exception) {
                mMediaRecorder.release();
                RecordingStatus.INSTANCE.removeRecord(mMediaRecorder);
                mMediaRecorder = null;
                mOutputFilePath = null;
                recordParam = null;
                mStopRecordCallback = null;
                if (callback != null) {
                    com.huawei.quickapp.framework.common.Result.Payload result = com.huawei.quickapp.framework.common.Result
                        .builder().fail("stop record exception",
                            200);
                    callback.invoke(result);
                }
                FastLogUtils.d(TAG, "stop record exception");
            }
        } else {
            // With no recorder, e.g. after the max-duration listener already ended the recording,
            // the stop callback gets a failure.
            if (callback != null) {
                com.huawei.quickapp.framework.common.Result.Payload result = com.huawei.quickapp.framework.common.Result
                    .builder()
                    .fail("stopRecord failed: " + "mediaRecorder is null",
                        200);
                callback.invoke(result);
            }
        }
        // Runs in every branch, so background registration is always dropped after a stop attempt.
        unregisterBackgroundRun();
    }

    @Override
    public void onInstanceDestroy(String mInstanceId) {
        // Acts only when the destroyed instance matches the one that issued the latest start
        // callback; the recorder itself is left running here.
        if (mDynamicPermission != null && mInstanceId != null && mCallback != null
                && mInstanceId.equals(mCallback.getInstanceId())) {
            mDynamicPermission.onActivityDestroy2();
            unregisterBackgroundRun();
        }
    }

    @Override
    public boolean onActivityBack() {
        // The background decision is only logged; the return value always comes from the
        // superclass.
        if (ResidentFeatureManager.getInstance().decideIsNeedRunInBackground(RECORD_START)) {
            FastLogUtils.d(TAG, "onActivityBack need run in background");
        }
        return super.onActivityBack();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // `stop` can throw if the recorder never started or has nothing recorded, so the exception
        // is ignored. `releaseRecorder` then frees it and clears the output path whether or not
        // stop worked.
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (Exception exception) {
                FastLogUtils.d(TAG, "onActivityDestroy stop exception");
            }
            RecordingStatus.INSTANCE.removeRecord(mMediaRecorder);
        }
        releaseRecorder();
        if (mDynamicPermission != null) {
            mDynamicPermission.onActivityDestroy2();
        }
        unregisterBackgroundRun();
    }

    private void registerBackgroundRun() {
        // Registered under the "system.record" feature with `RECORD_START`, and only for a
        // `FastSDKInstance`.
        if (mWXSDKInstance instanceof FastSDKInstance) {
            ResidentFeatureManager.getInstance().
                    registerFeature(((FastSDKInstance) mWXSDKInstance), "system.record", RECORD_START);
        }
    }

    private void unregisterBackgroundRun() {
        if (mWXSDKInstance instanceof FastSDKInstance) {
            ResidentFeatureManager.getInstance()
                .unregisterFeature(((FastSDKInstance) mWXSDKInstance),
                    "system.record", RECORD_START);
        }
    }

    private void releaseRecorder() {
        // Used on start failure and on activity destroy. It does not touch `RecordingStatus`,
        // `recordParam` or the callbacks.
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        mOutputFilePath = null;
    }

    /**
     * delete File when error happend
     */
    private void deleteErrorFile() {
        // Removes the partial file left by a failed recording; a failed delete is only logged.
        if (mOutputFilePath != null) {
            File file = new File(mOutputFilePath);
            if (file.exists() && !file.delete()) {
                FastLogUtils.e(TAG, "delete File fail");
            }
        }
    }
}
