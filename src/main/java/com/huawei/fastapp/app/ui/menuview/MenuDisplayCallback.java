/*
 * Implementers show menu content from a context and MenuInfo, and clear it on reset.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.content.Context;

import com.huawei.fastapp.app.bean.MenuInfo;

public interface MenuDisplayCallback {
    /**
     * 显示菜单panel
     */
    void show(Context context, MenuInfo menuInfo);

    /**
     * 重置菜单状态
     */
    void reset();
}
