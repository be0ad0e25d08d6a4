/*
 * Holds static tables that link Android system permissions to permission groups, group labels,
 * group reasons and description strings, and builds user-facing text from them.
 * getPermissionGroups turns a permission list into distinct groups. buildPermissionReason turns
 * those groups into a name and a reason text, and the host app's manifest metadata can override
 * each reason. getPermissionDescription wraps a single description in an rpk or fast app sentence.
 * Two switch mappings convert between the short fast app names and a second naming scheme, and a
 * multi-process MMKV flag selects the request code.
 */
package com.huawei.fastapp.api.permission;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.fastapp.core.R;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Permission utility.
 *
 */
public class PermisssionUtils {
    /**
     * exemption
     */
    public static final String EXEMPTION_PERMISSION = "FastAppExemptionPermission";

    /**
     * writePhotosAlbum
     */
    public static final String WRITE_PHOTOS_ALBUM_PERMISSION = "FastAppExemptionPermission_writePhotosAlbum";

    /**
     * userInfo
     */
    public static final String USER_INFO_PERMISSION = "FastAppExemptionPermission_UserInfo";

    private static final String TAG = PermisssionUtils.class.getSimpleName();

    /**
     * getRequestCode returns this when the f_pl_s flag is on and 201 otherwise.
     */
    private static final int REQUEST_CODE_NEW = 207;

    /**
     * two days time stamp.
     */
    public static final int TWO_DAYS_MILLIS = 48 * 60 * 60 * 1000;

    /**
     * Maps a system permission to its group; only the permissions listed here get a non-null group
     * in getPermissionGroups.
     */
    private static final Map<String, String> permissionGroupMap = new HashMap<>();
    /**
     * Maps a group to its label string; buildPermissionReason skips any group missing from this
     * map.
     */
    private static final Map<String, Integer> groupLabelResMap = new HashMap<>();
    /**
     * Maps a group to its default reason. Every group in groupLabelResMap must also appear here,
     * because buildPermissionReason unboxes this value once a label is found, and a missing entry
     * would throw.
     */
    private static final Map<String, Integer> groupReasonResMap = new HashMap<>();
    /**
     * Keys include both full system permission strings and short fast app names; a value of -1
     * marks a name as known but without a description.
     */
    private static final Map<String, Integer> permissionDescResMap = new HashMap<>();

    static {
        permissionGroupMap.put("android.permission.ACCESS_FINE_LOCATION", "android.permission-group.LOCATION");
        permissionGroupMap.put("android.permission.ACCESS_COARSE_LOCATION", "android.permission-group.LOCATION");
        permissionGroupMap.put("android.permission.ACCESS_BACKGROUND_LOCATION", "android.permission-group.LOCATION");

        // From API 33 the three media read permissions join the storage group in place of
        // READ_EXTERNAL_STORAGE; write stays in the group on every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionGroupMap.put("android.permission.READ_MEDIA_IMAGES", "android.permission-group.STORAGE");
            permissionGroupMap.put("android.permission.READ_MEDIA_VIDEO", "android.permission-group.STORAGE");
            permissionGroupMap.put("android.permission.READ_MEDIA_AUDIO", "android.permission-group.STORAGE");
        } else {
            permissionGroupMap.put("android.permission.READ_EXTERNAL_STORAGE", "android.permission-group.STORAGE");
        }
        permissionGroupMap.put("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission-group.STORAGE");

        permissionGroupMap.put("android.permission.READ_PHONE_STATE", "android.permission-group.PHONE");
        permissionGroupMap.put("android.permission.CAMERA", "android.permission-group.CAMERA");
        permissionGroupMap.put("android.permission.RECORD_AUDIO", "android.permission-group.MICROPHONE");
        permissionGroupMap.put("android.permission.SEND_SMS", "android.permission-group.SMS");
        permissionGroupMap.put("android.permission.WRITE_CALENDAR", "android.permission-group.CALENDAR");
        permissionGroupMap.put(permission.ACTIVITY_RECOGNITION, "android.permission-group.ACTIVITY_RECOGNITION");
        permissionGroupMap.put(permission.BLUETOOTH_SCAN, "android.permission-group.NEARBY_DEVICES");
        permissionGroupMap.put(permission.BLUETOOTH_ADVERTISE, "android.permission-group.NEARBY_DEVICES");
        permissionGroupMap.put(permission.BLUETOOTH_CONNECT, "android.permission-group.NEARBY_DEVICES");

        groupLabelResMap.put("android.permission-group.LOCATION", R.string.permission_group_location);
        groupLabelResMap.put("android.permission-group.STORAGE", R.string.permission_group_storage);
        groupLabelResMap.put("android.permission-group.PHONE", R.string.permission_group_phone);
        groupLabelResMap.put("android.permission-group.CAMERA", R.string.permission_group_camera);
        groupLabelResMap.put("android.permission-group.MICROPHONE", R.string.permission_group_microphone);
        groupLabelResMap.put("android.permission-group.SMS", R.string.permission_group_sms);
        groupLabelResMap.put("android.permission-group.CALENDAR", R.string.permission_group_calendar);
        groupLabelResMap.put("android.permission-group.ACTIVITY_RECOGNITION",
                R.string.permission_group_activity_recognition);
        groupLabelResMap.put("android.permission-group.NEARBY_DEVICES", R.string.permission_group_nearby_devices);

        // Phone, camera, microphone and nearby devices have their own reason strings; the other
        // five groups share the default one.
        groupReasonResMap.put("android.permission-group.LOCATION", R.string.permission_reason_default);
        groupReasonResMap.put("android.permission-group.STORAGE", R.string.permission_reason_default);
        groupReasonResMap.put("android.permission-group.PHONE", R.string.permission_reason_phone);
        groupReasonResMap.put("android.permission-group.CAMERA", R.string.permission_reason_camera);
        groupReasonResMap.put("android.permission-group.MICROPHONE", R.string.permission_reason_microphone);
        groupReasonResMap.put("android.permission-group.SMS", R.string.permission_reason_default);
        groupReasonResMap.put("android.permission-group.CALENDAR", R.string.permission_reason_default);
        groupReasonResMap.put("android.permission-group.ACTIVITY_RECOGNITION", R.string.permission_reason_default);
        groupReasonResMap.put("android.permission-group.NEARBY_DEVICES", R.string.permission_reason_nearby_devices);

        permissionDescResMap.put(permission.ACCESS_FINE_LOCATION, R.string.permission_desc_location);
        permissionDescResMap.put(permission.ACCESS_COARSE_LOCATION, R.string.permission_desc_location);
        permissionDescResMap.put(permission.ACCESS_BACKGROUND_LOCATION, R.string.permission_desc_location);
        // Description entries for both storage permission sets are added on every API level,
        // unlike the group table above.
        permissionDescResMap.put(permission.READ_EXTERNAL_STORAGE, R.string.permission_desc_storage);
        permissionDescResMap.put(permission.WRITE_EXTERNAL_STORAGE, R.string.permission_desc_storage);
        permissionDescResMap.put(permission.SEND_SMS, R.string.permission_desc_sms);
        permissionDescResMap.put(permission.CAMERA, R.string.permission_desc_camera);
        permissionDescResMap.put(permission.READ_PHONE_STATE, R.string.permission_desc_phone);
        permissionDescResMap.put(permission.RECORD_AUDIO, R.string.permission_desc_microphone);
        permissionDescResMap.put(permission.WRITE_CALENDAR, R.string.permission_desc_calendar);
        permissionDescResMap.put(permission.BLUETOOTH_SCAN, R.string.permission_desc_nearby_devices);
        permissionDescResMap.put(permission.BLUETOOTH_CONNECT, R.string.permission_desc_nearby_devices);
        permissionDescResMap.put(permission.ACTIVITY_RECOGNITION, R.string.permission_desc_activity_recognition);
        permissionDescResMap.put(permission.READ_MEDIA_IMAGES, R.string.permission_desc_storage);
        permissionDescResMap.put(permission.READ_MEDIA_VIDEO, R.string.permission_desc_storage);
        permissionDescResMap.put(permission.READ_MEDIA_AUDIO, R.string.permission_desc_storage);

        // The short names from PermissionStrategy's table also resolve here; STORAGE_READ,
        // NEARBY_DEVICES and ACTIVITY_RECOGNITION have no entry in that table.
        permissionDescResMap.put("READ_PHONE_STATE", R.string.permission_desc_phone);
        permissionDescResMap.put("CAMERA", R.string.permission_desc_camera);
        permissionDescResMap.put("ACCESS_FINE_LOCATION", R.string.permission_desc_location);
        permissionDescResMap.put("RECORD_AUDIO", R.string.permission_desc_microphone);
        permissionDescResMap.put("WRITE_CALENDAR", R.string.permission_desc_calendar);
        // -1 makes isKnownPermission treat READ_CONTACT as known, while getPermissionDescription
        // gives it an empty description.
        permissionDescResMap.put("READ_CONTACT", -1);
        permissionDescResMap.put("WRITE_EXTERNAL_STORAGE", R.string.permission_desc_storage);
        permissionDescResMap.put("ACTIVITY_RECOGNITION", R.string.permission_desc_activity_recognition);
        permissionDescResMap.put("STORAGE_READ", R.string.permission_desc_storage_read);
        permissionDescResMap.put("NEARBY_DEVICES", R.string.permission_desc_nearby_devices);
    }

    /**
     * get permission groups according permissions list
     *
     * @param permissions permissions
     * @return permissionGroup
     */
    public static List<String> getPermissionGroups(List<String> permissions) {
        // Null or empty input yields null, not an empty list.
        if (permissions == null || permissions.size() == 0) {
            return null;
        }
        List<String> permissionGroupList = new ArrayList<>(permissions.size());
        for (String permission : permissions) {
            // An unmapped permission gives a null group, which is added only once like any other
            // value, and buildPermissionReason later skips it because null has no label. Example:
            // fine location, coarse location and camera give [LOCATION group, CAMERA group], in
            // the order first seen.
            String group = permissionGroupMap.get(permission);
            if (!permissionGroupList.contains(group)) {
                permissionGroupList.add(group);
            }
        }
        return permissionGroupList;
    }

    /**
     * fastapp permission to concos permission name
     *
     * @param fastAppPer permission
     * @return permission
     */
    public static String toCocosPermission(String fastAppPer) {
        // Empty input and unknown names both return the empty string and log an error.
        if (TextUtils.isEmpty(fastAppPer)) {
            FastLogUtils.e(TAG, "fastAppPer permission is empty");
            return "";
        }
        String result = "";
        // Inverse of toFastAppPermission for the five names handled; a name added to one switch
        // needs a matching case in the other for a round trip.
        switch (fastAppPer) {
            case "WRITE_EXTERNAL_STORAGE":
                result = "writePhotosAlbum";
                break;
            case PermisssionUtils.USER_INFO_PERMISSION:
                result = "userInfo";
                break;
            case "CAMERA":
                result = "camera";
                break;
            case "RECORD_AUDIO":
                result = "record";
                break;
            case "ACCESS_FINE_LOCATION":
                result = "location";
                break;
            default:
                FastLogUtils.e(TAG, "unCatch fastAppPer");
                break;
        }
        return result;
    }

    /**
     * cocos permission to fastapp permission
     *
     * @param cocosPer cocos Permission
     * @return permission
     */
    public static String toFastAppPermission(String cocosPer) {
        // Like toCocosPermission, empty input and unknown names both return the empty string.
        if (TextUtils.isEmpty(cocosPer)) {
            FastLogUtils.e(TAG, "cocos permission is empty");
            return "";
        }
        String result = "";
        switch (cocosPer) {
            case "camera":
                result = "CAMERA";
                break;
            case "userInfo":
                result = USER_INFO_PERMISSION;
                break;
            case "location":
                result = "ACCESS_FINE_LOCATION";
                break;
            case "record":
                result = "RECORD_AUDIO";
                break;
            case "writePhotosAlbum":
                result = "WRITE_EXTERNAL_STORAGE";
                break;
            default:
                FastLogUtils.e(TAG, "unCatch cocosPer");
                break;
        }
        return result;
    }

    /**
     * request code depending on the permission flag f_pl_s
     *
     * @return requestCode
     */
    public static int getRequestCode() {
        // The MMKV flag is read on every call, so a value written by another process takes effect
        // on the next request.
        return isPermissionFlagEnabled() ? REQUEST_CODE_NEW : 201;
    }

    /**
     * get permission description.
     *
     * @param context context
     * @param permissions permission
     * @param isRpk true: rpk, false: fastApp
     * @return permission description.
     */
    public static String getPermissionDescription(Context context, String permissions, boolean isRpk) {
        String desc = "";
        // A missing name and a name marked -1 both leave desc empty, and the format string is
        // still applied with that blank description.
        if (permissionDescResMap.get(permissions) != null && permissionDescResMap.get(permissions) != -1) {
            desc = context.getString(permissionDescResMap.get(permissions));
        }
        return context.getString(isRpk ? R.string.permission_desc_rpk_format
                : R.string.permission_desc_fastapp_format, desc);
    }

    /**
     * Build permission reason.
     *
     * @param context context
     * @param groupList permission groups.
     * @return permission reason.
     */
    public static PermissionReason buildPermissionReason(Context context, List<String> groupList) {
        // Null context, null list and empty list return null, the same result as when nothing can
        // be built below.
        if (context == null || groupList == null || groupList.size() == 0) {
            return null;
        }
        BaseBundle metaData = null;
        try {
            // Reads this app's own manifest metadata; if the lookup fails, both exceptions are
            // only logged and metaData stays null, so the table defaults are used.
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            FastLogUtils.eF(TAG, "getPermissionReason PackageManager.NameNotFoundException");
        } catch (RuntimeException exception) {
            FastLogUtils.eF(TAG, "getPermissionReason PackageManager.RuntimeException");
        }

        String permissionGroup;
        String permissionReason;
        StringBuilder permissionReasonBuilder = new StringBuilder();
        String permissionName = "";
        Integer labelRes;
        // With one group the name uses that group's label; with several groups the name is generic
        // and the reason has one labelled line per known group.
        if (groupList.size() == 1) {
            permissionGroup = groupList.get(0);
            // An unknown single group leaves both the name and the reason empty, so the method
            // returns null below.
            labelRes = groupLabelResMap.get(permissionGroup);
            if (labelRes != null) {
                permissionName = context.getString(R.string.permission_name_single_format,
                        context.getString(labelRes));

                if (metaData == null) {
                    permissionReasonBuilder.append(context.getString(groupReasonResMap.get(permissionGroup)));
                } else {
                    // The manifest can override a group's reason with a string resource id stored
                    // under "permission.reason." plus the group, e.g.
                    // permission.reason.android.permission-group.CAMERA; without that key the
                    // table default is used.
                    int reasonId = metaData.getInt(
                            "permission.reason." + permissionGroup, groupReasonResMap.get(permissionGroup));
                    permissionReasonBuilder.append(context.getString(reasonId));
                }
            }
        } else {
            // The generic name is set even if every group is then skipped; in that case the empty
            // reason still leads to null.
            permissionName = context.getString(R.string.permission_name_multiple);
            for (int i = 0; i < groupList.size(); i++) {
                permissionGroup = groupList.get(i);
                labelRes = groupLabelResMap.get(permissionGroup);
                if (labelRes != null) {
                    if (metaData == null) {
                        permissionReason = context.getString(groupReasonResMap.get(permissionGroup));
                    } else {
                        int reasonId = metaData.getInt(
                                "permission.reason." + permissionGroup, groupReasonResMap.get(permissionGroup));
                        permissionReason = context.getString(reasonId);
                    }
                    // Line separators go between written items, so skipped groups leave none.
                    if (permissionReasonBuilder.length() > 0) {
                        permissionReasonBuilder.append(System.lineSeparator());
                    }
                    permissionReasonBuilder.append(context.getString(R.string.permission_reason_item_format,
                            context.getString(labelRes), permissionReason));
                }
            }
        }

        // Returns null unless both a name and at least one reason line were produced.
        if (TextUtils.isEmpty(permissionName) || TextUtils.isEmpty(permissionReasonBuilder.toString())) {
            return null;
        }

        PermissionReason reason = new PermissionReason();
        reason.setName(permissionName);
        reason.setReason(permissionReasonBuilder.toString());
        return reason;
    }

    /**
     * has permission or not on the system.
     *
     * @param context context
     * @param permission permission
     * @return true if had permission
     */
    public static boolean hasSystemPermission(Context context, String permission) {
        // Delegates to SystemDynamicPermission, the same check SysPermission.isGranted makes for
        // each permission.
        return SystemDynamicPermission.checkSelfPermission(context, permission);
    }

    /**
     * Is known permission or not.
     *
     * @param permission permission
     * @return true: known, false: unknown.
     */
    public static boolean isKnownPermission(String permission) {
        // True for any name in the description table, including READ_CONTACT with its -1 value.
        return permissionDescResMap.get(permission) != null;
    }

    /**
     * permission flag f_pl_s: 1 enabled, otherwise not enabled
     *
     * @return true - enabled.
     */
    public static boolean isPermissionFlagEnabled() {
        // MULTI_PROCESS_MODE lets reads see values that other processes have written to the same
        // "white_list" store.
        MMKV mmkv = MMKV.mmkvWithID("white_list",
                MMKV.MULTI_PROCESS_MODE);
        // A missing key decodes to 0, so the flag is off until exactly 1 is stored; any other
        // value also counts as off.
        int flag = mmkv.decodeInt("f_pl_s", 0);
        FastLogUtils.d(TAG, "f_pl_s: " + flag);
        return flag == 1;
    }

    /**
     * PermissionReason
     *
     */
    public static class PermissionReason {
        /**
         * buildPermissionReason sets both fields before returning, and the package-private
         * constructor keeps creation inside this package.
         */
        private String name;
        private String reason;

        PermissionReason() {

        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getReason() {
            return reason;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
