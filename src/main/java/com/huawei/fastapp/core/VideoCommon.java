/*
 * Lazily creates one shared instance that lists the video formats the device can encode and keeps
 * a set of navigation callbacks plus an int hash value. notifyCallbacks calls only onPause on each
 * registered callback; onResume and onDestroy are not called from here.
 */
package com.huawei.fastapp.core;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * video common
 *
 *
 */
public class VideoCommon {
    private static VideoCommon sInstance;

    /**
     * The HashSet keeps each callback once and gives no call order; a callback must not add or
     * remove itself inside onPause, since the set is being iterated and that would throw
     * ConcurrentModificationException.
     */
    private final Set<NavigationCallback> callbacks = new HashSet<>();

    private int hash;

    /**
     * get instance
     *
     * @return VideoCommon
     */
    public static synchronized VideoCommon getInstance() {
        if (sInstance == null) {
            sInstance = new VideoCommon();
        }
        return sInstance;
    }

    /**
     * get VideoEncoder types
     *
     * @return VideoEncoder types
     */
    public ArrayList<String> getVideoEncoderTypes() {
        ArrayList<String> result = new ArrayList<>();
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaCodecInfo[] infos = codecList.getCodecInfos();
        for (MediaCodecInfo info : infos) {
            if (info.isEncoder()) {
                String[] types = info.getSupportedTypes();
                for (String type : types) {
                    if (type.startsWith("video/")) {
                        // Drops the six-character video/ prefix, so video/avc becomes avc.
                        type = type.substring(6);
                        // Several encoders can support the same format, so each name is kept once,
                        // in first-seen order.
                        if (!result.contains(type)) {
                            result.add(type);
                        }
                    }
                }
            }
        }
        return result;
    }

    public void addCallback(NavigationCallback callback) {
        callbacks.add(callback);
    }

    public void notifyCallbacks() {
        for (NavigationCallback callback: callbacks) {
            callback.onPause();
        }
    }

    public void removeCallback(NavigationCallback callback) {
        callbacks.remove(callback);
    }

    public int getHash() {
        return hash;
    }

    public void setHash(int hash) {
        this.hash = hash;
    }

    public interface NavigationCallback {
        void onPause();

        void onResume();

        void onDestroy();
    }
}
