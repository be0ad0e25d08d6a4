/*
 * Maps short permission keys such as CAMERA to the Android permission names they stand for, in a
 * static table shared by every subclass, and converts between the two forms. Subclasses keep the
 * SDK instance given to the constructor and supply the actual request and release steps, reporting
 * results through PermissionCallback.
 */
package com.huawei.fastapp.api.permission;

import androidx.annotation.NonNull;

import com.huawei.quickapp.framework.QASDKInstance;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class BasePermission {
    protected QASDKInstance instance;

    /**
     * Filled once in the static block and only read afterwards; two keys expand to a pair of
     * Android permissions, the others to one.
     */
    private static final HashMap<String, String[]> permissionMap = new HashMap<>();

    static {
        permissionMap.put("ACCESS_FINE_LOCATION", new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
        permissionMap.put("CAMERA", new String[]{"android.permission.CAMERA"});
        permissionMap.put("RECORD_AUDIO", new String[]{"android.permission.RECORD_AUDIO"});
        permissionMap.put("WRITE_EXTERNAL_STORAGE", new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
        permissionMap.put("READ_PHONE_STATE", new String[]{"android.permission.READ_PHONE_STATE"});
        permissionMap.put("WRITE_CALENDAR", new String[]{"android.permission.WRITE_CALENDAR"});
        permissionMap.put("READ_CONTACT", new String[]{"android.permission.READ_CONTACTS"});
    }

    public BasePermission(@NonNull QASDKInstance mQASDKInstance) {
        instance = mQASDKInstance;
    }

    public abstract void requestPermission(String[] permissions, int requestCode, PermissionCallback permissionCallBack);

    public abstract void release();


    /**
     * Reverse lookup by exact array match, so order counts: an array holding only the camera
     * permission yields CAMERA, but the location pair given coarse first yields null, as does any
     * unknown or null array.
     */
    public String getPermissionKey(String[] permissions) {
        if (permissionMap != null) {
            for (Map.Entry<String, String[]> entry : permissionMap.entrySet()) {
                if (Arrays.equals(entry.getValue(), permissions)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Returns null for a key not in the table, such as READ_CALENDAR.
     */
    protected String[] getPermissions(String permissionKey) {
        if (permissionMap != null) {
            return permissionMap.get(permissionKey);
        }
        return null;
    }

    public interface PermissionResultListener {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public interface PermissionCallback {
        void onPermissionResult(boolean success, int requestCode, String permission, String msg);
    }

}
