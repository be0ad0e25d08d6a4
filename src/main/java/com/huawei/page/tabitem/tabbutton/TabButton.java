/*
 * Card registered as "tabbutton" that shows the button name from its data in a plain TextView.
 */
package com.huawei.page.tabitem.tabbutton;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.flexiblelayout.annotation.FLCardDefine;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLCardDataGroup;

@FLCardDefine(type = "tabbutton")
public class TabButton extends FLCard<TabButtonData> {
    private TextView label;

    @Override
    public View build(FLContext context, ViewGroup container) {
        // build must run before setData, which writes into this label.
        label = new TextView(context.getContext());
        return label;
    }

    /**
     * Left empty, so this card attaches no click action of its own.
     */
    @Override
    protected void setClickAction(FLContext context) {

    }

    @Override
    protected void setData(FLContext context, FLCardDataGroup cardContext, TabButtonData data) {
        label.setText(data.getButtonName());
    }


}
