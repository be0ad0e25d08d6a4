package com.tortetia.litegames;

import android.content.Context;

/**
 * 引导弹窗标准规范
 *
 */
public interface GuideDisplay {

    /**
     * 弹窗标题
     */
    String getTitle();

    /**
     * 弹窗内容
     */
    String getMessage();

    /**
     * 是否可以不弹
     */
    boolean isDismissible();

    /**
     * 具体的弹出逻辑
     */
    void display(Context context);

}
