package com.huawei.appgallery.updatemanager.api;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * The three red-dot and expanded-item methods are deprecated. createUpdateFragment is the
 * remaining entry point.
 */
public interface IUpdateView {

    /**
     * 刷新可更新应用数量，点击“更新”TextView后的红点状态
     *
     * @param textView 承载红点的TextView
     * @param isSystemApp false：是来自全量升级应用，true：是来自系统更新列表
     */
    @Deprecated
    void refreshUpdateViewRedDot(View textView, boolean isSystemApp);

    /**
     * 刷新当前存在的更新项名称
     * @param textView
     * @param pkgName
     */
    @Deprecated
    void refreshExpandPkg(View textView, String pkgName);

    /**
     * 获取TextView保存的已展开更新项名称
     *
     * @param textView 保存展开项TextView
     * @return 若没有展开更新项，则返回为空
     */
    @Deprecated
    String getExpandedPkg(View textView);

    /**
     * Declared non-null, so callers may add the fragment directly.
     */
    @NonNull
    Fragment createUpdateFragment(UpdateMgrFragmentProtocol protocol);
}
