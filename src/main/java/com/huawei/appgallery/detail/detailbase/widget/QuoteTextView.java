/*
 * Shows a quote between a leading and a trailing icon when the content contains characters in the
 * range U+4E00 to U+9FA5; other non-empty content is shown as plain text. setContent checks the
 * content, and for such text calls layoutText. layoutText splits it with a StaticLayout and
 * rebuilds it as spannable text, using transparent spacer spans to fix line breaks and indent the
 * lines after the first. The last visible line is kept as is, followed by a spacer, or cut and
 * ellipsized. indent, iconSize, maxLines and lineSpacingMultiplier come from initAttributes during
 * construction, and setMaxLines keeps maxLines current.
 */
package com.huawei.appgallery.detail.detailbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.secure.android.common.util.SafeString;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.tortetia.litegames.DetailBaseLogger;
import com.tortetia.litegames.DetailDimenRes;
import com.tortetia.litegames.DetailDrawableIds;
import com.huawei.appgallery.detail.detailbase.common.utils.LineStringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuoteTextView extends HwTextView {
    /**
     * Pixel gap between each icon and the text; indent plus iconSize is the indent of every line
     * after the first.
     */
    private int indent;
    /**
     * Cap on shown lines: android:maxLines (default 2), later replaced by setMaxLines.
     */
    private int maxLines;
    private float lineSpacingMultiplier;
    private int iconSize;

    public QuoteTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public QuoteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public QuoteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void layoutText(String content) {
        // Text width is the screen width minus the default margins, indent and icon, e.g. 1080 -
        // 48 - 48 - 8 - 40 = 936 px.
        int width = ScreenUiHelper.getScreenWidth(getContext()) - ScreenUiHelper.getDefaultStartMargin(getContext())
                - ScreenUiHelper.getDefaultEndMargin(getContext()) - this.indent - this.iconSize;
        Layout layout = new StaticLayout(content, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier, 0.0f, false);
        int lineCount = Math.min(layout.getLineCount(), this.maxLines);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String cur = "";
        int start = 0;
        for (int i = 0; i < lineCount; i++) {
            if (i == 0) {
                appendLeadingIcon(ssb);
            } else {
                appendLineIndent(ssb);
                // Line i starts where line i-1 ended.
                start = layout.getLineEnd(i - 1);
            }
            cur = SafeString.substring(content, start, layout.getLineEnd(i));
            // Every shown line but the last is appended at once, then padded to the full width so
            // the view breaks lines where the StaticLayout did.
            if (i < lineCount - 1) {
                ssb.append((CharSequence) cur);
                // E.g. width 936 and a line measuring 900 give a 36 px spacer.
                int pad = width - ((int) getPaint().measureText(cur));
                appendSpacer(ssb, pad);
            }
        }
        float curWidth = getPaint().measureText(cur);
        float reserved = this.indent + this.iconSize;
        float available = width;
        // The last line fits together with the trailing indent and icon, so it is kept whole.
        if (available >= reserved + curWidth) {
            ssb.append((CharSequence) cur);
        } else if (lineCount < this.maxLines) {
            ssb.append((CharSequence) cur);
            appendLineIndent(ssb);
        } else {
            // shorten the last visible line until it fits together with the ellipsis and the trailing icon
            float ellipsisReserved = getPaint().measureText("...") + this.indent + this.iconSize;
            // len grows each pass, so cuts speed up: 20 chars lose 1, 2, then 3, leaving 14; the
            // loop also stops once cur has no more than len chars.
            int len = 1;
            while (available < curWidth + ellipsisReserved && cur.length() > len) {
                cur = SafeString.substring(cur, 0, cur.length() - len);
                curWidth = getPaint().measureText(cur);
                len++;
            }
            ssb.append((CharSequence) (LineStringUtils.formatContent(cur) + "..."));
        }
        // An indent spacer and the trailing icon close every layout.
        appendTrailingIcon(ssb);
        setText(ssb, TextView.BufferType.SPANNABLE);
    }

    private void appendSpacer(SpannableStringBuilder ssb, int pad) {
        Drawable dr = new ColorDrawable(0);
        // Transparent and zero height, so the span takes only pad pixels of horizontal space.
        dr.setBounds(0, 0, pad, 0);
        ImageSpan span = new ImageSpan(dr);
        ssb.append((CharSequence) createSpanString(span));
    }

    private void appendIndent(SpannableStringBuilder ssb) {
        appendSpacer(ssb, this.indent);
    }

    private void appendLineIndent(SpannableStringBuilder ssb) {
        appendSpacer(ssb, this.indent + this.iconSize);
    }

    private void appendLeadingIcon(SpannableStringBuilder ssb) {
        ImageSpan span;
        Drawable dr = ContextCompat.getDrawable(getContext(), DetailDrawableIds.LEADING_ICON);
        if (dr != null) {
            dr.setBounds(0, 0, this.iconSize, this.iconSize);
            // Mode 1 is ImageSpan's baseline alignment; the drawable is sized to iconSize.
            span = new ImageSpan(dr, 1);
        } else {
            // Fallback lets the span load the resource itself at its intrinsic size.
            span = new ImageSpan(getContext(), DetailDrawableIds.LEADING_ICON, 1);
        }
        ssb.append((CharSequence) createSpanString(span));
        appendIndent(ssb);
    }

    private void appendTrailingIcon(SpannableStringBuilder ssb) {
        appendIndent(ssb);
        ImageSpan span;
        Drawable dr = ContextCompat.getDrawable(getContext(), DetailDrawableIds.TRAILING_ICON);
        if (dr != null) {
            dr.setBounds(0, 0, this.iconSize, this.iconSize);
            span = new ImageSpan(dr, 1);
        } else {
            span = new ImageSpan(getContext(), DetailDrawableIds.TRAILING_ICON, 1);
        }
        ssb.append((CharSequence) createSpanString(span));
    }

    private SpannableString createSpanString(ReplacementSpan span) {
        SpannableString spanString = new SpannableString(" ");
        // Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE over the single placeholder space.
        spanString.setSpan(span, 0, 1, 17);
        return spanString;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Read before the try so the catch block can fall back to it.
        float defLineSpace = ScreenUiHelper.getDimenFloatValue(context, DetailDimenRes.LINE_SPACING_MULTIPLIER);
        try {
            this.indent = context.getResources().getDimensionPixelSize(DetailDimenRes.INDENT);
            this.iconSize = getResources().getDimensionPixelSize(DetailDimenRes.ICON_SIZE);
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLines, android.R.attr.lineSpacingMultiplier});
            // Indices 0 and 1 follow the order of the attribute array above.
            this.maxLines = array.getInteger(0, 2);
            this.lineSpacingMultiplier = array.getFloat(1, defLineSpace);
            array.recycle();
        } catch (Exception e) {
            DetailBaseLogger.instance.e("QuoteTextView", "QuoteTextView get resource error.");
            // indent and iconSize keep whatever values were read before the failure, or 0.
            this.maxLines = 2;
            this.lineSpacingMultiplier = defLineSpace;
        }
    }

    public boolean containsChinese(String text) {
        Pattern p = Pattern.compile("[一-龥]");
        Matcher m = p.matcher(text);
        return m.find();
    }

    public void setContent(String content) {
        if (TextUtils.isEmpty(content)) {
            // Null or empty content leaves the current text unchanged.
            return;
        }
        setText(content);
        if (!containsChinese(content)) {
            return;
        }
        // Layout direction 0 and text direction 3 are the left-to-right constants, set so the
        // icons and spacers stay in left-to-right order.
        setLayoutDirection(0);
        setTextDirection(3);
        layoutText(content);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        // Only later setContent calls use the new cap.
        this.maxLines = maxLines;
    }
}
