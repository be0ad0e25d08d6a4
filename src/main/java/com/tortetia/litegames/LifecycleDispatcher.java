/*
 * Fans out start, resume, pause and stop to a list of LifecycleAdapter callbacks, and is annotated
 * with ApiDefine under the LifecycleObserver uri.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.hmf.annotation.ApiDefine;

import java.util.ArrayList;

/**
 * 将生命周期调用逐一分发给列表中的每个回调
 */
@ApiDefine(uri = LifecycleObserver.class)
public class LifecycleDispatcher implements LifecycleObserver {
    /**
     * Starts empty in the constructor; the order of entries is the order in which every event
     * reaches the adapters.
     */
    private ArrayList<LifecycleAdapter> callbacks;
    private ActivityHost owner;

    public LifecycleDispatcher(@NonNull ActivityHost host) {
        owner = host;
        callbacks = new ArrayList<LifecycleAdapter>();
    }

    @Override
    public void onStart() {
        // Null entries are skipped rather than failing; the for-each iterator of ArrayList throws
        // ConcurrentModificationException if the list is changed during a dispatch.
        for (LifecycleAdapter adapter : callbacks) {
            if (adapter != null) {
                adapter.onStart();
            }
        }
    }

    @Override
    public void onResume() {
        for (LifecycleAdapter adapter : callbacks) {
            if (adapter != null) {
                adapter.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        for (LifecycleAdapter adapter : callbacks) {
            if (adapter != null) {
                adapter.onPause();
            }
        }
    }

    @Override
    public void onStop() {
        for (LifecycleAdapter adapter : callbacks) {
            if (adapter != null) {
                adapter.onStop();
            }
        }
    }
}
