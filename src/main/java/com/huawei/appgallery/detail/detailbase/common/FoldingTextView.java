/*
 * A text view that shortens long text to a set number of lines and can switch between the full and
 * shortened text. setContent stores the text and clears the fold; on the next measure, while
 * resizing is on and no fold exists, computeFolding builds the shortened text from the laid-out
 * lines and calls toggleFolding, which swaps the displayed text and reports the state to the
 * listener. Later toggleFolding calls switch between the two texts.
 */
package com.huawei.appgallery.detail.detailbase.common;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.DetailBaseLogger;
import com.tortetia.litegames.TextLineUtils;
import com.tortetia.litegames.UiHelper;

public class FoldingTextView extends TextView {
    protected boolean resizable = true;
    protected int maxLines = 3;
    protected String content;
    protected String foldedText;

    /**
     * foldThreshold and minPadding both start at 24 dp in pixels, set in init.
     */
    protected float foldThreshold;
    /**
     * When true, text of exactly maxLines lines also folds, and shorter text gets a trailing line
     * of dots.
     */
    protected boolean forceFolding = false;
    private FoldState state;
    private OnContentChangedListener listener;
    protected float minPadding;
    private String ellipsis = "...";

    public enum FoldState {
        Init, All, Folding
    }

    public FoldingTextView(Context context) {
        super(context);
        this.init();
    }

    public FoldingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public FoldingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    private String ellipsize(String innerText, int widthInPx, TextPaint textPaint) {
        float textWidth = textPaint.measureText(innerText);
        // Reserves room for the dots plus minPadding, so cutting stops only when text, dots and
        // padding all fit; e.g. width 300, dots 20 and padding 60 leave 220 px for text.
        float ellipsisWidth = textPaint.measureText("...") + minPadding;
        // each pass cuts one character, until the text fits or none is left
        while (innerText.length() > 0 && widthInPx < textWidth + ellipsisWidth) {
            innerText = SafeString.substring(innerText, 0, innerText.length() - 1);
            textWidth = textPaint.measureText(innerText);
        }
        return TextLineUtils.removeTrailingNewline(innerText) + "...";
    }

    private void computeFolding() {
        int count = this.getLineCount();
        // No lines yet while content exists means layout is not ready; returning keeps foldedText
        // null so a later measure tries again.
        if (count == 0 && !TextUtils.isEmpty(this.content)) {
            return;
        }

        int innerWidth = this.getMeasuredWidth();
        // Needs a measured width; zero or less leaves foldedText null for a later retry.
        if (innerWidth <= 0) {
            return;
        }

        String result = null;
        // Folds when lines exceed maxLines, or equal it under forceFolding; e.g. maxLines 2 folds
        // 5 lines always, 2 lines only when forced.
        if (count > this.maxLines || this.forceFolding && count == this.maxLines) {
            innerWidth = innerWidth - this.getPaddingLeft() - this.getPaddingRight();
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(this.getTextSize());

            // A null ellipsis keeps the first maxLines lines as they are, with no dots.
            if (this.ellipsis == null) {
                result = TextLineUtils.getLinesText(this.maxLines, this);
            } else {

                String allText = TextLineUtils.getLineText(this.maxLines, this, "FoldingTextView");
                String lastLineText = ellipsize(allText, innerWidth, textPaint);
                // The first maxLines-1 lines are kept whole and the shortened last line with dots
                // is appended.
                String leadingText = TextLineUtils.getLinesText(this.maxLines - 1, this);
                result = leadingText + lastLineText;

                String textAllLines = TextLineUtils.getLineText(count, this, "FoldingTextView");
                float allLineLength = textPaint.measureText(textAllLines);
                float foldThresholdLocal = foldThreshold;

                // If the measured line text plus foldThreshold exceeds the inner width, the full
                // content gets a trailing line break, so the expanded text is one line longer.
                if (innerWidth < allLineLength + foldThresholdLocal) {
                    this.content += "\r\n";
                }
            }
        } else if (this.forceFolding && count < this.maxLines) {
            // Fewer lines under forceFolding: the folded text is the full content followed by a
            // new line of dots.
            result = this.content + "\r\n...";
        }
        this.foldedText = result;
        // With state All from setContent, this switches the display to the folded text; a null
        // result only reports an unfolded All state.
        this.toggleFolding();

    }

    private void init() {
        this.foldThreshold = this.minPadding = UiHelper.dpToPx(this.getContext(), 24);
    }

    public void toggleFolding() {
        // Without a fold the listener hears isFolded false and state All, and text and state stay
        // unchanged.
        if (this.foldedText == null) {
            if (this.listener != null) {
                this.listener.onContentChanged(false, FoldState.All, this.content, this.foldedText);
            }
            return;
        }

        String text = this.foldedText;
        // Alternates: All becomes Folding and shows foldedText; any other state, including Init or
        // null, becomes All and shows content.
        if (this.state == FoldState.All) {
            this.state = FoldState.Folding;
        } else {
            this.state = FoldState.All;
            text = this.content;
        }

        this.setText(text);
        if (this.listener != null) {
            this.listener.onContentChanged(true, this.state, this.content, this.foldedText);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Folding is computed once per content; a result forces a second measure because the
            // displayed text changed.
            if (this.foldedText == null && this.resizable) {
                this.computeFolding();
                if (this.foldedText != null) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        } catch (Exception e) {
            DetailBaseLogger.instance.e("FoldingTextView", "onMeasure error", e);
        }
    }

    public void setContent(String content) {
        // Resetting to All makes the first toggle after folding show the folded text.
        this.state = FoldState.All;
        this.foldedText = null;
        this.content = content;
        setText(content);
    }

    public void setEllipsis(String ellipsis) {
        this.ellipsis = ellipsis;
    }

    public void setForceFolding(boolean forceFolding) {
        this.forceFolding = forceFolding;
    }

    public void setMaxLine(int maxLine) {
        // Takes effect at the next computeFolding, which runs only while foldedText is null, i.e.
        // after setContent.
        this.maxLines = maxLine;
    }

    public void setOnContentChangedListener(OnContentChangedListener listener) {
        this.listener = listener;
    }

    public void setResize(boolean resizable) {
        this.resizable = resizable;
    }

    public interface OnContentChangedListener {
        void onContentChanged(boolean isFolded, FoldState state, String initText, String foldText);
    }
}
