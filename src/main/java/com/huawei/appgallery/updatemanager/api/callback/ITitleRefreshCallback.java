package com.huawei.appgallery.updatemanager.api.callback;

/**
 * Receives the update count used to refresh the update title.
 */
public interface ITitleRefreshCallback {

    /**
     * Refresh update title.
     *
     * @param updateNum 更新数量
     */
    void onRefreshUpdateTitle(int updateNum);
}
