/*
 * Base for card event filters: subclasses implement process to decide using the context and bean
 * stored through the setters, which stay null until set.
 */
package com.huawei.appgallery.foundation.ui.framework.filter;

import android.content.Context;

public abstract class AbsCardEventFilter {
	private Context context;
	private BaseEventCardBean bean;

	public BaseEventCardBean getBean() {
		return bean;
	}

	public Context getContext() {
		return context;
	}

	public void setBean(BaseEventCardBean bean) {
		this.bean = bean;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public abstract boolean process();
}
