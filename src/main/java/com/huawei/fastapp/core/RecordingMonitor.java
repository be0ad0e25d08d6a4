/*
 * Tracks which MediaRecorder objects are active and tells registered listeners when the set
 * changes between empty and non-empty. addRecorder and removeRecorder change the recorder list
 * under its own lock and then call notifyListenersIfChanged. That method compares the new state
 * with the last one reported and calls each listener only when the state has flipped. Listeners
 * are kept without duplicates under a separate lock and are called on the caller's thread while
 * both locks are held.
 */
package com.huawei.fastapp.core;

import android.media.MediaRecorder;

import java.util.ArrayList;
import java.util.List;

public class RecordingMonitor {
    public static final RecordingMonitor INSTANCE = new RecordingMonitor();
    private final List<MediaRecorder> recorders = new ArrayList<>(1);
    private final List<RecordingListener> listeners = new ArrayList<>(1);
    /**
     * Last state passed to listeners; it starts false, matching the empty recorder list.
     */
    private boolean recording;

    private RecordingMonitor() {
    }

    private void notifyListenersIfChanged() {
        boolean isRecording = isRecording();
        // Example: adding a second recorder leaves isRecording true, so no listener is called;
        // removing the last one flips it to false and every listener hears false.
        if (isRecording != recording) {
            synchronized (listeners) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onRecordingChanged(isRecording);
                }
                // Updated inside the listeners lock so the stored state matches what the listeners
                // were just told.
                recording = isRecording;
            }
        }
    }

    public boolean isRecording() {
        synchronized (recorders) {
            return !recorders.isEmpty();
        }
    }

    public void removeRecorder(MediaRecorder recorder) {
        synchronized (recorders) {
            recorders.remove(recorder);
            notifyListenersIfChanged();
        }
    }

    public void addRecorder(MediaRecorder recorder) {
        synchronized (recorders) {
            // Duplicates are ignored, so adding the same recorder twice needs only one
            // removeRecorder to clear it.
            if (!recorders.contains(recorder)) {
                recorders.add(recorder);
                notifyListenersIfChanged();
            }
        }
    }

    public void addListener(RecordingListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(RecordingListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public interface RecordingListener {
        void onRecordingChanged(boolean recording);
    }
}
