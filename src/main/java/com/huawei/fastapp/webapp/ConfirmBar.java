/*
 * A white horizontal bar that holds one OK label. Tapping the label calls onCompleted on the
 * listener given to setListener, and does nothing while no listener is set. Sizes are written in
 * web units and turned into native pixels with Utils.pxFromWebToNative, so getBarHeight returns
 * the same height the label is laid out with.
 */
package com.huawei.fastapp.webapp;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.fastapp.webapp.utils.Utils;

public class ConfirmBar extends LinearLayout {
    /**
     * BAR_HEIGHT and PADDING are web-unit values, converted to pixels each time they are used.
     */
    public final static int BAR_HEIGHT = 40;
    public final static int PADDING = 4;
    public final static int BACKGROUND_COLOR = Color.WHITE;

    private IConfirmBarListener listener;

    public ConfirmBar(Context context) {
        this(context, null);
    }

    public int getBarHeight() {
        return (int)Utils.pxFromWebToNative(getContext(), BAR_HEIGHT);
    }

    public IConfirmBarListener getListener() {
        return listener;
    }

    public void setListener(IConfirmBarListener listener) {
        this.listener = listener;
    }

    public ConfirmBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(BACKGROUND_COLOR);

        TextView view = new TextView(context);
        view.setText(context.getString(android.R.string.ok));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at click time, so a listener set or replaced after
                // construction is the one that gets called.
                if (listener != null) {
                    listener.onCompleted();
                }
            }
        });
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextColor(Color.BLUE);
        view.setPadding((int) Utils.pxFromWebToNative(getContext(), PADDING), 0,
                (int) Utils.pxFromWebToNative(getContext(), PADDING), 0);

        addView(view, LinearLayout.LayoutParams.WRAP_CONTENT, (int) Utils.pxFromWebToNative(getContext(), BAR_HEIGHT));
    }
}
