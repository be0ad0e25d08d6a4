/*
 * Supplies the web view for the lite playable scenario by subclassing PlayableWebView and adding
 * only constructors that forward to the parent.
 */
package com.huawei.qgplayablelitesdk.api.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.qgplayablebusiness.view.webview.PlayableWebView;

/**
 * 可试玩Lite场景下的自定义widget.
 *
 */
public class PlayableLiteWebView extends  PlayableWebView{
    public PlayableLiteWebView(Context context) {
        super(context);
    }

    /**
     * Passes the context and attribute set on to the two-argument parent constructor.
     */
    public PlayableLiteWebView(Context context, AttributeSet attributeSet, String extra) {
        super(context, attributeSet);
    }

    public PlayableLiteWebView(Context context, AttributeSet attributeSet, int defStyleAttr, String extra) {
        super(context, attributeSet, defStyleAttr);
    }
}
