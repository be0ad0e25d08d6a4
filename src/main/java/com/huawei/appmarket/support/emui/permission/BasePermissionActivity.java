/*
 * Page creation runs in a fixed order: window setup, base creation, then a storage permission
 * gate. The gate either loads the content at once or defers it to the permission callback. That
 * callback loads the content on a grant and closes the page otherwise, so initContent runs at most
 * once per creation.
 */
package com.huawei.appmarket.support.emui.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

/**
 * 需要存储权限的页面基类：先设置窗口，再在（必要时）取得存储权限后加载内容；用户拒绝时页面结束。
 *
 * @param <T> 页面的启动协议
 */
public abstract class BasePermissionActivity<T extends Protocol> extends BaseActivity<T> {
    private static final String TAG = "BasePermissionActivity";

    private static final int STORAGE_PERMISSION_REQUEST_CODE = 0x1001;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initWindow comes before super.onCreate, so subclass window changes are in place before
        // the base class builds any views.
        initWindow();
        super.onCreate(savedInstanceState);
        // Subclasses that turn the check off, or that already hold the permission, get their
        // content here. Otherwise it waits for the user's answer.
        if (!isPermissionRequired() || hasStoragePermission()) {
            initContent();
            return;
        }
        // The request is asynchronous: onCreate returns with no content, and initContent is left
        // to onRequestPermissionsResult.
        requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                STORAGE_PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results carrying other request codes, such as requests made by a subclass, are not
        // handled here.
        if (requestCode != STORAGE_PERMISSION_REQUEST_CODE) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as a denial and
        // finishes the page.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initContent();
        } else {
            HiAppLog.i(TAG, "storage permission denied");
            finish();
        }
    }

    /**
     * 设置窗口（在内容视图创建之前）；默认不做修改
     */
    protected void initWindow() {
    }

    /**
     * 是否需要存储权限才能加载内容；默认需要
     */
    protected boolean isPermissionRequired() {
        return true;
    }

    /**
     * 加载页面内容
     */
    protected abstract void initContent();

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
