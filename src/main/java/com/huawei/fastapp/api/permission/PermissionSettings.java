/*
 * Holds static lookup tables and helpers that turn Android permissions into text shown to the
 * user. The static initializer fills four tables once: permission to group, group to title
 * resource, group to reason resource, and permission to description resource. getPermissionGroups
 * reduces permissions to distinct groups, and getPermissionReason turns those groups into a
 * PermissionTip with a title and message; app manifest meta-data can replace the reason resource
 * for a group. Other helpers convert between Cocos-style and fastApp permission names, check grant
 * state, look up descriptions, and read a whitelist flag stored in MMKV.
 */
package com.huawei.fastapp.api.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.fastapp.core.PermissionResources;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionSettings {

    private static final String TAG = "PermisssionUtils";

    /**
     * These group constants are the Android permission-group names, so they serve as keys of
     * groupTitleIds and groupReasonIds and as the suffix of the meta-data key read in
     * getPermissionReason.
     */
    public static final String LOCATION = Manifest.permission_group.LOCATION;

    public static final String STORAGE = Manifest.permission_group.STORAGE;

    public static final String PHONE = Manifest.permission_group.PHONE;

    public static final String CAMERA = Manifest.permission_group.CAMERA;

    public static final String MICROPHONE = Manifest.permission_group.MICROPHONE;

    public static final String SMS = Manifest.permission_group.SMS;

    public static final String CALENDAR = Manifest.permission_group.CALENDAR;

    public static final String ACTIVITY_RECOGNITION = Manifest.permission_group.ACTIVITY_RECOGNITION;

    public static final String NEARBY_DEVICES = Manifest.permission_group.NEARBY_DEVICES;

    /**
     * Keys are full manifest permission strings; a permission absent here maps to a null group in
     * getPermissionGroups.
     */
    private static final Map<String, String> permissionToGroup = new HashMap<>();
    private static final Map<String, Integer> groupTitleIds = new HashMap<>();
    private static final Map<String, Integer> groupReasonIds = new HashMap<>();
    /**
     * Keys include both manifest permission strings and short fastApp names such as "CAMERA"; a
     * value of -1 marks a name that is known but has no description.
     */
    private static final Map<String, Integer> permissionDescIds = new HashMap<>();

    static {
        permissionToGroup.put(Manifest.permission.ACCESS_FINE_LOCATION, LOCATION);
        permissionToGroup.put(Manifest.permission.ACCESS_COARSE_LOCATION, LOCATION);
        permissionToGroup.put(Manifest.permission.ACCESS_BACKGROUND_LOCATION, LOCATION);
        // Chosen by the device's runtime API level: on API 33 and above the three media-read
        // permissions map to STORAGE and READ_EXTERNAL_STORAGE is not mapped; below that only
        // READ_EXTERNAL_STORAGE is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionToGroup.put(Manifest.permission.READ_MEDIA_IMAGES, STORAGE);
            permissionToGroup.put(Manifest.permission.READ_MEDIA_VIDEO, STORAGE);
            permissionToGroup.put(Manifest.permission.READ_MEDIA_AUDIO, STORAGE);
        } else {
            permissionToGroup.put(Manifest.permission.READ_EXTERNAL_STORAGE, STORAGE);
        }
        permissionToGroup.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, STORAGE);
        permissionToGroup.put(Manifest.permission.READ_PHONE_STATE, PHONE);
        permissionToGroup.put(Manifest.permission.CAMERA, CAMERA);
        permissionToGroup.put(Manifest.permission.RECORD_AUDIO, MICROPHONE);
        permissionToGroup.put(Manifest.permission.SEND_SMS, SMS);
        permissionToGroup.put(Manifest.permission.WRITE_CALENDAR, CALENDAR);
        permissionToGroup.put(Manifest.permission.ACTIVITY_RECOGNITION, ACTIVITY_RECOGNITION);
        permissionToGroup.put(Manifest.permission.BLUETOOTH_SCAN, NEARBY_DEVICES);
        permissionToGroup.put(Manifest.permission.BLUETOOTH_ADVERTISE, NEARBY_DEVICES);
        permissionToGroup.put(Manifest.permission.BLUETOOTH_CONNECT, NEARBY_DEVICES);

        groupTitleIds.put(LOCATION, PermissionResources.LOCATION_TITLE);
        groupTitleIds.put(STORAGE, PermissionResources.STORAGE_TITLE);
        groupTitleIds.put(PHONE, PermissionResources.PHONE_TITLE);
        groupTitleIds.put(CAMERA, PermissionResources.CAMERA_TITLE);
        groupTitleIds.put(MICROPHONE, PermissionResources.MICROPHONE_TITLE);
        groupTitleIds.put(SMS, PermissionResources.SMS_TITLE);
        groupTitleIds.put(CALENDAR, PermissionResources.CALENDAR_TITLE);
        groupTitleIds.put(ACTIVITY_RECOGNITION, PermissionResources.ACTIVITY_RECOGNITION_TITLE);
        groupTitleIds.put(NEARBY_DEVICES, PermissionResources.NEARBY_DEVICES_TITLE);

        // Every group that has a title also has a reason here, which getPermissionReason relies on
        // when it unboxes the reason id.
        groupReasonIds.put(LOCATION, PermissionResources.REASON_DEFAULT);
        groupReasonIds.put(STORAGE, PermissionResources.REASON_STORAGE);
        groupReasonIds.put(PHONE, PermissionResources.REASON_PHONE);
        groupReasonIds.put(CAMERA, PermissionResources.REASON_CAMERA);
        groupReasonIds.put(MICROPHONE, PermissionResources.REASON_DEFAULT);
        groupReasonIds.put(SMS, PermissionResources.REASON_DEFAULT);
        groupReasonIds.put(CALENDAR, PermissionResources.REASON_DEFAULT);
        groupReasonIds.put(ACTIVITY_RECOGNITION, PermissionResources.REASON_DEFAULT);
        groupReasonIds.put(NEARBY_DEVICES, PermissionResources.REASON_NEARBY_DEVICES);

        permissionDescIds.put(Manifest.permission.ACCESS_FINE_LOCATION, PermissionResources.DESC_LOCATION);
        permissionDescIds.put(Manifest.permission.ACCESS_COARSE_LOCATION, PermissionResources.DESC_LOCATION);
        permissionDescIds.put(Manifest.permission.ACCESS_BACKGROUND_LOCATION, PermissionResources.DESC_LOCATION);
        // Descriptions are registered for both the old storage permission and the media
        // permissions whatever the API level, so lookups work on either side of the split.
        permissionDescIds.put(Manifest.permission.READ_EXTERNAL_STORAGE, PermissionResources.DESC_STORAGE);
        permissionDescIds.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionResources.DESC_STORAGE);
        permissionDescIds.put(Manifest.permission.SEND_SMS, PermissionResources.DESC_SMS);
        permissionDescIds.put(Manifest.permission.CAMERA, PermissionResources.DESC_CAMERA);
        permissionDescIds.put(Manifest.permission.READ_PHONE_STATE, PermissionResources.DESC_PHONE);
        permissionDescIds.put(Manifest.permission.RECORD_AUDIO, PermissionResources.DESC_MICROPHONE);
        permissionDescIds.put(Manifest.permission.WRITE_CALENDAR, PermissionResources.DESC_CALENDAR);
        permissionDescIds.put(Manifest.permission.BLUETOOTH_SCAN, PermissionResources.DESC_NEARBY_DEVICES);
        permissionDescIds.put(Manifest.permission.BLUETOOTH_CONNECT, PermissionResources.DESC_NEARBY_DEVICES);
        permissionDescIds.put(Manifest.permission.ACTIVITY_RECOGNITION, PermissionResources.DESC_ACTIVITY_RECOGNITION);
        permissionDescIds.put(Manifest.permission.READ_MEDIA_IMAGES, PermissionResources.DESC_STORAGE);
        permissionDescIds.put(Manifest.permission.READ_MEDIA_VIDEO, PermissionResources.DESC_STORAGE);
        permissionDescIds.put(Manifest.permission.READ_MEDIA_AUDIO, PermissionResources.DESC_STORAGE);
        /* fastAppPermission 的描述对象 */
        permissionDescIds.put("READ_PHONE_STATE", PermissionResources.DESC_PHONE);
        permissionDescIds.put("CAMERA", PermissionResources.DESC_CAMERA);
        permissionDescIds.put("ACCESS_FINE_LOCATION", PermissionResources.DESC_LOCATION);
        permissionDescIds.put("RECORD_AUDIO", PermissionResources.DESC_MICROPHONE);
        permissionDescIds.put("WRITE_CALENDAR", PermissionResources.DESC_CALENDAR);
        // With -1, isKnownPermission returns true for this name while getPermissionDescription
        // gives it an empty description.
        permissionDescIds.put("READ_CONTACT", -1);
        permissionDescIds.put("WRITE_EXTERNAL_STORAGE", PermissionResources.DESC_STORAGE);
        permissionDescIds.put("ACTIVITY_RECOGNITION", PermissionResources.DESC_ACTIVITY_RECOGNITION);
        permissionDescIds.put("STORAGE_READ", PermissionResources.DESC_STORAGE_READ);
        permissionDescIds.put("NEARBY_DEVICES", PermissionResources.DESC_NEARBY_DEVICES);
    }

    /**
     * 定义一个内部类用于提示权限
     */
    public static class PermissionTip {
        private String title;   // 权限提示的标题
        private String message;  // 权限提示的消息内容

        /**
         * Package-private, so tips are built inside this package, for example by
         * getPermissionReason.
         */
        PermissionTip() {
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Convert permission string from Cocos to fastApp permission
     *
     * @param cocosPer
     * @return
     */
    public static String cocosToFastAppPermission(String cocosPer) {
        // Null or empty input is logged and mapped to "".
        if (TextUtils.isEmpty(cocosPer)) {
            FastLogUtils.e(TAG, "cocos permission is empty");
            return "";
        }
        // Matching is exact and case-sensitive, so "Camera" falls to the default branch and yields
        // "".
        switch (cocosPer) {
            case "camera":
                return "CAMERA";
            case "record":
                return "RECORD_AUDIO";
            case "location":
                return "ACCESS_FINE_LOCATION";
            case "userInfo":
                // This result has no entry in permissionDescIds, so isKnownPermission is false for
                // it.
                return "FastAppExemptionPermission_UserInfo";
            case "writePhotosAlbum":
                return "WRITE_EXTERNAL_STORAGE";
            default:
                FastLogUtils.e(TAG, "unCatch cocosPer");
        }
        return "";
    }

    /**
     * Convert permission string from fastApp to Cocos
     *
     * @param fastAppPer
     * @return
     */
    public static String fastAppToCocosPermission(String fastAppPer) {
        if (TextUtils.isEmpty(fastAppPer)) {
            FastLogUtils.e(TAG, "fastAppPer permission is empty");
            return "";
        }
        // Inverse of cocosToFastAppPermission for the same five names, e.g. "record" to
        // "RECORD_AUDIO" and back to "record".
        switch (fastAppPer) {
            case "CAMERA":
                return "camera";
            case "RECORD_AUDIO":
                return "record";
            case "ACCESS_FINE_LOCATION":
                return "location";
            case "FastAppExemptionPermission_UserInfo":
                return "userInfo";
            case "WRITE_EXTERNAL_STORAGE":
                return "writePhotosAlbum";
            default:
                FastLogUtils.e(TAG, "unCatch fastAppPer");
        }
        return "";
    }

    /**
     * Get permission tip of a permission group
     *
     * @param context
     * @param groups
     * @return PermissionTip
     */
    public static PermissionTip getPermissionReason(Context context, List<String> groups) {
        // A missing context or an empty group list yields null rather than an empty tip.
        if (context == null || groups == null || groups.size() == 0) {
            return null;
        }

        Bundle bundle = null;
        // If the app's meta-data cannot be read, bundle stays null and the built-in reason table
        // is used.
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            bundle = appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            FastLogUtils.eF(TAG, "getPermissionReason PackageManager.NameNotFoundException");
        } catch (RuntimeException exception) {
            FastLogUtils.eF(TAG, "getPermissionReason PackageManager.RuntimeException");
        }

        String title;
        StringBuilder reason = new StringBuilder();
        int reasonIndex;
        Integer titleIndex;
        // For one group, the title names that group through the single-item template, and the
        // message is its reason text alone.
        if (groups.size() == 1) {
            String group = groups.get(0);
            titleIndex = groupTitleIds.get(group);
            if (titleIndex != null) {
                title = context.getString(PermissionResources.PERMISSION_TIP_SINGLE, context.getString(titleIndex));
                if (bundle == null) {
                    reasonIndex = groupReasonIds.get(group);
                } else {
                    // The key is "permission.reason." followed by the group name, e.g.
                    // "permission.reason.android.permission-group.CAMERA"; its int value is used
                    // as a string resource id, falling back to the table entry when absent.
                    reasonIndex = bundle.getInt("permission.reason." + group,
                            groupReasonIds.get(group));
                }
                reason.append(context.getString(reasonIndex));
            } else {
                // An unknown or null group gives an empty title, which makes the method return
                // null below.
                title = "";
            }
        } else {
            // For several groups, the title is a fixed multi-item text, and each group with a
            // known title adds one "title and reason" line; unknown groups are skipped.
            title = context.getString(PermissionResources.PERMISSION_TIP_MULTI);
            for (int i = 0; i < groups.size(); i++) {
                String group = groups.get(i);
                titleIndex = groupTitleIds.get(group);
                if (titleIndex != null) {
                    if (bundle == null) {
                        reasonIndex = groupReasonIds.get(group);
                    } else {
                        reasonIndex = bundle.getInt("permission.reason." + group,
                                groupReasonIds.get(group));
                    }
                    // The separator goes only between items, so the message has no leading blank
                    // line.
                    if (reason.length() > 0) {
                        reason.append(System.lineSeparator());
                    }
                    reason.append(context.getString(PermissionResources.PERMISSION_TIP_ITEM, context.getString(titleIndex), context.getString(reasonIndex)));
                }
            }
        }

        // Null also results when, with several groups, none of them is known, since the message
        // then stays empty.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(reason.toString())) {
            return null;
        }

        PermissionTip tip = new PermissionTip();
        tip.setTitle(title);
        tip.setMessage(reason.toString());
        return tip;
    }

    /**
     * transform permission to permission group
     *
     * @param permissions
     * @return
     */
    public static List<String> getPermissionGroups(List<String> permissions) {
        // Null or empty input returns null, not an empty list.
        if (permissions == null || permissions.size() == 0) {
            return null;
        }

        List<String> groups = new ArrayList<>(permissions.size());
        for (String permission : permissions) {
            // A permission without a group gives null, which is added once like any other group;
            // getPermissionReason later skips it.
            String group = permissionToGroup.get(permission);
            // Keeps first-seen order without duplicates, e.g. [ACCESS_FINE_LOCATION,
            // ACCESS_COARSE_LOCATION, CAMERA] gives [LOCATION, CAMERA].
            if (!groups.contains(group)) {
                groups.add(group);
            }
        }
        return groups;
    }

    /**
     * get permission description
     *
     * @param context
     * @param permission
     * @param isSystem
     * @return
     */
    public static String getPermissionDescription(
            Context context,
            String permission,
            boolean isSystem) {
        // An unknown permission, or one whose id is -1 (READ_CONTACT), still produces the
        // surrounding template, with an empty description inside it.
        String desc = permissionDescIds.get(permission) != null && permissionDescIds.get(permission) != -1
                ? context.getString(permissionDescIds.get(permission))
                : "";
        // The flag picks which template wraps the description: PERMISSION_DESC_ALWAYS when true,
        // PERMISSION_DESC_DEFAULT when false; the description is the template's format argument.
        return context.getString(isSystem ? PermissionResources.PERMISSION_DESC_ALWAYS :
                PermissionResources.PERMISSION_DESC_DEFAULT, desc);
    }

    /**
     * Get permission is granted or not
     *
     * @param context
     * @param permission
     * @return
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        // On API 22 and below permissions are granted at install time, so they count as granted
        // without a runtime check.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1
                || SystemDynamicPermission.checkSelfPermission(context, permission);
    }

    /**
     * Knowledge is based on the description table, so short fastApp names and -1 entries count,
     * while BLUETOOTH_ADVERTISE, which only has a group, does not.
     */
    public static boolean isKnownPermission(String permission) {
        return permissionDescIds.get(permission) != null;
    }

    /**
     * 白名单开关是否打开
     *
     * @return
     */
    public static boolean isWhiteListEnabled() {
        // Multi-process mode lets every process of the app see the same stored flag.
        MMKV mmkv = MMKV.mmkvWithID("white_list", MMKV.MULTI_PROCESS_MODE);
        // A missing key reads as 0, so the whitelist counts as enabled only when the stored value
        // is exactly 1.
        int permissionListValue =  mmkv.decodeInt("f_pl_s",0);
        FastLogUtils.d(TAG, "f_pl_s: " + permissionListValue);
        return permissionListValue == 1;//1-打开，0-关闭
    }
}
