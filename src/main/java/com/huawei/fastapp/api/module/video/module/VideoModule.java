/*
 * Holds the settings for one JavaScript video object and drives its compression through
 * VideoTaskController. compressVideo validates the settings, builds the WifiRecord kept in
 * videoInfoBean, and enqueues it with a LoadCallback2 that forwards progress to onprogressupdate
 * and finishes the JS callback. getCompressResult later reads the output through that same
 * videoInfoBean. isInCompress allows one task at a time and is cleared by the callback or by
 * abort.
 */
package com.huawei.fastapp.api.module.video.module;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSField;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Destroyable;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.fastapp.api.utils.FileUtil;
import com.tortetia.litegames.IdGenerator;
import com.tortetia.litegames.LoadCallback2;
import com.tortetia.litegames.ResultCodeMessage;
import com.tortetia.litegames.VideoTaskController;
import com.tortetia.litegames.WifiRecord;

import java.io.File;

public class VideoModule extends QAModule implements Destroyable {

    private static final String TAG = "VideoModule";
    private static final String FILE_NAME_VIDEO = "videoCompress";

    private JSONObject videoInfo;
    private WifiRecord videoInfoBean = null;
    /**
     * Id of the most recently enqueued task, used by abort; it is 0 before any compress.
     */
    private int compressTaskId;
    /**
     * True from enqueue until the task's success or failure callback, or until abort.
     */
    private boolean isInCompress;
    @JSField(uiThread = false)
    public JSCallback onprogressupdate = null;

    public VideoModule(JSONObject videoInfo) {
        this.videoInfo = videoInfo;
        FastLogUtils.d(TAG,"create video module");
    }

    @JSMethod(uiThread = false)
    public void compressVideo(final JSCallback callback) {
        // Checks run in order: busy (205), empty settings (203), invalid settings (202).
        if (isInCompress) {
            FastLogUtils.e(TAG, "There is task in compress state.");
            handleFailCallback(callback, "Please wait for the last compress task", 205);
            return;
        }
        if (videoInfo == null || videoInfo.isEmpty()) {
            handleFailCallback(callback, "Empty video entry",203);
            return;
        }
        // checkVideoBean also sets videoInfoBean, so it must run before enqueueTask and
        // getCompressResult.
        if (!checkVideoBean(videoInfo, mQASDKInstance)) {
            handleFailCallback(callback, "Bad params", 202);
            return;
        }
        isInCompress = true;
        compressTaskId = IdGenerator.nextId();
        LoadCallback2 compressCallback = new LoadCallback2() {
            @Override
            public void onError(int progress) {
                // onError carries the progress value here; invokeAndKeepAlive keeps the JS
                // callback usable for later updates.
                if (onprogressupdate != null) {
                    JSONObject progressDatas = new JSONObject();
                    progressDatas.put("progress", progress);
                    onprogressupdate.invokeAndKeepAlive(Result.builder().callback(progressDatas));
                }
            }
            @Override
            public void onResponse(ResultCodeMessage msg) {
                isInCompress = false;
                if (callback != null){
                    callback.invoke(Result.builder().fail(msg.message, msg.code));
                }
            }
            @Override
            public void onSuccess() {
                isInCompress = false;
                if (callback != null) {
                    // A missing output file becomes a 300 failure even though the task reported
                    // success.
                    JSONObject result = getCompressResult();
                    if (result == null) {
                        callback.invoke(Result.builder().fail("can not find dest path", 300));
                        return;
                    }
                    callback.invoke(Result.builder().success(result));
                }
            }
        };
        VideoTaskController.getInstance().enqueueTask(compressTaskId, videoInfoBean, compressCallback);
    }

    @JSMethod(uiThread = false)
    public void abort(JSCallback callback) {
        // Cancel is sent for the last task id whether or not a task is running; only the flag
        // decides the reply.
        VideoTaskController.getInstance().cancelTask(compressTaskId);
        if (isInCompress) {
            isInCompress = false;
            if (callback != null) {
                callback.invoke(Result.builder().success());
            }
        } else {
            handleFailCallback(callback, "Not in compress state.", 200);
        }
    }

    @Override
    public void destroy() {
        // Calls the controller's cancelCurrentTask without passing compressTaskId.
        VideoTaskController.getInstance().cancelCurrentTask();
    }

    /**
     * Resolves the source path and a fresh destination, then copies height, width, bitrate and
     * framerate into the WifiRecord through setRssi, setFrequency, setConnectState and
     * setSecurityType. A missing key passes as -1, while a key that is present but not a positive
     * integer fails the whole check. Bitrate must also pass checkVideoBitrate against the path
     * from getBssid().
     */
    private boolean checkVideoBean(JSONObject videoBean,QASDKInstance instance) {
        String filePath = FileUtil.transformToPath(instance, videoBean.getString("uri"));
        if (filePath == null) {
            return false;
        }
        String videoDest = getVideoDest();
        if (TextUtils.isEmpty(videoDest)) {
            return false;
        }
        videoInfoBean = new WifiRecord(filePath, videoDest);
        Pair<Boolean, Integer> height = getRealValue(videoBean, "height");
        if (height.first) {
            videoInfoBean.setRssi(height.second);
        } else {
            return false;
        }
        Pair<Boolean, Integer> width = getRealValue(videoBean, "width");
        if (width.first) {
            videoInfoBean.setFrequency(width.second);
        } else {
            return false;
        }
        Pair<Boolean, Integer> bitrate = getRealValue(videoBean, "bitrate");
        if (!bitrate.first || !checkVideoBitrate(bitrate.second, videoInfoBean.getBssid())) {
            return false;
        } else {
            videoInfoBean.setConnectState(bitrate.second);
        }
        Pair<Boolean, Integer> framerate = getRealValue(videoBean, "framerate");
        if (framerate.first) {
            videoInfoBean.setSecurityType(framerate.second);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns (true, value) for a positive int and (true, -1) when the key is absent. It returns
     * (false, -1) when the key is present but zero, negative or unparseable; for example, height 0
     * fails and no height passes as -1.
     */
    private Pair<Boolean, Integer> getRealValue(JSONObject bean, String key) {
        if (bean.containsKey(key)){
            try {
                int value = bean.getIntValue(key);
                if (value > 0) {
                    return new Pair<>(true,value);
                }
            } catch (NumberFormatException e) {
                FastLogUtils.e(TAG, key + " should be a integer greater than zero");
            }
            return new Pair<>(false,-1);
        }
        return new Pair<>(true,-1);
    }

    /**
     * -1 means no bitrate was requested and passes; otherwise the requested value must be at most
     * the file's metadata bitrate. A missing or non-numeric bitrate makes parseInt throw
     * NumberFormatException, a subclass of IllegalArgumentException, so it is caught and returns
     * false.
     */
    private boolean checkVideoBitrate(int size,String path) {
        if (-1 == size) {
            return true;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            int bitrateValue = Integer.parseInt(bitrate);
            return bitrateValue >= size;
        } catch (IllegalArgumentException e) {
            FastLogUtils.e(TAG, "The video uri is invalid");
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                FastLogUtils.e(TAG, "release retriever failed");
            }
        }
    }

    /**
     * Builds a directory named from the package name plus videoCompress through
     * getExternalCacheEngineDir and a timestamped .mp4 path inside it. Returns null without a
     * context, for a non-FastSDKInstance, or when the directory is null.
     */
    private String getVideoDest() {
        Context context = mQASDKInstance.getContext();
        if (context == null) {
            return null;
        }
        if (mQASDKInstance instanceof FastSDKInstance) {
            String dirPath = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName() + File.separator + FILE_NAME_VIDEO;
            File fileDir = AppFileUtils.getExternalCacheEngineDir(context, dirPath, true);
            String destPath;
            if (fileDir == null) {
                FastLogUtils.w(TAG, "doSaveCameraForImage fileDir is null");
                return null;
            } else {
                destPath = fileDir.getPath() + File.separator + getPhotoFileName() + ".mp4";
                FastLogUtils.d(TAG, "video dest path = " + destPath);
                return destPath;
            }
        }
        return null;
    }

    private String getPhotoFileName() {
        return FILE_NAME_VIDEO + "_" + System.currentTimeMillis();
    }

    /**
     * Reads the file at videoInfoBean.getSsid() and returns null if it is missing or a directory.
     * Otherwise it reports a temporary uri, the file name and the size in bytes.
     */
    private JSONObject getCompressResult() {
        JSONObject result = new JSONObject();
        File destFile = new File(videoInfoBean.getSsid());
        if (!destFile.exists() || destFile.isDirectory()) {
            FastLogUtils.e(TAG, "compressed file is not exist");
            return null;
        }
        String uri = FileUtil.toTmpUri(videoInfoBean.getSsid());
        String name = destFile.getName();
        long size = destFile.length();
        result.put("uri", uri);
        result.put("name", name);
        result.put("size", size);
        return result;
    }

    private void handleFailCallback(JSCallback callback,String msg,int code) {
        if (callback != null) {
            callback.invoke(Result.builder().fail(msg,code));
        }
    }
}
