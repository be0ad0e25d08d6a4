/*
 * Implements the "input" element as a text-editing component. It builds a single-line edit view,
 * applies attributes such as type, value, colors, font, caret color and max length, and turns text
 * edits, enter-key presses and selection changes into "change", "enterkeyclick" and
 * "selectionchange" events. Text set by script or typed by the user goes through updateSpannable,
 * which re-applies the TextSpan styling while keeping the caret in place; a watcher added in
 * onHostViewAttached re-runs it after user edits. Focus requests go through one shared FocusChange
 * runnable, which is posted to the view or deferred until createViewImpl. A "type" of button,
 * checkbox or radio posts a DOM action so the element is rebuilt, and the nested Creator picks the
 * component class from the same "type" value.
 */
package com.huawei.fastapp.api.component.input;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.api.component.fontface.FontFaceInfo;
import com.huawei.fastapp.api.component.fontface.FontFaceManger;
import com.huawei.fastapp.api.component.fontface.FontFamilyInfo;
import com.huawei.fastapp.api.component.fontface.FontTypeFaceUtils;
import com.huawei.fastapp.api.view.text.FlexButton;
import com.huawei.fastapp.api.view.text.FlexEditText;
import com.huawei.fastapp.api.view.text.TextSpan;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.AutoCaseUtils;
import com.huawei.fastapp.utils.DeviceInfoUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.ResourceUtils;
import com.huawei.fastapp.utils.TextSizeUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.dom.action.ActionPackage;
import com.huawei.quickapp.framework.dom.action.FastDomAction;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.ComponentCreator;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.ui.component.YogaUtil;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The host view is typed as TextView, so selection, max-length and enter-key code first checks
 * that mHost is an EditText before acting.
 */
public class Edit extends QAComponent<TextView> {
    /**
     * Result of reading one integer key from JSON. A null value with exception false means the key
     * was absent or null, while exception true means the value could not be converted to an
     * integer.
     */
    static class JsonParseResult {
        Integer value;
        boolean exception = false;
    }

    private static final String TAG = "Edit";

    protected static final String TYPE = "input";
    /**
     * Default sizes are unit strings converted through Attributes; the viewport variants apply
     * when isDesignWidthDevice reports a design-width device.
     */
    protected static final String DEFAULT_WIDTH = "150px";
    protected static final String DEFAULT_WIDTH_FOR_VIEWPORT = "72px";
    protected static final String DEFAULT_FONT_SIZE = "37.5px";
    protected static final String DEFAULT_FONT_SIZE_FOR_VIEWPORT = "18px";
    protected static final String DEFAULT_COLOR = "#de000000";
    protected static final String DEFAULT_PLACEHOLDER_COLOR = "#61000000";
    private static final String DEFAULT_TYPE = "text";
    // type option
    protected static final String TYPE_TEXT = "text";
    protected static final String TYPE_DATE = "date";
    protected static final String TYPE_TIME = "time";
    protected static final String TYPE_EMAIL = "email";
    protected static final String TYPE_NUMBER = "number";
    protected static final String TYPE_PASSWORD = "password";
    protected static final String TYPE_TEL = "tel";
    // enterkeytype property
    protected static final String IME_TYPE_DEFAULT = "default";
    protected static final String IME_TYPE_SEARCH = "search";
    protected static final String IME_TYPE_GO = "go";
    protected static final String IME_TYPE_DONE = "done";
    protected static final String IME_TYPE_NEXT = "next";
    protected static final String IME_TYPE_SEND = "send";
    protected static final String KEY_START = "start";
    protected static final String KEY_END = "end";
    /**
     * View built in createViewImpl; notifyDirectionChanged works on this field rather than on
     * mHost, so it does nothing before the view exists.
     */
    private FlexEditText flexEditText;
    /**
     * Set by setText while no change watcher exists, so that registering "change" later still
     * reports the text that was set earlier.
     */
    private boolean isNeedChange;
    private FontTypeFaceUtils.IFontFaceLoadListener mFontFaceLoadListener;
    /**
     * Families named by the last array-form fontFamily; the load listener ignores fonts whose
     * family is not in this list.
     */
    private ArrayList<String> mFamilies;    // Used for font loading
    /**
     * A single runnable instance, so removeCallbacks can cancel a pending change event before a
     * new one is posted, merging rapid edits into one event.
     */
    private TextChange fireChangeEvent = new TextChange();
    /**
     * Shared by every onFocus call; the latest setFocus value is the one that a posted run
     * applies.
     */
    private FocusChange changeFocus = new FocusChange();
    /**
     * Key returned when the font load listener is registered; non-null means a registration is
     * live and destroy must remove it.
     */
    private Integer mListenerKey = null;
    /**
     * Last direction applied through setDirectionFinally; setInputType re-applies it after
     * changing the input type.
     */
    protected String mDestDir;
    private TextWatcher mTextWatcher;
    /**
     * Raw type string from setTypeDispatcher, checked for "password" when choosing how to apply
     * text direction.
     */
    private String mInputType;
    private TextView.OnEditorActionListener mOnEditorActionListener;
    /**
     * Passed to setPrivateImeOptions in onHostViewAttached when DeviceInfoUtil.isWeiMa3 is true;
     * setEnterKeyType resets it on each call and sets it to null for "search".
     */
    private String sPrivateImeOptions = "layout_gravity=center";
    public FastSDKInstance fastSDKInstance;

    /**
     * Filters held by the view just before setMaxLength replaces them; getLengthInputFilters
     * builds the new array from it.
     */
    private InputFilter[] mInputFilters;

    /**
     * Only stores defaults here: the input type and TextSpan must exist before createViewImpl and
     * setText run, because both read them.
     */
    public Edit(final QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
        if (instance instanceof FastSDKInstance) {
            fastSDKInstance = (FastSDKInstance) instance;
        }
        mCanClickOnActive = true;
        inputType = DEFAULT_TYPE;
        delayChangeFocus = false;
        mTextSpan = new TextSpan();
    }

    @Override
    protected TextView createViewImpl() {
        flexEditText = new FlexEditText(mContext, this);
        flexEditText.setComponent(this);
        initDefaultView(flexEditText);
        setInputType(inputType, flexEditText);
        postChangeFocus();
        return flexEditText;
    }

    /**
     * Used as the fallback when a "fontSize" value cannot be read.
     */
    protected String getDefaultFontSize() {
        return QAViewUtils.isDesignWidthDevice(getInstance()) ? DEFAULT_FONT_SIZE_FOR_VIEWPORT : DEFAULT_FONT_SIZE;
    }

    protected String getDefaultColor() {
        return DEFAULT_COLOR;
    }

    protected String getDefaultPlaceholderColor() {
        return DEFAULT_PLACEHOLDER_COLOR;
    }

    /**
     * A single-line view centers text vertically, anything else is top-aligned; setTextAlign
     * combines this with the horizontal choice.
     */
    protected int getDefaultVerticalGravity() {
        return mHost.getLineCount() == 1 ? Gravity.CENTER_VERTICAL : Gravity.TOP;
    }

    /**
     * Sets font size, colors, single-line mode, vertical centering and a minimum width before any
     * attribute is applied, so attributes override these defaults.
     */
    protected void initDefaultView(TextView textView) {
        // Initialize font related variables
        final String defaultFontSize = QAViewUtils.isDesignWidthDevice(getInstance())
            ? DEFAULT_FONT_SIZE_FOR_VIEWPORT
            : DEFAULT_FONT_SIZE;

        // With automatic font scaling the converted default size is multiplied by the system font
        // scale, e.g. a converted 37.5 at scale 1.2 gives 45 pixels.
        if (TextSizeUtils.isAutoFontScale(fastSDKInstance)) {
            float fontScale = TextSizeUtils.getFontScale(mContext);
            float adjustValue = Attributes.getFloat(getInstance(), defaultFontSize) * fontScale;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adjustValue);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Attributes.getFloat(getInstance(), defaultFontSize));
        }
        // 修改原生input默认row为双行，改为单行模式
        textView.setTextColor(ResourceUtils.parseColor(DEFAULT_COLOR));
        textView.setHintTextColor(ResourceUtils.parseColor(DEFAULT_PLACEHOLDER_COLOR));
        // Removing the background drops the platform's default edit-text drawable so only styles
        // set by the page decide the look.
        textView.setBackground(null);
        // Single-line mode keeps the field to one row, which getDefaultVerticalGravity then reads
        // as a line count of one.
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER_VERTICAL);

        // Initialize min-width
        final String defaultWidth = QAViewUtils.isDesignWidthDevice(getInstance())
            ? DEFAULT_WIDTH_FOR_VIEWPORT
            : DEFAULT_WIDTH;
        final int width = Attributes.getInt(getInstance(), defaultWidth);
        // TextView's min width and View's minimum width are separate constraints, so both are set
        // to the same converted value.
        textView.setMinWidth(width);
        textView.setMinimumWidth(width);

        // On car hosts, hide the soft keyboard whenever the focus changes
        if (HostUtil.isHostAppTypeSet()) {
            // Replaces any earlier focus listener on the view; it ignores hasFocus, so the
            // keyboard is hidden both when focus arrives and when it leaves.
            textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, final boolean hasFocus) {
                    Object object = getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (object instanceof InputMethodManager) {
                        ((InputMethodManager) object).hideSoftInputFromWindow(textView.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            });
        }
    }

    /**
     * Creates and registers the font load listener once; later calls reuse it, and mListenerKey
     * keeps the key that destroy needs to unregister it.
     */
    private void initFontFaceLoadListener() {
        if (mFontFaceLoadListener == null) {
            mFontFaceLoadListener = new FontTypeFaceUtils.IFontFaceLoadListener() {
                @Override
                public void onFontFaceLoaded(FontFamilyInfo fontFamilyInfo) {
                    if (fontFamilyInfo == null) {
                        return;
                    }
                    String fontFamilyName = fontFamilyInfo.getName();
                    // mFamilies is assigned in setFontFamily just before this listener is created,
                    // so only fonts named by the current fontFamily value are applied.
                    if (!mFamilies.contains(fontFamilyName)) {
                        return;
                    }
                    FontFaceInfo ffi = fontFamilyInfo.getUsedFontFace();
                    if (ffi != null) {
                        // getNewTypeface keeps the current bold or italic style when switching to
                        // the newly loaded face.
                        mHost.setTypeface(getNewTypeface(ffi.getTypeface()));
                    }
                }
            };
            mListenerKey = FontTypeFaceUtils.registerFontFaceLoadListener(mFontFaceLoadListener);
        }
    }

    /**
     * Notify the text view that the content direction has changed
     *
     * @param newDir text direction
     */
    protected void notifyDirectionChanged(String newDir) {
        // For password fields the text is aligned through gravity instead of layout direction;
        // both the view's input-type bits and the stored type string are checked, so either one
        // marks a field as password.
        if (flexEditText == null || TextUtils.isEmpty(newDir)) {
            return;
        }
        if ("rtl".equals(newDir)) {
            if (flexEditText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    || "password".equals(mInputType)) {
                flexEditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else {
                flexEditText.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            if (flexEditText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    || "password".equals(mInputType)) {
                flexEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else {
                flexEditText.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    @Override
    public JSONObject getComputedStyle() {
        // Adds the text and hint colors resolved for the view's current drawable state, plus the
        // current text and hint, to the base computed style.
        JSONObject result = super.getComputedStyle();
        if (mHost != null) {
            result.put("color", AutoCaseUtils.toHexColor(mHost.getTextColors().getColorForState(
                    mHost.getDrawableState(), 0)));
            result.put("placeholderColor", AutoCaseUtils.toHexColor(mHost.getHintTextColors().getColorForState(
                    mHost.getDrawableState(), 0)));
            result.put("value", mHost.getText());
            result.put("placeholder", mHost.getHint());
        }
        return result;
    }

    @Override
    protected boolean setAttribute(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        boolean flag = true;
        switch (key) {
            case "type":
                // The type may swap the whole element for a button, checkbox or radio rather than
                // only changing the keyboard.
                setTypeDispatcher(Attributes.getString(value));
                break;
            case "placeholder":
                String mPlaceholder = Attributes.getString(value, "");
                setPlaceholder(mPlaceholder);
                break;
            case "value":
            case "content":
                String text = Attributes.getString(value, "");
                setText(text);
                break;
            case "enterkeytype":
                String enterkeytype = Attributes.getString(value, "");
                setEnterKeyType(enterkeytype);
                break;
            case "maxlength":
                // Integer.MIN_VALUE is the fallback for unreadable values; setMaxLength ignores
                // negatives, so existing filters stay as they were.
                int mMaxLength = Attributes.getInt(getInstance(), value, Integer.MIN_VALUE);
                setMaxLength(mMaxLength);
                break;
            case "color":
                String color = Attributes.getString(value, getDefaultColor());
                setColor(color);
                break;
            case "placeholderColor":
                String placeholderColor = Attributes.getString(value, getDefaultPlaceholderColor());
                setPlaceholderColor(placeholderColor);
                break;
            case "fontSize":
                // An unreadable size falls back to the default size converted the same way, e.g.
                // "37.5px" or "18px" on design-width devices.
                int fontSize = Attributes.getInt(getInstance(), value,
                        Attributes.getInt(getInstance(), getDefaultFontSize()));
                setFontSize(fontSize);
                break;
            case "fontStyle":
                String fontStyle = Attributes.getString(value, "normal");
                setFontStyle(fontStyle);
                break;
            case "fontWeight":
                String mFontWeight = Attributes.getString(value, "normal");
                setFontWeight(mFontWeight);
                break;

            case "textAlign":
                String mTextAlign = Attributes.getString(value, "left");
                setTextAlign(mTextAlign);
                break;
            case "lineHeight":
                // -1 is the fallback for unreadable values; setLineHeight ignores values of zero
                // or less.
                int mLineHeight = Attributes.getInt(getInstance(), value, -1);
                setLineHeight(mLineHeight);
                break;
            default:
                flag = setMoreAttribute(key, value);
                break;
        }
        return flag;
    }

    // 设置TextView输入类型
    private void setInputType(String type, TextView textView) {
        // 如果inputType没有变化，不重新设置
        if (type.equals(parseInputType(textView.getInputType()))) {
            return;
        }
        if (TYPE_TEXT.equals(type)) {
            textView.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (TYPE_DATE.equals(type)) {
            textView.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        } else if (TYPE_TIME.equals(type)) {
            textView.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME);
        } else if (TYPE_EMAIL.equals(type)) {
            textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (TYPE_NUMBER.equals(type)) {
            textView.setKeyListener(DigitsKeyListener.getInstance("0123456789.+-eE"));
        } else if (TYPE_PASSWORD.equals(type)) {
            textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // The static callback refuses to create the selection action mode, so password text
            // gets no copy or paste menu.
            textView.setCustomSelectionActionModeCallback(mActionModeCallback);
        } else if (TYPE_TEL.equals(type)) {
            textView.setKeyListener(DigitsKeyListener.getInstance("0123456789+"));
        } else {
            FastLogUtils.d("Edit", "Other cases.");
        }
        // Direction handling depends on whether the field is a password, so it is re-applied after
        // every type change.
        notifyDirectionChanged(mDestDir);
    }

    /**
     * Maps input-type flags back to a type string so setInputType can skip reapplying an unchanged
     * type. Combinations not listed return "", which never matches a type name, so those are
     * always re-applied; e.g. CLASS_TEXT plus VARIATION_PASSWORD maps to "password".
     */
    private String parseInputType(int type) {
        if (type == EditorInfo.TYPE_NULL) {
            return "";
        }
        if (type == EditorInfo.TYPE_CLASS_TEXT) {
            return TYPE_TEXT;
        }
        if (type == (EditorInfo.TYPE_CLASS_DATETIME | EditorInfo.TYPE_DATETIME_VARIATION_DATE)) {
            return TYPE_DATE;
        }
        if (type == (EditorInfo.TYPE_CLASS_DATETIME | EditorInfo.TYPE_DATETIME_VARIATION_TIME)) {
            return TYPE_TIME;
        }
        if (type == (EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)) {
            return TYPE_EMAIL;
        }
        if (type == (EditorInfo.TYPE_CLASS_NUMBER)) {
            return TYPE_NUMBER;
        }
        if (type == (EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD)) {
            return TYPE_PASSWORD;
        }
        return "";
    }

    /**
     * caretColor is handled here; every other key goes to the fontFamily check and then to the
     * superclass.
     */
    private boolean setMoreAttribute(String key, Object value) {
        boolean flag;
        switch (key) {
            case "caretColor":
                setCaretColor(Attributes.getString(value));
                flag = true;
                break;
            default:
                flag = getFontFamily(key, value);
                break;
        }
        return flag;
    }

    /**
     * Despite its name this dispatches attributes: "fontFamily" is matched case-insensitively and
     * anything else goes to the superclass setAttribute.
     */
    private boolean getFontFamily(String key, Object value) {
        if (key.equalsIgnoreCase("fontFamily")) {
            setFontFamily(value);
            return true;
        }
        return super.setAttribute(key, value);
    }

    @Override
    protected boolean addEvent(String event) {
        boolean superSet = true;
        if (TextUtils.isEmpty(event) || mHost == null) {
            return superSet;
        }

        switch (event) {
            case "change":
                // The watcher is created once and reused, so removeEvent can detach the same
                // instance.
                if (mTextWatcher == null) {
                    mTextWatcher = new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                            String text = s.toString();
                            // Outside quick card rendering, identical text is ignored; in that
                            // mode every afterTextChanged posts a change event even when the text
                            // is unchanged.
                            if (!quickCardRender) {
                                if (lastWord.equals(text)) {
                                    return;
                                }
                            }
                            lastWord = text;
                            Handler animViewHandler = getInstance().getUIHandler();
                            if (animViewHandler != null) {
                                // Cancelling and re-posting with a 16 ms delay merges bursts of
                                // edits into one change event carrying the latest lastWord.
                                animViewHandler.removeCallbacks(fireChangeEvent);
                                animViewHandler.postDelayed(fireChangeEvent, 16);
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }
                    };
                }
                Handler animViewHandler = getInstance().getUIHandler();
                // Fires the change that setText queued before any watcher existed, once, then
                // clears the flag.
                if (isNeedChange && animViewHandler != null) {
                    isNeedChange = false;
                    animViewHandler.removeCallbacks(fireChangeEvent);
                    animViewHandler.post(fireChangeEvent);
                }
                // Removing before adding keeps the watcher from being registered twice when
                // "change" is added again.
                mHost.removeTextChangedListener(mTextWatcher);
                mHost.addTextChangedListener(mTextWatcher);
                break;
            case "enterkeyclick":
                if (mOnEditorActionListener == null) {
                    mOnEditorActionListener = new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            String text = v.getText() != null ? v.getText().toString() : "";
                            return handleOnEditorAction(actionId, text);
                        }
                    };
                }
                // The listener's return value comes from handleOnEditorAction, which decides
                // whether the platform's own enter-key handling still runs.
                mHost.setOnEditorActionListener(mOnEditorActionListener);
                break;
            default:
                superSet = super.addEvent(event);
                break;
        }
        return superSet;
    }

    @Override
    protected boolean removeEvent(String event) {
        boolean superRemove = true;
        if (!TextUtils.isEmpty(event) && mHost != null) {
            if (event.equals("change")) {
                mHost.removeTextChangedListener(mTextWatcher);
            } else if ("enterkeyclick".equals(event)) {
                // Clearing the field means the next "enterkeyclick" registration builds a fresh
                // listener.
                mOnEditorActionListener = null;
                mHost.setOnEditorActionListener(null);
            } else {
                superRemove = super.removeEvent(event);
            }
        }

        Handler animViewHandler = getInstance().getUIHandler();
        if (animViewHandler != null) {
            animViewHandler.removeCallbacks(fireChangeEvent);
        }
        return superRemove;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mListenerKey != null) {
            FontTypeFaceUtils.unRegisterFontFaceLoadListener(mListenerKey);
            mListenerKey = null;
        }
    }

    /**
     * Posted after text edits; writes lastWord back into the "value" attribute only if that
     * attribute is already present, then fires "change" with the same text under both "text" and
     * "value".
     */
    class TextChange implements Runnable {
        @Override
        public void run() {
            if (mAttrsDomData != null && mAttrsDomData.get("value") != null) {
                mAttrsDomData.put("value", lastWord);
            }
            Map<String, Object> map = new HashMap<>(2);
            map.put("text", lastWord);
            map.put("value", lastWord);
            fireEvent("change", map, null);
        }
    }

    /**
     * Applies the latest requested focus state on the UI thread. Gaining focus makes the parent
     * non-focusable so it cannot keep focus and shows the keyboard; losing focus makes the parent
     * focusable ahead of its children and gives it focus, so focus leaves the field, then hides
     * the keyboard.
     */
    class FocusChange implements Runnable {
        private boolean isFocus;

        void setFocus(boolean isFocus) {
            this.isFocus = isFocus;
        }

        @Override
        public void run() {
            if (mHost == null) {
                return;
            }
            ViewParent viewParent = mHost.getParent();
            ViewGroup viewGroup = (viewParent instanceof ViewGroup) ? (ViewGroup) viewParent : null;
            if (isFocus) {
                if (viewGroup != null) {
                    viewGroup.setFocusable(false);
                    viewGroup.setFocusableInTouchMode(false);
                    viewGroup.clearFocus();
                }
                mHost.setFocusable(true);
                mHost.setFocusableInTouchMode(true);
                mHost.requestFocus();
            } else {
                if (viewGroup != null) {
                    viewGroup.setFocusable(true);
                    viewGroup.setFocusableInTouchMode(true);
                    viewGroup.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                    viewGroup.requestFocus();
                }
                mHost.clearFocus();
            }
            Object inputMethodManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            InputMethodManager mInputMethodManager = null;
            if (inputMethodManager instanceof InputMethodManager) {
                mInputMethodManager = (InputMethodManager) inputMethodManager;
            }
            if (mInputMethodManager == null) {
                return;
            }
            if (isFocus) {
                mInputMethodManager.showSoftInput(mHost, InputMethodManager.SHOW_IMPLICIT);
            } else {
                // try to get Decor window token;
                IBinder windowToken = mHost.getWindowToken();
                // A detached view has no window token, so the activity's decor view token is used
                // to hide the keyboard instead.
                if (windowToken == null && fastSDKInstance != null) {
                    Context context = fastSDKInstance.getContext();
                    if (context instanceof Activity) {
                        windowToken = ((Activity) context).getWindow().getDecorView().getWindowToken();
                    }
                }

                mInputMethodManager.hideSoftInputFromWindow(windowToken, 0);
            }
        }
    }

    @JSMethod
    public void focus(Object param) {
        if (null == param) {
            onFocus(true);
        }

        if (param instanceof JSONObject) {
            Boolean focus = ((JSONObject) param).getBoolean("focus");
            onFocus(null == focus || focus);
        }

    }

    @JSMethod
    public void setSelectionRange(String paraStr) {
        if (mHost == null || !(mHost instanceof EditText)) {
            return;
        }
        try {
            if (TextUtils.isEmpty(paraStr)) {
                FastLogUtils.e(TAG, "setSelectionRange with params is null");
                return;
            }
            JSONObject params = JSON.parseObject(paraStr);
            JsonParseResult jsonParseStart = verifyAndGetSetSelection(params, KEY_START);
            JsonParseResult jsonParseEnd = verifyAndGetSetSelection(params, KEY_END);
            // A key that is missing or null aborts the call, unlike a conversion failure, which
            // falls back to 0 below.
            if (checkJsonParseResultIsNull(jsonParseStart)) {
                FastLogUtils.e(TAG, "setSelectionRange with invalid params start: null");
                return;
            } else if (checkJsonParseResultIsNull(jsonParseEnd)) {
                FastLogUtils.e(TAG, "setSelectionRange with invalid params end: null");
                return;
            }
            // Focus is requested before selecting; the focus change itself is posted and applied
            // later.
            onFocus(true);
            Integer start = jsonParseStart.value;
            Integer end = jsonParseEnd.value;
            if (jsonParseStart.exception) {
                FastLogUtils.e(TAG, "setSelectionRange start is illegal reset start to 0");
                start = 0;
            }
            if (jsonParseEnd.exception) {
                // 处理过程中出现类型转换异常，将start与end都置为0
                FastLogUtils.e(TAG, "setSelectionRange end is illegal reset start and end to 0");
                start = 0;
                end = 0;
            }
            int textLength = mHost.getText().length();
            // 此处，不管大于length还是为负数都需要设置
            start = adjustSelectionValue(start, textLength);
            end = adjustSelectionValue(end, textLength);
            // Negative values are resolved here because adjustSelectionValue only clamps the upper
            // bound.
            if (start < 0 && end < 0) {
                start = textLength;
                end = textLength;
            } else if (end < 0) {
                end = textLength;
            } else if (start < 0) {
                start = end;
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }
            // A reversed range collapses to its end, e.g. start 4 and end 2 both become 2.
            if (end < start) {
                start = end;
            }
            ((EditText) mHost).setSelection(start, end);
            // Reports the new range through afterSelect, which fires "selectionchange" only when
            // the range differs from the stored one.
            afterSelect(((EditText) mHost).getText().toString(), start, end);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "setSelectionRange throw exception.");
        }
    }

    /**
     * Caps values above textLength, e.g. 10 with length 5 becomes 5; negative values pass through
     * unchanged.
     */
    private int adjustSelectionValue(int value, int textLength) {
        // 当值超过length,则取值为length
        if (value > textLength) {
            value = textLength;
        }
        return value;
    }

    private boolean checkJsonParseResultIsNull(JsonParseResult jsonParseResult) {
        // True only when the key gave no value and reading it did not throw.
        return jsonParseResult != null && jsonParseResult.value == null && !jsonParseResult.exception;
    }

    private JsonParseResult verifyAndGetSetSelection(JSONObject params, String key) {
        JsonParseResult result = new JsonParseResult();
        try {
            // getInteger throws when the value cannot be converted, which is recorded in the
            // exception flag instead of propagating.
            result.value = params.getInteger(key);
        } catch (Exception e) {
            result.exception = true;
        }
        return result;
    }

    @JSMethod
    public void select() {
        if (mHost instanceof EditText) {
            onFocus(true);
            ((EditText) mHost).selectAll();
            int start = mHost.getSelectionStart();
            int end = mHost.getSelectionEnd();
            afterSelect(mHost.getText().toString(), start, end);
        }
    }

    @JSMethod
    public void getSelectionRange(@Nullable JSCallback callback) {
        if (mHost == null || !(mHost instanceof EditText)) {
            // 当view为null或当前view不是editText,不处理
            return;
        }
        if (callback == null) {
            FastLogUtils.w(TAG, "getSelectionRange with a null callback");
            return;
        }
        int start = mHost.getSelectionStart();
        int end = mHost.getSelectionEnd();
        callback.invoke(Result.builder().callback(start, end));
    }

    @Override
    protected void setDirectionFinally(String direction) {
        // Reapplies direction only for a non-empty value that differs from the last one applied.
        super.setDirectionFinally(direction);
        if (!TextUtils.isEmpty(direction) && !TextUtils.equals(mDestDir, direction)) {
            mDestDir = direction;
            notifyDirectionChanged(direction);
        }
    }

    @Override
    protected void onRestoreInstanceState(Map<String, Object> savedState) {
        if (savedState != null && mHost != null) {
            Object text = savedState.get("text");
            if (text instanceof CharSequence) {
                mHost.setText((CharSequence) text);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Map<String, Object> state) {
        if (mHost != null) {
            state.put("text", mHost.getText());
        }
    }

    /**
     * Runs a focus request stored while mHost was null, 50 ms after the view is created, and
     * clears the flag so it runs once.
     */
    private void postChangeFocus() {
        if (delayChangeFocus) {
            Handler animViewHandler = getInstance().getUIHandler();
            if (animViewHandler != null) {
                animViewHandler.removeCallbacks(changeFocus);
                animViewHandler.postDelayed(changeFocus, 50);
            }
            delayChangeFocus = false;
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (mHost != null && mHost.hasFocus()) {
            onFocus(false);
        }
    }

    @Override
    public void onFocus(boolean focus) {
        changeFocus.setFocus(focus);
        if (mHost != null) {
            mHost.post(changeFocus);
        } else {
            delayChangeFocus = true;
        }
    }

    /**
     * For button, checkbox and radio the element is rebuilt only when the current view is not
     * already the matching class. Any other type rebuilds when the view is not a FlexEditText and
     * then applies the type as an input type.
     */
    public void setTypeDispatcher(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        mInputType = type;
        switch (type) {
            case "button":
                if (!(mHost instanceof FlexButton)) {
                    replaceComponent(type);
                }
                break;
            case "checkbox":
                if (!(mHost instanceof CheckBox)) {
                    replaceComponent(type);
                }
                break;
            case "radio":
                if (!(mHost instanceof RadioButton)) {
                    replaceComponent(type);
                }
                break;
            default:
                if (!(mHost instanceof FlexEditText)) {
                    replaceComponent(type);
                }
                if (mHost != null) {
                    setInputType(type, mHost);
                }
                break;
        }
    }

    /**
     * Records the new type in the attribute data and posts one DOM action, code 12, carrying this
     * element's ref, index, parent ref and the "input" element name.
     */
    private void replaceComponent(String type) {
        getAttrsDomData().put("type", type);
        FastDomAction action = new FastDomAction();
        action.action = 12;
        action.ref = getRef();
        action.index = getIndex();
        action.parentRef = getParent().getRef();
        action.type = TYPE;
        ActionPackage actionPackage = new ActionPackage(getInstanceId());
        actionPackage.actions.add(action);
        QASDKManager.getInstance().getFastDomManager().postAction(actionPackage);
    }

    /**
     * Skips text equal to what is shown. The span is marked dirty so updateSpannable rebuilds the
     * styled text; without a change watcher, lastWord and isNeedChange are set so a later "change"
     * registration still reports it.
     */
    public void setText(String text) {
        if (mHost != null && mHost.getText() != null && text != null && text.equals(
                mHost.getText().toString())) {
            return;
        }
        mTextSpan.setDirty(true);
        updateSpannable(text, true);
        if (mTextWatcher == null) {
            lastWord = text;
            isNeedChange = true;
        }
    }

    public void setPlaceholder(String placeholder) {
        if (placeholder != null && mHost != null) {
            mHost.setHint(placeholder);
        }
    }

    /**
     * Each call resets the private IME options, and "search" clears them; an unknown type leaves
     * the IME options at 0.
     */
    public void setEnterKeyType(String type) {
        if (!TextUtils.isEmpty(type) && mHost != null && mHost instanceof EditText) {
            int ime = 0;
            sPrivateImeOptions = "layout_gravity=center";
            switch (type) {
                case IME_TYPE_DEFAULT:
                    ime = 0;
                    break;
                case IME_TYPE_GO:
                    ime = 2;
                    break;
                case IME_TYPE_SEARCH:
                    sPrivateImeOptions = null;
                    ime = 3;
                    break;
                case IME_TYPE_SEND:
                    ime = 4;
                    break;
                case IME_TYPE_NEXT:
                    ime = 5;
                    break;
                case IME_TYPE_DONE:
                    ime = 6;
                    break;
                default:
                    break;
            }
            mHost.setImeOptions(ime);
        }
    }

    /**
     * Zero is accepted and blocks all input; negatives are logged and ignored.
     */
    public void setMaxLength(int maxLength) {
        if (mHost == null || !(mHost instanceof EditText)) {
            // 当view为null或当前view不是editText,不处理
            return;
        }
        // 负数为非法值，不处理
        if (maxLength < 0) {
            FastLogUtils.w(TAG, "setMaxLength with a negative value");
            return;
        }
        // The current filters are captured so getLengthInputFilters can keep them and only add or
        // replace the length limit.
        mInputFilters = mHost.getFilters();
        mHost.setFilters(getLengthInputFilters(maxLength));
    }

    public void setColor(String color) {
        if (!TextUtils.isEmpty(color) && mHost != null) {
            mHost.setTextColor(ResourceUtils.parseColor(color));
        }
    }

    public void setPlaceholderColor(String color) {
        if (!TextUtils.isEmpty(color) && mHost != null) {
            mHost.setHintTextColor(ResourceUtils.parseColor(color));
        }
    }

    /**
     * 设置字体类型
     *
     * @param fontFamily 字体类型
     */
    public void setFontFamily(Object fontFamily) {
        if (fontFamily instanceof JSONArray) {
            // 字体列表方式传递
            JSONArray fontFamiliesArray = (JSONArray) fontFamily;
            ArrayList fontNames = new ArrayList<String>();
            for (int index = 0; index < fontFamiliesArray.size(); index++) {
                JSONObject oneFont = fontFamiliesArray.getJSONObject(index);
                String fontFamilyName = oneFont.getString("fontFamily");
                // Entries without a "fontFamily" name are skipped and not added to the list.
                if (fontFamilyName == null) {
                    continue;
                }
                boolean validity = FontFaceManger.loadFontFace(fontFamilyName, oneFont.getString("src"),
                    getInstance());
                fontNames.add(fontFamilyName);
                if (validity) {
                    break;
                }
            }
            mFamilies = fontNames;
            registerEditTypefaceObserver(fontNames);
        } else {
            String fontName = Attributes.getString(fontFamily, "");
            if (TextUtils.isEmpty(fontName) || mHost == null) {
                return;
            }
            String[] fontfamilies = fontName.split(",");
            Typeface validity = null;
            for (String fontNameTemp : fontfamilies) {
                if (!TextUtils.isEmpty(fontNameTemp)) {
                    fontNameTemp = fontNameTemp.trim();
                }
                validity = getFontFamily(fontNameTemp);
                if (validity != null) {
                    break;
                }
            }
            // When no listed name is a generic family the current typeface stays as it is.
            if (validity != null) {
                mHost.setTypeface(getNewTypeface(validity));
            }
        }
    }

    /**
     * Applies the first listed family whose font face is already available, then registers the
     * load listener so faces that finish loading later are applied too. An empty list returns
     * before registering.
     */
    private void registerEditTypefaceObserver(ArrayList<String> registerNames) {
        if (registerNames.size() == 0) {
            return;
        }
        for (int index = 0; index < registerNames.size(); index++) {
            String fontFamilyName = registerNames.get(index);
            FontFamilyInfo fontFamilyInfo = FontTypeFaceUtils.getFontFamilyInfo(fontFamilyName);
            if (fontFamilyInfo == null) {
                continue;
            }
            FontFaceInfo ffi = fontFamilyInfo.getUsedFontFace();
            if (ffi != null) {
                mHost.setTypeface(getNewTypeface(ffi.getTypeface()));
                break;
            }
        }
        initFontFaceLoadListener();
    }

    /**
     * Builds the given face in the style of the current typeface, e.g. a loaded face on a bold
     * field stays bold; a null face falls back to the default typeface.
     */
    private Typeface getNewTypeface(Typeface ffiTypeface) {
        if (mHost == null) {
            return ffiTypeface;
        }
        Typeface editTypeFace = mHost.getTypeface();
        if (editTypeFace == null) {
            return ffiTypeface;
        }
        return Typeface.create(ffiTypeface == null ? Typeface.DEFAULT : ffiTypeface, editTypeFace.getStyle());
    }

    /**
     * Maps only four generic names to system typefaces; any other name yields null.
     */
    private Typeface getFontFamily(String fontFamily) {
        Typeface result = null;
        switch (fontFamily) {
            case "sans-serif":
                result = Typeface.SANS_SERIF;
                break;
            case "serif":
                result = Typeface.SERIF;
                break;
            case "normal":
                result = Typeface.DEFAULT;
                break;
            case "monospace":
                result = Typeface.MONOSPACE;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Sizes of zero or less are ignored. With automatic scaling the size is multiplied and
     * truncated, e.g. 30 at scale 1.15 gives 34 pixels.
     */
    public void setFontSize(int mFontSize) {
        if (mFontSize <= 0) {
            return;
        }

        if (mHost != null) {
            // 根据当前的textSize 大小情况 先转换为 对应的像素值
            int realFontSize = mFontSize;
            if (TextSizeUtils.isAutoFontScale(fastSDKInstance)) {
                float fontScale = TextSizeUtils.getFontScale(mContext);
                realFontSize = (int) (mFontSize * fontScale);
            }
            mHost.setTextSize(TypedValue.COMPLEX_UNIT_PX, realFontSize);
        }
    }

    public void setFontStyle(String fontStyle) {
        if (TextUtils.isEmpty(fontStyle) || mHost == null) {
            return;
        }
        // Only "italic" selects the italic style; every other value means normal.
        int style = "italic".equals(fontStyle) ? Typeface.ITALIC : Typeface.NORMAL;
        Typeface typeface = mHost.getTypeface();
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        // Skips the call when the current typeface already has this style.
        if (style == typeface.getStyle()) {
            return;
        }
        mHost.setTypeface(typeface, style);
    }

    public void setFontWeight(String fontWeight) {
        if (TextUtils.isEmpty(fontWeight) || mHost == null) {
            return;
        }
        int style = getFontWeight(fontWeight);
        Typeface typeface = mHost.getTypeface();
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        if (style == typeface.getStyle()) {
            return;
        }
        mHost.setTypeface(typeface, style);
    }

    /**
     * "bold", "bolder" and "500" through "900" map to bold; any other value, such as "400" or
     * "lighter", maps to normal.
     */
    private int getFontWeight(String fontWeight) {
        if (fontWeight == null) {
            return Typeface.NORMAL;
        }
        boolean bold = "bold".equals(fontWeight) || "bolder".equals(fontWeight) || "500".equals(fontWeight)
                || "600".equals(fontWeight) || "700".equals(fontWeight) || "800".equals(fontWeight) || "900".equals(
                fontWeight);
        return bold ? Typeface.BOLD : Typeface.NORMAL;
    }

    /**
     * "center" centers horizontally, "right" aligns to the end, and anything else aligns to the
     * start, each combined with the line-count-based vertical gravity.
     */
    public void setTextAlign(String align) {
        if (TextUtils.isEmpty(align) || mHost == null) {
            return;
        }
        int gravity;
        if ("center".equals(align)) {
            gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            if ("right".equals(align)) {
                gravity = Gravity.END;
            } else {
                gravity = Gravity.START;
            }
        }
        mHost.setGravity(gravity | getDefaultVerticalGravity());
    }

    public void setLineHeight(int lineHeight) {
        // Values of zero or less, including the -1 fallback from setAttribute, are ignored.
        if (lineHeight <= 0 || mHost == null) {
            return;
        }
        // The height is stored in the span and the current text is passed through updateSpannable
        // again.
        mTextSpan.setLineHeight(lineHeight);
        updateSpannable(mHost.getText().toString(), true);
    }

    private void setCaretColor(String color) {
        // Empty or "auto" leaves the caret color unchanged.
        if (TextUtils.isEmpty(color) || "auto".equals(color)) {
            return;
        }
        if ("transparent".equals(color)) {
            // 传入color不能为transparent
            color = "rgba(255,255,255,0)";
        }
        // A color string that cannot be parsed is ignored; only a FlexEditText host can take a
        // caret color.
        Integer colorInteger = QAResourceUtils.getColorInteger(color);
        if (colorInteger == null) {
            return;
        }
        int intColor = colorInteger;
        if (mHost != null && mHost instanceof FlexEditText) {
            ((FlexEditText) mHost).setCursorColor(intColor);
        }
    }

    // 初始位置
    private int mProStart;
    // 结束位置
    private int mProEnd;
    // 选中字符串
    private String mProString;

    /**
     * Fires "selectionchange" only when the range differs from the stored one and is not a
     * collapsed caret replacing another collapsed caret. E.g. stored 0..0 then new 0..3 stores the
     * first three characters and fires, while stored 2..2 then 5..5 fires nothing.
     */
    public void afterSelect(String text, int start, int end) {
        if (mProStart == mProEnd && start == end) {
            return;
        }
        if (start != mProStart || end != mProEnd) {
            this.mProStart = start;
            this.mProEnd = end;
            if (!TextUtils.isEmpty(text) && end > start) {
                mProString = text.substring(start, end);
            } else {
                mProString = null;
            }
            onSelectionChange();
        }
    }

    private void onSelectionChange() {
        fireEvent("selectionchange");
    }

    /**
     * Stores the type even before the view exists so createViewImpl can apply it; an empty value
     * is ignored.
     */
    public void setInputType(String inputType) {
        if (TextUtils.isEmpty(inputType)) {
            return;
        }
        this.inputType = inputType;
        if (mHost != null) {
            setInputType(inputType, mHost);
        }
    }

    /**
     * Fires "enterkeyclick" with the current text for every editor action. It returns false for
     * next, done and previous so the platform still moves focus or closes the keyboard, and true
     * for other actions, which consumes them.
     */
    private boolean handleOnEditorAction(int actionId, String text) {
        boolean result = actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_PREVIOUS;
        result = !result;
        Map<String, Object> map = new HashMap<>(1);
        map.put("value", text);
        fireEvent("enterkeyclick", map, null);
        return result;
    }

    /**
     * Shared by every password field; returning false from onCreateActionMode stops the selection
     * action mode from starting.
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
     * Last text reported by the change watcher or set by setText; used to drop repeated change
     * events and to decide in updateSpannable whether the caret may stay where it is.
     */
    private String lastWord = "";
    /**
     * True when onFocus was called before the view existed; postChangeFocus consumes it.
     */
    private boolean delayChangeFocus;
    private String inputType;
    /**
     * Set when updateSpannable clears the text so the attached watcher skips re-styling for that
     * one clearing edit.
     */
    private boolean clearText;

    /**
     * Without earlier filters the result holds just the length filter. Otherwise the last
     * LengthFilter found is replaced in place, or a slot is appended, e.g. [A] becomes [A,
     * LengthFilter(n)] and [A, LengthFilter(3)] becomes [A, LengthFilter(n)].
     */
    private InputFilter[] getLengthInputFilters(int length) {
        InputFilter[] oldFilters;
        int i = 0;
        if (mInputFilters == null || mInputFilters.length <= 0) {
            oldFilters = new InputFilter[1];
        } else {
            oldFilters = mInputFilters;
            boolean has = false;
            for (int j = 0; j < oldFilters.length; j++) {
                if (oldFilters[j] instanceof InputFilter.LengthFilter) {
                    has = true;
                    i = j;
                }
            }
            if (!has) {
                InputFilter[] tmp = new InputFilter[oldFilters.length + 1];
                System.arraycopy(oldFilters, 0, tmp, 0, oldFilters.length);
                oldFilters = tmp;
                i = oldFilters.length - 1;
            }
        }
        oldFilters[i] = new InputFilter.LengthFilter(length);
        return oldFilters;
    }

    /**
     * Updates the stored selection from the current selection of the edit text.
     */
    public void doAfterTextSelect() {
        // Goes through afterSelect, so "selectionchange" fires only when the range actually
        // changed.
        if (mHost instanceof EditText) {
            int start = mHost.getSelectionStart();
            int end = mHost.getSelectionEnd();
            afterSelect(((EditText) mHost).getText().toString(), start, end);
        }
    }

    // Font span
    private TextSpan mTextSpan;

    /**
     * Picks the component from the "type" entry; a missing or non-string type falls back to "text"
     * and an Edit. getComponentClazz mirrors the same choice and also returns Edit for null data.
     */
    public static class Creator implements ComponentCreator {
        @Override
        public QAComponent createInstance(QASDKInstance instance, String ref, QAVContainer parent,
                Map<String, Object> basicComponentData) throws IllegalAccessException, InvocationTargetException, InstantiationException {
            Object typeObj = basicComponentData.get("type");
            String type = DEFAULT_TYPE;
            if (typeObj instanceof String) {
                type = (String) typeObj;
            }
            switch (type) {
                case "checkbox":
                    return new FastCheckBox(instance, ref, parent);
                case "radio":
                    return new Radio(instance, ref, parent);
                case "button":
                    return new Button(instance, ref, parent);
                default:
                    return new Edit(instance, ref, parent);
            }
        }

        @Override
        public Class getComponentClazz(Map<String, Object> basicComponentData) {
            if (basicComponentData == null) {
                return Edit.class;
            }
            Object typeObj = basicComponentData.get("type");
            String type = DEFAULT_TYPE;
            if (typeObj instanceof String) {
                type = (String) typeObj;
            }

            switch (type) {
                case "checkbox":
                    return FastCheckBox.class;
                case "radio":
                    return Radio.class;
                case "button":
                    return Button.class;
                default:
                    return Edit.class;
            }
        }
    }

    // 使属性生效
    public void updateSpannable(String text, boolean isTextChange) {
        if (mHost == null) {
            return;
        }
        if ("".equals(text)) {
            clearText = true;
            mHost.setText("");
            return;
        }
        if (mTextSpan.isDirty() && !TextUtils.isEmpty(text)) {
            mTextSpan.setDirty(false);
            int selectedStart = text.length();
            if (text.equals(lastWord)) {
                selectedStart = mHost.getSelectionStart();
            }
            Spannable spanText = mTextSpan.createSpanned(text);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(spanText);
            // A host that is not an EditText has no selection to restore, so the text is set and
            // the method returns.
            if (!(mHost instanceof android.widget.EditText)) {
                mHost.setText(spannableStringBuilder);
                return;
            }
            if (isTextChange) {
                mHost.setText(spannableStringBuilder);
            }
            final int selection = mHost.getText().length();
            selectedStart = selectedStart > selection ? selection : selectedStart;
            ((EditText) mHost).setSelection(selectedStart);
        }
    }

    @Override
    public void onHostViewAttached(ViewGroup parent) {
        // Private IME options are applied only when DeviceInfoUtil.isWeiMa3 is true.
        if (DeviceInfoUtil.isWeiMa3()) {
            FastLogUtils.i(TAG, "onHostViewAttached:" + sPrivateImeOptions);
            mHost.setPrivateImeOptions(sPrivateImeOptions);
        }
        YogaNode yogaNode = YogaUtil.getYogaNode(mHost);
        if (yogaNode != null && mHost.getLayoutParams() != null) {
            YogaNode yogaParent = yogaNode.getParent();

            // In a row parent, or when items are not stretched, the width comes from the layout
            // params; negative values such as MATCH_PARENT or WRAP_CONTENT become NaN, which Yoga
            // treats as undefined. The height below follows the same rule for column parents.
            if (yogaParent.getFlexDirection() == YogaFlexDirection.ROW
                || yogaParent.getAlignItems() != YogaAlign.STRETCH) {
                float width = mHost.getLayoutParams().width;
                if (width < 0) {
                    width = Float.NaN;
                }

                yogaNode.setWidth(width);
            }

            if (yogaParent.getFlexDirection() == YogaFlexDirection.COLUMN
                || yogaParent.getAlignItems() != YogaAlign.STRETCH) {
                float height = mHost.getLayoutParams().height;
                if (height < 0) {
                    height = Float.NaN;
                }

                yogaNode.setHeight(height);
            }
        }

        // Marks the span dirty when an edit starts from empty text, then restyles after each edit
        // unless the edit was the clear done by updateSpannable.
        mHost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (TextUtils.isEmpty(s.toString())) {
                    mTextSpan.setDirty(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!clearText) {
                    updateSpannable(s.toString(), false);
                } else {
                    clearText = false;
                }
            }
        });
        // The superclass runs after this watcher and the Yoga sizes are in place.
        super.onHostViewAttached(parent);
    }
}
