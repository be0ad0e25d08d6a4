/*
 * Option is a select entry whose visible state lives in its parent Selector rather than in its own
 * view: every property setter forwards the value to the Selector keyed by this component's ref,
 * and does nothing when the parent is not a Selector. setAttribute routes raw attribute values
 * through small parse helpers that drop empty input before calling those setters. getComputedStyle
 * reads values back from the Selector's stored option state and from the drop-down TextView the
 * parent Spinner's adapter builds. An array-form fontFamily loads font faces, applies the first
 * available typeface and registers a load listener that reapplies the typeface later; destroy
 * unregisters that listener.
 */
package com.huawei.fastapp.api.component.select;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.component.Spinner;
import com.huawei.fastapp.api.component.fontface.FontFaceInfo;
import com.huawei.fastapp.api.component.fontface.FontFaceManger;
import com.huawei.fastapp.api.component.fontface.FontFamilyInfo;
import com.huawei.fastapp.api.component.fontface.FontTypeFaceUtils;
import com.huawei.fastapp.api.component.text.Text;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.AutoCaseUtils;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.TextSizeUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.Component;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAComponentProp;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.huawei.quickapp.framework.utils.QAUtils;

import java.util.ArrayList;

/**
 * Option item of a select component; its state is forwarded to the parent Selector.
 */
@Component(lazyload = false)
public class Option extends Text {
    /**
     * Fallback colour for getOptionTextColor when no drop-down TextView can be reached; it is
     * resolved by QAResourceUtils.getColor and then turned back into a hex string.
     */
    private static final String DEFAULT_TEXT_COLOR = "#8a000000";
    /**
     * Fallback size for getOptionFontSize, parsed by Attributes.getInt and then converted with
     * AutoCaseUtils.convertRealToPx.
     */
    private static final String DEFAULT_TEXT_SIZE = "30px";
    /**
     * Created at most once, by initFontFaceLoadListener, and reused for every later array-form
     * fontFamily.
     */
    private FontTypeFaceUtils.IFontFaceLoadListener mFontFaceLoadListener;
    private FastSDKInstance fastSDKInstance;
    /**
     * Key returned when the listener is registered; a non-null value means destroy still has to
     * unregister it.
     */
    private Integer mListenerKey = null;
    /**
     * Family names taken from the latest array-form fontFamily; the load listener reads this list
     * when it fires, so replacing the list changes which loaded fonts it reacts to.
     */
    private ArrayList<String> mFamilies;
    public Option(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
        mNeedActivePseudo = false;
        // Kept so setTextSize can ask TextSizeUtils whether automatic font scaling applies to this
        // instance.
        fastSDKInstance = CommonUtils.checkedCast(instance, FastSDKInstance.class, true);
    }

    /**
     * A click is registered with the Selector under this option's ref instead of on the option's
     * own view; true is returned even when the parent is not a Selector and nothing was
     * registered.
     */
    @Override
    protected boolean addEvent(String type) {
        if ("click".equals(type)) {
            addClickEvent();
            return true;
        }
        return super.addEvent(type);
    }

    @Override
    public void destroy() {
        // The key is cleared after unregistering so a second destroy call does not unregister
        // again.
        if(mListenerKey != null){
            FontTypeFaceUtils.unRegisterFontFaceLoadListener(mListenerKey);
            mListenerKey = null;
        }
        super.destroy();
    }

    private void addClickEvent() {
        if (getParent() instanceof Selector) {
             CommonUtils.checkedCast(getParent(), Selector.class, false)
                     .addOptionClickListener(getRef());
        }
    }
    /**
     * Returns the decoration stored for this ref in the Selector, or "none" when it is null or
     * empty or the parent is not a Selector.
     */
    private String getOptionTextDecoration() {
        if (getParent() instanceof Selector) {
            SelectOptionItem optionState = CommonUtils.checkedCast(getParent(), Selector.class,
                    false).find(getRef());
            String decoration = optionState.getDecoration();
            if (!TextUtils.isEmpty(decoration)) {
                return optionState.getDecoration();
            }
        }
        return "none";
    }

    private String getOptionValue() {
        if (getParent() instanceof Selector) {
            SelectOptionItem optionState = CommonUtils.checkedCast(getParent(), Selector.class,
                    false).find(getRef());
            return optionState.getValue();
        }
        return null;
    }

    /**
     * The drop-down TextView reports its size in real pixels; it is converted and rounded, while
     * the fallback converts the default size without rounding.
     */
    private float getOptionFontSize() {
        TextView optionView = getOptionTextView();
        if (optionView != null) {
            float textSize = optionView.getTextSize();
            return Math.round(AutoCaseUtils.convertRealToPx(getInstance(), textSize));
        }
        return AutoCaseUtils.convertRealToPx(getInstance(),Attributes.getInt
                (getInstance(), DEFAULT_TEXT_SIZE));
    }

    /**
     * Collapses the stored weight to two values: "bold", "bolder" and "500" through "900" become
     * "bold", and anything else becomes "normal". For example, "600" gives "bold", and "400" or
     * null gives "normal".
     */
    private String getOptionFontWeight() {
        if (getParent() instanceof Selector) {
            SelectOptionItem optionState = CommonUtils.checkedCast(getParent(), Selector.class, false).find(getRef());
            String fontWeight = optionState.getFontWeight();
            if ("bold".equals(fontWeight) || "bolder".equals(fontWeight)
                    || "500".equals(fontWeight) || "600".equals(fontWeight)
                    || "700".equals(fontWeight) || "800".equals(fontWeight)
                    || "900".equals(fontWeight)) {
                fontWeight = "bold";
            } else {
                fontWeight = "normal";
            }
            return fontWeight;
        }
        return "normal";
    }

    /**
     * Reports the colour the drop-down TextView currently draws with, as a hex string, so styles
     * set through the Selector show up in the computed style.
     */
    private String getOptionTextColor() {
        TextView optionView = getOptionTextView();
        if (optionView != null) {
            return AutoCaseUtils.toHexColor(optionView.getCurrentTextColor());
        }
        return AutoCaseUtils.toHexColor(QAResourceUtils.getColor
                (DEFAULT_TEXT_COLOR));
    }

    /**
     * Asks the Spinner adapter for the drop-down view at this option's position in the Selector's
     * source, passing no view to reuse and no parent. The chain of checks requires a Selector
     * parent, a Spinner host view, a BaseAdapter and a LinearLayout row. The row is requested once
     * for the type check and again to read it.
     */
    private TextView getOptionTextView() {
        if (getParent() instanceof Selector && getParent().getRealHostView() instanceof Spinner
                && ((Spinner) getParent().getRealHostView()).getAdapter() instanceof BaseAdapter
                && ((Spinner) getParent().getRealHostView()).getAdapter().getDropDownView
                (((Selector) getParent()).getPositionInSource (getRef()), null, null)
                instanceof LinearLayout) {
            LinearLayout optionView = (LinearLayout) ((Spinner) getParent().getRealHostView())
                    .getAdapter().getDropDownView(((Selector) getParent()).getPositionInSource
                            (getRef()), null, null);
            // A row with no children, or whose first child is not a TextView, yields null, and
            // callers then fall back to the defaults.
            if (optionView == null || optionView.getChildCount() <= 0
                    || !(optionView.getChildAt(0) instanceof TextView)) {
                return null;
            }
            return (TextView) optionView.getChildAt(0);
        }
        return null;
    }

    /**
     * This and the following setters store the value on the Selector's entry for this ref and
     * leave this component's own view untouched.
     */
    @QAComponentProp(name = "value")
    public void setOptionValue(String optionValue) {
        if (getParent() instanceof Selector) {
            CommonUtils.checkedCast(getParent(), Selector.class, false).updateOptionValue(getRef(), optionValue);
        }
    }

    @QAComponentProp(name = "content")
    public void setOptionContent(String optionContent) {
        if (getParent() instanceof Selector) {
            CommonUtils.checkedCast(getParent(), Selector.class, false).updateOptionContent(getRef(), optionContent);
        }
    }

    @QAComponentProp(name = "selected")
    public void setSelected(boolean isSelected) {
        if (getParent() instanceof Selector) {
            CommonUtils.checkedCast(getParent(), Selector.class, false).updateOptionSelected(getRef(), isSelected);
        }
    }

    @QAComponentProp(name = "show")
    public void setShow(boolean isShow) {
        if (getParent() instanceof Selector) {
            CommonUtils.checkedCast(getParent(), Selector.class, false).updateOptionShow(getRef(), isShow);
        }
    }

    /**
     * Overrides the base behaviour so that disabling marks the Selector entry instead of this
     * view.
     */
    @Override
    public void setDisabled(boolean disabled) {
        if (getParent() instanceof Selector) {
            CommonUtils.checkedCast(getParent(), Selector.class, false).updateOptionDisable(getRef(), disabled);
        }
    }

    /**
     * Background colour goes to the Selector entry, not to this component's background.
     */
    @QAComponentProp(name = "backgroundColor")
    @Override
    public void setBackgroundColor(String backgroundColor) {
        if (getParent() instanceof Selector) {
            CommonUtils.checkedCast(getParent(), Selector.class, false).updateOptionBackGround(getRef(), backgroundColor);
        }
    }

    @QAComponentProp(name = "color")
    public void setTextColor(String textColor) {
        if (getParent() instanceof Selector) {
            CommonUtils.checkedCast(getParent(), Selector.class, false).updateOptionColor(getRef(), textColor);
        }
    }

    @QAComponentProp(name = "fontWeight")
    public void setTextFontWeight(String fontWeight) {
        if (getParent() instanceof Selector) {
            CommonUtils.checkedCast(getParent(), Selector.class, false).updateOptionFontWeight(getRef(), fontWeight);
        }
    }

    /**
     * Receives a single family name already resolved by getFontFamily.
     */
    @QAComponentProp(name = "fontFamily")
    public void setTextFontFamily(String fontFamily) {
        if (getParent() instanceof Selector) {
            CommonUtils.checkedCast(getParent(), Selector.class, false).updateOptionFontFamily(getRef(), fontFamily);
        }
    }

    /**
     * Receives a loaded Typeface, either from registerOptionTypefaceObserver or later from the
     * font-load listener.
     */
    public void setTextFontFamilyCSS(Typeface fontFamilyCSS) {
        if (getParent() instanceof Selector) {
            CommonUtils.checkedCast(getParent(), Selector.class, false).updateOptionFontFamilyCSS(getRef(), fontFamilyCSS);
        }
    }

    @QAComponentProp(name = "fontStyle")
    public void setTextFontStyle(String fontStyle) {
        if (getParent() instanceof Selector) {
            CommonUtils.checkedCast(getParent(), Selector.class, false).updateOptionFontStyle(getRef(), fontStyle);
        }
    }

    @QAComponentProp(name = "textDecoration")
    @Override
    public void setTextDecoration(String textDecoration) {
        if (getParent() instanceof Selector) {
            CommonUtils.checkedCast(getParent(), Selector.class, false).updateOptionDecoration(getRef(), textDecoration);
        }
    }

    /**
     * Reads the current font size style, scales it when text size adjustment is enabled,
     * and passes it to the parent selector.
     */
    @QAComponentProp(name = "fontSize")
    public void setTextSize() {
        if (getParent() instanceof Selector) {
            // The value comes from the current state's style, not from the attribute value, and
            // defaults to 0. With auto scaling enabled it is multiplied by the font scale: for
            // example, 30 with a scale of 1.5 is forwarded as 45.
            float size = getCurStateStyleInt("fontSize", 0);
            if (TextSizeUtils.isAutoFontScale(fastSDKInstance)) {
                size = size * TextSizeUtils.getFontScale(mContext);
            }
            CommonUtils.checkedCast(getParent(), Selector.class, false).updateOptionSize(getRef(), size);
        }
    }

    @Override
    protected void setDirectionFinally(String direction) {
        // The direction is applied through the base class first and then copied to the Selector
        // entry for this option.
        super.setDirectionFinally(direction);
        if (getParent() instanceof Selector) {
            CommonUtils.checkedCast(getParent(), Selector.class, false).setOptionLayoutDirection(getRef(), direction);
        }
    }

    /**
     * data process
     *
     * @param name  attribute name
     * @param value attribute value
     * @return whether the attribute was handled
     */
    @Override
    protected boolean setAttribute(String name, Object value) {
        // Every listed attribute returns true even when its helper ignored an empty value; only
        // unlisted names reach the base class.
        switch (name) {
            case "value":
                // A value that cannot be read as a string is forwarded as an empty string, and
                // "selected" defaults to false in the same way.
                setOptionValue(QAUtils.getString(value, ""));
                return true;
            case "content":
                setOptionContent(QAUtils.getString(value, ""));
                return true;
            case "selected":
                setSelected(QAUtils.getBoolean(value, false));
                return true;
            case "backgroundColor":
                // Each parse helper drops a null or empty string, so the previously stored value
                // on the Selector stays in place.
                parseBackgoundColor(value);
                return true;
            case "show":
                parseShow(value);
                return true;
            case "color":
                parseTextColor(value);
                return true;
            case "fontSize":
                setTextSize();
                return true;
            case "fontWeight":
                parseFontWeight(value);
                return true;
            case "textDecoration":
                parseDecoration(value);
                return true;
            case "fontFamily":
                parseFontFamily(value);
                return true;
            case "fontStyle":
                parseFontStyle(value);
                return true;
            default:
                return super.setAttribute(name, value);
        }
    }

    private void parseBackgoundColor(Object value) {
        String backgroundColror = QAUtils.getString(value, null);
        if (!TextUtils.isEmpty(backgroundColror)) {
            setBackgroundColor(backgroundColror);
        }
    }

    private void parseShow(Object value) {
        // A boolean value is used directly. When none can be read, an integer is tried: 0 hides
        // the option, any positive number such as 2 shows it, and a negative or unreadable value
        // (default -1) changes nothing and only logs.
        Boolean futureSpecNullableShow = QAUtils.getBoolean(value, null);
        if (futureSpecNullableShow != null) {
            setShow(futureSpecNullableShow);
        } else {
            int futureSpecShow = QAUtils.getInteger(value, -1);
            if (futureSpecShow == 0) {
                setShow(false);
            } else if (futureSpecShow > 0) {
                setShow(true);
            } else {
                FastLogUtils.d("Other cases.");
            }
        }
    }

    private void parseFontStyle(Object value) {
        String fontStyle = QAUtils.getString(value, null);
        if (!TextUtils.isEmpty(fontStyle)) {
            setTextFontStyle(fontStyle);
        }
    }

    private void parseFontWeight(Object value) {
        String fontweight = QAUtils.getString(value, null);
        if (!TextUtils.isEmpty(fontweight)) {
            setTextFontWeight(fontweight);
        }
    }

    private void parseTextColor(Object value) {
        String textColor = QAUtils.getString(value, null);
        if (!TextUtils.isEmpty(textColor)) {
            setTextColor(textColor);
        }
    }

    private void parseDecoration(Object value) {
        String textDecoration = QAUtils.getString(value, null);
        if (!TextUtils.isEmpty(textDecoration)) {
            setTextDecoration(textDecoration);
        }
    }

    private void parseFontFamily(Object value) {
        String fontFamily;
        // Each array entry is an object with "fontFamily" and "src"; entries without a name are
        // skipped. Names are collected up to and including the first one loadFontFace reports as
        // loaded. For example, with [A fails, B loads, C], the list becomes [A, B] and C is never
        // loaded.
        if (value instanceof JSONArray) {
            JSONArray fontFamilyArr = (JSONArray) value;
            ArrayList<String> families = new ArrayList<String>();
            for (int k = 0; k < fontFamilyArr.size(); k++) {
                JSONObject fontFamilyObject = fontFamilyArr.getJSONObject(k);
                String fontFamilyName = fontFamilyObject.getString("fontFamily");
                if (fontFamilyName != null) {
                    boolean isLoaded = FontFaceManger.loadFontFace(fontFamilyName, fontFamilyObject.
                            getString("src"), getInstance());
                    families.add(fontFamilyName);
                    if (isLoaded) {
                        break;
                    }
                }
            }
            mFamilies = families;
            registerOptionTypefaceObserver(families);
        } else {
            // A plain string may list several comma-separated families; only the first one that
            // resolves is forwarded.
            fontFamily = QAUtils.getString(value, null);
            fontFamily = getFontFamily(fontFamily);
            if (fontFamily != null && !TextUtils.isEmpty(fontFamily)) {
                setTextFontFamily(fontFamily);
            }
        }
    }
    private void registerOptionTypefaceObserver(ArrayList<String> families) {
        // An empty list returns before any listener is registered, so options without named
        // families never observe font loads.
        if (families.size() == 0 ){
            return;
        }

        // Applies the typeface of the first family, in list order, that already has a usable font
        // face; later families are not consulted. The listener is registered either way, so faces
        // that finish loading later are still applied.
        for (int i = 0; i < families.size(); i ++) {
            FontFamilyInfo fontFamilyInfo = FontTypeFaceUtils.getFontFamilyInfo(families.get(i));
            if (fontFamilyInfo != null) {
                FontFaceInfo faceInfo = fontFamilyInfo.getUsedFontFace();
                if (faceInfo != null) {
                    setTextFontFamilyCSS(faceInfo.getTypeface());
                    break;
                }
            }
        }
        initFontFaceLoadListener();
    }

    private void initFontFaceLoadListener() {
        // The same listener object serves every call; because it checks mFamilies only when it
        // fires, a later array value needs no new registration.
        if (mFontFaceLoadListener == null) {
            mFontFaceLoadListener = new FontTypeFaceUtils.IFontFaceLoadListener() {
                @Override
                public void onFontFaceLoaded(FontFamilyInfo fontFamilyInfo) {
                    // Loads of families outside the current list are ignored, since many
                    // components may share the global listener registry.
                    if (fontFamilyInfo == null) {
                        return;
                    }
                    String family = fontFamilyInfo.getName();
                    if (!mFamilies.contains(family)){
                        return;
                    }

                    FontFaceInfo faceInfo = fontFamilyInfo.getUsedFontFace();
                    if (faceInfo != null) {
                        setTextFontFamilyCSS(faceInfo.getTypeface());
                    }
                }
            };
            mListenerKey = FontTypeFaceUtils.registerFontFaceLoadListener(mFontFaceLoadListener);
        }
    }

    /**
     * Splits on commas and trims each non-empty item, then returns the first item that
     * FontTypeFaceUtils.getFontFamilyName resolves to a non-empty name. For example, " A, B" tries
     * "A" and then "B". If nothing resolves, the last lookup result is returned, and the caller
     * then drops it because it is empty.
     */
    private String getFontFamily(String fontFamily) {
        if (TextUtils.isEmpty(fontFamily))    {
            return null;
        }
        String[] fontFamilyNames = fontFamily.split(",");

        String fontFamilyName = null;
        for (String fontFamilyItem : fontFamilyNames) {
            if (!TextUtils.isEmpty(fontFamilyItem)) {
                fontFamilyItem = fontFamilyItem.trim();
            }
            fontFamilyName = FontTypeFaceUtils.getFontFamilyName(fontFamilyItem);
            if (!TextUtils.isEmpty(fontFamilyName)) {
                return fontFamilyName;
            }
        }
        return fontFamilyName;
    }
    /**
     * component get computed style
     *
     * @return the computed style including the option's own values
     */
    @Override
    public JSONObject getComputedStyle() {
        // The option-specific entries are written after the base style, so they replace any base
        // values under the same keys; "value" may be null when the parent is not a Selector.
        JSONObject computedStyle = super.getComputedStyle();
        computedStyle.put("color", getOptionTextColor());
        computedStyle.put("fontSize", getOptionFontSize());
        computedStyle.put("fontWeight", getOptionFontWeight());
        computedStyle.put("textDecoration", getOptionTextDecoration());
        computedStyle.put("value", getOptionValue());
        return computedStyle;
    }

    @JSMethod
    @Override
    public void toTempFilePath(String optionContent, JSCallback callback) {
        // Snapshots are refused with error code 203; without a callback the call does nothing.
        if (callback != null) {
            callback.invoke(Result.builder().fail("this component is not supported to " +
                    "create snapshot", 203));
        }
    }
}
