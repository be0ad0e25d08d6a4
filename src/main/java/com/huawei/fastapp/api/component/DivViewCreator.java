/*
 * Builds a new PercentFlexboxLayout on each onCreateView call, reports the view type div, and
 * returns the SimplePoolStrategy from get as its pool strategy.
 */
package com.huawei.fastapp.api.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.fastapp.api.view.PercentFlexboxLayout;
import com.huawei.quickapp.framework.ui.SimplePoolStrategy;
import com.huawei.quickapp.framework.ui.ViewCreator;
import com.huawei.quickapp.framework.ui.ViewPoolStrategy;

public class DivViewCreator implements ViewCreator {

    @Override
    public View onCreateView(Context context) {
        return new PercentFlexboxLayout(context);
    }

    @NonNull
    @Override
    public ViewPoolStrategy strategy() {
        // Marked NonNull, so this must never return null.
        return SimplePoolStrategy.get();
    }

    @Override
    public String viewType() {
        return "div";
    }
}
