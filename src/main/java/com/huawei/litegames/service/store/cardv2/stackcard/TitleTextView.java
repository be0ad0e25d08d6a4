/*
 * A TextView that measures normally and, if the measured text ends in an ellipsis, sets its size
 * to 16 dp and measures again. The new size stays on the view for every later measure. Empty text
 * skips the check. Any exception thrown during measuring is logged and not rethrown.
 */
package com.huawei.litegames.service.store.cardv2.stackcard;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tortetia.litegames.AppLogger2;

/**
 * 原子服务入桌卡片的标题TextView。
 * 当文本出现省略号时，将文本大小设为16dp后重新测量。
 *
 */

public class TitleTextView extends TextView {

    public TitleTextView(Context context) {
        super(context);
    }

    public TitleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 判断TextView的文本是否带有省略号
     * @return true：带有省略号；false：不带有省略号
     */
    private boolean hasEllipsis() {
        // Only the last line is checked, because that is where a truncated text gets its ellipsis;
        // with no layout yet or zero lines the answer is false.
        Layout layout = getLayout();
        if (layout == null) {
            return false;
        }
        int lines = getLineCount();
        if (lines <= 0) {
            return false;
        }
        return layout.getEllipsisCount(lines - 1) > 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // 当文本为空时，不做文字的缩放拉伸处理
            CharSequence text = getText();
            // getText is converted with toString, so an empty text returns right after the first
            // measure with its size unchanged.
            if(TextUtils.isEmpty(text.toString())) {
                return;
            }
            // 判断文本是否带有省略号，如果带有，则将文本大小设为16dp
            if (hasEllipsis()) {
                // Re-measures because changing the size makes the first result stale.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } catch (Exception e) {
            // Catches every Exception so a failure in measuring or resizing is logged rather than
            // thrown out of onMeasure.
            AppLogger2.logErrorException("TitleTextView", "onMeasure error", e);
        }
    }
}
