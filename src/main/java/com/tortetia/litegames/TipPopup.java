package com.tortetia.litegames;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 提示气泡的包装接口
 */
public interface TipPopup {
    /**
     * 设置按钮点击监听器
     */
    void setOnButtonClickListener(View.OnClickListener listener);

    /**
     * 创建视图
     */
    View createView(LayoutInflater inflater);

    /**
     * 是否正在显示
     */
    boolean isShowing();

    /**
     * 重置状态
     */
    void reset();

    /**
     * 显示气泡
     */
    void show();

    /**
     * 设置显示时长
     */
    void setDuration(int duration);
}
