/*
 * Backs a web-declared multi-line text field with a native EditTextWrapper, which createInstance
 * builds. Attributes and styles from the web side arrive through onParseAttribute and
 * onParseStyle. These store values in fields and set flags on a TextAreaAttributeAction, and
 * updateAttribute later applies those flags to the native view. addHostView sizes the edit text
 * from the component box and places it in the cut-box layout. Its layout listener reports native
 * size changes back to the web side when a dimension is not web-driven. The bind methods turn
 * editor callbacks into named events whose payload sits under "detail".
 */
package com.huawei.fastapp.webapp.component.textcomponent.textarea;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.fastapp.webapp.AttributeAction;
import com.huawei.fastapp.webapp.Component;
import com.huawei.fastapp.webapp.component.textcomponent.IComponentCallBack;
import com.huawei.fastapp.webapp.utils.LogUtils;
import com.huawei.fastapp.webapp.utils.Utils;
import com.huawei.fastapp.webapp.view.IWebViewCallBackInterface;
import com.tortetia.litegames.R;
import com.huawei.quickapp.framework.dom.flex.Attributes;

import java.util.HashMap;
import java.util.Map;

public class TextAreaComponent extends Component<EditTextWrapper> implements IComponentCallBack, IEventHandleTextarea {
    private final String TAG = TextAreaComponent.class.getSimpleName();
    private static final int MAX_AUTO_WIDTH = 1600;
    private static final int MAX_AUTO_HEIGHT = 2400;
    /**
     * Selection bounds default to -1, meaning no selection has been requested; updateAttribute
     * applies them only when a range check passes.
     */
    private int selectionStart = -1;
    private int selectionEnd = -1;
    private String placeholderValue = "";
    private int cursorSpacing = 0;
    private boolean isAdjustPosition = true;
    private boolean isShowConfirmBar = true;
    /**
     * There are two separate style holders: one for the placeholder hint and one for the typed
     * text. This lets each be parsed and applied on its own.
     */
    private TextStyle placeholderStyle = new TextStyle();
    private TextStyle textStyle = new TextStyle();
    private EditTextWrapper editTextWrap = null;
    private TextareaEditText mEditText = null;
    /**
     * When true, the edit text takes its size from the web layout box; when false it uses
     * WRAP_CONTENT and its measured size is synced back to the web side.
     */
    private boolean widthFollowWeb = true;
    private boolean heightFollowWeb = true;

    /**
     * Collects textarea-specific change flags while attributes are parsed, so updateAttribute can
     * apply only what changed; reset clears them together with the base flags.
     */
    private static class TextAreaAttributeAction extends AttributeAction {
        boolean updateSelection = false;
        boolean updatePlaceholder = false;
        boolean updateTextStyle = false;

        @Override
        public void reset() {
            super.reset();
            updateSelection = false;
            updatePlaceholder = false;
            updateTextStyle = false;
        }
    }

    /**
     * Holds the default style: black, size 12 and normal weight. Size is stored in native pixels
     * after conversion, truncated to int.
     */
    private static class TextStyle {
        int fontColor = Color.BLACK;
        int fontSize = 12;
        int fontWeight = Typeface.NORMAL;
    }

    /**
     * Returns false for unknown keys so the caller can report the attribute as unhandled. The
     * parse helpers dereference mEditText and editTextWrap, so createInstance must run before any
     * parsing.
     */
    private boolean doParseAttribute(String key, String value, TextAreaAttributeAction attributeAction) {

        switch (key) {
            case "value":
                doParseAttributeValue(value);

                // After the text is replaced, the stored selection bounds are pushed back to the
                // editor, because setText would otherwise leave the requested range unapplied.
                setTextSelection(selectionStart, selectionEnd);
                break;
            case "placeholder":
                doParseAttributePlaceholder(value, attributeAction);
                break;
            case "placeholderStyle":
                doParseAttributePlaceholderStyle(value, attributeAction);
                break;
            case "placeholderClass":
                doParseAttributePlaceholderClass(value, attributeAction);
                break;
            case "disabled":
                // The field is enabled when the parsed flag is false; true is passed as the
                // fallback value for the parse.
                getHost().getEditText().setEnabled(!Attributes.getBoolean(value, true));
                break;
            case "maxlength":
                doParseAttributeMaxLength(value);
                break;
            case "focus":
            case "autoFocus":
                doParseAttributeAutoFocus(value);
                break;
            case "autoHeight":
                doParseAttributeAutoHeight(value, attributeAction);
                break;
            case "cursorSpacing":
                doParseAttributeCursorSpacing(value);
                break;
            case "cursor":
                doParseAttributeCursor(value);
                break;
            case "showConfirmBar":
                doParseAttributeShowConfirmBar(value);
                break;
            case "selectionStart":
                doParseAttributeSelectionStart(value, attributeAction);
                break;
            case "selectionEnd":
                doParseAttributeSelectionEnd(value, attributeAction);
                break;
            case "adjustPosition":
                doParseAttributeAdjustPosition(value);
                break;
            default:
                return false;
        }

        return true;
    }

    private void doParseAttributeAdjustPosition(String isAdjustPosition) {
        this.isAdjustPosition = Boolean.valueOf(isAdjustPosition);
    }

    private void doParseAttributeAutoFocus(String autoFocus) {
        mEditText.setAutoFocus(autoFocus);
    }

    /**
     * Both branches request a relayout. Auto-height hands height control to the native view, while
     * turning it off returns height to the web box.
     */
    private void doParseAttributeAutoHeight(String autoHeight, TextAreaAttributeAction attributeAction) {
        if (Boolean.valueOf(autoHeight)) {
            setHeightFollowWeb(false);
            mEditText.setAutoHeight(true);
            attributeAction.updateRelayout = true;
        } else {
            setHeightFollowWeb(true);
            mEditText.setAutoHeight(false);
            attributeAction.updateRelayout = true;
        }
    }

    private void doParseAttributeCursor(String cursor) {
        final int CURSOR_DEFAULT = 0;
        int iCursor = Attributes.getInt(instance, cursor, CURSOR_DEFAULT);
        mEditText.setCursor(iCursor);
    }

    private void doParseAttributeCursorSpacing(String cursorSpacing) {
        final int CURSOR_SPACING_DEFAULT = 0;
        // The spacing is given in web pixels and converted to native pixels, truncated to int; 0
        // is used when conversion fails.
        this.cursorSpacing = (int) Utils.pxFromWebToNative(instance.getContext(), cursorSpacing, CURSOR_SPACING_DEFAULT);
    }

    private void doParseAttributeMaxLength(String maxLength) {
        // A maxlength that cannot be parsed falls back to 140 characters.
        final int MAX_LENGTH_DEFAULT = 140;
        int iMaxLength = Attributes.getInt(instance, maxLength, MAX_LENGTH_DEFAULT);
        mEditText.setMaxLength(iMaxLength);
    }

    private void doParseAttributePlaceholder(String placeholder, TextAreaAttributeAction attributeAction) {
        placeholderValue = placeholder;
        attributeAction.updatePlaceholder = true;
    }

    private void doParseAttributePlaceholderClass(String placeHolderClass, TextAreaAttributeAction attributeAction) {
        // The named class "textarea-placeholder" applies a fixed look: 15px and grey. Any other
        // class name is ignored.
        if ("textarea-placeholder".equals(placeHolderClass)) {
            if (doParseAttributeStyleFontSize("15px", placeholderStyle)) {
                attributeAction.updatePlaceholder = true;
            }
            if (doParseAttributeStyleColor("rgb(128, 128, 128)", placeholderStyle)) {
                attributeAction.updatePlaceholder = true;
            }
        }
    }

    private void doParseAttributePlaceholderStyle(String style, TextAreaAttributeAction attributeAction) {
        if (TextUtils.isEmpty(style)) {
            return;
        }
        // Parses inline CSS such as "color: red; font-size: 14px". Splitting on ";" gives
        // declarations, and each is split on ":" and trimmed. Only the text between the first and
        // second colon is kept as the value.
        String[] items = style.split(";");
        int length = null == items ? -1 : items.length;
        if (length <= 0) {
            return;
        }

        for (String item : items) {
            String[] pair = item.split(":");
            // Empty or malformed declarations, such as a trailing ";" that leaves "", have fewer
            // than two parts and are skipped.
            if (pair == null || pair.length < 2) {
                continue;
            }

            final String name = pair[0].trim();
            final String value = pair[1].trim();
            switch (name) {
                case "color":
                    if (doParseAttributeStyleColor(value, placeholderStyle)) {
                        attributeAction.updatePlaceholder = true;
                    }
                    break;
                case "font-size":
                    if (doParseAttributeStyleFontSize(value, placeholderStyle)) {
                        attributeAction.updatePlaceholder = true;
                    }
                    break;
                case "font-weight":
                    if (doParseAttributeStyleFontWeight(value, placeholderStyle)) {
                        attributeAction.updatePlaceholder = true;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A non-numeric value such as "abc" keeps the previous bound and sets no flag. A negative
     * number like "-1" is stored and flagged, but fails the range check in updateAttribute.
     */
    private void doParseAttributeSelectionEnd(String selectionEnd, TextAreaAttributeAction attributeAction) {
        try {
            int iSelectionEnd = Integer.valueOf(selectionEnd, 10);
            this.selectionEnd = iSelectionEnd;
            attributeAction.updateSelection = true;
        } catch (NumberFormatException e) {
            // no-op
        }
    }

    private void doParseAttributeSelectionStart(String selectionStart, TextAreaAttributeAction attributeAction) {
        try {
            int iSelectionStart = Integer.valueOf(selectionStart, 10);
            this.selectionStart = iSelectionStart;
            attributeAction.updateSelection = true;
        } catch (NumberFormatException e) {
            // no-op
        }
    }

    private void doParseAttributeShowConfirmBar(String showConfirmBar) {
        isShowConfirmBar = Boolean.valueOf(showConfirmBar);
    }

    /**
     * Returns true for names it consumes. fontFamily is consumed without effect, so it never
     * reaches the base style parser.
     */
    private boolean doParseAttributeStyle(String name, String value, TextAreaAttributeAction attributeAction) {
        switch (name) {
            case "fontSize":
                if (doParseAttributeStyleFontSize(value, textStyle)) {
                    attributeAction.updateTextStyle = true;
                }
                break;
            case "fontFamily":
                // Do nothing. Use default font always.
                break;
            case "fontWeight":
                if (doParseAttributeStyleFontWeight(value, textStyle)) {
                    attributeAction.updateTextStyle = true;
                }
                break;
            case "color":
                if (doParseAttributeStyleColor(value, textStyle)) {
                    attributeAction.updateTextStyle = true;
                }
                break;
            default:
                return false;
        }
        return true;
    }

    private boolean doParseAttributeStyleColor(String attributeValue, TextStyle textStyle) {
        // An empty value leaves the style untouched and reports no change. Otherwise the previous
        // color is the fallback for an unparsable string.
        if (!TextUtils.isEmpty(attributeValue)) {
            textStyle.fontColor = Utils.getColor(attributeValue, textStyle.fontColor);
            return true;
        }
        return false;
    }

    private boolean doParseAttributeStyleFontSize(String attributeValue, TextStyle textStyle) {
        // Float.MAX_VALUE is a sentinel fallback: if the converted result is within 0.0001 of it,
        // the input is treated as unparsable. Otherwise the value is truncated, so 22.7 becomes
        // 22.
        float fontSize = Utils.pxFromWebToNative(instance.getContext(), attributeValue, Float.MAX_VALUE);
        if (Math.abs(fontSize - Float.MAX_VALUE) > 0.0001F) {
            textStyle.fontSize = (int)fontSize;
            return true;
        }
        return false;
    }

    private boolean doParseAttributeStyleFontWeight(String attributeValue, TextStyle textStyle) {
        if (!TextUtils.isEmpty(attributeValue)) {
            // Weights 500 and above, plus "bold" and "bolder", map to BOLD. Every other non-empty
            // value, including unknown strings, maps to NORMAL.
            switch (attributeValue) {
                case "bold":
                case "bolder":
                case "500":
                case "600":
                case "700":
                case "800":
                case "900":
                    textStyle.fontWeight = Typeface.BOLD;
                    break;
                case "normal":
                case "lighter":
                case "100":
                case "200":
                case "300":
                case "400":
                default:
                    textStyle.fontWeight = Typeface.NORMAL;
                    break;
            }
            return true;
        }
        return false;
    }

    private void doParseAttributeValue(String value) {
        // The caret position is captured before setText, which would otherwise reset it. A
        // negative or zero position is clamped to 0.
        final int cursor = editTextWrap.getEditText().getSelectionStart();
        mEditText.setText(value);
        final int pos = cursor <= 0 ? 0 : cursor;
        try {
            // If the old caret lies beyond the new, shorter text, setSelection throws; the
            // exception is logged and the caret stays where setText left it.
            mEditText.setSelection(pos);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e(TAG, "setCursor error : -2, ");
        }
    }

    private void setHeightFollowWeb(boolean heightFollowWeb) {
        this.heightFollowWeb = heightFollowWeb;
        // Layout params are absent before the view is attached, so only the flag is stored;
        // addHostView and updateAttribute read it later.
        if (editTextWrap.getEditText().getLayoutParams() == null) {
            return;
        }
        if (!this.heightFollowWeb) {
            editTextWrap.getEditText().getLayoutParams().height = (int) getHeight();
        } else {
            editTextWrap.getEditText().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    private void setTextSelection(int selectionStart, int selectionEnd) {
        mEditText.setSelectionData(selectionStart, selectionEnd);
    }

    @Override
    protected boolean addHostView() {
        // The inner size is the box minus padding and border on each side. For example, a width of
        // 300 with padding 10+10 and border 1+1 gives 278.
        final int availableWidth = (int) (getWidth() - style.getPaddingLeft() - style.getPaddingRight()
                - style.getBorderLeft() - style.getBorderRight());
        final int availableHeight = (int) (getHeight() - style.getPaddingTop() - style.getPaddingBottom()
                - style.getBorderTop() - style.getBorderBottom());

        final int height = heightFollowWeb == false ? ViewGroup.LayoutParams.WRAP_CONTENT : availableHeight;
        final int width = widthFollowWeb == false ? ViewGroup.LayoutParams.WRAP_CONTENT : availableWidth;
        ViewGroup.LayoutParams lpInner = editTextWrap.getEditText().getLayoutParams();
        lpInner.width = width;
        lpInner.height = height;

        // The wrapper is added at a fixed 1600x2400 size, so the inner edit text has room to grow
        // when it wraps its content.
        getCutBoxLayout().addView(editTextWrap, MAX_AUTO_WIDTH, MAX_AUTO_HEIGHT);
        getCutBoxLayout().setTag(R.plurals.bigbanner_rating_count_thousand, this);
        getCutBoxLayout().setOnLayoutChangeListener(this);
        editTextWrap.getEditText().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Map<String, Object> sizeMap = new HashMap<>();
                // Only dimensions that are not web-driven are reported, and only when they
                // actually changed. For example, a height change from 100 to 140 native px sends
                // the converted 140; an unchanged width adds nothing.
                if (heightFollowWeb == false) {
                    int h = bottom - top;
                    int oldH = oldBottom - oldTop;

                    if (oldH != h) {
                        sizeMap.put("height", Utils.pxFromNativeToWeb(instance.getContext(), h));
                    }
                }

                if (widthFollowWeb == false) {
                    int w = right - left;
                    int oldW = oldRight - oldLeft;
                    if (oldW != w) {
                        sizeMap.put("width", Utils.pxFromNativeToWeb(instance.getContext(), w));
                    }
                }

                // No sync is sent when neither reported dimension changed, which avoids a round
                // trip on every layout pass.
                if (!sizeMap.isEmpty()) {
                    handleSizeSync(sizeMap);
                }
            }
        });
        return true;
    }

    @Override
    public void bindBlur(Map<String, Object> data) {
        JSONObject eventData = new JSONObject();
        eventData.put("detail", data);
        handleEvent("blur", eventData);
    }

    @Override
    public void bindConfirm(Map<String, Object> data) {
        JSONObject eventData = new JSONObject();
        eventData.put("detail", data);
        handleEvent("confirm", eventData);
    }

    @Override
    public void bindFocus(Map<String, Object> data) {
        JSONObject eventData = new JSONObject();
        eventData.put("detail", data);
        handleEvent("focus", eventData);
    }

    @Override
    public void bindInput(Map<String, Object> data) {
        JSONObject eventData = new JSONObject();
        eventData.put("detail", data);
        handleEvent("input", eventData);
    }

    @Override
    public void bindKeyboardHeightChange(Map<String, Object> data) {
        JSONObject eventData = new JSONObject();
        eventData.put("detail", data);
        handleEvent("keyboardheightchange", eventData);
    }

    @Override
    public void bindLineChange(Map<String, Object> data) {
        JSONObject eventData = new JSONObject();
        eventData.put("detail", data);
        handleEvent("linechange", eventData);
    }

    @Override
    protected AttributeAction createAttributeAction() {
        return new TextAreaAttributeAction();
    }

    @Override
    public void destroy() {
        mEditText.destroy();
    }

    @Override
    public int getCursorSpacing() {
        return cursorSpacing;
    }

    @Override
    public AppInstance getInstance() {
        return instance;
    }

    @Override
    public IWebViewCallBackInterface getWebviewCallbackInterface() {
        return mWebViewCallBackInterface;
    }

    @Override
    public boolean isAdjustKeyboardPosition() {
        return isAdjustPosition;
    }

    @Override
    public boolean isConfirmHolder() {
        return false;
    }

    @Override
    public boolean isHoldKeyBoard() {
        return false;
    }

    @Override
    public boolean isShowConfirmBar() {
        return isShowConfirmBar;
    }

    @Override
    protected boolean onParseAttribute(String name, String value, AttributeAction attributeAction) {
        // The base component gets the first chance at every attribute; textarea keys are tried
        // only when it declines. Foreign action types are reported as unhandled.
        if (!super.onParseAttribute(name, value, attributeAction)) {
            if (attributeAction instanceof TextAreaAttributeAction) {
                return doParseAttribute(name, value, (TextAreaAttributeAction) attributeAction);
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean onParseStyle(String name, Object value, AttributeAction attributeAction) {
        // Unlike attributes, textarea styles are tried before the base parser. A null value goes
        // straight to the base class.
        if (value != null && attributeAction instanceof TextAreaAttributeAction && doParseAttributeStyle(name,
                value.toString(), (TextAreaAttributeAction) attributeAction)) {
            return true;
        }
        return super.onParseStyle(name, value, attributeAction);
    }

    @Override
    protected void updateAttribute(AttributeAction attributeAction) {
        // The relayout recomputes the inner size exactly as addHostView does, then asks the edit
        // text to remeasure with the new params.
        if (attributeAction.updateRelayout) {
            final int availableWidth = (int) (getWidth() - style.getPaddingLeft() - style.getPaddingRight()
                    - style.getBorderLeft() - style.getBorderRight());
            final int availableHeight = (int) (getHeight() - style.getPaddingTop() - style.getPaddingBottom()
                    - style.getBorderTop() - style.getBorderBottom());

            final int height = heightFollowWeb == false ? ViewGroup.LayoutParams.WRAP_CONTENT : availableHeight;
            final int width = widthFollowWeb == false ? ViewGroup.LayoutParams.WRAP_CONTENT : availableWidth;
            editTextWrap.getEditText().getLayoutParams().width = width;
            editTextWrap.getEditText().getLayoutParams().height = height;
            editTextWrap.getEditText().requestLayout();
        }

        // Base updates run after the relayout but before the textarea flags are applied.
        super.updateAttribute(attributeAction);

        if (attributeAction instanceof TextAreaAttributeAction) {
            TextAreaAttributeAction textAreaAction = (TextAreaAttributeAction) attributeAction;
            // The selection is applied only when 0 <= start <= end < text length. With text
            // "hello", the range 1..3 is applied, but 2..5 is skipped.
            if (textAreaAction.updateSelection && selectionStart >= 0 && selectionStart <= selectionEnd
                    && selectionEnd < editTextWrap.getEditText().getText().length()) {
                try {
                    editTextWrap.getEditText().setSelection(selectionStart, selectionEnd);
                } catch (IndexOutOfBoundsException e) {
                    LogUtils.e(TAG, "set cursor error.");
                }
            }

            if (textAreaAction.updatePlaceholder) {
                // The placeholder is re-sent as a whole (text, color, size and weight) whenever
                // any one of them changed.
                mEditText.setPlaceholderContent(placeholderValue, placeholderStyle.fontColor, placeholderStyle.fontSize,
                        placeholderStyle.fontWeight);
            }

            if (textAreaAction.updateTextStyle) {
                editTextWrap.getEditText().setTextColor(textStyle.fontColor);
                // The size is already in native pixels, so the PX unit is used to avoid a second
                // scaling.
                editTextWrap.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_PX, textStyle.fontSize);
                TextPaint textPaint = editTextWrap.getEditText().getPaint();
                // Bold is emulated on the paint rather than by switching the typeface, in line
                // with always keeping the default font.
                if (textStyle.fontWeight == Typeface.BOLD) {
                    textPaint.setFakeBoldText(true);
                } else {
                    textPaint.setFakeBoldText(false);
                }
            }

            if (attributeAction.getStyleUpdate().getBorder() || attributeAction.getStyleUpdate().getPadding()) {
                if (editTextWrap.getEditText() != null) {
                    // Padding and border are merged into a single host padding per side, truncated
                    // to int, because the native view has no separate border inset.
                    final float borderLeft = style.getPaddingLeft() + style.getBorderLeft();
                    final float borderTop = style.getPaddingTop() + style.getBorderTop();
                    final float borderRight = style.getPaddingRight() + style.getBorderRight();
                    final float borderBottom = style.getPaddingBottom() + style.getBorderBottom();
                    getHost().setPadding((int) borderLeft, (int) borderTop, (int) borderRight, (int) borderBottom);
                }
            }

            if (attributeAction.getStyleUpdate().getTextAlign()) {
                if (getHost() != null) {
                    // "right" maps to END, "center" maps to horizontal centering pinned to the
                    // top, and "left" or any unknown value maps to START.
                    switch (style.getTextAlign()) {
                        case "right":
                            getHost().getEditText().setGravity(Gravity.END);
                            break;
                        case "center":
                            getHost().getEditText().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                            break;
                        case "left":
                        default:
                            getHost().getEditText().setGravity(Gravity.START);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public EditTextWrapper createInstance() {
        // The wrapper gets this component as both of its callback roles, so editor events and
        // keyboard queries route back here. mEditText caches its inner edit text for the parse
        // helpers.
        editTextWrap = new EditTextWrapper(getContext(), this, this);
        mEditText = editTextWrap.getEditText();
        return editTextWrap;
    }
}
