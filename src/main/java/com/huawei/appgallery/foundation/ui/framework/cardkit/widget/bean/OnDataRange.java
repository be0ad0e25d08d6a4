/*
 * Single query for whether the implementer reports more data available.
 */
package com.huawei.appgallery.foundation.ui.framework.cardkit.widget.bean;

public interface OnDataRange {
	boolean hasMore();
}
