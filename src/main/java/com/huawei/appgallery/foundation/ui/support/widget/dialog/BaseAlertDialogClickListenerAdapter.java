/*
 * Gives empty bodies for all three dialog button callbacks, so subclasses override only the
 * buttons they handle.
 */
package com.huawei.appgallery.foundation.ui.support.widget.dialog;

/**
 * <基本提示对话框>事件监听者的适配器
 */
public abstract class BaseAlertDialogClickListenerAdapter implements
		BaseAlertDialogClickListener {

	@Override
	public void performCancel() {
	}

	@Override
	public void performConfirm() {
	}

	@Override
	public void performNeutral() {
	}
}
