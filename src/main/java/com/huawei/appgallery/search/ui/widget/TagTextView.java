/*
 * Shows text preceded by a tag label. setTagText builds a spannable whose first three characters
 * are drawn as an inflated TextView, followed by a transparent span of the requested padding width
 * and then the raw text. TagSpan measures the label once when it is created and draws it
 * vertically centred on the text line. The content description joins tag and text for
 * accessibility. Without tag text, the raw text is shown plainly.
 */
package com.huawei.appgallery.search.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.SearchColor;
import com.tortetia.litegames.SearchDrawable;
import com.tortetia.litegames.SearchId;
import com.tortetia.litegames.SearchLayout;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.lang.ref.WeakReference;

/**
 * 支持设置前导tag的TextView控件，使用设置前后先取tag内容和需要追加的内容长度
 * 然后通过ReplacementSpan设置span
 */
public class TagTextView extends HwTextView {

    /**
     * Inflated on the first call that has tag text, then reused; later calls only change its text.
     */
    private TextView tagLabel;

    public TagTextView(@NonNull Context context) {
        this(context, null);
    }

    public TagTextView(@NonNull Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    public TagTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initTagLabel() {
        View inflatedView = LayoutInflater.from(getContext()).inflate(SearchLayout.tag_text_view, null);
        tagLabel = inflatedView.findViewById(SearchId.tag_label);
        tagLabel.setBackgroundResource(SearchDrawable.tag_background);
        tagLabel.setTextColor(getContext().getResources().getColor(SearchColor.tag_text_color));
    }

    public void setTagText(String rawText, String tagText, int padding) {
        // An empty or null tag shows the raw text alone, with null becoming an empty string, and
        // leaves the content description unchanged.
        if (TextUtils.isEmpty(tagText)) {
            setText(StringUtils.isEmpty(rawText) ? "" : rawText);
            return;
        }

        if (tagLabel == null) {
            initTagLabel();
        }
        tagLabel.setText(tagText);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        // Created after the label's text is set, so the span measures the new tag's width.
        TagSpan tagSpan = new TagSpan(tagLabel);
        spannableStringBuilder.append(wrapWithSpan(tagSpan));

        Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
        // Zero height and a width equal to padding, so the span adds only horizontal space;
        // padding 8 inserts an 8-pixel gap.
        drawable.setBounds(0, 0, padding, 0);
        // Set ImageSpan for horizontal padding
        ImageSpan paddingSpan = new ImageSpan(drawable);
        spannableStringBuilder.append(wrapWithSpan(paddingSpan));
        if (!TextUtils.isEmpty(rawText)) {
            spannableStringBuilder.append(rawText);
            // a11y
            setContentDescription(tagText + " " + rawText);
        } else {
            setContentDescription(tagText);
        }

        setText(spannableStringBuilder);
    }

    /**
     * The placeholder "TAG" is never shown as text: the span covers all three characters and draws
     * in their place at its own width.
     */
    private SpannableString wrapWithSpan(ReplacementSpan span) {
        SpannableString spanableString = new SpannableString("TAG");
        spanableString.setSpan(span, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanableString;

    }

    private static class TagSpan extends ReplacementSpan {
        private WeakReference<TextView> viewRef;
        private int viewWidth;
        private int viewHeight;

        /**
         * Measured once here with unspecified specs (0, 0), so the label takes its natural size.
         * Later changes to the label do not resize this span.
         */
        public TagSpan(TextView view) {
            viewRef = new WeakReference<>(view);
            if (view != null) {
                view.measure(0, 0);
                this.viewWidth = view.getMeasuredWidth();
                this.viewHeight = view.getMeasuredHeight();
            }
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            TextView redrawingView = viewRef.get();
            if (redrawingView != null) {
                Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                // Twice the text's vertical centre: with baseline y = 100, ascent -30 and descent
                // 10 this is 180. Halved that is 90, and a label 20 high is drawn from 80.
                int textCenterY = y + y + fm.ascent + fm.descent;
                int drawY = textCenterY / 2 - viewHeight / 2;

                canvas.save();
                canvas.translate(x, drawY);
                redrawingView.layout(0, 0, viewWidth, viewHeight);
                redrawingView.draw(canvas);
                canvas.restore();
            }
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            // When the line asks for metrics, its ascent is raised to the font's top, leaving room
            // above the glyphs for the label.
            if (fm != null) {
                Paint.FontMetricsInt rawFm = paint.getFontMetricsInt();
                fm.ascent = rawFm.top;
                fm.descent = rawFm.descent;
                fm.top = fm.ascent;
                fm.bottom = rawFm.bottom;
            }
            // Returns the measured label width, so the three placeholder characters take exactly
            // the tag's width.
            return viewWidth;
        }
    }
}
