/*
 * Base for components whose views are ViewGroups: it routes six flex layout style names to one
 * shared FlexContainerStyle processor and forwards child add and lookup calls straight to the
 * ViewGroup.
 */
package com.huawei.quickcard.framework.ui;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.quickcard.framework.processor.FlexContainerStyle;

public abstract class Container <T extends ViewGroup> extends Component <T> {
    public Container() {
        // One processor instance serves all six flex properties of this component.
        FlexContainerStyle flexContainerStyle = new FlexContainerStyle();
        addProcessor("flexDirection", flexContainerStyle);
        addProcessor("flexWrap", flexContainerStyle);
        addProcessor("justifyContent", flexContainerStyle);
        addProcessor("alignItems", flexContainerStyle);
        addProcessor("alignSelf", flexContainerStyle);
        addProcessor("alignContent", flexContainerStyle);
    }

    public void addView(T container, View child) {
        // An index of -1 appends the child after the existing ones.
        container.addView(child, -1);
    }

    public View getChildAt(T container, int index) {
        return container.getChildAt(index);
    }

    public int getChildCount(T container) {
        return container.getChildCount();
    }

    public void addView(T container, View child, int index) {
        container.addView(child, index);
    }
}
