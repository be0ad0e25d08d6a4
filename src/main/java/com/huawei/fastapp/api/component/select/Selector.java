package com.huawei.fastapp.api.component.select;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.component.Spinner;
import com.huawei.fastapp.api.component.fontface.FontFaceInfo;
import com.huawei.fastapp.api.component.fontface.FontTypeFaceUtils;
import com.huawei.fastapp.api.component.fontface.FontFamilyInfo;
import com.huawei.fastapp.api.component.fontface.FontFaceManger;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.StyleUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.Component;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAComponentProp;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.huawei.quickapp.framework.utils.QAUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.tortetia.litegames.ColorRes4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Select component backed by a Spinner. Options are kept in two lists: optionSoureList holds every
 * known option, including hidden ones, while the adapter holds only the shown options that the
 * spinner displays. It also listens for pre-draw so the drop-down width can follow the spinner
 * width.
 */
@Component(lazyload = false)
public class Selector extends QAVContainer<Spinner> implements ViewTreeObserver.OnPreDrawListener {

    /**
     * Used by getFontSize when no font size has been stored yet (fontSize == 0).
     */
    private static final String DEFAULT_TEXT_SIZE = "30px";

    private static final String TAG = "Selector";
    /**
     * Original element data source, mainly added because the option has a display style, and when the option is hidden
     * for some reason, it can be displayed again when it becomes visible.
     */
    private List<SelectOptionItem> optionSoureList = new ArrayList<>();
    private Spinner spinnerView;
    private SelectItemAdapter adapter;

    /**
     * Order is left, top, right, bottom; -1 marks a side that has not been set yet.
     */
    private int[] padding = {-1, -1, -1, -1};

    /**
     * Zero means no size has been stored; getFontSize then falls back to DEFAULT_TEXT_SIZE.
     */
    private float fontSize;
    private String fontStyle;
    private String fontWeight;
    private String textColor;
    private String textDecoration;

    /**
     * When the Spinner control is displayed for the first time, the selectedItem attribute is automatically triggered
     * once. Therefore, it is necessary to filter and ignore the INPUT/CHANGE event for the first time.
     */
    private boolean isFirst;

    /** 字体注册成功后的listener key */
    private Integer mListenerKey = null;

    /** select标签中指定的所有字体 */
    private ArrayList<String> mFamilies;

    private FontTypeFaceUtils.IFontFaceLoadListener mFontFaceLoadListener;

    private AdapterView.OnItemSelectedListener mListener;

    /**
     * Refs of options that have click listeners. Stays null until addOptionClickListener is first
     * called.
     */
    private Set<String> optionClickRefSet;

    /**
     * constructor Create selector component
     *
     * @param instance QAInstance
     * @param ref element ref
     * @param parent parent component
     */
    public Selector(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
        mNeedActivePseudo = false;
    }

    /**
     * Items compare by ref, so a second item with the same ref is not added. An item whose ref is
     * null is only equal to itself.
     */
    private void addToList(SelectOptionItem option) {
        if (!optionSoureList.contains(option)) {
            optionSoureList.add(option);
        }
    }

    /**
     * Searches the full source list, hidden options included; returns null when no ref matches.
     */
    private SelectOptionItem findInSource(String ref) {
        if (optionSoureList != null) {
            for (SelectOptionItem item : optionSoureList) {
                if (item.getRef().equals(ref)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Counts the options that come before ref in the source list and are currently in the adapter.
     */
    private int getPositionInAdapter(String ref) {
        int position = 0;
        for (SelectOptionItem item : optionSoureList) {
            if (item.getRef().equals(ref)) {
                break;
            }
            if (find(item.getRef()) != null) {
                position++;
            }
        }
        return position;
    }

    /**
     * When no colour is set, stores the default text colour in textColor so later calls return the
     * same value. The result is normalised through a parse and re-format round trip.
     */
    private String getColor() {
        if (TextUtils.isEmpty(textColor)) {
            textColor = QAResourceUtils.getColorStr(
                    ContextCompat.getColor(mContext, ColorRes4.defaultTextColor));
        }
        return StyleUtils.toHexColor(QAResourceUtils.getColor(textColor));
    }

    private int getDefaultFontSize(QASDKInstance instance, int pxValue) {
        return (int) QAViewUtils.getRealPxByWidth(instance, pxValue);
    }

    /**
     * The argument is a comma-separated family list. Each name is trimmed and the first one that
     * resolves wins; for example "a, b" tries "a", then "b". Returns null when the input is empty
     * or nothing resolves.
     */
    private String getFontFamily(String fontWeightAttr) {
        String fontFamily = null;
        if (!TextUtils.isEmpty(fontWeightAttr)) {
            String[] families = fontWeightAttr.split(",");
            for (String family : families) {
                if (!TextUtils.isEmpty(family)) {
                    family = family.trim();
                }
                fontFamily = FontTypeFaceUtils.getFontFamilyName(family);
                if (!TextUtils.isEmpty(fontFamily)) {
                    break;
                }
            }
        }
        return fontFamily;
    }

    /**
     * A stored 0 means unset, so the 30px default is converted instead.
     */
    private Float getFontSize() {
        if (fontSize == 0) {
            return StyleUtils.toQuickAppPx(getInstance(),
                    Attributes.getInt(getInstance(), DEFAULT_TEXT_SIZE));
        }
        return StyleUtils.toQuickAppPx(getInstance(),
                fontSize); // finally change to size
    }

    /**
     * Keep this list in step with SpanStyleFactory.createFontWeightSpan. Null, "lighter" and 100-400
     * all report "normal".
     */
    private String getFontWeight() {
        // bold style calculation rule
        if ("bold".equals(fontWeight)
                || "bolder".equals(fontWeight)
                || "500".equals(fontWeight)
                || "600".equals(fontWeight)
                || "700".equals(fontWeight)
                || "800".equals(fontWeight)
                || "900".equals(fontWeight)) {
            return "bold";
        }
        return "normal";
    }

    /**
     * Looks in the adapter, which holds shown options, then in the source list. When the ref is
     * absent from both, a new shown item goes into the source list only; the adapter is not told, so the item is not
     * displayed from here.
     */
    @NonNull
    private SelectOptionItem getOptionItemInfo(String ref) {
        // returns the existing Option instance directly
        SelectOptionItem result = find(ref);
        if (result == null) {
            result = findInSource(ref);
        }
        // Specifies the Option instance as the source data for display Binder when the Option instance does not exist
        if (result == null) {
            result = new SelectOptionItem();
            result.setShown(true);
            result.setRef(ref);
            addToList(result);
        }
        return result;
    }

    /**
     * The Spinner reports a selection on its first layout. isFirst is set in createViewImpl so
     * that first call fires neither change nor click.
     */
    private void handleItemChanged(AdapterView<?> adapterView, int position) {
        if (isFirst) {
            isFirst = false;
            return;
        }

        SelectOptionItem optionItem = adapter.getItem(position);
        if (optionItem == null) {
            return;
        }
        // Fires the change event
        String value = optionItem.getValue();
        if (getDomEvents().contains("change")) {
            // Holds a single entry; the capacity only keeps the map small.
            Map<String, Object> param = new HashMap<>(2);
            param.put("newValue", value);
            fireEvent("change", param, null);
        }

        // Processes the click event of the currently selected option (if any)
        handleOptionClick(optionItem.getRef());
    }

    /**
     * Only refs registered through addOptionClickListener get a click event when their option is
     * selected.
     */
    private void handleOptionClick(String ref) {
        if (optionClickRefSet != null && optionClickRefSet.contains(ref)) {
            getInstance().fireEvent(ref, "click");
        }
    }

    /**
     * Registers at most once. The key is kept so destroy can unregister. The listener applies a
     * loaded typeface only when its family is one this select declared.
     */
    private void initFontFaceLoadListener() {
        if (mFontFaceLoadListener != null) {
            return;
        }
        mFontFaceLoadListener = new FontTypeFaceUtils.IFontFaceLoadListener() {

            @Override
            public void onFontFaceLoaded(FontFamilyInfo fontFamilyInfo) {
                if (fontFamilyInfo == null) {
                    return;
                }
                String familyName = fontFamilyInfo.getName();
                // mFamilies is assigned in parseFontFamily before this listener is created from
                // there.
                if (!mFamilies.contains(familyName)) {
                    return;
                }

                FontFaceInfo cachedFontFace = fontFamilyInfo.getUsedFontFace();
                if (cachedFontFace != null) {
                    setTextFontFamily(cachedFontFace.getTypeface());
                }
            }
        };
        mListenerKey = FontTypeFaceUtils.registerFontFaceLoadListener(mFontFaceLoadListener);
    }
    /**
     * The listener object is created once but attached again on every call, so it stays in place
     * after re-initialisation.
     */
    private void initListener() {
        if (mListener == null) {
            mListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView,
                                           View view,
                                           int position,
                                           long id) {
                    handleItemChanged(adapterView, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    // nothing to do
                }
            };
        }
        spinnerView.setOnItemSelectedListener(mListener);
        setDropDownWidth();
    }

    /**
     * Only validates the colour and flags the adapter. The colour itself is applied by
     * super.setAttribute in the backgroundColor case. An unparsable value is logged and the flag
     * is left unchanged.
     */
    private void parseBackGroundColor(Object value) {
        String colorString = QAUtils.getString(value, null);
        if (!TextUtils.isEmpty(colorString)) {
            // 解析失败不处理
            try {
                Color.parseColor(colorString);
                adapter.setHasBackgoundColor(true);
            } catch (Exception e) {
                FastLogUtils.w(TAG, " parseColor bg=" + colorString + ", ERROR");
            }
        }
    }

    private void parseColor(Object value) {
        String newColor = QAUtils.getString(value, null);
        if (!TextUtils.isEmpty(newColor)) {
            setTextColor(newColor);
        }
    }

    private void parseDecoration(Object value) {
        String decoration = QAUtils.getString(value, null);
        if (!TextUtils.isEmpty(decoration)) {
            setTextDecoration(decoration);
        }
    }

    /**
     * Array form: entries of {fontFamily, src} are loaded in order, and loading stops at the first
     * success. Every family tried, including the successful one, is recorded. Entries without
     * fontFamily are skipped. Any other value is treated as a comma-separated family list.
     */
    private void parseFontFamily(Object value) {
        if (value instanceof JSONArray) {
            JSONArray fontFaceArray = (JSONArray) value;
            ArrayList<String> families = new ArrayList<>();
            boolean isMatch = false;
            for (int i = 0; i < fontFaceArray.size(); i++) {
                JSONObject fontFace = fontFaceArray.getJSONObject(i);
                String fontFamily = fontFace.getString("fontFamily");
                if (fontFamily != null) {
                    isMatch = FontFaceManger.loadFontFace(fontFamily,
                            fontFace.getString("src"),
                            getInstance());
                    families.add(fontFamily); // 创建一个列表保存所有family
                    if (isMatch) {
                        break; // 取第一个成功的字体作为fontFamily属性的值
                    }
                }
            }
            // 注册字体回调监听
            mFamilies = families;
            // Applies a typeface that is already cached now, then waits for later loads through
            // the listener.
            registerSelectTypefaceObserver(families);
        } else {
            String fontFamily = getFontFamily(QAUtils.getString(value, null));
            if (!TextUtils.isEmpty(fontFamily)) {
                setTextFontFamily(fontFamily);
            }
        }
    }

    private void parseFontSize(Object value) {
        String newSize = QAUtils.getString(value, null);
        if (!TextUtils.isEmpty(newSize)) {
            setTextSize(newSize);
        }
    }

    private void parseFontStyle(Object value) {
        String fontStyle = QAUtils.getString(value, null);
        if (!TextUtils.isEmpty(fontStyle)) {
            setTextFontStyle(fontStyle);
        }
    }

    private void parseFontWeight(Object value) {
        String fontWeight = QAUtils.getString(value, null);
        if (!TextUtils.isEmpty(fontWeight)) {
            setTextFontWeight(fontWeight);
        }
    }

    /**
     * Values are scaled by screen width. "padding" sets all four sides. Returns false for any
     * other key so setAttribute can keep matching.
     */
    private boolean parsePaddingAttr(QASDKInstance instance, String key, Object value) {
        switch (key) {
            case "padding":
                int pd = (int) QAViewUtils.getRealPxByWidth(instance, QAUtils.getInt(value));
                padding[0] = pd;
                padding[1] = pd;
                padding[2] = pd;
                padding[3] = pd;
                adapter.setOptionPadding(padding);
                return true;
            case "paddingLeft":
                padding[0] = (int) QAViewUtils.getRealPxByWidth(instance, QAUtils.getInt(value));
                adapter.setOptionPaddingLeft(padding[0]);
                return true;
            case "paddingTop":
                padding[1] = (int) QAViewUtils.getRealPxByWidth(instance, QAUtils.getInt(value));
                adapter.setOptionPaddingTop(padding[1]);
                return true;
            case "paddingRight":
                padding[2] = (int) QAViewUtils.getRealPxByWidth(instance, QAUtils.getInt(value));
                adapter.setOptionPaddingRight(padding[2]);
                return true;
            case "paddingBottom":
                padding[3] = (int) QAViewUtils.getRealPxByWidth(instance, QAUtils.getInt(value));
                adapter.setOptionPaddingBottom(padding[3]);
                return true;
            default:
                return false;
        }
    }

    /**
     * With no families, nothing is applied and no listener is registered. Otherwise the first
     * family, in list order, that has a cached face is applied.
     */
    private void registerSelectTypefaceObserver(ArrayList<String> families) {
        if (families.size() == 0) {
            return;
        }
        // 只要有一个字体匹配成功，就应用它
        for (int i = 0; i < families.size(); i++) {
            String family = families.get(i);
            FontFamilyInfo fontFamilyInfo = FontTypeFaceUtils.getFontFamilyInfo(family);
            if (fontFamilyInfo != null) {
                FontFaceInfo cachedFontFace = fontFamilyInfo.getUsedFontFace();
                if (cachedFontFace != null) {
                    setTextFontFamily(cachedFontFace.getTypeface());
                    break;
                }
            }
        }
        initFontFaceLoadListener();
    }

    /**
     * onPreDraw runs before every draw of the spinner, so the drop-down width tracks later size
     * changes.
     */
    private void setDropDownWidth() {
        if (spinnerView == null) {
            return;
        }
        spinnerView.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public void addChild(QAComponent child, int index) {
        super.addChild(child, index);
    }

    /**
     * Add an click event listener for the content, which is called on the addEvent method.
     *
     * @param ref ref of option element
     */
    public void addOptionClickListener(String ref) {
        if (optionClickRefSet == null) {
            optionClickRefSet = new HashSet<>();
        }
        optionClickRefSet.add(ref);
    }

    /**
     * Options are never attached as child views. They reach the spinner only as adapter items
     * through the setOption and updateOption methods.
     */
    @Override
    public void addView(View child, int index) {

    }

    @Override
    protected Spinner createViewImpl() {
        // Quick-card rendering needs a themed context; the two names are style lookups passed to
        // wrapThemeContext.
        if (quickCardRender) {
            spinnerView = new Spinner(wrapThemeContext("Widget.Emui.Spinner",
                    "Widget.Holo.Spinner"));
        } else {
            spinnerView = new Spinner(mContext);
        }
        spinnerView.setComponent(this);
        // Must be set before initListener attaches the selection listener, so the first automatic
        // selection is skipped.
        isFirst = true;
        adapter = new SelectItemAdapter(mContext, new ArrayList<SelectOptionItem>());
        spinnerView.setAdapter(adapter);
        initListener();
        return spinnerView;
    }

    @Override
    public void destroy() {
        if (spinnerView != null && spinnerView.getViewTreeObserver().isAlive()) {
            spinnerView.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        super.destroy();
        // 取消字体监听
        if (mListenerKey != null) {
            FontTypeFaceUtils.unRegisterFontFaceLoadListener(mListenerKey);
            mListenerKey = null;
        }
    }

    /**
     * Find the Option instance through the ref value based on the element cache
     *
     * @param ref ref
     * @return option element
     */
    public SelectOptionItem find(String ref) {
        SelectItemAdapter adapter = this.adapter;
        if (adapter != null) {
            return adapter.find(ref);
        }
        return null;
    }

    @Override
    public JSONObject getComputedStyle() {
        // Text styles come from this component's stored fields, with "none" and "normal" as
        // defaults for decoration and style.
        JSONObject styles = super.getComputedStyle();
        // Merges with the spinner style
        styles.put("color", getColor());
        styles.put("fontSize", getFontSize());
        styles.put("fontWeight", getFontWeight());
        styles.put("textDecoration", TextUtils.isEmpty(textDecoration)
                ? "none" : textDecoration);
        styles.put("fontStyle", TextUtils.isEmpty(fontStyle) ? "normal" : fontStyle);
        return styles;
    }

    /**
     * Index in the full source list, counting hidden options. Returns -1 when the ref is unknown.
     * updateOptionShow counts only adapter entries for its insertion position.
     */
    public int getPositionInSource(String ref) {
        if (optionSoureList != null) {
            for (int i = 0, size = optionSoureList.size(); i < size; i++) {
                if (optionSoureList.get(i).getRef().equals(ref)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returning true lets the draw proceed. Before layout, getWidth() is 0.
     */
    @Override
    public boolean onPreDraw() {
        // Set the popup window width to container width
        if (spinnerView != null) {
            spinnerView.setDropDownWidth(spinnerView.getWidth());
            return true;
        }
        return false;
    }

    /**
     * Only the adapter copy is removed, and only when the option is currently shown there.
     */
    @Override
    public void removeChild(QAComponent child) {
        super.removeChild(child);
        SelectOptionItem item = find(child.getRef());
        if (item != null) {
            SelectItemAdapter adapter = this.adapter;
            if (adapter != null) {
                adapter.removeOptionItem(item);
            }
        }
    }

    @Override
    protected boolean removeEvent(String event) {
        // The selection listener stays attached, since option clicks are raised from the same
        // selection callback and nothing attaches it again; handleItemChanged fires change only
        // while the page listens for it. Returns true without calling super.
        if (spinnerView != null && "change".equals(event)) {
            return true;
        }
        return super.removeEvent(event);
    }

    /**
     * Before createViewImpl runs, adapter is null and every key goes to super. Padding keys are
     * checked before the switch.
     */
    @Override
    protected boolean setAttribute(String key, Object value) {
        SelectItemAdapter curAdapter = adapter;
        if (curAdapter == null) {
            return super.setAttribute(key, value);
        }
        if (parsePaddingAttr(getInstance(), key, value)) {
            return true;
        }

        switch (key) {
            case "color":
                parseColor(value);
                return true;
            case "fontSize":
                parseFontSize(value);
                return true;
            case "fontWeight":
                parseFontWeight(value);
                return true;
            case "fontFamily":
                parseFontFamily(value);
                return true;
            case "textDecoration":
                parseDecoration(value);
                return true;
            case "fontStyle":
                parseFontStyle(value);
                return true;
            case "backgroundColor":
                parseBackGroundColor(value);
                return super.setAttribute(key, value);
            default:
                return super.setAttribute(key, value);
        }
    }

    /**
     * Set the text display direction of the item
     *
     * @param ref option element
     * @param direction layout direction
     */
    public void setOptionLayoutDirection(String ref, String direction) {
        // When the option is not shown in the adapter, any existing source entry is reused;
        // otherwise a new shown entry is created. The entry reaches the adapter only if it is
        // shown, and it is appended at the end.
        SelectOptionItem item = find(ref);
        if (item == null) {
            SelectOptionItem source = findInSource(ref);
            if (source == null) { // Valid options
                source = new SelectOptionItem();
                source.setShown(true);
            }
            source.setDirection(direction);
            source.setRef(ref);
            addToList(source);

            if (source.isShown()) { // The visible element needs to be sent to the adapter for Binder view
                adapter.addOptionItem(source);
            }
        } else {
            item.setDirection(direction);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * textColor is stored and passed to the adapter even if parsing fails. The background tint is
     * applied only on API 21 and above, and only for colours Color.parseColor accepts.
     */
    @QAComponentProp(name = "color")
    public void setTextColor(String color) {
        SelectItemAdapter curAdapter = adapter;
        if (curAdapter == null) {
            return;
        }
        android.widget.Spinner curSpinnerView = spinnerView;
        if (curSpinnerView == null) {
            return;
        }

        textColor = color;
        curAdapter.setSelectTextColor(color);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                curSpinnerView.setBackgroundTintList(
                        ColorStateList.valueOf(Color.parseColor(color)));
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "setTextColor parse color error.", e);
        }
    }

    @QAComponentProp(name = "textDecoration")
    public void setTextDecoration(String textDecoration) {
        SelectItemAdapter curAdapter = adapter;
        if (curAdapter == null) {
            return;
        }
        android.widget.Spinner curSpinnerView = spinnerView;
        if (curSpinnerView == null) {
            return;
        }
        this.textDecoration = textDecoration;
        curAdapter.setSelectDecoration(textDecoration);
    }

    /**
     * This typeface is not stored in any field, so getComputedStyle does not reflect it.
     */
    public void setTextFontFamily(Typeface typeface) {
        SelectItemAdapter curAdapter = adapter;
        if (curAdapter == null) {
            return;
        }
        android.widget.Spinner curSpinnerView = spinnerView;
        if (curSpinnerView == null) {
            return;
        }
        curAdapter.setSelectFontFamily(typeface);
    }

    @QAComponentProp(name = "fontFamily")
    public void setTextFontFamily(String fontFamily) {
        SelectItemAdapter curAdapter = adapter;
        if (curAdapter == null) {
            return;
        }
        android.widget.Spinner curSpinnerView = spinnerView;
        if (curSpinnerView == null) {
            return;
        }
        curAdapter.setSelectFontFamily(fontFamily);
    }

    @QAComponentProp(name = "fontStyle")
    public void setTextFontStyle(String fontStyle) {
        SelectItemAdapter curAdapter = adapter;
        if (curAdapter == null) {
            return;
        }
        android.widget.Spinner curSpinnerView = spinnerView;
        if (curSpinnerView == null) {
            return;
        }
        this.fontStyle = fontStyle;
        curAdapter.setSelectFontStyle(fontStyle);
    }

    @QAComponentProp(name = "fontWeight")
    public void setTextFontWeight(String fontWeight) {
        SelectItemAdapter curAdapter = adapter;
        if (curAdapter == null) {
            return;
        }
        android.widget.Spinner curSpinnerView = spinnerView;
        if (curSpinnerView == null) {
            return;
        }
        this.fontWeight = fontWeight;
        curAdapter.setSelectFontWeight(fontWeight);
    }

    /**
     * The stored size is read from the current state style "fontSize", with 32 scaled by screen
     * width as the default.
     */
    @QAComponentProp(name = "fontSize")
    public void setTextSize(String size) {
        SelectItemAdapter curAdapter = adapter;
        if (curAdapter == null) {
            return;
        }
        fontSize = getCurStateStyleInt("fontSize", getDefaultFontSize(getInstance(), 32));
        curAdapter.setSelectTextSize(fontSize);
    }

    /**
     * Update the background color of the item based on the item ref
     *
     * @param ref ref of option
     * @param background background color
     */
    public void updateOptionBackGround(String ref, String background) {
        if (adapter == null) {
            return;
        }
        // The option-level setters below share one pattern: look the item up or create it, write
        // the value, then redraw the list.
        getOptionItemInfo(ref).setBackground(background);
        adapter.notifyDataSetChanged();
    }

    /**
     * Update the color of the item based on the item ref
     *
     * @param ref ref of option
     * @param color text color of option
     */
    public void updateOptionColor(String ref, String color) {
        if (adapter == null) {
            return;
        }
        getOptionItemInfo(ref).setColor(color);
        adapter.notifyDataSetChanged();
    }

    /**
     * Update the displayed text of the item based on the item ref
     *
     * @param ref ref of option
     * @param content text of option
     */
    public void updateOptionContent(String ref, String content) {
        // Same lookup-or-create rules as setOptionLayoutDirection. New visible options are
        // appended to the adapter.
        if (spinnerView == null || adapter == null) {
            return;
        }
        SelectOptionItem item = find(ref);
        if (item == null) {
            SelectOptionItem source = findInSource(ref);
            if (source == null) { // Valid options
                source = new SelectOptionItem();
                source.setShown(true);
            }
            source.setContent(content);
            source.setRef(ref);
            addToList(source);

            if (source.isShown()) { // The visible element needs to be sent to the adapter for Binder view
                adapter.addOptionItem(source);
            }
        } else {
            item.setContent(content);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * update Option Decoration
     *
     * @param ref id
     * @param decoration decoration
     */
    public void updateOptionDecoration(String ref, String decoration) {
        if (adapter == null) {
            return;
        }
        getOptionItemInfo(ref).setDecoration(decoration);
        adapter.notifyDataSetChanged();
    }

    /**
     * update Option Disable
     *
     * @param ref id
     * @param disable disable
     */
    public void updateOptionDisable(String ref, boolean disable) {
        if (adapter == null) {
            return;
        }
        getOptionItemInfo(ref).setDisabled(disable);
        adapter.notifyDataSetChanged();
    }

    public void updateOptionFontFamily(String ref, String fontFamily) {
        if (adapter == null) {
            return;
        }
        getOptionItemInfo(ref).setFontFamily(fontFamily);
        adapter.notifyDataSetChanged();
    }

    public void updateOptionFontFamilyCSS(String ref, Typeface typeface) {
        if (adapter == null) {
            return;
        }
        getOptionItemInfo(ref).setTypeface(typeface);
        adapter.notifyDataSetChanged();
    }

    /**
     * update Option Font Style
     *
     * @param ref id
     * @param fontStyle font style
     */
    public void updateOptionFontStyle(String ref, String fontStyle) {
        if (adapter == null) {
            return;
        }
        getOptionItemInfo(ref).setFontStyle(fontStyle);
        adapter.notifyDataSetChanged();
    }

    /**
     * update Option Font Weight
     *
     * @param ref id
     * @param fontWeight font weight
     */
    public void updateOptionFontWeight(String ref, String fontWeight) {
        if (adapter == null) {
            return;
        }
        getOptionItemInfo(ref).setFontWeight(fontWeight);
        adapter.notifyDataSetChanged();
    }

    /**
     * update Option Selected status
     *
     * @param ref id
     * @param selected selected
     */
    public void updateOptionSelected(String ref, boolean selected) {
        if (spinnerView == null || adapter == null) {
            return;
        }
        // Nothing happens if the selected state is unchanged. Deselecting only clears the flag and
        // leaves the spinner position as it is.
        SelectOptionItem item = getOptionItemInfo(ref);
        if (item.isSelected() == selected) {
            return;
        }
        item.setSelected(selected);
        if (selected) {
            // setSelection notifies the item-selected listener when the position changes, so this
            // can fire a change event.
            spinnerView.setSelection(adapter.getPosition(ref));
        }
    }

    /**
     * Update the display status of the item based on the item ref
     *
     * @param ref ref of option
     * @param show show or not show
     */
    public void updateOptionShow(String ref, boolean show) {
        if (adapter == null) {
            return;
        }
        // An unknown ref starts as shown. Calling show=true for it therefore returns early and
        // never adds it to the adapter.
        SelectOptionItem option = findInSource(ref);
        if (option == null) {
            option = new SelectOptionItem();
            option.setShown(true);
            option.setRef(ref);
            addToList(option);
        }
        if (option.isShown() == show) {
            // no changes are made when display states do not change
            return;
        }
        option.setShown(show);
        if (show) { // if the current is visible, it can be added directly to the adapter
            // The insertion position follows the option's order in the source list.
            adapter.addOptionItem(option, getPositionInAdapter(ref));
        } else { // if the current is invisible, delete the position in the adapter
            adapter.removeOptionItem(option);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * update Option Size
     *
     * @param ref id
     * @param size size
     */
    public void updateOptionSize(String ref, float size) {
        if (adapter == null) {
            return;
        }
        getOptionItemInfo(ref).setSize(size);
        adapter.notifyDataSetChanged();
    }

    /**
     * Update the value of the item based on the item ref
     *
     * @param ref ref of option
     * @param value value of option
     */
    public void updateOptionValue(String ref, String value) {
        if (spinnerView == null || adapter == null) {
            return;
        }
        // update the attributes of the adapter data source
        SelectOptionItem item = getOptionItemInfo(ref);
        if (!value.equals(item.getValue())) { // Valid update only when different
            item.setValue(value);
        }
    }

}
