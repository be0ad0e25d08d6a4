/*
 * Text view that cuts a long comment to maxLines lines ending in "..." and switches between that
 * and the full text. setContent stores the text, and fold checks run from setContent, onMeasure
 * and toggleFold, building the shortened text once the layout has a line count and a width. The
 * folded flag set to true shows the full text and false the shortened one. FoldListener hears
 * whether folding applies and FoldStateListener hears state changes; setFoldStateListener should
 * come before setContent so the suffix widths are measured.
 */
package com.huawei.appgallery.appcomment.ui.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.LineStringUtils2;

/**
 * 可折叠文本
 */
public class FoldTextView extends TextView {

    /**
     * Appended to fullText when its last line leaves no room for the expand suffix; "\r\n" when
     * the property is missing.
     */
    private static String lineSeparator = System.getProperty("line.separator", "\r\n");
    private int maxLines = 5;
    /**
     * true shows fullText, false the folded text when one exists.
     */
    private boolean folded = false;
    /**
     * Null until a fold check finds more than maxLines lines; while null, onMeasure and toggleFold
     * run the check again.
     */
    private String foldedText;
    private String fullText;
    private FoldListener foldListener;
    private FoldStateListener foldStateListener;
    private HwTextView contentView;
    /**
     * Widths of the fold and unfold suffix strings at contentView's text size; 0 until
     * measureLabels runs.
     */
    private float ellipsisWidth;
    private float expandWidth;

    public FoldTextView(Context context) {
        super(context);
    }

    public FoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shortens text until it plus "..." and the fold suffix width fit in width. Each pass removes
     * one character, stopping when the text is empty.
     */
    private String ellipsize(String text, int width, TextPaint textPaint) {
        float textWidth = textPaint.measureText(text);
        // Room needed after the text is "..." plus the fold suffix. With width 300, text 250, dots
        // 15 and suffix 40, 300 < 305, so characters are dropped until the text is at most 245
        // wide.
        float ellipsisWidth = textPaint.measureText("...") + this.ellipsisWidth;
        int deleteChars = 1;
        // Acts as a single check: text that already fits only has its line ending trimmed and
        // "..." appended.
        while (width >= textWidth + ellipsisWidth) {
            return new StringBuilder()
                    .append(LineStringUtils2.trimLineEnding(text))
                    .append("...").toString();
        }
        // Drops one trailing character per pass; the empty check ends the loop even when nothing
        // fits.
        while (width < textWidth + ellipsisWidth && !text.isEmpty()) {
            text = text.substring(0, text.length() - deleteChars);
            textWidth = textPaint.measureText(text);
        }
        return new StringBuilder().append(LineStringUtils2.trimLineEnding(text)).append("...").toString();
    }

    private void updateFoldState() {
        int linesCount = getLineCount();
        // No lines for non-empty text means no text layout exists yet, so the check waits for a
        // later onMeasure.
        if (linesCount == 0 && !TextUtils.isEmpty(fullText)) {
            return;
        }
        int width = getMeasuredWidth();
        if (width <= 0) {
            AppCommentType.INSTANCE.w("FoldTextView", "get view width error. ");
            return;
        }
        // More lines than maxLines: report that folding applies, build the folded text for the
        // width inside the padding, then report the current state.
        if (linesCount > maxLines) {
            if (foldListener != null) {
                foldListener.onFoldChanged(true, contentView);
            }
            int contentMaxWidth = width - getPaddingLeft() - getPaddingRight();
            foldedText = buildFoldedText(linesCount, contentMaxWidth);
            if (foldStateListener != null && contentView != null) {
                foldStateListener.onFoldStateChanged(folded, contentView);
            }
        } else {
            // Text that fits cannot fold, so the folded text is cleared and the fold listener
            // hears false.
            foldedText = null;
            if (foldListener != null) {
                foldListener.onFoldChanged(false, contentView);
            }
        }
        setText(folded || TextUtils.isEmpty(foldedText) ? fullText : foldedText);
    }

    private String buildFoldedText(int linesCount, int contentMaxWidth) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(getTextSize());
        // The shortened text keeps the text up to line maxLines - 1 and ends with line maxLines
        // cut to fit.
        String lastFoldedLine = LineStringUtils2.getLineString(maxLines, this, "FoldTextView");
        lastFoldedLine = ellipsize(lastFoldedLine, contentMaxWidth, paint);
        String newFoldedText = new StringBuilder()
                .append(LineStringUtils2.getTextUpToLine(maxLines - 1, this))
                .append(lastFoldedLine).toString();
        // fullText gains a trailing line separator when its last line plus the expand suffix width
        // exceeds the content width.
        String oldLastLine = LineStringUtils2.getLineString(linesCount, this, "FoldTextView");
        float oldLastLineWidth = paint.measureText(oldLastLine);
        if (contentMaxWidth < oldLastLineWidth + expandWidth) {
            fullText += lineSeparator;
        }
        return newFoldedText;
    }

    private void measureLabels() {
        // Needs contentView, so it does nothing until setFoldStateListener supplies one.
        if (contentView == null) {
            return;
        }
        TextPaint paint = new TextPaint();
        paint.setTextSize(contentView.getTextSize());
        ellipsisWidth = paint.measureText(
                ApplicationWrapper.getInstance().getContext().getString(AnalyticsEvents.fold_text_suffix));
        expandWidth = paint.measureText(
                ApplicationWrapper.getInstance().getContext().getString(AnalyticsEvents.unfold_text_suffix));
    }

    public boolean isFolded() {
        return folded;
    }

    public void setContent(String text, boolean init_fold) {
        // Clears the folded text so the next check rebuilds it for the new content.
        this.folded = init_fold;
        this.foldedText = null;
        fullText = text;
        setText(text);
        // setText asks for no layout once a no-fold check (:96) has dropped the text's layout.
        requestLayout();
        updateFoldState();
    }

    public void setFoldStateListener(FoldStateListener foldStateListener, HwTextView contentView) {
        this.contentView = contentView;
        this.foldStateListener = foldStateListener;
        measureLabels();
    }

    public void setFoldListener(FoldListener listener_, HwTextView view_) {
        this.contentView = view_;
        this.foldListener = listener_;
    }

    public void toggleFold() {
        // Builds the folded text on demand if measuring has not done so yet.
        if (foldedText == null) {
            updateFoldState();
        }

        // Text that cannot fold is not toggled; the state listener is told false instead.
        if (foldedText == null && foldStateListener != null) {
            foldStateListener.onFoldStateChanged(false, contentView);
            return;
        }

        folded = !folded;

        if (foldStateListener != null) {
            foldStateListener.onFoldStateChanged(folded, contentView);
        }

        setText(folded || TextUtils.isEmpty(foldedText) ? fullText : foldedText);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The fold check runs only until a folded text exists; when it produces one the text
            // has changed, so the view is measured again.
            if (foldedText == null) {
                updateFoldState();
                if (foldedText != null) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        } catch (Exception e) {
            // Measuring errors are logged and not thrown on to the layout pass.
            AppCommentType.INSTANCE.e("FoldTextView", "onMeasure error", e);
        }
    }

    /**
     * Takes effect at the next fold check; an existing folded text is not rebuilt.
     */
    public void setMaxLine(int lines) {
        this.maxLines = lines;

    }

    public interface FoldListener {

        /**
         * expanded is true when the text has more than maxLines lines.
         */
        void onFoldChanged(boolean expanded, HwTextView hwTextView);
    }

    public interface FoldStateListener {

        /**
         * fold carries the folded flag, true while the full text shows.
         */
        void onFoldStateChanged(boolean fold, HwTextView view);
    }

}
