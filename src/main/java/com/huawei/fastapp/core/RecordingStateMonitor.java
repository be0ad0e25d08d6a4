/*
 * Tracks active MediaRecorder instances in one shared instance and tells registered listeners when
 * the list goes from empty to non-empty or back. addRecorder and removeRecorder update the list
 * under its lock and then call notifyIfChanged, which compares the current emptiness with the last
 * reported state.
 */
package com.huawei.fastapp.core;

import android.media.MediaRecorder;

import java.util.ArrayList;
import java.util.List;

public class RecordingStateMonitor {

    public static final RecordingStateMonitor INSTANCE = new RecordingStateMonitor();

    private final List<MediaRecorder> recorders = new ArrayList<>(1);

    private final List<RecordingStateListener> listeners = new ArrayList<>(1);

    /**
     * Last state delivered to listeners; it starts false, matching the empty recorder list.
     */
    private boolean recording;

    private RecordingStateMonitor() {

    }

    /**
     * Example: adding a first recorder fires onRecordingChanged(true), adding a second fires
     * nothing, and removing both fires false only after the last removal. Listeners run on the
     * calling thread while both locks are held.
     */
    private void notifyIfChanged() {
        final boolean recording = isRecording();
        if (recording != this.recording) {
            synchronized (listeners) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onRecordingChanged(recording);
                }
                this.recording = recording;
            }
        }
    }

    public boolean isRecording() {
        synchronized (recorders) {
            return !recorders.isEmpty();
        }
    }

    public void removeRecorder(MediaRecorder mediaRecorder) {
        synchronized (recorders) {
            recorders.remove(mediaRecorder);

            notifyIfChanged();
        }
    }

    public void addRecorder(MediaRecorder mediaRecorder) {
        synchronized (recorders) {
            // A recorder that is already listed is ignored and causes no notification.
            if (!recorders.contains(mediaRecorder)) {
                recorders.add(mediaRecorder);

                notifyIfChanged();
            }
        }
    }

    public void addListener(RecordingStateListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(RecordingStateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public interface RecordingStateListener {
        void onRecordingChanged(boolean recording);
    }
}
