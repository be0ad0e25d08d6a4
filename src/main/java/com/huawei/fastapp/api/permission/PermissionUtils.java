/*
 * Converts Android runtime permissions into the title and reason text of a permission rationale,
 * translates between cocos and fast-app permission names, and checks whether a permission is
 * granted. The three static maps are filled once in the static initializer and only read
 * afterwards. A caller first uses getPermissionGroups to collapse permission strings into distinct
 * groups. It then passes those groups to buildPermissionReason, which looks up each group's label
 * and reason resource ids. The app's meta-data can replace a group's reason resource.
 */
package com.huawei.fastapp.api.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.fastapp.core.PermissionResources;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtils {
    /**
     * Keys are full Manifest permission strings. Several keys share one group: three location
     * permissions, two storage permissions and three Bluetooth permissions.
     */
    private static final Map<String, String> permissionToGroup = new HashMap<>();
    private static final Map<String, Integer> groupToLabelRes = new HashMap<>();
    /**
     * Groups without their own text use defaultReason. Every group in groupToLabelRes also has an
     * entry here, and buildPermissionReason relies on that when it unboxes the Integer into an int
     * resource id.
     */
    private static final Map<String, Integer> groupToReasonRes = new HashMap<>();

    static {
        permissionToGroup.put(Manifest.permission.ACCESS_FINE_LOCATION, "android.permission-group.LOCATION");
        permissionToGroup.put(Manifest.permission.ACCESS_COARSE_LOCATION, "android.permission-group.LOCATION");
        permissionToGroup.put(Manifest.permission.ACCESS_BACKGROUND_LOCATION, "android.permission-group.LOCATION");
        permissionToGroup.put(Manifest.permission.READ_EXTERNAL_STORAGE, "android.permission-group.STORAGE");
        permissionToGroup.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission-group.STORAGE");
        permissionToGroup.put(Manifest.permission.READ_PHONE_STATE, "android.permission-group.PHONE");
        permissionToGroup.put(Manifest.permission.CAMERA, "android.permission-group.CAMERA");
        permissionToGroup.put(Manifest.permission.RECORD_AUDIO, "android.permission-group.MICROPHONE");
        permissionToGroup.put(Manifest.permission.SEND_SMS, "android.permission-group.SMS");
        permissionToGroup.put(Manifest.permission.WRITE_CALENDAR, "android.permission-group.CALENDAR");
        permissionToGroup.put(Manifest.permission.ACTIVITY_RECOGNITION, "android.permission-group.ACTIVITY_RECOGNITION");
        permissionToGroup.put(Manifest.permission.BLUETOOTH_SCAN, "android.permission-group.NEARBY_DEVICES");
        permissionToGroup.put(Manifest.permission.BLUETOOTH_ADVERTISE, "android.permission-group.NEARBY_DEVICES");
        permissionToGroup.put(Manifest.permission.BLUETOOTH_CONNECT, "android.permission-group.NEARBY_DEVICES");
        groupToLabelRes.put("android.permission-group.LOCATION", PermissionResources.locationLabel);
        groupToLabelRes.put("android.permission-group.STORAGE", PermissionResources.storageLabel);
        groupToLabelRes.put("android.permission-group.PHONE", PermissionResources.phoneLabel);
        groupToLabelRes.put("android.permission-group.CAMERA", PermissionResources.cameraLabel);
        groupToLabelRes.put("android.permission-group.MICROPHONE", PermissionResources.microphoneLabel);
        groupToLabelRes.put("android.permission-group.SMS", PermissionResources.smsLabel);
        groupToLabelRes.put("android.permission-group.CALENDAR", PermissionResources.calendarLabel);
        groupToLabelRes.put("android.permission-group.ACTIVITY_RECOGNITION", PermissionResources.activityRecognitionLabel);
        groupToLabelRes.put("android.permission-group.NEARBY_DEVICES", PermissionResources.nearbyDevicesLabel);
        groupToReasonRes.put("android.permission-group.LOCATION", PermissionResources.defaultReason);
        groupToReasonRes.put("android.permission-group.STORAGE", PermissionResources.storageReason);
        groupToReasonRes.put("android.permission-group.PHONE", PermissionResources.phoneReason);
        groupToReasonRes.put("android.permission-group.CAMERA", PermissionResources.cameraReason);
        groupToReasonRes.put("android.permission-group.MICROPHONE", PermissionResources.defaultReason);
        groupToReasonRes.put("android.permission-group.SMS", PermissionResources.defaultReason);
        groupToReasonRes.put("android.permission-group.CALENDAR", PermissionResources.defaultReason);
        groupToReasonRes.put("android.permission-group.ACTIVITY_RECOGNITION", PermissionResources.defaultReason);
        groupToReasonRes.put("android.permission-group.NEARBY_DEVICES", PermissionResources.nearbyDevicesReason);
    }

    /**
     * Returns the bare fast-app name, without the "android.permission." prefix. "userInfo" maps to
     * a name that is not a system permission. Empty or unknown input is logged and yields "".
     */
    public static String cocosToFastAppPermission(String cocosPer) {
        if (!TextUtils.isEmpty(cocosPer)) {
            switch (cocosPer) {
                case "location":
                    return "ACCESS_FINE_LOCATION";
                case "camera":
                    return "CAMERA";
                case "record":
                    return "RECORD_AUDIO";
                case "writePhotosAlbum":
                    return "WRITE_EXTERNAL_STORAGE";
                case "userInfo":
                    return "FastAppExemptionPermission_UserInfo";
                default:
                    FastLogUtils.e("PermisssionUtils", "unCatch cocosPer");
                    return "";
            }
        } else {
            FastLogUtils.e("PermisssionUtils", "cocos permission is empty");
            return "";
        }
    }

    /**
     * Inverse of cocosToFastAppPermission, so the five names round-trip. Anything else, including
     * empty input, is logged and yields "".
     */
    public static String fastAppToCocosPermission(String fastAppPer) {
        if (!TextUtils.isEmpty(fastAppPer)) {
            switch (fastAppPer) {
                case "ACCESS_FINE_LOCATION":
                    return "location";
                case "CAMERA":
                    return "camera";
                case "WRITE_EXTERNAL_STORAGE":
                    return "writePhotosAlbum";
                case "RECORD_AUDIO":
                    return "record";
                case "FastAppExemptionPermission_UserInfo":
                    return "userInfo";
                default:
                    FastLogUtils.e("PermisssionUtils", "unCatch fastAppPer");
                    return "";
            }
        } else {
            FastLogUtils.e("PermisssionUtils", "fastAppPer permission is empty");
            return "";
        }
    }

    /**
     * Returns null when the context is null, the list is null or empty, or no group in the list
     * has a label. One group gives a title built from singlePermissionTitle and that group's
     * label, with a plain reason. Two or more groups give the generic title and one formatted line
     * per recognised group. For example, [LOCATION, CAMERA] yields two lines, each combining a
     * label with its reason. A list of two where only one group is known still takes the
     * multi-group path.
     */
    public static PermissionRationale buildPermissionReason(Context context, List<String> permissionGroupList) {
        String permissionName = "";
        if (context == null || permissionGroupList == null || permissionGroupList.size() == 0) {
            return null;
        }
        // metaData stays null if the lookup throws, and the code below then uses only the built-in
        // reasons.
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException exception) {
            FastLogUtils.eF("PermisssionUtils", "getPermissionReason PackageManager.NameNotFoundException");
        } catch (RuntimeException exception) {
            FastLogUtils.eF("PermisssionUtils", "getPermissionReason PackageManager.RuntimeException");
        }
        // The app's meta-data "permission.reason.<group>" may override the default reason text
        StringBuilder reason = new StringBuilder();
        if (permissionGroupList.size() == 1) {
            String permissionGroup = permissionGroupList.get(0);
            Integer labelRes = groupToLabelRes.get(permissionGroup);
            if (labelRes != null) {
                permissionName = context.getString(PermissionResources.singlePermissionTitle, context.getString(labelRes));
                if (metaData == null) {
                    reason.append(context.getString(groupToReasonRes.get(permissionGroup)));
                } else {
                    // getInt returns the built-in reason id when the key is absent. The key uses
                    // the full group name, e.g.
                    // "permission.reason.android.permission-group.CAMERA".
                    reason.append(context.getString(metaData.getInt("permission.reason." + permissionGroup, groupToReasonRes.get(permissionGroup))));
                }
            }
        } else {
            // Unknown groups, including null entries, are skipped silently, so the output can have
            // fewer lines than the list has entries.
            permissionName = context.getString(PermissionResources.multiplePermissionsTitle);
            for (int i = 0; i < permissionGroupList.size(); i++) {
                String permissionGroup = permissionGroupList.get(i);
                Integer labelRes = groupToLabelRes.get(permissionGroup);
                if (labelRes != null) {
                    int reasonRes;
                    if (metaData == null) {
                        reasonRes = groupToReasonRes.get(permissionGroup);
                    } else {
                        reasonRes = metaData.getInt("permission.reason." + permissionGroup, groupToReasonRes.get(permissionGroup));
                    }
                    // The separator goes only between items, so the text has no leading or
                    // trailing line break.
                    if (reason.length() > 0) {
                        reason.append(System.lineSeparator());
                    }
                    reason.append(context.getString(PermissionResources.permissionReasonItem, context.getString(labelRes), context.getString(reasonRes)));
                }
            }
        }
        // The reason is empty when no group was recognised, for example for a list holding only
        // the null that getPermissionGroups produces for an unmapped permission.
        if (TextUtils.isEmpty(permissionName) || TextUtils.isEmpty(reason.toString())) {
            return null;
        }
        PermissionRationale permissionRationale = new PermissionRationale();
        permissionRationale.setName(permissionName);
        permissionRationale.setReason(reason.toString());
        return permissionRationale;
    }

    /**
     * Returns null for a null or empty list. Otherwise it keeps groups in first-seen order without
     * duplicates. For example, [ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, CAMERA] gives
     * [LOCATION, CAMERA]. An unmapped permission contributes a single null entry, however many
     * unmapped permissions there are.
     */
    public static List<String> getPermissionGroups(List<String> permissions) {
        if (permissions == null || permissions.size() == 0) {
            return null;
        }
        List<String> groupList = new ArrayList<>(permissions.size());
        for (String permission : permissions) {
            String permissionGroup = permissionToGroup.get(permission);
            if (!groupList.contains(permissionGroup)) {
                groupList.add(permissionGroup);
            }
        }
        return groupList;
    }

    /**
     * On API 22 and below, runtime permissions are granted at install time, so the method reports
     * true without checking. On later versions it delegates to SystemDynamicPermission.
     */
    public static boolean isPermissionGranted(Context ctx, String permission) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || SystemDynamicPermission.checkSelfPermission(ctx, permission)) {
            return true;
        }
        return false;
    }

    /**
     * Holds the title and text for a rationale dialog. The constructor is package-private, so only
     * code in this package creates instances, as buildPermissionReason does.
     */
    public static class PermissionRationale {
        private String name;
        private String reason;

        PermissionRationale() {
        }

        public String getName() {
            return name;
        }

        public String getReason() {
            return reason;
        }

        public void setName(String permissionName) {
            name = permissionName;
        }

        public void setReason(String permissionReason) {
            reason = permissionReason;
        }
    }
}
