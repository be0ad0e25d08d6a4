/*
 * Shows text that collapses to its first maxLines lines, ending in an ellipsis and optionally a
 * separator with a collapse icon, and expands to the full text followed by a separator and an
 * expand icon. setText keeps the raw text and buffer type, and getTextByConfig rebuilds the shown
 * text from openState and the current width. A one-time global layout listener repeats that
 * rebuild once the view has a width. A tap toggles openState either through FoldClickListener on
 * the whole view or through ToggleSpan, which ToggleLinkMovementMethod dispatches. XML attributes
 * are read before init, which fills in a default ellipsis and icons.
 */
package com.huawei.fastapp.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.huawei.fastapp.DrawableIds2;
import com.huawei.fastapp.FoldTextViewAttrs;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;

import java.lang.reflect.Field;

/**
 * The folded or expanded text control.
 */
public class FoldTextView extends TextView {

    private static final String TAG = FoldTextView.class.getSimpleName();

    /**
     * Bounds in pixels given to the collapse and expand icons before they are wrapped in an
     * ImageSpan.
     */
    private static final int ICON_WIDTH = 40;

    private static final int ICON_HEIGHT = 40;

    private Drawable collapseIcon;

    private Drawable expandIcon;

    private String ellipsis;

    /**
     * Appended after the ellipsis when showIcon is set, and after the full text when expanded. The
     * icon span covers its last two characters, so the default three spaces leave one space before
     * the icon.
     */
    private String separator = "   ";

    private boolean clickable = true;

    private boolean showIcon = true;

    private boolean expandable = true;

    /**
     * Number of lines kept when folded; text that lays out to this many lines or fewer is shown
     * unchanged in both states.
     */
    private int maxLines = 8;

    // 0: fold 1: expand
    private int openState = 0;

    /**
     * Buffer type from the last setText call, reused whenever the shown text is rebuilt on toggle
     * or layout.
     */
    private TextView.BufferType bufferType = TextView.BufferType.NORMAL;

    /**
     * Line count of the raw text at the current width; reset to -1 before each rebuild and set
     * again when a layout of the raw text is built.
     */
    private int lineCount = -1;

    /**
     * One instance, attached to each folded or expanded text so ToggleLinkMovementMethod can find
     * it under a touch.
     */
    private ToggleSpan toggleSpan;

    /**
     * Width in pixels used to lay out the raw text. It is taken from the current layout, else from
     * the view width minus horizontal padding, and it is kept between rebuilds.
     */
    private int layoutWidth = 0;

    private int fallbackWidth = 0;

    /**
     * Raw text last passed to setText; the shown text is derived from it and is not written back
     * here.
     */
    private CharSequence text;

    private TextPaint paint;

    /**
     * Layout of the raw text built when folding or expanding; getValidLayout prefers it over
     * getLayout, which holds the shown, possibly shortened text.
     */
    private Layout dynamicLayout;

    private FoldClickListener foldClickListener;

    /**
     * A constructor mainly used when a new view is created. It will not be called when the view is loaded from
     * the layout file.
     *
     * @param context context
     */
    public FoldTextView(Context context) {
        super(context);
        init();
    }

    /**
     * A constructor mainly used when view is loaded from layout XML files.
     *
     * @param context context
     * @param attrs The attributes of the XML tag after the view is inflated
     */
    public FoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read before init so that loadDefaultResources fills in only what the XML
        // left empty, and init sees the configured clickable flag.
        readAttributes(context, attrs);
        init();
    }

    /**
     * A constructor mainly used when view is loaded from layout XML files.
     *
     * @param context context
     * @param attrs AttributeSet
     * @param defStyleAttr Style Attr
     */
    public FoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
        init();
    }

    /**
     * Finds where the raw text is cut by reserving room on the last kept line for the ellipsis
     * and, with showIcon, the separator, first counted in characters and then refined by width.
     * For a last line spanning offsets 100 to 140, with ellipsis "..." and a three-space
     * separator, the first guess is 140 - 3 - 3 = 134. If the guess falls at or before the line
     * start, the whole line is taken as the guess. Needs more than maxLines lines, which
     * buildFoldedText checks first.
     */
    private int computeFoldOffset() {
        Layout layout = getValidLayout();
        int lastLineEnd = layout.getLineEnd(maxLines - 1);
        int lastLineStart = layout.getLineStart(maxLines - 1);
        int foldEndIndex = lastLineEnd - safeLength(ellipsis) - (showIcon ? safeLength(separator) : 0);

        if (foldEndIndex <= lastLineStart) {
            foldEndIndex = lastLineEnd;
        }

        return adjustFoldOffset(lastLineStart, lastLineEnd, foldEndIndex);
    }

    /**
     * Measures the width left on the last line after the text up to the guess and compares it with
     * the suffix width; the icon's own width is not part of the suffix. With room to spare,
     * characters after the guess are added; otherwise characters before it are dropped.
     */
    private int adjustFoldOffset(int lastLineStart, int lastLineEnd, int foldEndIndex) {
        int layoutContentWidth = getValidLayout().getWidth();
        int lastLineContentWidth = layoutContentWidth - (int) (
                paint.measureText(text.subSequence(lastLineStart, foldEndIndex).toString()) + 0.5);
        float suffixWidth = paint.measureText(
                nonNullString(ellipsis) + (showIcon ? nonNullString(separator) : ""));

        if (lastLineContentWidth > suffixWidth) {
            return findFoldEndForward(lastLineContentWidth, suffixWidth, foldEndIndex, foldEndIndex);
        }

        return findFoldEndBackward(lastLineStart, lastLineContentWidth, suffixWidth, foldEndIndex, foldEndIndex);
    }

    private CharSequence getTextByConfig() {
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        // The layout of the currently shown text is used here only for its width; the fold itself
        // uses the layout built later from the raw text.
        dynamicLayout = getLayout();
        if (dynamicLayout != null) {
            layoutWidth = dynamicLayout.getWidth();
        }

        // Without a layout width, falls back to the view width minus horizontal padding. When the
        // view has no width yet, the raw text is shown as is and the global layout listener
        // rebuilds it later.
        if (layoutWidth <= 0) {
            int measuredWidth = getWidth() == 0 ? fallbackWidth : getWidth();
            if (measuredWidth == 0) {
                return text;
            }

            layoutWidth = measuredWidth - getPaddingLeft() - getPaddingRight();
        }

        paint = getPaint();
        lineCount = -1;

        // Any openState other than 0 or 1, which can come from the XML attribute, shows the raw
        // text.
        switch (openState) {
            case 0:
                return buildFoldedText();
            case 1:
                return buildExpandedText();
            default:
                return text;
        }
    }

    private Layout getValidLayout() {
        return dynamicLayout == null ? getLayout() : dynamicLayout;
    }

    /**
     * Grows the kept text one character at a time from the guess while the added characters plus
     * the suffix still fit in the leftover width, stopping at the end of the text. Its
     * lastLineStart argument receives the guess, not the line start. With 100 px left, a 30 px
     * suffix and 10 px characters, the loop ends when the added text measures 70 px and returns
     * foldEndIndex + 6, keeping 60 px.
     */
    private int findFoldEndForward(int lastLineContentWidth, float suffixWidth, int lastLineStart,
            int foldEndIndex) {
        int foldEndIndex1 = 0;
        int lastSuffixWidth = 0;
        while (lastLineContentWidth > lastSuffixWidth + suffixWidth) {
            foldEndIndex1++;
            if (lastLineStart + foldEndIndex1 > text.length()) {
                break;
            }

            lastSuffixWidth = (int) (
                    paint.measureText(text.subSequence(lastLineStart, lastLineStart + foldEndIndex1).toString())
                            + 0.5);
        }

        return foldEndIndex + foldEndIndex1 - 1;
    }

    /**
     * Drops characters before the guess, one at a time, until the leftover width plus the width of
     * the dropped text reaches the suffix width; the leftover may be negative when the kept text
     * already overflows. Its lastLineEnd argument receives the guess. With 5 px left, a 30 px
     * suffix and 10 px characters, three characters are dropped and foldEnd - 3 is returned. The
     * result stops at lastLineStart at the lowest.
     */
    private int findFoldEndBackward(int lastLineStart, int lastLineContentWidth, float suffixWidth,
            int lastLineEnd, int foldEnd) {
        int foldEnd1 = 0;
        int lastSuffixWidth1 = 0;
        while (lastSuffixWidth1 + lastLineContentWidth < suffixWidth) {
            foldEnd1--;
            if (lastLineEnd + foldEnd1 <= lastLineStart) {
                break;
            }

            lastSuffixWidth1 = (int) (
                    paint.measureText(text.subSequence(lastLineEnd + foldEnd1, lastLineEnd).toString()) + 0.5);
        }
        return foldEnd + foldEnd1;
    }

    /**
     * Each attribute index goes to both readAttr and readFlagAttr, and each logs the ones it does
     * not handle. The icon attributes only mark that an icon is set: the drawable is the built-in
     * one for the current light or dark theme, not the attribute's value.
     */
    private void readAttr(int attr, TypedArray a) {
        if (attr == FoldTextViewAttrs.maxLines) {
            int maxLines1 = a.getInteger(attr, this.maxLines);
            this.maxLines = maxLines1;
        } else if (attr == FoldTextViewAttrs.ellipsis) {
            this.ellipsis = a.getString(attr);
        } else if (attr == FoldTextViewAttrs.collapseIcon) {
            this.collapseIcon = !SystemUtils.isDarkThemeProperty()
                    ? getResources().getDrawable(DrawableIds2.collapseIcon)
                    : getResources().getDrawable(DrawableIds2.collapseIconDark);
        } else if (attr == FoldTextViewAttrs.expandIcon) {
            this.expandIcon = !SystemUtils.isDarkThemeProperty()
                    ? getResources().getDrawable(DrawableIds2.expandIcon)
                    : getResources().getDrawable(DrawableIds2.expandIconDark);
        } else if (attr == FoldTextViewAttrs.clickable) {
            this.clickable = a.getBoolean(attr, this.clickable);
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
    }

    /**
     * An openState here other than 0 or 1 leaves the text unfolded and makes toggling leave the
     * state unchanged.
     */
    private void readFlagAttr(int attr, TypedArray a) {
        if (attr == FoldTextViewAttrs.showIcon) {
            this.showIcon = a.getBoolean(attr, true);
        } else if (attr == FoldTextViewAttrs.expandable) {
            this.expandable = a.getBoolean(attr, true);
        } else if (attr == FoldTextViewAttrs.openState) {
            this.openState = a.getInteger(attr, this.openState);
        } else if (attr == FoldTextViewAttrs.separator) {
            this.separator = a.getString(attr);
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
    }

    private String nonNullString(String value) {
        return value == null ? "" : value;
    }

    private int safeLength(String value) {
        return value == null ? 0 : value.length();
    }

    /**
     * Reads View's private click listener field by reflection; any lookup or access failure is
     * logged and yields null.
     */
    private View.OnClickListener getLegacyOnClickListener(View view) {
        View.OnClickListener retrievedListener = null;
        try {
            Class<?> viewClazz = Class.forName("android.view.View");
            Field field = viewClazz.getDeclaredField("mOnClickListener");
            field.setAccessible(true);
            Object onClickListenerV = field.get(view);

            if (onClickListenerV instanceof View.OnClickListener) {
                retrievedListener = (View.OnClickListener) onClickListenerV;
            }
        } catch (ClassNotFoundException e) {
            FastLogUtils.e(TAG, "[getOnClickListenerV] ClassNotFoundException");
        } catch (IllegalAccessException e) {
            FastLogUtils.e(TAG, "[getOnClickListenerV] IllegalAccessException");
        } catch (NoSuchFieldException e) {
            FastLogUtils.e(TAG, "[getOnClickListenerV] NoSuchFieldException");
        }
        return retrievedListener;
    }

    /**
     * Reads the click listener kept in View's private ListenerInfo by reflection; returns null
     * when no ListenerInfo exists yet or a lookup fails.
     */
    private View.OnClickListener getOnClickListenerApi14(View view) {
        View.OnClickListener retrievedListener = null;
        try {
            Class<?> viewClazz = Class.forName("android.view.View");
            Field field = viewClazz.getDeclaredField("mListenerInfo");

            field.setAccessible(true);
            Object listenerInfo = field.get(view);

            Class<?> internalClass = Class.forName("android.view.View$ListenerInfo");
            Field listenerField = internalClass.getDeclaredField("mOnClickListener");
            if (listenerInfo != null) {
                listenerField.setAccessible(true);
                Object listener = listenerField.get(listenerInfo);

                if (listener instanceof View.OnClickListener) {
                    retrievedListener = (View.OnClickListener) listener;
                }
            }
        } catch (IllegalAccessException e) {
            FastLogUtils.e(TAG, "[getOnClickListenerV14] IllegalAccessException");
        } catch (NoSuchFieldException e) {
            FastLogUtils.e(TAG, "[getOnClickListenerV14] NoSuchFieldException");
        } catch (ClassNotFoundException e) {
            FastLogUtils.e(TAG, "[getOnClickListenerV14] ClassNotFoundException");
        }

        return retrievedListener;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        // getIndexCount visits only attributes present on the tag, so unset ones keep their field
        // defaults; the TypedArray is recycled after the loop.
        TypedArray a = context.obtainStyledAttributes(attrs, FoldTextViewAttrs.styleable);
        if (a == null) {
            return;
        }

        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            readAttribute(i, a);
        }

        a.recycle();
    }

    /**
     * Fills only what the attributes left unset: an empty ellipsis becomes "...", and missing
     * icons take the theme-matched built-in drawables.
     */
    private void loadDefaultResources() {
        if (TextUtils.isEmpty(ellipsis)) {
            ellipsis = "...";
        }

        if (collapseIcon == null) {
            collapseIcon = !SystemUtils.isDarkThemeProperty()
                    ? getResources().getDrawable(DrawableIds2.collapseIcon)
                    : getResources().getDrawable(DrawableIds2.collapseIconDark);
        }

        if (expandIcon == null) {
            expandIcon = !SystemUtils.isDarkThemeProperty()
                    ? getResources().getDrawable(DrawableIds2.expandIcon)
                    : getResources().getDrawable(DrawableIds2.expandIconDark);
        }
    }

    /**
     * The movement method routes taps on the toggle span, the whole-view click listener is
     * registered only when clickable is set, and the layout listener rebuilds the text once the
     * view has a width.
     */
    private void init() {
        toggleSpan = new ToggleSpan();
        setMovementMethod(new ToggleLinkMovementMethod());
        loadDefaultResources();

        if (clickable) {
            foldClickListener = new FoldClickListener();
            setOnClickListener(foldClickListener);
        }

        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void readAttribute(int index, TypedArray a) {
        int attr = a.getIndex(index);
        this.readAttr(attr, a);
        this.readFlagAttr(attr, a);
    }

    /**
     * Removes every trailing newline so the ellipsis follows the last visible characters instead
     * of starting a new line; "ab\n\n" becomes "ab".
     */
    private String trimTrailingNewlines(CharSequence sequence) {
        String result = sequence.toString();
        while (result.endsWith("\n")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Passes shown text straight to TextView, bypassing the override so the derived text does not
     * replace the stored raw text.
     */
    private void setTextInternal(CharSequence charSequence, BufferType bufferType) {
        super.setText(charSequence, bufferType);
    }

    /**
     * Lays out the raw text at layoutWidth with no extra spacing or padding to count its lines,
     * and keeps that layout for computeFoldOffset. The result is the text cut at the fold offset,
     * then the ellipsis, then with showIcon the separator, whose last two characters are drawn as
     * the collapse icon, plus a zero-length toggle span at the very end.
     */
    private CharSequence buildFoldedText() {
        dynamicLayout = new DynamicLayout(text, paint, layoutWidth, Layout.Alignment.ALIGN_NORMAL,
                1.0f, 0.0f, false);
        lineCount = dynamicLayout.getLineCount();
        if (lineCount <= maxLines) {
            return text;
        }

        int foldEndIndex = computeFoldOffset();
        String textStr = trimTrailingNewlines(text.subSequence(0, foldEndIndex));
        SpannableStringBuilder ssbEllipsis = new SpannableStringBuilder(textStr);
        ssbEllipsis.append(ellipsis);
        if (showIcon) {
            ssbEllipsis.append(nonNullString(separator));
            collapseIcon.setBounds(0, 0, ICON_WIDTH, ICON_HEIGHT);
            ImageSpan imageSpan = new ImageSpan(collapseIcon, ImageSpan.ALIGN_BASELINE);
            ssbEllipsis.setSpan(imageSpan, ssbEllipsis.length() - 2, ssbEllipsis.length(),
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssbEllipsis.setSpan(toggleSpan, ssbEllipsis.length(), ssbEllipsis.length(),
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ssbEllipsis;
    }

    /**
     * The separator and expand icon are added only when expandable is set and the text needs more
     * than maxLines lines, so a non-expandable view in state 1 shows the plain full text.
     */
    private CharSequence buildExpandedText() {
        if (!expandable) {
            return text;
        }

        dynamicLayout = new DynamicLayout(text, paint, layoutWidth, Layout.Alignment.ALIGN_NORMAL,
                1.0f, 0.0f, false);
        lineCount = dynamicLayout.getLineCount();
        if (lineCount <= maxLines) {
            return text;
        }

        SpannableStringBuilder ssbTextAll = new SpannableStringBuilder(text);
        ssbTextAll.append(separator);
        expandIcon.setBounds(0, 0, ICON_WIDTH, ICON_HEIGHT);
        ImageSpan expandImageSpan = new ImageSpan(expandIcon);
        ssbTextAll.setSpan(expandImageSpan, ssbTextAll.length() - 2, ssbTextAll.length(),
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssbTextAll.setSpan(toggleSpan, ssbTextAll.length(), ssbTextAll.length(),
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssbTextAll;
    }

    /**
     * Flips between 0 and 1 and rebuilds the shown text with the stored buffer type; other states
     * are left as they are but still rebuilt.
     */
    private void toggleOpenState() {
        switch (openState) {
            case 0:
                openState = 1;
                break;
            case 1:
                openState = 0;
                break;
            default:
                break;
        }

        CharSequence textByConfig = getTextByConfig();
        setTextInternal(textByConfig, bufferType);
    }

    /**
     * get the current open state,0 represents folded,1 represents expanded.
     *
     * @return current open state
     */
    public int getOpenState() {
        return openState;
    }

    /**
     * Reads the click listener registered on the given view via reflection.
     *
     * @param view view
     * @return the registered click listener, or null
     */
    public View.OnClickListener getClickListener(View view) {
        // From API 14 the listener lives inside View's ListenerInfo; earlier versions keep it
        // directly on View.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return getOnClickListenerApi14(view);
        } else {
            return getLegacyOnClickListener(view);
        }
    }

    @Override
    public void setText(CharSequence charSequence, BufferType bufferType) {
        // Stores the caller's text and buffer type before deriving the shown text, so later
        // toggles and layout passes rebuild from the original.
        this.bufferType = bufferType;
        this.text = charSequence;
        this.setTextInternal(getTextByConfig(), bufferType);
    }

    /**
     * When the view's registered listener is FoldClickListener, the same tap already toggles
     * through the view click, so the span returns to avoid toggling twice; otherwise the span does
     * the toggle.
     */
    private class ToggleSpan extends ClickableSpan {
        @Override
        public void onClick(View view) {
            if (FoldTextView.this.hasOnClickListeners()) {
                View.OnClickListener clickListener = FoldTextView.this.getClickListener(FoldTextView.this);
                if (clickListener instanceof FoldTextView.FoldClickListener) {
                    FastLogUtils.d(TAG, "ship toggle state when click listener is fold click listener");
                    return;
                }
            }

            FoldTextView.this.toggleOpenState();
        }
    }

    private class FoldClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            FoldTextView.this.toggleOpenState();
        }
    }

    /**
     * Runs once: it unregisters itself, then rebuilds the text now that the view has been
     * measured. removeOnGlobalLayoutListener exists from API 16; older versions use the older
     * method name.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            ViewTreeObserver obs = FoldTextView.this.getViewTreeObserver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                obs.removeOnGlobalLayoutListener(layoutListener);
            } else {
                obs.removeGlobalOnLayoutListener(layoutListener);
            }
            setTextInternal(getTextByConfig(), bufferType);
        }
    };

    /**
     * Movement method that dispatches touches on the toggle span.
     */
    public static class ToggleLinkMovementMethod extends LinkMovementMethod {
        /**
         * Toggle span found under the touch-down; cleared when the finger moves off it or the
         * gesture ends.
         */
        private ToggleSpan pressedSpan;

        private void onPress(TextView textView, Spannable spannable, MotionEvent event) {
            pressedSpan = findToggleSpan(textView, spannable, event);
            if (pressedSpan != null) {
                Selection.setSelection(spannable, spannable.getSpanStart(pressedSpan),
                        spannable.getSpanEnd(pressedSpan));
            }
        }

        /**
         * Moving off the pressed span cancels the press, so lifting elsewhere does not toggle.
         */
        private void onMoveTouch(TextView textView, Spannable spannable, MotionEvent event) {
            ToggleSpan currentToggleSpan = findToggleSpan(textView, spannable, event);
            if (pressedSpan != null && currentToggleSpan != pressedSpan) {
                pressedSpan = null;
                Selection.removeSelection(spannable);
            }
        }

        /**
         * Only a gesture that began on a toggle span reaches LinkMovementMethod, which on
         * ACTION_UP calls onClick of the clickable span under the touch point.
         */
        private void onRelease(TextView textView, Spannable spannable, MotionEvent event) {
            if (pressedSpan == null) {
                return;
            }

            super.onTouchEvent(textView, spannable, event);
            pressedSpan = null;
            Selection.removeSelection(spannable);
        }

        /**
         * Turns view coordinates into text coordinates by removing the total padding and adding
         * the scroll offset, then takes the character offset under the touch and any ToggleSpan at
         * that offset.
         */
        private ToggleSpan findToggleSpan(TextView textView, Spannable spannable, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            ToggleSpan[] spans = spannable.getSpans(offset, offset, ToggleSpan.class);
            return spans.length > 0 ? spans[0] : null;
        }

        /**
         * Consumes every event: DOWN starts a press, MOVE may cancel it, and any other action,
         * including UP and CANCEL, ends it.
         */
        @Override
        public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.onPress(textView, spannable, event);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                this.onMoveTouch(textView, spannable, event);
            } else {
                this.onRelease(textView, spannable, event);
            }
            return true;
        }
    }
}
