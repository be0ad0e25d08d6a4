/*
 * Fans lifecycle events out over the taskQueue it inherits from SequentialTaskExecutor. It is
 * registered as the CheckLifecycleListener implementation, and each lifecycle call walks that
 * shared queue and passes the same arguments, unchanged, to each matching entry.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.service.export.check.CheckLifecycleListener;
import android.os.Bundle;

import com.huawei.hmf.annotation.ApiDefine;

import java.util.Iterator;

/**
 * Forwards activity events to queued callbacks that are CheckLifecycleListener instances, in
 * queue iteration order. Other callbacks are skipped.
 */
@ApiDefine(uri = CheckLifecycleListener.class)
public class ActivityApiImpl extends SequentialTaskExecutor implements CheckLifecycleListener {
    @Override
    public void onDestroy() {
        // Every queue element is cast to NamedCallback before the type test, so an element of
        // another type throws ClassCastException and the remaining entries get nothing.
        Iterator it = this.taskQueue.iterator();
        while (it.hasNext()) {
            NamedCallback namedCallback = (NamedCallback) it.next();
            if (namedCallback instanceof CheckLifecycleListener) {
                ((CheckLifecycleListener) namedCallback).onDestroy();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permissions and grantResults arrays go by reference to every listener, so a change
        // one listener makes to them is seen by the next.
        Iterator it = this.taskQueue.iterator();
        while (it.hasNext()) {
            NamedCallback namedCallback = (NamedCallback) it.next();
            if (namedCallback instanceof CheckLifecycleListener) {
                ((CheckLifecycleListener) namedCallback).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // All listeners write into the same Bundle, so if two listeners save under the same key,
        // the later listener's value is the one kept.
        Iterator it = this.taskQueue.iterator();
        while (it.hasNext()) {
            NamedCallback namedCallback = (NamedCallback) it.next();
            if (namedCallback instanceof CheckLifecycleListener) {
                ((CheckLifecycleListener) namedCallback).onSaveInstanceState(bundle);
            }
        }
    }

    @Override
    public void restoreSavedInstanceState(Bundle bundle) {
        Iterator it = this.taskQueue.iterator();
        while (it.hasNext()) {
            NamedCallback namedCallback = (NamedCallback) it.next();
            if (namedCallback instanceof CheckLifecycleListener) {
                ((CheckLifecycleListener) namedCallback).restoreSavedInstanceState(bundle);
            }
        }
    }
}
