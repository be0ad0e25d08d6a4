package com.tortetia.litegames;

import android.os.Bundle;

import com.huawei.hmf.annotation.ApiDefine;

import java.util.Iterator;

/**
 * Forwards activity events to queued callbacks that are ActivityLifecycleHandler instances, in
 * queue iteration order. Other callbacks are skipped.
 */
@ApiDefine(uri = ActivityApi.class)
public class ActivityApiImpl extends SequentialTaskExecutor implements ActivityApi {
    @Override
    public void onDestroy() {
        // The queue is not cleared here. Handlers stay queued after onDestroy.
        Iterator it = this.taskQueue.iterator();
        while (it.hasNext()) {
            NamedCallback namedCallback = (NamedCallback) it.next();
            if (namedCallback instanceof ActivityLifecycleHandler) {
                ((ActivityLifecycleHandler) namedCallback).onDestroy();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // The same arrays are passed to every handler, so a change made by one handler is seen by
        // the next.
        Iterator it = this.taskQueue.iterator();
        while (it.hasNext()) {
            NamedCallback namedCallback = (NamedCallback) it.next();
            if (namedCallback instanceof ActivityLifecycleHandler) {
                ((ActivityLifecycleHandler) namedCallback).onRequestPermissionsResult(i, strArr, iArr);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // All handlers write into the same Bundle. A later handler can overwrite keys set by an
        // earlier one.
        Iterator it = this.taskQueue.iterator();
        while (it.hasNext()) {
            NamedCallback namedCallback = (NamedCallback) it.next();
            if (namedCallback instanceof ActivityLifecycleHandler) {
                ((ActivityLifecycleHandler) namedCallback).onSaveInstanceState(bundle);
            }
        }
    }

    @Override
    public void restoreSavedInstanceState(Bundle bundle) {
        Iterator it = this.taskQueue.iterator();
        while (it.hasNext()) {
            NamedCallback namedCallback = (NamedCallback) it.next();
            if (namedCallback instanceof ActivityLifecycleHandler) {
                ((ActivityLifecycleHandler) namedCallback).restoreSavedInstanceState(bundle);
            }
        }
    }
}
