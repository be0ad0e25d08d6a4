/*
 * Bridges permission requests from the game's JS side to Android runtime permissions and reports
 * each outcome through JNI.onAuthorize as JSON arrays of JS names. authorizePermission first asks
 * the permission manager; on approval it either reports an already granted permission or starts a
 * runtime request with code 65001, whose result arrives in onRequestPermissionsResult3. When a
 * denied permission can no longer be prompted for, that method hands off to a request listener or
 * shows a rationale dialog whose buttons call requestSettings. Opening settings uses code 65002
 * and returns through onSettingsResult. pendingPermissions and permissionManager are shared across
 * these steps, and notifyAuthorized clears both after every report.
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.ResourceHelper;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;

public final class JsPermissionHandler implements GameHostListener.PermissionActionListener {
    public static String logTag = "i";

    /**
     * JS names awaiting a settings round trip: set by requestSettings and ConfirmClickListener,
     * read by onSettingsResult, cleared by notifyAuthorized.
     */
    public String[] pendingPermissions;
    /**
     * Must be set again before each authorizePermission call, because notifyAuthorized sets it
     * back to null after every report.
     */
    public PermissionApi.PermissionManager permissionManager;
    /**
     * When set, onRequestPermissionsResult3 hands permanently denied permissions to this listener
     * instead of showing its own dialog.
     */
    public GameHostListener.PermissionRequestListener requestListener;

    /**
     * Handles the return from the app settings screen; only code 65002, the one requestSettings
     * uses, is acted on, and a null or empty pending list ends it with no report.
     */
    public final void onSettingsResult(int requestCode) {
        switch (requestCode) {
            case 65002:
                if (pendingPermissions == null || pendingPermissions.length == 0) {
                    return;
                }

                // Permission was granted
                if (isGranted(Cocos2dxActivity.q, pendingPermissions[0])) {
                    notifyAuthorized(null, pendingPermissions, null);
                    return;
                }

                // Permission was denied
                List<String> allowedPermissions = new ArrayList<>();
                List<String> disAllowedPermissions = new ArrayList<>();
                for (String code : pendingPermissions) {
                    int result = ContextCompat.checkSelfPermission(Cocos2dxActivity.q, code);
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        allowedPermissions.add(code);
                    } else {
                        disAllowedPermissions.add(code);
                    }
                }

                notifyAuthorized(null,
                        allowedPermissions.toArray(new String[allowedPermissions.size()]),
                        disAllowedPermissions.toArray(new String[disAllowedPermissions.size()]));
                break;
            default:
                break;
        }
    }

    /**
     * Handles the runtime request started by authorizePermission with code 65001; grantResults is
     * read at the same index as permissions, so both arrays must have the same length.
     */
    public final void onRequestPermissionsResult3(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch(requestCode) {
            case 65001:
                List<String> allowedPermissions = new ArrayList<>();
                List<String> disAllowedPermissions = new ArrayList<>();
                for (int i = 0; i < permissions.length; i ++) {
                    String permission = permissions[i];
                    int result = grantResults[i];
                    // 结果为0代表授权了
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        allowedPermissions.add(permission);
                    } else {
                        disAllowedPermissions.add(permission);
                    }
                }

                // Android names with no JS counterpart are dropped here, so the reported lists can
                // be shorter than the request.
                String[] allowedJsNames = toJsNames(allowedPermissions.toArray(new String[allowedPermissions.size()]));
                if (!disAllowedPermissions.isEmpty()) {
                    String[] disAllowedPermissionArr = disAllowedPermissions.toArray(new String[disAllowedPermissions.size()]);
                    String[] disallowed = toJsNames(disAllowedPermissionArr);
                    List<String> neverNotifyDisAllowedPermissions = new ArrayList<>();
                    // A denied permission for which shouldShowRequestPermissionRationale returns
                    // false is one the system will no longer prompt for, so only a settings visit
                    // can grant it.
                    for (String disAllowedPermission : disAllowedPermissions) {
                        boolean isNeverNotify = !ActivityCompat.shouldShowRequestPermissionRationale(
                                Cocos2dxHelper.getActivity(), disAllowedPermission);
                        if (isNeverNotify) {
                            neverNotifyDisAllowedPermissions.add(disAllowedPermission);
                        }
                    }

                    // Every denial can still be prompted again, so both lists are reported at once
                    // and no dialog is shown.
                    if (neverNotifyDisAllowedPermissions.isEmpty()) {
                        notifyAuthorized(null, allowedJsNames, disallowed);
                        return;
                    }

                    // Copies the listener held in GameHandle's cached reference onto its
                    // activityResultHandler; when that handler is this instance, the check below
                    // sees the new listener.
                    GameHandle handle = GameHandle.getInstance();
                    if (handle != null) {
                        Reference<?> refer = handle.cacheRef;
                        if (refer != null) {
                            GameHostListener.PermissionRequestListener listener =
                                    (GameHostListener.PermissionRequestListener) refer.get();
                            if (listener != null) {
                                JsPermissionHandler jsHandler = handle.activityResultHandler;
                                if (jsHandler != null) {
                                    jsHandler.requestListener = listener;
                                }
                            }
                        }
                    }


                    // The listener receives the type of the first requested permission, not of a
                    // denied one, and this method sends no report itself on this path.
                    if (requestListener != null) {
                        //如果该权限没有注册过监听回调则创建弹框
                        final GameHostListener.PermissionType type = toPermissionType(permissions[0]);
                        requestListener.request(this, type);
                        return;
                    }

                    // With no rationale text for the first denied permission, the method returns
                    // without calling notifyAuthorized.
                    Integer tip = getRationaleMessage(disAllowedPermissionArr);
                    if (tip == null) return;
                    // The dialog cannot be cancelled by back or outside touches, so the user must
                    // pick one of its two buttons.
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Cocos2dxActivity.q)
                            .setIcon(null).setCancelable(false).setMessage(tip);
                    int setUpId = ResourceHelper.getInstance().getStringId("cocos2_to_set_up");
                    String setUpLabel = Cocos2dxActivity.q.getResources().getString(setUpId);
                    if (setUpLabel != null) {
                        // Labels are upper-cased in code; setAllCaps(false) below turns off the
                        // button's own transform so the text shows exactly as built here.
                        setUpLabel = setUpLabel.trim().toUpperCase();
                    }

                    AlertDialog.Builder positiveBuilder = dialogBuilder.setPositiveButton(setUpLabel,
                            new ConfirmClickListener(this, disallowed, permissions));
                    int cancelId = ResourceHelper.getInstance().getStringId("cocos2_cancel");
                    String cancelLabel = Cocos2dxActivity.q.getResources().getString(cancelId);
                    if (cancelLabel != null) {
                        cancelLabel = cancelLabel.trim().toUpperCase();
                    }

                    AlertDialog alertDialog = positiveBuilder.setNegativeButton(cancelLabel, new CancelClickListener(this, permissions)).show();
                    // getButton is used only after show, because AlertDialog creates its buttons
                    // when the dialog is shown.
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
                    return;
                } else {
                    // No denials: the granted JS names are reported with an empty rejected array.
                    notifyAuthorized(null, allowedJsNames, null);
                }

                break;
            default:
                break;
        }
    }
    /**
     * Returns the string resource id of the rationale text for the first denied permission only,
     * so {CAMERA, RECORD_AUDIO} yields the id of cocos2_camera_v_out. A null or empty array or an
     * unlisted first permission yields null. PermissionHandler also uses this.
     */
    public static Integer getRationaleMessage(String[] disallowed) {
        if (disallowed != null && disallowed.length >= 1) {
            ResourceHelper resourceHelper;
            String key;
            switch(disallowed[0]) {
                case "android.permission.ACCESS_FINE_LOCATION":
                    resourceHelper = ResourceHelper.getInstance();
                    key = "cocos2_location_v_out";
                    break;
                case "android.permission.CAMERA":
                    resourceHelper = ResourceHelper.getInstance();
                    key = "cocos2_camera_v_out";
                    break;
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                    resourceHelper = ResourceHelper.getInstance();
                    key = "cocos2_write_external_storage_v_out";
                    break;
                case "android.permission.RECORD_AUDIO":
                    resourceHelper = ResourceHelper.getInstance();
                    key = "cocos2_record_audio_v_out";
                    break;
                default:
                    return null;
            }

            return resourceHelper.getStringId(key);
        } else {
            return null;
        }
    }

    /**
     * Expects a JS name such as camera or userInfo. Manager code 2 reports it as rejected, code 1
     * reports it as granted or starts a runtime request with code 65001, and any other code sends
     * no report. An IllegalStateException from the manager is reported as an error message.
     */
    public final void authorizePermission(String authVal) {
        FastLogUtils.d(logTag, "_authorizePermission(),authVal = " + authVal);
        try {
            GameHandle handle = GameHandle.getInstance();
            String appId = handle.getAppID();
            permissionManager.requestPermission(appId, authVal,
                    new PermissionApi.PermissionManager.SinglePermissionListener() {
                @Override
                public void onGetSinglePermissionListener(int authValue) {
                    // userInfo has no Android permission, so manager approval alone grants it.
                    boolean notUserInfo = !"userInfo".equals(authVal);
                    if (2 == authValue) {
                        notifyAuthorized(null, null,  new String[] { authVal });
                    } else if (1 == authValue) {
                        if (notUserInfo) {
                            if (isGranted(Cocos2dxActivity.q, authVal)) {
                                //中断当前请求，通知授权已经通过
                                notifyAuthorized(null, new String[] { authVal }, null);
                            } else {
                                // The JS name is turned back into an Android permission for the
                                // system dialog; this local array leaves the pendingPermissions
                                // field untouched, and the answer comes back through
                                // onRequestPermissionsResult3.
                                String[] pendingPermissions = new String[]{toAndroidPermission(authVal)};
                                ActivityCompat.requestPermissions(Cocos2dxHelper.getGameActivity(), pendingPermissions, 65001);
                            }
                        } else {
                            notifyAuthorized(null, new String[] { authVal }, null);
                        }
                    }
                }
            });
            FastLogUtils.d(logTag, "authVal = " + 0);
        } catch (IllegalStateException e) {
            notifyAuthorized("invalid permission string", null, null);
        }
    }

    /**
     * Sends both lists to the native side as JSON array strings plus an optional error, with null
     * lists becoming [], then clears the shared request state.
     */
    public final void notifyAuthorized(String error, String[] granted, String[] rejected) {
        JNI.onAuthorize(toJsonArray(granted), toJsonArray(rejected), error);
        pendingPermissions = null;
        permissionManager = null;
    }

    // 判断权限是否已经申请
    public final boolean isGranted(@NonNull Context context, @NonNull String permission) {
        // Takes a JS name, not an Android permission: userInfo counts as granted and a name
        // toAndroidPermission does not know counts as not granted, so camera checks CAMERA while
        // android.permission.CAMERA gives false.
        final boolean isUserInfo = permission.equals("userInfo");
        if (isUserInfo) {
            return true;
        }

        String toPermission = toAndroidPermission(permission);
        return toPermission != null && ContextCompat.checkSelfPermission(context, toPermission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Maps Android permissions to JS names in input order, dropping any it does not know; {CAMERA,
     * READ_CONTACTS} gives {camera}.
     */
    public final String[] toJsNames(String[] permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            String name = null;
            switch (permission) {
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    name = "location";
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    name = "writePhotosAlbum";
                    break;
                case Manifest.permission.CAMERA:
                    name = "camera";
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    name = "record";
                    break;
            }

            if (name != null) names.add(name);
        }

        return names.toArray(new String[names.size()]);
    }

    /**
     * Keeps only the five known JS names; null or empty input gives [], and Android names are
     * skipped, so {camera, android.permission.CAMERA} gives [camera].
     */
    public final String toJsonArray(String[] permissions) {
        JSONArray array = new JSONArray();
        if (permissions == null || permissions.length <= 0) {
            return array.toString();
        }

        for (String permission : permissions) {
            switch (permission) {
                case "location":
                    array.put("location");
                    break;
                case "writePhotosAlbum":
                    array.put("writePhotosAlbum");
                    break;
                case "camera":
                    array.put("camera");
                    break;
                case "record":
                    array.put("record");
                    break;
                case "userInfo":
                    array.put(permission);
                    break;
                default:
                    break;
            }
        }

        return array.toString();
    }

    /**
     * Returns the JS name of a type, or null for a type not listed.
     */
    public final String toJsName(GameHostListener.PermissionType type) {
        String jsName = null;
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
     * Accepts an Android permission name or userInfo; any other string, including a JS name such
     * as camera, gives null.
     */
    public final GameHostListener.PermissionType toPermissionType(String permission) {
        GameHostListener.PermissionType type = null;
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
     * Inverse of toJsNames for one name; userInfo and unknown names give null.
     */
    public final String toAndroidPermission(String permission) {
        switch (permission) {
            case "location":
                return Manifest.permission.ACCESS_FINE_LOCATION;
            case "writePhotosAlbum":
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;
            case "camera":
                return Manifest.permission.CAMERA;
            case "record":
                return Manifest.permission.RECORD_AUDIO;
            default:
                return null;
        }
    }

    /**
     * With fromSettings true, records the type's JS name as pending and opens this app's details
     * screen in settings with code 65002, returning through onSettingsResult; if no activity can
     * open it, or fromSettings is false, the permission is reported as rejected.
     */
    public final void requestSettings(@NonNull GameHostListener.PermissionType permission, boolean fromSettings) {
        String jsName = toJsName(permission);
        if (fromSettings) {
            pendingPermissions = new String[]{jsName};
            try {
                Cocos2dxHelper.getActivity().startActivityForResult(
                        new Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                                Uri.fromParts("package", Cocos2dxHelper.getActivity().getPackageName(), null)), 65002);
            } catch (ActivityNotFoundException e) {
                notifyAuthorized(null, null, new String[]{jsName});
                e.printStackTrace();
            }
        } else {
            notifyAuthorized(null, null, new String[]{jsName});
        }
    }
}
