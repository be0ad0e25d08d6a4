/*
 * Answers JS authorization requests for location, recording, camera and photo-album scopes, and
 * reports or lets the user edit the current grants. For most scopes, authorize maps the scope to a
 * type name and checks the app-level DynamicPermission record for the caller's package. It then
 * checks the matching Android runtime permission and requests it if needed. Results arrive through
 * mConnectPerCallBack and onRequestPermissionsResult and go to the stored mAuthorizeCallBack,
 * which is cleared together with currentScope when handleAuthorizeResult or the storage result
 * finishes. The photo-album scope skips the app-level step, and openSetting opens the platform
 * permission screen and answers on the next onActivityResume.
 */
package com.huawei.fastapp.webapp.module;

import android.net.Uri;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.IdynamicPerCallBack;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.tortetia.litegames.CommonAdapter;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

public class AuthorizeManager extends QAModule {
    private static final String TAG = "AuthorizeManager";

    /**
     * Distinct request codes let onRequestPermissionsResult tell a storage request apart from a
     * scope authorization request.
     */
    private static final int REQUEST_CODE_STORAGE = 4096;

    private static final int REQUEST_CODE_AUTHORIZE = 0x1234;

    private static final String TAG_SCOPE = "scope";

    /**
     * Callback of the authorize call in progress; only one is held, so a second authorize call
     * before the first finishes replaces it.
     */
    private JSCallback mAuthorizeCallBack;

    /**
     * Held until the user returns from the settings screen; onActivityResume answers it once and
     * clears it.
     */
    private JSCallback mOpenSettingCallback;

    /**
     * Created lazily by checkDynamicPermission, which authorize calls before any request;
     * requestDynamicPermission does nothing while it is null.
     */
    private DynamicPermission mDynamicPermission;

    /**
     * Type name from getAuthorizeType, such as CAMERA; checkPermission and requestPermission read
     * it and return early when it is null.
     */
    private String currentScope = null;

    /**
     * Receives the app-level permission answer and continues with the runtime permission check in
     * handlePermissionCallback.
     */
    private IdynamicPerCallBack mConnectPerCallBack = new IdynamicPerCallBack() {

        @Override
        public void onRequestDynamicPermissionResult(boolean isAgree) {
            FastLogUtils.d(TAG, "mConnectPerCallBack--onRequestDynamicPermissionResult(),isAgree=" + isAgree);
            handlePermissionCallback(isAgree);
        }
    };

    /**
     * A JSON without scope returns without answering. Example for scope.camera: getAuthorizeType
     * gives CAMERA. If the app-level record already allows it, handleAuthorizeResult(true, true)
     * checks android.permission.CAMERA and either answers success or requests it; otherwise the
     * app-level prompt runs first.
     */
    @JSMethod(uiThread = false)
    public void authorize(JSONObject json, JSCallback callback) {

        // 将回调暂存下来
        mAuthorizeCallBack = callback;

        // 先判断是否是授权动作
        if (!json.containsKey(TAG_SCOPE)) {
            mAuthorizeCallBack = null;
            return;
        }
        String scope = json.getString(TAG_SCOPE);

        // The storage scope bypasses the app-level record and answers at once when the runtime
        // permission is already held; otherwise onRequestPermissionsResult answers under
        // REQUEST_CODE_STORAGE.
        if (scope.equals("scope.writePhotosAlbum")) {
            if (checkStoragePermission()) {
                // 回调前台授权成功
                callback.invoke(Result.builder().success());
                mAuthorizeCallBack = callback;
            } else {
                // 触发动态权限申请
                requestStoragePermission();
            }
            return;
        }

        // 获取权限类型
        currentScope = getAuthorizeType(scope);
        if (checkDynamicPermission(currentScope)) {
            // 动态权限已授予，继续检测系统运行时权限
            handleAuthorizeResult(true, true);
        } else {
            // 首先请求动态权限
            requestDynamicPermission(currentScope);
        }
    }

    private boolean checkStoragePermission() {
        return SystemDynamicPermission.checkSelfPermission(mWXSDKInstance.getContext(),
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private void requestStoragePermission() {
        SystemDynamicPermission.requestPermissions(mWXSDKInstance,
                new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, REQUEST_CODE_STORAGE,
                new SystemDynamicPermission.PermissionCallback() {
                    @Override
                    public void onPermissionCallback(int requestCode, String[] permissions, int[] grantResults) {
                        FastLogUtils.d(TAG, "onPermissionCallback:requestCode = " + requestCode);
                        AuthorizeManager.this.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                });
    }

    /**
     * 获取动态权限类型
     */
    private String getAuthorizeType(String scope) {
        // Scopes not listed in the switch give null.
        String type = null;
        switch (scope) {
            case "scope.userLocation": {
                type = "ACCESS_FINE_LOCATION";
                break;
            }
            case "scope.userInfo": {
                type = "";
                break;
            }
            case "scope.record": {
                type = "RECORD_AUDIO";
                break;
            }
            case "scope.camera": {
                type = "CAMERA";
                break;
            }
            case "scope.writePhotosAlbum": {
                type = "android.permission.WRITE_EXTERNAL_STORAGE";
                break;
            }
            default: {
                break;
            }
        }

        return type;
    }

    /**
     * 系统运行时权限是否被授予
     */
    private boolean checkPermission() {
        // noinspection ConstantConditions
        if (currentScope == null) {
            return false;
        }
        boolean isHasPermission = false;
        String permissionName = getSystemPermissionName(currentScope);
        isHasPermission = SystemDynamicPermission.checkSelfPermission(mWXSDKInstance.getContext(), permissionName);
        return isHasPermission;
    }

    /**
     * 请求系统运行时权限申请
     */
    private void requestPermission() {
        // noinspection ConstantConditions
        if (currentScope == null) {
            return;
        }
        FastLogUtils.d(TAG, "Request system dynamic permission" + currentScope);
        String permissionName = getSystemPermissionName(currentScope);
        // Uses REQUEST_CODE_AUTHORIZE so the result is routed to handleAuthorizeResult with
        // needRequestSystemPer false.
        SystemDynamicPermission.requestPermissions(mWXSDKInstance, new String[] {permissionName},
                REQUEST_CODE_AUTHORIZE, new SystemDynamicPermission.PermissionCallback() {
                    @Override
                    public void onPermissionCallback(int requestCode, String[] permissions, int[] grantResults) {
                        FastLogUtils.d(TAG, "onPermissionCallback:requestCode = " + requestCode);
                        AuthorizeManager.this.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                });
    }

    /**
     * 申请动态权限
     */
    private void requestDynamicPermission(String scope) {
        // 申请动态权限
        if (mDynamicPermission != null) {
            mDynamicPermission.requestDynamicPermission(mWXSDKInstance, mConnectPerCallBack, scope);
        }
    }

    /**
     * 获取Scope对应的系统权限字段
     */
    private String getSystemPermissionName(String scope) {
        // Translates a type name from getAuthorizeType into the Android manifest permission; any
        // other name logs an error and yields null.
        String permissionString = null;
        switch (scope) {
            case "ACCESS_FINE_LOCATION": {
                permissionString = "android.permission.ACCESS_FINE_LOCATION";
                break;
            }
            case "RECORD_AUDIO": {
                permissionString = "android.permission.RECORD_AUDIO";
                break;
            }
            case "CAMERA": {
                permissionString = "android.permission.CAMERA";
                break;
            }
            default: {
                FastLogUtils.e(TAG, "getSystemPermissionName:" + scope);
                break;
            }
        }

        return permissionString;
    }

    /**
     * 处理权限申请回调
     */
    private void handlePermissionCallback(boolean isGranted) {
        // isGranted is the app-level answer; when it allows, the runtime permission is still
        // checked before success is reported.
        if (isGranted) {
            // 检测系统权限
            if (checkPermission()) {
                // 回调前台授权成功
                if (mAuthorizeCallBack != null) {
                    mAuthorizeCallBack.invoke(Result.builder().success());
                }
            } else {
                // 触发系统权限申请
                requestPermission();
            }
        } else {
            // 回调前台授权失败
            mAuthorizeCallBack.invoke(Result.builder().fail());
        }
    }

    /**
     * 请求权限结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FastLogUtils.e(TAG, "onRequestPermissionsResult:requestCode1 = " + requestCode);
        // Only the first grant result is read, matching the single permission requested; a grant
        // answers success without rechecking.
        if (requestCode == REQUEST_CODE_AUTHORIZE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 授权
                handleAuthorizeResult(true, false);
            } else {
                handleAuthorizeResult(false, false);
            }
        }
        if (requestCode == REQUEST_CODE_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 授权
                if (mAuthorizeCallBack != null) {
                    mAuthorizeCallBack.invoke(Result.builder().success());
                }
            } else {
                // 未授权
                if (mAuthorizeCallBack != null) {
                    mAuthorizeCallBack.invoke(Result.builder().fail());
                }
            }
            // 授权结束，清除暂存与标志
            mAuthorizeCallBack = null;
            currentScope = null;
        }

        // Every result, whatever its request code, is also passed on to SystemDynamicPermission.
        SystemDynamicPermission.onRequestPermissionsResult(mWXSDKInstance,permissions,grantResults);
    }

    /**
     * 处理授权回调
     */
    private void handleAuthorizeResult(boolean isAllow, boolean needRequestSystemPer) {
        // Returns when no authorize call is waiting, for example after an earlier result has
        // already cleared the callback.
        if (mAuthorizeCallBack == null) {
            return;
        }

        if (isAllow) {
            // needRequestSystemPer true means only the app-level step has passed. When a runtime
            // request is started, the early return keeps the callback and scope stored for
            // onRequestPermissionsResult.
            if (needRequestSystemPer) {
                // 检测权限
                if (checkPermission()) {
                    // 回调前台授权成功
                    if (mAuthorizeCallBack != null) {
                        mAuthorizeCallBack.invoke(Result.builder().success());
                    }
                } else {
                    // 触发权限申请
                    requestPermission();
                    return;
                }
            } else {
                mAuthorizeCallBack.invoke(Result.builder().success());
            }
        } else {
            // 回调前台授权失败
            mAuthorizeCallBack.invoke(Result.builder().fail());
        }

        // 授权结束，清除暂存与标志
        mAuthorizeCallBack = null;
        currentScope = null;
    }

    /**
     * 检测动态权限
     */
    private boolean checkDynamicPermission(String scope) {
        // srcPackageName stays null unless the instance is a FastSDKInstance; the app-level check
        // is keyed by that package and the type name.
        String srcPackageName = null;

        if (mWXSDKInstance instanceof FastSDKInstance) {
            srcPackageName = ((FastSDKInstance) mWXSDKInstance).getPackageInfo().getPackageName();
        }

        if (mDynamicPermission == null) {
            mDynamicPermission = new DynamicPermission(mWXSDKInstance.getContext());
        }
        return mDynamicPermission.checkDynamicPermission(srcPackageName, scope);
    }

    /**
     * Answers at once with authSetting, which maps each listed scope to a boolean.
     */
    @JSMethod(uiThread = false)
    public void getSetting(JSCallback callback) {
        // 获取当前授权列表
        JSONObject authSetting = getPermissionList();

        // 获取授权字段
        JSONObject result = new JSONObject();
        result.put("authSetting", authSetting);

        if (callback != null) {
            callback.invoke(Result.builder().success(result));
        }
    }

    /**
     * Only a FastSDKInstance opens the settings page, but the callback is stored either way and
     * answered on the next resume.
     */
    @JSMethod(uiThread = false)
    public void openSetting(JSONObject json, JSCallback callback) {
        if (mWXSDKInstance instanceof FastSDKInstance) {
            FastSDKInstance fastSDKInstance = (FastSDKInstance) mWXSDKInstance;
            CommonAdapter commonAdapter = fastSDKInstance.getPlatformCache();
            String srcPkgName = fastSDKInstance.getPackageInfo().getPackageName();

            commonAdapter.routerPush(fastSDKInstance.getContext(), srcPkgName, Uri.parse("hap://settings/permission_manager"));
        }

        // 记录当前回调
        mOpenSettingCallback = callback;
    }

    /**
     * 获取授权列表
     */
    private JSONObject getPermissionList() {
        // The storage entry comes from the runtime permission; location, record and camera come
        // only from the app-level record, not from Android runtime permissions.
        JSONObject result = new JSONObject();

        // 添加写本地文件授权
        result.put("scope.writePhotosAlbum", checkStoragePermission());

        // 添加定位授权
        result.put("scope.userLocation",
                checkDynamicPermission("ACCESS_FINE_LOCATION"));

        // 添加录音授权
        result.put("scope.record", checkDynamicPermission("RECORD_AUDIO"));

        // 添加相机授权
        result.put("scope.camera", checkDynamicPermission("CAMERA"));

        return result;
    }

    /**
     * IMPORTANT RETURN HERE FOR OPEN SETTING
     */
    @Override
    public void onActivityResume() {
        if (mOpenSettingCallback != null) {
            JSONObject authSetting = getPermissionList();
            JSONObject result = new JSONObject();
            result.put("authSetting", authSetting);

            // 回调JS
            mOpenSettingCallback.invoke(Result.builder().success(result));

            mOpenSettingCallback = null;
        }
    }
}
