package com.huawei.fastapp.webapp.component.textcomponent.input;

/**
 * input/textarea 用于 FastJS 接口
 */
public interface IEventHandleInput {
    /**
     * 绑定 Native 输入框的回调
     *
     * @param eventName 事件名
     * @param value 输入框内字符串值
     * @param cursorOffset 光标
     * @param keyboardHeight 键盘高度
     * @param keyCode 按键码
     */
    void bindNativeInputCallback(String eventName, String value, int cursorOffset, float keyboardHeight, int keyCode);
}
