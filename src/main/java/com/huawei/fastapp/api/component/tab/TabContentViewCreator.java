/*
 * Supplies "tab-content" views by constructing a TabContentView directly on the given context,
 * with no layout inflation. Like the tab bar creator, strategy() returns a new SimplePoolStrategy
 * built with 4 on each call.
 */
package com.huawei.fastapp.api.component.tab;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.fastapp.api.view.TabContentView;
import com.huawei.quickapp.framework.ui.SimplePoolStrategy;
import com.huawei.quickapp.framework.ui.ViewCreator;
import com.huawei.quickapp.framework.ui.ViewPoolStrategy;

/**
 * create TabContentView
 */
public class TabContentViewCreator implements ViewCreator {

    @Override
    public View onCreateView(Context context) {
        return new TabContentView(context);
    }

    @NonNull
    @Override
    public ViewPoolStrategy strategy() {
        return new SimplePoolStrategy(4);
    }

    @Override
    public String viewType() {
        return "tab-content";
    }
}
