/*
 * Reports whether any recording is active, counting recording as true while at least one opaque
 * record object is held. Adding or removing a record notifies listeners only when that true or
 * false state changes from the last value sent. notifyRecordingStatus instead pushes to every
 * listener unconditionally, combining the caller's flag with the current state, and leaves the
 * last-sent value untouched.
 */
package com.huawei.fastapp.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordingStatus {

    public static final RecordingStatus INSTANCE;

    /**
     * Guarded by its own monitor. addRecord rejects records already present by equals.
     */
    private final List<Object> records;

    /**
     * Copy-on-write, so a listener may add or remove listeners during a callback without
     * disturbing the iteration in progress.
     */
    private final List<IRecordingListener> listeners;

    private boolean lastRecording;

    private RecordingStatus() {
        records = new ArrayList(1);
        listeners = new CopyOnWriteArrayList<>();
    }

    public static RecordingStatus getInstance() {
        return INSTANCE;
    }

    /**
     * Called while the records lock is held, so listeners run under it. isRecording re-enters the
     * same monitor, which Java allows.
     */
    private void updateRecordingState() {
        boolean recording = isRecording();
        if (recording != lastRecording) {
            for (IRecordingListener lis : listeners) {
                if (lis != null) {
                    lis.onRecordingStatusChanged(recording);
                }
            }
            lastRecording = recording;
        }
    }

    public void addListener(IRecordingListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addRecord(Object record) {
        synchronized (records) {
            if (!records.contains(record)) {
                records.add(record);
                updateRecordingState();
            }
        }
    }

    public boolean isRecording() {
        boolean recording;
        synchronized (records) {
            recording = !records.isEmpty();
        }
        return recording;
    }

    /**
     * Example: passing false while one record is held still sends true.
     */
    public void notifyRecordingStatus(boolean recording) {
        boolean status = isRecording();
        for (IRecordingListener lis : listeners) {
            if (lis != null) {
                lis.onRecordingStatusChanged(recording || status);
            }
        }
    }

    public void removeListener(IRecordingListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Removing a record that is not present causes no notification, because the state compared
     * below does not change.
     */
    public void removeRecord(Object record) {
        synchronized (records) {
            records.remove(record);
            updateRecordingState();
        }
    }

    static {
        INSTANCE = new RecordingStatus();
    }

    public interface IRecordingListener {
        void onRecordingStatusChanged(boolean recording);
    }
}
