/*
 * Process-wide registry that maps an int process type to an IDownloadProcessor class. Each class
 * is instantiated by reflection the first time getProcessor asks for it, and the instance is then
 * kept in its Pair. All map access is guarded by mListenersLock, since SparseArray is not
 * thread-safe.
 */
package com.huawei.appgallery.foundation.download;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

public class DownloadProcessorManager {
    private static volatile DownloadProcessorManager INSTANCE;
    /**
     * Registering a type again replaces its Pair, which drops any instance already created for the
     * old class.
     */
    private final SparseArray<Pair> mListeners = new SparseArray<>();
    private final Object mListenersLock = new Object();

    private DownloadProcessorManager() {

    }

    public static DownloadProcessorManager getInstance() {
        if (INSTANCE == null) {
            synchronized (DownloadProcessorManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DownloadProcessorManager();
                }
            }
        }
        return INSTANCE;
    }

    @Nullable
    public IDownloadProcessor getProcessor(int processType) {
        synchronized (mListenersLock) {
            Pair pair = mListeners.get(processType);
            // Returns null both for an unregistered type and for a class that failed to
            // instantiate.
            return pair != null ? pair.getSecond() : null;
        }
    }

    public void register(int processType, @NonNull Class<? extends IDownloadProcessor> clazz) {
        synchronized (mListenersLock) {
            mListeners.put(processType, new Pair(clazz));
        }
    }

    public void unregister(int processType) {
        synchronized (mListenersLock) {
            mListeners.remove(processType);
        }
    }

    static class Pair {
        private static final String TAG = "DownloadProcessorManager";

        private final Class<? extends IDownloadProcessor> mFirst;
        private volatile IDownloadProcessor mSecond;

        Pair(Class<? extends IDownloadProcessor> first) {
            mFirst = first;
        }

        /**
         * Double-checked creation on the volatile mSecond, so concurrent callers share one
         * instance. Class.newInstance needs an accessible no-argument constructor. On failure the
         * error is logged, null is returned, and the next call tries again.
         */
        IDownloadProcessor getSecond() {
            if(mSecond == null) {
                synchronized (this) {
                    if(mSecond == null) {
                        try {
                            mSecond = mFirst.newInstance();
                        }catch (Exception e){
                            HiAppLog.e(TAG, "Fail to new instance for: " + mFirst);
                        }
                    }
                }
            }
            return mSecond;
        }
    }
}
