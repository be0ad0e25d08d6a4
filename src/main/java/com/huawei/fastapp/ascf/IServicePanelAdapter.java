package com.huawei.fastapp.ascf;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Host-side panel actions for atomic services, registered through
 * AtomicServiceProxyImpl.setServicePanelAdapter.
 */
public interface IServicePanelAdapter {

    /**
     * 原子化服务反馈
     *
     * @param context 上下文
     * @param info    服务包信息
     */
    void openFeedback(Context context, AtomicServicePackageInfo info);

    /**
     * 原子化服务分享
     *
     * @param context  上下文
     * @param shareUrl 服务Url
     */
    void openShareDialog(Context context, String shareUrl);

    /**
     * 原子化服务是否已经存在快捷桌面
     *
     * @param context 上下文
     * @param info    服务包信息
     * @return 已经存在快捷桌面，则true，否则：false
     */
    boolean isExistShortCut(Context context, AtomicServicePackageInfo info);

    /**
     * Takes an Activity, where isExistShortCut takes only a Context.
     */
    void openAddShortCut(Activity activity, AtomicServicePackageInfo info);

    /**
     * 获取原子化服务依赖的卡片，允许外层使用
     *
     * @param context 上下文
     * @return 卡片视图
     */
    View getCardRecyclerView(Activity context);
}
