/*
 * Exposes video entry points to JavaScript: create turns a JSON string into the settings object
 * for a new VideoModule, getVideoInfo reads file metadata on the calling thread, and
 * getVideoThumbnail saves a JPEG frame on a background executor. Both query methods first resolve
 * the JSON uri field into a local path with extractUri. They then fill a JSONObject through
 * MediaMetadataRetriever and file helpers, and answer the JS callback with either that object or a
 * fixed failure with code 202.
 */
package com.huawei.fastapp.api.module.video.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.framework.common.IoUtils;
import com.huawei.quickapp.framework.annotation.JSField;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.DynaTypeModuleFactory;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.quickmodule.hms.agent.common.ProcessManagerAgent;
import com.huawei.fastapp.api.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoFactoryModule extends QAModule {

    private static final String TAG = "VideoFactoryModule";
    private static final String URI = "uri";
    private static final String FRAMERATE = "framerate";
    private static final String FILE_NAME_THUMBNAIL = "videoThumbnail";
    private static final int NORMAL_QUALITY = 60;

    @JSField(readonly = true, uiThread = false)
    private int exportAsFunc;

    /**
     * Empty input, unparseable input or a null parse result all yield an empty object, which
     * VideoModule.compressVideo later rejects with code 203.
     */
    @JSMethod(promise = false, uiThread = false)
    public DynaTypeModuleFactory create(String uri) {
        JSONObject videoInfoBean;
        if (TextUtils.isEmpty(uri)) {
            videoInfoBean = new JSONObject();
        } else {
            try {
                videoInfoBean = JSON.parseObject(uri);
                if (videoInfoBean == null) {
                    videoInfoBean = new JSONObject();
                }
            } catch (Exception e) {
                videoInfoBean = new JSONObject();
            }
        }
        // The object array holds the constructor arguments, matching VideoModule(JSONObject).
        return new DynaTypeModuleFactory<>(VideoModule.class, new Object[] {videoInfoBean});
    }

    @JSMethod(uiThread = false)
    public void getVideoInfo(String params, JSCallback callback) {
        FastLogUtils.d(TAG,"invoke Video.getVideoInfo");
        JSONObject result = new JSONObject();
        // Passing result makes extractUri copy the raw uri into the reply before the path is
        // validated.
        String path = extractUri(result, params);
        if (TextUtils.isEmpty(path)) {
            handleFailCallback(callback);
            return;
        }

        if (getVideoInfoBean(result, path)) {
            handleSuccessCallback(result, callback);
        } else {
            handleFailCallback(callback);
        }
    }

    @JSMethod(uiThread = false)
    public void getVideoThumbnail(final String uri, final JSCallback callback) {
        FastLogUtils.d(TAG,"invoke Video.getVideoThumbnail");
        // Frame extraction and the JPEG write run on the shared executor rather than on the bridge
        // thread.
        ProcessManagerAgent.executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                // Null here keeps the raw uri out of result, so result stays empty unless
                // releaseThumbnail stores the saved file's uri.
                String path = extractUri(null, uri);
                if (getVideoThumbnailUri(result, path)) {
                    handleSuccessCallback(result, callback);
                } else {
                    handleFailCallback(callback);
                }
            }
        });
    }

    /**
     * Returns a local path only when the uri passes AppFileUtils.isValidPath; otherwise it returns
     * null, including for any exception while parsing or reading. The uri is copied into result
     * before that check, so a failed call can still leave it there.
     */
    private String extractUri(JSONObject result, String params) {
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            String uri = jsonObject.getString(URI);
            if (result != null) {
                result.put(URI, uri);
            }
            if (AppFileUtils.isValidPath(uri)) {
                return FileUtil.transformToPath(mQASDKInstance, uri);
            }
        } catch (Exception e) {
            FastLogUtils.d(TAG, "Bad params");
        }
        return null;
    }

    /**
     * get video info
     *
     * @param videoInfo the object that receives the video info
     * @param path   video path
     * @return true if the video info is not empty
     */
    private boolean getVideoInfoBean(JSONObject videoInfo,String path) {
        // Fields are added in the order name, width, height, bitrate, duration, size, framerate.
        // An IllegalArgumentException from setDataSource yields false, and the finally block
        // releases the retriever on every exit.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String videoName = getVideoName(path);
            videoInfo.put("name",videoName);
            getIntValue(videoInfo,"width",retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            getIntValue(videoInfo,"height",retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            getLongValue(videoInfo,"bitrate",retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            // The retriever reports duration in milliseconds; getIntValue turns it into whole
            // seconds.
            getIntValue(videoInfo,"duration",retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            videoInfo.put("size", getVideoSize(path));
            getVideoFramerate(retriever, videoInfo, path);
            return !videoInfo.isEmpty();
        } catch (IllegalArgumentException e) {
            FastLogUtils.d(TAG, "The video uri is invalid");
            return false;
        } finally {
            releaseRetriever(retriever);
        }
    }

    /**
     * Release errors are logged and swallowed so they cannot replace the caller's result.
     */
    private void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            FastLogUtils.d(TAG, "release retriever failed");
        }
    }

    /**
     * Stores the parsed int, or the raw string if parsing fails, or an empty or null value
     * unchanged, so the key is written in each case. For duration the value is divided by 1000
     * with integer division, so "61500" becomes 61.
     */
    private void getIntValue(JSONObject infoBean,String key,String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                int metaDataValue = Integer.parseInt(value);
                if ("duration".equals(key)) {
                    metaDataValue /= 1000;
                }
                infoBean.put(key, metaDataValue);
            } catch (NumberFormatException e) {
                infoBean.put(key, value);
                FastLogUtils.e(TAG, "can not obtain " + key);
            }
        } else {
            infoBean.put(key, value);
        }
    }

    /**
     * Has the same three outcomes as getIntValue, but parses as long and makes no unit change.
     */
    private void getLongValue(JSONObject infoBean,String key,String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                long metaDataValue = Long.parseLong(value);
                infoBean.put(key, metaDataValue);
            } catch (NumberFormatException e) {
                infoBean.put(key, value);
                FastLogUtils.e(TAG, "can not obtain " + key);
            }
        } else {
            infoBean.put(key, value);
        }
    }

    /**
     *get video name
     *
     * @param path  video file path
     * @return video name
     */
    private String getVideoName(String path) {
        String videoName = path;
        if (!TextUtils.isEmpty(videoName)) {
            // lastIndexOf gives -1 when there is no separator, so substring(0) keeps the whole
            // path; "/a/b/clip.mp4" gives "clip.mp4".
            int index = videoName.lastIndexOf(File.separator);
            videoName = videoName.substring(index + 1);
        }
        return videoName;
    }

    /**
     * get video size
     *
     * @param filePath video file path
     * @return video size
     */
    private long getVideoSize(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            // -1 marks a missing file so that size is still a number.
            return -1;
        }
        return file.length();
    }

    /**
     * On Android M and later, tries the capture frame rate from metadata first. Otherwise it falls
     * back to the first video track that has a frame rate key, and it writes an empty string when
     * neither gives a value.
     */
    private void getVideoFramerate(MediaMetadataRetriever retriever, JSONObject infoBean, String path) {
        String framerate;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            framerate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
            if (!TextUtils.isEmpty(framerate)) {
                try {
                    // A value that is not a whole number makes parseInt throw, so the extractor
                    // path is tried next.
                    infoBean.put(FRAMERATE, Integer.parseInt(framerate));
                    return;
                } catch (NumberFormatException e) {
                    FastLogUtils.d(TAG, "Failed ro get framerate from metadata, try mediaformat");
                }
            }
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            int trackCount = extractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                MediaFormat mediaFormat = extractor.getTrackFormat(i);
                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                // Only tracks whose MIME type starts with video/ and that carry a frame rate
                // count; the loop stops at the first match.
                if (!TextUtils.isEmpty(mime) && mime.startsWith("video/")
                        && mediaFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                    infoBean.put(FRAMERATE, mediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE));
                    break;
                }
            }
        } catch (IOException e) {
            FastLogUtils.d(TAG, "get video frame rate failed");
        } finally {
            extractor.release();
        }
        if (!infoBean.containsKey(FRAMERATE)) {
            // Keeps the framerate key present even when no rate was found.
            infoBean.put(FRAMERATE, "");
        }
    }

    /**
     * Returns false for an empty path, an unreadable source, no frame or no destination. Otherwise
     * it returns true only if releaseThumbnail wrote a uri into result.
     */
    private boolean getVideoThumbnailUri(JSONObject result, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
        } catch (IllegalArgumentException e) {
            FastLogUtils.d(TAG, "The video uri is invalid");
            releaseRetriever(retriever);
            return false;
        }

        // The retriever is released right after the frame is taken; from here only the bitmap is
        // used.
        Bitmap bitmap = retriever.getFrameAtTime();
        releaseRetriever(retriever);
        String destPath = getResultPath();
        if (bitmap == null || TextUtils.isEmpty(destPath)) {
            return false;
        }
        releaseThumbnail(result, bitmap, destPath);
        return !result.isEmpty();
    }

    /**
     * Builds a directory named from the package name plus videoThumbnail through
     * getExternalCacheEngineDir and appends a timestamped .jpg name. Returns null without a
     * context, for a non-FastSDKInstance, or when the directory is null.
     */
    private String getResultPath() {
        Context context = mQASDKInstance.getContext();
        if (context == null) {
            return null;
        }
        String dirPath = null;
        if (mQASDKInstance instanceof FastSDKInstance) {
            dirPath = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName() + File.separator + FILE_NAME_THUMBNAIL;
        }
        if (TextUtils.isEmpty(dirPath)) {
            return null;
        }
        File fileDir = AppFileUtils.getExternalCacheEngineDir(context, dirPath, true);
        String destPath;
        if (fileDir == null) {
            FastLogUtils.w(TAG, "video thumbnail fileDir is null");
            return null;
        } else {
            destPath = fileDir.getPath() + File.separator + getThumbnailFileName() + ".jpg";
            FastLogUtils.d(TAG, "thumbnail dest path = " + destPath);
            return destPath;
        }
    }

    /**
     * The current time in milliseconds forms the name, giving videoThumbnail_<millis>.
     */
    private String getThumbnailFileName() {
        return FILE_NAME_THUMBNAIL + "_" + System.currentTimeMillis();
    }

    /**
     * Writes the bitmap as JPEG at quality 60 and puts the file's uri into result only when
     * compress returns true and the instance is a FastSDKInstance. The finally block recycles the
     * bitmap and closes the stream in every case, so the bitmap cannot be used afterwards.
     */
    private void releaseThumbnail(JSONObject result,Bitmap rotaBitmap, String destPath) {
        FileOutputStream fileOutputStream = null;
        try {
            File destFile = new File(destPath);
            fileOutputStream = new FileOutputStream(destFile);
            boolean compressed = rotaBitmap.compress(Bitmap.CompressFormat.JPEG, NORMAL_QUALITY, fileOutputStream);
            if (compressed && mQASDKInstance instanceof FastSDKInstance) {
                String uri = FileUtil.transformToUri(((FastSDKInstance) mQASDKInstance).getSdkFacade(), destPath);
                result.put(URI,uri);
            }
        } catch (IOException e) {
            FastLogUtils.e(TAG, "Failed to compress bitmap");
        } finally {
            rotaBitmap.recycle();
            IoUtils.closeSecure(fileOutputStream);
        }
    }

    private void handleSuccessCallback(JSONObject result,JSCallback callback) {
        if (callback != null) {
            callback.invoke(Result.builder().success(result));
        }
    }

    /**
     * Every failure path reports the same message and code 202, whatever went wrong.
     */
    private void handleFailCallback(JSCallback callback) {
        if (callback != null) {
            callback.invoke(Result.builder().fail("bad params",202));
        }
    }
}
