/*
 * Supplies pooled "tab-bar" views. Each creation inflates the percent_tab_layout resource and
 * passes the root through CommonUtils.checkedCast against PercentTabLayout. The pool strategy is a
 * new SimplePoolStrategy built with 4.
 */
package com.huawei.fastapp.api.component.tab;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.fastapp.api.view.PercentTabLayout;
import com.huawei.fastapp.sdk.R;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.quickapp.framework.ui.SimplePoolStrategy;
import com.huawei.quickapp.framework.ui.ViewCreator;
import com.huawei.quickapp.framework.ui.ViewPoolStrategy;

/**
 * create PercentTabLayout
 */
public class TabBarViewCreator implements ViewCreator {
    @Override
    public View onCreateView(Context context) {
        // With a null parent, the inflated root is not attached to any view group and gets no
        // layout params from one.
        View v = View.inflate(context, R.layout.percent_tab_layout, null);
        return CommonUtils.checkedCast(v, PercentTabLayout.class,false);
    }

    @NonNull
    @Override
    public ViewPoolStrategy strategy() {
        return new SimplePoolStrategy(4);
    }

    @Override
    public String viewType() {
        // This is the view type string returned for every view this creator builds.
        return "tab-bar";
    }
}
