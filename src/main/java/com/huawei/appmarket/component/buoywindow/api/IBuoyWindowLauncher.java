package com.huawei.appmarket.component.buoywindow.api;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * 独立窗口启动实例的接口。
 */
public interface IBuoyWindowLauncher {
    /**
     * 打开窗口成功。
     */
    int OPEN_SUCCESS = 0;
    /**
     * 打开操作失败。
     */
    int OPEN_FAILED = 1;
    /**
     * 重复操作，打开操作请求失败。
     */
    int REPEAT_OPERATION = 2;

    /**
     * 使指定窗口可获取焦点。
     */
    void enableFocus(@NonNull Context context, @NonNull BuoyPageWindow window);

    /**
     * 关闭一个悬浮窗，如果当前浮窗栈中的浮窗不是关闭的浮窗
     * 则不做关闭操作
     */
    void close(@NonNull Context context, @NonNull BuoyPageWindow window);

    /**
     * 取消所有启动的界面。
     */
    void clear(@NonNull Context context);

    /**
     * 隐藏所有独立窗口。
     */
    void hideAll(@NonNull Context context, long offset);

    /**
     * 隐藏所有独立窗口。
     */
    void hideAll(@NonNull Context context);

    /**
     * 判断独立窗口启动栈中是否为空。
     */
    boolean isEmpty();

    /**
     * 添加IBuoyWindowListener监听浮窗生命周期
     */
    void registerLifeCircle(IBuoyLifecycle listener);

    /**
     * 启动一个窗口。
     * 如果当前浮窗栈中的顶端浮窗不是想要打开的浮窗，则会进行当前浮窗出栈
     * 新打开的浮窗入栈
     * @param bundle 启动参数
     * @return 操作结果。{@link #OPEN_SUCCESS} 启动独立窗口成功
     * {@link #OPEN_FAILED} 启动独立窗口失败{@link #REPEAT_OPERATION}
     * 重复启动独立窗口操作
     */
    int open(@NonNull Context context, @NonNull BuoyPageWindow window, Bundle bundle);

    /**
     * 出栈一个悬浮窗
     */
    void pop(@NonNull Context context);

    /**
     * 显示所有独立窗口。
     */
    void resume(@NonNull Context context);

    /**
     * Context and window must be non-null. Unlike open, this call returns no result code, so a
     * caller cannot tell success, failure or a repeated request apart.
     */
    void switchMode(@NonNull Context context, @NonNull BuoyPageWindow window);

    /**
     * 获取最浮窗使用的位置是否与刘海屏形成冲突
     * @param location 浮窗位置
     * @return true 发生冲突 false未发生冲突
     */
    boolean isBuoyLocationChanged(BuoyPageWindow.BuoyLocation location);

    /**
     * 设置是否使用刘海区
     * @param useNotchArea 是否使用刘海区
     */
    void setUseNotchArea(boolean useNotchArea);

    /**
     * 设置是否使用侧边区
     * @param useSideArea 是否使用侧边区
     */
    void setUseSideArea(boolean useSideArea);
}
