/*
 * Renders a text string plus any Span and A children as one styled layout for a TextLayoutView
 * host. Attribute and style setters turn strings into state on the shared TextLayoutBuilder and
 * TextSpan, mark the span dirty, and call updateSpannable. updateSpannable merges bursts of
 * changes by posting applySpannable on the UI handler 16 ms later. applySpannable rebuilds the
 * Layout only while the span is dirty, widens it by the first left indent, and hands it to the
 * host. A text indent is kept as its source string and recomputed after any change that alters its
 * pixel value. Network font faces arrive through a registered listener that destroy unregisters.
 */
package com.huawei.fastapp.api.component.text;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.fbui.textlayoutbuilder.TextLayoutBuilder;
import com.huawei.fastapp.api.component.A;
import com.huawei.fastapp.api.component.Span;
import com.huawei.fastapp.api.component.fontface.FontFaceInfo;
import com.huawei.fastapp.api.component.fontface.FontTypeFaceUtils;
import com.huawei.fastapp.api.component.fontface.FontFamilyInfo;
import com.huawei.fastapp.api.component.fontface.FontFaceManger;
import com.huawei.fastapp.api.view.text.TextLayoutView;
import com.huawei.fastapp.api.view.text.TextSpan;
import com.huawei.fastapp.core.FastAppRegistry;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.ColorUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.StyleUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastapp.utils.TextSizeUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.tortetia.litegames.AppColors;
import androidx.core.text.TextDirectionHeuristicsCompat;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Text component
 *
 */
public class Text extends BaseText<TextLayoutView> {
    public static final int S_DEFAULT_SIZE = 32;

    private static final String TAG = "Text";

    /**
     * Fallback for the color attribute through getDefaultColor. It is also the fallback passed to
     * the dark color map in card mode.
     */
    private static final String DEFAULT_TEXT_COLOR = "#8a000000";

    /**
     * The viewport variant is picked when the instance is a design-width device. Either string is
     * turned into device pixels by Attributes.getInt.
     */
    private static final String DEFAULT_TEXT_SIZE = "30px";
    private static final String DEFAULT_TEXT_SIZE_FOR_VIEWPORT = "14.4px";
    private static final String COLOR_FOR_BRAND_REPLACE = "#256FFF";
    private static final String COLOR_FOR_BRAND2_REPLACE = "#3F97E9";
    /**
     * In card mode above P, mapFontWeightInCard rewrites these three weight names to the
     * replacements below. For example, "bold" becomes "medium".
     */
    private static final String PRE_FONT_WEIGHT_1 = "regular";
    private static final String PRE_FONT_WEIGHT_2 = "bold";
    private static final String PRE_FONT_WEIGHT_3 = "bolder";
    private static final String REPLACE_FONT_WEIGHT_1 = "normal";
    private static final String REPLACE_FONT_WEIGHT_2 = "medium";
    private static final String REPLACE_FONT_WEIGHT_3 = "medium";
    /**
     * The string actually laid out, which is also the string measured for em indents. Line
     * truncation passes a prefix to setText, so this can be shorter than mTextValue.
     */
    protected String mText;

    /**
     * isIntOrFloat uses the two patterns together. "3" matches only the integer pattern and "1.5"
     * matches the float one. The float pattern needs at least two digits, so ".5" matches neither
     * pattern.
     */
    private static Pattern mIntPattern = Pattern.compile("^[+|-]?[\\d]+$");

    private static Pattern mFloatPattern = Pattern.compile("^[+|-]?[0-9]+\\.?[0-9]+$");

    /**
     * unique TextLayoutBuilder instance.
     */
    protected final TextLayoutBuilder mLayoutBuilder;
    /**
     * The last layout built, or the one passed to setLayout. It stays null until the first build,
     * so getLines and the line-limit listener check for null.
     */
    protected Layout mLayout;
    /**
     * Holds span styling and the dirty flag. applySpannable rebuilds only while this flag is set.
     */
    protected TextSpan mTextSpan;
    public FastSDKInstance fastSDKInstance;
    /**
     * Typeface resolved from fontFamily, already merged with the current style by getNewTypeface.
     */
    private Typeface mFontTypeFace = null;
    /**
     * Line limit used by the truncation listener. setLines stores Integer.MAX_VALUE here for a
     * negative limit, so the listener never cuts in that case.
     */
    private int maxLineCount = -1;
    /**
     * Names from the last JSON-array fontFamily. The load listener ignores fonts from any other
     * family. The listener is only registered from that path, after this is assigned.
     */
    private ArrayList<String> mFamilies;
    private FontTypeFaceUtils.IFontFaceLoadListener mFontFaceLoadListener;
    /**
     * Key returned when the load listener is registered. A non-null value means the listener is
     * registered; destroy unregisters it and clears the key.
     */
    private Integer mListenerKey = null;
    /**
     * Lower-cased source string of the last indent that parsed. Width, font and content changes
     * pass it back to setTextIndent, so em and % indents follow the new metrics.
     */
    private String mTextIndent = null;
    /**
     * Full content attribute as set. getText returns it, and setLines restores from it after
     * truncation.
     */
    private String mTextValue = "";
    /**
     * Set when a network font arrives. applySpannable clears it and recomputes the indent, because
     * an em indent depends on the typeface.
     */
    private boolean mNetFontFaceFlag;
    /**
     * Created lazily by setLines. It is removed from the host's view tree observer in destroy.
     */
    private ViewTreeObserver.OnGlobalLayoutListener lineGlobalLayoutListener;
    /**
     * Explicit font size after scaling, or 0 when none was set. setText restores the builder size
     * from it for each new string.
     */
    private int mFontSize = 0;

    /**
     * this function is used to update span.
     */
    private final Runnable mApplySpanRunnable = new Runnable() {
        @Override
        public void run() {
            applySpannable();
        }
    };
    /**
     * Last direction applied. setTextLayoutDirection skips a rebuild when it is unchanged.
     */
    private String textDir;

    public Text(QASDKInstance instance, String ref, QAVContainer container) {
        super(instance, ref, container);
        // Kept for the auto font scale checks in the constructor, setFontSize and setText.
        fastSDKInstance = SystemUtils.cast(instance, FastSDKInstance.class, true);
        mLayoutBuilder = new TextLayoutBuilder();
        mTextSpan = new TextSpan();

        int defaultColor = ContextCompat.getColor(getContext(), AppColors.defaultTextColor);

        // The starting size is the default size, multiplied by the font scale and truncated when
        // auto scale is on. For example, a default of 30 with scale 1.2 gives 36.
        mLayoutBuilder.setTextSize(TextSizeUtils.isAutoFontScale(fastSDKInstance) ? (int)
            (getDefaultTextSize()
                * TextSizeUtils.getFontScale(mContext)) : getDefaultTextSize()).setTextColor(defaultColor);
        // No indent applies until a textIndent attribute parses.
        mTextIndent = null;
        mNetFontFaceFlag = false;
    }

    private void deleteLeftIndent() {
        // Clearing both indent arrays makes applySpannable skip its width widening, and
        // getTextIndent report 0.
        mLayoutBuilder.setIndents(null, null);
    }

    private int getDefaultTextSize() {
        // The same choice as getDefaultFontSize, but returned as a pixel int for the builder.
        String size = QAViewUtils.isDesignWidthDevice(getInstance()) ? DEFAULT_TEXT_SIZE_FOR_VIEWPORT : DEFAULT_TEXT_SIZE;
        return Attributes.getInt(getInstance(), size);
    }

    /**
     * Get font family type face.
     *
     * @param fontFamily font family.
     * @return type face object.
     */
    private Typeface getFontFamily(String fontFamily) {
        // Only four generic names map to a typeface. Any other name returns null, so setFontFamily
        // moves on to the next comma-separated entry.
        switch(fontFamily) {
            case "normal":
                return Typeface.DEFAULT;
            case "sans-serif":
                return Typeface.SANS_SERIF;
            case "serif":
                return Typeface.SERIF;
            case "monospace":
                return Typeface.MONOSPACE;
            default:
                return null;
        }
    }

    /**
     * Get font weight: a numeric weight above android P, otherwise a typeface style.
     *
     * @param fontWeight string value
     * @return weight or typeface style.
     */
    private int getFontWeight(String fontWeight) {
        int textStyle;
        // Above P the result is a numeric weight for Typeface.create(family, weight, italic).
        // Below P it is a style constant combined with the other style bits.
        if (isAboveP()) {
            textStyle = TextFontWeightUtils.parseFontWeight(fontWeight);
        } else {
            textStyle = TextFontWeightUtils.isBoldWeight(fontWeight);
        }
        return textStyle;
    }

    private float getLetterSpacing() {
        // The builder stores spacing in ems (see setLetterSpacing), so multiplying by the text
        // size gives pixels again. For example, 0.2 at size 30 gives 6 px before conversion to
        // quick app px. Below Lollipop this returns 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return StyleUtils.toQuickAppPx(getInstance(),
                mLayoutBuilder.getLetterSpacing() * (mLayoutBuilder.getTextSize()));
        }

        return 0;
    }

    private int getLines() {
        // After a build this is the real line count. Before a build it is the configured limit,
        // with Integer.MAX_VALUE mapped back to -1, the "unlimited" input of setLines.
        if (mLayout != null) {
            return mLayout.getLineCount();
        } else {
            int maxLines = mLayoutBuilder.getMaxLines();
            return maxLines == Integer.MAX_VALUE ? -1 : maxLines;
        }
    }

    /**
     * Get new type face with text style.
     *
     * @param typeface font typeface.
     * @return new type face.
     */
    private Typeface getNewTypeface(Typeface typeface) {
        // Carries the style already on the builder onto a new family typeface. If no style was
        // set, the family typeface is returned unchanged, even when it is null.
        Typeface textStyleTypeface = mLayoutBuilder.getTypeface();
        // if don't set font style,just return original again.
        if (textStyleTypeface == null) {
            return typeface;
        }
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        if (isAboveP()) {
            // Above P a bold style keeps its exact numeric weight and italic flag. Otherwise only
            // the style bits are copied.
            if (textStyleTypeface.isBold()) {
                typeface = Typeface.create(typeface,
                    textStyleTypeface.getWeight(), textStyleTypeface.isItalic());
            } else {
                typeface = Typeface.create(typeface, textStyleTypeface.getStyle());
            }
        } else {
            typeface = Typeface.create(typeface, textStyleTypeface.getStyle());
        }
        return typeface;
    }

    private String getTextAlign() {
        String align;
        Layout.Alignment alignment = mLayoutBuilder.getAlignment();
        // This is the reverse of setTextAlign's mapping, so ALIGN_OPPOSITE reads back as "right".
        if (alignment == Layout.Alignment.ALIGN_CENTER) {
            align = "center";
        } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
            align = "right";
        } else if (alignment == Layout.Alignment.ALIGN_NORMAL) {
            align = "left";
        } else {
            align = "invalid value";
        }
        return align;
    }

    private float getTextIndent() {
        int[] leftIndents = mLayoutBuilder.getLeftIndents();
        // setTextLeftIndent always stores two entries, so this reads the first-line indent. After
        // deleteLeftIndent the array is null and the result is 0.
        if (leftIndents != null && leftIndents.length > 1) {
            return StyleUtils.toQuickAppPx(getInstance(), leftIndents[0]);
        } else {
            return 0;
        }
    }

    private float getTextIndentCm() {
        int[] leftIndents = mLayoutBuilder.getLeftIndents();
        if (leftIndents != null && leftIndents.length > 1) {
            // Same first-line indent as getTextIndent, expressed in centimetres for the
            // textIndentCm computed style.
            return StyleUtils.pxToCentimeter(getInstance(), leftIndents[0]);
        } else {
            return 0;
        }
    }

    private void getTextLineHeight(JSONObject json) {
        // Line height is stored in device pixels on the span and converted to quick app px for the
        // computed style.
        float lineHeight = StyleUtils.toQuickAppPx(getInstance(), mTextSpan.getLineHeight());
        json.put("lineHeight", lineHeight);
    }

    private String getTextOverFlow() {
        String textOverflow;
        TextUtils.TruncateAt truncateAt = mLayoutBuilder.getEllipsize();
        // Only END reads back as "ellipsis". A null ellipsize reads as "clip", which is what
        // setTextOverflow stores for any other value.
        if (TextUtils.TruncateAt.END.equals(truncateAt)) {
            textOverflow = "ellipsis";
        } else {
            textOverflow = "clip";
        }
        return textOverflow;
    }

    private int getW(QAComponent component) {
        // Walks up the parent chain until a component with a defined width is found. Past the root
        // it returns 0, which setPercentTextIndent treats as "use the screen width".
        if (component == null) {
            FastLogUtils.d(TAG, "getW component == null");
            return 0;
        }
        if (component.isWidthDefined()) {
            FastLogUtils.d(TAG, "getW component.isWidthDefined() " + component.getWidth());
            return component.getWidth();
        } else {
            FastLogUtils.d(TAG, "getW getW(component.getParent()) " + getW(component.getParent()));
            return getW(component.getParent());
        }
    }

    private float getXdpi() {
        // Horizontal dots per inch of the display. It is 0 when the context or its resources are
        // missing, which makes any cm indent 0.
        float result = 0;
        if (mContext != null && mContext.getApplicationContext() != null) {
            Resources resource = mContext.getApplicationContext().getResources();
            if (resource == null) {
                return result;
            }
            DisplayMetrics dm = resource.getDisplayMetrics();
            if (dm == null) {
                return result;
            }
            result = dm.xdpi;
        }
        return result;
    }

    /**
     * init font face load listener.
     */
    private void initFontFaceLoadListener() {
        // Registered only once per component. Later fontFamily changes reuse the same listener and
        // only replace mFamilies.
        if (mFontFaceLoadListener == null) {
            mFontFaceLoadListener = new FontTypeFaceUtils.IFontFaceLoadListener() {
                @Override
                public void onFontFaceLoaded(FontFamilyInfo fontFamilyInfo) {
                    if (fontFamilyInfo == null) {
                        return;
                    }
                    String familyName = fontFamilyInfo.getName();
                    // A load for a family this text never asked for is ignored.
                    if (!mFamilies.contains(familyName)) {
                        return;
                    }
                    FontFaceInfo fontFaceInfo = fontFamilyInfo.getUsedFontFace();
                    if (fontFaceInfo != null) {
                        Typeface resourceFontTypeface = fontFaceInfo.getTypeface();
                        resourceFontTypeface = getNewTypeface(resourceFontTypeface);
                        mFontTypeFace = resourceFontTypeface;
                        mLayoutBuilder.setTypeface(resourceFontTypeface);
                        mTextSpan.setDirty(true);
                        // Marks the indent for recomputation after the next rebuild, since the new
                        // typeface changes the em width.
                        mNetFontFaceFlag = true;
                        updateSpannable();
                    }
                }
            };
            mListenerKey = FontTypeFaceUtils.registerFontFaceLoadListener(mFontFaceLoadListener);
        }
    }

    private boolean isAboveP() {
        // Android 9 is the first level with Typeface.create(family, weight, italic) and
        // Typeface.getWeight, which the weight and style code relies on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    private boolean isCardEnvironment() {
        // Card mode is the RESTRICTION run mode. It turns on color remapping, and above P it turns
        // on font weight renaming.
        return (FastAppRegistry.RunMode.RESTRICTION == FastAppRegistry.getRunMode());
    }

    private boolean isIntOrFloat(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // A null or empty value is rejected before either pattern runs.
        return (mIntPattern.matcher(value).find() || mFloatPattern.matcher(value).find());
    }

    private int mapColorInCard(String color) {
        // Outside card mode the string is parsed directly. In card mode a FastSDKInstance resolves
        // it through its dark color map, falling back to DEFAULT_TEXT_COLOR.
        if (!isCardEnvironment()) {
            return ColorUtils.parseColor(color);
        } else {
            QASDKInstance qaInstance = getInstance();
            if (qaInstance instanceof FastSDKInstance) {
                return ((FastSDKInstance) qaInstance).getDarkColorMapUtil().getAdaptedColorByName(mContext, color, DEFAULT_TEXT_COLOR);
            } else {
                return ColorUtils.parseColor(color);
            }
        }
    }

    private String mapFontWeightInCard(String fontWeight) {
        String fontWeightMap = fontWeight;
        // Any weight other than the three listed names passes through unchanged.
        if (PRE_FONT_WEIGHT_1.equals(fontWeight)) {
            fontWeightMap = REPLACE_FONT_WEIGHT_1;
        } else if (PRE_FONT_WEIGHT_2.equals(fontWeight)) {
            fontWeightMap = REPLACE_FONT_WEIGHT_2;
        } else if (PRE_FONT_WEIGHT_3.equals(fontWeight)) {
            fontWeightMap = REPLACE_FONT_WEIGHT_3;
        }
        return fontWeightMap;
    }

    /**
     * Register Text Typeface Observer.
     *
     * @param fontFamilies families.
     */
    private void registerTextTypefaceObserver(ArrayList<String> fontFamilies) {
        // Applies the first family whose face is already loaded, then stops. The listener is
        // registered even when none is loaded, so a later load can still apply.
        if (fontFamilies.size() == 0) {
            return;
        }
        for (int i = 0; i < fontFamilies.size(); i++) {
            FontFamilyInfo fontFamilyInfo = FontTypeFaceUtils.getFontFamilyInfo(fontFamilies.get(i));
            if (fontFamilyInfo != null) {
                FontFaceInfo fontFaceInfo = fontFamilyInfo.getUsedFontFace();
                if (fontFaceInfo != null) {
                    Typeface resourceFontTypeface = fontFaceInfo.getTypeface();
                    resourceFontTypeface = getNewTypeface(resourceFontTypeface);
                    mFontTypeFace = resourceFontTypeface;
                    mLayoutBuilder.setTypeface(resourceFontTypeface);
                    mTextSpan.setDirty(true);
                    updateSpannable();
                    break;
                }
            }
        }
        initFontFaceLoadListener();
    }

    private void setCMTextIndent(String textIndent) {
        if (TextUtils.isEmpty(textIndent)) {
            return;
        }
        String value = textIndent.trim();
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // A value of two characters or fewer is only the unit, so nothing parses. On every early
        // return the previous indent and mTextIndent stay as they were.
        if (value.length() <= 2) {
            return;
        }
        String indent = value.substring(0, value.length() - 2);
        if (isIntOrFloat(indent)) {
            // Centimetres are divided by 2.54 to get inches, then multiplied by xdpi. For example,
            // "2.54cm" at xdpi 400 gives 400 px.
            setTextLeftIndent((int) ((float) (Float.parseFloat(indent) / 2.54) * getXdpi()));
            mTextIndent = textIndent;
        }
    }

    private void setEMTextIndent(String textIndent) {
        // An em is taken as the average character width of the current text, so an empty or blank
        // text leaves the indent unchanged.
        if (TextUtils.isEmpty(mText) || TextUtils.isEmpty(mText.trim())) {
            return;
        }
        if (TextUtils.isEmpty(textIndent)) {
            return;
        }
        String value = textIndent.trim();
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (value.length() <= 2) {
            return;
        }
        String tmp = value.substring(0, value.length() - 2);
        if (isIntOrFloat(tmp)) {
            float indent = Float.valueOf(tmp);
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(mLayoutBuilder.getTextSize());
            textPaint.setTypeface(mLayoutBuilder.getTypeface());
            float charLen = textPaint.measureText(mText);
            // Example: "abcd" measuring 80 px at the current size and typeface gives 20 px per
            // character, so "2em" becomes an indent of 40.
            float charWidth = charLen / mText.length();
            setTextLeftIndent((int) (indent * charWidth));
            mTextIndent = textIndent;
        }
    }

    /**
     * Set font style when system is above android p.
     *
     * @param fontStyle string format like italic.
     */
    private void setFontStyleAboveP(String fontStyle) {
        if (TextUtils.isEmpty(fontStyle)) {
            return;
        }
        // Any value other than "italic" counts as normal style.
        int style = 0;
        if ("italic".equals(fontStyle)) {
            style = Typeface.ITALIC;
        }
        mTextSpan.setFontStyle(style);

        Typeface currentTypeface = mLayoutBuilder.getTypeface();
        Typeface targetTypeface;
        // A bold face keeps its numeric weight and only switches italic. With no typeface yet, a
        // default face in the requested style is used.
        if ((currentTypeface != null) && (currentTypeface.isBold())) {
            targetTypeface = Typeface.create(currentTypeface, currentTypeface.getWeight(),
                    (style == Typeface.ITALIC));
        } else if (currentTypeface == null) {
            targetTypeface = Typeface.defaultFromStyle(style);
        } else {
            targetTypeface = Typeface.create(currentTypeface, style);
        }
        mLayoutBuilder.setTypeface(targetTypeface);
        updateSpannable();
    }

    private void setFontStyleNormal(String fontStyle) {
        if (TextUtils.isEmpty(fontStyle)) {
            return;
        }
        int style = 0;
        if ("italic".equals(fontStyle)) {
            style = Typeface.ITALIC;
        }
        mTextSpan.setFontStyle(style);

        Typeface currentTypeface = this.mLayoutBuilder.getTypeface();
        Typeface targetTypeface;
        // Below P the weight and italic bits are merged by hand. Normal, italic or no face is
        // replaced by the requested style. Bold plus italic gives BOLD_ITALIC, and BOLD_ITALIC
        // plus normal drops back to BOLD.
        if (currentTypeface == null || currentTypeface.getStyle() == Typeface.NORMAL
            || currentTypeface.getStyle() == Typeface.ITALIC) {
            if (currentTypeface == null) {
                targetTypeface = Typeface.defaultFromStyle(style);
            } else {
                targetTypeface = Typeface.create(currentTypeface, style);
            }

            this.mLayoutBuilder.setTypeface(targetTypeface);
            updateSpannable();

        } else if (currentTypeface.getStyle() == Typeface.BOLD && style == Typeface.ITALIC) {
            this.mLayoutBuilder.setTypeface(Typeface.create(currentTypeface, Typeface.BOLD_ITALIC));
            updateSpannable();

        } else if (currentTypeface.getStyle() == Typeface.BOLD_ITALIC && style == Typeface.NORMAL) {
            this.mLayoutBuilder.setTypeface(Typeface.create(currentTypeface, Typeface.BOLD));
            updateSpannable();

        } else {
            updateSpannable();
        }
    }

    private void setFontWeightNormal(String fontWeight) {
        if (TextUtils.isEmpty(fontWeight)) {
            return;
        }
        int textStyle = getFontWeight(fontWeight);
        mTextSpan.setFontWeight(textStyle);

        Typeface currentTypeface = mLayoutBuilder.getTypeface();
        // This mirrors setFontStyleNormal for weight. Normal, bold or no face takes the requested
        // weight. Italic plus bold gives BOLD_ITALIC, and BOLD_ITALIC plus normal drops back to
        // ITALIC.
        if (currentTypeface == null || currentTypeface.getStyle() == Typeface.NORMAL
            || currentTypeface.getStyle() == Typeface.BOLD) {
            Typeface targetTypeface;
            if (currentTypeface == null) {
                targetTypeface = Typeface.defaultFromStyle(textStyle);
            } else {
                targetTypeface = Typeface.create(currentTypeface, textStyle);
            }
            mLayoutBuilder.setTypeface(targetTypeface);
            updateSpannable();
        } else if (currentTypeface.getStyle() == Typeface.ITALIC && textStyle == Typeface.BOLD) {
            mLayoutBuilder.setTypeface(Typeface.create(currentTypeface, Typeface.BOLD_ITALIC));
            updateSpannable();
        } else if (currentTypeface.getStyle() == Typeface.BOLD_ITALIC && textStyle == Typeface.NORMAL) {
            mLayoutBuilder.setTypeface(Typeface.create(currentTypeface, Typeface.ITALIC));
            updateSpannable();
        } else {
            updateSpannable();
        }
    }

    private boolean setOtherAttributes(String key, Object value) {
        // An empty key is reported as handled without doing anything.
        boolean result = true;
        if (TextUtils.isEmpty(key)) {
            return result;
        }
        switch (key) {
            case "textIndent":
                setTextIndent(Attributes.getString(value));
                break;
            case "width":
            case "resizeWidth":
                // The width is applied first, so a percent indent recomputed afterwards sees the
                // new width.
                super.setAttribute(key, value);
                setTextIndent(mTextIndent);
                break;
            case "fontWeight":
                setFontWeight(Attributes.getString(value, "normal"));
                setTextIndent(mTextIndent);
                break;
            case "fontStyle":
                setFontStyle(Attributes.getString(value, "normal"));
                setTextIndent(mTextIndent);
                break;
            case "fontSize":
                // A fontSize that cannot be read falls back to the default text size before
                // setFontSize scales it.
                setFontSize(Attributes.getInt(getInstance(), value, getDefaultTextSize()));
                setTextIndent(mTextIndent);
                break;
            default:
                result = super.setAttribute(key, value);
                break;
        }
        return result;
    }

    private void setPXTextIndent(String textIndent) {
        if (TextUtils.isEmpty(textIndent) || TextUtils.isEmpty(textIndent.trim())) {
            return;
        }
        // Attributes.getInt turns the px string into device pixels in the instance's units.
        setTextLeftIndent(Attributes.getInt(getInstance(), textIndent));
        mTextIndent = textIndent;
    }

    private void setPercentTextIndent(String textIndent) {
        if (TextUtils.isEmpty(textIndent)) {
            return;
        }
        String value = textIndent.trim();
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (value.length() <= 1) {
            return;
        }
        // The "%" is stripped and the rest is divided by 100, then applied to the nearest defined
        // width. For example, "10%" of 600 gives 60.
        String indent = value.substring(0, value.length() - 1);
        if (isIntOrFloat(indent)) {
            float percent = Float.valueOf(indent) / 100.0F;
            int width = getW(this);
            FastLogUtils.d(TAG, "setPercentTextIndent width " + width);
            if (width <= 0) {
                FastLogUtils.d(TAG, "setPercentTextIndent width <= 0 ");
                QASDKInstance instance = getInstance();
                if (instance != null) {
                    // With no defined width, the screen width is turned into web px, then back
                    // into device pixels through the "px" string.
                    width = (int) QAViewUtils.getWebPxByWidth(instance, QAViewUtils.getScreenWidth());
                }
                width = Attributes.getInt(getInstance(), width + "px");
                FastLogUtils.d(TAG, "setPercentTextIndent width px " + width);
            }
            int indentInt = (int) (percent * width);
            FastLogUtils.i(TAG, "setPercentTextIndent width result " + indentInt);
            setTextLeftIndent(indentInt);
            mTextIndent = textIndent;
        }
    }

    private void setTextIndent(String textIndent) {
        if (!TextUtils.isEmpty(textIndent) && !TextUtils.isEmpty(textIndent.trim())) {
            // Lower-casing lets "2EM" or "10PX" match the unit checks. The lower-cased string is
            // what the unit handlers store.
            textIndent = textIndent.toLowerCase(Locale.US);
            if (textIndent.endsWith("px")) {
                setPXTextIndent(textIndent);
            } else if (textIndent.endsWith("em")) {
                setEMTextIndent(textIndent);
            } else if (textIndent.endsWith("cm")) {
                setCMTextIndent(textIndent);
            } else if (textIndent.endsWith("%")) {
                setPercentTextIndent(textIndent);
            } else {
                // An unknown unit returns without marking the span dirty, so the current indent
                // stays in place.
                return;
            }
            mTextSpan.setDirty(true);
            updateSpannable();
        } else {
            // Clearing on an empty value does not mark the span dirty, so the old indent stays
            // drawn until something else triggers a rebuild.
            deleteLeftIndent();
        }
    }

    /**
     * Text Indent.
     *
     * @param indent             indent
     */
    private void setTextLeftIndent(int indent) {
        // The first array becomes the left indents and the second the right indents. With
        // StaticLayout's per-line indent arrays, only the first line is shifted by indent and
        // later lines get 0.
        int[] startEnd = {indent, 0};
        int[] topBottom = {0,0};

        mLayoutBuilder.setIndents(startEnd, topBottom);
    }

    @Override
    public void addChild(QAComponent component, int index) {
        // Only Span and A children take part in the text. They are appended in insertion order,
        // and other component types are only logged.
        if (component instanceof Span || component instanceof A) {
            mChildren.add(component);
            mTextSpan.setDirty(true);
        } else {
            FastLogUtils.d(TAG,
                "add child current component " + component.getClass().getSimpleName() + " is not supported");
        }
        updateSpannable();
    }

    @Override
    public void applyAttrs(Map attrs, boolean updateAttr) {
        // The layout is built right away rather than waiting for the posted runnable. That
        // runnable still fires later, but finds the span clean.
        super.applyAttrs(attrs, updateAttr);
        applySpannable();
    }

    @Override
    public void applyCache() {
        super.applyCache();
        // Reattaches the last built layout to the host, so no rebuild is needed.
        if (mHost != null) {
            mHost.setTextLayout(mLayout);
        }
    }

    protected void applySpannable() {
        int width = 0;
        if (mTextSpan.isDirty()) {
            // The flag is cleared first, so a change made during the build marks it dirty again
            // for the next run.
            mTextSpan.setDirty(false);
            mLayoutBuilder.setText(collectChildSpannable());
            // The first build uses width 0 to measure the text's natural width before any indent
            // is added.
            mLayoutBuilder.setWidth(0);
            // here is to restore text layout bean width
            mLayout = mLayoutBuilder.build();
            if (mLayout != null && mLayoutBuilder.getLeftIndents() != null) {
                FastLogUtils.d(TAG, "setWidth mLayout.getWidth() " + mLayout.getWidth()
                    + "mLayoutBuilder.getLeftIndents()[0] " + mLayoutBuilder.getLeftIndents()[0]);
                // The natural width is widened by the first-line indent so the indented line still
                // fits. For example, 200 plus 20 gives 220, and the layout is rebuilt at that
                // width. Without indents the bean width is set to 0.
                width = mLayout.getWidth() + mLayoutBuilder.getLeftIndents()[0];
                mLayout = mLayoutBuilder.setWidth(width).build();
            }
            if (mHost != null) {
                // A host whose layout bean does not match throws ClassCastException. That is
                // logged, and the host keeps its previous layout.
                try {
                    mHost.getTextLayoutBean().setWidth(width);
                    mHost.setTextLayout(mLayout);
                } catch (ClassCastException e) {
                    FastLogUtils.e(TAG, "Text layout class not match.");
                }
            }
        }
        if (mNetFontFaceFlag) {
            // The indent is recomputed after the rebuild, using the metrics of the newly loaded
            // font.
            mNetFontFaceFlag = false;
            setTextIndent(mTextIndent);
        }
    }

    @Override
    public void applyStyles(Map styles, boolean updateStyle) {
        // Styles are deferred to the posted rebuild, unlike applyAttrs which builds right away.
        super.applyStyles(styles, updateStyle);
        updateSpannable();
    }

    /**
     * this method is used to create spannableString with child and style setting.
     *
     * @return charSequence.
     */
    protected CharSequence collectChildSpannable() {
        CharSequence res;
        // The own text is styled by the span. A missing text becomes an empty string.
        if (!TextUtils.isEmpty(mText)) {
            res = mTextSpan.createSpanned(mText);
        } else {
            res = "";
        }
        // With no children and no indent, the plain spanned text is returned and no builder is
        // created.
        if (mChildren.isEmpty() && TextUtils.isEmpty(mTextIndent)) {
            return res;
        }
        SpannableStringBuilder sp = new SpannableStringBuilder(res);
        for (QAComponent child : mChildren) {
            // A Span writes its text into the shared builder itself, while an A returns a sequence
            // that is appended.
            if (child instanceof Span) {
                ((Span) child).collectChildSpannable(sp);
            } else if (child instanceof A) {
                sp.append(((A) child).collectChildSpannable());
            } else {
                FastLogUtils.d(TAG, "the component is not supported");
            }
        }

        return sp;
    }

    @Override
    protected TextLayoutView createViewImpl() {
        TextLayoutView tlv = new TextLayoutView(mContext);

        try {
            // setComponent may reject this component. That is logged, and the view is still
            // returned with its gravity set.
            tlv.setComponent(this);
        } catch (IllegalArgumentException e) {
            FastLogUtils.e(TAG, this + " cannot be cast to text at List");
        }

        tlv.setGravity(getDefaultVerticalGravity());
        return tlv;
    }

    @Override
    public void destroy() {
        // The line-limit listener is removed before super.destroy, while mHost is still available
        // here.
        if (mHost != null && lineGlobalLayoutListener != null) {
            mHost.getViewTreeObserver().removeOnGlobalLayoutListener(lineGlobalLayoutListener);
        }
        super.destroy();
        // Unregistering keeps the font load registry from calling back into a destroyed component.
        if (mListenerKey != null) {
            FontTypeFaceUtils.unRegisterFontFaceLoadListener(mListenerKey);
            mListenerKey = null;
        }
    }

    @Override
    public Object getAttribute(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        switch (key) {
            case "lines":
                // Most keys are read back from the builder or span, not from the attribute strings
                // that were set.
                return getLines();
            case "textOverflow":
                return getTextOverFlow();
            case "textDecoration":
                return getTextDecoration();
            case "textAlign":
                return getTextAlign();
            case "content":
            case "value":
                // content and value return the laid-out text, which may be a truncated prefix.
                // getText returns the full value.
                return mText;
            case "color":
                return getColor();
            case "fontSize":
                return getFontSize();
            case "fontStyle":
                return getFontStyle();
            case "fontWeight":
                return getFontWeight();
            case "letterSpacing":
                return getLetterSpacing();
            case "lineHeight":
                return mTextSpan.getLineHeight();
            default:
                return getOtherAttribute(key);
        }
    }

    /**
     * Get text color as a hex string.
     *
     * @return color value.
     */
    public String getColor() {
        // The builder color is the one already mapped for card mode, so the hex string is the
        // mapped color.
        return StyleUtils.toHexColor(mLayoutBuilder.getTextColor());
    }

    /**
     * get computed style
     *
     * @return json object
     */
    @Override
    public JSONObject getComputedStyle() {
        // textIndent and textIndentCm reach getOtherAttribute through getAttribute's default
        // branch. lineHeight is written by its own helper.
        JSONObject computedStyle = super.getComputedStyle();
        computedStyle.put("lines", getAttribute("lines"));
        computedStyle.put("color", getAttribute("color"));
        computedStyle.put("fontSize", getAttribute("fontSize"));
        computedStyle.put("fontStyle", getAttribute("fontStyle"));
        computedStyle.put("fontWeight", getAttribute("fontWeight"));
        computedStyle.put("textDecoration", getAttribute("textDecoration"));
        computedStyle.put("textAlign", getAttribute("textAlign"));
        computedStyle.put("textIndent", getAttribute("textIndent"));
        getTextLineHeight(computedStyle);
        computedStyle.put("textIndentCm", getAttribute("textIndentCm"));
        computedStyle.put("textOverflow", getAttribute("textOverflow"));
        computedStyle.put("letterSpacing", getAttribute("letterSpacing"));
        return computedStyle;
    }

    protected String getDefaultColor() {
        // Subclasses may override this to change the fallback color used for the color attribute.
        return DEFAULT_TEXT_COLOR;
    }

    protected String getDefaultFontSize() {
        return QAViewUtils.isDesignWidthDevice(getInstance()) ? DEFAULT_TEXT_SIZE_FOR_VIEWPORT : DEFAULT_TEXT_SIZE;
    }

    protected int getDefaultVerticalGravity() {
        // Subclasses can override this to change how the view places the text vertically.
        return Gravity.CENTER_VERTICAL;
    }

    /**
     * Get font size, quick app unit.
     *
     * @return quick app px.
     */
    public float getFontSize() {
        // Reports the builder size, which already includes the auto font scale factor.
        return StyleUtils.toQuickAppPx(getInstance(), mLayoutBuilder.getTextSize());
    }

    /**
     * Get font style.
     *
     * @return font style, normal or italic.
     */
    public String getFontStyle() {
        Typeface currentTypeface = this.mLayoutBuilder.getTypeface();
        String textStyle = "normal";
        // Both italic styles read as "italic". A plain bold face falls to the else branch and
        // reads as "normal".
        if (currentTypeface == null || currentTypeface.getStyle() == Typeface.NORMAL) {
            textStyle = "normal";
        } else if (currentTypeface.getStyle() == Typeface.ITALIC
            || currentTypeface.getStyle() == Typeface.BOLD_ITALIC) {
            textStyle = "italic";
        } else {
            FastLogUtils.d(TAG, "other case");
        }
        return textStyle;
    }

    public Typeface getFontTypeFace() {
        return mFontTypeFace;
    }

    /**
     * Get Font weight.
     *
     * @return normal, bold or the numeric weight above android P.
     */
    public String getFontWeight() {
        String textStyle;
        Typeface currentTypeface = mLayoutBuilder.getTypeface();
        if (currentTypeface == null) {
            return "normal";
        }
        if (isAboveP()) {
            // Above P the numeric weight is returned as a string, for example "700".
            textStyle = Integer.toString(currentTypeface.getWeight());
        } else {
            if (currentTypeface.isBold()) {
                textStyle = "bold";
            } else {
                textStyle = "normal";
            }
        }
        return textStyle;
    }

    public TextLayoutBuilder getLayoutBuilder() {
        // Returns the live builder, not a copy, so callers share state with this component.
        return mLayoutBuilder;
    }

    public Object getOtherAttribute(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Object result;
        switch (key) {
            case "textIndent":
                // Returns the first-line indent in quick app px.
                result = getTextIndent();
                break;
            case "textIndentCm":
                result = getTextIndentCm();
                break;
            default:
                result = super.getAttribute(key);
                break;
        }
        return result;
    }

    public String getText() {
        // Returns the full content value rather than the possibly truncated mText.
        return mTextValue;
    }

    public String getTextDecoration() {
        String result;
        // The codes 1 and 2 are the same ones setTextDecoration stores for underline and
        // line-through.
        switch (mTextSpan.getTextDecoration()) {
            case 1:
                result = "underline";
                break;
            case 2:
                result = "line-through";
                break;
            default:
                result = "none";
                break;
        }
        return result;
    }

    @Override
    public void removeChild(QAComponent component) {
        // Only Span and A children are removed. Other types are logged, and a rebuild is scheduled
        // either way.
        if (component instanceof Span || component instanceof A) {
            mChildren.remove(component);
            mTextSpan.setDirty(true);
        } else {
            FastLogUtils.d(TAG,
                "add child current component " + component.getClass().getSimpleName() + " is not supported");
        }
        updateSpannable();
    }

    @Override
    protected boolean setAttribute(String key, Object val) {
        if (TextUtils.isEmpty(key)) {
            // An empty key counts as handled and changes nothing.
            return true;
        }
        boolean result = true;
        switch (key) {
            case "fontFamily":
                setFontFamily(val);
                // fontFamily and content both change what an em or % indent measures, so the
                // stored indent is applied again.
                setTextIndent(mTextIndent);
                break;
            case "color":
                setColor(Attributes.getString(val, getDefaultColor()));
                break;
            case "lines":
                setLines(Attributes.getInt(getInstance(), val, -1));
                break;
            case "content":
            case "value":
                // The full value is kept before setText, so line truncation can later restore it.
                mTextValue = Attributes.getString(val, "");
                setText(mTextValue);
                setTextIndent(mTextIndent);
                break;
            case "textAlign":
                setTextAlign(Attributes.getString(val, "left"));
                break;
            case "textDecoration":
                setTextDecoration(Attributes.getString(val, "none"));
                break;
            case "textOverflow":
                setTextOverflow(Attributes.getString(val, "clip"));
                break;
            case "lineHeight":
                setLineHeight(Attributes.getInt(getInstance(), val, -1));
                break;
            case "letterSpacing":
                setLetterSpacing(Attributes.getFloat(getInstance(), val, 0));
                break;
            default:
                result = setOtherAttributes(key, val);
                break;
        }
        return result;
    }

    public void setColor(String colorText) {
        if (!TextUtils.isEmpty(colorText)) {
            // The same color goes to the span and the builder, so the own text and the default
            // color agree.
            int color = mapColorInCard(colorText);
            mTextSpan.setTextColor(color);
            mLayoutBuilder.setTextColor(color);
            updateSpannable();
        }
    }

    @Override
    protected void setDirectionFinally(String direction) {
        // The base handling runs first, then the direction is passed on to the text layout.
        super.setDirectionFinally(direction);
        setTextLayoutDirection(direction);
    }

    public void setDirty(boolean isDirty) {
        // Lets outside code force or clear a rebuild without changing any style.
        mTextSpan.setDirty(isDirty);
    }

    /**
     * Set font family, this value support xml and font face both.
     *
     * @param fontFamily1 fontFamily. Xml font family set as string.
     */
    public void setFontFamily(Object fontFamily1) {
        // JSON-array form: each entry's src is loaded in order until one load succeeds. Every
        // named entry up to that point is kept, so a later load of an earlier family can still win
        // through the listener.
        if (fontFamily1 instanceof JSONArray) {
            JSONArray fontFamilyArray = ((JSONArray) fontFamily1);
            ArrayList<String> families = new ArrayList<>();
            for (int i = 0; i < fontFamilyArray.size(); i++) {
                JSONObject fontFamilyObject = fontFamilyArray.getJSONObject(i);
                String fontFamily = fontFamilyObject.getString("fontFamily");
                if (fontFamily == null) {
                    continue;
                }
                boolean success = FontFaceManger.loadFontFace(fontFamily, fontFamilyObject.getString("src"),
                    getInstance());
                families.add(fontFamily);
                if (success) {
                    break;
                }
            }
            mFamilies = families;
            registerTextTypefaceObserver(families);
        } else {
            String families = Attributes.getString(fontFamily1, "");
            if (TextUtils.isEmpty(families)) {
                return;
            }
            // String form: a comma list of generic names, where the first one getFontFamily knows
            // wins. Names it does not know are skipped without a load attempt.
            String[] safeFamilies = families.split(",");
            Typeface resourceFontTypeface = null;
            for (String item: safeFamilies) {
                String subItem = item;
                if (!TextUtils.isEmpty(subItem)) {
                    subItem = subItem.trim();
                }
                resourceFontTypeface = getFontFamily(subItem);
                if (resourceFontTypeface != null) {
                    break;
                }
            }
            if (resourceFontTypeface != null) {
                // The span gets the bare family typeface, while the builder gets the one merged
                // with the current style.
                mTextSpan.setTypeface(resourceFontTypeface);
                mFontTypeFace = getNewTypeface(resourceFontTypeface);
                mLayoutBuilder.setTypeface(mFontTypeFace);
                updateSpannable();
            }
        }
    }

    public void setFontSize(int size) {
        // A size of zero or less is ignored, leaving the current size in place.
        if (size > 0) {
            if (TextSizeUtils.isAutoFontScale(fastSDKInstance)) {
                // The compound assignment truncates to int. For example, 30 with scale 1.5 gives
                // 45.
                size *= TextSizeUtils.getFontScale(mContext);
            }
            // Stored so setText can restore this size each time the text changes.
            mFontSize = size;
            mTextSpan.setFontSize(size);
            mLayoutBuilder.setTextSize(size);
            updateSpannable();
        }
    }

    public void setFontStyle(String fontStyle) {
        if (isAboveP()) {
            setFontStyleAboveP(fontStyle);
        } else {
            setFontStyleNormal(fontStyle);
        }
    }

    public void setFontWeight(String fontWeight) {

        // Card weight names are rewritten only above P, where numeric weights such as "medium"
        // matter.
        if (isCardEnvironment() && isAboveP()) {
            fontWeight = mapFontWeightInCard(fontWeight);
        }
        if (isAboveP()) {
            setFontWeightAboveP(fontWeight);
        } else {
            setFontWeightNormal(fontWeight);
        }

    }

    public void setFontWeightAboveP(String fontWeight) {
        if (TextUtils.isEmpty(fontWeight)) {
            return;
        }
        // Above P the requested weight replaces the current one, while the italic flag is carried
        // over from the current face.
        int textStyle = getFontWeight(fontWeight);
        mTextSpan.setFontWeight(textStyle);
        Typeface currentTypeface = this.mLayoutBuilder.getTypeface();
        Typeface targetTypeface = Typeface.create(currentTypeface, textStyle,
            (currentTypeface != null) && (currentTypeface.isItalic()));
        this.mLayoutBuilder.setTypeface(targetTypeface);

        updateSpannable();
    }

    public void setLayout(Layout layout) {
        // Replaces the cached layout without a rebuild. It is used by getLines, applyCache and the
        // line-limit listener.
        mLayout = layout;
    }

    public void setLetterSpacing(float letterSpacing) {
        // Pixels are stored as ems of the current size. For example, 6 px at size 30 becomes 0.2.
        // This only marks the span dirty and takes effect at the next scheduled rebuild.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mTextSpan.setDirty(true);
            float textSize = mLayoutBuilder.getTextSize();
            mLayoutBuilder.setLetterSpacing(letterSpacing / textSize);
        }
    }

    public void setLineHeight(int lineHeight) {
        // A value of zero or less leaves the line height unchanged.
        if (lineHeight > 0) {
            mTextSpan.setLineHeight(lineHeight);
            updateSpannable();
        }
    }

    /**
     * To set text line count. Added truncated string judging.
     *
     * @param line             the max line count.
     */
    public void setLines(int line) {
        int result;
        // A negative count means unlimited and maps to Integer.MAX_VALUE, which getLines maps back
        // to -1.
        if (line < 0) {
            result = Integer.MAX_VALUE;
        } else {
            result = line;
        }
        mLayoutBuilder.setMaxLines(result);
        // A limit above one with no ellipsis cuts by hand. After each global layout, the text is
        // cut at the end of the last allowed line.
        if (result > 1 && mLayoutBuilder.getEllipsize() == null) {
            maxLineCount = result;
            if (lineGlobalLayoutListener == null) {
                lineGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mLayout == null || mLayoutBuilder == null) {
                            return;
                        }
                        if (maxLineCount < mLayout.getLineCount() && maxLineCount > 1
                            && mLayoutBuilder.getEllipsize() == null) {
                            try {
                                // getLineEnd(maxLineCount - 1) is the character offset after the
                                // last allowed line. For example, with a limit of 2 on a 4-line
                                // layout, the text keeps its first two lines.
                                setText(mTextValue.substring(0, mLayout.getLineEnd(maxLineCount - 1)));
                            } catch (StringIndexOutOfBoundsException e) {
                                FastLogUtils.e(TAG, "setText fail");
                            }
                        }
                    }
                };
            }
            if (mHost != null) {
                // Removing before adding keeps repeated setLines calls from registering the
                // listener twice.
                mHost.getViewTreeObserver().removeOnGlobalLayoutListener(lineGlobalLayoutListener);
                mHost.getViewTreeObserver().addOnGlobalLayoutListener(lineGlobalLayoutListener);
            }
            if (mLayout == null) {
                return;
            } else if (maxLineCount < mLayout.getLineCount()) {
                return;
            }
        } else {
            maxLineCount = result;
        }
        setText(mTextValue);
    }

    public void setText(String text) {
        if (text == null) {
            return;
        }
        // A different string resets the builder's text size to the set font size, or to the
        // default, scaled when auto font size is on, when none was set. Setting the same string
        // still marks the span dirty, which forces a rebuild.
        if (!text.equals(mText)) {
            // The accessibility description follows the laid-out string, so a truncated prefix
            // replaces the full one.
            if (mHost != null) {
                mHost.setContentDescription(text);
            }
            if (mFontSize > 0) {
                mLayoutBuilder.setTextSize(mFontSize);
            } else if (TextSizeUtils.isAutoFontScale(fastSDKInstance)) {
                mLayoutBuilder.setTextSize((int) (getDefaultTextSize() * TextSizeUtils.getFontScale(mContext)));
            } else {
                mLayoutBuilder.setTextSize(getDefaultTextSize());
            }
            mTextSpan.setDirty(true);
            mText = text;
        } else {
            mTextSpan.setDirty(true);
        }
        updateSpannable();
    }

    public void setTextAlign(String align) {
        // Does nothing until a host view exists. Any value other than "center" or "right" means
        // normal alignment.
        if (!TextUtils.isEmpty(align) && mHost != null) {
            Layout.Alignment newAlign;
            if ("center".equals(align)) {
                newAlign = Layout.Alignment.ALIGN_CENTER;
            } else if ("right".equals(align)) {
                newAlign = Layout.Alignment.ALIGN_OPPOSITE;
            } else {
                newAlign = Layout.Alignment.ALIGN_NORMAL;
            }
            // The span is marked dirty only when the alignment actually changes. A rebuild is
            // still scheduled, but a clean span makes it a no-op.
            if (mLayoutBuilder.getAlignment() != newAlign) {
                mLayoutBuilder.setAlignment(newAlign);
                mTextSpan.setDirty(true);
            }
            updateSpannable();
        }
    }

    public void setTextDecoration(String format) {
        if (!TextUtils.isEmpty(format)) {
            // Any value other than underline or line-through stores 0, which reads back as "none".
            int textDecoration = 0;
            if ("underline".equals(format)) {
                textDecoration = 1;
            } else if ("line-through".equals(format)) {
                textDecoration = 2;
            }
            mTextSpan.setTextDecoration(textDecoration);
            updateSpannable();
        }
    }

    public void setTextLayoutDirection(String direction) {
        if (TextUtils.equals(direction, textDir)) {
            return;
        }
        // Any direction other than "rtl", including null, lays out left to right.
        if ("rtl".equals(direction)) {
            mLayoutBuilder.setTextDirection(TextDirectionHeuristicsCompat.RTL);
        } else {
            mLayoutBuilder.setTextDirection(TextDirectionHeuristicsCompat.LTR);
        }
        mTextSpan.setDirty(true);
        textDir = direction;
        updateSpannable();
    }

    public void setTextOverflow(String textOverflow) {
        if (!TextUtils.isEmpty(textOverflow)) {
            TextUtils.TruncateAt ellipsize = null;
            // Only "ellipsis" sets END; any other non-empty value clears the ellipsize. This only
            // marks the span dirty and schedules no rebuild, so the change appears at the next
            // rebuild.
            if (textOverflow.equals("ellipsis")) {
                ellipsize = TextUtils.TruncateAt.END;
            }
            if (ellipsize != mLayoutBuilder.getEllipsize()) {
                mTextSpan.setDirty(true);
                mLayoutBuilder.setEllipsize(ellipsize);
            }
        }
    }

    /**
     * this method is used to apply update span delay 16 ms.
     */
    public void updateSpannable() {
        // Here use ui handler to apply this update. Just let main thread handle this task.
        Handler uiHandler = getInstance().getUIHandler();
        // Without a UI handler nothing is scheduled, so changes wait for an explicit
        // applySpannable.
        if (uiHandler != null) {
            // Cancelling the pending run before posting merges a burst of setters into one
            // rebuild, 16 ms after the last one.
            uiHandler.removeCallbacks(mApplySpanRunnable);
            uiHandler.postDelayed(mApplySpanRunnable, 16L);
        }
    }
}
