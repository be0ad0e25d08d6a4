/*
 * Chooses a device identifier and labels it with its source. getUniqueId uses the app-wide factory
 * from setUniqueIdFactory when one is set, and otherwise uses getUniqueIdOrigin. getUniqueIdOrigin
 * tries the UDID, then IMEI/MEID through TelephonyManager (only when the UDID is null), then a
 * SHA-256 hex of the serial, and finally a SHA-256 hex of a random UUID. That UUID hash is stored
 * in private preferences, so it stays the same across calls. The same preferences file holds the
 * aaid, a plain random UUID. UniqueId pairs the id with realType, its source, and a coarser type.
 */
package com.huawei.appgallery.base.os;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.base.utils.HEX;
import com.huawei.appgallery.base.utils.SHA256;

import java.util.UUID;

/**
 * HwDeviceIdEx adapter
 *
 */
public class HwDeviceIdEx {


    /**
     * Default unique id factory
     */
    public static final class DefaultUniqueIdFactory implements IUniqueIdFactory {
        /**
         * Uses the serial hash, or the stored UUID hash when the serial is empty; it never tries
         * the UDID or IMEI.
         */
        @Override
        public String getId(@NonNull Context context) {
            String hash = getSerialHash();
            if (TextUtils.isEmpty(hash)) {
                hash = getUUIDHash(context);
            }
            return hash;
        }
    }

    /**
     * unique id factory
     */
    public interface IUniqueIdFactory {
        /**
         * get id
         *
         * @param context context instance
         * @return id
         */
        String getId(@NonNull Context context);
    }

    private final Context context;

    /**
     * Static, so one factory applies to every instance; getUniqueId reads it on each call.
     */
    private static IUniqueIdFactory sUniqueIdFactory;

    public HwDeviceIdEx(@NonNull Context context) {
        // Checked at run time because the @NonNull annotation is not enforced.
        if (context == null) {
            throw new NullPointerException("context must not be null.");
        }

        this.context = context;
    }

    @Nullable
    private static String getSerialHash() {
        String serial = HwBuildEx.getSerial();
        // getSerial already maps null to "", so only emptiness is checked.
        if (serial.isEmpty()) {
            return null;
        }

        return HEX.encodeString(SHA256.digest(serial));
    }

    private static final String PREFERENCES_NAME = "com.huawei.appgallery.os.HwDeviceIdEx";

    private static final String KEY_UUID_HASH = "uuid.hash";

    @NonNull
    private static String getUUIDHash(@NonNull Context context) {
        // The first call hashes a new random UUID and stores it under uuid.hash. Later calls
        // return the stored hash until the app's data is cleared. apply writes the value
        // asynchronously.
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String uuidHash = preferences.getString(KEY_UUID_HASH, "");
        if (TextUtils.isEmpty(uuidHash)) {
            String uuid = UUID.randomUUID().toString();
            uuidHash = HEX.encodeString(SHA256.digest(uuid));
            preferences.edit().putString(KEY_UUID_HASH, uuidHash).apply();
        }

        return uuidHash;
    }

    /**
     * unique id
     */
    public static class UniqueId {
        /**
         * type is coarse: 0 for IMEI and 9 for any other source. realType holds the exact source,
         * from 1 to 5.
         */
        public static final int TYPE_IMEI = 0;

        public static final int TYPE_UDID = 9;

        /**
         * stands for unique id instance
         */
        public final String id;

        /**
         * stands for unique id type
         */
        public final int type;


        /**
         * the real type of unique id
         */
        public final int realType;

        public static final int REAL_TYPE_UDID = 1;

        public static final int REAL_TYPE_IMEI = 2;

        public static final int REAL_TYPE_SERIAL_HASH = 3;

        public static final int REAL_TYPE_UUID_HASH = 4;

        /**
         * real type id factory
         */
        public static final int REAL_TYPE_ID_FACTORY = 5;

        @Override
        public String toString() {
            // For example, realType 2 with id "123" gives "imei|meid/2: 123"; the number after the
            // slash is type, which readTypeToType maps from realType 2 to TYPE_IMEI (0), so the
            // actual output is "imei|meid/0: 123".
            return readTypeToString(realType) + "/" + type + ": " + id;
        }

        private static String readTypeToString(int realType) {
            String typeString;
            switch (realType) {
                case REAL_TYPE_UDID:
                    typeString = "udid";
                    break;
                case REAL_TYPE_IMEI:
                    typeString = "imei|meid";
                    break;
                case REAL_TYPE_SERIAL_HASH:
                    typeString = "serial_hash";
                    break;
                case REAL_TYPE_UUID_HASH:
                    typeString = "uuid_hash";
                    break;
                case REAL_TYPE_ID_FACTORY:
                    typeString = "id_factory";
                    break;
                default:
                    typeString = "unknown";
                    break;
            }
            return typeString;
        }

        private UniqueId(int realType, String id) {
            this.realType = realType;
            this.type = readTypeToType(realType);
            this.id = id;
        }

        /**
         * Only REAL_TYPE_IMEI maps to TYPE_IMEI. UDID, both hashes, factory ids and unknown values
         * all map to TYPE_UDID.
         */
        private int readTypeToType(int realType) {
            switch (realType) {
                case REAL_TYPE_IMEI:
                    return TYPE_IMEI;
                default:
                    return TYPE_UDID;
            }
        }
    }

    /**
     * 依次根据UDID、IMEI、序列号哈希、UUID哈希获取设备唯一标识
     *
     * @return {@link UniqueId}
     */
    public final UniqueId getUniqueIdOrigin() {
        // getUDID has three outcomes. null means a flagged device where the lookup failed, so IMEI
        // is tried. "" means IMEI is skipped. Any other value is used as the UDID.
        String udid = HwBuildEx.getUDID();
        UniqueId uniqueId;
        if (udid == null ) {
            uniqueId = getDeviceId();
        } else if (udid.isEmpty()) {
            uniqueId = null;
        } else {
            uniqueId = new UniqueId(UniqueId.REAL_TYPE_UDID, udid);
        }

        // Reached when there is no usable UDID or IMEI. The serial hash wins if present; otherwise
        // the stored UUID hash is used, so this method always returns an id.
        if (uniqueId == null) {
            String serialHash = getSerialHash();
            if (serialHash == null || serialHash.isEmpty()) {
                uniqueId = new UniqueId(UniqueId.REAL_TYPE_UUID_HASH, getUUIDHash(context));
            } else {
                uniqueId = new UniqueId(UniqueId.REAL_TYPE_SERIAL_HASH, serialHash);
            }
        }

        return uniqueId;
    }

    private static final String KEY_AAID = "aaid";

    /**
     * The anonymous id of this installation: a random UUID kept in the preferences, created on the
     * first call and kept until the app's data is cleared.
     */
    @NonNull
    public static String getAaid(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String aaid = preferences.getString(KEY_AAID, "");
        if (TextUtils.isEmpty(aaid)) {
            aaid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_AAID, aaid).apply();
        }
        return aaid;
    }

    /**
     * Keeps aaid as the anonymous id of this installation, such as one moved from older storage.
     */
    public static void setAaid(@NonNull Context context, String aaid) {
        // Replaces any stored value. Passing null removes the key, in which case the next getAaid
        // call generates a new UUID.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(KEY_AAID, aaid).apply();
    }

    /**
     * The id that stands for this installation only: the hash of a UUID kept in the preferences.
     *
     * @return {@link UniqueId}
     */
    @NonNull
    public UniqueId getUuidDeviceIdInfo() {
        return new UniqueId(UniqueId.REAL_TYPE_UUID_HASH, getUUIDHash(context));
    }

    /**
     * Set the IdFactory implementation
     *
     * @param uniqueIdFactory {@link IUniqueIdFactory}
     */
    public static void setUniqueIdFactory(IUniqueIdFactory uniqueIdFactory) {
        // Passing null clears the factory, and getUniqueId goes back to getUniqueIdOrigin.
        sUniqueIdFactory = uniqueIdFactory;
    }

    /**
     * Get the device id (IMEI/MEID) of the terminal
     *
     * @return {@link UniqueId}
     */
    @Nullable
    public UniqueId getDeviceId() {
        // Returns null when there is no telephony service, when reading is denied with
        // SecurityException, or when the id is empty.
        TelephonyManager telephonyManager =
            (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return null;
        }
        String imei = "";
        try {
            imei = telephonyManager.getDeviceId();
        } catch (SecurityException ignore) {
            // empty
        }

        if (TextUtils.isEmpty(imei)) {
            return null;
        }

        return new UniqueId(UniqueId.REAL_TYPE_IMEI, imei);
    }

    /**
     * @return {@link UniqueId}
     */
    @NonNull
    public UniqueId getUniqueId() {
        // An empty factory result falls back to the stored UUID hash, not to the getUniqueIdOrigin
        // chain.
        if (sUniqueIdFactory != null) {
            String id = sUniqueIdFactory.getId(context);
            if (TextUtils.isEmpty(id)) {
                return new UniqueId(UniqueId.REAL_TYPE_UUID_HASH, getUUIDHash(context));
            }
            return new UniqueId(UniqueId.REAL_TYPE_ID_FACTORY, id);
        }
        return getUniqueIdOrigin();
    }
}
