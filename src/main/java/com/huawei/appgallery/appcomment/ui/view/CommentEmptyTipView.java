/*
 * Shows a placeholder block that fills its parent's width. After its first layout, it receives an
 * explicit height computed from its siblings, the action bar and display metrics. The height is
 * applied once from a one-shot global layout listener and is never allowed below minheight scaled
 * by DeviceMetricsUtil.getDisplayValue.
 */
package com.huawei.appgallery.appcomment.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.deviceinfo.DeviceMetricsUtil;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.LayoutRes2;
import com.tortetia.litegames.ResourceIds19;

/**
 * 功能:显示当还没有评论的时候
 */
public class CommentEmptyTipView extends LinearLayout {
    private View inflatedView;
    private View contentView;
    private View emptyTipView;

    /**
     * Minimum height passed through getDisplayValue. Changing it with setmMinHeight affects only a
     * height computed afterwards, so it must be set before the first layout pass.
     */
    private int minheight = 108;

    public CommentEmptyTipView(Context context) {
        this(context,null);
    }

    public CommentEmptyTipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentEmptyTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflatedView = LayoutInflater.from(context).inflate(LayoutRes2.s,this,true);
        contentView = inflatedView.findViewById(ResourceIds19.I2);
        emptyTipView = inflatedView.findViewById(ResourceIds19.J2);
        emptyTipView.setVisibility(View.VISIBLE);
        // A view built in code normally has no layout params yet, so the null branch usually
        // creates them.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (null == layoutParams) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        this.setLayoutParams(layoutParams);
        ScreenUiHelper.addStartEndPadding(inflatedView);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the height computation run exactly once, on
                // the first global layout.
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setNoDataCommentLayoutParams(context);
            }
        });
    }

    private void setNoDataCommentLayoutParams(Context context) {
        Activity activity = ActivityUtil.findActivity(context);
        // Without an Activity or a parent, the height stays at WRAP_CONTENT.
        if (null == activity) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (null == parent) {
            return;
        }

        int height = 0;
        // Adds up the heights of the siblings placed before this view, stopping when the loop
        // reaches this view itself.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (this == parent.getChildAt(i)) {
                break;
            }
            height += parent.getChildAt(i).getHeight();
        }

        int actionBarHeight = (activity.getActionBar() != null ? activity.getActionBar().getHeight() : 0);
        height += actionBarHeight + DeviceMetricsUtil.getDisplayHeight(context) + DeviceMetricsUtil.getDisplayValue(context, 88);

        int emptyTipHeight = DeviceMetricsUtil.getDisplayWidth(context) - height;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (null == layoutParams) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }

        // The computed value is clamped from below: if it is smaller than
        // getDisplayValue(activity, minheight), that minimum is used instead. Larger values pass
        // through unchanged.
        layoutParams.height = emptyTipHeight < DeviceMetricsUtil.getDisplayValue(activity, minheight) ?
                DeviceMetricsUtil.getDisplayValue(activity, minheight) : emptyTipHeight;
        setLayoutParams(layoutParams);
    }

    /**
     * Takes the same raw unit as the default 108, before conversion.
     */
    public void setmMinHeight(int minheight) {
        this.minheight = minheight;
    }
}
