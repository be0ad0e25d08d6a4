// Stand-in for HMS Core's NetworkUtil: LTE and NR signal readings from Android's TelephonyManager
// (API 29+); a reading the device does not give is left out.
package com.huawei.hms.framework.common;

import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NetworkUtil {
    private static final String TAG = "NetworkUtil";

    private NetworkUtil() {
    }

    private static <T extends CellSignalStrength> T signal(Context context, Class<T> type) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            SignalStrength strength = manager == null ? null : manager.getSignalStrength();
            List<T> list = strength == null ? null : strength.getCellSignalStrengths(type);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (RuntimeException e) {
            Logger.w(TAG, "signal strength not readable: " + e.getClass().getSimpleName());
            return null;
        }
    }

    private static void put(Map<String, Integer> map, String key, int value) {
        if (value != CellInfo.UNAVAILABLE) {
            map.put(key, value);
        }
    }

    public static Map<String, Integer> getLteSignalInfo(Context context) {
        Map<String, Integer> info = new HashMap<>();
        CellSignalStrengthLte lte = signal(context, CellSignalStrengthLte.class);
        if (lte != null) {
            put(info, "lteRsrq", lte.getRsrq());
            put(info, "lteRssi", lte.getRssi());
            put(info, "lteRssnr", lte.getRssnr());
            put(info, "lteRsrp", lte.getRsrp());
            put(info, "lteCqi", lte.getCqi());
            put(info, "lteDbm", lte.getDbm());
        }
        return info;
    }

    public static Map<String, Integer> getNrSignalInfo(Context context) {
        Map<String, Integer> info = new HashMap<>();
        CellSignalStrengthNr nr = signal(context, CellSignalStrengthNr.class);
        if (nr != null) {
            put(info, "nrSSRsrp", nr.getSsRsrp());
            put(info, "nrSSRsrq", nr.getSsRsrq());
            put(info, "nrSSSinr", nr.getSsSinr());
            put(info, "nrCSIRsrp", nr.getCsiRsrp());
            put(info, "nrCSIRsrq", nr.getCsiRsrq());
            put(info, "nrCSISinr", nr.getCsiSinr());
            put(info, "nrDbm", nr.getDbm());
        }
        return info;
    }
}
