/*
 * Asks the system for the permissions named in the protocol without showing any view of its own.
 * It hands the outcome to two PermissionRequestManager singletons, this package's and the
 * litegames one, and then closes. The request code goes out with the system request and comes back
 * in onRequestPermissionsResult.
 */
package com.huawei.appmarket.service.permissions;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

/**
 * 权限申请页（permissions.activity）：向系统申请协议中的权限，把结果交给 PermissionRequestManager
 * （按请求码回调申请方）后关闭。
 */
public class PermissionsActivity extends BaseActivity<PermissionsProtocol> {
    private static final String TAG = "PermissionsActivity";

    private int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionsProtocol protocol = getProtocol();
        // A missing or empty permission list leaves nothing to ask, so the page closes without
        // calling either manager.
        if (protocol == null || protocol.getRequest() == null || protocol.getRequest().getPermissions() == null
                || protocol.getRequest().getPermissions().length == 0) {
            HiAppLog.w(TAG, "no permission to request");
            finish();
            return;
        }
        // Already asked before a re-creation; the result arrives in onRequestPermissionsResult.
        if (savedInstanceState != null) {
            return;
        }
        requestCode = protocol.getRequest().getRequestCode();
        requestPermissions(protocol.getRequest().getPermissions(), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int code, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(code, permissions, grantResults);
        // Takes the code the system returns. After a re-creation onCreate skips its assignment, so
        // the field would otherwise still be 0.
        requestCode = code;
        deliver(permissions, grantResults);
    }

    private void deliver(String[] permissions, int[] grantResults) {
        // The first manager receives only the code and the grant results. The second also receives
        // the permission names, in the same order as grantResults.
        PermissionRequestManager.getInstance().onRequestPermissionsResult(requestCode, grantResults);
        com.tortetia.litegames.PermissionRequestManager.getInstance()
            .onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Closes after delivering, whether or not anything was granted.
        finish();
    }
}
