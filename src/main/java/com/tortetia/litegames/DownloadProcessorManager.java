/*
 * Maps integer task types to EventListener classes and creates each listener lazily on its first
 * successful lookup. A single process-wide instance comes from getInstance. registerProcessor
 * stores a holder under the map lock, and getProcessor looks it up under the same lock, so a
 * listener is instantiated while that lock is held.
 */
package com.tortetia.litegames;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DownloadProcessorManager {
    private static final class InstanceHolder {
        private static final DownloadProcessorManager INSTANCE = new DownloadProcessorManager();
    }

    static class ProcessorHolder {
        private final Class<? extends EventListener> processorClass;
        private volatile EventListener processor;

        ProcessorHolder(Class<? extends EventListener> processorClass) {
            this.processorClass = processorClass;
        }

        /**
         * Double-checked creation on the volatile field; if newInstance throws, the error is
         * logged, null is returned and the next call tries again.
         */
        EventListener get() {
            if (processor == null) {
                synchronized (this) {
                    if (processor == null) {
                        try {
                            processor = processorClass.newInstance();
                        } catch (Exception e) {
                            AppLogger2.logError(TAG, "Fail to new instance for: " + processorClass);
                        }
                    }
                }
            }
            return processor;
        }
    }

    private static final String TAG = "DownloadProcessorManager";

    private final SparseArray<ProcessorHolder> processors = new SparseArray<>();
    private final Object processorMapLock = new Object();

    private DownloadProcessorManager() {
    }

    public static DownloadProcessorManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Nullable
    public EventListener getProcessor(int taskType) {
        synchronized (processorMapLock) {
            ProcessorHolder holder = processors.get(taskType);
            if (holder != null) {
                return holder.get();
            }
            return null;
        }
    }

    /**
     * Registering a task type again replaces its holder, dropping any listener already built for
     * it.
     */
    public void registerProcessor(int taskType, @NonNull Class<? extends EventListener> processorClass) {
        synchronized (processorMapLock) {
            processors.put(taskType, new ProcessorHolder(processorClass));
        }
    }


}
