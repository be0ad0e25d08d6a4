package com.huawei.appmarket.support.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 弹窗按钮的监听对象, 点击各按钮都会回调该对象, 需按按钮分别判断处理
 */

public interface OnDialogButtonListener {

    /**
     * 弹窗中的按钮点击动作回调
     *
     * @param activity 弹窗来源ACTIVITY
     * @param which 哪个按钮
     */
    void onButtonClick(Activity activity, DialogInterface dialogInterface, int which);

    /**
     * Cancellation callback; unlike onButtonClick it carries no button id.
     */
    void onCancel(Activity activity, DialogInterface dialogInterface);
}
