/*
 * Builds a styled SpannableString from this span's value attribute and keeps it in step with the
 * style attributes, so that an enclosing Text can join span texts together. Each attribute passes
 * through setAttribute, which records it in appliedStyle and stores a field. The matching setter
 * then adds or removes a span on mSpannableStr and calls dirty(), which marks the nearest Text
 * ancestor dirty and asks it to rebuild. Before a value exists the setters only store fields, and
 * applySpannable later creates the string and replays every style in one pass. Web font faces
 * arrive through a listener registered with FontTypeFaceUtils and released in destroy.
 */
package com.huawei.fastapp.api.component;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.component.fontface.FontFaceInfo;
import com.huawei.fastapp.api.component.fontface.FontFaceManger;
import com.huawei.fastapp.api.component.fontface.FontFamilyInfo;
import com.huawei.fastapp.api.component.fontface.FontTypeFaceUtils;
import com.huawei.fastapp.api.component.fontface.FontTypefaceSpan;
import com.huawei.fastapp.api.component.text.FontStyleSpan;
import com.huawei.fastapp.api.component.text.FontWeightSpan;
import com.huawei.fastapp.api.component.text.Text;
import com.huawei.fastapp.api.component.text.TextFontWeightUtils;
import com.huawei.fastapp.api.view.text.FastLineHeightSpan;
import com.huawei.fastapp.utils.AutoCaseUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.Recycler;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.utils.QAResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no Android view of its own, since createViewImpl returns null. Its output is the Spannable
 * returned by getSpannable, and it keeps a child component only if that child is InnerSpannable.
 */
public class Span extends QAVContainer implements InnerSpannable {
    private static final String TAG = "Span";
    private String mColor;
    private int mFontSize;
    private String mValue;
    private SpannableString mSpannableStr;
    /**
     * Every non-empty key given to setAttribute is stored here, including value and keys the
     * superclass handles. extendsParentStyleOfSpan replays these entries onto nested spans.
     */
    private Map<String, Object> appliedStyle = new HashMap<>();

    /**
     * Font style code: -1 means unset (the span is removed), 2 means italic, and 0 covers any
     * other non-empty value.
     */
    private int mFontStyle = -1;
    /**
     * Line height as returned by Attributes.getInt; only values above 0 add a FastLineHeightSpan.
     */
    private int mLineHeight;
    /**
     * -1 means unset. Below Android P it holds the 0 or 1 bold flag from getFontWeight; otherwise
     * it holds the result of TextFontWeightUtils.parseFontWeight.
     */
    private int mFontWeight = -1;
    /**
     * Decoration code: -1 for empty, 0 for an unrecognised value, 1 for underline, 2 for
     * line-through.
     */
    private int mDecoration = -1;
    /**
     * Set by createViewImpl. Until then, bind calls only notify the parent recycler instead of
     * applying styles.
     */
    private boolean isCreateView = false;
    private String mFontFamily;
    /**
     * Typeface of a loaded font face. When it is set, applyFontFamily uses it in place of the
     * mFontFamily name.
     */
    private Typeface mFontTypeFamily;
    /**
     * Key returned when the font-face listener is registered; destroy needs it to unregister. It
     * is null while no listener is registered.
     */
    private Integer mListenerKey = null;
    /**
     * Typeface span added for a loaded font face. It is kept so the listener can remove it before
     * adding a replacement.
     */
    private Object mSpanObject;
    /**
     * Family names from the last JSON-array fontFamily. The listener ignores loaded families that
     * are not in this list.
     */
    private ArrayList<String> mFamilies;
    private FontTypeFaceUtils.IFontFaceLoadListener mFontFaceLoadListener;

    public Span(QASDKInstance instance, String type, QAVContainer container) {
        super(instance, type, container);
        mCanClickOnActive = true;
        // Copies the recorded styles of an enclosing Span onto this one, so nested spans inherit
        // them unless they set their own.
        extendsParentStyleOfSpan();
    }

    /**
     * Adds a font-family span covering the whole text. It uses a Typeface-based span when a loaded
     * face exists and a TypefaceSpan by family name otherwise. TypefaceSpan(Typeface) only exists
     * from Android P, so older releases use FontTypefaceSpan.
     */
    private void applyFontFamily() {
        if (mFontTypeFamily != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (mSpannableStr != null) {
                    mSpannableStr.setSpan(new TypefaceSpan(mFontTypeFamily), 0, mSpannableStr.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else {
                if (mSpannableStr != null) {
                    mSpannableStr.setSpan(new FontTypefaceSpan(mFontTypeFamily), 0, mSpannableStr.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            if (mSpannableStr != null) {
                if (!TextUtils.isEmpty(mFontFamily)) {
                    mSpannableStr.setSpan(new TypefaceSpan(mFontFamily), 0, mSpannableStr.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                dirty();
            }
        }
    }

    /**
     * Asks the nearest Text ancestor to rebuild its combined text. It does nothing when this span
     * is not inside a Text.
     */
    private void dirty() {
        QAComponent parent = getParentUtilTextViewLayout();
        if (parent != null && parent instanceof Text) {
            ((Text) parent).setDirty(true);
            ((Text) parent).updateSpannable();
        }
    }

    private void extendsParentStyleOfSpan() {
        if (mParent != null && mParent instanceof Span) {
            Map<String, Object> mParentStyles = ((Span) mParent).getAppliedStyles();
            for (Map.Entry<String, Object> entry : mParentStyles.entrySet()) {
                setAttribute(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Below Android P this maps a weight string to a bold flag: "bold", "bolder" and "500" through
     * "900" give 1, while any other string or null gives 0. For example "600" gives 1 and "400"
     * gives 0. On P and later the string is parsed with Integer.parseInt, which throws
     * NumberFormatException for non-numeric text.
     */
    private int getFontWeight(String fontWeight) {
        int resultFontWeight = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (fontWeight == null) {
                return 0;
            } else {
                if ("bold".equals(fontWeight) || "bolder".equals(fontWeight) || "500".equals(fontWeight)
                        || "600".equals(fontWeight) || "700".equals(fontWeight) || "800".equals(fontWeight)
                        || "900".equals(fontWeight)) {
                    resultFontWeight = 1;
                }
            }
        } else {
            resultFontWeight = Integer.parseInt(fontWeight);
        }
        return resultFontWeight;
    }

    /**
     * Walks up the parent chain until it reaches a Text. It returns null when no ancestor is a
     * Text.
     */
    private QAComponent getParentUtilTextViewLayout() {
        QAComponent parent = mParent;
        while (!(parent instanceof Text) && parent != null) {
            parent = parent.getParent();
        }
        return parent;
    }

    /**
     * Returns the last span of the given type on the current text, taken as the effective one
     * because the setters add new spans over older ones. It returns null when there is no text or
     * no such span.
     */
    private <T> T getSelectedSpan(Class<? extends T> clazz) {
        Spannable spannable = getSpannable();
        if (spannable == null) {
            return null;
        }
        T[] spans = mSpannableStr.getSpans(0, mSpannableStr.length(), clazz);
        if (spans != null && spans.length > 0) {
            return spans[spans.length - 1];
        }
        return null;
    }

    private String getSpanColor() {
        ForegroundColorSpan foregroundColorSpan = getSelectedSpan(ForegroundColorSpan.class);
        return (foregroundColorSpan == null) ? null : AutoCaseUtils.toHexColor(
                foregroundColorSpan.getForegroundColor());
    }

    /**
     * Returns NaN when there is no size span; otherwise it converts the span's pixel size with
     * AutoCaseUtils.convertRealToPx.
     */
    private float getSpanFontSize() {
        AbsoluteSizeSpan absoluteSizeSpan = getSelectedSpan(AbsoluteSizeSpan.class);
        return (absoluteSizeSpan == null) ? Float.NaN : AutoCaseUtils.convertRealToPx(getInstance(),
                absoluteSizeSpan.getSize());
    }

    private String getSpanFontStyle() {
        FontStyleSpan fontStyleSpan = getSelectedSpan(FontStyleSpan.class);
        return (fontStyleSpan == null) ? null : AutoCaseUtils.toFontStyleString(fontStyleSpan.getFontStyle());
    }

    private String getSpanFontWeight() {
        FontWeightSpan fontWeightSpan = getSelectedSpan(FontWeightSpan.class);
        return (fontWeightSpan == null) ? null : fontWeightSpan.getFontWeight();
    }

    /**
     * Strikethrough is checked first, so when both spans are present the result is "line-through".
     */
    private String getSpanTextDecoration() {
        if (getSelectedSpan(StrikethroughSpan.class) != null) {
            return "line-through";
        }
        if (getSelectedSpan(UnderlineSpan.class) != null) {
            return "underline";
        }
        return null;
    }

    /**
     * Pre-order walk: this span's text comes before its children's, children are visited depth
     * first, and spans without text are skipped.
     */
    private void getSpannableRecursive(List<Spannable> list, Span span) {
        if (span.getSpannable() != null) {
            list.add(span.getSpannable());
        }

        for (Object child : span.mChildren) {
            if (child instanceof Span) {
                getSpannableRecursive(list, (Span) child);
            }
        }
    }

    /**
     * Creates and registers the listener only once. Because it reads mFamilies when a face loads,
     * it always follows the most recent fontFamily list.
     */
    private void initFontFaceLoadListener() {
        if (mFontFaceLoadListener == null) {
            mFontFaceLoadListener = new FontTypeFaceUtils.IFontFaceLoadListener() {
                @Override
                public void onFontFaceLoaded(FontFamilyInfo fontFamilyInfo) {
                    if (fontFamilyInfo == null) {
                        return;
                    }
                    String loadedFontFamilyName = fontFamilyInfo.getName();
                    // A loaded face for a family this span did not ask for is ignored.
                    if (!mFamilies.contains(loadedFontFamilyName)) {
                        return;
                    }
                    FontFaceInfo usedFontFace = fontFamilyInfo.getUsedFontFace();
                    if (usedFontFace != null) {
                        mFontTypeFamily = usedFontFace.getTypeface();
                        if (mSpannableStr != null) {
                            // Removes the span added for the earlier face, so the new face
                            // replaces it instead of stacking on top.
                            mSpannableStr.removeSpan(mSpanObject);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                mSpanObject = new TypefaceSpan(mFontTypeFamily);
                            } else {
                                mSpanObject = new FontTypefaceSpan(mFontTypeFamily);
                            }
                            mSpannableStr.setSpan(mSpanObject, 0, mSpannableStr.length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        dirty();
                    }
                }
            };
            mListenerKey = FontTypeFaceUtils.registerFontFaceLoadListener(mFontFaceLoadListener);
        }
    }

    /**
     * Applies the first family in the list that already has a used font face. It then registers
     * the listener so that faces finishing later still update the text. An empty list returns
     * without registering anything.
     */
    private void registerSpanTypefaceObserver(ArrayList<String> namelist) {
        if (namelist.size() == 0) {
            return;
        }
        for (int i = 0; i < namelist.size(); i++) {
            FontFamilyInfo fontFamilyInfo = FontTypeFaceUtils.getFontFamilyInfo(namelist.get(i));
            if (fontFamilyInfo != null) {
                FontFaceInfo usedFontFace = fontFamilyInfo.getUsedFontFace();
                if (usedFontFace != null) {
                    mFontTypeFamily = usedFontFace.getTypeface();
                    if (mSpannableStr != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            mSpanObject = new TypefaceSpan(mFontTypeFamily);
                        } else {
                            mSpanObject = new FontTypefaceSpan(mFontTypeFamily);
                        }
                        mSpannableStr.setSpan(mSpanObject, 0, mSpannableStr.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    dirty();
                    break;
                }
            }
        }
        initFontFaceLoadListener();
    }

    /**
     * Removes every span of the given class across the whole text; setters use this when a style
     * is cleared.
     */
    private void removeSpanEffect(Class clazz) {
        if (mSpannableStr != null) {
            Object[] spans = mSpannableStr.getSpans(0, mSpannableStr.length(), clazz);
            for (int index = 0; index < spans.length; index++) {
                mSpannableStr.removeSpan(spans[index]);
            }
        }
    }

    private void setLineHeight() {
        if (mSpannableStr != null) {
            // A line height of 0 or below clears the span. In both cases the Text ancestor is told
            // to rebuild.
            if (mLineHeight > 0) {
                mSpannableStr.setSpan(new FastLineHeightSpan(mLineHeight), 0, mSpannableStr.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                removeSpanEffect(FastLineHeightSpan.class);
            }
            dirty();
        }
    }

    private void setSpanColor() {
        if (mSpannableStr != null) {
            // An empty colour clears the span. A non-empty colour is parsed by
            // QAResourceUtils.getColor and applied over the whole text.
            if (!TextUtils.isEmpty(mColor)) {
                mSpannableStr.setSpan(new ForegroundColorSpan(
                        QAResourceUtils.getColor(mColor)), 0, mSpannableStr.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                removeSpanEffect(ForegroundColorSpan.class);
            }
            dirty();
        }
    }

    private void setSpanFontSize() {
        if (mSpannableStr != null) {
            // AbsoluteSizeSpan(int) takes pixels. A size of 0 or below removes the span.
            if (mFontSize > 0) {
                mSpannableStr.setSpan(new AbsoluteSizeSpan(mFontSize), 0, mSpannableStr.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                removeSpanEffect(AbsoluteSizeSpan.class);
            }
            dirty();
        }
    }

    private void setStrikeOrUnderline() {
        if (mSpannableStr != null) {
            // -1 and 0 clear both decorations. Underline and line-through exclude each other, so
            // setting one removes the other.
            if (mDecoration == -1 || mDecoration == 0) {
                removeSpanEffect(StrikethroughSpan.class);
                removeSpanEffect(UnderlineSpan.class);
            } else if (mDecoration == 2) {
                removeSpanEffect(UnderlineSpan.class);
                mSpannableStr.setSpan(new StrikethroughSpan(), 0, mSpannableStr.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (mDecoration == 1) {
                removeSpanEffect(StrikethroughSpan.class);
                mSpannableStr.setSpan(new UnderlineSpan(), 0, mSpannableStr.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                FastLogUtils.d(TAG, "invalid mDecoration:" + mDecoration);
            }
            dirty();
        }
    }

    @Override
    public void addChild(QAComponent child, int index) {
        // Only spannable children are kept and others are dropped. The index is ignored, so the
        // child always goes to the end.
        if (child instanceof InnerSpannable) {
            mChildren.add(child);
            dirty();
        }
    }

    /**
     * Rebuilds the string from mValue and replays every stored style in a fixed order. An empty
     * value drops the text but still notifies the Text, so it leaves the combined string.
     */
    @Override
    public void applySpannable() {
        if (TextUtils.isEmpty(mValue)) {
            mSpannableStr = null;
            dirty();
        } else {
            // A fresh string carries none of the earlier spans, which is why every style setter
            // runs again below.
            mSpannableStr = new SpannableString(mValue);
            setSpanColor();
            setSpanFontSize();
            setLineHeight();
            setFontStyle();
            setFontWeight();
            setStrikeOrUnderline();
            applyFontFamily();
        }
    }

    @Override
    public void bindAttrs(Map attrs) {
        super.bindAttrs(attrs);
        if (isCreateView) {
            applyAttrs(attrs, true);
        } else {
            notifyListDataChanged();
        }
    }

    @Override
    public void bindStyles(Map styles) {
        super.bindStyles(styles);
        if (isCreateView) {
            applyStyles(styles, true);
        } else {
            notifyListDataChanged();
        }
    }

    /**
     * Appends this span's text, then all nested span texts depth first. For example, span "a"
     * holding "b" (which holds "c") and then "d" produces "abcd".
     */
    public void collectChildSpannable(SpannableStringBuilder spannableStringBuilder) {
        List<Spannable> spannableList = new ArrayList();
        getSpannableRecursive(spannableList, this);
        for (Spannable spannable : spannableList) {
            spannableStringBuilder.append(spannable);
        }
    }

    @Override
    protected View createViewImpl() {
        // The span is drawn inside its Text ancestor, so there is no view. The flag lets later
        // binds apply styles directly.
        isCreateView = true;
        return null;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregisters the font-face listener, so faces that load after destruction no longer reach
        // this span.
        if (mListenerKey != null) {
            FontTypeFaceUtils.unRegisterFontFaceLoadListener(mListenerKey);
            mListenerKey = null;
        }
    }

    /**
     * Returns the live map, not a copy; nested spans read it when they are constructed.
     */
    public Map<String, Object> getAppliedStyles() {
        return appliedStyle;
    }

    @Override
    public JSONObject getComputedStyle() {
        JSONObject computedStyle = super.getComputedStyle();
        computedStyle.put("color", getSpanColor());
        computedStyle.put("fontSize", getSpanFontSize());
        computedStyle.put("fontStyle", getSpanFontStyle());
        computedStyle.put("fontWeight", getSpanFontWeight());
        computedStyle.put("textDecoration", getSpanTextDecoration());
        computedStyle.put("fontFamily", getSpanFontFamily());
        return computedStyle;
    }

    private String getSpanFontFamily() {
        return "no support";
    }

    @Override
    public Spannable getSpannable() {
        return mSpannableStr;
    }

    @Override
    public void mergeStyles(Map style, boolean forMerge) {
        super.mergeStyles(style, forMerge);
        // Merged styles are applied here only for quick card rendering. It uses the same split
        // between view and recycler as bindStyles.
        if (quickCardRender) {
            if (isCreateView) {
                applyStyles(style, true);
            } else {
                notifyListDataChanged();
            }
        }
    }

    /**
     * Asks the owning recycler to refresh its data. It does nothing when this span is not in a
     * recycler.
     */
    public void notifyListDataChanged() {
        Recycler parentRecycler = this.parentRecycler;
        if (parentRecycler != null) {
            parentRecycler.onDataChanged();
        }
    }

    @Override
    public void removeChild(QAComponent child) {
        if (child instanceof InnerSpannable) {
            mChildren.remove(child);
            dirty();
        }
    }

    /**
     * Records every non-empty key in appliedStyle before dispatch, then sends span keys to their
     * setters. Other keys go to the superclass, and its result is returned. An empty key returns
     * true without any change.
     */
    @Override
    protected boolean setAttribute(String key, Object value) {
        boolean result = true;
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        appliedStyle.put(key, value);
        switch (key) {
            case "textDecoration":
                setTextDecoration(Attributes.getString(value));
                break;
            case "fontStyle":
                setFontStyle(Attributes.getString(value));
                break;
            case "value":
                mValue = Attributes.getString(value);
                // Setting the value recreates the string and reapplies all stored styles.
                applySpannable();
                break;
            case "color":
                setColor(Attributes.getString(value));
                break;
            case "fontSize":
                setFontSize(Attributes.getString(value));
                break;
            case "fontWeight":
                setFontWeight(Attributes.getString(value));
                break;
            case "lineHeight":
                // Defaults to -1, which clears the line-height span.
                setLineHeight(Attributes.getInt(getInstance(), value, -1));
                break;
            case "fontFamily":
                setFontFamily(value);
                break;
            default:
                result = super.setAttribute(key, value);
                break;
        }
        return result;
    }

    public void setColor(String color) {
        // A null colour always passes this check and clears the span; any other colour is applied
        // only when it changes.
        if (color == null || !color.equals(mColor)) {
            mColor = color;
            setSpanColor();
        }
    }

    /**
     * Accepts either a JSON array of objects with fontFamily and src for web fonts, or a
     * comma-separated family string.
     */
    public void setFontFamily(Object fontFamily) {
        if (fontFamily instanceof JSONArray) {
            JSONArray arr = (JSONArray) fontFamily;
            ArrayList<String> namelist = new ArrayList<>();
            boolean flag;
            // Starts loading each face in order and stops after the first one for which
            // loadFontFace returns true. The names up to and including that one are kept as
            // candidates.
            for (int i = 0; i < arr.size(); i++) {
                JSONObject object = arr.getJSONObject(i);
                String fontFamilyName = object.getString("fontFamily");
                if (fontFamilyName != null) {
                    flag = FontFaceManger.loadFontFace(fontFamilyName, object.getString("src"), getInstance());
                    namelist.add(fontFamilyName);
                    if (flag) {
                        break;
                    }
                }
            }
            mFamilies = namelist;
            registerSpanTypefaceObserver(namelist);
            return;
        }
        // String form: the first name that FontTypeFaceUtils.getFontFamilyName resolves wins. For
        // example, "A, serif" tries "A" and then "serif", and "normal" is used if neither
        // resolves. An empty string leaves the current family unchanged.
        final String family = Attributes.getString(fontFamily, "");
        if (!TextUtils.isEmpty(family)) {
            final String[] families = family.split(",");
            String trim = null;
            for (String name : families) {
                if (!TextUtils.isEmpty(name)) {
                    name = name.trim();
                }
                trim = FontTypeFaceUtils.getFontFamilyName(name);
                if (trim != null) {
                    break;
                }
            }
            if (trim == null) {
                trim = "normal";
            }
            // Returns early when the resolved family is the same as the current one.
            if (mFontFamily != null && mFontFamily.equals(trim)) {
                return;
            }
            this.mFontFamily = trim;
            applyFontFamily();
        }
    }

    public void setFontSize(String fontSize) {
        int size = Attributes.getInt(getInstance(), fontSize);
        // The span is reapplied only when the pixel size changes.
        if (mFontSize != size) {
            mFontSize = size;
            setSpanFontSize();
        }
    }

    public void setFontStyle(String style) {
        // Empty clears the style (-1) and "italic" maps to 2. Any other value maps to 0, which
        // still adds a FontStyleSpanEffect, because only -1 removes it.
        int fontStyle = 0;
        if (TextUtils.isEmpty(style)) {
            fontStyle = -1;
        } else if ("italic".equals(style)) {
            fontStyle = 2;
        }
        if (mFontStyle != fontStyle) {
            mFontStyle = fontStyle;
            setFontStyle();
        }
    }

    public void setFontWeight(String weight) {
        // Below Android P the weight becomes a bold flag and is reapplied only when it changes.
        // From P on it is parsed by TextFontWeightUtils and reapplied on every call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            int fontWeight = 0;
            if (TextUtils.isEmpty(weight)) {
                fontWeight = -1;
            } else {
                fontWeight = getFontWeight(weight);
            }
            if (mFontWeight != fontWeight) {
                mFontWeight = fontWeight;
                setFontWeight();
            }
        } else {
            mFontWeight = TextFontWeightUtils.parseFontWeight(weight);
            setFontWeight();
        }

    }

    public void setLineHeight(int lineHeight) {
        if (mLineHeight != lineHeight) {
            mLineHeight = lineHeight;
            setLineHeight();
        }
    }

    public void setTextDecoration(String decoration) {
        // Empty gives -1, "underline" gives 1, "line-through" gives 2, and anything else gives 0,
        // which clears both decorations.
        int value = 0;
        if (TextUtils.isEmpty(decoration)) {
            value = -1;
        } else if ("underline".equals(decoration)) {
            value = 1;
        } else if ("line-through".equals(decoration)) {
            value = 2;
        }
        if (mDecoration != value) {
            mDecoration = value;
            setStrikeOrUnderline();
        }
    }

    @Override
    @JSMethod
    public void toTempFilePath(String args, JSCallback jsCallback) {
        // Snapshots are refused: the callback always receives failure code 203.
        if (jsCallback != null) {
            jsCallback.invoke(
                    Result.builder().fail("this component is not supported to create snapshot", 203));
        }
    }

    private void setFontStyle() {
        if (mSpannableStr != null) {
            // -1 removes the style span; any other code, including 0, adds one.
            if (mFontStyle != -1) {
                mSpannableStr.setSpan(new FontStyleSpanEffect(mFontStyle), 0, mSpannableStr.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                removeSpanEffect(FontStyleSpanEffect.class);
            }
            dirty();
        }
    }

    private void setFontWeight() {
        if (mSpannableStr != null) {
            if (mFontWeight != -1) {
                mSpannableStr.setSpan(new FontWeightSpanEffect(mFontWeight), 0, mSpannableStr.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // When italic is set, the style span is added again after the weight span, so it
                // is the later of the two.
                if (mFontStyle == 2) {
                    mSpannableStr.setSpan(new FontStyleSpanEffect(mFontStyle), 0, mSpannableStr.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else {
                removeSpanEffect(FontWeightSpanEffect.class);
            }
            dirty();
        }
    }

    /**
     * These subclasses serve as the span types for this component's weight and style, so
     * removeSpanEffect targets exactly these classes.
     */
    @SuppressLint("ParcelCreator")
    class FontWeightSpanEffect extends FontWeightSpan {
        public FontWeightSpanEffect(int weight) {
            super(weight);
        }
    }

    @SuppressLint("ParcelCreator")
    class FontStyleSpanEffect extends FontStyleSpan {
        public FontStyleSpanEffect(int style) {
            super(style);
        }
    }
}
