package com.huawei.appmarket.service.infoflow.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;

/**
 * Info-flow list that leaves pull-down refresh to its host: {@link PullUpListView} sees this type
 * when it is built and turns its own pull-down header off.
 */
public class PullDownListView extends PullUpListView {
    public PullDownListView(Context context) {
        super(context);
    }

    public PullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullDownListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
