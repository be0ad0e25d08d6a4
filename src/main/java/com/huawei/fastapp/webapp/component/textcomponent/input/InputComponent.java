/*
 * Hosts an InputEditText for an input element: it parses attribute strings into fields and
 * host-view calls, and it sends native input events back to the script side as one JSON payload.
 * Parsing and applying happen in two steps. onParseAttribute lets the base Component try each
 * attribute first and passes the rest to doParseAttribute, which either calls the host at once or
 * stores values in fields and sets flags on an InputAttributeAction. updateAttribute then applies
 * the placeholder, input type, text style, focus and cursor from those fields. The component hands
 * itself to the edit text as both its IComponentCallBack and IEventHandleInput, and
 * placeholder-style and input-type fields persist between updates.
 */
package com.huawei.fastapp.webapp.component.textcomponent.input;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.fastapp.webapp.AttributeAction;
import com.huawei.fastapp.webapp.Component;
import com.huawei.fastapp.webapp.component.textcomponent.IComponentCallBack;
import com.huawei.fastapp.webapp.utils.Utils;
import com.huawei.fastapp.webapp.view.IWebViewCallBackInterface;
import com.huawei.quickapp.framework.dom.flex.Attributes;

/**
 * EditText 组件
 */

@SuppressLint("AppCompatCustomView")
public class InputComponent extends Component<InputEditText> implements IEventHandleInput, IComponentCallBack {
    private static final String TAG = "InputComponent";
    /**
     * Used as the length limit installed in createInstance and as the fallback passed to
     * Attributes.getInt when parsing maxlength.
     */
    private static final int DEFAULT_LENGTH = 140;
    /**
     * placeholder属性值
     */
    private String placeholderValue = "";
    /**
     * Placeholder字体颜色
     */
    private int fontColor = Utils.getColor("#CACACA");
    /**
     * Placeholder字体大小
     */
    private int fontSize = 0;
    /**
     * Placeholder字体粗细
     */
    private int fontWeight = Typeface.NORMAL;

    /**
     * Held in native pixels after conversion from the web value by Utils.pxFromWebToNative, and
     * read back through getCursorSpacing.
     */
    private int cursorSpacing = 0;
    /**
     * confirmHold属性
     */
    private boolean isConfirmHold = false;
    /**
     * adjustPosition属性
     */
    private boolean isAdjustPosition = true;
    /**
     * holdKeyBoard属性
     */
    private boolean isHoldKeyBoard = false;

    /**
     * 开始位置的属性赋值
     */
    private int selectionStart = -1;
    /**
     * 结束位置的属性赋值
     */
    private int selectionEnd = -1;
    /**
     * cursor属性
     */
    private int cursor = -1;

    /**
     * input的type属性，主要用来处理设置password
     */
    private int mInputType = 0;

    /**
     * Holds the same view that createInstance returns as the host; destroy calls through it, so it
     * relies on createInstance having run first.
     */
    private InputEditText inputWrap = null;

    /**
     * 是否自动获取焦点
     */
    private boolean isAutoFocus = false;

    /**
     * Holds no state, so one static instance serves every component. Returning false from
     * onCreateActionMode cancels the action mode, so no copy, cut or paste menu appears for a
     * password field.
     */
    private static ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    };

    /**
     * onParseAttribute 方法抽象出来，提高可读性
     *
     * @param attribute
     * @param value
     * @param action
     * @return used as method onParseAttribute
     */
    private boolean doParseAttribute(String attribute, String value, InputAttributeAction action) {
        // Returns true for each name listed, including autoFocus, which is accepted but changes
        // nothing; any other name returns false so the caller knows it was not handled.
        switch (attribute) {
            case "_inputValue":
                // Sets the text at parse time; setCursorPosition later reads its length to place
                // the cursor.
                getHost().setText(value);
                break;
            case "type":
                doParseAttributeInputType(value, action);
                break;
            case "confirmType":
                doParseAttributeConfirmType(value);
                break;
            case "confirmHold":
                isConfirmHold = Attributes.getBoolean(value, true);
                break;
            case "password":
                doParsePassword(value);
                break;
            case "placeholder":
                placeholderValue = value;
                // Only stored here; once this flag is set, updateAttribute draws the hint with the
                // current color, size and weight fields.
                action.updatePlaceholder = true;
                break;
            case "placeholderStyle":
                doParseAttributePlaceholderStyle(value, action);
                break;
            case "disabled":
                // Inverted: a true disabled value turns the view off.
                getHost().setEnabled(!Attributes.getBoolean(value, true));
                break;
            case "maxlength":
                doParseAttributeMaxLength(value);
                break;
            case "autoFocus":
                break;
            case "isAutoFocus":
                // Only changes where setCursorPosition puts the cursor; focus itself is requested
                // on every update.
                isAutoFocus = Attributes.getBoolean(value, false);
                break;
            case "cursorSpacing":
                doParseAttributeCursorSpacing(value);
                break;
            case "cursor":
                doParseAttributeCursor(value);
                break;
            case "selectionStart":
                doParseAttributeSelectionStart(value, action);
                break;
            case "selectionEnd":
                doParseAttributeSelectionEnd(value, action);
                break;
            case "adjustPosition":
                doParseAttributeAdjustPosition(value);
                break;
            case "holdKeyboard":
                doParseAttributeHoldKeyBoard(value);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * onParseAttribute 方法抽象出来，提高可读性
     *
     * @param value
     */
    private void doParseAttributeAdjustPosition(String value) {
        FastLogUtils.d(TAG, "[doParseAttributeAdjustPosition] value = " + value);
        isAdjustPosition = Attributes.getBoolean(value, true);
    }

    /**
     * onParseAttribute 方法抽象出来，提高可读性
     *
     * @param value
     */
    private void doParseAttributeConfirmType(String value) {
        getHost().setConfirmType(value);
    }

    /**
     * onParseAttribute 方法抽象出来，提高可读性
     *
     * @param value
     */
    private void doParseAttributeCursor(String value) {
        // Stored for setCursorPosition, which uses it only when autoFocus is on and no valid
        // selection range is set.
        cursor = Attributes.getInt(instance, value, 0);
    }

    /**
     * onParseAttribute 方法抽象出来，提高可读性
     *
     * @param value
     */
    private void doParseAttributeCursorSpacing(String value) {
        FastLogUtils.d(TAG, "[doParseAttributeCursorSpacing] value = " + value);
        cursorSpacing = (int) Utils.pxFromWebToNative(instance.getContext(), value, 0.0F);
    }

    /**
     * onParseAttribute 方法抽象出来，提高可读性
     *
     * @param value
     */
    private void doParseAttributeHoldKeyBoard(String value) {
        FastLogUtils.d(TAG, "[doParseAttributeAdjustPosition] value = " + value);
        isHoldKeyBoard = Attributes.getBoolean(value, true);
    }

    /**
     * onParseAttribute 方法抽象出来，提高可读性
     *
     * @param value
     * @param action
     */
    private void doParseAttributeInputType(String value, InputAttributeAction action) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Set before the switch, so even an unknown type makes updateAttribute call setInputType,
        // with the text class.
        action.updateInputType = true;
        // Each type value replaces the earlier class and flags. A password variation set by the
        // password attribute is kept and matched to the new class.
        boolean isPassword = (mInputType & InputType.TYPE_MASK_VARIATION) != 0;
        switch (value) {
            case "number":
                mInputType = InputType.TYPE_CLASS_NUMBER;
                break;
            case "digit":
                mInputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                break;
            case "idcard":
                mInputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
                // Posted to the view's queue, where it limits the field to digits and X.
                // setMaxLength then posts once more, so the 18-character limit arrives one queue
                // pass later still and replaces any earlier maxlength filter.
                getHost().post(new Runnable() {
                    @Override
                    public void run() {
                        getHost().setKeyListener(DigitsKeyListener.getInstance("0123456789X"));
                        getHost().setMaxLength(18);
                    }
                });
                break;
            case "text":
                mInputType = InputType.TYPE_CLASS_TEXT;
                break;
            default:
                FastLogUtils.e(TAG, "setInputType: Wrong input of setInputType");
                mInputType = InputType.TYPE_CLASS_TEXT;
                break;
        }
        // Re-applies the password variation to the new class; for example, number becomes
        // TYPE_CLASS_NUMBER with TYPE_NUMBER_VARIATION_PASSWORD.
        if (isPassword) {
            addPasswordVariation();
        }
    }

    /**
     * Adjusts only mInputType; the view receives it when updateAttribute sees updateInputType set.
     * A number class keeps its flags and gains the numeric password variation, so 0x2 becomes
     * 0x12. Any other class, including the initial 0, is forced to the text class with the text
     * password variation, so 0 becomes 0x81.
     */
    private void addPasswordVariation() {
        if ((mInputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER) {
            mInputType |= InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        } else {
            mInputType = (mInputType & ~InputType.TYPE_MASK_CLASS) | InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
    }

    /**
     * onParseAttribute 方法抽象出来，提高可读性
     *
     * @param value
     */
    private void doParseAttributeMaxLength(String value) {
        // A negative result makes setMaxLength drop all input filters, leaving no limit.
        int numbers = Attributes.getInt(instance, value, DEFAULT_LENGTH);
        getHost().setMaxLength(numbers);
    }

    /**
     * onParseAttribute 方法抽象出来，提高可读性
     *
     * @param value
     * @param action
     */
    private void doParseAttributePlaceholderStyle(String value, InputAttributeAction action) {
        FastLogUtils.d(TAG, "[doParseAttributePlaceholderStyle] value=" + value);
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Parses a CSS-like list; for example, "font-weight: bold; color: #ff0000" sets fontWeight
        // to BOLD and fontColor from #ff0000. Keys not listed are ignored, and fields that are not
        // mentioned keep their earlier values.
        String[] arr = value.split(";");
        // Splitting drops trailing empty pieces, so a value made only of separators, such as ";;",
        // yields an empty array.
        if (arr.length <= 0) {
            return;
        }

        for (String kv : arr) {
            String[] kvArr = kv.split(":");
            // Entries without a colon are skipped; only the first two pieces are read, so anything
            // after a second colon is lost.
            if (kvArr.length < 2) {
                continue;
            }

            String attr = kvArr[0].trim();
            String attrVal = kvArr[1].trim();
            // Any key:value pair marks the placeholder for redraw, even one with an unknown key.
            action.updatePlaceholder = true;

            switch (attr) {
                case "font-weight":
                    doParseAttributeStyleFontWeight(attrVal);
                    break;
                case "font-size":
                    fontSize = (int) Utils.pxFromWebToNative(instance.getContext(), attrVal, 0.0F);
                    break;
                case "color":
                    if (TextUtils.isEmpty(attrVal)) {
                        // "color: " trims to an empty value; continue moves on to the next entry
                        // and keeps the old color.
                        continue;
                    }
                    fontColor = Utils.getColor(attrVal);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * onParseAttribute 方法抽象出来，提高可读性
     *
     * @param value
     * @param action
     */
    private void doParseAttributeSelectionEnd(String value, InputAttributeAction action) {
        // -1 is the fallback and means unset; setCursorPosition needs both ends set, with start no
        // greater than end.
        selectionEnd = Attributes.getInt(instance, value, -1);
    }

    /**
     * onParseAttribute 方法抽象出来，提高可读性
     *
     * @param value
     * @param action
     */
    private void doParseAttributeSelectionStart(String value, InputAttributeAction action) {
        selectionStart = Attributes.getInt(instance, value, -1);
    }

    /**
     * onParseAttribute 方法抽象出来，提高可读性
     *
     * @param value
     */
    private void doParseAttributeStyleFontWeight(String value) {
        // Weights 500 and above, bold and bolder map to BOLD; every other string, including a
        // value such as "550", maps to NORMAL.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        switch (value) {
            case "bold":
            case "bolder":
            case "500":
            case "600":
            case "700":
            case "800":
            case "900":
                fontWeight = Typeface.BOLD;
                break;
            case "normal":
            case "lighter":
            case "100":
            case "200":
            case "300":
            case "400":
            default:
                fontWeight = Typeface.NORMAL;
        }
    }

    /**
     * onParseAttribute 方法抽象出来，提高可读性
     *
     * @param value
     */
    private void doParsePassword(String value) {
        // Only a true value changes anything; false leaves any earlier password setup in place.
        boolean isPassWord = Attributes.getBoolean(value, true);
        if (isPassWord) {
            getHost().setTransformationMethod(PasswordTransformationMethod.getInstance());
            setPassInputIgnoreClick();
        }
    }

    /**
     * 在post里执行代码，确保光标准确的设置在最后
     */
    private void setCursorPosition() {
        // Posted so it runs after text set during the same update. Without autoFocus the cursor
        // goes to the end. With autoFocus, a full selection inside the text wins, then a cursor
        // within 0..length, then the end. For "hello", selection 1..3 selects "el", selection 1..9
        // falls through to cursor, and cursor -1 puts the cursor at 5. Every branch makes the
        // cursor visible, undoing createInstance's hidden cursor.
        getHost().post(new Runnable() {
            @Override
            public void run() {
                int startchar = getHost().getText().length();
                if (!isAutoFocus) {
                    getHost().setSelection(startchar);
                    getHost().setCursorVisible(true);
                    return;
                }
                if (selectionStart != -1 && selectionEnd != -1
                        && selectionStart <= selectionEnd && selectionEnd <= startchar) {
                    getHost().setSelection(selectionStart, selectionEnd);
                    getHost().setCursorVisible(true);
                } else if (cursor >= 0 && cursor <= getHost().getText().length()) {
                    // setCursor adds its own 100 ms delay before moving the cursor.
                    getHost().setCursor(cursor);
                    getHost().setCursorVisible(true);
                } else {
                    getHost().setSelection(startchar);
                    getHost().setCursorVisible(true);
                }
            }
        });
    }

    /**
     * 密码输入不支持文本长按选择、编辑
     */
    private void setPassInputIgnoreClick() {
        getHost().setLongClickable(false);
        getHost().setTextIsSelectable(false);
        getHost().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        addPasswordVariation();
        // setImeOptions replaces the whole options value, so a confirmType action set earlier is
        // lost; a confirmType parsed after password replaces this flag instead.
        getHost().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        getHost().setCustomSelectionActionModeCallback(mActionModeCallback);
    }

    /**
     * 绑定 Native 输入框的回调
     *
     * @param eventName 事件名
     * @param value 输入框内字符串值
     * @param cursorOffset 光标
     * @param keyboardHeight 键盘高度
     * @param keyCode 按键码
     */
    @Override
    public void bindNativeInputCallback(String eventName, String value, int cursorOffset, float keyboardHeight, int keyCode) {
        // Packs the five values under their own names and sends them as one
        // _nativeInputEventCallback event through the base handleEvent.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("eventName", eventName);
        jsonObject.put("value", value);
        jsonObject.put("cursorOffset", cursorOffset);
        jsonObject.put("keyboardHeight", keyboardHeight);
        jsonObject.put("keyCode", keyCode);
        handleEvent("_nativeInputEventCallback", jsonObject);
    }

    /**
     * 生成AttributeAction，组件属性更新的时候使用，组件实现方决定具体的Action类型。
     *
     * @return AttributeAction
     */
    @Override
    protected AttributeAction createAttributeAction() {
        // Supplies the subtype that onParseAttribute and updateAttribute check for; any other
        // action type would skip all input-specific parsing and updates.
        return new InputAttributeAction();
    }

    @Override
    public void destroy() {
        inputWrap.destroy();
    }

    /**
     * cursorSpacing属性
     *
     * @return cursorSpacing
     */
    @Override
    public int getCursorSpacing() {
        return cursorSpacing;
    }

    /**
     * getInstance
     *
     * @return instance
     */
    @Override
    public AppInstance getInstance() {
        return instance;
    }

    /**
     * 获得 callback Interface
     *
     * @return interface
     */
    @Override
    public IWebViewCallBackInterface getWebviewCallbackInterface() {
        return mWebViewCallBackInterface;
    }

    /**
     * adjustPosition属性
     *
     * @return
     */
    @Override
    public boolean isAdjustKeyboardPosition() {
        return isAdjustPosition;
    }

    /**
     * 获取boolean值来判断是否保持键盘
     *
     * @return
     */
    @Override
    public boolean isConfirmHolder() {
        return isConfirmHold;
    }

    /**
     * 获取boolean值来判断是否保持键盘
     *
     * @return 是否保持键盘
     */
    @Override
    public boolean isHoldKeyBoard() {
        return isHoldKeyBoard;
    }

    /**
     * 解析属性
     *
     * @param attribute
     * @param value
     * @param action
     * @return 是否解析成功
     */
    @Override
    protected boolean onParseAttribute(String attribute, String value, AttributeAction action) {
        // The base Component gets the first try, so an attribute name it handles never reaches
        // doParseAttribute.
        if (!super.onParseAttribute(attribute, value, action)) {
            if (action instanceof InputAttributeAction) {
                return doParseAttribute(attribute, value, (InputAttributeAction) action);
            }
        }
        return true;
    }

    /**
     * 解析样式
     *
     * @param styleName
     * @param styleValue
     * @param action
     * @return 是否解析成功
     */
    @Override
    protected boolean onParseStyle(String styleName, Object styleValue, AttributeAction action) {
        return super.onParseStyle(styleName, styleValue, action);
    }

    /**
     * 更新视图属性
     *
     * @param action
     */
    @Override
    protected void updateAttribute(AttributeAction action) {
        // Runs after parsing, so the placeholder and type values reflect every attribute of the
        // pass; the style flags come from the action's style update.
        super.updateAttribute(action);
        if (action instanceof InputAttributeAction) {
            InputAttributeAction attrAction = (InputAttributeAction) action;
            if (attrAction.updatePlaceholder) {
                FastLogUtils.d(TAG, "placeHolderValue=" + placeholderValue);
                // Rebuilds the hint in full from all four fields, so a placeholderStyle change
                // alone redraws the current text with the new style.
                getHost().setPlaceholderContent(placeholderValue, fontColor, fontSize, fontWeight);
            }
            if (attrAction.updateInputType && getHost() != null) {
                getHost().setInputType(mInputType);
            }

            if (attrAction.getStyleUpdate().getColor() && getHost() != null) {
                getHost().setTextColor(style.getColor());
            }

            if (attrAction.getStyleUpdate().getFontSize() && getHost() != null) {
                getHost().setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getFontSize());
            }

            if (attrAction.getStyleUpdate().getTextAlign() && getHost() != null) {
                String textAlign = style.getTextAlign();
                // right aligns to END and center centres both ways; left or any other value aligns
                // to START, and the non-center cases are centred vertically.
                switch (textAlign) {
                    case "right":
                        getHost().setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                        break;
                    case "center":
                        getHost().setGravity(Gravity.CENTER);
                        break;
                    case "left":
                    default:
                        getHost().setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
            }

            if (getHost() != null) {
                // Focus is requested on every update of this action type, whatever isAutoFocus
                // holds.
                getHost().requestAutoFocus();
            }
            setCursorPosition();
        }
    }

    @Override
    public InputEditText createInstance() {
        inputWrap = new InputEditText(instance.getContext(), this);
        // Installs the default 140-character limit and hides the cursor until setCursorPosition
        // shows it.
        inputWrap.setFilters(new InputFilter[] { new InputFilter.LengthFilter(DEFAULT_LENGTH) });
        inputWrap.setCursorVisible(false);
        return inputWrap;
    }

    /**
     * Both accessors return this component, typed as one of the interfaces it implements.
     */
    IEventHandleInput getEventHandleInterface() {
        return this;
    }

    IComponentCallBack getInputEditComponentInterface() {
        return this;
    }

    @Override
    public boolean isShowConfirmBar() {
        // Always false; no attribute sets a confirm bar for this component.
        return false;
    }

    /**
     * Holds flags set while parsing and read in updateAttribute; reset clears them along with the
     * base state.
     */
    private static class InputAttributeAction extends AttributeAction {
        boolean updatePlaceholder = false;
        boolean updateInputType = false;

        @Override
        public void reset() {
            super.reset();
            this.updatePlaceholder = false;
            this.updateInputType = false;
        }
    }
}
