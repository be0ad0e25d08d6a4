package com.huawei.appgallery.updatemanager.api.callback;

import com.huawei.appgallery.foundation.ui.framework.widget.tab.Column;

/**
 * Listener for update changes. Implementations are registered by key in UpdateDataMoitorImpl and
 * are called while its map lock is held.
 */
public interface IDataChangeCallback {

    /**
     * 推荐更新数量变更
     *
     * @param num 数量
     */
    void onNewRecomUpdate(int num);

    /**
     * 客户端有新的更新
     *
     * @param pkgName 应用的PackageName
     */
    void onNewClientUpdate(String pkgName);

    /**
     * 没有推荐的更新
     */
    void onNoRecoUpdate();

    /**
     * 初始化栏目中的更新提示
     *
     * @param columnId 栏目id
     * @param column 栏目数据
     */
    void onInitUpdateDotInTab(String columnId, Column column);
    
    /**
     * Receives the new count whenever the update manager data changes.
     */
    void onUpdateDataChange(int num);

}
