/*
 * Defines the shared base for permission strategies and the table they all use, which maps a short
 * permission name to the Android system permissions it expands to. Subclasses implement the check,
 * the request, the dynamic request and release on top of a stored QASDKInstance.
 * getSystemPermissions expands a name for a request, and getPermissionKey reverses the expansion
 * when a result is reported. Results travel back through the two callback interfaces declared at
 * the end.
 */
package com.huawei.fastapp.api.permission;

import android.Manifest.permission;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.huawei.quickapp.framework.QASDKInstance;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * PermissionStrategy
 * This class encapsulates the procedure and method of requesting permissions.
 */
public abstract class PermissionStrategy {
    /**
     * Instance whose context the subclasses use for checks and requests; the constructor sets it.
     */
    protected QASDKInstance sdkInstance;

    /**
     * getPermissionKey reverses this lookup by comparing whole arrays, so each entry's array must
     * keep its exact order and contents.
     */
    private static final HashMap<String, String[]> systemPermissionMap = new HashMap<>();

    /**
     * Mirror PackageManager's grant results so callers can compare grantResults values against
     * these constants.
     */
    public static final int STATUS_GRANTED = PackageManager.PERMISSION_GRANTED;
    public static final int STATUS_DENIED = PackageManager.PERMISSION_DENIED;

    static {
        // Location expands to both fine and coarse, and SysPermission.isGranted needs every entry,
        // so both must be held.
        systemPermissionMap.put("ACCESS_FINE_LOCATION", new String[]{permission.ACCESS_FINE_LOCATION,
            permission.ACCESS_COARSE_LOCATION});
        systemPermissionMap.put("CAMERA", new String[]{permission.CAMERA});
        systemPermissionMap.put("RECORD_AUDIO", new String[]{permission.RECORD_AUDIO});
        systemPermissionMap.put("READ_PHONE_STATE", new String[]{permission.READ_PHONE_STATE});
        systemPermissionMap.put("WRITE_CALENDAR", new String[]{permission.WRITE_CALENDAR});
        systemPermissionMap.put("READ_CONTACT", new String[]{permission.READ_CONTACTS});
        // Chosen once, when the class loads: from API 33 storage expands to the three media read
        // permissions plus write, and below that to read plus write.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            systemPermissionMap.put("WRITE_EXTERNAL_STORAGE", new String[]{permission.READ_MEDIA_IMAGES,
                permission.READ_MEDIA_VIDEO, permission.READ_MEDIA_AUDIO, permission.WRITE_EXTERNAL_STORAGE});
        } else {
            systemPermissionMap.put("WRITE_EXTERNAL_STORAGE", new String[]{permission.READ_EXTERNAL_STORAGE,
                permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    /**
     * construction
     *
     * @param mQASDKInstance sdkinstance
     */
    public PermissionStrategy(@NonNull final QASDKInstance mQASDKInstance) {
        this.sdkInstance = mQASDKInstance;
    }

    /**
     * requestPermissions
     *
     * @param permissions     permissions
     * @param requestCode     requestCode
     * @param permissionCallBack permissionCallBack
     */
    public abstract void requestPermissions(String[] permissions, int requestCode,
        @NonNull final PermissionCallBack permissionCallBack);

    /**
     * isGranted
     *
     * @param permissions permissions
     * @return boolean
     */
    abstract boolean isGranted(String[] permissions);

    /**
     * release
     */
    public abstract void release();

    /**
     * requestDynamicPermissions
     *
     * @param permissions     permissions
     * @param requestCode     requestCode
     * @param permissionCallBack permissionCallBack
     */
    abstract void requestDynamicPermissions(String[] permissions, int requestCode,
        final PermissionCallBack permissionCallBack);

    /**
     * get permission key
     *
     * @param permission permission
     * @return String
     */
    public String getPermissionKey(String[] permission) {
        // Reverse lookup with Arrays.equals, so length and order must match exactly: {CAMERA}
        // gives "CAMERA", while {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION} matches nothing and
        // yields null.
        if (systemPermissionMap != null) {
            Set<Map.Entry<String, String[]>> entries = systemPermissionMap.entrySet();
            for (Map.Entry<String, String[]> entry : entries) {
                if (Arrays.equals(entry.getValue(), permission)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /**
     * get SystemPermissions
     *
     * @param permissionName permissionName
     * @return string array
     */
    protected String[] getSystemPermissions(String permissionName) {
        if (systemPermissionMap != null) {
            // Returns null for a name that has no entry, and callers treat that as having no
            // system permission to request.
            return systemPermissionMap.get(permissionName);
        }
        return null;
    }

    /**
     * PermissionCallBackResult
     */
    public static interface PermissionCallBackResult {
        void resultCallBack(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    /**
     * PermissionCallBack
     */
    public static interface PermissionCallBack {
        /**
         * Reports one permission's outcome; permission may be a short name or null, and
         * errorMessage carries a status text even when success is true.
         */
        void onResult(boolean success, int requestCode, String permission, String errorMessage);
    }

}
