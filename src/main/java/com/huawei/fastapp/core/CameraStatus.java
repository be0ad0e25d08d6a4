/*
 * Tracks, per widget id, which widgets hold a photo request and which hold a video request, in two
 * separate lists, and tells listeners only when a list turns empty or non-empty. Each add or
 * remove updates its list under that list's lock and then compares emptiness with the last
 * reported state, so repeated ids and ids never added cause no event. One shared instance serves
 * the process.
 */
package com.huawei.fastapp.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public class CameraStatus {
    /**
     * Widget ids with no duplicates; guarded by synchronizing on the list itself.
     */
    private final List<Integer> photoRequests = new ArrayList<>();
    /**
     * Copy-on-write, so listeners can be added or removed while a notification round iterates.
     */
    private final List<ITakePhotoListener> takePhotoListeners = new CopyOnWriteArrayList<>();
    private final List<Integer> videoRequests = new ArrayList<>();
    private final List<IRecordVideoListener> recordVideoListeners = new CopyOnWriteArrayList<>();
    /**
     * Last emptiness state sent to photo listeners; it starts false to match the empty list.
     */
    private boolean lastPhotoState = false;
    private boolean lastVideoState = false;
    public static final CameraStatus instance = new CameraStatus();

    private CameraStatus() {
    }

    /**
     * Example: add 5 reports true; add 7 sends nothing because the list was already non-empty;
     * removing 5 sends nothing; removing 7 reports false. Runs inside the caller's lock on the
     * request list.
     */
    private void notifyPhotoStateChanged() {
        boolean currentState = hasPhotoRequests();
        if (currentState != lastPhotoState) {
            for (ITakePhotoListener listener : takePhotoListeners) {
                if (listener != null) {
                    listener.onPhotoStateChanged(currentState);
                }
            }
            lastPhotoState = currentState;
        }
    }

    /**
     * Same transition rule as notifyPhotoStateChanged, applied to the video list and its
     * listeners.
     */
    private void notifyVideoStateChanged() {
        boolean currentState = hasVideoRequests();
        if (currentState != lastVideoState) {
            for (IRecordVideoListener listener : recordVideoListeners) {
                if (listener != null) {
                    listener.onVideoStateChanged(currentState);
                }
            }
            lastVideoState = currentState;
        }
    }


    public static CameraStatus getInstance() {
        return instance;
    }

    public boolean hasVideoRequests() {
        synchronized (videoRequests) {
            return !videoRequests.isEmpty();
        }
    }

    public boolean hasPhotoRequests() {
        synchronized (photoRequests) {
            return !photoRequests.isEmpty();
        }
    }

    public void removeVideoRequest(int widgetId) {
        synchronized (videoRequests) {
            if (videoRequests.contains(widgetId)) {
                // Boxing first makes this a removal by value; remove(int) would treat the id as an
                // index.
                videoRequests.remove(Integer.valueOf(widgetId));
                notifyVideoStateChanged();
            }
        }
    }

    public void addVideoRequest(int widgetId) {
        synchronized (videoRequests) {
            if (!videoRequests.contains(widgetId)) {
                videoRequests.add(widgetId);
                notifyVideoStateChanged();
            }
        }
    }

    /**
     * Skips a listener that is already present by equals, so each one gets a single call per
     * change.
     */
    public void addRecordVideoListener(@NotNull IRecordVideoListener listener) {
        if (!recordVideoListeners.contains(listener)) {
            recordVideoListeners.add(listener);
        }
    }

    public void addTakePhotoListener(@NotNull ITakePhotoListener listener) {
        if (!takePhotoListeners.contains(listener)) {
            takePhotoListeners.add(listener);
        }
    }

    public void removePhotoRequest(int widgetId) {
        synchronized (photoRequests) {
            if (photoRequests.contains(widgetId)) {
                photoRequests.remove(Integer.valueOf(widgetId));
                notifyPhotoStateChanged();
            }
        }
    }

    public void addPhotoRequest(int widgetId) {
        synchronized (photoRequests) {
            if (!photoRequests.contains(widgetId)) {
                photoRequests.add(widgetId);
                notifyPhotoStateChanged();
            }
        }
    }

    public void removeRecordVideoListener(@NotNull IRecordVideoListener listener) {
        recordVideoListeners.remove(listener);
    }

    public void removeTakePhotoListener(@NotNull ITakePhotoListener listener) {
        takePhotoListeners.remove(listener);
    }

    /**
     * 正在使用相机的监听，依次判断是否正在使用拍照，录像功能
     */
    public interface ITakePhotoListener {
        void onPhotoStateChanged(boolean hasRequest);
    }

    public interface IRecordVideoListener {
        void onVideoStateChanged(boolean hasRequest);
    }
}
