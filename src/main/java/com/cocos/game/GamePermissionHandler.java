/*
 * Links a game's permission requests across three naming schemes: the JS-side names (camera,
 * record, location, writePhotosAlbum, userInfo), CocosGameHandle.Permission values and Android
 * runtime permissions. Outcomes go to JNI.onAuthorize as two JSON arrays. Game-level choices enter
 * through handleGamePermission, which records the choice with corePermissionListener and, when it
 * is granted, checks the system permission and asks Android for it if it is missing. System-level
 * choices enter through handleSystemPermission, which stores the name in pendingPermissions and
 * opens the app settings screen, and onSettingsResult then reads the system state. Each
 * notifyAuthorize call clears the shared request state.
 */
package com.cocos.game;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.huawei.quickapp.framework.utils.QALogUtils;
import com.tortetia.litegames.ResourceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;

class GamePermissionHandler implements CocosGameHandle.GameAuthDialogHandle {
    private static String logTag = "O0000000000";
    /**
     * Store of per-app permission choices that must be set before handleGamePermission or
     * authorizePermission runs; notifyAuthorize sets it back to null.
     */
    GameHandleInternal.CorePermissionListener corePermissionListener;
    /**
     * Names awaiting the settings screen result, set by handleSystemPermission or
     * GrantPermissionClickListener, read by onSettingsResult and cleared by notifyAuthorize.
     */
    String[] pendingPermissions;
    /**
     * Names appended to the granted side in onSettingsResult; cleared by notifyAuthorize.
     */
    private String[] extraPermissions;
    CocosGameHandle.GameOpenSysPermTipDialogListener sysPermTipListener;

    /**
     * Maps Android permission strings, plus the plain name userInfo, to enum values, and any other
     * string gives null; a null argument throws because a switch on a String dereferences it.
     */
    static CocosGameHandle.Permission toPermission(String perm) {
        CocosGameHandle.Permission result;
        switch (perm) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                result = CocosGameHandle.Permission.LOCATION;
                break;
            case Manifest.permission.CAMERA:
                result = CocosGameHandle.Permission.CAMERA;
                break;
            case Manifest.permission.RECORD_AUDIO:
                result = CocosGameHandle.Permission.RECORD;
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                result = CocosGameHandle.Permission.WRITE_PHOTOS_ALBUM;
                break;
            case "userInfo":
                result = CocosGameHandle.Permission.USER_INFO;
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    /**
     * Gives the JS-side names used by toJsonArray and toAndroidPermission; constants not listed
     * give null.
     */
    private static String toPermissionString(CocosGameHandle.Permission perm) {
        String result;
        switch (perm) {
            case CAMERA:
                result = "camera";
                break;
            case RECORD:
                result = "record";
                break;
            case LOCATION:
                result = "location";
                break;
            case USER_INFO:
                result = "userInfo";
                break;
            case WRITE_PHOTOS_ALBUM:
                result = "writePhotosAlbum";
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    // permState 1 reports the permissions as granted, anything else as denied
    private void notifyPermissionUpdate(String[] perms, int permState) {
        // Needs corePermissionListener, so callers run this before notifyAuthorize clears it.
        String appID = GameHandle.getInstance().getAppID();
        if (permState == 1) {
            corePermissionListener.updatePermission(appID, perms, null);
        } else {
            corePermissionListener.updatePermission(appID, null, perms);
        }
    }

    /**
     * Returns true as soon as one permission reports shouldShowRequestPermissionRationale as
     * false; an empty list, or one where every entry reports true, gives false.
     */
    static boolean anyShouldShowRationale(@NonNull List<String> permissions) {
        boolean anyShouldShowRationale = false;
        for (String perm : permissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(Cocos2dxHelper.getActivity(), perm)) {
                anyShouldShowRationale = true;
                break;
            }
        }
        return anyShouldShowRationale;
    }

    /**
     * Arrays.copyOf keeps left's runtime element type and grows it to the summed length; for
     * example, left {a} and right {b, c} give {a, b, c}.
     */
    private static <T> T[] concatArrays(T[] left, T[] right) {
        T[] result = Arrays.copyOf(left, left.length + right.length);
        System.arraycopy(right, 0, result, left.length, right.length);
        return result;
    }

    /**
     * Converts Android permission strings to JS-side names and drops anything unmapped, so
     * {Manifest.permission.CAMERA, READ_CONTACTS} gives {"camera"}; userInfo has no Android form
     * here and is dropped too.
     */
    static String[] toJsPermissionNames(String[] perms) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < perms.length; ++i) {
            final String n = perms[i];
            String jsperm;
            switch (n) {
                case Manifest.permission.CAMERA:
                    jsperm = "camera";
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    jsperm = "record";
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    jsperm = "writePhotosAlbum";
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    jsperm = "location";
                    break;
                default:
                    jsperm = null;
                    break;
            }

            if (jsperm != null) {
                result.add(jsperm);
            }
        }

        return result.toArray(new String[result.size()]);
    }

    /**
     * Only the first permission selects the string resource; null, empty or unmapped input gives
     * null.
     */
    public static Integer getPermissionResourceId(String[] perms) {
        if (perms == null || perms.length <= 0) {
            return null;
        }
        String n = perms[0];
        String name;
        switch (n) {
            case Manifest.permission.CAMERA:
                name = "cocos2_camera_v_out";
                break;
            case Manifest.permission.RECORD_AUDIO:
                name = "cocos2_record_audio_v_out";
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                name = "cocos2_write_external_storage_v_out";
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                name = "cocos2_location_v_out";
                break;
            default:
                name = null;
                break;
        }
        return name != null ? ResourceHelper.getInstance().getStringId(name) : null;
    }

    public static String getResourceString(int resourceId) {
        String result = org.cocos2dx.lib.O000000000.d().getResources().getString(resourceId);
        if (result != null) {
            // Upper-casing uses the default locale.
            result = result.trim().toUpperCase();
        }
        return result;
    }

    /**
     * Takes a JS-side name: userInfo counts as held, names without an Android mapping count as not
     * held, and the rest are checked against the granted system permission.
     */
    private static boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        if (permission.equals("userInfo")) {
            return true;
        }

        final String androidPermission = toAndroidPermission(permission);
        return androidPermission != null && ContextCompat.checkSelfPermission(context, androidPermission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Keeps only the five known JS-side names, in input order and with duplicates kept; null or
     * empty input yields "[]", and {"camera","foo"} yields ["camera"].
     */
    private static String toJsonArray(String[] values) {
        JSONArray array = new JSONArray();

        if (values != null && values.length > 0) {
            for (String value : values) {
                String newV;
                switch (value) {
                    case "userInfo":
                        newV = "userInfo";
                        break;
                    case "location":
                        newV = "location";
                        break;
                    case "record":
                        newV = "record";
                        break;
                    case "writePhotosAlbum":
                        newV = "writePhotosAlbum";
                        break;
                    case "camera":
                        newV = "camera";
                        break;
                    default:
                        newV = null;
                        break;
                }
                if (newV != null) {
                    array.put(newV);
                }
            }
        }

        return array.toString();
    }


    /**
     * Converts a JS-side name to an Android permission; userInfo and unknown names give null.
     */
    private static String toAndroidPermission(String permission) {
        String result;
        switch (permission) {
            case "camera":
                result = Manifest.permission.CAMERA;
                break;
            case "record":
                result = Manifest.permission.RECORD_AUDIO;
                break;
            case "writePhotosAlbum":
                result = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
            case "location":
                result = Manifest.permission.ACCESS_FINE_LOCATION;
                break;
            default:
                result = null;
                break;
        }

        return result;
    }


    // 65002 is the request code used when opening the app details settings screen
    final void onSettingsResult(int requestCode) {
        // Matches the request code that handleSystemPermission passes to startActivityForResult;
        // other codes are ignored.
        if (requestCode == 65002) {
            // With nothing pending no request is open, so nothing is reported.
            if (pendingPermissions == null || pendingPermissions.length == 0) {
                return;
            }

            // The first pending name alone decides this path: if it is held, every pending name
            // plus any extras is reported granted, with no denied list.
            if (hasPermission(org.cocos2dx.lib.O000000000.d(), pendingPermissions[0])) {
                notifyAuthorize(null,
                        extraPermissions != null ? concatArrays(pendingPermissions, extraPermissions) : pendingPermissions,
                        null);
                return;
            }

            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            String[] pending = pendingPermissions;
            int count = pending.length;

            // Otherwise each pending entry is checked as given and sorted into granted or denied.
            for (int i = 0; i < count; ++i) {
                String p = pending[i];
                if (ContextCompat.checkSelfPermission(org.cocos2dx.lib.O000000000.d(), p) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(p);
                } else {
                    denied.add(p);
                }
            }

            String[] deniedArray = denied.toArray(new String[denied.size()]);
            String[] grantedArray = granted.toArray(new String[granted.size()]);
            // Extras join the granted side even when some pending entries were denied.
            grantedArray = extraPermissions != null && extraPermissions.length > 0 ? concatArrays(grantedArray, extraPermissions) : grantedArray;
            notifyAuthorize(null, grantedArray, deniedArray);
        }
    }

    final void notifyAuthorize(String err, String[] grantedPerms, String[] deniedPerms) {
        // toJsonArray turns null arrays into "[]", so JS always receives two JSON arrays.
        JNI.onAuthorize(toJsonArray(grantedPerms), toJsonArray(deniedPerms), err);
        // Clearing state ends the current request, and later calls that use corePermissionListener
        // need it set again.
        extraPermissions = null;
        pendingPermissions = null;
        corePermissionListener = null;
    }


    final void authorizePermission(final String authVal) {
        QALogUtils.d(logTag, "_authorizePermission(),authVal = " + authVal);
        try {
            final String appID = GameHandle.getInstance().getAppID();
            // The stored choice comes back through this callback; states other than 1 and 2 report
            // nothing to JS.
            corePermissionListener.getSinglePermission(appID, authVal, new GameHandleInternal.CorePermissionListener.GetSinglePermissionListener() {
                @Override
                public final void onGetSinglePermissionListener(int permState) {
                    // userInfo has no system permission, so a stored grant for it is reported
                    // directly.
                    boolean newLogic = !"userInfo".equals(authVal);
                    // 2 = denied, 1 = granted
                    if (2 == permState) {
                        notifyAuthorize(null, null, new String[]{authVal});
                    } else if (1 == permState) {
                        if (!newLogic) {
                            notifyAuthorize(null, new String[]{authVal}, null);
                        } else {
                            if (hasPermission(org.cocos2dx.lib.O000000000.d(), authVal)) {
                                notifyAuthorize(null, new String[]{authVal}, null);
                            } else {
                                String[] pendingAndroidPermission = new String[]{toAndroidPermission(authVal)};
                                // The system dialog's answer, under request code 65001, is
                                // delivered to the activity and not to this callback, so nothing
                                // is reported here.
                                ActivityCompat.requestPermissions(Cocos2dxHelper.getActivity(), pendingAndroidPermission, 65001);
                            }
                        }
                    }
                }
            });
            // Logged when getSinglePermission returns, which may be before the callback has run.
            QALogUtils.d(logTag, "authVal = 0");
        } catch (IllegalStateException e) {
            // An IllegalStateException from the store is reported as an error with both lists
            // empty.
            notifyAuthorize("invalid permission string", null, null);
        }

    }

    @Override
    public void handleGamePermission(@NonNull CocosGameHandle.Permission gpc, boolean isAuth) {
        // The stored choice is updated first, while corePermissionListener is still set, and then
        // the request is resolved.
        String perm = toPermissionString(gpc);
        if (isAuth) {
            notifyPermissionUpdate(new String[]{perm}, 1);
            // A granted choice must still pass the system permission check in authorizePermission.
            authorizePermission(perm);
        } else {
            notifyPermissionUpdate(new String[]{perm}, 2);
            notifyAuthorize(null, null, new String[]{perm});
        }
    }

    @Override
    public void handleSystemPermission(@NonNull CocosGameHandle.Permission gpc, boolean isAuth) {
        // The JS-side name is kept in pendingPermissions so that onSettingsResult can check it
        // after the settings screen closes.
        String entirePerm = toPermissionString(gpc);
        if (isAuth) {
            pendingPermissions = new String[]{entirePerm};
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", Cocos2dxHelper.getActivity().getPackageName(), null);
                intent.setData(uri);
                // The answer arrives later through onSettingsResult with request code 65002.
                Cocos2dxHelper.getActivity().startActivityForResult(intent, 65002);
            } catch (ActivityNotFoundException e) {
                // With no settings screen available, the permission is reported denied at once.
                notifyAuthorize(null, null, new String[]{entirePerm});
                e.printStackTrace();
            }
        } else {
            notifyAuthorize(null, null, new String[]{entirePerm});
        }
    }
}
