/*
 * Defines the "div" container component. Its view is a DivLayout whose Yoga node lays children out
 * in a row and lets the div shrink, with flex shrink 1.
 */
package com.huawei.quickcard.views.div;

import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.yoga.YogaFlexDirection;
import com.huawei.quickcard.framework.ui.Container;

public class Div extends Container<DivLayout> {
    @Override
    protected DivLayout createViewImpl(Context context) {
        DivLayout view = new DivLayout(context);
        view.getYogaNode().setFlexDirection(YogaFlexDirection.ROW);
        view.getYogaNode().setFlexShrink(1f);
        return view;
    }

    @NonNull
    @Override
    public String getName() {
        return "div";
    }
}
