/*
 * Shows a text cut to maxLine lines and ended with "...", and can switch to the full text.
 * setContent stores the full text and runs resizeText, which lays the text out at the content
 * width. When the text needs more lines than maxLine, resizeText builds a shortened copy, picks
 * which copy to show from the expanded flag, and tells the listener whether text was cut.
 * toggleExpanded swaps between the stored copies without a new layout.
 */
package com.huawei.appgallery.forum.base.widget;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.LineStringUtils;

/**
 * 带收起/展开的文本控件
 *
 */
public class FoldTextView extends TextView {

    /**
     * 文本截断后回调接口
     */
    public interface ContentChangedListener {

        /**
         * 文本截断后的回调方法
         *
         * @param overflow 布尔值，true表示文本被截断
         */
        void onContentChanged(boolean overflow);
    }

    // 显示行数
    private int maxLine;

    // 未截断的文本
    private SpannableStringBuilder fullText;

    // 截断后的文本
    private CharSequence displayedText;

    // 当前显示的文本
    private CharSequence foldedText;

    // 展开折叠状态
    private boolean expanded;

    /**
     * True only when the last resize had to cut the text; reset by setContent.
     */
    private boolean overflow;

    private ContentChangedListener listener;

    /**
     * Uses the application context and starts at three lines, collapsed.
     */
    public FoldTextView() {
        super(ApplicationWrapper.getInstance().getContext());
        maxLine = 3;
        expanded = false;
        overflow = false;
    }

    public FoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxLine = 3;
        expanded = false;
        overflow = false;
    }

    /**
     * Edits the given builder in place and returns it: while text plus ellipsis is wider than
     * viewWidth, it deletes the character before the last one and measures again.
     */
    private SpannableStringBuilder trimToWidth(SpannableStringBuilder text, int viewWidth, TextPaint textPaint) {
        float textWidth = textPaint.measureText(text.toString());
        float widthOfEllipsis = textPaint.measureText("...");
        while (viewWidth < textWidth + widthOfEllipsis) {
            text.delete(text.length() - 2, text.length() - 1);
            textWidth = textPaint.measureText(text.toString());
        }
        return text;
    }

    private void resizeText(int viewWidth) {
        SpannableStringBuilder hornorText;
        int textWidth = contentWidth(viewWidth);
        // With no text or no width, the full text is kept uncut.
        if (TextUtils.isEmpty(fullText) || viewWidth <= 0) {
            hornorText = fullText;
            setText("");
        } else {
            // Line spacing is copied from the view so the line count matches what the view will
            // show; the width excludes padding.
            StaticLayout mainTextLayout = new StaticLayout(fullText, getPaint(), textWidth,
                    Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), false);
            int lineCount = mainTextLayout.getLineCount();
            // This paint copies the view's paint, and trimming measures with it.
            TextPaint tp = new TextPaint(getPaint());
            tp.setTextSize(getTextSize());

            if (lineCount > maxLine) {
                // 需要截断
                overflow = true;
                CharSequence lastLine = LineStringUtils.getLineString(maxLine, mainTextLayout, fullText);
                SpannableStringBuilder s2 = new SpannableStringBuilder();
                s2.append(lastLine);
                CharSequence trimText = trimToWidth(s2, textWidth, tp);
                hornorText = new SpannableStringBuilder();
                // Keeps the full text up to the length of the lines before maxLine plus the
                // trimmed last line, minus one, then adds "..."; e.g. 40 earlier characters and a
                // 12-character trimmed line keep 51.
                hornorText.append(fullText
                        .subSequence(0, LineStringUtils.getTextUpToLine(maxLine - 1, mainTextLayout, fullText).length()
                                + trimText.length() - 1))
                        .append("...");
            } else {
                hornorText = fullText;
            }
        }
        displayedText = hornorText;
        // Both copies are kept so toggleExpanded can switch without a new layout.
        foldedText = expanded ? fullText : hornorText;
        setText(foldedText);
        if (getListener() != null) {
            getListener().onContentChanged(overflow);
        }
    }

    /**
     * e.g. a 360 px view with 16 px start and end padding leaves 328.
     */
    private int contentWidth(int viewWidth) {
        return viewWidth - getPaddingStart() - getPaddingEnd();
    }

    /**
     * 设置文本内容
     *
     * @param text 要显示的文本
     * @param expanded 展开状态
     * @param viewWidth 控件宽度
     */
    public void setContent(SpannableStringBuilder text, boolean expanded, int viewWidth) {
        this.fullText = text;
        this.expanded = expanded;
        // The cached copies are cleared first, so after a failed resize toggleExpanded has nothing
        // to do.
        this.foldedText = null;
        this.displayedText = null;
        this.overflow = false;
        try {
            resizeText(viewWidth);
        } catch (Exception ex) {
            // Errors from layout are logged and dropped.
            ForumLog.error("MultiLineTextView", "resizeMeasure error:" + ex.toString());
        }
    }

    /**
     * 切换展开/折叠状态
     */
    public void toggleExpanded() {
        if (foldedText == null || displayedText == null) {
            return;
        }
        // Compares content, not identity. When nothing was cut, both copies hold the same text, so
        // the shown text stays and only the flag flips.
        foldedText = foldedText.toString().equals(displayedText.toString()) ? fullText : displayedText;
        this.expanded = !this.expanded;
        setText(foldedText);
    }

    public ContentChangedListener getListener() {
        return listener;
    }

    public int getMaxLine() {
        return maxLine;
    }

    /**
     * 设置文本截断后回调
     *
     * @param listener 回调
     */
    public void setListener(ContentChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置控件的最大显示行数
     *
     * @param maxLine 最大显示行数
     */
    public void setMaxLine(int maxLine) {
        // Takes effect on the next setContent, since no layout is redone here.
        this.maxLine = maxLine;
    }

    /**
     * 设置文本截断后回调
     *
     * @param listener 回调
     */
    public void setOnContentChangedListener(ContentChangedListener listener) {
        setListener(listener);
    }
}
