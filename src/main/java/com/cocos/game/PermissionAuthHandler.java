/*
 * Runs a two-step authorization flow for game permissions named by short auth names such as
 * "camera" or "nearBy", and reports results as a granted and a rejected JSON array through
 * JNI.onAuthorize. authorize stores the choice through permissionClient and, when allowed, asks
 * AuthorizeSetting.Manager for its decision and then, if needed, the system permission dialog with
 * request code 65001. System answers come back through onRequestPermissionsResult, and the app
 * settings screen (request code 65002) comes back through onActivityResult. Denials the system
 * will no longer prompt for go to a registered PermissionRequestCallback or to a dialog offering
 * the settings screen. notifyAuthorized clears pendingPermissions and permissionClient, so a
 * client must be assigned again before each new flow.
 */
package com.cocos.game;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.PermissionCompat;
import com.tortetia.litegames.ResourceUtils;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;

public final class PermissionAuthHandler implements PermissionContract.PermissionDecisionHandler {
    public static String TAG = "Hwol";
    /**
     * Assigned from outside; notifyAuthorized sets it to null after every report, so
     * updateAuthorization and authorizePermission need a freshly assigned client for each flow.
     */
    public AuthorizeSetting.Manager permissionClient;
    /**
     * Holds auth names, not system permission strings, while the settings screen is open; written
     * by openAppSettings, read by onActivityResult and cleared by notifyAuthorized.
     */
    public String[] pendingPermissions;
    /**
     * Stays null until onRequestPermissionsResult copies a callback from GameHandle; once set, it
     * handles denials the system will not prompt for again, instead of the built-in dialog.
     */
    public PermissionContract.PermissionRequestCallback handler;

    /**
     * Records the decision before acting: true stores the name as state 1 and starts the request
     * chain, false stores it as state 2 and reports it at once in the rejected array.
     */
    @Override
    public final void authorize(@NonNull PermissionContract.Permission type, boolean shouldRequestFlag) {
        String name = toAuthName(type);
        if (shouldRequestFlag) {
            updateAuthorization(new String[]{name}, 1);
            authorizePermission(name);
        } else {
            updateAuthorization(new String[]{name}, 2);
            notifyAuthorized(null, null, new String[]{name});
        }
    }

    /**
     * With the flag set, remembers the name in pendingPermissions and opens this app's system
     * details screen with request code 65002 so onActivityResult can recheck it; if no activity
     * handles that intent, or the flag is false, the name is reported as rejected right away.
     */
    @Override
    public final void openAppSettings(@NonNull PermissionContract.Permission type, boolean shouldRequestFlag) {
        String name = toAuthName(type);
        if (shouldRequestFlag) {
            pendingPermissions = new String[]{name};
            try {
                Cocos2dxHelper.getActivity().startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.fromParts("package", Cocos2dxHelper.getActivity().getPackageName(), null)), 65002);
            } catch (ActivityNotFoundException e) {
                notifyAuthorized(null, null, new String[]{name});
                e.printStackTrace();
            }
        } else {
            notifyAuthorized(null, null, new String[]{name});
        }
    }

    /**
     * State 1 passes the names as saveAuthorization's second argument, any other value as its
     * third, with null in the other slot; the app id comes from GameHandle.
     */
    public final void updateAuthorization(String[] permissions, int authorizeState) {
        String apId = GameHandle.getInstance().getAppID();
        if (authorizeState == 1) {
            this.permissionClient.saveAuthorization(apId, permissions, null);
        } else {
            this.permissionClient.saveAuthorization(apId, null, permissions);
        }
    }

    /**
     * The callback's state picks the report: 2 reports authVal rejected; 1 reports "userInfo"
     * granted with no system check, reports any other name granted when isGranted already holds,
     * and otherwise asks the system with request code 65001, leaving the report to
     * onRequestPermissionsResult. Any other state reports nothing.
     */
    public final void authorizePermission(String authVal) {
        FastLogUtils.d(TAG, "_authorizePermission(),authVal = " + authVal);
        try {
            String apId = GameHandle.getInstance().getAppID();
            this.permissionClient.requestAuthorization(apId, authVal, new AuthorizeSetting.Manager.Callback() {
                @Override
                public void onResult(int authorizeState) {
                    boolean shouldRequestFlag = !"userInfo".equals(authVal);
                    if (2 == authorizeState) {
                        notifyAuthorized(null, null, new String[]{authVal});
                    } else if (1 == authorizeState) {
                        if (!shouldRequestFlag) {
                            notifyAuthorized(null, new String[]{authVal}, null);
                        } else if (isGranted(Cocos2dxActivity.o, authVal)) {
                            notifyAuthorized(null, new String[]{authVal}, null);
                        } else {
                            String[] permissions = null;
                            // "nearBy" needs a group of permissions that depends on the API level;
                            // every other name maps to one permission.
                            if (authVal.equals("nearBy")) {
                                permissions = getNearbyPermissions();
                            } else {
                                permissions = new String[]{toPermissionString(authVal)};
                            }
                            PermissionCompat.requestPermissions(Cocos2dxHelper.getGameActivity(), permissions, 65001);
                        }
                    }
                }
            });
            FastLogUtils.d(TAG, "authVal = " + 0);
        } catch (IllegalStateException e) {
            // An IllegalStateException from requestAuthorization is reported as a message with
            // both arrays empty.
            notifyAuthorized("invalid permission string", null, null);
        }
    }

    /**
     * Gives the auth name used throughout this class and in the JSON reports; constants not listed
     * yield null.
     */
    public final String toAuthName(PermissionContract.Permission permission) {
        switch (permission) {
            case USER_INFO:
                return "userInfo";
            case CAMERA:
                return "camera";
            case RECORD:
                return "record";
            case NEARBY:
                return "nearBy";
            case WRITE_PHOTOS_ALBUM:
                return "writePhotosAlbum";
            case LOCATION:
                return "location";
            default:
                return null;
        }
    }

    /**
     * Null or empty lists become "[]" through toJsonArray. After the reset, a later
     * onActivityResult with code 65002 does nothing until openAppSettings fills pendingPermissions
     * again.
     */
    public final void notifyAuthorized(String rationaleMsg, String[] grantedList, String[] rejectedList) {
        String granted = toJsonArray(grantedList);
        String rejected = toJsonArray(rejectedList);
        JNI.onAuthorize(granted, rejected, rationaleMsg);
        pendingPermissions = null;
        permissionClient = null;
    }

    /**
     * Splits the system answer by grant state and turns granted permission strings back into auth
     * names. Example: a fully granted "nearBy" request on API 31+ gives
     * ["nearBy","nearBy","nearBy","location"], because each of the four permissions is converted
     * separately.
     */
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != 65001) {
            return;
        }
        List<String> grantedList = new ArrayList<>(permissions.length);
        List<String> deniedList = new ArrayList<>(permissions.length);
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                grantedList.add(permission);
            } else {
                deniedList.add(permission);
            }
        }
        String[] grantedArr = toAuthNames(grantedList.toArray(new String[grantedList.size()]));
        if (!deniedList.isEmpty()) {
            String[] deniedArr = deniedList.toArray(new String[deniedList.size()]);
            String[] rejectedAuthNames = toAuthNames(deniedArr);
            boolean shouldOpenSetting = false;
            // Stops at the first denied permission for which the system would show no rationale,
            // meaning after a denial that it will not prompt again and only the settings screen
            // can grant it.
            for (String permission : deniedList) {
                shouldOpenSetting = !PermissionCompat.shouldShowRequestPermissionRationale(Cocos2dxHelper.getActivity(), permission);
                if (shouldOpenSetting) {
                    break;
                }
            }
            // Every denied permission can still be asked again: report the result directly
            if (!shouldOpenSetting) {
                notifyAuthorized(null, grantedArr, rejectedAuthNames);
                return;
            }
            // Copies the callback registered on GameHandle onto the handler instance GameHandle
            // holds; the check below reads this instance's field, so it takes effect here when
            // GameHandle holds this same instance or the field was already set.
            GameHandle handle = GameHandle.getInstance();
            if (handle != null) {
                Reference<PermissionContract.PermissionRequestCallback> updateHandlerRef = handle.permissionCallbackRef;
                if (updateHandlerRef != null) {
                    PermissionContract.PermissionRequestCallback callback = updateHandlerRef.get();
                    if (callback != null) {
                        PermissionAuthHandler h = handle.permissionAuthHandler;
                        if (h != null) {
                            h.handler = callback;
                        }
                    }
                }
            }
            // The callback gets only the enum of the first requested permission, which is null for
            // strings fromPermissionString does not list.
            if (handler != null) {
                PermissionContract.Permission permission1 = fromPermissionString(permissions[0]);
                handler.onPermissionDenied(this, permission1);
                return;
            }

            // The message is chosen from the first denied permission string; when there is none,
            // no dialog is shown and nothing is reported.
            Integer msgResId = getRationaleMessage(deniedArr);
            if (msgResId == null) {
                return;
            }
            // Not cancelable, so the user has to pick one of the two buttons.
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(Cocos2dxActivity.o)
                            .setIcon(null).setCancelable(false).setMessage(msgResId);
            final int applyTitle = ResourceUtils.getInstance().getStringId("cocos2_to_set_up");
            final String applyTitleResult = Cocos2dxActivity.o.getResources().getString(applyTitle);
            // Titles are trimmed and upper-cased here; setAllCaps(false) below makes the buttons
            // show this text as given.
            String applyTitleUpper = applyTitleResult == null ? applyTitleResult : applyTitleResult.trim().toUpperCase();

            // The positive button's listener receives the rejected auth names and the original
            // permission strings.
            AlertDialog.Builder builder1 = builder.setPositiveButton(applyTitleUpper, new OpenSettingsClickListener(this, rejectedAuthNames, permissions));
            final int cancelTitle = ResourceUtils.getInstance().getStringId("cocos2_cancel");
            final String cancelResult = Cocos2dxActivity.o.getResources().getString(cancelTitle);
            String cancelTitleUpper = cancelResult == null ? cancelResult : cancelResult.trim().toUpperCase();
            AlertDialog dialog = builder1.setNegativeButton(cancelTitleUpper, new CancelSettingsClickListener(this, permissions)).show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
        } else {
            // Nothing denied: the granted names are reported with a null rejected array.
            notifyAuthorized(null, grantedArr, null);
        }
    }

    /**
     * Acts only on request code 65002 while something is pending. When the first pending name now
     * passes isGranted, every pending name is reported as granted.
     */
    public final void onActivityResult(int requestCode) {
        if (requestCode == 65002
                && pendingPermissions != null && pendingPermissions.length != 0) {
            Activity o = Cocos2dxActivity.o;
            String permission = pendingPermissions[0];
            boolean granted = isGranted(o, permission);
            if (granted) {
                notifyAuthorized(null, pendingPermissions, null);
            } else {
                List<String> grantedList = new ArrayList<>();
                List<String> deniedList = new ArrayList<>();
                for (String deniedPermission : pendingPermissions) {
                    //一条一条判断，放到granded和denied里
                    granted = ContextCompat.checkSelfPermission(Cocos2dxActivity.o, deniedPermission)
                            == PackageManager.PERMISSION_GRANTED;
                    if (granted) {
                        grantedList.add(deniedPermission);
                    } else {
                        deniedList.add(deniedPermission);
                    }
                }
                String[] denied = deniedList.toArray(new String[deniedList.size()]);
                String[] granted1 = grantedList.toArray(new String[grantedList.size()]);
                notifyAuthorized(null, granted1, denied);
            }
        }
    }

    /**
     * Copies only the six known auth names, in input order and keeping duplicates, so unknown
     * entries drop out; null or empty input gives "[]".
     */
    public final String toJsonArray(String[] authArr) {
        JSONArray obj = new JSONArray();
        if (authArr != null && authArr.length > 0) {
            for (String auth : authArr) {
                switch (auth) {
                    case "camera":
                        obj.put("camera");
                        break;
                    case "location":
                        obj.put("location");
                        break;
                    case "nearBy":
                        obj.put("nearBy");
                        break;
                    case "record":
                        obj.put("record");
                        break;
                    case "userInfo":
                        obj.put(auth);
                        break;
                    case "writePhotosAlbum":
                        obj.put("writePhotosAlbum");
                        break;
                    default:
                        break;
                }
            }
        }
        return obj.toString();
    }

    /**
     * Both the older and the API 31+ Bluetooth permissions map to NEARBY; any string not listed
     * yields null.
     */
    public final PermissionContract.Permission fromPermissionString(String permission) {
        switch (permission) {
            case Manifest.permission.CAMERA:
                return PermissionContract.Permission.CAMERA;

            case Manifest.permission.ACCESS_FINE_LOCATION:
                return PermissionContract.Permission.LOCATION;

            case Manifest.permission.BLUETOOTH:
            case Manifest.permission.BLUETOOTH_ADMIN:
                return PermissionContract.Permission.NEARBY;

            case Manifest.permission.RECORD_AUDIO:
                return PermissionContract.Permission.RECORD;

            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return PermissionContract.Permission.WRITE_PHOTOS_ALBUM;

            case "userInfo":
                return PermissionContract.Permission.USER_INFO;
            default:
                break;
        }
        switch (permission) {
            case Manifest.permission.BLUETOOTH_CONNECT:
            case Manifest.permission.BLUETOOTH_ADVERTISE:
            case Manifest.permission.BLUETOOTH_SCAN:
                return PermissionContract.Permission.NEARBY;
            default:
                break;
        }
        return null;
    }

    /**
     * type is an auth name. "userInfo" needs no system permission and always passes; "nearBy"
     * passes only if every permission from getNearbyPermissions is held; any other name must map
     * through toPermissionString to a held permission, so unmapped names return false.
     */
    public final boolean isGranted(@NonNull Context context, @NonNull String type) {
        if (type.equals("userInfo")) {
            return true;
        } else if (type.equals("nearBy")) {
            for (String permission : getNearbyPermissions()) {
                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    FastLogUtils.iF(TAG, "permission denied: " + permission);
                    return false;
                }
            }
            FastLogUtils.d(TAG, "nearby need permissions granted.");
            return true;
        }
        String permission = toPermissionString(type);
        return permission != null && ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only names backed by a single system permission are mapped; "nearBy" and "userInfo" yield
     * null.
     */
    public final String toPermissionString(String type) {
        switch (type) {
            case "camera":
                return Manifest.permission.CAMERA;
            case "location":
                return Manifest.permission.ACCESS_FINE_LOCATION;
            case "record":
                return Manifest.permission.RECORD_AUDIO;
            case "writePhotosAlbum":
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;
            default:
                return null;
        }
    }

    /**
     * Looks only at the first entry, which must be a system permission string, and returns the
     * string resource id explaining it, or null for empty input or an unlisted permission.
     */
    public static Integer getRationaleMessage(String[] rejectedNames) {
        if (rejectedNames == null || rejectedNames.length < 1) {
            return null;
        }
        switch (rejectedNames[0]) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return ResourceUtils.getInstance().getStringId("cocos2_location_v_out");
            case Manifest.permission.RECORD_AUDIO:
                return ResourceUtils.getInstance().getStringId("cocos2_record_audio_v_out");
            case Manifest.permission.CAMERA:
                return ResourceUtils.getInstance().getStringId("cocos2_camera_v_out");
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return ResourceUtils.getInstance().getStringId("cocos2_write_external_storage_v_out");
        }
        switch (rejectedNames[0]) {
            case Manifest.permission.BLUETOOTH_ADVERTISE:
            case Manifest.permission.BLUETOOTH_CONNECT:
            case Manifest.permission.BLUETOOTH_SCAN:
                return ResourceUtils.getInstance().getStringId("cocos2_nearby_permission");
            default:
                break;
        }

        switch (rejectedNames[0]) {
            case Manifest.permission.BLUETOOTH:
            case Manifest.permission.BLUETOOTH_ADMIN:
                return ResourceUtils.getInstance().getStringId("cocos2_nearby_permission");
            default:
                break;
        }
        return null;
    }

    /**
     * From API 31 (S) Bluetooth needs the scan, connect and advertise permissions, and older
     * levels need BLUETOOTH and BLUETOOTH_ADMIN; fine location is part of both sets.
     */
    public final String[] getNearbyPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{
                    Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION
            };
        } else {
            return new String[]{
                    Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
        }
    }

    /**
     * Each permission string gives at most one auth name and unknown strings are skipped, so the
     * result can be shorter than the input and can repeat "nearBy". Example: [CAMERA,
     * BLUETOOTH_SCAN, an unlisted permission] gives ["camera","nearBy"].
     */
    public final String[] toAuthNames(String[] permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            String auth = null;
            switch (permission) {
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    auth = "location";
                    break;
                case Manifest.permission.BLUETOOTH:
                case Manifest.permission.BLUETOOTH_ADMIN:
                    auth = "nearBy";
                    break;
                case Manifest.permission.CAMERA:
                    auth = "camera";
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    auth = "writePhotosAlbum";
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    auth = "record";
                    break;
            }
            switch (permission) {
                case Manifest.permission.BLUETOOTH_ADVERTISE:
                case Manifest.permission.BLUETOOTH_CONNECT:
                case Manifest.permission.BLUETOOTH_SCAN:
                    auth = "nearBy";
                    break;
                default:
                    break;
            }
            if (auth != null) {
                names.add(auth);
            }
        }
        return names.toArray(new String[names.size()]);

    }
}
