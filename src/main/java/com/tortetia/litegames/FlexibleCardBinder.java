/*
 * A card base that builds its view once and binds data on each bind call. build records the data's
 * type, asks the subclass for a view, stores it as the root and styles it. bind stores the data,
 * lets any layout delegate act, hooks exposure onto the root view, calls onBindData, and finally
 * marks the card bound. bindExposure relies on the root view that build sets.
 */
package com.tortetia.litegames;

import android.view.View;
import android.view.ViewGroup;

public abstract class FlexibleCardBinder<T extends com.huawei.flexiblelayout.data.g> extends BaseCard<T> {
    private T data;
    private String viewType;

    private void applyCssRule(View view, com.huawei.flexiblelayout.data.g cellData) {
        CssRule cssRule = cellData.getCssRule();

        CssStyle style;
        if (cssRule != null) {
            style = cssRule.getStyle();
        } else {
            style = null;
        }

        // The style from the cell's own rule wins. DefaultStyleProvider is consulted only when
        // there is no rule or the rule has no style, and nothing is applied when both end up null.
        if (style == null) {
            style = DefaultStyleProvider.getInstance().getStyle(cellData);
        }

        if (cssRule != null || style != null) {
            CssApplier.of(view, cssRule).withStyle(style).apply();
        }
    }

    @Override
    public String getType() {
        String type = this.viewType;
        // Before build runs, or when the data has no type, the type is reported as an empty
        // string.
        if (type == null) {
            type = "";
        }

        return type;
    }

    @Override
    public final void bind(com.huawei.flexiblelayout.e context, com.huawei.flexiblelayout.data.h dataGroup, T data) {
        this.data = data;
        if (context.getFLayout().getLayoutDelegate() != null) {
            context.getFLayout().getLayoutDelegate().a(context, this, data);
        }

        // Exposure binding comes before onBindData. setBound(true) comes last, so the card counts
        // as bound only after the subclass has bound its data.
        this.bindExposure(context);
        this.onBindData(context, dataGroup, data);
        this.setBound(true);
    }

    protected abstract View createView(com.huawei.flexiblelayout.e context, ViewGroup viewGroup);

    @Override
    protected final View build(com.huawei.flexiblelayout.e context, T data, ViewGroup parent) {
        this.viewType = data.getType();
        View view = this.createView(context, parent);
        this.setRootView(view);
        this.applyCssRule(view, data);
        return view;
    }

    @Override
    public T getData() {
        return this.data;
    }

    protected void bindExposure(com.huawei.flexiblelayout.e context) {
        ExposureBinder.bind(context, this.getRootView(), this);
    }

    protected abstract void onBindData(com.huawei.flexiblelayout.e parent, com.huawei.flexiblelayout.data.h dataHolder, T data);
}
