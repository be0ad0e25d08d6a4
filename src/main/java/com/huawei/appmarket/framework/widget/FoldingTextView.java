/*
 * Shows text either in full or cut to a set number of lines that end in an ellipsis. setFullText
 * stores the text and clears any earlier fold. Once the layout has lines and a width, the next
 * onMeasure has updateFold decide whether folding is needed, build the folded string through
 * buildFoldedText and ellipsize, and call toggleFold to show it, then measures again. Later
 * toggleFold calls switch between the full and folded strings and report each switch to the
 * FoldStateListener. A folded string is not recomputed until setFullText or setContent replaces
 * it.
 */
package com.huawei.appmarket.framework.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.TextLineUtils;
import com.huawei.secure.android.common.util.SafeString;

public class FoldingTextView extends TextView {
    public static final String TAG = "FoldingTextView";
    private static final int MIN_FOLD_DP = 24;
    /**
     * Text with more lines than this is folded, keeping this many lines.
     */
    protected int maxLines = 3;
    protected String fullText;
    protected String foldedText;
    protected boolean foldEnabled = true;
    /**
     * With forceFold, text of exactly maxLines lines is folded too, and shorter text gets a line
     * break and dots appended.
     */
    protected boolean forceFold = false;
    /**
     * Set to 24 dp in pixels by initDensity, as is breakThreshold. This is extra width reserved
     * after the dots; the threshold decides when the expanded text gets a trailing line break.
     */
    protected float ellipsisPadding;
    protected float breakThreshold;
    private String ellipsis = "...";
    private FoldState foldState;
    private FoldStateListener foldListener;

    public FoldingTextView(Context context) {
        super(context);
        initDensity();
    }

    public FoldingTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initDensity();
    }

    public FoldingTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initDensity();
    }

    /**
     * Uses a fresh TextPaint with only the text size set, so the result can differ from this
     * view's own paint when a typeface or other settings apply.
     */
    public static float measureTextWidth(String text, float textSize) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        float measureText = textPaint.measureText(text);
        Logger4.debug(TAG, "getTextMeasureWidth, measureWidth:" + measureText + ", textSize:" + textSize + ", text:" + text);
        return measureText;
    }

    private String buildFoldedText(int lineCount, int width) {
        TextPaint paint = getPaint();
        String ellipsisText = this.ellipsis;
        // With no ellipsis, the folded text is what getLinesText returns for maxLines; any
        // non-null value takes the path below, which appends three dots.
        if (ellipsisText == null) {
            return TextLineUtils.getLinesText(this.maxLines, this);
        }
        String lastLine = TextLineUtils.getLineText(this.maxLines, this, TAG);
        String ellipsize = ellipsize(lastLine, width, paint);
        String leadingText = TextLineUtils.getLinesText(this.maxLines - 1, this);
        float measureText = paint.measureText(TextLineUtils.getLineText(lineCount, this, TAG));
        // When the last laid-out line comes within breakThreshold of the width, a line break is
        // appended to the full text, so the expanded view ends on a new line.
        if (((float) width) < measureText + this.breakThreshold) {
            this.fullText += "\r\n";
        }
        return leadingText + ellipsize;
    }

    private String ellipsize(String text, int width, TextPaint textPaint) {
        float textWidth = textPaint.measureText(text);
        float ellipsisWidth = textPaint.measureText("...") + this.ellipsisPadding;
        // Example: with width 300, padding 72 px (24 dp at density 3) and dots measuring 20, the
        // allowance is 92. A 200-px line gets the dots directly; a 320-px line is cut until it
        // measures at most 208.
        if (((float) width) >= textWidth + ellipsisWidth) {
            return TextLineUtils.removeTrailingNewline(text) + "...";
        }
        int cutCount = 1;
        float shortenedWidth = textWidth;
        String shortened = text;
        // Repeats until the shortened text plus the ellipsis allowance fits or no text is left; one
        // character is cut each pass.
        do {
            shortened = SafeString.substring(shortened, 0, shortened.length() - 1);
            shortenedWidth = textPaint.measureText(shortened);
            cutCount++;
        } while (shortened.length() > 0 && ((float) width) < shortenedWidth + ellipsisWidth);
        return TextLineUtils.removeTrailingNewline(shortened) + "...";
    }

    private void updateFold() {
        String folded = null;
        int lineCount = getLineCount();
        // A zero line count with non-empty text means the layout is not ready, so nothing changes
        // and a later measure tries again; the same holds for a width of zero or less.
        if (lineCount != 0 || TextUtils.isEmpty(this.fullText)) {
            int measuredWidth = getMeasuredWidth();
            if (measuredWidth <= 0) {
                return;
            }
            if (lineCount > this.maxLines || (this.forceFold && lineCount == this.maxLines)) {
                // Passes the content width, the measured width minus horizontal padding, since
                // lines are laid out inside the padding.
                folded = buildFoldedText(lineCount, (measuredWidth - getPaddingLeft()) - getPaddingRight());
            } else if (this.forceFold && lineCount < this.maxLines) {
                folded = this.fullText + "\r\n...";
            }
            // A null result still goes through toggleFold, which then only tells the listener that
            // no fold was needed.
            this.foldedText = folded;
            toggleFold();
        }
    }

    private void initDensity() {
        this.ellipsisPadding = UiHelper.dpToPx(getContext(), MIN_FOLD_DP);
        this.breakThreshold = this.ellipsisPadding;
    }

    public void toggleFold() {
        String text;
        if (this.foldedText == null) {
            if (this.foldListener != null) {
                this.foldListener.onFoldStateChanged(false, FoldState.All, this.fullText, this.foldedText);
            }
            return;
        }
        // Any state other than All, including Init, Folding or no state yet, switches to the full
        // text.
        if (this.foldState == FoldState.All) {
            this.foldState = FoldState.Folding;
            text = this.foldedText;
        } else {
            this.foldState = FoldState.All;
            text = this.fullText;
        }
        setText(text);
        if (this.foldListener != null) {
            this.foldListener.onFoldStateChanged(true, this.foldState, this.fullText, this.foldedText);
        }
    }

    public void setFoldLineCount(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setFoldListener(FoldStateListener foldStateListener) {
        this.foldListener = foldStateListener;
    }

    public void setFullText(String text) {
        // Clearing foldedText lets the next onMeasure compute the fold afresh for the new text.
        this.foldState = FoldState.All;
        this.foldedText = null;
        this.fullText = text;
        setText(this.fullText);
    }

    /**
     * Restores a saved fold; a Folding state without folded text falls back to the full text with
     * state All.
     */
    public void setContent(String full, String folded, FoldState state) {
        this.fullText = full;
        this.foldedText = folded;
        this.foldState = state;
        if (this.foldState == FoldState.Folding && folded != null) {
            setText(this.foldedText);
            return;
        }
        this.foldState = FoldState.All;
        setText(this.fullText);
    }

    public void setForceFold(boolean forceFold) {
        this.forceFold = forceFold;
    }

    public void setEllipsis(String ellipsis) {
        this.ellipsis = ellipsis;
    }

    public void setFoldEnabled(boolean foldEnabled) {
        this.foldEnabled = foldEnabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Runs only while no folded text exists, so later measures do not undo user toggles.
            // When a fold was applied, the second measure sizes the view for the changed text.
            if (this.foldedText == null && this.foldEnabled) {
                updateFold();
                if (this.foldedText != null) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        } catch (Exception e) {
            // Errors during measuring or folding are logged and not rethrown.
            Logger4.error(TAG, "onMeasure error: " + e.toString());
        }
    }

    public enum FoldState {
        Init,
        All,
        Folding
    }

    public interface ExpandFoldListener {
        void onExpand();

        void onFold();
    }

    public interface FoldStateListener {
        /**
         * changed is false when no folded text exists and the view keeps its full text.
         */
        void onFoldStateChanged(boolean changed, FoldState foldState, String fullText, String foldedText);
    }
}
