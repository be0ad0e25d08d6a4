/*
 * Lets callers read and set an int visibility value on an implementing page.
 */
package com.huawei.appgallery.foundation.ui.framework.cardkit.widget.bean;

public interface ILazyLoadedPage {
	int getVisibility();

	void setVisibility(int visibility);
}
