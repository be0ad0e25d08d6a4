/*
 * Shows a fixed tip inflated from a layout resource, with no state or behavior beyond that.
 */
package com.huawei.appgallery.appcomment.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tortetia.litegames.LayoutRes2;

public class CommentHiddenTipView extends LinearLayout {
    public CommentHiddenTipView(Context context) {
        this(context,null);
    }

    public CommentHiddenTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentHiddenTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The tip layout is attached directly under this view.
        LayoutInflater.from(context).inflate(LayoutRes2.r,this,true);
        // Params are normally absent right after construction, so new ones are made. Either way,
        // the view spans its parent's width and takes its content's height.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (null == layoutParams) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
