/*
 * Client for a remote subpackage update service. Callers register one listener per subpackage name
 * with startUpdate and then pass beans to handleUpdateBean. While no binder is held, beans wait in
 * pendingUpdates and a bind is requested through DistributeClient. Once the binder arrives, the
 * callback stub is registered through checkUpdate and the queue is flushed. Loads run one at a
 * time on a single-thread executor. Remote progress, loaded and error callbacks reach the listener
 * stored under that name. A null binder or binder death reports an error to every listener.
 */
package com.tortetia.litegames;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.fastapp.distribute.DistributeClient;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.utils.QALogUtils;
import com.huawei.quickgame.api.SubpackageUpdateHandler;
import com.huawei.quickgame.module.update.SubpackageUpdaterListener;
import com.huawei.quickgame.module.update.bean.SubPackageUpdateBean;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SubpackageUpdaterImpl implements SubpackageUpdateHandler {
    private static final String TAG = "SubpackageUpdaterImpl";
    /**
     * Written by the bind callback and binderDied and read from the executor thread, so writes
     * must be visible across threads.
     */
    private volatile SubpackageUpdater service = null;
    private DeathWatcher deathRecipient = null;
    private SubpackageUpdaterListener2 callbackStub = null;
    /**
     * Keyed by subpackage name; a second startUpdate for the same name replaces the earlier
     * listener.
     */
    private final ConcurrentHashMap<String, SubpackageUpdaterListener> listeners = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Holds beans that arrive while unbound; flushPending drains them in arrival order.
     */
    private final ConcurrentLinkedQueue<SubPackageUpdateBean> pendingUpdates = new ConcurrentLinkedQueue<>();


    /**
     * Holds the owner weakly so the death link does not keep it alive. On death it fails all
     * listeners and then drops service, so the next handleUpdateBean queues its bean and binds
     * again.
     */
    private static class DeathWatcher implements IBinder.DeathRecipient {
        private final WeakReference<SubpackageUpdaterImpl> owner;

        private DeathWatcher(SubpackageUpdaterImpl manager) {
            owner = new WeakReference<>(manager);
        }

        @Override
        public void binderDied() {
            QALogUtils.e(TAG, "binderDied, service has died");
            SubpackageUpdaterImpl manager = owner.get();
            if (manager != null) {
                manager.notifyAllError();
                manager.service = null;
            }
        }
    }

    /**
     * Forwards remote callbacks by subpackage name; once the owner is collected they are ignored.
     */
    private static class CallbackStub extends SubpackageUpdaterListener2.Stub {
        private final WeakReference<SubpackageUpdaterImpl> owner;

        private CallbackStub(SubpackageUpdaterImpl manager) {
            owner = new WeakReference<>(manager);
        }

        @Override
        public void onError(String subpackageName) throws RemoteException {
            SubpackageUpdaterImpl manager = owner.get();
            if (manager != null) {
                manager.notifyError(subpackageName);
            }
        }

        @Override
        public void onLoaded(String subpackageName) throws RemoteException {
            SubpackageUpdaterImpl manager = owner.get();
            if (manager != null) {
                manager.notifyLoaded(subpackageName);
            }
        }

        @Override
        public void onProgress(String subpackageName, int total, int complete, int progress)
            throws RemoteException {
            SubpackageUpdaterImpl manager = owner.get();
            if (manager != null) {
                manager.notifyProgress(subpackageName, total, complete, progress);
            }
        }
    }

    private static class IpcRequest {
        String operation;
        String subpackageName;
        boolean needsRecovery;

        private IpcRequest(String operation, String subpackageName, boolean needsRecovery) {
            this.operation = operation;
            this.subpackageName = subpackageName;
            this.needsRecovery = needsRecovery;
        }
    }

    /**
     * Swallows any Throwable from the IPC call and discards its return value; with needsRecovery
     * set, a null or empty name fails every listener, otherwise only that subpackage's listener.
     */
    private <T> void runSafely(Callable<T> callable, IpcRequest request) {
        try {
            callable.call();
        } catch (Throwable e) {
            FastLogUtils.e(TAG, request.operation + " submitIpcRequestSafely, Throwable error:" + e.getMessage());
            if (request.needsRecovery) {
                if (TextUtils.isEmpty(request.subpackageName)) {
                    notifyAllError();
                } else {
                    notifyError(request.subpackageName);
                }
            }
        }
    }

    private void loadAsync(SubPackageUpdateBean bean) {
        executor.execute(() -> loadSubpackageSafely(bean));
    }

    /**
     * Called for each bean that arrives while unbound; every call registers another
     * DistributeClient listener that leads to onServiceConnected.
     */
    private void bindService(String packageName) {
        DistributeClient.getInstance().registerListener(binder -> onServiceConnected(packageName, binder));
    }

    // Basic operation: load a subpackage through the remote service
    private Void loadSubpackage(SubPackageUpdateBean bean) throws Exception {
        if (service != null) {
            // Plugin beans use queueUpdate without an rpk type; all others use startUpdate with
            // the bean's rpk type.
            if (bean.isGamePlugin()) {
                service.queueUpdate(bean.getPackageName(), bean.getSubpackageName());
            } else {
                service.startUpdate(bean.getPackageName(), bean.getSubpackageName(), bean.getRpkType());
            }
        }
        return null;
    }

    private void loadSubpackageSafely(SubPackageUpdateBean bean) {
        runSafely(() -> loadSubpackage(bean), new IpcRequest("loadSubpackage", bean.getSubpackageName(), true));
    }

    // Register the callback with the remote service
    private Void registerRemote(String packageName) throws Exception {
        // Only reached from onServiceConnected right after service is assigned; any failure is
        // caught by runSafely and fails every listener.
        service.checkUpdate(packageName, callbackStub);
        return null;
    }

    // Called after service is connected: register a listener
    private void onServiceConnected(String packageName, IBinder serviceBinder) {
        if (serviceBinder == null) {
            notifyAllError();
            return;
        }
        service = SubpackageUpdater.SubpackageUpdaterStub.asInterface(serviceBinder);
        // The death recipient and callback stub are created once and reused on every reconnect.
        if (deathRecipient == null) {
            deathRecipient = new DeathWatcher(this);
        }
        try {
            serviceBinder.linkToDeath(deathRecipient, 0);
        } catch (RemoteException e) {
            FastLogUtils.e(TAG, "linkToDeath fail");
        }
        if (callbackStub == null) {
            callbackStub = new CallbackStub(this);
        }
        // The registration request carries no subpackage name, so its failure fails every
        // listener, yet the queued beans are still flushed below.
        runSafely(() -> registerRemote(packageName), new IpcRequest("registerCallback", null, true));
        flushPending();
    }

    private Void cancelRemote(String subpackageName) throws Exception {
        if (service != null) {
            service.cancelUpdate(subpackageName);
        }
        return null;
    }

    private void flushPending() {
        SubPackageUpdateBean bean;
        // Each polled bean goes to the single-thread executor, so loads keep queue order.
        while ((bean = pendingUpdates.poll()) != null) {
            loadAsync(bean);
        }
    }

    private void notifyError(String subpackageName) {
        SubpackageUpdaterListener listener = listeners.get(subpackageName);
        if (listener != null) {
            listener.onError(subpackageName);
        }
    }

    /**
     * ConcurrentHashMap iteration tolerates concurrent puts and removes; listeners added meanwhile
     * may or may not be notified.
     */
    private void notifyAllError() {
        for (Map.Entry<String, SubpackageUpdaterListener> entry : listeners.entrySet()) {
            SubpackageUpdaterListener listener = entry.getValue();
            if (listener != null) {
                listener.onError(entry.getKey());
            }
        }
    }

    private void notifyLoaded(String subpackageName) {
        SubpackageUpdaterListener listener = listeners.get(subpackageName);
        if (listener != null) {
            listener.onLoaded(subpackageName);
        }
    }

    private void notifyProgress(String subpackageName, int total, int complete, int progress) {
        SubpackageUpdaterListener listener = listeners.get(subpackageName);
        if (listener != null) {
            listener.onProgress(subpackageName, total, complete, progress);
        }
    }

    @Override
    public void stopAllUpdates() {
        // Clears only local state; nothing is cancelled remotely, and later callbacks for sent
        // updates find no listener and are dropped.
        pendingUpdates.clear();
        listeners.clear();
    }

    @Override
    public void cancelUpdate(String subpackageName) {
        // Removing the listener first drops any callbacks that arrive during the cancel;
        // needsRecovery is false, so a failed cancel is only logged.
        listeners.remove(subpackageName);
        runSafely(() -> cancelRemote(subpackageName), new IpcRequest("registerCallback", null, false));
    }

    @Override
    public void startUpdate(String subpackageName, SubpackageUpdaterListener callback) {
        // Only records the listener; loading begins when a bean for this name reaches
        // handleUpdateBean.
        listeners.put(subpackageName, callback);
    }

    @Override
    public void handleUpdateBean(SubPackageUpdateBean updateBean) {
        // Example: the first bean while unbound is queued and a bind is requested;
        // onServiceConnected then registers the callback and moves it to the executor. With
        // service held, beans go straight to the executor.
        if (service != null) {
            loadAsync(updateBean);
        } else {
            FastLogUtils.i(TAG, " loadSubpackage subPackageUpdaterBinder is null, wait for bind service");
            pendingUpdates.add(updateBean);
            bindService(updateBean.getPackageName());
        }
    }
}
