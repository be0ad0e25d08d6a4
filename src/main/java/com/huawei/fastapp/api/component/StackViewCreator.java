/*
 * Builds a new PercentFrameLayout on each onCreateView call, reports the view type stack, and
 * returns the SimplePoolStrategy from get as its pool strategy.
 */
package com.huawei.fastapp.api.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.fastapp.api.view.PercentFrameLayout;
import com.huawei.quickapp.framework.ui.SimplePoolStrategy;
import com.huawei.quickapp.framework.ui.ViewCreator;
import com.huawei.quickapp.framework.ui.ViewPoolStrategy;

public class StackViewCreator implements ViewCreator {

    @Override
    public View onCreateView(Context context) {
        return new PercentFrameLayout(context);
    }

    @NonNull
    @Override
    public ViewPoolStrategy strategy() {
        return SimplePoolStrategy.get();
    }

    @Override
    public String viewType() {
        // Holds the same string as ComponentType.STACK.
        return "stack";
    }
}
