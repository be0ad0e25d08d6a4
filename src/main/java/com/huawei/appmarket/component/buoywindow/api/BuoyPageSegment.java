/*
 * Base for a piece of UI mounted inside a buoy window. It stores its root view and container id
 * and exposes lifecycle hooks that do nothing by default, so subclasses only have to supply
 * onCreateView.
 */
package com.huawei.appmarket.component.buoywindow.api;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

public abstract class BuoyPageSegment {
    /**
     * The root view and container id stay null and 0 until setView and setContainerId run; the
     * final getters return them unchanged.
     */
    private View mView;
    private int mContainerId;

    /**
     * 挂载点在IsolatedWindow中的id。
     *
     * @return 容器id
     */
    public final int getContainerId() {
        return mContainerId;
    }

    /**
     * 当前片段的根视图
     *
     * @return 根视图
     */
    public final View getView() {
        return mView;
    }

    /**
     * Final, so subclasses cannot change how the mount point is recorded.
     */
    public final void setContainerId(int containerId) {
        this.mContainerId = containerId;
    }

    public final void setView(View view) {
        this.mView = view;
    }

    /**
     * 当前片段创建入口。当前片段添加到IsolatedWindow并attach到视图树时{@link ISegmentLauncher#add}
     * 或替换其它片段时{@link ISegmentLauncher#replace}，回调此方法。
     *
     * @param savedInstanceState 保存的数据
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    /**
     * 创建此片段的根视图，当前片段添加到IsolatedWindow并attach到视图树时{@link ISegmentLauncher#add}
     * 或替换其它片段时{@link ISegmentLauncher#replace}，在{@link #onCreate}方法后，
     * 回调此方法。
     *
     * @return 根视图
     */
    public abstract View onCreateView();

    /**
     * 当片段被移除或者被替换成其它片段的时候会被调用。
     */
    public void onDestroy() {
    }

    /**
     * 屏幕旋转时会被调用。
     */
    public void onOrientationChanged() {
    }

    /**
     * 当前片段显示时会被调用。
     */
    public void onResume() {
    }

    /**
     * 当前片段不显示时会被调用。
     */
    public void onStop() {
    }
}
