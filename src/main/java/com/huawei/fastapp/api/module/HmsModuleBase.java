/*
 * Base for modules that need app authentication, a module id and batched permission requests.
 * requestPermission asks for each permission separately through a lazily created PermissionRouter.
 * Each system answer arrives in onRequestPermissionsResult and is recorded by key through
 * mCallBack. Once as many keys as requested permissions have reported, the collected arrays go to
 * the caller's SystemPermissionCallback. Only one batch is tracked at a time, since a new request
 * clears the recorded results.
 */
package com.huawei.fastapp.api.module;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.permission.AbstractPermission;
import com.huawei.fastapp.api.permission.PermissionRouter;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.common.Destroyable;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickgame.quickmodule.api.module.packages.PackageModule;
import com.huawei.quickgame.quickmodule.utils.PackInfoUtils;
import com.tortetia.litegames.AgreementUtil;
import com.tortetia.litegames.CertificateAuthHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HmsModuleBase extends QAModule implements Destroyable {
    private static final String TAG = "HmsModuleBase";

    private String moduleId;

    private AbstractPermission mPermissionWarpper;

    private AbstractPermission.SystemPermissionCallback resultCallBack;

    /**
     * Maps each permission key to its grant state for the current batch. Because it is a HashMap,
     * the arrays handed out follow hash order, not request order.
     */
    private HashMap<String, Integer> map = new HashMap<>();

    /**
     * Number of permissions in the current batch; results are delivered when the map holds this
     * many distinct keys.
     */
    private int mPermissionCount;

    private AbstractPermission.PermissionCallback mCallBack = new AbstractPermission.PermissionCallback() {
        @Override
        public void onPermissionResult(boolean result, int requestCode, String key, String errDesciption) {
            // A repeated key overwrites its earlier answer instead of adding an entry.
            map.put(key, result ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (map.size() == mPermissionCount && resultCallBack != null) {
                String[] permissions = new String[map.size()];
                int[] grantResults = new int[map.size()];
                if (!combinationResult(permissions, grantResults)) {
                    return;
                }
                resultCallBack.onSystemPermissionResult(requestCode, permissions, grantResults);
            }
        }
    };

    private void clearFlag() {
        map.clear();
        mPermissionCount = 0;
    }

    /**
     * Copies the map into the two parallel arrays, keeping each key and its grant state at the
     * same index.
     */
    private boolean combinationResult(String[] permissions, int[] grantResults) {
        int index = 0;
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            if (index > map.size()) {
                return false;
            }
            permissions[index] = entry.getKey();
            grantResults[index] = entry.getValue();
            index++;
        }
        return true;
    }

    @Override
    public void destroy() {
        ModuleRegistry.removeJsbModule(getModuleId());
    }

    /**
     * Created once on first use from the first three groups of a random UUID, giving 16 hex digits
     * (8+4+4). destroy removes the registry entry under this same id.
     */
    protected String getModuleId() {
        if (TextUtils.isEmpty(this.moduleId)) {
            String uuid = UUID.randomUUID().toString();
            String[] strArray = uuid.split("-");
            moduleId = strArray[0] + strArray[1] + strArray[2];
        }
        return moduleId;
    }

    protected String getServiceCountry() {
        return AgreementUtil.instance.getCountry();
    }

    public void authApp(String url, AuthCallback callback) {
        CertificateAuthHelper.authenticate(url, mQASDKInstance, callback);
    }

    public interface AuthCallback {
        void onResult(boolean success, String message);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // The router exists only after a first permission request, hence the null check.
        if (mPermissionWarpper != null) {
            mPermissionWarpper.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result decides success, which fits requests made one permission at
        // a time.
        boolean success = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        FastLogUtils.d(TAG, "onRequestPermissionsResult()," + "requestCode = " + requestCode + "|success" + success);
        if (mCallBack != null && mPermissionWarpper != null) {
            // The router turns the system permission names into the key under which this answer is
            // recorded.
            mCallBack.onPermissionResult(success, requestCode, mPermissionWarpper.findPermissionKey( permissions), success ? "system permission ===> success" : "system permission ===> PERMISSION_DENIED");
        }

        // The raw result is also passed on to SystemDynamicPermission whether or not a batch is
        // pending.
        SystemDynamicPermission.onRequestPermissionsResult(mQASDKInstance, permissions, grantResults);
    }


    /**
     * Starts a new batch, clearing earlier results first, so an unfinished earlier batch never
     * gets its callback. Each permission is requested on its own, all with the same request code
     * and shared callback.
     */
    public void requestPermission(String[] permissions, int requestCode, AbstractPermission.SystemPermissionCallback resultCallBack) {
        clearFlag();
        this.resultCallBack = resultCallBack;
        mPermissionCount = permissions.length;
        if (mPermissionWarpper == null) {
            mPermissionWarpper = new PermissionRouter(mQASDKInstance, this);
        }
        for (String permission : permissions) {
            mPermissionWarpper.requestPermissions(new String[] { permission }, requestCode, mCallBack);
        }
    }

    /**
     * Uses request code 0.
     */
    public void requestPermission(String[] permissions, AbstractPermission.SystemPermissionCallback resultCallBack) {
        requestPermission(permissions, 0, resultCallBack);
    }

    /**
     * Looks up version data for a package through PackInfoUtils after passing the name through
     * parsePackageName.
     */
    protected JSONObject getPackageInfo(String packageName) {
        return PackInfoUtils.getPackageParam(this.mQASDKInstance, PackInfoUtils.parsePackageName(packageName), PackageModule.SearchMode.VERSION);
    }
}
