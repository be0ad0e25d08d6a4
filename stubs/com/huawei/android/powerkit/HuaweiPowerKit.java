// Stand-in for the device framework's HuaweiPowerKit: keeps the device's resources (CPU) on for a
// while for a package, with Android's PowerManager partial wake lock (needs WAKE_LOCK).
package com.huawei.android.powerkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class HuaweiPowerKit {
    private static HuaweiPowerKit instance;

    private final Context context;
    private final Map<String, PowerManager.WakeLock> locks = new HashMap<>();

    private HuaweiPowerKit(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The power kit; connection is told at once that it is ready. */
    public static synchronized HuaweiPowerKit getInstance(Context context, final PowerKitConnection connection) {
        if (instance == null) {
            instance = new HuaweiPowerKit(context);
        }
        if (connection != null) {
            new Handler(Looper.getMainLooper()).post(connection::onServiceConnected);
        }
        return instance;
    }

    /** Keeps resources of type on for timeoutMillis for packageName; false without the permission. */
    public synchronized boolean applyForResourceUse(String packageName, int type, long timeoutMillis, String reason) throws RemoteException {
        String key = packageName + "/" + type;
        PowerManager.WakeLock lock = locks.get(key);
        try {
            if (lock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "powerkit:" + reason);
                lock.setReferenceCounted(false);
                locks.put(key, lock);
            }
            lock.acquire(timeoutMillis > 0 ? timeoutMillis : 60000L);
            return true;
        } catch (RuntimeException e) {
            Log.w("HuaweiPowerKit", "applyForResourceUse: " + e.getMessage());
            return false;
        }
    }

    public synchronized boolean unapplyForResourceUse(String packageName, int type) throws RemoteException {
        PowerManager.WakeLock lock = locks.remove(packageName + "/" + type);
        if (lock != null && lock.isHeld()) {
            lock.release();
            return true;
        }
        return false;
    }
}
