/*
 * Tracks whether the app is currently obtaining location through any of three sources: Baidu
 * clients and their listeners, HMS fused-location clients with their callbacks, and system
 * LocationManager listeners. It then tells registered ILocatingListener objects whenever that
 * combined state flips. Each start, end, add or remove method updates its own collection under
 * that collection's lock, then calls callbackLocating. callbackLocating recomputes isLocating and
 * notifies only when the result differs from the last value delivered. While the system switch is
 * off, the state is reported as not locating no matter what is registered.
 */
package com.huawei.fastapp.core;

import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.huawei.fastapp.api.module.geolocation.location.HMSLocationListener;
import com.huawei.fastapp.api.module.geolocation.location.SysLocationListener;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LocatingStatus
 *
 */
public class LocatingStatus {
    /**
     * Single shared instance; the private constructor prevents any other.
     */
    public static final LocatingStatus INST = new LocatingStatus();
    /**
     * Clients passed to bdLocationStart; duplicates are refused, so each client appears at most
     * once.
     */
    private final List<LocationClient> BD_LOCATION_LST = new ArrayList<>(1);
    /**
     * Raw lists of listener objects keyed by Baidu client; empty lists are removed, so an empty
     * map means no Baidu listener is registered.
     */
    private final Map<LocationClient, List> BD_LOCATION_MAP = new HashMap<>(1);
    private final Map<FusedLocationProviderClient, List<HMSLocationListener>> HMS_LOCATION_MAP = new HashMap<>(1);
    private final Map<LocationManager, List<SysLocationListener>> SYS_LOCATION_MAP = new HashMap<>(1);
    private final List<ILocatingListener> LOCATING_LISTENERS = new ArrayList<>(1);
    /**
     * Last state delivered to listeners. It starts false, so the first transition to locating
     * notifies everyone.
     */
    private boolean isLocatingLast;
    /**
     * Defaults to true, so registrations count until setSysSwithOpened(false) is called.
     */
    private boolean sysSwithOpened = true;

    /**
     * interface ILocatingListener
     */
    public interface ILocatingListener {
        /**
         * Receives true when locating begins and false when every source has ended or the system
         * switch is turned off.
         */
        void locating(boolean isBegin);
    }

    private LocatingStatus() {

    }

    /**
     * Listeners run on the calling thread while the LOCATING_LISTENERS lock is held. For example,
     * the first HMS callback moves the state from false to true and fires once; a second callback
     * on the same client leaves it true and fires nothing.
     */
    private void callbackLocating() {
        boolean newLocating = isLocating();
        if (newLocating != this.isLocatingLast) {
            synchronized (this.LOCATING_LISTENERS) {
                for (int viI = 0; viI < LOCATING_LISTENERS.size(); viI++) {
                    this.LOCATING_LISTENERS.get(viI).locating(newLocating);
                }
                // Recorded after every listener has been called with the new value.
                this.isLocatingLast = newLocating;
            }
        }
    }

    /**
     * Baidu locate add listener
     *
     * @param client LocationClient
     * @param listener    Object
     */
    public void bdLocationAddListener(LocationClient client, Object listener) {
        // Null arguments are ignored without any callback.
        if (client == null || listener == null) {
            return;
        }

        synchronized (BD_LOCATION_MAP) {
            List viObjLst = BD_LOCATION_MAP.get(client);
            if (viObjLst == null) {
                viObjLst = new ArrayList(1);
                BD_LOCATION_MAP.put(client, viObjLst);
            }
            // A listener already present for this client is not added again and does not trigger a
            // recount.
            if (!viObjLst.contains(listener)) {
                viObjLst.add(listener);
                callbackLocating();
            }
        }
    }

    /**
     * Baidu locate end
     *
     * @param viClient LocationClient
     */
    public void bdLocationEnd(LocationClient viClient) {
        // The client is dropped from both Baidu collections, so either Baidu condition in
        // isLocating may become false.
        synchronized (BD_LOCATION_LST) {
            BD_LOCATION_LST.remove(viClient);
        }
        synchronized (BD_LOCATION_MAP) {
            BD_LOCATION_MAP.remove(viClient);
        }
        callbackLocating();
    }

    /**
     * Baidu locate remove listener
     *
     * @param client LocationClient
     * @param listener    Object
     */
    public void bdLocationRemoveListener(LocationClient client, Object listener) {
        if (client == null || listener == null) {
            return;
        }
        synchronized (BD_LOCATION_MAP) {
            List viObjLst = BD_LOCATION_MAP.get(client);
            // With no list for the client there is nothing to remove, so it returns without a
            // callback.
            if (viObjLst == null) {
                BD_LOCATION_MAP.remove(client);
                return;
            }
            viObjLst.remove(listener);
            if (viObjLst.isEmpty()) {
                BD_LOCATION_MAP.remove(client);
            }
            // Runs even if the listener was not in the list; callbackLocating fires only if the
            // overall state actually changed.
            callbackLocating();
        }
    }

    /**
     * Baidu locate start
     *
     * @param viClient LocationClient
     */
    public void bdLocationStart(LocationClient viClient) {
        // Notification happens outside the lock and only when the client was newly added.
        boolean added = false;
        synchronized (BD_LOCATION_LST) {
            if (!BD_LOCATION_LST.contains(viClient)) {
                BD_LOCATION_LST.add(viClient);
                added = true;
            }
        }
        if (added) {
            callbackLocating();
        }
    }

    /**
     * Hw locate end
     *
     * @param locationClient FusedLocationProviderClient
     * @param locationCb     HMSLocationListener
     */
    public void hwLocationEnd(FusedLocationProviderClient locationClient, HMSLocationListener locationCb) {
        if (locationClient == null || locationCb == null) {
            return;
        }
        synchronized (HMS_LOCATION_MAP) {
            List<HMSLocationListener> viLocationListenerLst = HMS_LOCATION_MAP.get(locationClient);
            if (viLocationListenerLst == null) {
                HMS_LOCATION_MAP.remove(locationClient);
                return;
            }
            viLocationListenerLst.remove(locationCb);
            if (viLocationListenerLst.isEmpty()) {
                HMS_LOCATION_MAP.remove(locationClient);
            }
            callbackLocating();
        }
    }

    /**
     * Hw locate start
     *
     * @param locationClient FusedLocationProviderClient
     * @param locationReq    LocationRequest
     * @param locationCb     HMSLocationListener
     */
    public void hwLocationStart(final FusedLocationProviderClient locationClient,
                                LocationRequest locationReq, final HMSLocationListener locationCb) {
        if (locationClient == null || locationReq == null || locationCb == null) {
            return;
        }

        synchronized (HMS_LOCATION_MAP) {
            List<HMSLocationListener> viLocationListenerLst = HMS_LOCATION_MAP.get(locationClient);
            if (viLocationListenerLst == null) {
                viLocationListenerLst = new ArrayList<>(1);
                HMS_LOCATION_MAP.put(locationClient, viLocationListenerLst);
            }
            if (!viLocationListenerLst.contains(locationCb)) {
                viLocationListenerLst.add(locationCb);
            }
            // Called even for a duplicate callback; listeners are still notified only on a state
            // change.
            callbackLocating();
        }

        // A one-shot request removes its own entry through hwLocationEnd 2000 ms later on the main
        // thread, so it does not keep the state at locating.
        if (locationReq.getNumUpdates() == 1) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    hwLocationEnd(locationClient, locationCb);
                }
            }, 2000);
        }
    }


    /**
     * Worked example: one started Baidu client with no Baidu listeners and empty HMS and system
     * maps gives false; adding a system listener makes it true.
     */
    public boolean isLocating() {
        if (!this.sysSwithOpened) {
            return false;
        }
        boolean isLocating = false;
        synchronized (this.BD_LOCATION_LST) {
            isLocating = !this.BD_LOCATION_LST.isEmpty();
        }
        synchronized (this.BD_LOCATION_MAP) {
            // Baidu counts as locating only when a client has been started and at least one Baidu
            // listener is registered.
            isLocating = isLocating && !this.BD_LOCATION_MAP.isEmpty();
        }
        synchronized (this.HMS_LOCATION_MAP) {
            isLocating = isLocating || !this.HMS_LOCATION_MAP.isEmpty();
        }
        synchronized (this.SYS_LOCATION_MAP) {
            return isLocating || !this.SYS_LOCATION_MAP.isEmpty();
        }
    }

    public boolean isSysSwithOpened() {
        return this.sysSwithOpened;
    }

    /**
     * register Locating listener
     *
     * @param listener ILocatingListener
     */
    public void registerLocatingStatusListener(ILocatingListener listener) {
        synchronized (this.LOCATING_LISTENERS) {
            if (!this.LOCATING_LISTENERS.contains(listener)) {
                this.LOCATING_LISTENERS.add(listener);
            }
        }
    }

    /**
     * set sys switch opened or not
     *
     * @param openedNew boolean
     */
    public void setSysSwithOpened(boolean openedNew) {
        // Listeners are notified only on a real change. Turning the switch off while sources are
        // active delivers false, and turning it back on delivers true.
        boolean bChanged = openedNew != this.sysSwithOpened;
        this.sysSwithOpened = openedNew;
        if (bChanged) {
            callbackLocating();
        }
    }

    /**
     * sys location end
     *
     * @param locationManager LocationManager
     * @param listener        SysLocationListener
     */
    public void sysLocationEnd(LocationManager locationManager, SysLocationListener listener) {
        if (locationManager == null || listener == null) {
            return;
        }
        // Uses the same lock as isLocating's final check, so the recount sees this update.
        synchronized (this.SYS_LOCATION_MAP) {
            List<SysLocationListener> viObjLst = this.SYS_LOCATION_MAP.get(locationManager);
            if (viObjLst == null) {
                this.SYS_LOCATION_MAP.remove(locationManager);
                return;
            }
            viObjLst.remove(listener);
            // The callback runs only once the last listener for this manager is gone. Removing one
            // of several listeners cannot change the overall state.
            if (viObjLst.isEmpty()) {
                this.SYS_LOCATION_MAP.remove(locationManager);
                callbackLocating();
            }
        }
    }

    /**
     * sys location start
     *
     * @param locationManager LocationManager
     * @param listener        SysLocationListener
     */
    public void sysLocationStart(LocationManager locationManager, SysLocationListener listener) {
        if (locationManager == null || listener == null) {
            return;
        }
        synchronized (this.SYS_LOCATION_MAP) {
            List<SysLocationListener> viObjLst = this.SYS_LOCATION_MAP.get(locationManager);
            if (viObjLst == null) {
                viObjLst = new ArrayList<>(1);
                this.SYS_LOCATION_MAP.put(locationManager, viObjLst);
            }
            // A duplicate listener for the same manager is neither added nor allowed to trigger a
            // recount.
            if (!viObjLst.contains(listener)) {
                viObjLst.add(listener);
                callbackLocating();
            }
        }
    }

    /**
     * Removing a listener that was never registered changes nothing; no state callback is made
     * here.
     */
    public void unRegisterLocatingStatusListener(ILocatingListener listener) {
        synchronized (this.LOCATING_LISTENERS) {
            this.LOCATING_LISTENERS.remove(listener);
        }
    }
}
