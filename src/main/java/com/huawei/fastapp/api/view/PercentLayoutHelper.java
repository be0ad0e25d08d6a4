/*
 * Sizes the children of a QAVContainer as fractions of the size given by the measure specs. The
 * resulting pixels are written into each child's layout params and, for FastYogaLayout hosts, into
 * their Yoga node as well.
 */
package com.huawei.fastapp.api.view;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.yoga.YogaNode;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.ui.view.FastYogaLayout;

public class PercentLayoutHelper {

	public static void applyPercentLayout(int widthMeasureSpec, int heighMeasureSpec, QAVContainer container) {
		if (null == container) {
			return;
		}

		
		// MeasureSpec.getSize drops the mode, so only the size part of each spec is used as the
		// available space.
		int widthAvailable = View.MeasureSpec.getSize(widthMeasureSpec);
		int heightAvailable = View.MeasureSpec.getSize(heighMeasureSpec);

		int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            QAComponent component = container.getChildAt(i);
            View child = component.getHostView();
			// Children with no host view or no layout params are skipped and keep whatever size
			// they already have.
			if (child == null || child.getLayoutParams() == null) {
				continue;
			}

			YogaNode node;
			if (child instanceof FastYogaLayout) {
				node = ((FastYogaLayout)child).getYogaNode();
			} else {
				node = null;
			}
			
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			
			float percentWidth = component.getPercentWidth();
			// A negative percentage leaves the width untouched. Otherwise it is multiplied and
			// truncated by the int cast, so 0.25 with 1000 available gives 250.
			if (percentWidth >= 0) {
				lp.width = (int)(percentWidth * widthAvailable);
				if (null != node) {
					node.setWidth(lp.width);
				}
			}

			float percentHeight = component.getPercentHeight();
			// Height follows the same rule as width, using the available height from
			// heighMeasureSpec.
			if (percentHeight >= 0) {
				lp.height = (int)(percentHeight * heightAvailable);
				if (null != node) {
					node.setHeight(lp.height);
				}
			}
		}
	}
}
