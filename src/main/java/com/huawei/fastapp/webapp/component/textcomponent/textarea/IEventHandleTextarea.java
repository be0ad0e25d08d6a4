/*
 * Callbacks a textarea uses to report blur, input, focus, confirm, line-change and keyboard-height
 * events, each with a map of event parameters.
 */
package com.huawei.fastapp.webapp.component.textcomponent.textarea;

import java.util.Map;

public interface IEventHandleTextarea
{
	/**
	 * 组件失去焦点时调用该方法。
	 */
	void bindBlur(Map<String, Object> params);

	/**
	 * 当组件内容发生变化时调用该方法
	 */
	void bindInput(Map<String, Object> params);

	/**
	 * 当组件获得焦点时调用该方法。
	 */
	void bindFocus(Map<String, Object> params);

	/**
	 * 当键盘回车隐藏时调用该方法。
	 */
	void bindConfirm(Map<String, Object> params);

	/**
	 * 当行高度改变时调用该方法
	 */
	void bindLineChange(Map<String, Object> params);

	/**
	 * 当键盘高度改变时调用该方法
	 */
	void bindKeyboardHeightChange(Map<String, Object> params);
}
