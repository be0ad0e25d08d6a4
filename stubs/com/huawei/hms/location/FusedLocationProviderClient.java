// Stand-in for the HMS location kit's FusedLocationProviderClient: location updates handed on to
// Android's LocationManager (GPS for high accuracy, else the network provider, whichever is
// enabled), each update passed to the callback, stopping after the request's number of updates.
package com.huawei.hms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FusedLocationProviderClient {
    /** The code of a request that has no enabled provider or no location permission. */
    public static final int LOCATION_UNAVAILABLE = 10101;

    private final Context context;
    private final Map<LocationCallback, LocationListener> listeners = new ConcurrentHashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        LocationManager lm = context.getSystemService(LocationManager.class);
        // The real fused client blends several location sources; here one LocationManager provider
        // is picked once per request and kept, so if it is later disabled the callback is told
        // location is unavailable and there is no switch to the other provider.
        String provider = pickProvider(lm, request.getPriority());
        if (provider == null) {
            source.setException(new ApiException(new Status(LOCATION_UNAVAILABLE, "no location provider enabled")));
            return source.getTask();
        }
        final int[] left = {request.getNumUpdates()};
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
                if (--left[0] <= 0) {
                    removeLocationUpdates(callback);
                }
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
                // deprecated by the platform; availability comes through onProviderEnabled/Disabled
            }

            @Override
            public void onProviderEnabled(String p) {
                callback.onLocationAvailability(new LocationAvailability(true));
            }

            @Override
            public void onProviderDisabled(String p) {
                callback.onLocationAvailability(new LocationAvailability(false));
            }
        };
        try {
            lm.requestLocationUpdates(provider, request.getInterval(), request.getSmallestDisplacement(), listener,
                looper != null ? looper : Looper.getMainLooper());
        } catch (SecurityException e) {
            source.setException(new ApiException(new Status(LOCATION_UNAVAILABLE, "no location permission")));
            return source.getTask();
        }
        LocationListener old = listeners.put(callback, listener);
        if (old != null) {
            lm.removeUpdates(old);
        }
        source.setResult(null);
        return source.getTask();
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = callback == null ? null : listeners.remove(callback);
        LocationManager lm = context.getSystemService(LocationManager.class);
        if (listener != null && lm != null) {
            lm.removeUpdates(listener);
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    private static String pickProvider(LocationManager lm, int priority) {
        if (lm == null) {
            return null;
        }
        String first = priority == LocationRequest.PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER
            : LocationManager.NETWORK_PROVIDER;
        String second = LocationManager.GPS_PROVIDER.equals(first) ? LocationManager.NETWORK_PROVIDER
            : LocationManager.GPS_PROVIDER;
        if (lm.isProviderEnabled(first)) {
            return first;
        }
        return lm.isProviderEnabled(second) ? second : null;
    }
}
