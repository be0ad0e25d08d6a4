/*
 * Tracks which location clients are active across three sources and notifies ILocatingListener
 * observers when the combined on/off state flips. The three sources are LocationClient instances,
 * fused clients with HMSLocationListener lists, and LocationManager instances with
 * SysLocationListener lists. Each start/add or end/remove call updates its own collection under
 * that collection's lock and then calls callbackLocating. callbackLocating recomputes isLocating
 * and notifies listeners only when the state changes. A system switch flag, when off, forces the
 * state to false whatever is tracked. All callers share the single INST instance.
 */
package com.huawei.quickgame.quickmodule.api.module.geolocation;

import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationRequest;
import com.huawei.quickgame.quickmodule.api.module.geolocation.location.HMSLocationListener;
import com.huawei.quickgame.quickmodule.api.module.geolocation.location.SysLocationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本类负责跟踪所有正在使用定位的请求，并通知定位状态的变化
 */
public class LocatingStatus {

    /**
     * Only instance; the constructor is private, so every caller shares the same collections and
     * listener list.
     */
    public static final LocatingStatus INST = new LocatingStatus();

    /**
     * Clients marked started by bdLocationStart; isLocating counts them together with
     * bdLocationMap.
     */
    private final List<LocationClient> bdLocationLst = new ArrayList<>(1);

    /**
     * Raw-typed listener lists per LocationClient, since listeners arrive as Object; an entry is
     * dropped once a removal leaves its list empty.
     */
    private final Map<LocationClient, List> bdLocationMap = new HashMap<>(1);

    private final Map<FusedLocationProviderClient, List<HMSLocationListener>> hmsLocationMap = new HashMap<>(1);

    private final Map<LocationManager, List<SysLocationListener>> sysLocationMap = new HashMap<>(1);

    private final List<ILocatingListener> locatingListeners = new ArrayList<>(1);

    /**
     * Starts true; when false, isLocating reports false no matter what is tracked.
     */
    private boolean sysSwithOpened = true;

    /**
     * Last state delivered to listeners. It starts false, so the first transition to locating is
     * reported and a repeat of the same state is not.
     */
    private boolean isLocatingLast;

    private LocatingStatus() {
    }

    /**
     * Runs under the locatingListeners lock, so the comparison, the notifications and the update
     * of isLocatingLast happen as one step, with listeners called while the lock is held. Example:
     * last is false and a fused client is added, so isLocating() is true; every listener gets
     * locating(true) and last becomes true. A second add leaves it true and notifies nobody.
     */
    private void callbackLocating() {
        synchronized (locatingListeners) {
            boolean isLocating = isLocating();
            if (isLocating != isLocatingLast) {
                for (int i = 0; i < locatingListeners.size(); i++) {
                    locatingListeners.get(i).locating(isLocating);
                }
                isLocatingLast = isLocating;
            }
        }
    }

    /**
     * A null client or listener is ignored. The state is rechecked only when the listener was new
     * to that client's list, and the check runs outside the map lock.
     */
    public void bdLocationAddListener(LocationClient client, Object listener) {
        if (client == null || listener == null) {
            return;
        }
        boolean added = false;
        synchronized (bdLocationMap) {
            List listeners = bdLocationMap.get(client);
            if (listeners == null) {
                listeners = new ArrayList(1);
                bdLocationMap.put(client, listeners);
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
                added = true;
            }
        }
        if (added) {
            callbackLocating();
        }
    }

    /**
     * Drops the client from both the started list and the listener map, so it stops counting
     * toward isLocating even if its listeners were never removed.
     */
    public void bdLocationEnd(LocationClient client) {
        synchronized (bdLocationLst) {
            bdLocationLst.remove(client);
        }
        synchronized (bdLocationMap) {
            bdLocationMap.remove(client);
        }
        callbackLocating();
    }

    /**
     * If the client has no list, this returns without notifying. Otherwise the map entry goes away
     * once its last listener is removed, and the state is rechecked even when the listener was not
     * in the list.
     */
    public void bdLocationRemoveListener(LocationClient client, Object listener) {
        if (client == null || listener == null) {
            return;
        }
        synchronized (bdLocationMap) {
            List listeners = bdLocationMap.get(client);
            if (listeners == null) {
                bdLocationMap.remove(client);
                return;
            }
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                bdLocationMap.remove(client);
            }
        }
        callbackLocating();
    }

    /**
     * Starting the same client twice is ignored and does not notify.
     */
    public void bdLocationStart(LocationClient client) {
        boolean added = false;
        synchronized (bdLocationLst) {
            if (!bdLocationLst.contains(client)) {
                bdLocationLst.add(client);
                added = true;
            }
        }
        if (added) {
            callbackLocating();
        }
    }

    /**
     * Mirror of hwLocationStart: the fused client's entry is removed when its last listener
     * leaves, which can flip the combined state to false.
     */
    public void hwLocationEnd(FusedLocationProviderClient client, HMSLocationListener listener) {
        if (client == null || listener == null) {
            return;
        }
        synchronized (hmsLocationMap) {
            List<HMSLocationListener> listeners = hmsLocationMap.get(client);
            if (listeners == null) {
                hmsLocationMap.remove(client);
                return;
            }
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                hmsLocationMap.remove(client);
            }
        }
        callbackLocating();
    }

    /**
     * Unlike the other start methods, this rechecks the state even when the listener was already
     * present; callbackLocating still notifies only on a change.
     */
    public void hwLocationStart(FusedLocationProviderClient locationClient, LocationRequest request, HMSLocationListener listener) {
        if (locationClient == null || request == null || listener == null) {
            return;
        }
        synchronized (hmsLocationMap) {
            List<HMSLocationListener> listeners = hmsLocationMap.get(locationClient);
            if (listeners == null) {
                listeners = new ArrayList<>(1);
                hmsLocationMap.put(locationClient, listeners);
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        callbackLocating();

        // A request for a single update is treated as finished 2000 ms later. A main-looper task
        // calls hwLocationEnd for this client and listener whether or not a result arrived.
        if (request.getNumUpdates() == 1) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    hwLocationEnd(locationClient, listener);
                }
            }, 2000);
        }
    }

    /**
     * Reads each collection under its own lock, so the result combines four separate snapshots
     * rather than one atomic view.
     */
    public boolean isLocating() {
        if (!sysSwithOpened) {
            return false;
        }
        boolean isbdLst;
        synchronized (bdLocationLst) {
            isbdLst = !bdLocationLst.isEmpty();
        }
        boolean isbdLst2;
        synchronized (bdLocationMap) {
            isbdLst2 = !bdLocationMap.isEmpty();
        }
        boolean ishw;
        synchronized (hmsLocationMap) {
            ishw = !hmsLocationMap.isEmpty();
        }
        boolean issys;
        synchronized (sysLocationMap) {
            issys = !sysLocationMap.isEmpty();
        }
        // The LocationClient source counts only when at least one client has been started and at
        // least one client has listeners; these need not be the same client. Either of the other
        // two maps being non-empty is enough on its own.
        return (isbdLst && isbdLst2) || ishw || issys;
    }

    public boolean isSysSwithOpened() {
        return this.sysSwithOpened;
    }

    public void registerLocatingStatusListener(ILocatingListener listener) {
        synchronized (locatingListeners) {
            if (!locatingListeners.contains(listener)) {
                locatingListeners.add(listener);
            }
        }
    }

    /**
     * Setting the current value does nothing. A real change recomputes the state; for example,
     * turning the switch off while a client is tracked reports locating(false).
     */
    public void setSysSwithOpened(boolean sysSwithOpened) {
        boolean pre = this.sysSwithOpened;
        if (pre != sysSwithOpened) {
            this.sysSwithOpened = sysSwithOpened;
            callbackLocating();
        }
    }

    /**
     * Unlike the other end methods, this notifies only when the manager's list becomes empty and
     * its entry is dropped.
     */
    public void sysLocationEnd(LocationManager locationManager, SysLocationListener listener) {
        if (locationManager == null || listener == null) {
            return;
        }
        boolean emptied = false;
        synchronized (sysLocationMap) {
            List<SysLocationListener> listeners = sysLocationMap.get(locationManager);
            if (listeners == null) {
                sysLocationMap.remove(locationManager);
                return;
            }
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                sysLocationMap.remove(locationManager);
                emptied = true;
            }
        }
        if (emptied) {
            callbackLocating();
        }
    }

    public void sysLocationStart(LocationManager locationManager, SysLocationListener listener) {
        if (locationManager == null || listener == null) {
            return;
        }
        boolean added = false;
        synchronized (sysLocationMap) {
            List<SysLocationListener> listeners = sysLocationMap.get(locationManager);
            if (listeners == null) {
                listeners = new ArrayList<>(1);
                sysLocationMap.put(locationManager, listeners);
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
                added = true;
            }
        }
        if (added) {
            callbackLocating();
        }
    }

    /**
     * Removing a listener that was never registered has no effect.
     */
    public void unRegisterLocatingStatusListener(ILocatingListener listener) {
        synchronized (locatingListeners) {
            locatingListeners.remove(listener);
        }
    }

    /**
     * Receives the combined state: true when any tracked source counts as active, false otherwise.
     */
    public interface ILocatingListener {
        void locating(boolean locating);
    }

}
