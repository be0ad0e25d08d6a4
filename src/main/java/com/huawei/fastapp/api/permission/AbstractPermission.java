package com.huawei.fastapp.api.permission;

import android.os.Build;

import androidx.annotation.NonNull;

import com.huawei.quickapp.framework.QASDKInstance;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The base class of permission
 *
 */
public abstract class AbstractPermission {

    private static final HashMap<String, String[]> PERMISSION_MAP;

    static {
        PERMISSION_MAP = new HashMap<>();
        PERMISSION_MAP.put("ACCESS_FINE_LOCATION", new String[]{"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"});
        PERMISSION_MAP.put("CAMERA", new String[]{"android.permission.CAMERA"});
        PERMISSION_MAP.put("RECORD_AUDIO", new String[]{"android.permission.RECORD_AUDIO"});
        PERMISSION_MAP.put("READ_PHONE_STATE", new String[]{"android.permission.READ_PHONE_STATE"});
        PERMISSION_MAP.put("WRITE_CALENDAR", new String[]{"android.permission.WRITE_CALENDAR"});
        PERMISSION_MAP.put("READ_CONTACT", new String[]{"android.permission.READ_CONTACTS"});

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PERMISSION_MAP.put("WRITE_EXTERNAL_STORAGE", new String[]{
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            });
        } else {
            PERMISSION_MAP.put("WRITE_EXTERNAL_STORAGE", new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"});
        }
    }

    protected QASDKInstance instance;

    /**
     * Constructor
     *
     * @param instance instance
     */
    public AbstractPermission(@NonNull QASDKInstance instance) {
        this.instance = instance;
    }

    /**
     * Find the permission key value
     *
     * @return the permission key value
     */
    public String findPermissionKey(String[] permissions) {
        if (PERMISSION_MAP != null) {
            for (Map.Entry<String, String[]> item : PERMISSION_MAP.entrySet()) {
                if (Arrays.equals(item.getValue(), permissions)) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    /**
     * This method will request a permission for the system.
     *
     * @param permissions permissions
     * @param requestCode requestCode
     * @param callback callback when request the permission
     */
    public abstract void requestPermissions(String[] permissions, int requestCode, PermissionCallback callback);

    /**
     * get specific system permission string
     *
     * @param key permission key
     * @return system permission
     */
    protected String[] getSystemPermissions(String key) {
        if (PERMISSION_MAP != null) {
            return PERMISSION_MAP.get(key);
        }
        return null;
    }

    /**
     * Activity release
     */
    public abstract void release();

    /**
     * System permission callback
     */
    public interface SystemPermissionCallback {
        /**
         * Notification event of system permission
         *
         * @param requestCode requestCode
         * @param permissions permissions
         * @param grantResults grantResults
         */
        void onSystemPermissionResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Callback of permission request
     */
    public interface PermissionCallback {
        /**
         * Permission request result notification
         *
         * @param succeed succeed or not
         * @param requestCode request code
         * @param permission permission key
         * @param errorMessage error message
         */
        void onPermissionResult(boolean succeed, int requestCode, String permission, String errorMessage);
    }
}
