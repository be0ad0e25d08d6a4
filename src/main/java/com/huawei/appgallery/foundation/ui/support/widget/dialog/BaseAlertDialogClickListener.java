package com.huawei.appgallery.foundation.ui.support.widget.dialog;

/**
 * <基本提示对话框>的事件监听者
 */
public interface BaseAlertDialogClickListener {
	/**
	 * 单击取消按钮的事件处理
	 */
	public void performCancel();

	/**
	 * 单击确定按钮的事件处理
	 */
	public void performConfirm();

	/**
	 * 单击中性按钮的事件处理
	 */
	public void performNeutral();
}
