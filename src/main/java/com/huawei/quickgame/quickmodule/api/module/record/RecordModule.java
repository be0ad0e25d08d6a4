/*
 * Lets game scripts record audio through start/startRecord and stop/stopRecord, with one
 * MediaRecorder and its output path held in instance fields. startRecord turns the JSON options
 * into a RecordParam, checking each one, then passes a host-level permission check and the Android
 * RECORD_AUDIO check, requesting whichever is missing; both permission callbacks lead back to
 * startRecordProcess. initMediaRecord configures the recorder in the order MediaRecorder requires
 * and installs error and info listeners. Stopping, reaching the maximum duration, an error or
 * activity destruction each end the recorder, remove it from RecordingStateMonitor and clear the
 * shared fields, while a finished file is reported to the start callback as a resolved uri.
 */
package com.huawei.quickgame.quickmodule.api.module.record;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cocos.game.StringResolver;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.DynamicPermissionCallback;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.RecordingStateMonitor;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.IGlobalHooks;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.quickmodule.api.resident.ResidentFeatureManager;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 录音模块
 */
public class RecordModule extends QAModule
        implements DynamicPermissionCallback, IGlobalHooks {
    /**
     * Allowed numberOfChannels values; checkChannel rejects anything else, e.g. 3.
     */
    private static final int[] RECORDCHANNEL = {
        1, 2};

    private static final String AAC_RECORD_FORMAT = "aac";

    private static final String AMR_RECORD_FORMAT = "amr";

    private static final String AMR_NB_RECORD_FORMAT = "amr_nb";

    private static final String RECORD_CHANNELS = "numberOfChannels";

    /**
     * Sentinel for "no limit": setMaxDuration only passes positive durations to the recorder, so
     * -1 leaves recording unbounded.
     */
    private static final long RECORD_DURATION = -1;

    private static final String RECORD_ENCODE_BIT_RATE = "encodeBitRate";

    private static final String RECORD_FILE_URI = "uri";

    private static final String RECORD_FORMAT = "format";

    private static final String RECORD_SAMPLE_RATE = "sampleRate";

    private static final String RECORD_TIME_DURATION = "duration";

    private static final String TAG = "RecordModule";

    /**
     * Suffix used by generateFileName; setOutputFormat overwrites it before initMediaRecord calls
     * getFilePath, so the name matches the chosen container.
     */
    private String recordFileExtension = ".3gp";

    private static final String FEATURE_RECORD = "system.record";

    private static final String RECORD_START = "record.start";

    private static final String DEFAULT_RECORD_FORMAT = "3gpp";

    /**
     * Exact, case-sensitive values accepted by checkFormat; "amr" and "amr_nb" both end up as the
     * AMR_NB container.
     */
    private static final String[] RECORDFORMAT = {
        DEFAULT_RECORD_FORMAT, AMR_RECORD_FORMAT, AAC_RECORD_FORMAT, AMR_NB_RECORD_FORMAT};

    /**
     * Callback of the latest startRecord; it gets start failures, permission denial and the uri of
     * a finished file, and onError sends it destroy and clears it.
     */
    private JSCallback mCallback;

    /**
     * Created in initMediaRecord and set back to null on every stop, error, max-duration and
     * release path; stopRecord treats null as "nothing recording".
     */
    private MediaRecorder mMediaRecorder;

    /**
     * A non-empty value makes startRecordProcess refuse a second start, so every path that ends a
     * recording must clear it.
     */
    private String mOutputFilePath;

    private DynamicPermission mDynamicPermission;

    /**
     * Held only while stopRecord runs so that onError can also report "stop failed" to the stop
     * caller.
     */
    private JSCallback mStopRecordCallback;

    /**
     * Turns the absolute output path into the uri given to scripts; start passes null, and then
     * handleRecordSuccess reports failure instead of a uri.
     */
    private StringResolver mTransfer;

    /**
     * Built anew by each startRecord, read while initMediaRecord configures the recorder, and set
     * to null once the recording ends.
     */
    private RecordParam recordParam;

    /**
     * 检查比特率参数是否有效
     *
     * @param jsonObject jsonObject
     * @param recordParam recordParam
     * @return 是否有效
     */
    private boolean checkBitRate(JSONObject jsonObject, RecordParam recordParam) {
        // A missing key counts as valid and leaves the default -1, which setBitRate skips; a value
        // that cannot be read or unboxed as an integer, or is <= 0, fails the start.
        if (jsonObject.containsKey(RECORD_ENCODE_BIT_RATE)) {
            try {
                Integer encodeBitrate = jsonObject.getInteger(RECORD_ENCODE_BIT_RATE);
                if (encodeBitrate <= 0) {
                    return false;
                } else {
                    recordParam.setEncodeBitRate(encodeBitrate);
                }
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查声道数是否有效
     *
     * @param jsonObject jsonObject
     * @param recordParam recordParam
     * @return 是否有效
     */
    private boolean checkChannel(JSONObject jsonObject, RecordParam recordParam) {
        // Same pattern as checkBitRate, but the value must be exactly 1 or 2.
        if (jsonObject.containsKey(RECORD_CHANNELS)) {
            try {
                Integer channel = jsonObject.getInteger(RECORD_CHANNELS);
                if (!isInInt(RECORDCHANNEL, channel)) {
                    return false;
                } else {
                    recordParam.setNumberOfChannels(channel);
                }
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查是否有录音权限, from dynamic permission
     *
     * @return 是否有权限
     */
    private boolean checkDynamicPermission() {
        // The package name is only available from a FastSDKInstance; other instance types pass
        // null to the check.
        String dw1 =
                mQASDKInstance instanceof FastSDKInstance
                        ? ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName()
                        : null;
        // Created lazily here; requestDynamicPermission does nothing while this is null, so this
        // check must run before it, as startRecord does.
        if (mDynamicPermission == null) {
            mDynamicPermission = new DynamicPermission(mQASDKInstance.getContext());
        }
        return mDynamicPermission.checkDynamicPermission(dw1, "RECORD_AUDIO");
    }

    /**
     * 检查 format 是否有效
     *
     * @param jsonObject jsonObject
     * @param recordParam recordParam
     * @return 是否有效
     */
    private boolean checkFormat(JSONObject jsonObject, RecordParam recordParam) {
        // Any string not in RECORDFORMAT fails, including a different case such as "AAC" or a null
        // value.
        if (jsonObject.containsKey(RECORD_FORMAT)) {
            try {
                String format = jsonObject.getString(RECORD_FORMAT);
                if (!isInString(RECORDFORMAT, format)) {
                    return false;
                } else {
                    recordParam.setFormat(format);
                }
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查录音权限
     *
     * @return 是否授予录音权限
     */
    private boolean checkPermission() {
        // Android runtime permission, checked after the host-level check in checkDynamicPermission
        // has passed.
        return SystemDynamicPermission.checkSelfPermission(
                mQASDKInstance.getContext(), Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 检测采样率是否有效
     *
     * @param jsonObject jsonObject
     * @param recordParam recordParam
     * @return 是否有效
     */
    private boolean checkSampleRate(JSONObject jsonObject, RecordParam recordParam) {
        // Only positivity is checked here; the rate itself is given to the recorder later in
        // setSampleRate.
        if (jsonObject.containsKey(RECORD_SAMPLE_RATE)) {
            try {
                Integer sampleRate = jsonObject.getInteger(RECORD_SAMPLE_RATE);
                if (sampleRate <= 0) {
                    return false;
                } else {
                    recordParam.setSampleRate(sampleRate);
                }
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Releases without calling stop, for recorders that failed in prepare or start; clearing the
     * path lets the next start proceed.
     */
    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        mOutputFilePath = null;
    }

    /**
     * 删除录音失败的文件
     */
    private void deleteErrorFile() {
        // Must run before mOutputFilePath is cleared, because it finds the partial file through
        // that field.
        if (mOutputFilePath != null) {
            File file = new File(mOutputFilePath);
            if (file.exists()) {
                boolean isDelete = file.delete();
                if (!isDelete) {
                    FastLogUtils.e(TAG, "delete File fail");
                }
            }
        }
    }

    /**
     * 获取录音文件名
     *
     * @return file name
     */
    private String generateFileName() {
        // Uses the strong SecureRandom on API 26 and above and falls back to the default one if
        // that is unavailable or the platform is older.
        SecureRandom mRandom = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                mRandom = SecureRandom.getInstanceStrong();
            } catch (NoSuchAlgorithmException e) {
                FastLogUtils.w(TAG, "SecureRandom.getInstanceStrong fail");
            }
        }
        mRandom = null != mRandom ? mRandom : new SecureRandom();
        // nextInt gives 0..999999 and the add-then-modulo returns that same value; values under
        // 100000 are raised by 100000 so the suffix always has six digits, e.g. 4321 becomes
        // 104321.
        int index = (mRandom.nextInt(1000000) + 1000000) % 1000000;
        if (index < 100000) {
            index += 100000;
        }
        String currentDate =
                new SimpleDateFormat("yyyyMMdd", Locale.US).format(System.currentTimeMillis());
        // Name is an eight-digit date, an underscore, the six-digit number and the current
        // extension.
        return currentDate + "_" + index + recordFileExtension;
    }

    /**
     * 获取录音文件地址
     *
     * @return 录音文件地址
     */
    private String getFilePath() {
        Context context;
        String filePath;
        // Each null return makes initMediaRecord skip setOutputFile.
        if (mQASDKInstance == null) {
            filePath = "mQASDKInstance is null!";
            FastLogUtils.e(TAG, filePath);
            return null;
        }
        context = mQASDKInstance.getContext();
        if (context == null) {
            filePath = "context is null ";
            FastLogUtils.e(TAG, filePath);
            return null;
        }
        // Only a FastSDKInstance yields a path, placed in the engine's external cache directory
        // for the game's package; other instance types get null.
        if (mQASDKInstance instanceof FastSDKInstance) {
            FastSDKInstance instance = (FastSDKInstance) mQASDKInstance;
            String fileName = generateFileName();
            File file =
                    new File(
                            AppFileUtils.getExternalCacheEngineDir(
                                    instance.getContext(), instance.getPlatformConfig().getPackageName(), true),
                            fileName);
            try {
                // Canonical form resolves relative parts, so the path later given to mTransfer is
                // absolute and normalized.
                filePath = file.getCanonicalPath();
            } catch (IOException e) {
                filePath = null;
                FastLogUtils.e(TAG, "getFilePath IOException");
            }
            return filePath;
        }
        return null;
    }

    /**
     * 处理录音失败返回
     *
     * @param errorMsg 错误信息
     */
    private void handleRecordFailed(String errorMsg) {
        if (mCallback != null) {
            // Code 200 is used for every runtime failure in this module; only noPermission uses
            // 201.
            mCallback.invoke(Result.builder().fail(errorMsg, 200));
        }
    }

    /**
     * 处理成功返回
     *
     * @param oldPath 旧地址
     */
    private void handleRecordSuccess(String oldPath) {
        File outputFile = new File(oldPath);
        // A missing file is only logged, so mCallback receives nothing in that case.
        if (outputFile.exists()) {
            if (mQASDKInstance instanceof FastSDKInstance) {
                // Without a UI context or a resolver no uri can be built, so the recording is
                // reported as failed.
                if (((FastSDKInstance) mQASDKInstance).getUIContext() == null || null == mTransfer) {
                    handleRecordFailed("context is null");
                    return;
                }
                String uri = mTransfer.resolve(oldPath);
                // An empty uri from the resolver likewise sends mCallback no result.
                if (mCallback != null && !TextUtils.isEmpty(uri)) {
                    Map<String, String> result = new HashMap<>(1);
                    result.put(RECORD_FILE_URI, uri);
                    mCallback.invoke(Result.builder().success(result));
                }
            }
        } else {
            FastLogUtils.e(TAG, "handleRecordSuccess: this file is not exist");
        }
    }

    /**
     * 处理录音
     */
    private void handleStartRecord() {
        // Reached only after the host-level permission passed; asks Android for RECORD_AUDIO only
        // if it is not already granted.
        if (checkPermission()) {
            startRecordProcess();
        } else {
            requestPermission();
        }
    }

    /**
     * 初始化录音
     *
     * @return 是否成功
     */
    private boolean initMediaRecord() {
        mMediaRecorder = new MediaRecorder();
        // MediaRecorder needs the audio source before the output format, and the format before the
        // encoder, duration and output file.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // Also sets recordFileExtension, which getFilePath reads below.
        setOutputFormat(mMediaRecorder, recordParam);
        // Each setter has already reported its own failure to mCallback, so these branches only
        // log and stop.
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
        // Must follow setOutputFormat, which MediaRecorder requires before the encoder is chosen.
        setAudioEncoder(mMediaRecorder, recordParam);
        if (!setBitRate(recordParam)) {
            FastLogUtils.e(TAG, "setBitRate fail");
            return false;
        }
        mOutputFilePath = getFilePath();
        if (!TextUtils.isEmpty(mOutputFilePath)) {
            FastLogUtils.d(TAG, "output file path=" + mOutputFilePath);
            mMediaRecorder.setOutputFile(mOutputFilePath);
        }
        // Error path: reports failure to both the start and the stop callbacks, deletes the
        // partial file, clears all recording state, then sends destroy and drops the callbacks.
        mMediaRecorder.setOnErrorListener(
                new MediaRecorder.OnErrorListener() {
                    @Override
                    public void onError(MediaRecorder mediaRecorder, int what, int extra) {
                        if (mMediaRecorder != null) {
                            // The recorder may already be unusable after an error, so a failing
                            // stop is only logged and release still runs.
                            try {
                                mMediaRecorder.stop();
                            } catch (Exception e) {
                                FastLogUtils.d(TAG, " onError onstop exception");
                            }
                            mMediaRecorder.release();
                            RecordingStateMonitor.INSTANCE.removeRecorder(mMediaRecorder);
                        }
                        if (mCallback != null) {
                            Result.Payload payload =
                                    Result.builder().fail("start failed", 200);
                            mCallback.invoke(payload);
                        }
                        if (mStopRecordCallback != null) {
                            Result.Payload payload =
                                    Result.builder().fail("stop failed", 200);
                            mStopRecordCallback.invoke(payload);
                        }
                        // Runs before mOutputFilePath is nulled because deleteErrorFile locates
                        // the file through it.
                        deleteErrorFile();
                        mMediaRecorder = null;
                        mOutputFilePath = null;
                        recordParam = null;
                        unregisterBackgroundRun();
                        if (mCallback != null) {
                            mCallback.invoke(Result.builder().destroy());
                            mCallback = null;
                        }
                        if (mStopRecordCallback != null) {
                            mStopRecordCallback.invoke(Result.builder().destroy());
                            mStopRecordCallback = null;
                        }
                    }
                });
        mMediaRecorder.setOnInfoListener(
                new MediaRecorder.OnInfoListener() {
                    @Override
                    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
                        // Holds the same lock as stopRecord, so a stop call and this event cannot
                        // both stop and release the same recorder.
                        synchronized (RecordModule.this) {
                        // Only the max-duration event is handled; it ends the recording like a
                        // normal stop and sends the uri to mCallback, which stays registered here.
                        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && mMediaRecorder != null) {
                            try {
                                mMediaRecorder.stop();
                            } catch (Exception e) {
                                FastLogUtils.e(TAG, "onInfo Exception");
                            }
                            mMediaRecorder.release();
                            RecordingStateMonitor.INSTANCE.removeRecorder(mMediaRecorder);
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
        return true;
    }

    /**
     * 整型是否在整形数组内
     *
     * @param intArray 整型数组
     * @param intValue 整形
     * @return 是否在数组内
     */
    private boolean isInInt(int[] intArray, int intValue) {
        // Linear scan; with RECORDCHANNEL only 1 and 2 match.
        for (int i : intArray) {
            if (i == intValue) {
                return true;
            }
        }
        return false;
    }

    /**
     * 字符串是否在字符串数组内
     *
     * @param stringArray 字符串数组
     * @param stringValue 字符串
     * @return 是否在数组内
     */
    private boolean isInString(String[] stringArray, String stringValue) {
        for (String item : stringArray) {
            // Calls equals on the array item, so a null value is simply not found and returns
            // false.
            if (item.equals(stringValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 没有权限
     */
    private void noPermission() {
        // Code 201 lets scripts tell a permission denial apart from the 200 runtime failures.
        Result.Payload payload =
                Result.builder().fail("user denied and no permission!", 201);
        if (mCallback != null) {
            mCallback.invoke(payload);
        }
        FastLogUtils.iF(TAG, "user denied and no permission!");
    }

    /**
     * 后台运行注册
     */
    private void registerBackgroundRun() {
        if (mQASDKInstance instanceof FastSDKInstance) {
            // The same RECORD_START key is queried in onActivityBack and removed in
            // unregisterBackgroundRun.
            ResidentFeatureManager.getInstance().registerFeature((FastSDKInstance) mQASDKInstance,
                    FEATURE_RECORD, RECORD_START);
        }
    }

    /**
     * 申请动态权限
     */
    private void requestDynamicPermission() {
        if (mDynamicPermission != null) {
            // Result arrives in onRequestDynamicPermissionResult, which this class implements.
            mDynamicPermission.requestDynamicPermission(mQASDKInstance, this, "RECORD_AUDIO");
        }
    }

    /**
     * 申请权限
     */
    private void requestPermission() {
        // Request code 21 must match the check in onRequestPermissionsResult, which the callback
        // forwards to.
        SystemDynamicPermission.requestPermissions(
                mQASDKInstance,
                new String[]{Manifest.permission.RECORD_AUDIO},
                21,
                new SystemDynamicPermission.PermissionCallback() {
                    @Override
                    public void onPermissionCallback(
                            int requestCode, String[] permissions, int[] grantResults) {
                        RecordModule.this.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                });
    }

    /**
     * 设置音频通道数
     *
     * @param recordParam recordParam
     * @return 是否成功
     */
    private boolean setAudioChannel(RecordParam recordParam) {
        // The default -1 skips the call and leaves the recorder's own channel count.
        if (null != recordParam && recordParam.numberOfChannels > 0) {
            try {
                mMediaRecorder.setAudioChannels(recordParam.numberOfChannels);
            } catch (Exception e) {
                if (mCallback != null) {
                    mCallback.invoke(
                            Result.builder().fail("setAudioChannels fail", 200));
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 设置音频格式
     *
     * @param mediaRecorder mediaRecorder
     * @param recordParam recordParam
     */
    private void setAudioEncoder(MediaRecorder mediaRecorder, RecordParam recordParam) {
        // Only "aac" selects the AAC encoder; "3gpp", "amr" and "amr_nb" all use AMR_NB.
        int format =
                (null != recordParam && AAC_RECORD_FORMAT.equals(recordParam.format))
                        ? MediaRecorder.AudioEncoder.AAC
                        : MediaRecorder.AudioEncoder.AMR_NB;
        mediaRecorder.setAudioEncoder(format);
    }

    /**
     * 设置比特率
     *
     * @param recordParam recordParam
     * @return 是否成功
     */
    private boolean setBitRate(RecordParam recordParam) {
        // As with channels, -1 means the recorder's default bit rate is kept.
        if (null != recordParam && recordParam.encodeBitRate > 0) {
            try {
                mMediaRecorder.setAudioEncodingBitRate(recordParam.encodeBitRate);
            } catch (Exception e) {
                if (mCallback != null) {
                    mCallback.invoke(
                            Result.builder().fail("setAudioChannels fail", 200));
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 设置录音时间
     *
     * @param jsonObject jsonObject
     * @param recordParam recordParam
     */
    private void setDuration(JSONObject jsonObject, RecordParam recordParam) {
        // Unlike the other options, a bad duration never fails the start: non-positive or
        // unreadable values become -1, no limit.
        if (jsonObject.containsKey(RECORD_TIME_DURATION)) {
            try {
                long duration = jsonObject.getLong(RECORD_TIME_DURATION);
                if (duration <= 0) {
                    recordParam.setDuration(RECORD_DURATION);
                } else {
                    recordParam.setDuration(duration);
                }
            } catch (Exception e) {
                recordParam.setDuration(RECORD_DURATION);
            }
        }
    }

    /**
     * 设置最大录音时间
     *
     * @param recordParam recordParam
     * @return 是否成功
     */
    private boolean setMaxDuration(RecordParam recordParam) {
        // The duration is passed as milliseconds and narrowed from long to int.
        if (null != recordParam && recordParam.duration > 0) {
            try {
                mMediaRecorder.setMaxDuration((int) recordParam.duration);
            } catch (Exception e) {
                if (mCallback != null) {
                    mCallback.invoke(Result.builder().fail("setMaxDuration fail", 200));
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 设置音频文件格式
     *
     * @param mediaRecorder mediaRecorder
     * @param recordParam recordParam
     */
    private void setOutputFormat(MediaRecorder mediaRecorder, RecordParam recordParam) {
        int format;
        // Maps format to container and file suffix: "amr" or "amr_nb" give AMR_NB and ".amr",
        // "aac" gives AAC_ADTS and ".aac", anything else THREE_GPP and ".3gp".
        if (null != recordParam && (AMR_RECORD_FORMAT.equals(recordParam.format)
                || AMR_NB_RECORD_FORMAT.equals(recordParam.format))) {
            recordFileExtension = ".amr";
            format = MediaRecorder.OutputFormat.AMR_NB;
        } else if (null != recordParam && AAC_RECORD_FORMAT.equals(recordParam.format)) {
            recordFileExtension = ".aac";
            format = MediaRecorder.OutputFormat.AAC_ADTS;
        } else {
            recordFileExtension = ".3gp";
            format = MediaRecorder.OutputFormat.THREE_GPP;
        }
        mediaRecorder.setOutputFormat(format);
    }

    /**
     * 设置录音采样率
     *
     * @param recordParam recordParam
     * @return 是否成功
     */
    private boolean setSampleRate(RecordParam recordParam) {
        // -1 leaves the recorder's default sampling rate.
        if (null != recordParam && recordParam.sampleRate > 0) {
            try {
                mMediaRecorder.setAudioSamplingRate(recordParam.sampleRate);
            } catch (Exception e) {
                if (mCallback != null) {
                    mCallback.invoke(
                            Result.builder()
                                    .fail("setAudioSamplingRate fail", 200));
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 开始录音流程
     */
    private void startRecordProcess() {
        // A path that is still set means an earlier recording has not ended, so this start is
        // rejected and the running one left alone.
        if (!TextUtils.isEmpty(mOutputFilePath)) {
            FastLogUtils.e(
                    TAG,
                    "startRecordProcess: "
                            + "record running and output file has already been set:"
                            + mOutputFilePath);
            handleRecordFailed("record running and output file has already been set");
            return;
        }
        // An existing recorder is reused as is instead of being configured again.
        if (mMediaRecorder == null) {
            if (!initMediaRecord()) {
                FastLogUtils.e(TAG, "init mediaRecord fail.");
                return;
            }
        }
        try {
            // prepare must precede start; the recorder is registered with RecordingStateMonitor
            // only after start succeeds.
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            RecordingStateMonitor.INSTANCE.addRecorder(mMediaRecorder);
            // 若开启录音后退回桌面或切换应用，录音不中断
            registerBackgroundRun();
        } catch (IOException e) {
            FastLogUtils.e(TAG, "startRecordProcess: IOException.");
            // Each failure releases without stop and clears the path, so a later start is not
            // refused as already running.
            releaseRecorder();
            handleRecordFailed("start record failed: IOException");
        } catch (IllegalStateException e) {
            FastLogUtils.e(TAG, "startRecordProcess: IllegalStateException");
            releaseRecorder();
            handleRecordFailed("start record failed: IllegalStateException");
        } catch (Exception e) {
            releaseRecorder();
            handleRecordFailed("start record failed: Exception.");
        }
    }

    /**
     * 反注册后台播放
     */
    private void unregisterBackgroundRun() {
        if (mQASDKInstance instanceof FastSDKInstance) {
            ResidentFeatureManager.getInstance().unregisterFeature((FastSDKInstance) mQASDKInstance,
                    FEATURE_RECORD, RECORD_START);
        }
    }

    @Override
    public boolean onActivityBack() {
        // Only logs; the return value is left to the superclass.
        if (ResidentFeatureManager.getInstance().decideIsNeedRunInBackground(RECORD_START)) {
            FastLogUtils.d(TAG, "onActivityBack need run in background");
        }
        return super.onActivityBack();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // stop may throw if recording never started, so it is guarded and release still follows
        // via releaseRecorder.
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (Exception e) {
                FastLogUtils.d(TAG, "onActivityDestroy stop exception");
            }
            RecordingStateMonitor.INSTANCE.removeRecorder(mMediaRecorder);
        }
        releaseRecorder();
        if (mDynamicPermission != null) {
            mDynamicPermission.onActivityDestroy2();
        }
        unregisterBackgroundRun();
    }

    @Override
    public void onInstanceDestroy(String instanceId) {
        // Acts only when the destroyed instance is the one that issued the current start callback.
        if (mDynamicPermission != null && instanceId != null) {
            if (mCallback != null && instanceId.equals(mCallback.getInstanceId())) {
                mDynamicPermission.onActivityDestroy2();
                unregisterBackgroundRun();
            }
        }
    }

    @Override
    public void onRequestDynamicPermissionResult(boolean isAgree) {
        FastLogUtils.d(TAG, "onRequestDynamicPermissionResult()," + "isAgree=" + isAgree);
        // Agreement moves on to the Android permission check rather than straight to recording.
        if (isAgree) {
            handleStartRecord();
        } else {
            noPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        FastLogUtils.d(TAG, "onRequestPermissionsResult()," + "requestCode = " + requestCode);
        // Only one permission is requested, so grantResults[0] is its result; an empty array
        // counts as denial.
        if (requestCode == 21) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRecordProcess();
            } else {
                noPermission();
            }
            // Forwards the result to SystemDynamicPermission after this module has acted on it.
            SystemDynamicPermission.onRequestPermissionsResult(mQASDKInstance, permissions, grantResults);
        }
    }

    @JSMethod(uiThread = false)
    public void start(Object jsObj, JSCallback callback) {
        // Passes no resolver, so a finished recording from this entry point is reported as a
        // failure rather than a uri.
        startRecord(jsObj, null, callback);
    }

    @JSMethod(uiThread = false)
    public void startRecord(Object jsObj, StringResolver transfer, JSCallback callback) {
        // Stored before the context check, so even an aborted call replaces the previous resolver.
        mTransfer = transfer;
        Context context = mQASDKInstance.getContext();
        if (context == null) {
            FastLogUtils.e(TAG, "context is null ");
            return;
        }
        // Fresh defaults each call (3gpp, no limit, recorder defaults for the rest); mCallback is
        // replaced by this call's callback.
        recordParam = new RecordParam();
        mCallback = callback;
        // Options that are not a JSONObject are ignored and the defaults apply; otherwise they are
        // checked in a fixed order and the first invalid one ends the call.
        if (null != jsObj && jsObj instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) jsObj;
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
        // Host-level permission first; if missing, the flow resumes in
        // onRequestDynamicPermissionResult.
        if (!checkDynamicPermission()) {
            requestDynamicPermission();
            return;
        }
        handleStartRecord();
    }

    @JSMethod(uiThread = false)
    public void stop(JSCallback callback) {
        stopRecord(callback);
    }

    @JSMethod(uiThread = false)
    public synchronized void stopRecord(JSCallback callback) {
        if (mMediaRecorder != null) {
            // Set only for the duration of this call so onError can reach the stop caller.
            mStopRecordCallback = callback;
            try {
                // stop finalizes the file and must come before release; the uri is sent to
                // mCallback only after both, then this callback receives its own success.
                mMediaRecorder.stop();
                mMediaRecorder.release();
                RecordingStateMonitor.INSTANCE.removeRecorder(mMediaRecorder);
                if (!TextUtils.isEmpty(mOutputFilePath)) {
                    handleRecordSuccess(mOutputFilePath);
                }
                mMediaRecorder = null;
                mOutputFilePath = null;
                recordParam = null;
                mStopRecordCallback = null;
                if (callback != null) {
                    callback.invoke(Result.builder().success("stopRecord success"));
                }
            } catch (Exception e) {
                mMediaRecorder.release();
                RecordingStateMonitor.INSTANCE.removeRecorder(mMediaRecorder);
                deleteErrorFile();
                mMediaRecorder = null;
                mOutputFilePath = null;
                recordParam = null;
                mStopRecordCallback = null;
                if (callback != null) {
                    callback.invoke(Result.builder().fail("stop record exception", 200));
                }
                FastLogUtils.d(TAG, "stop record exception");
            }
        } else {
            if (callback != null) {
                callback.invoke(
                        Result.builder()
                                .fail("stopRecord failed: mediaRecorder is null", 200));
            }
        }
        // Runs on every path, including when nothing was recording.
        unregisterBackgroundRun();
    }

    /**
     * Holds one recording's options; -1 in a numeric field means "not set", so the matching setter
     * leaves the recorder's default, and a duration of -1 means no limit.
     */
    private static class RecordParam {
        long duration = RECORD_DURATION;

        int sampleRate = -1;

        int numberOfChannels = -1;

        int encodeBitRate = -1;

        String format = DEFAULT_RECORD_FORMAT;

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setEncodeBitRate(int encodeBitRate) {
            this.encodeBitRate = encodeBitRate;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public void setNumberOfChannels(int numberOfChannels) {
            this.numberOfChannels = numberOfChannels;
        }

        public void setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
        }

        @Override
        public String toString() {
            return "RecordParam{"
                    + "duration="
                    + duration
                    + ", sampleRate="
                    + sampleRate
                    + ", numberOfChannels="
                    + numberOfChannels
                    + ", encodeBitRate="
                    + encodeBitRate
                    + ", format='"
                    + format
                    + '\''
                    + '}';
        }
    }
}
