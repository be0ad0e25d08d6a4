package com.huawei.page.tabitem.tabbutton;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.flexiblelayout.annotation.FLCardDefine;
import com.huawei.flexiblelayout.c_2;
import com.huawei.flexiblelayout.data.g;
import com.tortetia.litegames.FlexibleCardBinder;

/**
 * Registered as card type "tabbutton"; the root view is a single TextView kept in label.
 */
@FLCardDefine(type = "tabbutton")
public class TabButton extends FlexibleCardBinder<TabButtonData> {
    private TextView label;

    @Override
    public View createRootView(c_2 context, ViewGroup container) {
        label = new TextView(context.getContext());
        return label;
    }

    @Override
    protected void bindExtras(c_2 context) {

    }

    @Override
    protected void bindData(c_2 context, g cardContext, TabButtonData data) {
        // Only the "name" value is shown; the icon and the styles are not applied here.
        label.setText(data.getButtonName());
    }


}
