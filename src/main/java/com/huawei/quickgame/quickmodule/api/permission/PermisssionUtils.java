/*
 * Translates permission names between a game-side keyword set and the short and full Android
 * names, and maps Android permissions to their groups, display names, reason texts and toast
 * texts. Four lookup tables are filled once in the static initializer; the methods only read them.
 * A typical path is getPermissionsGroup turning requested permissions into group names, which
 * getPermissionReason then turns into a title and body, with app meta-data able to override each
 * group's reason. A flag in a multi-process MMKV store decides whether requests count as limited
 * and which error code getSystemPermissionErrorCode returns.
 */
package com.huawei.quickgame.quickmodule.api.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.core.R;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Permission helpers: group mapping, reasons and toast texts.
 */
public class PermisssionUtils {
    private static final String TAG = "PermisssionUtils";
    /**
     * Full manifest permission name to permission group. The storage read entries depend on the
     * SDK level at class load.
     */
    private static final Map<String, String> PERMISSION_GROUP_MAP;
    /**
     * Group name to the string resource of its display name. getPermissionReason treats a group as
     * known only if it has an entry here.
     */
    private static final Map<String, Integer> PERMISSION_NAME_MAP;
    /**
     * Group name to its default reason string resource. The app's meta-data can override this per
     * group.
     */
    private static final Map<String, Integer> PERMISSION_REASON_MAP;
    /**
     * Keyed by both full manifest names and short names. Each value is the string resource
     * inserted into the toast, and isPermissionNeedToast checks only whether the key is present.
     */
    private static final Map<String, Integer> PERMISSION_48H_TOAST_MAP;
    public static final String FASTAPP_EXEMPTION_PERMISSION = "FastAppExemptionPermission";

    /**
     * Returned by cocosPermission2FastApp for "userInfo" and accepted back by
     * fastAppPermission2Cocos.
     */
    public static final String FASTAPP_EXEMPTION_PERMISSION_USER_INFO = "FastAppExemptionPermission_UserInfo";
    
    /**
     * Returned by getSystemPermissionErrorCode while the request limit flag is set; 201 is
     * returned otherwise.
     */
    private static final int SYSTEM_PERMISSION_DENIAL = 207;

   /**
    * Title and body produced by getPermissionReason, which sets both to non-empty strings before
    * returning an instance.
    */
   public static class PermissionReason {
       /**
        * The name of the permission group.
        */
        private String mPermissionName;
        /**
         * The reason of the permission group.
         */
        private String mPermissionReason;

        /**
         * Package-private, so instances are made only inside this package, as getPermissionReason
         * does.
         */
        PermissionReason() {}

        public String getPermissionName() {
            return mPermissionName;
        }

        public String getPermissionReason() {
            return mPermissionReason;
        }

        public void setPermissionName(String permissionName) {
            mPermissionName = permissionName;
        }

        public void setPermissionReason(String permissionReason) {
            mPermissionReason = permissionReason;
        }
    }

    /**
     * Maps a game-side keyword to a short permission name. Null or empty input logs an error and
     * returns "", and an unknown keyword also yields "". For example, "record" becomes
     * "RECORD_AUDIO", and "nearBy" becomes "NEARBY_DEVICES", which is a key of the toast table.
     */
    public static String cocosPermission2FastApp(String cocosPer) {
        if (TextUtils.isEmpty(cocosPer)) {
            FastLogUtils.e(TAG, "cocos permission is empty");
            return "";
        }
        String permission = "";
        switch(cocosPer) {
            case "camera":
                permission = "CAMERA";
                break;
            case "userInfo":
                permission = FASTAPP_EXEMPTION_PERMISSION_USER_INFO;
                break;
            case "location":
                permission = "ACCESS_FINE_LOCATION";
                break;
            case "record":
                permission = "RECORD_AUDIO";
                break;
            case "writePhotosAlbum":
                permission = "WRITE_EXTERNAL_STORAGE";
                break;
            case "nearBy":
                permission = "NEARBY_DEVICES";
                break;
            default:
                FastLogUtils.e(TAG, "unCatch cocosPer");
                break;
        }
        return permission;
    }

    /**
     * Accepts short names, the user-info exemption name and five full Bluetooth manifest names,
     * all of which collapse to "nearBy". Null, empty or unlisted input returns "", and only
     * unlisted input reaches the default log.
     */
    public static String fastAppPermission2Cocos(String fastAppPer) {
        if (TextUtils.isEmpty(fastAppPer)) {
            FastLogUtils.e(TAG, "fastAppPer permission is empty");
            return "";
        }
        String permission = "";
        switch(fastAppPer) {
            case "CAMERA":
                permission = "camera";
                break;
            case FASTAPP_EXEMPTION_PERMISSION_USER_INFO:
                permission = "userInfo";
                break;
            case "ACCESS_FINE_LOCATION":
                permission = "location";
                break;
            case "RECORD_AUDIO":
                permission = "record";
                break;
            case "WRITE_EXTERNAL_STORAGE":
                permission = "writePhotosAlbum";
                break;
            case Manifest.permission.BLUETOOTH_ADMIN:
            case Manifest.permission.BLUETOOTH:
            case Manifest.permission.BLUETOOTH_ADVERTISE:
            case Manifest.permission.BLUETOOTH_CONNECT:
            case Manifest.permission.BLUETOOTH_SCAN:
                permission = "nearBy";
                break;
            default:
                FastLogUtils.e(TAG, "unCatch fastAppPer");
                break;
        }
        return permission;
    }

    /**
     * The value is not inspected, so any key present counts, whether it is a full or short name
     * and even when it maps to -1.
     */
    public static boolean isPermissionNeedToast(String permission) {
        return PERMISSION_48H_TOAST_MAP.get(permission) != null;
    }

    /**
     * Opens the "white_list" store in multi-process mode so that values written by other processes
     * are read. A missing "f_pl_s" key decodes as 0, and only exactly 1 means limited.
     */
    public static boolean isPermissionRequestLimited() {
        int limitFlag = MMKV.mmkvWithID("white_list", MMKV.MULTI_PROCESS_MODE)
            .decodeInt("f_pl_s", 0);
        FastLogUtils.d(TAG, "f_pl_s: " + limitFlag);
        return limitFlag == 1;
    }

    /**
     * Looks up the permission's name resource, using an empty name when there is no entry, then
     * formats it as the single argument of one of two templates chosen by isRpk. For example,
     * "CAMERA" resolves to R.string.A0, whose text goes into the template.
     */
    public static String getToastMessage(Context context, String permission, boolean isRpk) {
        int id = PERMISSION_48H_TOAST_MAP.get(permission) != null ? PERMISSION_48H_TOAST_MAP.get(permission) : -1;
        String permissionName =
            id != -1 ? context.getString(id) : "";
        int toastId = isRpk ? R.string.j0 : R.string.X;
        return context.getString(toastId, permissionName);
    }

    /**
     * Returns null for a null context, a null or empty list, or a list with no group known to the
     * name table. Entries are expected to be group names such as those from getPermissionsGroup.
     */
    public static PermissionReason getPermissionReason(Context context,
        List<String> permissions) {
        PermissionReason permissionReason = null;
        if (context == null || permissions == null || permissions.size() == 0) {
            return permissionReason;
        }
        BaseBundle metaData = null;
        // A failure to read the application's meta-data is only logged. metaData then stays null
        // and the default reasons are used.
        try {
            metaData = context.getPackageManager().
                getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            FastLogUtils.eF(TAG, "getPermissionReason PackageManager.NameNotFoundException");
        } catch (RuntimeException e) {
            FastLogUtils.eF(TAG, "getPermissionReason PackageManager.RuntimeException");
        }
        StringBuilder permissionReasonBuilder = new StringBuilder();
        String permissionsGroupName = "";
        // A single group is titled with its own name through the q0 template, and the body is just
        // its reason. An unknown single group leaves both parts empty, so the method returns null.
        if (permissions.size() == 1) {
           String permissionGroup = permissions.get(0);
            Integer nameId = PERMISSION_NAME_MAP.get(permissionGroup);
           if (nameId != null) {
               permissionsGroupName = context.getString(R.string.q0, context.getString(nameId));
               // The name and reason tables have the same nine keys, so a group that passed the
               // nameId check always finds a reason here.
               int reasonId = PERMISSION_REASON_MAP.get(permissionGroup);
               if (metaData != null) {
                   // The key is "permission.reason." plus the group constant, for example
                   // "permission.reason.android.permission-group.CAMERA". Its value is read as a
                   // string resource id, and the default id is kept when the key is absent.
                   reasonId = metaData.getInt("permission.reason." + permissionGroup, reasonId);
               }
               permissionReasonBuilder.append(context.getString(reasonId));
           }
        } else {
            // Several groups get a fixed title. Each known group adds one line formatted from its
            // name and reason, and unknown groups add nothing.
            permissionsGroupName = context.getString(R.string.r0);
            for (int i = 0; i < permissions.size(); i++) {
                String permissionGroup = permissions.get(i);
                Integer nameId = PERMISSION_NAME_MAP.get(permissionGroup);
                if (nameId != null) {
                    int reasonId = PERMISSION_REASON_MAP.get(permissionGroup);
                    if (metaData != null) {
                        reasonId = metaData.getInt("permission.reason." + permissionGroup, reasonId);
                    }
                    permissionReasonBuilder.append(context.getString(R.string.v0,
                        context.getString(nameId), context.getString(reasonId)));
                    // The check compares the index with the list size, not with the number of
                    // lines written, so a separator follows every known entry except one at the
                    // last index.
                    if (i != permissions.size() - 1) {
                        permissionReasonBuilder.append(System.lineSeparator());
                    }
                }
            }
        }
        // Either part being empty means nothing usable was found, so null is returned instead of a
        // half-filled holder.
        if (TextUtils.isEmpty(permissionsGroupName) || TextUtils.isEmpty(permissionReasonBuilder.toString())) {
            return permissionReason;
        }

        permissionReason = new PermissionReason();
        permissionReason.setPermissionName(permissionsGroupName);
        permissionReason.setPermissionReason(permissionReasonBuilder.toString());
        return permissionReason;
    }

    /**
     * check Permission
     *
     * @param ctx the global context
     * @param permission the permission to detect
     * @return true if has this permission
     */
    public static boolean hasPermission(Context ctx, String permission) {
        return SystemDynamicPermission.checkSelfPermission(ctx, permission);
    }

    /**
     * Keeps first-seen order and drops repeated groups; null or empty input returns null. For
     * example, [ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, CAMERA] gives [LOCATION group,
     * CAMERA group]. A permission with no entry maps to null, which is added once like any other
     * value.
     */
    public static List<String> getPermissionsGroup(List<String> permissions) {
        if (permissions == null || permissions.size() == 0) {
            return null;
        }
        List<String> list = new ArrayList<>(permissions.size());
        for (String s : permissions) {
            String group = PERMISSION_GROUP_MAP.get(s);
            if (!list.contains(group)) {
                list.add(group);
            }
        }
        return list;
    }

    /**
     * The MMKV flag is read again on every call, so a change made by another process shows up at
     * once.
     */
    public static int getSystemPermissionErrorCode() {
        return isPermissionRequestLimited() ? PermisssionUtils.SYSTEM_PERMISSION_DENIAL :
            201;
    }

    static {
        PERMISSION_GROUP_MAP = new HashMap<>();
        PERMISSION_GROUP_MAP.put(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission_group.LOCATION);
        PERMISSION_GROUP_MAP.put(Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission_group.LOCATION);
        PERMISSION_GROUP_MAP.put(Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission_group.LOCATION);

        // On API 33 and above, the three READ_MEDIA permissions map to the storage group, and
        // READ_EXTERNAL_STORAGE gets no group. Below 33, only READ_EXTERNAL_STORAGE is mapped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PERMISSION_GROUP_MAP.put(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission_group.STORAGE);
            PERMISSION_GROUP_MAP.put(Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission_group.STORAGE);
            PERMISSION_GROUP_MAP.put(Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission_group.STORAGE);
        } else {
            PERMISSION_GROUP_MAP.put(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission_group.STORAGE);
        }
        PERMISSION_GROUP_MAP.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission_group.STORAGE);

        PERMISSION_GROUP_MAP.put(Manifest.permission.READ_PHONE_STATE,
            Manifest.permission_group.PHONE);
        PERMISSION_GROUP_MAP.put(Manifest.permission.CAMERA,
            Manifest.permission_group.CAMERA);
        PERMISSION_GROUP_MAP.put(Manifest.permission.RECORD_AUDIO,
            Manifest.permission_group.MICROPHONE);
        PERMISSION_GROUP_MAP.put(Manifest.permission.SEND_SMS,
            Manifest.permission_group.SMS);
        PERMISSION_GROUP_MAP.put(Manifest.permission.WRITE_CALENDAR,
            Manifest.permission_group.CALENDAR);
        PERMISSION_GROUP_MAP.put(Manifest.permission.ACTIVITY_RECOGNITION,
            Manifest.permission_group.ACTIVITY_RECOGNITION);
        PERMISSION_GROUP_MAP.put(Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission_group.NEARBY_DEVICES);
        PERMISSION_GROUP_MAP.put(Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission_group.NEARBY_DEVICES);
        PERMISSION_GROUP_MAP.put(Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission_group.NEARBY_DEVICES);
        // Keys are exactly the nine group constants used as values above, so every group that
        // getPermissionsGroup can produce has a display name.
        PERMISSION_NAME_MAP = new HashMap<>();
        PERMISSION_NAME_MAP.put(Manifest.permission_group.LOCATION, R.string.C0);
        PERMISSION_NAME_MAP.put(Manifest.permission_group.STORAGE, R.string.L0);
        PERMISSION_NAME_MAP.put(Manifest.permission_group.PHONE, R.string.J0);
        PERMISSION_NAME_MAP.put(Manifest.permission_group.CAMERA, R.string.z0);
        PERMISSION_NAME_MAP.put(Manifest.permission_group.MICROPHONE, R.string.H0);
        PERMISSION_NAME_MAP.put(Manifest.permission_group.SMS, R.string.F0);
        PERMISSION_NAME_MAP.put(Manifest.permission_group.CALENDAR, R.string.x0);
        PERMISSION_NAME_MAP.put(Manifest.permission_group.ACTIVITY_RECOGNITION, R.string.k1);
        PERMISSION_NAME_MAP.put(Manifest.permission_group.NEARBY_DEVICES, R.string.m1);
        // Several groups share one reason resource. Only phone, camera and nearby devices have
        // their own.
        PERMISSION_REASON_MAP = new HashMap<>();
        PERMISSION_REASON_MAP.put(Manifest.permission_group.LOCATION,
            R.string.X0);
        PERMISSION_REASON_MAP.put(Manifest.permission_group.STORAGE,
            R.string.X0);
        PERMISSION_REASON_MAP.put(Manifest.permission_group.PHONE,
            R.string.W0);
        PERMISSION_REASON_MAP.put(Manifest.permission_group.CAMERA,
            R.string.R0);
        PERMISSION_REASON_MAP.put(Manifest.permission_group.MICROPHONE,
            R.string.X0);
        PERMISSION_REASON_MAP.put(Manifest.permission_group.SMS,
            R.string.X0);
        PERMISSION_REASON_MAP.put(Manifest.permission_group.CALENDAR,
            R.string.X0);
        PERMISSION_REASON_MAP.put(Manifest.permission_group.ACTIVITY_RECOGNITION,
            R.string.X0);
        PERMISSION_REASON_MAP.put(Manifest.permission_group.NEARBY_DEVICES,
            R.string.U0);
        // Unlike the group table, the storage entries here are registered for both the old and the
        // media permission names whatever the SDK level.
        PERMISSION_48H_TOAST_MAP = new HashMap<>();
        PERMISSION_48H_TOAST_MAP.put(Manifest.permission.ACCESS_FINE_LOCATION, R.string.D0);
        PERMISSION_48H_TOAST_MAP.put(Manifest.permission.ACCESS_COARSE_LOCATION, R.string.D0);
        PERMISSION_48H_TOAST_MAP.put(Manifest.permission.ACCESS_BACKGROUND_LOCATION, R.string.D0);

        PERMISSION_48H_TOAST_MAP.put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.M0);
        PERMISSION_48H_TOAST_MAP.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.M0);

        PERMISSION_48H_TOAST_MAP.put(Manifest.permission.SEND_SMS, R.string.G0);
        PERMISSION_48H_TOAST_MAP.put(Manifest.permission.CAMERA, R.string.A0);
        PERMISSION_48H_TOAST_MAP.put(Manifest.permission.READ_PHONE_STATE, R.string.K0);
        PERMISSION_48H_TOAST_MAP.put(Manifest.permission.RECORD_AUDIO, R.string.I0);
        PERMISSION_48H_TOAST_MAP.put(Manifest.permission.WRITE_CALENDAR, R.string.y0);
        PERMISSION_48H_TOAST_MAP.put(Manifest.permission.BLUETOOTH_SCAN, R.string.n1);
        PERMISSION_48H_TOAST_MAP.put(Manifest.permission.BLUETOOTH_CONNECT, R.string.n1);
        PERMISSION_48H_TOAST_MAP.put(Manifest.permission.ACTIVITY_RECOGNITION, R.string.l1);
        PERMISSION_48H_TOAST_MAP.put(Manifest.permission.READ_MEDIA_IMAGES, R.string.M0);
        PERMISSION_48H_TOAST_MAP.put(Manifest.permission.READ_MEDIA_VIDEO, R.string.M0);
        PERMISSION_48H_TOAST_MAP.put(Manifest.permission.READ_MEDIA_AUDIO, R.string.M0);

        // short permission names
        PERMISSION_48H_TOAST_MAP.put("READ_PHONE_STATE", R.string.K0);
        PERMISSION_48H_TOAST_MAP.put("CAMERA", R.string.A0);
        PERMISSION_48H_TOAST_MAP.put("ACCESS_FINE_LOCATION", R.string.D0);
        PERMISSION_48H_TOAST_MAP.put("RECORD_AUDIO", R.string.I0);
        PERMISSION_48H_TOAST_MAP.put("WRITE_CALENDAR", R.string.y0);
        // The -1 makes getToastMessage insert an empty name, while isPermissionNeedToast still
        // returns true for this key.
        PERMISSION_48H_TOAST_MAP.put("READ_CONTACT", -1);
        PERMISSION_48H_TOAST_MAP.put("WRITE_EXTERNAL_STORAGE", R.string.M0);
        PERMISSION_48H_TOAST_MAP.put("ACTIVITY_RECOGNITION", R.string.l1);
        PERMISSION_48H_TOAST_MAP.put("STORAGE_READ", R.string.O0);
        // Matches the short name that cocosPermission2FastApp produces for "nearBy".
        PERMISSION_48H_TOAST_MAP.put("NEARBY_DEVICES", R.string.n1);
    }
}
