package com.huawei.appgallery.search.ui.listener;

import com.huawei.appgallery.taskfragment.api.TaskFragment;

/**
 * 自动补全请求监听
 */
public interface AutoCompleteListener {

    /**
     * Passed into incrementalSearch. The listener reports back through it, either with a fragment
     * holding the completion list or by asking for the hot-word box.
     */
    interface IAutoCompleteCallback {
        /**
         * 显示自动补全词框
         * @param taskFragment 自动补全词列表
         */
        void show(TaskFragment taskFragment);

        /**
         * 显示HOT词框
         */
        void showHotFragment();
    }

    /**
     *通知自动补全显示
     * @param searchInputOperationType 搜素框输入内容的操作类型，
     * @param key 搜素框输入内容
     * @param tipVisibility 自动补全词框是否支持显示或隐藏
     * @param callback 自动补全请求结果回调
     */
    void incrementalSearch(int searchInputOperationType, String key, boolean tipVisibility,
                           IAutoCompleteCallback callback);
}
