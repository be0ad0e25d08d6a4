/*
 * Tracks the state of five permission kinds and reports changes as a PermissionType and a boolean
 * through resultListener. refreshPermissions reads the permission manager's stored choices, checks
 * each against the Android runtime grant, and sends the merged JSON to JNI.onOpenSetting. Runtime
 * request results with code 65003 arrive in onRequestPermissionsResult2, which reports one granted
 * or denied permission, or, for permissions the system will no longer prompt for, hands off to a
 * request listener or shows a dialog leading to app settings through openSettingsOrNotify.
 * Permissions appear as Android names, JS names and PermissionType values, converted by the
 * mapping methods.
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.ResourceHelper;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

//权限处理
public final class PermissionHandler implements GameHostListener.PermissionStateHandler,
        GameHostListener.PermissionActionListener {

    public static String logTag = "h";

    /**
     * Receives every notifyResult call; while null, results are dropped.
     */
    public GameHostListener.PermissionResultListener resultListener;
    /**
     * Must be set before refreshPermissions, which calls it without a null check.
     */
    public PermissionApi.PermissionManager permissionManager;

    /**
     * When set, permanently denied permissions go to this listener instead of the built-in dialog.
     */
    public GameHostListener.PermissionRequestListener requestListener;

    /**
     * Maps an Android permission name, or userInfo, to its type; null and unknown names give null.
     */
    public final GameHostListener.PermissionType fromPermission(String permission) {
        GameHostListener.PermissionType type = null;
        if (permission == null) {
            return null;
        }

        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                type = GameHostListener.PermissionType.LOCATION;
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                type = GameHostListener.PermissionType.WRITE_PHOTOS_ALBUM;
                break;
            case Manifest.permission.CAMERA:
                type = GameHostListener.PermissionType.CAMERA;
                break;
            case Manifest.permission.RECORD_AUDIO:
                type = GameHostListener.PermissionType.RECORD;
                break;
            case "userInfo":
                type = GameHostListener.PermissionType.USER_INFO;
                break;
            default:
               break;
        }

        return type;
    }

    /**
     * Inverse of fromPermission; USER_INFO maps to the plain string userInfo, which hasPermissions
     * treats as granted.
     */
    public final String toPermission(GameHostListener.PermissionType type) {
        String permission = null;
        if (type == null) {
            return null;
        }

        switch (type) {
            case LOCATION:
                permission = Manifest.permission.ACCESS_FINE_LOCATION;
                break;
            case WRITE_PHOTOS_ALBUM:
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
            case CAMERA:
                permission = Manifest.permission.CAMERA;
                break;
            case RECORD:
                permission = Manifest.permission.RECORD_AUDIO;
                break;
            case USER_INFO:
                permission = "userInfo";
                break;
            default:
                break;
        }

        return permission;
    }

    /**
     * Returns the JS name of a type, or null for a null or unlisted type.
     */
    public final String toJsName(GameHostListener.PermissionType type) {
        String jsName = null;
        if (type == null) {
            return null;
        }

        switch (type) {
            case LOCATION:
                jsName = "location";
                break;
            case WRITE_PHOTOS_ALBUM:
                jsName = "writePhotosAlbum";
                break;
            case CAMERA:
                jsName = "camera";
                break;
            case RECORD:
                jsName = "record";
                break;
            case USER_INFO:
                jsName = "userInfo";
                break;
            default:
                break;
        }

        return jsName;
    }

    /**
     * Maps a JS name to its type; unknown names give null.
     */
    public final GameHostListener.PermissionType parseType(String name) {
        GameHostListener.PermissionType type = null;
        switch (name) {
            case "location":
               type = GameHostListener.PermissionType.LOCATION;
               break;
            case "record":
                type = GameHostListener.PermissionType.RECORD;
                break;
            case "userInfo":
                type = GameHostListener.PermissionType.USER_INFO;
                break;
            case "camera":
                type = GameHostListener.PermissionType.CAMERA;
                break;
            case "writePhotosAlbum":
                type = GameHostListener.PermissionType.WRITE_PHOTOS_ALBUM;
                break;
            default:
                break;
        }

        return type;
    }

    /**
     * A true manager entry is replaced by the live Android check, while false or a key with no
     * Android mapping is sent as false; {camera: true} with CAMERA not granted gives {camera:
     * false}, and {userInfo: true} stays true. Status 0 carries the JSON, status 1 an error text.
     */
    public final void refreshPermissions() {
        GameHandle handle = GameHandle.getInstance();
        String appId = handle.getAppID();
        Map<String, Boolean> map = permissionManager.getAllPermission(appId);

        try {
            JSONObject json = new JSONObject();
            if (map != null) {
                for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                    String key = entry.getKey();
                    Boolean value = entry.getValue();

                    if (value) {
                        GameHostListener.PermissionType type = parseType(key);
                        String permission = toPermission(type);
                        if (permission != null) {
                            json.put(key, hasPermissions(Cocos2dxActivity.q, permission));
                            continue;
                        }
                    }

                    json.put(key, false);
                }
            }

            JNI.onOpenSetting(0, json.toString());
        } catch (JSONException e) {
            JNI.onOpenSetting(1, "map convert jsonObject error");
            FastLogUtils.w(logTag, "json parse failed.", e);
        }
    }

    /**
     * flag true opens this app's details screen in settings with code 65004; if no activity can
     * open it, or flag is false, the type is reported as not allowed.
     * fromPermission(toPermission(type)) maps each of the five types back to itself.
     */
    public final void openSettingsOrNotify(@NonNull GameHostListener.PermissionType type, boolean flag) {
        if (flag) {
            toJsName(type);
            try {
                Cocos2dxHelper.getActivity().startActivityForResult(
                        new Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                                Uri.fromParts("package", Cocos2dxHelper.getActivity().getPackageName(), null)), 65004);
            } catch (ActivityNotFoundException e) {
                notifyResult(fromPermission(toPermission(type)), false);
                e.printStackTrace();
            }
        } else {
            notifyResult(fromPermission(toPermission(type)), false);
        }
    }

    /**
     * Only code 65003 is handled. At most one notifyResult call follows here, for the first denied
     * permission if any was denied, else for the first granted one; empty arrays send nothing.
     */
    public final void onRequestPermissionsResult2(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        String permission;
        boolean isAllowed;
        switch (requestCode) {
            case 65003:
                List<String> allowedPermissions = new ArrayList<>();
                List<String> disAllowedPermissions = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    permission = permissions[i];
                    int result = grantResults[i];
                    // 结果为0代表授权了
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        allowedPermissions.add(permission);
                    } else {
                        disAllowedPermissions.add(permission);
                    }
                }

                if (!disAllowedPermissions.isEmpty()) {
                    List<String> neverNotifyDisAllowedPermissions = new ArrayList<>();
                    String[] disAllowedPermissionArr = disAllowedPermissions.toArray(new String[disAllowedPermissions.size()]);

                    // shouldShowRequestPermissionRationale returning false after a denial marks a
                    // permission the system will no longer prompt for.
                    for (String disAllowedPermission : disAllowedPermissions) {
                        boolean isNeverNotify = !ActivityCompat.shouldShowRequestPermissionRationale(
                                Cocos2dxHelper.getActivity(), disAllowedPermission);
                        if (isNeverNotify) {
                            neverNotifyDisAllowedPermissions.add(disAllowedPermission);
                        }
                    }

                    // All denials can be prompted again, so only the first denied type is reported
                    // as not allowed and no dialog appears.
                    if (neverNotifyDisAllowedPermissions.isEmpty()) {
                        notifyResult(fromPermission(disAllowedPermissionArr[0]), false);
                        return;
                    }

                    // Copies the listener held in GameHandle's cached reference onto its
                    // permissionHandler; if that is this instance, the check below picks it up.
                    GameHandle handle = GameHandle.getInstance();
                    if (handle != null) {
                        Reference<?> refer = handle.cacheRef;
                        if (refer != null) {
                            GameHostListener.PermissionRequestListener listener =
                                    (GameHostListener.PermissionRequestListener) refer.get();
                            if (listener != null) {
                                PermissionHandler handler = handle.permissionHandler;
                                if (handler != null) {
                                    handler.requestListener = listener;
                                }
                            }
                        }
                    }

                    if (requestListener != null) {
                        // The listener gets the type of the first requested permission, and this
                        // method reports nothing further on this path.
                        final GameHostListener.PermissionType type = fromPermission(permissions[0]);
                        requestListener.request(this, type);
                        return;
                    }

                    // Uses the rationale lookup of JsPermissionHandler, keyed on the first denied
                    // permission; without a text no dialog is shown and nothing is reported.
                    Integer tip = JsPermissionHandler.getRationaleMessage(disAllowedPermissionArr);
                    if (tip == null) return;
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Cocos2dxActivity.q)
                            .setIcon(null).setMessage(tip).setCancelable(false);
                    int setUpId = ResourceHelper.getInstance().getStringId("cocos2_to_set_up");
                    String setUpLabel = Cocos2dxActivity.q.getResources().getString(setUpId);
                    if (setUpLabel != null) {
                        setUpLabel = setUpLabel.trim().toUpperCase();
                    }

                    // The positive button opens settings for the first requested permission; the
                    // negative one reports it as not allowed without opening settings.
                    AlertDialog.Builder positiveBuilder = dialogBuilder.setPositiveButton(setUpLabel, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            GameHostListener.PermissionType type = fromPermission(permissions[0]);
                            openSettingsOrNotify(type, true);
                            dialogInterface.dismiss();
                        }
                    });
                    int cancelId = ResourceHelper.getInstance().getStringId("cocos2_cancel");
                    String cancelLabel = Cocos2dxActivity.q.getResources().getString(cancelId);
                    if (cancelLabel != null) {
                        cancelLabel = cancelLabel.trim().toUpperCase();
                    }

                    AlertDialog alertDialog = positiveBuilder.setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            GameHostListener.PermissionType type = fromPermission(permissions[0]);
                            openSettingsOrNotify(type, false);
                            dialogInterface.dismiss();
                        }
                    }).show();

                    // Buttons exist only after show, so setAllCaps is applied here; the labels
                    // were already upper-cased above.
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
                    return;
                } else {
                    // With both lists empty nothing is reported.
                    if (allowedPermissions.isEmpty()) {
                        return;
                    }

                    String[] allowedPermissionArr = allowedPermissions.toArray(new String[allowedPermissions.size()]);
                    permission = allowedPermissionArr[0];
                    isAllowed = true;
                    break;
                }

            default:
                return;
        }

        notifyResult(fromPermission(permission), isAllowed);
    }

    public final void notifyResult(GameHostListener.PermissionType type, boolean isAllowed) {
        if (null != resultListener) {
            resultListener.onPermissionChanged(type, isAllowed);
        }
    }


    /**
     * Checks permissions in order: the first not granted returns false, and userInfo returns true
     * at once without checking the names after it, so (userInfo, CAMERA) is true even without
     * CAMERA while (CAMERA, userInfo) needs CAMERA. No arguments gives true.
     */
    public final boolean hasPermissions(@NonNull Context context, @NonNull @Size(min = 1L) String... permissions) {
        for (String permission : permissions) {
            if (permission.equals("userInfo")) {
                //默认已授权
                return true;
            }

            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
