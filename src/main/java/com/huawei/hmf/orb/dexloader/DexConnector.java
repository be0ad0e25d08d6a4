/*
 * Connects to a dex module described by a ModuleLoader. connect registers a wrapper listener and
 * then runs loadApp away from the main thread. loadApp builds or reuses a class loader and a
 * TargetContext, marks the connector connected and tells every listener. A static map keyed by
 * module name lets all connectors for the same module share the first connector's class loader,
 * and findTargetContext searches that map to turn a class loader back into its context. A failure
 * is kept in mException, so listeners added later are told of it at once. close only clears the
 * flag and notifies listeners; the connector stays in the shared map.
 */
package com.huawei.hmf.orb.dexloader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.orb.dexloader.internal.DexModuleRepository;
import com.huawei.hmf.orb.dexloader.internal.DexUtils;
import com.huawei.hmf.orb.exception.ConnectRemoteException;
import com.huawei.hmf.services.ApiSet;
import com.tortetia.litegames.ConnectionListener;
import com.tortetia.litegames.RemoteConnector;
import com.tortetia.litegames.ServiceConnector;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DexConnector implements ServiceConnector {
    /**
     * A single thread, so connect tasks handed over from the main thread run one at a time in the
     * order they were submitted.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Module name to the connectors that have loaded it; the first entry's class loader is the one
     * reused. loadApp changes it only while holding a lock on the map.
     */
    private static Map<String, List<DexConnector>> mDexConnectedMap = new HashMap<>();
    private final Handler mHandler;
    private Context mContext;
    private ClassLoader mDexClassLoader;
    private TargetContext mTargetContext;
    private ModuleLoader mModuleLoader;
    private ConnectRemoteException mException;
    private boolean isConnected;
    /**
     * Copy-on-write, so the failure path in connect can remove listeners while iterating, and
     * callbacks can add or remove listeners, without a ConcurrentModificationException.
     */
    private List<ConnectionListener> mConnectionCallbacksList = new CopyOnWriteArrayList<>();
    private String mPackageName;
    private String mId;

    public DexConnector(Context context, ModuleLoader moduleLoader) {
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mModuleLoader = moduleLoader;
        this.mContext = context;
        this.mPackageName = moduleLoader.getName();
        // hashCode isn't overridden here, so the id is the name plus the identity hash, e.g.
        // "mod/1234"; it tells apart connectors for the same module.
        this.mId = mPackageName + "/" + this.hashCode();
    }

    private void loadApp() throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException, ConnectRemoteException {
        synchronized (mDexConnectedMap) {
            List<DexConnector> connectorList = mDexConnectedMap.get(mPackageName);
            if (!isConnected) {
                if (connectorList == null) {
                    connectorList = new ArrayList<DexConnector>();
                    mDexConnectedMap.put(mPackageName, connectorList);
                }
                try {
                    // reuse the class loader
                    mDexClassLoader = connectorList.size() == 0 ? loadDex() : connectorList.get(0).getDexClassLoader();
                    Context targetContext = mModuleLoader.createContext(mContext);
                    mTargetContext = new TargetContext(mContext, targetContext);
                } catch (PackageManager.NameNotFoundException e) {
                    // A missing package or file from the loader is reported as NotFoundService.
                    throw new ConnectRemoteException(ConnectRemoteException.ErrorCode.NotFoundService,
                        "Not Found Service with package name " + mPackageName);
                }
                // Set only after both the class loader and the context succeed, so a failure
                // leaves the connector disconnected and a later connect tries again.
                isConnected = true;
            }
            connectorList.add(this);
        }
        // Listeners run outside the lock, on whichever thread ran loadApp.
        for (ConnectionListener c : mConnectionCallbacksList) {
            c.onConnected();
        }
    }

    private ClassLoader loadDex() throws IllegalAccessException, NoSuchFieldException,
        ClassNotFoundException, PackageManager.NameNotFoundException {
        // The "code_cache" folder under the files dir is used as the optimized-output folder for
        // the loader and is created on first use.
        File codeCacheDir = new File(mContext.getFilesDir(), "code_cache");
        if (!codeCacheDir.exists()) {
            codeCacheDir.mkdir();
        }
        String targetClassPath = codeCacheDir.getAbsolutePath();
        return DexUtils.loadModuleClassLoader(mContext, mModuleLoader, targetClassPath);
    }

    /**
     * Add custom listeners for connecting repository operation.
     *
     * @param callbacks Custom connecting listeners
     */
    @Override
    public void addConnectionCallbacks(ConnectionListener callbacks) {
        // After a failed connect, a new listener gets that failure straight away and is not
        // stored.
        if (callbacks != null && mException != null) {
            callbacks.onConnectionFailed(mException);
            return;
        }
        mConnectionCallbacksList.add(callbacks);
    }

    /**
     * close service connection.
     */
    @Override
    public void close() {
        // Neither the map entry nor the class loader is dropped; findTargetContext skips this
        // connector through its isConnected check.
        if (isConnected()) {
            isConnected = false;
            for (ConnectionListener c : mConnectionCallbacksList) {
                c.onDisconnected();
            }
        }
    }

    /**
     * Connect to repository.
     *
     * @param callbacks Connecting listeners.
     * @throws ConnectRemoteException Connecting repository exception.
     */
    @Override
    public void connect(final ConnectionListener callbacks) throws ConnectRemoteException {
        // At most one ConnectionCallbacksForConnect sits in the list. A repeat connect retargets
        // it to the new listener instead of adding another, so the caller is not notified twice.
        boolean isExisted = false;
        for (ConnectionListener c : mConnectionCallbacksList) {
            if (c instanceof ConnectionCallbacksForConnect) {
                ConnectionCallbacksForConnect newCallback = (ConnectionCallbacksForConnect) c;
                newCallback.setCallbacks(callbacks);
                isExisted = true;
                break;
            }
        }
        if (!isExisted) {
            ConnectionCallbacksForConnect connectCallBack = new ConnectionCallbacksForConnect(callbacks);
            mConnectionCallbacksList.add(connectCallBack);
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Cleared first so a failure from an earlier attempt doesn't leak into this one.
                mException = null;
                try {
                    loadApp();
                } catch (ConnectRemoteException e) {
                    mException = e;
                } catch (Exception e) {
                    // Any other failure, such as class loading or reflection errors, is reported
                    // as NotFoundRepository with its message.
                    mException = new ConnectRemoteException(ConnectRemoteException.ErrorCode.NotFoundRepository,
                        e.getMessage());
                } finally {
                    // Every listener is told of the failure, then only the connect wrapper is
                    // removed, so the next connect creates a fresh one while listeners added with
                    // addConnectionCallbacks stay.
                    if (mException != null) {
                        for (ConnectionListener c : mConnectionCallbacksList) {
                            c.onConnectionFailed(mException);
                        }
                        for (ConnectionListener c : mConnectionCallbacksList) {
                            if (c instanceof ConnectionCallbacksForConnect) {
                                mConnectionCallbacksList.remove(c);
                            }
                        }
                    }
                }
            }
        };
        postTask(task);
    }

    /**
     * Dex connectors expose no API set.
     *
     * @return null.
     */
    @Override
    public Map<String, ApiSet> getApiSet() {

        return null;
    }

    /**
     * get remote service class loader.
     *
     * @return remote service class loader
     */
    public ClassLoader getDexClassLoader() {
        return mDexClassLoader;
    }

    /**
     * Get the ID of the service connector.
     *
     * @return service connector's ID.
     */
    @Override
    public String getID() {
        return mId;
    }

    /**
     * Get the service factory in the repository.
     *
     * @return Service factory in the repository
     */
    @Override
    public RemoteConnector getRepositoryFactory() {
        return DexModuleRepository.FACTORY;
    }

    /**
     * The context of the connected module whose class loader is loader, or null when none is.
     */
    static TargetContext findTargetContext(ClassLoader loader) {
        // Class loaders are compared by identity, and since connectors of one module share a
        // loader, the first connected match in map iteration order is returned.
        for (List<DexConnector> connectors : mDexConnectedMap.values()) {
            for (DexConnector connector : connectors) {
                if (connector.isConnected() && connector.getDexClassLoader() == loader) {
                    return connector.getTargetContext();
                }
            }
        }
        return null;
    }

    /**
     * get remote service context.
     *
     * @return remote service context
     */
    public TargetContext getTargetContext() {
        return mTargetContext;
    }

    /**
     * Service connection status.
     *
     * @return true if it's already in service connection state, otherwise false
     */
    @Override
    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Dex connectors are not re-instantiated.
     *
     * @return null.
     */
    @Override
    public ServiceConnector newInstance() {
        return null;
    }

    /**
     * Runs the task off the main thread: from the main thread it is handed to the
     * background executor, otherwise it runs directly.
     *
     * @param task some operations.
     */
    protected void postTask(final Runnable task) {

        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The handler post runs on a later pass of the main loop and only hands the task to
            // the executor, so connect returns right away.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    executor.submit(task);
                }
            });
        } else {
            // Off the main thread the task runs synchronously, so connect blocks until loading
            // ends and listeners are called on the caller's thread.
            task.run();
        }
    }

    /**
     * Remove listeners for connecting repository operation.
     *
     * @param callbacks Connecting listeners.
     */
    @Override
    public void removeConnectionCallbacks(ConnectionListener callbacks) {
        // A ConnectionCallbacksForConnect wrapper is a different object from the listener given to
        // connect, so passing that listener here doesn't remove the wrapper.
        mConnectionCallbacksList.remove(callbacks);
    }
}
