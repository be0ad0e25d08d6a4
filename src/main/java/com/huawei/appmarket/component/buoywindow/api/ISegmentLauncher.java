package com.huawei.appmarket.component.buoywindow.api;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

/**
 * 片段的布局器。
 */
public interface ISegmentLauncher {

    /**
     * 添加片段。
     *
     * @param containterId 容器Id。
     * @param segment Segment
     * @param data 传递的数据
     */
    void add(@IdRes int containterId, @NonNull BuoyPageSegment segment, Bundle data);

    /**
     * 执行片段的销毁方法。
     */
    void performDestroy();

    /**
     * 执行片段转屏方法。
     */
    void performOrientationChange();

    /**
     * 执行片段的显示方法。
     */
    void performResume();

    /**
     * 执行片段的隐藏方法。
     */
    void performStop();

    /**
     * 删除片段。
     *
     * @param segment 片段。
     */
    void remove(@NonNull BuoyPageSegment segment);

    /**
     * 替换片段。
     *
     * @param contentId 容器Id。
     * @param segment 待替换的片段。
     * @param data 传递的参数
     */
    void replace(@IdRes int contentId, @NonNull BuoyPageSegment segment, Bundle data);
}
