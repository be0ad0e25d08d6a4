/*
 * Exposes audio recording to quick-app scripts on top of Android's MediaRecorder, with start,
 * pause, resume and stop calls plus event listeners kept in a RecordCallBack. Start validates the
 * JSON options into a RecordParam, checks the app-level permission and then the system microphone
 * permission, and records on a background thread. Each pause ends the current segment file and
 * each resume opens a new one. All segments are listed in mRecList and merged into one output file
 * when recording stops or hits its maximum duration. Phone calls pause and resume recording
 * through the InterruptInterface callbacks, with mDeviceState tracking stopped, recording or
 * paused.
 */
package com.huawei.fastapp.webapp.module.record;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.huawei.android.hms.agent.common.ThreadUtil;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.IdynamicPerCallBack;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.core.AppContext;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.RecordingStatus;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RecordManager extends QAModule implements IdynamicPerCallBack, InterruptInterface {

    private static final String TAG = "RecordManager";

    private static final String RECORD_TIME_DURATION = "duration";

    private static final String RECORD_SAMPLE_RATE = "sampleRate";

    private static final String RECORD_CHANNELS = "numberOfChannels";

    private static final String RECORD_ENCODE_BIT_RATE = "encodeBitRate";

    private static final String RECORD_FILE_URI = "uri";

    private static final String RECORD_FORMAT = "format";

    private static final String AAC_RECORD_FORMAT = "aac";

    /**
     * The script format name "mp3" selects an MPEG_4 container with the AAC encoder, and files get
     * the ".mp3" extension.
     */
    private static final String MPEG_4_RECORD_FORMAT = "mp3";

    private static final String AMR_RECORD_FORMAT = "amr";

    private static final String AMR_NB_RECORD_FORMAT = "amr_nb";

    /**
     * Package-visible; startRecord applies it through setExtension before any format option is
     * read, so a missing format falls back to 3GPP.
     */
    static final String DEFAULT_RECORD_FORMAT = "3gpp";

    /**
     * Changed by setExtension and read by both file-name generators, so the extension always
     * follows the most recently accepted format.
     */
    private String RECORD_FILE_EXTENSION = ".3gp";

    /**
     * The only channel counts checkChannel accepts.
     */
    private int[] RECORD_CHANNEL = { 1, 2 };

    /**
     * Callback of the current start call; it receives the final file uri, or a failure with code
     * 200 or 201.
     */
    private JSCallback mCallback;

    /**
     * Set by stopRecord so the recorder's error listener can also fail the pending stop call.
     */
    private JSCallback mStopRecordCallback;

    private MediaRecorder mMediaRecorder;

    /**
     * Device states are distinct bit values; start ignores a second call only while the state is
     * RECORD_DOING.
     */
    private final int MEDIA_STATE_RECORD_STOP = 1;

    private final int MEDIA_STATE_RECORD_DOING = 2;

    private final int MEDIA_STATE_RECORD_PAUSE = 4;

    private int mDeviceState = MEDIA_STATE_RECORD_STOP;

    private String mOutputFilePath;

    private RecordParam recordParam;

    /**
     * MediaRecorder output-format constant chosen by setExtension and passed to
     * RecordUtils.connectAudio when segments are merged.
     */
    private int mOutputFormat;

    private DynamicPermission mDynamicPermission;

    /**
     * Whitelist checked by checkFormat; an unlisted format string rejects the whole start call.
     */
    private String[] recordFormat = {"3gpp", "amr", "aac", "amr_nb", "mp3"};

    /**
     * Holds the script listeners registered through the on* methods and fires start, pause,
     * resume, stop, error and interruption events.
     */
    private RecordCallBack cbManager = new RecordCallBack();
    /**
     * Segment files of the current recording in order: one for the first start and one more for
     * each resume. They are merged into mOutputFilePath and then deleted.
     */
    private ArrayList<File> mRecList = new ArrayList<>();
    /**
     * Recorded time summed over finished segments, so that on resume setMaxDuration limits the new
     * segment to the time left.
     */
    private int currentDuration = 0;

    /**
     * Each check* method returns true when the key is absent, so the RecordParam default stays. A
     * present value that is non-positive, or that cannot be read as an int, returns false.
     */
    private boolean checkBitRate(JSONObject param, RecordParam recordParam) {
        if (param.containsKey(RECORD_ENCODE_BIT_RATE)) {
            try {
                int bitRate = param.getInteger(RECORD_ENCODE_BIT_RATE);
                if (bitRate <= 0) {
                    return false;
                }
                recordParam.setEncodeBitRate(bitRate);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only 1 or 2 pass, checked with isInInt against RECORD_CHANNEL; for example 3 makes
     * startRecord fail with "inValid param numberOfChannels".
     */
    private boolean checkChannel(JSONObject param, RecordParam recordParam) {
        if (param.containsKey(RECORD_CHANNELS)) {
            try {
                int channel = param.getInteger(RECORD_CHANNELS);
                if (!isInInt(RECORD_CHANNEL, channel)) {
                    return false;
                }
                recordParam.setNumberOfChannels(channel);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    // in milliseconds
    private boolean checkDuration(JSONObject param, RecordParam recordParam) {
        if (param.containsKey(RECORD_TIME_DURATION)) {
            try {
                // getLongValue gives 0 for a null value, so a null duration is rejected by the
                // check below instead of throwing.
                long duration = param.getLongValue(RECORD_TIME_DURATION);
                if (duration <= 0) {
                    return false;
                }
                recordParam.setDuration(duration);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * check dynamic permission
     *
     * @return boolean
     */
    private boolean checkDynamicPermission() {
        // The package name is only known for a FastSDKInstance; for other instances null is passed
        // to the permission check.
        String packageName = null;
        if (mWXSDKInstance instanceof FastSDKInstance) {
            FastSDKInstance fastSDKInstance = (FastSDKInstance) mWXSDKInstance;
            packageName = fastSDKInstance.getPackageInfo().getPackageName();
        }
        // Created lazily here, and requestDynamicPermission does nothing while this is null, so
        // this check has to run before any request.
        if (mDynamicPermission == null) {
            mDynamicPermission = new DynamicPermission(mWXSDKInstance.getContext());
        }
        Log.e(TAG, "checkDynamicPermission: ");
        return mDynamicPermission.checkDynamicPermission(packageName, "RECORD_AUDIO");
    }

    private boolean checkFormat(JSONObject param, RecordParam recordParam) {
        if (param.containsKey(RECORD_FORMAT)) {
            try {
                String format = param.getString(RECORD_FORMAT);
                if (!isInString(recordFormat, format)) {
                    return false;
                }
                recordParam.setFormat(format);
                // The extension and merge format are switched only after the format passes the
                // whitelist.
                setExtension(format);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Check the record permission
     *
     * @return true passed false failed
     */
    private boolean checkPermission() {
        // System-level microphone check, separate from the app-level check in
        // checkDynamicPermission; handleStartRecord relies on this one.
        return SystemDynamicPermission
                .checkSelfPermission(mWXSDKInstance.getContext(), Manifest.permission.RECORD_AUDIO);
    }

    /**
     * check the audio sampling rate parameter
     *
     * @param param JSONObject
     * @param recordParam RecordParam
     * @return boolean
     */
    private boolean checkSampleRate(JSONObject param, RecordParam recordParam) {
        if (param.containsKey(RECORD_SAMPLE_RATE)) {
            try {
                int sampleRate = param.getInteger(RECORD_SAMPLE_RATE);
                if (sampleRate <= 0) {
                    return false;
                }
                recordParam.setSampleRate(sampleRate);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * A file that cannot be deleted is only logged; the list is still cleared, so such files are
     * no longer tracked.
     */
    private void cleanRecList(ArrayList<File> list) {
        for (File file : list) {
            if (!file.delete()) {
                FastLogUtils.e(TAG, "cleanRecList:Delete fail failed");
            }
        }
        list.clear();
    }

    private String generateFileName() {
        int RANDOM_INIT = 1000000;
        SecureRandom secureRandom = null;
        // On Android O and later the strong SecureRandom is tried first, with the default
        // SecureRandom as fallback if it is unavailable or getInstanceStrong throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                secureRandom = SecureRandom.getInstanceStrong();
            } catch (NoSuchAlgorithmException e) {
                FastLogUtils.w("RecordManager", "SecureRandom.getInstanceStrong fail");
            }
        }
        if (secureRandom == null) {
            secureRandom = new SecureRandom();
        }
        // nextInt gives 0..999999 and adding then taking the modulus keeps that range. Values
        // below 100000 are raised by 100000, so the number always has six digits; for example 42
        // becomes 100042.
        int random = (secureRandom.nextInt(RANDOM_INIT) + RANDOM_INIT) % RANDOM_INIT;
        if (random < (RANDOM_INIT / 10)) {
            random = random + RANDOM_INIT / 10;
        }
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // The name is the date as yyyyMMdd, an underscore, the six-digit number and the current
        // extension, for example "..._100042.3gp" with the default format.
        return dataFormat.format(System.currentTimeMillis()) + "_" + random + RECORD_FILE_EXTENSION;
    }

    /**
     * get Temp file path
     *
     * @return String audio path
     */
    private String getAndAddTempFileToList() {
        if (mWXSDKInstance == null) {
            FastLogUtils.e(TAG, "mWXSDKInstance is null!");
            return null;
        }
        if (null == mWXSDKInstance.getContext()) {
            FastLogUtils.e(TAG, "context is null ");
            return null;
        }

        if (mWXSDKInstance instanceof FastSDKInstance) {
            FastSDKInstance context = (FastSDKInstance) mWXSDKInstance;
            // Segment names use the time to the second plus the segment index. The index keeps
            // names apart when two segments start within the same second.
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss");
            String fileTime = sdf.format(new Date(System.currentTimeMillis()));
            String fileName = fileTime + "-" + mRecList.size() + RECORD_FILE_EXTENSION;
            File outputFile = new File(new AppContext(context).getCacheDir(), fileName);
            // The file is listed before its path is resolved, so it is tracked even if
            // getCanonicalPath fails and null is returned.
            mRecList.add(outputFile);
            String outPutFilePath = null;
            try {
                outPutFilePath = outputFile.getCanonicalPath();
            } catch (IOException e) {
                FastLogUtils.e(TAG, e.toString());
            }
            return outPutFilePath;
        }
        return null;
    }

    /**
     * get record file path
     */
    private String getFilePath() {
        if (mWXSDKInstance == null) {
            FastLogUtils.d(TAG, "mWXSDKInstance is null!");
            return null;
        }
        if (null == mWXSDKInstance.getContext()) {
            FastLogUtils.d(TAG, "context is null ");
            return null;
        }

        // Produces the path of the final merged file; unlike getAndAddTempFileToList it does not
        // add it to mRecList, so it survives cleanRecList.
        if (mWXSDKInstance instanceof FastSDKInstance) {
            FastSDKInstance context = (FastSDKInstance) mWXSDKInstance;
            String fileName = generateFileName();
            File outputFile = new File(new AppContext(context).getCacheDir(), fileName);
            String outPutFilePath = null;
            try {
                outPutFilePath = outputFile.getCanonicalPath();
            } catch (IOException e) {
                FastLogUtils.e(TAG, e.toString());
            }
            return outPutFilePath;
        }
        return null;
    }

    private void handleRecordFailed(String msg) {
        if (mCallback != null) {
            // Failure code 200 goes both to the start callback and to the onError listeners.
            Result.Payload payload = Result.builder().fail(msg, 200);
            mCallback.invoke(payload);
        }
        cbManager.callError(msg, 200);
    }

    /**
     * report the uri of the recorded file to the callback
     *
     * @param outputFilePath String
     */
    private void handleRecordSuccess(String outputFilePath) {
        File audioFile = new File(outputFilePath);
        // If the merged file does not exist, the start callback gets no answer at all; only a log
        // entry is written.
        if (audioFile.exists()) {
            if (mWXSDKInstance instanceof FastSDKInstance) {
                FastSDKInstance context = (FastSDKInstance) mWXSDKInstance;
                String uri = FileUtil.transformToUri(context.getAppContext(), outputFilePath);
                // A null uri fails the start call; an empty uri sends nothing, because the next
                // branch requires a non-empty one.
                if ((uri == null) && mCallback != null) {
                    mCallback.invoke(Result.builder().fail("Record trans to internal path fail"));
                    return;
                }
                if ((mCallback != null) && (!TextUtils.isEmpty(uri))) {
                    Map<String, String> result = new HashMap<String, String>();
                    FastLogUtils.d(TAG, "save audio path:" + uri);
                    result.put(RECORD_FILE_URI, uri);
                    Result.Payload payload = Result.builder().success(result);
                    mCallback.invoke(payload);
                }
            }
        } else {
            FastLogUtils.e(TAG, "handleRecordSuccess: this file is not exist");
        }
    }

    private void handleStartRecord() {
        // Permission granted means a fresh recording (true); otherwise the system dialog is shown
        // and onRequestPermissionsResult calls back into this method.
        if (checkPermission()) {
            Log.e(TAG, "handleStartRecord: checkPermission pass");
            startVoiceRecord(true);
        } else {
            Log.e(TAG, "handleStartRecord: checkPermission No pass");
            requestPermission();
        }
    }

    /**
     * Initialize the media recorder
     *
     * @return boolean
     */
    private boolean initMediaRecord(boolean isStartNew) {
        // When resuming, the existing recorder is reused. It was stopped in pauseRecord without
        // release, and a stopped MediaRecorder returns to its initial state, so it can be
        // configured again.
        if (isStartNew) {
            mMediaRecorder = new MediaRecorder();
        }
        // MediaRecorder needs the audio source before the output format, and the output format
        // before the encoder and encoding parameters. The output file has to be set before
        // prepare, which startVoiceRecord calls.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        this.setOutputFormat(mMediaRecorder, recordParam);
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

        // Every configuration writes to a new segment file. If no path can be built, no output
        // file is set and the later prepare can fail.
        String outputFilePath = getAndAddTempFileToList();
        if (!TextUtils.isEmpty(outputFilePath)) {
            FastLogUtils.d(TAG, "Temp output file path=" + outputFilePath);
            mMediaRecorder.setOutputFile(outputFilePath);
        }

        mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                // On a recorder error, the recorder is released and both the start and stop
                // callbacks are failed. Segments are deleted, all state goes back to stopped, and
                // both callbacks are destroyed and dropped.
                if (mMediaRecorder != null) {
                    try {
                        mMediaRecorder.stop();
                    } catch (Exception e) {
                        FastLogUtils.d(TAG, " onError stop exception");
                    }
                    mMediaRecorder.release();
                    RecordingStatus.INSTANCE.removeRecord(mMediaRecorder);
                }
                if (mCallback != null) {
                    Result.Payload payload = Result.builder().fail("start failed", 200);
                    mCallback.invoke(payload);
                }

                Result.Payload payload = Result.builder().fail("stop failed", 200);
                if (mStopRecordCallback != null) {
                    mStopRecordCallback.invoke(payload);
                }
                cbManager.callError("stop failed", 200);

                cleanRecList(mRecList);
                mMediaRecorder = null;
                mOutputFilePath = null;
                recordParam = null;
                if (mCallback != null) {
                    mCallback.invoke(Result.builder().destroy());
                    mCallback = null;
                }
                if (mStopRecordCallback != null) {
                    mStopRecordCallback.invoke(Result.builder().destroy());
                    mStopRecordCallback = null;
                }
                RecordUtils.unRegisterPhoneCallingListener(mWXSDKInstance.getContext());
                mDeviceState = MEDIA_STATE_RECORD_STOP;
            }
        });

        mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                Log.e(TAG, "onInfo: Receive on Info,what=" + what);
                // The recorder stops itself when setMaxDuration is reached. Here the last segment
                // is closed and merged with the earlier ones into the output file, and the result
                // is reported as if stop had been called.
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    FastLogUtils.e(TAG, "MEDIA_RECORDER_INFO_MAX_DURATION_REACHED Event Receive");
                    mMediaRecorder.stop();
                    mMediaRecorder.release();
                    RecordingStatus.INSTANCE.removeRecord(mMediaRecorder);
                    RecordUtils.connectAudio(mOutputFilePath, mRecList, mOutputFormat);
                    if (!TextUtils.isEmpty(mOutputFilePath)) {
                        handleRecordSuccess(mOutputFilePath);
                        stopRecordCallBack();
                    }
                    mMediaRecorder = null;
                    mOutputFilePath = null;
                    recordParam = null;
                    RecordUtils.unRegisterPhoneCallingListener(mWXSDKInstance.getContext());
                    mDeviceState = MEDIA_STATE_RECORD_STOP;
                }
            }
        });
        return true;
    }

    private boolean isInInt(int[] array, int key) {
        for (int i : array) {
            if (i == key) {
                return true;
            }
        }
        return false;
    }

    private boolean isInString(String[] array, String key) {
        List<String> list = Arrays.asList(array);
        return list.contains(key);
    }

    private void noPermission() {
        if (mCallback != null) {
            Result.Payload payload =
                    Result.builder().fail("user denied and no permission!", 201);
            mCallback.invoke(payload);
        }
    }

    private void pauseRecord() {
        // Only a running recording can be paused. The state changes first, and the recorder is
        // stopped but not released so that resume can reuse it.
        if (mDeviceState == MEDIA_STATE_RECORD_DOING) {
            mDeviceState = MEDIA_STATE_RECORD_PAUSE;
            stopRecorder(mMediaRecorder, false);
            int duration = 0;
            if (mRecList.size() > 0) {
                File tempFile = mRecList.get(mRecList.size() - 1);
                try {
                    // The just-closed segment's length is added to the running total. For example,
                    // segments of 20000 and 15000 give currentDuration 35000 before the third
                    // segment starts.
                    duration =
                            RecordUtils.getFileDuration(mWXSDKInstance.getContext(), tempFile.getCanonicalPath());
                } catch (IOException e) {
                    FastLogUtils.e(TAG, e.toString());
                }
                currentDuration = currentDuration + duration;
                FastLogUtils.e("after pause,the file duration is:" + duration + " ,currentDuration:" + currentDuration);
            }
            cbManager.callPause();
        } else {
            FastLogUtils.e(TAG, "pauseRecord:MediaRecorder is not in recoding state,not need pause");
        }
    }

    private void requestDynamicPermission() {
        if (mDynamicPermission != null) {
            // Asks the app-level permission; the answer arrives in
            // onRequestDynamicPermissionResult.
            mDynamicPermission.requestDynamicPermission(mWXSDKInstance, this, "RECORD_AUDIO");
        }
    }

    private void requestPermission() {
        FastLogUtils.e(TAG, "requestPermission requestPermission");
        // Request code 21 has to match the check in onRequestPermissionsResult, or the result is
        // ignored.
        SystemDynamicPermission.requestPermissions(mWXSDKInstance, new String[] {Manifest.permission.RECORD_AUDIO},
                21, new SystemDynamicPermission.PermissionCallback() {
                    @Override
                    public void onPermissionCallback(int requestCode, String[] permissions, int[] grantResults) {
                        FastLogUtils.e(TAG, "onPermissionCallback:,requestCode = " + requestCode);
                        onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                });
    }

    private void resumeRecord() {
        if (mDeviceState != MEDIA_STATE_RECORD_PAUSE) {
            FastLogUtils.e("the media record is not in pause state, not need resume");
            return;
        }
        // false keeps the segment list, the total duration and the final output path, and adds a
        // new segment.
        startVoiceRecord(false);
    }

    private boolean setAudioChannel(RecordParam recordParam) {
        if (recordParam != null && recordParam.numberOfChannels > 0) {
            try {
                mMediaRecorder.setAudioChannels(recordParam.numberOfChannels);
            } catch (Exception e) {
                if (mCallback != null) {
                    mCallback.invoke(Result.builder().fail("setAudioChannels fail", 200));
                }
                return false;
            }
        }
        return true;
    }

    private void setAudioEncoder(MediaRecorder mediaRecorder, RecordParam recordParam) {
        // The "aac" and "mp3" format names use the AAC encoder; 3gpp and both AMR names use
        // AMR_NB.
        if (recordParam != null && (AAC_RECORD_FORMAT.equals(recordParam.format) || MPEG_4_RECORD_FORMAT.equals(
                recordParam.format))) {
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        } else {
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
    }

    private boolean setBitRate(RecordParam recordParam) {
        if (recordParam != null && recordParam.encodeBitRate > 0) {
            try {
                mMediaRecorder.setAudioEncodingBitRate(recordParam.encodeBitRate);
            } catch (Exception e) {
                if (mCallback != null) {
                    mCallback.invoke(Result.builder().fail("setAudioEncodingBitRate fail", 200));
                }
                return false;
            }
        }
        return true;
    }

    private void setExtension(String format) {
        // "amr" and "amr_nb" share the AMR_NB container; any other value, including "3gpp", falls
        // to THREE_GPP.
        if (AMR_RECORD_FORMAT.equals(format) || AMR_NB_RECORD_FORMAT.equals(format)) {
            this.mOutputFormat = MediaRecorder.OutputFormat.AMR_NB;
            RECORD_FILE_EXTENSION = ".amr";
        } else if (AAC_RECORD_FORMAT.equals(format)) {
            mOutputFormat = MediaRecorder.OutputFormat.AAC_ADTS;
            RECORD_FILE_EXTENSION = ".aac";
        } else if (MPEG_4_RECORD_FORMAT.equals(format)) {
            mOutputFormat = MediaRecorder.OutputFormat.MPEG_4;
            RECORD_FILE_EXTENSION = ".mp3";
        } else {
            this.mOutputFormat = MediaRecorder.OutputFormat.THREE_GPP;
            RECORD_FILE_EXTENSION = ".3gp";
        }
    }

    private boolean setMaxDuration(RecordParam recordParam) {
        if (recordParam != null && recordParam.duration > 0) {
            try {
                // Only the time left is allowed for this segment. For example, a 60000 limit with
                // 25000 already recorded sets 35000. When nothing is left, no limit is set.
                long duration = recordParam.duration - currentDuration;
                if (duration > 0) {
                    mMediaRecorder.setMaxDuration((int) recordParam.duration - currentDuration);
                }
            } catch (Exception e) {
                if (mCallback != null) {
                    mCallback.invoke(Result.builder().fail("setMaxDuration fail", 200));
                }
                return false;
            }
        }
        return true;
    }

    private void setOutputFormat(MediaRecorder mediaRecorder, RecordParam recordParam) {
        // Maps recordParam.format to a container with the same branches as setExtension, so the
        // recorder's format matches the merge format kept in mOutputFormat.
        if (recordParam != null && (AMR_RECORD_FORMAT.equals(recordParam.format) || AMR_NB_RECORD_FORMAT
                .equals(recordParam.format))) {
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        } else if (recordParam != null && AAC_RECORD_FORMAT.equals(recordParam.format)) {
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        } else if (recordParam != null && MPEG_4_RECORD_FORMAT.equals(recordParam.format)) {
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        } else {
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        }
    }

    private boolean setSampleRate(RecordParam recordParam) {
        if (recordParam != null && recordParam.sampleRate > 0) {
            try {
                mMediaRecorder.setAudioSamplingRate(recordParam.sampleRate);
            } catch (Exception e) {
                if (mCallback != null) {
                    mCallback.invoke(Result.builder().fail("setAudioSamplingRate fail", 200));
                }
                return false;
            }
        }
        return true;
    }

    private void startRecord(Object param, JSCallback callback) {
        if (null == mWXSDKInstance.getContext()) {
            FastLogUtils.e(TAG, "context is null ");
            return;
        }
        // Each start builds a new RecordParam and resets the format to 3GPP, so options from an
        // earlier call never carry over.
        if (recordParam != null) {
            recordParam = null;
        }
        recordParam = new RecordParam();
        setExtension(DEFAULT_RECORD_FORMAT);
        mCallback = callback;
        // Non-JSON parameters skip validation and record with the defaults. Checks run in a fixed
        // order, and the first invalid option ends the call with its own message.
        if (param instanceof JSONObject) {
            JSONObject params = (JSONObject) param;
            if (!checkDuration(params, recordParam)) {
                handleRecordFailed("inValid param duration");
                return;
            }
            if (!checkSampleRate(params, recordParam)) {
                handleRecordFailed("inValid param sampleRate");
                return;
            }
            if (!checkChannel(params, recordParam)) {
                handleRecordFailed("inValid param numberOfChannels");
                return;
            }
            if (!checkBitRate(params, recordParam)) {
                handleRecordFailed("inValid param encodeBitRate");
                return;
            }
            if (!checkFormat(params, recordParam)) {
                handleRecordFailed("inValid param format");
                return;
            }
        }
        // App-level permission is checked before the system microphone permission; both must pass
        // before recording starts.
        if (!checkDynamicPermission()) {
            Log.d(TAG, "startRecord: need permission");
            requestDynamicPermission();
        } else {
            handleStartRecord();
        }
    }

    private void startVoiceRecord(final boolean isStart) {
        // Recording is set up on a worker thread from ThreadUtil, so start and resume return
        // before the recorder runs.
        ThreadUtil.INST.excute(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "startVoiceRecord: " + isStart);
                if (isStart) {
                    // A fresh start picks a new final file, deletes leftover segments, drops any
                    // old recorder and resets the recorded time.
                    mOutputFilePath = getFilePath();
                    cleanRecList(mRecList);
                    if (mMediaRecorder != null) {
                        mMediaRecorder.release();
                    }
                    mMediaRecorder = null;
                    currentDuration = 0;
                }
                // Does nothing when the recorder is null; on resume the recorder is already
                // stopped, and any exception from stopping again is only logged by stopRecorder.
                stopRecorder(mMediaRecorder, false);
                if (!initMediaRecord(isStart)) {
                    FastLogUtils.e(TAG, "init mediaRecord fail.");
                    return;
                }
                // The state becomes RECORD_DOING before prepare, so a second start call is ignored
                // while setup is in progress. An IOException from prepare or start sets it back to
                // stopped.
                mDeviceState = MEDIA_STATE_RECORD_DOING;
                try {
                    mMediaRecorder.prepare();
                    mMediaRecorder.start();
                    RecordingStatus.INSTANCE.addRecord(mMediaRecorder);
                    if (isStart) {
                        // The event matches the reason for the call: onStart for a new recording
                        // and onResume after a pause.
                        cbManager.callStart();
                    } else {
                        cbManager.callResume();
                    }
                } catch (IOException e) {
                    FastLogUtils.e(TAG, e.toString());
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                    RecordUtils.unRegisterPhoneCallingListener(mWXSDKInstance.getContext());
                    mDeviceState = MEDIA_STATE_RECORD_STOP;
                    handleRecordFailed("start failed");
                }
            }
        });
    }

    /**
     * stopRecord
     */
    @JSMethod(uiThread = false)
    private void stopRecord(JSCallback callback) {
        if (mMediaRecorder != null) {
            mStopRecordCallback = callback;
            try {
                // Release is requested here because the recorder is not reused. The segments are
                // merged before they are deleted, and the success report reads mOutputFilePath, so
                // it must run before the field is cleared.
                stopRecorder(mMediaRecorder, true);
                RecordUtils.connectAudio(mOutputFilePath, mRecList, mOutputFormat);
                cleanRecList(mRecList);
                if (!TextUtils.isEmpty(mOutputFilePath)) {
                    handleRecordSuccess(mOutputFilePath);
                    stopRecordCallBack();
                }
                mMediaRecorder = null;
                mOutputFilePath = null;
                recordParam = null;
                if (callback != null) {
                    // The stop callback only gets a status message; the file uri goes to the start
                    // callback through handleRecordSuccess.
                    callback.invoke(Result.builder().success("stopRecord success"));
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.invoke(Result.builder().fail("stop record exception", 200));
                }
                cbManager.callError("stop record exception", 200);
                FastLogUtils.d(TAG, "stop record exception");
            }
        } else {
            if (callback != null) {
                // With no recorder, the failure and the error event are only sent when a callback
                // was given.
                callback.invoke(Result.builder().fail("stopRecord failed: mediaRecorder is null", 200));
                cbManager.callError("stopRecord failed: mediaRecorder is null", 200);
            }
        }
    }

    private void stopRecordCallBack() {
        if (mWXSDKInstance instanceof FastSDKInstance) {
            FastSDKInstance context = (FastSDKInstance) mWXSDKInstance;
            // Reads uri, duration and size of the merged file for the onStop listeners, so
            // mOutputFilePath must still be set when this runs.
            String uri = FileUtil.transformToUri(context.getAppContext(), mOutputFilePath);
            int duration = RecordUtils.getFileDuration(mWXSDKInstance.getContext(), mOutputFilePath);
            long size = RecordUtils.getFileSize(mOutputFilePath);
            FastLogUtils.d(TAG, "get record info: outPath:" + uri + "| duration:" + duration + "| fileSize:" + size);
            cbManager.callStop(uri, duration, size);
        }
    }

    private void stopRecorder(MediaRecorder mediaRecorder, boolean release) {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
                // The recorder is removed from RecordingStatus only when stop succeeds. Release,
                // when asked for, happens even if stop throws.
                RecordingStatus.INSTANCE.removeRecord(mediaRecorder);
            } catch (Exception e) {
                Log.e(TAG, "stopRecorder: " + e.toString());
            } finally {
                if (release) {
                    mediaRecorder.release();
                }
            }
        }
    }

    @Override
    public void interruptBegin() {
        cbManager.callInterruptionBegin();
        pauseRecord();
    }

    @Override
    public void interruptEnd() {
        // Resume only acts from the paused state, so an interruption ending after a stop sends the
        // event but restarts nothing.
        cbManager.callInterruptionEnd();
        resumeRecord();
    }

    @JSMethod(uiThread = false)
    public void onError(JSCallback callback) {
        // Each on* method below only stores the script callback in cbManager for the matching
        // event.
        cbManager.setOnError(callback);
    }

    @JSMethod(uiThread = false)
    public void onFrameRecorded(JSCallback callback) {
        cbManager.setOnFrameRecorded(callback);
    }

    @JSMethod(uiThread = false)
    public void onInterruptionBegin(JSCallback callback) {
        cbManager.setOnInterruptionBegin(callback);
    }

    @JSMethod(uiThread = false)
    public void onInterruptionEnd(JSCallback callback) {
        cbManager.setOnInterruptionEnd(callback);
    }

    @JSMethod(uiThread = false)
    public void onPause(JSCallback callback) {
        cbManager.setOnPause(callback);
    }

    @Override
    public void onRequestDynamicPermissionResult(boolean isAgree) {
        FastLogUtils.d(TAG, "onRequestDynamicPermissionResult(),isAgree=" + isAgree);
        if (isAgree) {
            handleStartRecord();
        } else {
            noPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FastLogUtils.e(TAG, "onRequestPermissionsResult:,requestCode = " + requestCode);
        if (requestCode == 21) {
            // True only when at least one result came back and the first one is granted; an empty
            // result, as on a cancelled dialog, counts as denied.
            boolean hasNoPermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (hasNoPermission) {
                handleStartRecord();
            } else {
                // permission denied
                noPermission();
            }
            // Notify weex startup system permission request results
            SystemDynamicPermission.onRequestPermissionsResult(mWXSDKInstance, permissions, grantResults);
        }
    }

    @JSMethod(uiThread = false)
    public void onResume(JSCallback callback) {
        cbManager.setOnResume(callback);
    }

    @JSMethod(uiThread = false)
    public void onStart(JSCallback callback) {
        cbManager.setOnStart(callback);
    }

    @JSMethod(uiThread = false)
    public void onStop(JSCallback callback) {
        cbManager.setOnStop(callback);
    }

    @JSMethod(uiThread = false)
    public void pause() {
        pauseRecord();
    }

    @JSMethod(uiThread = false)
    public void resume() {
        resumeRecord();
    }

    @JSMethod(uiThread = false)
    public void start(Object param, JSCallback callback) {
        // A start during a pause is accepted and begins a fresh recording, discarding the paused
        // segments.
        if (MEDIA_STATE_RECORD_DOING == mDeviceState) {
            Log.e(TAG, "start: already start,not need start again");
            return;
        }
        FastLogUtils.d(TAG, "Receive record start event");
        // Registered before startRecord, so a call that fails validation or permission still
        // leaves the listener registered until stop.
        RecordUtils.registerPhoneCallingListener(mWXSDKInstance.getContext(), this);
        startRecord(param, callback);
    }

    @JSMethod(uiThread = false)
    public void stop(JSCallback callback) {
        stopRecord(callback);
        // The listener is removed and the state set to stopped even if stopRecord failed or there
        // was no recorder.
        RecordUtils.unRegisterPhoneCallingListener(mWXSDKInstance.getContext());
        mDeviceState = MEDIA_STATE_RECORD_STOP;
    }
}
