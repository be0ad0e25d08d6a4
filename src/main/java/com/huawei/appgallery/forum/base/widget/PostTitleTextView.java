/*
 * Shows a post title that can carry a row of stamp images after the text and can highlight each
 * occurrence of a search string. setTitle drives everything: it builds a StampDrawable when stamp
 * ids are given, lays the text out in a private StaticLayout at the view's usable width, and trims
 * the text so the stamps fit on the last allowed line or moves them to a new line. It then sets a
 * spannable made of the text, the highlight spans and the image spans. The highlight setters only
 * store values, so they must be called before setTitle to take effect; onRenderReady likewise
 * supplies the stamp tint for later setTitle calls.
 */
package com.huawei.appgallery.forum.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.forum.base.ForumContext;
import com.huawei.appgallery.forum.base.ForumDimenRes;
import com.huawei.appgallery.forum.base.ForumDrawables;
import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.CSSViewProxy;
import com.huawei.appgallery.foundation.ui.css.RenderListener;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSMonoColor;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSValue;
import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.ColorUtils;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.UiHelper;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支持easy印章并且可以高亮的TextView.
 */
public class PostTitleTextView extends TextView implements RenderListener {
    /**
     * StampDrawable.
     */
    private StampDrawable stampDrawable;

    /**
     * 显示文字.
     */
    private String text = "";

    /**
     * 是否显示easy标签.
     */
    private boolean showStamp = true;

    /**
     * 印章id.
     */
    private List<String> stampIds;

    /**
     * themeColor.
     */
    private int fontColor;

    /**
     * 淡化主题颜色.
     */
    private int fadedColor;

    /**
     * 控件宽度
     */
    private int textViewWidth = -1;

    /**
     * CSS主题支持开关.
     */
    private boolean hasFontColor = false;

    /**
     * StaticLayout.
     */
    private StaticLayout layout;
    
    /**
     * Typeface family name for a TypefaceSpan on each match; no typeface span is added when it is
     * empty.
     */
    private String highlightTypeface;
    /**
     * Color for a ForegroundColorSpan on each match; 0, the default, means no color span is added.
     */
    private int highlightColor;
    /**
     * When true, the search string is matched ignoring case.
     */
    private boolean caseInsensitive;
    private String highlightText;
    /**
     * Builder that highlightMatches adds spans to; setHighlightedText and setStampedText assign it
     * just before calling applyHighlight, so it holds the text being highlighted.
     */
    private SpannableStringBuilder highlightBuilder;

    /**
     * 构造方法.
     *
     * @param context 上下文
     */
    public PostTitleTextView(Context context) {
        super(context);
    }

    /**
     * 构造方法.
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public PostTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setCaseInSensitive(boolean caseInsensitive) {
        this.caseInsensitive = caseInsensitive;
    }
    
    public void setReadedTextColor(int textColor) {
        setTextColor(textColor);
    }
    
    public void setTextHighLightTypeface(String highlightTypeface) {
        this.highlightTypeface = highlightTypeface;
    }
    
    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so an invalid
     * value fails here rather than when highlighting.
     */
    public void setTextHighLightColor(String highlightColor) {
        this.highlightColor = Color.parseColor(highlightColor);
    }
    
    /**
     * The argument is a color resource id, not a color value; it is resolved to a color
     * immediately.
     */
    public void setTextHighLightColor(int color) {
        this.highlightColor = getResources().getColor(color);
    }
    
    public void setUnReadTextColor(int textColor) {
        setTextColor(textColor);
    }
    
    /**
     * Only stored; it is applied by the next setTitle.
     */
    public void setTextToHighLight(String toHighlightText) {
        this.highlightText = toHighlightText;
    }

    /**
     * A value of 0 or less makes getTextViewWidth compute the width from the screen again.
     */
    public void setTextViewWidth(int textViewWidth) {
        this.textViewWidth = textViewWidth;
    }

    /**
     * The width is computed lazily once and then cached: screen width minus the horizontal margin
     * on both sides, minus the start and end cutout insets. For example, a 1080 px screen with 48
     * px margins and no cutouts gives 1080 - 96 = 984.
     */
    public int getTextViewWidth() {
        if (this.textViewWidth <= 0) {
            // 使用ScreenUiHelper.getScreenWidth 获取屏幕大小，并去除两边边距
            this.textViewWidth = ScreenUiHelper.getScreenWidth(ForumContext.getInstance().getContext())
                    - 2 *
                    ForumContext.getInstance()
                            .getContext()
                            .getResources()
                            .getDimensionPixelSize(ForumDimenRes.horizontalMargin)
                    - ScreenUiHelper
                    .getStartCutoutInset(getContext())
                    - ScreenUiHelper
                    .getEndCutoutInset(getContext());
        }
        return this.textViewWidth;
    }
    
    /**
     * Scans seg for literal (quoted) occurrences of highlightText and adds color and typeface
     * spans to highlightBuilder over each one. Because the limit is part of the loop condition,
     * scanning stops at the first match that ends past ellipsis, so text after the cut is never
     * highlighted; -1 means no limit.
     */
    private void highlightMatches(String seg, int ellipsis) {
        Pattern highlightPatt;
        
        if (caseInsensitive) {
            highlightPatt = Pattern.compile(Pattern.quote(highlightText), Pattern.CASE_INSENSITIVE);
        } else {
            highlightPatt = Pattern.compile(Pattern.quote(highlightText));
        }

        Matcher m = highlightPatt.matcher(seg);
        while (m.find() && (ellipsis == -1 || m.end() <= ellipsis)) {
            if (highlightColor != 0) {
                this.highlightBuilder.setSpan(new ForegroundColorSpan(highlightColor),
                        m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            
            if (!StringUtils.isEmpty(highlightTypeface)) {
                this.highlightBuilder.setSpan(new TypefaceSpan(highlightTypeface), m.start(),
                        m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
    
    /**
     * Works out where the shown text ends before highlighting. That is at the first "..." in the
     * text, which fitTextWithStamp may have appended, or otherwise at the text length minus the
     * characters the layout ellipsized on its last line. For example, 40 characters with 10
     * ellipsized gives a limit of 30, so a match ending at 32 ends the scan.
     */
    private void highlightDisplayedText() {
        int ellipsis;
        
        if (this.text.contains("...")) {
            ellipsis = this.text.indexOf("...");
        } else {
            int totalLen = this.text.length();
            // getEllipsisCount is only nonzero when rebuildLayout set an ellipsize mode, which it
            // does only for a single-line view on API 23 and later.
            int lastLineEllipses = this.layout.getEllipsisCount(this.layout.getLineCount() - 1);
            ellipsis = totalLen - lastLineEllipses;
        }
        
        // Skipped when neither a color nor a typeface is set, since matches would get no span. Any
        // exception while matching is logged, and the spans added before it stay.
        if (highlightColor != 0 || !StringUtils.isEmpty(highlightTypeface)) {
            try {
                this.highlightMatches(this.text, ellipsis);
            } catch (Exception e) {
                ForumLog.error("HotTopicTitleTextView", "high light error");
            }
        }
    }
    
    /**
     * Used when there are no stamps: rebuilds the shown text as a spannable with highlight spans
     * and replaces the plain text set just before. Does nothing when no search string is set.
     */
    private void setHighlightedText() {
        if (StringUtils.isEmpty(this.highlightText)) {
            return;
        }
        highlightBuilder = new SpannableStringBuilder(this.text);
        applyHighlight();
        setText(highlightBuilder);
    }
    
    /**
     * Creates the drawable only when at least one id is given. Drawing onto a new Canvas with no
     * bitmap is what fills in the drawable's total width, which getStampWidth and createStampSpan
     * read afterwards; without that draw the width stays 0.
     */
    private void buildStamp() {
        if (this.stampIds == null || this.stampIds.size() <= 0) {
            return;
        }
        this.stampDrawable = new StampDrawable(ForumContext.getInstance().getContext());
        this.stampDrawable.setTint(this.hasFontColor, this.fontColor);
        this.stampDrawable.setStampIds(this.stampIds);
        Canvas canvas = new Canvas();
        this.stampDrawable.draw(canvas);
    }

    /**
     * 根据最后一行的文字判断是否需要截取文本.
     *
     * @param lastText 最后一行的文字
     */
    private void fitTextWithStamp(String lastText) {
        // null comes from getLastLineContent when the layout has no lines.
        if (lastText == null) {
            return;
        }

        // 当前要显示的文字的宽度
        TextPaint paint = new TextPaint(getPaint());
        int lastTextWith = (int) paint.measureText(lastText);
        // 文本填充控件所需宽度
        int expectWidth = getTextShowWidth();
        // 印章总宽度
        int stampWidth = (int) getStampWidth();

        // 最后一行能放下印章则无需处理
        if (stampWidth <= expectWidth - lastTextWith) {
            return;
        }

        // 最后一行填不下印章
        if (this.layout.getLineCount() == getMaxLines()) {
            // 截取剩余文字的子串
            for (int i = lastText.length(); i > 0; i--) {
                // Drops one trailing character per pass and appends "..." until the prefix plus
                // the stamps fits. For example, with 300 px available and 60 px of stamps, the
                // first prefix that measures 240 px or less with "..." is kept. If no prefix fits,
                // the text stays unchanged.
                String subLastText = SafeString.substring(lastText, 0, i);
                subLastText += "...";
                // 重新获取当前子串的宽度
                lastTextWith = (int) paint.measureText(subLastText);
                if (stampWidth + lastTextWith > expectWidth) {
                    continue;
                } else {
                    // With one line, the shortened line is the whole text. Otherwise all layout
                    // lines before the last are kept and the shortened last line is appended.
                    if (getMaxLines() == 1) {
                        this.text = subLastText;
                    } else {
                        this.text = SafeString
                                .substring(this.text, 0,
                                        this.layout.getLineEnd(this.layout.getLineCount() - 2))
                                + subLastText;
                    }
                    break;
                }
            }
        } else {
            // A line is still free, so a line break pushes the stamps onto it. Setting showStamp
            // to false then drops the extra fixed icon and its gap, and renders the stamps 18 dp
            // tall with offset enabled.
            this.text = this.text + '\n';
            this.showStamp = false;
        }

    }

    /**
     * 生成newtag.
     *
     * @param drawable newtag的Drawable
     * @return Spannable对象
     */
    private SpannableString createStampSpan(Drawable drawable) {
        // The placeholder text "easy" only carries the image span, which covers all four
        // characters. The width comes from the drawable's intrinsic width, which StampDrawable
        // reports as the total width of its last draw. The height is 14 dp beside text and 18 dp
        // when the stamps sit on their own line.
        SpannableString sp = new SpannableString("easy");
        float imageWidth = drawable.getIntrinsicWidth();
        int height = showStamp
                ? UiHelper.dpToPx(getContext(), 14)
                : UiHelper.dpToPx(getContext(), 18);
        drawable.setBounds(0, 0,
                (int) imageWidth, height);
        OffsetImageSpan span = new OffsetImageSpan(drawable);
        span.setOffsetEnabled(!showStamp);
        sp.setSpan(span, 0, "easy".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }
    
    /**
     * 生成固定长度的newtag.
     *
     * @param drawable newtag的Drawable
     * @return Spannable对象
     */
    private SpannableString createFixedStampSpan(Drawable drawable) {
        // Fixed-size icon span: its width is the stampGap dimension, the same value getStampWidth
        // adds for it, and its height is 14 dp.
        SpannableString sp = new SpannableString("easy");
        drawable.setBounds(0, 0,
                (int) getResources().getDimension(ForumDimenRes.stampGap),
                UiHelper.dpToPx(getContext(), 14));
        OffsetImageSpan span = new OffsetImageSpan(drawable);
        sp.setSpan(span, 0, "easy".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * @return 文本的最后一行的文字内容
     */
    private String getLastLineContent() {
        int nlineCount = this.layout.getLineCount();

        if (nlineCount == 0) {
            return null;
        }

        // getMaxLines gives -1 when the limit is set in pixels rather than lines, and then nothing
        // is cut.
        int maxLines = getMaxLines();
        boolean isEllipsize = false;

        // 是否发生折叠
        if (nlineCount > maxLines && maxLines != -1) {
            isEllipsize = true;
            // 截取显示内容
            nlineCount = maxLines;
        }

        // 最后一行内容的结尾
        int lastEnd = this.layout.getLineEnd(nlineCount - 1);

        // 最后一行内容的开头
        int lastStart = 0;
        // A single line starts at 0; otherwise the last line starts where the one before it ends.
        if (nlineCount - 2 >= 0) {
            lastStart = this.layout.getLineEnd(nlineCount - 2);
        }

        // 最后一行显示的内容
        String lastLineContent = SafeString.substring(this.text, lastStart, lastEnd);

        if (isEllipsize) {
            this.text = SafeString.substring(this.text, 0, lastEnd);
            rebuildLayout();
        }

        return lastLineContent;
    }

    /**
     * @return 印章的宽度
     */
    private float getStampWidth() {
        // 印章文字加间隙
        if (this.showStamp) {
            // While the extra icon is shown, its stampGap width is added to the stamps' total, so
            // the measured room matches what setStampedText appends.
            return this.stampDrawable.getTotalWidth()
                    + getResources().getDimension(ForumDimenRes.stampGap);
        } else { // 只有印章
            return this.stampDrawable.getTotalWidth();
        }
    }

    /**
     * @return 实际显示文字的总宽
     */
    private int getTextShowWidth() {
        // Layout width for the text: the cached view width minus horizontal padding.
        return getTextViewWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 自行封装的重新生成layout的方法.
     */
    private void rebuildLayout() {
        // On API 23 and later, the layout copies the view's break strategy and line spacing, and a
        // line limit with ellipsizing is set only for a single-line view; multi-line limits are
        // handled by getLastLineContent instead. Older releases get a layout with no line limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder builder = StaticLayout.Builder
                    .obtain(this.text, 0, this.text.length(), getPaint(), getTextShowWidth())
                    .setBreakStrategy(getBreakStrategy())
                    .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                    .setIncludePad(false)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL);
            if (getMaxLines() == 1) {
                builder.setMaxLines(getMaxLines())
                        .setEllipsize(getEllipsize());
            }
            this.layout = builder.build();
        } else {
            this.layout = new StaticLayout(this.text, getPaint(), getTextShowWidth(),
                    Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), false);
        }
    }

    /**
     * 在控件设置显示带印章的文字内容.
     */
    private void setStampedText() {
        // Order matters: highlight spans are added while the builder holds only the title, so
        // match positions are title offsets. The optional fixed icon and the stamp image are
        // appended after that.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(this.text);
        
        //对印章标题进行搜索高亮
        if (!TextUtils.isEmpty(highlightText)) {
            // Sharing the builder makes applyHighlight put its spans straight onto ssb.
            this.highlightBuilder = ssb;
            applyHighlight();
            ssb = this.highlightBuilder;
        }
        
        // 额外的一个正方形印章文字图片
        if (this.showStamp) {
            SpannableString stampSpan = createFixedStampSpan(getResources()
                    .getDrawable(ForumDrawables.stampIcon));
            ssb.append(stampSpan);
        }
        // 拼接一个stamp图
        SpannableString sp = createStampSpan(this.stampDrawable);
        ssb.append(sp);
        setText(ssb);
    }
    
    /**
     * Does nothing for an empty title; otherwise it needs layout and highlightBuilder already set,
     * as setTitle arranges.
     */
    public void applyHighlight() {
        if (StringUtils.isEmpty(this.text)) {
            return;
        }
        this.highlightDisplayedText();
    }

    /**
     * 设置文本
     *
     * @param title 标题文本
     * @param stamps 印章id列表
     */
    public void setTitle(String title, List<String> stamps) {
        // 判断是否是null
        this.text = title == null ? "" : title;

        // showStamp is reset because fitTextWithStamp may have cleared it for the previous title.
        this.stampIds = stamps;
        this.showStamp = true;

        // 清空stampDrawable
        this.stampDrawable = null;
        // Clears the previous description; updateContentDescription sets a new one only when there
        // are stamps that have text.
        setContentDescription(null);
        buildStamp();
        // The layout must be built before fitting, because getLastLineContent and fitTextWithStamp
        // read its lines.
        rebuildLayout();
        if (this.stampDrawable == null) {
            setText(this.text);
            setHighlightedText();
        } else {
            // getLastLineContent may cut the text first, and fitTextWithStamp may then shorten it
            // or add a line break; setStampedText and the description both use the result.
            fitTextWithStamp(getLastLineContent());
            setStampedText();
            updateContentDescription();
        }
    }

    /**
     * The description is the fitted text, which may end in "..." or a line break, followed by all
     * stamp texts. It stays cleared when the stamps have no text.
     */
    private void updateContentDescription() {
        if (this.stampDrawable == null) {
            return;
        }
        String stampStr = this.stampDrawable.getDescription();
        if (!TextUtils.isEmpty(stampStr)) {
            setContentDescription(this.text + stampStr);
        }
    }

    @Override
    public boolean onRenderReady(CSSViewProxy cssViewProxy) {
        // Takes the stamp tint from the CSS fontColor property. Returns true only when that
        // property is a single color; the tint affects stamps built by later setTitle calls, not
        // those already shown.
        CSSRule r = cssViewProxy.getRule();
        if (r.getStyleDeclaration() == null) {
            return false;
        }
        final CSSValue value = r.getStyleDeclaration()
                .getPropertyValue("fontColor");
        if (value instanceof CSSMonoColor) {
            fontColor = ((CSSMonoColor) value).getColor();
            hasFontColor = true;
            fadedColor = ColorUtils.withAlpha(fontColor, 128);
            return true;
        }
        return false;
    }
}
