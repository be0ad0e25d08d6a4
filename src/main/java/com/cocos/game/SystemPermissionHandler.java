/*
 * Requests system permissions directly, without the authorization-manager round trip, and reports
 * each outcome to permissionMapCallback as one Permission enum with a granted flag.
 * requestPermission first stores the choice through permissionClient, then reports at once when
 * the permission is already held or was refused, or asks the system with request code 65003, whose
 * answer is handled by onRequestPermissionsResult2. Denials the system will no longer prompt for
 * go to a registered PermissionRequestCallback or to a dialog that opens the app settings with
 * request code 65004. finish builds a JSON object of the stored choices checked against live
 * grants and passes it to JNI.onOpenSetting.
 */
package com.cocos.game;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.core.content.ContextCompat;

import com.cocos.game.PermissionContract.Permission;
import com.cocos.game.PermissionContract.PermissionMapCallback;
import com.cocos.game.PermissionContract.PermissionRequestCallback;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.PermissionCompat;
import com.tortetia.litegames.ResourceUtils;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public final class SystemPermissionHandler implements PermissionContract.PermissionRequester,
        PermissionContract.PermissionDecisionHandler {
    public static String TAG = "Hwlo";
    /**
     * Receives every report from notifyListener; reports are dropped while it is null.
     */
    public PermissionMapCallback permissionMapCallback;
    /**
     * Filled in from GameHandle by onRequestPermissionsResult2 on a denial the system will not
     * prompt for again; once set, it replaces the built-in settings dialog.
     */
    public PermissionRequestCallback handler;
    /**
     * Must be assigned before requestPermission, updatePermissionState or finish, which all call
     * it directly.
     */
    public AuthorizeSetting.Manager permissionClient;

    /**
     * For USER_INFO the permission string is "userInfo", which hasPermissions always accepts, so
     * that case is reported granted without a system request.
     */
    @Override
    public void requestPermission(Permission permission, boolean shouldRequestFlag) {
        String permissionName = parseTypeName(permission);
        String[] permissionNames = new String[]{permissionName};
        String apId = GameHandle.getInstance().getAppID();
        if (shouldRequestFlag) {
            this.permissionClient.saveAuthorization(apId, permissionNames, null);
        } else {
            this.permissionClient.saveAuthorization(apId, null, permissionNames);
        }

        String permissionString = fromType(permission);
        String[] permissionStrings = new String[]{permissionString};
        if (shouldRequestFlag) {
            this.updatePermissionState(permissionName, 1);
            //前置判断权限
            if (this.hasPermissions(Cocos2dxActivity.o, permissionString)) {
                this.notifyListener(permission, true);
            } else if (this.hasPermissions(Cocos2dxHelper.getActivity(), permissionString)) {
                this.notifyListener(permission, true);
            } else {
                // The answer is handled by onRequestPermissionsResult2, which only accepts this
                // request code.
                PermissionCompat.requestPermissions(Cocos2dxHelper.getActivity(), permissionStrings, 65003);
            }
        } else {
            this.updatePermissionState(permissionName, 2);
            this.notifyListener(permission, false);
        }
    }

    /**
     * USER_INFO maps to the pseudo-permission "userInfo" rather than a system string, and NEARBY,
     * having no single permission, yields null.
     */
    public final String fromType(Permission type) {
        if (Permission.WRITE_PHOTOS_ALBUM == type) {
            return "android.permission.WRITE_EXTERNAL_STORAGE";
        } else if (Permission.USER_INFO == type) {
            return "userInfo";
        } else if (Permission.LOCATION == type) {
            return "android.permission.ACCESS_FINE_LOCATION";
        } else if (Permission.CAMERA == type) {
            return "android.permission.CAMERA";
        } else if (Permission.RECORD == type) {
            return "android.permission.RECORD_AUDIO";
        }
        return null;
    }

    /**
     * Covers five auth names; "nearBy" and unknown names yield null, which finish counts as not
     * granted.
     */
    public final Permission parseType(String permissionProtocol) {
        Permission result = null;
        switch (permissionProtocol) {
            case "camera":
                result = Permission.CAMERA;
                break;
            case "location":
                result = Permission.LOCATION;
                break;
            case "record":
                result = Permission.RECORD;
                break;
            case "userInfo":
                result = Permission.USER_INFO;
                break;
            case "writePhotosAlbum":
                result = Permission.WRITE_PHOTOS_ALBUM;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public final void authorize(@NonNull Permission type, boolean shouldRequestFlag) {
        // System permissions have no separate authorization step.
    }

    /**
     * With the flag set, opens this app's details screen with request code 65004; if no activity
     * handles that intent, or the flag is false, the permission is reported as not granted.
     */
    @Override
    public final void openAppSettings(@NonNull Permission type, boolean shouldRequestFlag) {
        if (shouldRequestFlag) {
            parseTypeName(type);
            try {
                Cocos2dxHelper.getActivity().startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.fromParts("package", Cocos2dxHelper.getActivity().getPackageName(), null)), 65004);
            } catch (ActivityNotFoundException e) {
                this.notifyListener(fromPermissionString(fromType(type)), false);
                e.printStackTrace();
            }
        } else {
            this.notifyListener(fromPermissionString(fromType(type)), false);
        }
    }

    public final void notifyListener(Permission type, boolean isGranted) {
        PermissionMapCallback callback = this.permissionMapCallback;
        if (callback != null) {
            callback.onPermissionResult(type, isGranted);
        }
    }

    /**
     * Stored false entries stay false; stored true entries are checked live, and names without a
     * system mapping count as false. Example: stored {"camera": true, "location": false} with
     * camera held gives {"camera":true,"location":false}. A null map still sends an empty object
     * with code 0; a JSONException sends code 1 and a message instead.
     */
    @Override
    public final void finish() {
        String apId = GameHandle.getInstance().getAppID();
        Map<String, Boolean> listenPermissionsStateMap = this.permissionClient.getAuthorizationMap(apId);
        JSONObject obj = new JSONObject();
        try {
            if (listenPermissionsStateMap != null) {
                for (Map.Entry<String, Boolean> e : listenPermissionsStateMap.entrySet()) {
                    String permission = e.getKey();
                    Boolean listenState = e.getValue();
                    boolean state = false;
                    if (listenState) {
                        String permissionString = fromType(parseType(permission));
                        if (permissionString != null) {
                            state = hasPermissions(Cocos2dxActivity.o, permissionString);
                        } else {
                            state = false;
                        }
                    }
                    obj.put(permission, state);
                }
            }
            JNI.onOpenSetting(0, obj.toString());
        } catch (JSONException e) {
            JNI.onOpenSetting(1, "map convert jsonObject error");
            FastLogUtils.w(TAG, "json parse failed.", e);
        }
    }

    /**
     * State 1 stores the name as saveAuthorization's second argument, any other value as its
     * third.
     */
    public final void updatePermissionState(@NonNull String permission, int authorizeState) {
        String apId = GameHandle.getInstance().getAppID();
        if (authorizeState == 1) {
            this.permissionClient.saveAuthorization(apId, new String[]{permission}, null);
        } else {
            this.permissionClient.saveAuthorization(apId, null, new String[]{permission});
        }
    }

    public final boolean hasPermissions(@NonNull Context context,
                                        @NonNull @Size(min = 1) String... permissions) {
        for (String permission : permissions) {
            if ("userInfo".equals(permission)) {
                return true;
            }
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reports only one enum: the first denied permission when anything was denied, otherwise the
     * first granted one.
     */
    public final void onRequestPermissionsResult2(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != 65003) {
            return;
        }
        List<String> grantedList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            final String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedList.add(permission);
            } else {
                deniedList.add(permission);
            }
        }
        if (!deniedList.isEmpty()) {
            final String[] deniedArr = deniedList.toArray(new String[deniedList.size()]);
            boolean shouldOpenSetting = false;
            // Stops at the first denied permission for which no rationale would be shown, meaning
            // the system will not prompt for it again.
            for (String permission : deniedList) {
                shouldOpenSetting = !PermissionCompat.shouldShowRequestPermissionRationale(Cocos2dxHelper.getActivity(), permission);
                if (shouldOpenSetting) {
                    break;
                }
            }
            // Every denied permission can still be asked again: report the denial directly
            if (!shouldOpenSetting) {
                notifyListener(fromPermissionString(deniedArr[0]), false);
                return;
            }
            // Copies the GameHandle callback onto the SystemPermissionHandler that GameHandle
            // holds; the check below reads this instance's field.
            GameHandle handle = GameHandle.getInstance();
            if (handle != null) {
                Reference<PermissionRequestCallback> updateHandlerRef = handle.permissionCallbackRef;
                if (updateHandlerRef != null) {
                    PermissionRequestCallback callback = updateHandlerRef.get();
                    if (callback != null) {
                        SystemPermissionHandler h = handle.systemPermissionHandler;
                        if (h != null) {
                            h.handler = callback;
                        }
                    }
                }
            }
            if (handler != null) {
                Permission permission1 = fromPermissionString(permissions[0]);
                handler.onPermissionDenied(this, permission1);
                return;
            }
            // Uses PermissionAuthHandler's message table, keyed on the first denied permission;
            // without a message nothing is shown or reported.
            Integer msgResId = PermissionAuthHandler.getRationaleMessage(deniedArr);
            if (msgResId == null) {
                return;
            }
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(Cocos2dxActivity.o)
                            .setIcon(null).setMessage(msgResId).setCancelable(false);
            final int applyTitle = ResourceUtils.getInstance().getStringId("cocos2_to_set_up");
            final String applyTitleResult = Cocos2dxActivity.o.getResources().getString(applyTitle);
            String applyTitleUpper = applyTitleResult == null ? applyTitleResult : applyTitleResult.trim().toUpperCase();
            // The positive button opens settings for the first requested permission; the negative
            // one calls openAppSettings with false, which reports it as not granted.
            AlertDialog.Builder builder1 = builder.setPositiveButton(applyTitleUpper, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Permission permission1 = fromPermissionString(permissions[0]);
                    openAppSettings(permission1, true);
                    dialog.dismiss();
                }
            });
            final int cancelTitle = ResourceUtils.getInstance().getStringId("cocos2_cancel");
            final String cancelResult = Cocos2dxActivity.o.getResources().getString(cancelTitle);
            String cancelTitleUpper = cancelResult == null ? cancelResult : cancelResult.trim().toUpperCase();
            AlertDialog dialog = builder1.setNegativeButton(cancelTitleUpper, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Permission permission1 = fromPermissionString(permissions[0]);
                    openAppSettings(permission1, false);
                    dialog.dismiss();
                }
            }).show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
        } else {
            // An answer with no entries, as when the request is interrupted, reports nothing.
            if (grantedList.isEmpty()) {
                return;
            }
            final String[] grantedArr = grantedList.toArray(new String[grantedList.size()]);
            notifyListener(fromPermissionString(grantedArr[0]), true);
        }
    }

    /**
     * No Bluetooth permission maps to NEARBY here; null and unknown strings yield null.
     */
    public final Permission fromPermissionString(String permission) {
        if (permission == null) {
            return null;
        }
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return Permission.LOCATION;
            case "userInfo":
                return Permission.USER_INFO;
            case Manifest.permission.CAMERA:
                return Permission.CAMERA;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return Permission.WRITE_PHOTOS_ALBUM;
            case Manifest.permission.RECORD_AUDIO:
                return Permission.RECORD;
            default:
                return null;
        }
    }

    /**
     * Gives the same names as PermissionAuthHandler.toAuthName, but NEARBY and null yield null.
     */
    public final String parseTypeName(Permission permission) {
        String name = null;
        if (permission == null) {
            return null;
        }
        switch (permission) {
            case USER_INFO:
                name = "userInfo";
                break;
            case LOCATION:
                name = "location";
                break;
            case RECORD:
                name = "record";
                break;
            case CAMERA:
                name = "camera";
                break;
            case WRITE_PHOTOS_ALBUM:
                name = "writePhotosAlbum";
                break;
            default:
                break;
        }
        return name;
    }
}
