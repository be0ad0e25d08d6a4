// Stand-in for the Baidu location SDK's LocationClient: locations handed on to Android's
// LocationManager (GPS and network for high accuracy, network for battery saving, GPS for device
// sensors), passed to the registered listeners until stop.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private LocationListener platformListener;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public synchronized void start() {
        stop();
        LocationManager lm = context.getSystemService(LocationManager.class);
        if (lm == null) {
            return;
        }
        final boolean once = option.scanSpan < 1000;
        platformListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                BDLocation bd = new BDLocation(location);
                for (BDLocationListener l : listeners) {
                    l.onReceiveLocation(bd);
                }
                if (once) {
                    stop();
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                // deprecated by the platform
            }

            @Override
            public void onProviderEnabled(String provider) {
                // the provider's locations arrive through onLocationChanged
            }

            @Override
            public void onProviderDisabled(String provider) {
                // no more locations come from this provider
            }
        };
        // A provider that is disabled or refused is skipped with only a log line, and the
        // listeners hear nothing. The Baidu SDK instead reports a failed fix to them as a
        // BDLocation with an error type.
        for (String provider : providers()) {
            try {
                if (lm.isProviderEnabled(provider)) {
                    lm.requestLocationUpdates(provider, Math.max(0, option.scanSpan), 0f, platformListener,
                        Looper.getMainLooper());
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w("LocationClient", "cannot use " + provider + ": " + e.getMessage());
            }
        }
    }

    private List<String> providers() {
        List<String> out = new ArrayList<>();
        if (option.mode != LocationClientOption.LocationMode.Battery_Saving) {
            out.add(LocationManager.GPS_PROVIDER);
        }
        if (option.mode != LocationClientOption.LocationMode.Device_Sensors) {
            out.add(LocationManager.NETWORK_PROVIDER);
        }
        return out;
    }

    public synchronized void stop() {
        LocationManager lm = context.getSystemService(LocationManager.class);
        if (platformListener != null && lm != null) {
            lm.removeUpdates(platformListener);
        }
        platformListener = null;
    }
}
