package com.huawei.fastapp.webapp.component.textcomponent;

import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.fastapp.webapp.view.IWebViewCallBackInterface;

/**
 * input/textarea 用于native callback 接口
 */
public interface IComponentCallBack {
    /**
     * 绑定 getInstance 实例化
     *
     * @return instance
     */
    AppInstance getInstance();

    /**
     * 绑定cursorSpacing 属性
     *
     * @return cursorSpacing
     */
    int getCursorSpacing();

    /**
     * 绑定showConfirmBar 属性
     *
     * @return 是否显示确认栏
     */
    boolean isShowConfirmBar();

    /**
     * 获取boolean值来判断是否保持键盘
     *
     * @return 是否保持键盘
     */
    boolean isHoldKeyBoard();

    /**
     * 获取boolean值来判断是否当触发确认键时，保持键盘
     *
     * @return 是否保持键盘
     */
    boolean isConfirmHolder();

    /**
     * 获取boolean值来判断是否调整键盘位置
     *
     * @return 是否调整键盘位置
     */
    boolean isAdjustKeyboardPosition();

    /**
     * 执行FastJS代码回调
     *
     * @return 回调接口
     */
    IWebViewCallBackInterface getWebviewCallbackInterface();
}
