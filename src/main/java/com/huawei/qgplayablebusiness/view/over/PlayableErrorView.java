/*
 * Inflates the playable error layout into itself. Each constructor then passes the error text's
 * inflated size and a factor of 1.0 to TextSizeUtils.limitTextSize.
 */
package com.huawei.qgplayablebusiness.view.over;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tortetia.litegames.AppResourceIds;
import com.huawei.fastapp.utils.TextSizeUtils;

/**
 * Playable错误界面.
 */
public class PlayableErrorView extends FrameLayout {
    /**
     * 构造函数.
     *
     * @param context 上下文
     */
    public PlayableErrorView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 构造函数.
     *
     * @param context 上下文
     * @param attrs 属性集合
     */
    public PlayableErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 构造函数.
     *
     * @param context 上下文
     * @param attrs 属性集合
     * @param defStyleAttr 属性ID
     */
    public PlayableErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * init 方法
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(AppResourceIds.LayoutRes2.playableErrorView, this);
        TextView textView = view.findViewById(AppResourceIds.IdRes.errorText);
        // The size is read from the freshly inflated view, so this call must follow inflation.
        TextSizeUtils.limitTextSize(context, textView, textView.getTextSize(), 1.0f);
    }
}
