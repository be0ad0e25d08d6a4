/*
 * Base for a layer that owns one top-level view and its layout params, both built once by subclass
 * factory methods during construction. The lifecycle callbacks only record the current stage in
 * lifecycleState, which starts INVALID, moves through CREATED, RESUMED and STOPPED, and returns to
 * INVALID on onDestroy. Overrides must call super, or the recorded stage goes stale. onKeyEvent
 * returns false and onConfigurationChanged does nothing unless a subclass overrides them.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

public abstract class BasePetalLayer {
    protected Context context;
    protected ProtocolCallback parentLayer;
    private final View view;
    private LifecycleState lifecycleState = LifecycleState.INVALID;
    private final ViewGroup.LayoutParams layoutParams;


    public BasePetalLayer(@NonNull Context context, @NonNull ProtocolCallback parentLayer) {
        this.context = context;
        this.parentLayer = parentLayer;
        // createView and createLayoutParams run inside this constructor, before the subclass
        // constructor body, so a subclass's own fields are still unassigned when they run; only
        // context and parentLayer are ready.
        view = createView();
        layoutParams = createLayoutParams();
    }

    /**
     * 返回View
     * @return layout顶层view
     */
    @NonNull
    protected abstract View createView();

    /**
     * 返回布局参数
     *
     */
    @NonNull
    protected abstract ViewGroup.LayoutParams createLayoutParams();

    /**
     * 创建完成
     */
    @CallSuper
    public void onCreate() {
        lifecycleState = LifecycleState.CREATED;
    }

    /**
     * 窗口从显示到销毁
     */
    @CallSuper
    public void onDestroy() {
        lifecycleState = LifecycleState.INVALID;
    }

    /**
     * 开始对用户可见且可以和用户交互
     */
    @CallSuper
    public void onResume() {
        lifecycleState = LifecycleState.RESUMED;
    }

    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * 退出交互状态
     */
    @CallSuper
    public void onStop() {
        lifecycleState = LifecycleState.STOPPED;
    }

    /**
     * Returns the params built once in the constructor, not a new object per call.
     */
    @NonNull
    public ViewGroup.LayoutParams getLayoutParams2() {
        return layoutParams;
    }

    public ProtocolCallback getParentLayer() {
        return parentLayer;
    }

    @NonNull
    public View getView() {
        return view;
    }

    /**
     * onConfigurationChanged
     *
     * @param newConfig config
     */
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * LifecycleState
     * INVALID : 时机不对
     * CREATED : onCreate
     * RESUMED : onResume
     * STOPPED : onStop
     */
    public enum LifecycleState {
        INVALID, CREATED, RESUMED, STOPPED
    }
}
