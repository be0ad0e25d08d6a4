/*
 * A multi-line native edit field backs a web-app textarea and turns its native events into HashMap
 * payloads for an IEventHandleTextarea: input, line-count change, focus, blur, confirm and
 * keyboard height. Gaining focus opens the keyboard and registers this view as the confirm-bar
 * listener and `observer` as the keyboard observer with the instance's keyboard height provider.
 * Losing focus scrolls back and unregisters both, and destroy repeats that cleanup. When the
 * keyboard shows, the page is scrolled so the cursor line stays above the keyboard and the
 * optional confirm bar. The handlers dereference the callbacks that only the three-argument
 * constructor sets.
 */
package com.huawei.fastapp.webapp.component.textcomponent.textarea;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.CutBoxLayout;
import com.huawei.fastapp.webapp.IConfirmBarListener;
import com.huawei.fastapp.webapp.component.textcomponent.BaseEditTextView;
import com.huawei.fastapp.webapp.component.textcomponent.IComponentCallBack;
import com.huawei.fastapp.webapp.utils.KeyboardHeightObserver;
import com.huawei.fastapp.webapp.utils.Utils;
import com.huawei.fastapp.webapp.view.IWebViewCallBackInterface;

import java.util.HashMap;

public class TextareaEditText extends BaseEditTextView implements TextView.OnEditorActionListener,
        IConfirmBarListener {
    /**
     * 标签名称
     */
    private static final String TAG = "TextareaEditText";

    /**
     * Applied in initEditText as a LengthFilter, so typed or pasted text is cut at 140 characters.
     */
    private static final int MAX_LENGTH = 140;

    private IComponentCallBack iComponentCallBack;

    private IEventHandleTextarea eventHandleInterface;

    private IWebViewCallBackInterface mWebviewCallBack;

    /**
     * Line count captured in beforeTextChanged, so afterTextChanged can report a line change only
     * when the count really differs.
     */
    private int lines = 0;

    /**
     * Together with the component's adjust-keyboard-position flag, this gates scrollUp when typing
     * adds or removes lines.
     */
    private boolean isAutoHeight = false;

    private TextWatcher textWatcher = null;

    /**
     * Registered on focus gain and removed on focus loss and in destroy, so only the focused
     * textarea reacts to keyboard changes.
     */
    private final KeyboardHeightObserver observer = new KeyboardHeightObserver() {

        @Override
        public void onKeyboardShow(int observed) {
            if (iComponentCallBack.isAdjustKeyboardPosition()) {
                autoScrollDistance(observed);
            }
            if (iComponentCallBack.isShowConfirmBar()) {
                instance.getKeyboardHeightProvider().showConfirmBar();
            }
        }

        @Override
        public void onKeyboardHeightChanged(int height, int listenerType) {
            // The height is passed on as the provider reports it, without the px-to-web conversion
            // used in the focus payload.
            HashMap<String, Object> paramsHeight = new HashMap<>();
            paramsHeight.put("height", height);

            eventHandleInterface.bindKeyboardHeightChange(paramsHeight);
        }

        @Override
        public void onKeyboardHide(int observed) {
            if (iComponentCallBack.isAdjustKeyboardPosition()) {
                autoScrollBack();
            }
            if (iComponentCallBack.isShowConfirmBar()) {
                instance.getKeyboardHeightProvider().removeConfirmBar();
            }
            // Hiding the keyboard also ends editing by dropping focus from this field.
            TextareaEditText.this.clearFocus();
        }
    };

    public TextareaEditText(Context context) {
        super(context);
    }

    /**
     * Takes the instance and webview callback from the component callback, and the keyboard,
     * scroll and event code all rely on them.
     */
    public TextareaEditText(Context context, IComponentCallBack iComponentCallBack,
            IEventHandleTextarea eventHandleInterface) {
        super(context);
        this.iComponentCallBack = iComponentCallBack;
        this.eventHandleInterface = eventHandleInterface;
        this.instance = iComponentCallBack.getInstance();
        this.mWebviewCallBack = iComponentCallBack.getWebviewCallbackInterface();
    }

    @Override
    public void initEditText() {
        // 清除背景
        setBackgroundColor(Color.TRANSPARENT);
        setPadding(0, 0, 0, 0);

        setOnFocusChangeListener(this);
        initTextWatcher();
        addTextChangedListener(textWatcher);
        setOnEditorActionListener(this);
        // The Done action routes to onEditorAction, which emits the same confirm payload as the
        // confirm bar.
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setGravity(Gravity.TOP);
        setMinLines(1);
        InputFilter[] filters = {new InputFilter.LengthFilter(MAX_LENGTH)};
        setFilters(filters);
    }

    public void setAutoHeight(boolean autoHeight) {
        isAutoHeight = autoHeight;
    }

    /**
     * 计算指定行在父容器中的位置
     *
     * @param line 指定行
     * @return 返回值
     */
    public final int calculateLinePosition(int line) {
        int position = (int) ((getLineHeight() + getLineSpacingExtra()) * line) + getPaddingTop();
        if (position >= getHeight()) {
            return getHeight();
        }
        return position;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Done is consumed; other actions return false so default editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            HashMap<String, Object> paramsConfirm = new HashMap<>();
            paramsConfirm.put("value", getText().toString());

            eventHandleInterface.bindConfirm(paramsConfirm);
            return true;
        }
        return false;
    }

    @Override
    public void onFocusChanged(boolean focused) {
        if (focused) {
            // Order on focus: open the keyboard, then register for confirm-bar and keyboard-height
            // callbacks.
            instance.getKeyboardHeightProvider().openKeyboard(this);
            // 设置上下键监听
            instance.getKeyboardHeightProvider().setConfirmBarListener(this);
            // 设置软键盘监听
            instance.getKeyboardHeightProvider().addKeyboardHeightObserverListener(observer);
        } else {
            // The page scroll is reset before the listeners are removed, because after removal
            // onKeyboardHide no longer runs for this field.
            autoScrollBack();
            instance.getKeyboardHeightProvider().removeConfirmBarListener(this);
            instance.getKeyboardHeightProvider().removeSoftKeyBoardChangeListener(observer);
        }
        // 触发JS端事件
        doFocusChange(focused);
    }

    @Override
    public void onCompleted() {
        // Confirm bar tapped: close the keyboard, then emit confirm with the current text.
        instance.getKeyboardHeightProvider().closeKeyboard(this);
        HashMap<String, Object> paramsConfirm = new HashMap<>();
        paramsConfirm.put("value", getText().toString());
        eventHandleInterface.bindConfirm(paramsConfirm);
    }

    private void autoScrollBack() {
        mWebviewCallBack.scrollPageBy(0);
    }

    /**
     * Space below the cursor is container height − CutBoxLayout top − own top − cursor bottom +
     * webview scroll. Example: 1000 − 600 − 50 − 100 + 0 = 250; with a 400 keyboard the offset is
     * −150, and cursor spacing 30 gives padding min(30, 250) = 30, so the page scrolls by 180.
     */
    private void autoScrollDistance(int observed) {
        int paddingBottom = 0;
        int keyboardHeight = observed;
        FastLogUtils.d(TAG, "keyboardHeight:" + keyboardHeight);
        if (iComponentCallBack.isShowConfirmBar()) {
            keyboardHeight += instance.getKeyboardHeightProvider().getConfirmBarHeight();
        }
        // 获取过程或者临时变量要注意变量的统一
        int webviewX = mWebviewCallBack.getWebViewScrollY();
        int height = getCursorHeight();
        // The grandparent must be a CutBoxLayout; otherwise nothing is scrolled.
        CutBoxLayout cutBox = CommonUtils.checkedCast(this.getParent().getParent(),
                CutBoxLayout.class, true);
        if (cutBox == null) {
            FastLogUtils.e(TAG, "cutBox is null");
            return;
        }
        // 计算光标下方在webview容器中剩余的高度
        int webviewHeight = mWebviewCallBack.getWebviewContainerHeight() - cutBox.getTop()
                - this.getTop() - height + webviewX;
        FastLogUtils.d(TAG, "autoScrollDistance:webviewx:" + webviewX + "|height:" + height
                + "|offset:" + webviewHeight + "|containerHeight:" + mWebviewCallBack
                .getWebviewContainerHeight() + "|editTextTop:" + cutBox.getTop() + "| getTop:"
                + this.getTop());

        // If the cursor is already below the container, the webview is first scrolled by the
        // deficit, and the remaining space counts as zero.
        if (webviewHeight < 0) {
            FastLogUtils.e(TAG, "Begin to remove webviewHeight:" + webviewHeight);
            mWebviewCallBack.scrollWebviewBy(-webviewHeight);
            webviewHeight = 0;
        }

        int nativeConfigCursorSpacing = iComponentCallBack.getCursorSpacing();
        // The padding can't exceed the space actually left below the cursor.
        paddingBottom = Math.min(nativeConfigCursorSpacing, webviewHeight);
        FastLogUtils.d(TAG, "Padding:" + paddingBottom + "|cursorSpacing:"
                + nativeConfigCursorSpacing);
        FastLogUtils.d(TAG, "keyboardHeight:" + keyboardHeight);
        int offset = webviewHeight - keyboardHeight;

        // A keyboard covering the cursor scrolls by the overlap plus padding. A keyboard that
        // leaves less room than the padding scrolls by the shortfall, as with offset 20 and
        // padding 30, which scrolls by 10. Otherwise the scroll is 0.
        int scrollDistance = 0;
        if (offset < 0) {
            scrollDistance = -(offset - paddingBottom);
        } else if (paddingBottom > offset) {
            scrollDistance = paddingBottom - offset;
        }

        mWebviewCallBack.scrollPageBy(scrollDistance);
        FastLogUtils.d(TAG, "autoScrollDistance:" + scrollDistance);
    }

    private void initTextWatcher() {
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (text.length() < 0) {
                    return;
                }
                HashMap<String, Object> paramsInput = new HashMap<>();
                paramsInput.put("value", text.toString());
                // The cursor is the end of the inserted range. keyCode is the last inserted
                // character, or 8 when the change only removed text.
                paramsInput.put("cursor", start + count);
                paramsInput.put("keyCode",
                        count > 0 ? (int) text.charAt(start + count - 1) : 8);
                eventHandleInterface.bindInput(paramsInput);
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                lines = getLineCount();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int newLines = getLineCount();
                if (newLines == lines) {
                    return;
                }
                // Scroll adjustment happens before the new height is reported.
                scrollUp();

                // Height in native px from line height times new line count; "height" carries it
                // converted by pxFromNativeToWeb, "heightRpx" the raw float.
                float newHeight = getLineHeight() * newLines;
                HashMap<String, Object> paramsHeightRpx = new HashMap<>();
                paramsHeightRpx.put("height",
                        (int) Utils.pxFromNativeToWeb(getContext(), newHeight));
                paramsHeightRpx.put("heightRpx", newHeight);
                paramsHeightRpx.put("lineCount", getLineCount());
                eventHandleInterface.bindLineChange(paramsHeightRpx);
            }
        };
    }

    private void doFocusChange(boolean focused) {
        HashMap<String, Object> paramsValueHeight = new HashMap<>();
        if (focused) {
            paramsValueHeight.put("value", getText().toString());
            paramsValueHeight.put("height",
                    Utils.pxFromNativeToWeb(instance.getContext(),
                            instance.getKeyboardHeightProvider().getmKeyboardHeight()));
            eventHandleInterface.bindFocus(paramsValueHeight);
        } else {
            // Blur closes the keyboard itself and reports the selection start as the cursor.
            instance.getKeyboardHeightProvider().closeKeyboard(this);
            paramsValueHeight.put("value", getText().toString());
            paramsValueHeight.put("cursor", getSelectionStart());
            eventHandleInterface.bindBlur(paramsValueHeight);
        }
    }

    private void scrollUp() {
        // Runs only when the component adjusts for the keyboard and the field grows with its
        // content.
        if (!iComponentCallBack.isAdjustKeyboardPosition() || !isAutoHeight) {
            FastLogUtils.e(TAG, "Not need scroll up");
            return;
        }
        int keyBoardHeight = 0;
        if (iComponentCallBack.isShowConfirmBar()) {
            keyBoardHeight = instance.getKeyboardHeightProvider().getCurrentKeyboardHeight()
                    + instance.getKeyboardHeightProvider().getConfirmBarHeight();
        } else {
            keyBoardHeight = instance.getKeyboardHeightProvider().getCurrentKeyboardHeight();
        }
        int screenY = getCursorBottom();
        int lineHeight = getLineHeight();
        // Enough room between the cursor and the container bottom for the keyboard (plus confirm
        // bar) means no scroll is needed.
        if (mWebviewCallBack.getWebviewContainerHeight() - screenY >= keyBoardHeight) {
            return;
        }

        int top = mWebviewCallBack.getScrollPageY();
        // While the page scroll is less than keyboard height minus one line, the page is scrolled
        // by its current offset plus one line; past that, the webview itself scrolls by one line.
        if (top < keyBoardHeight - lineHeight) {
            mWebviewCallBack.scrollPageBy(top + lineHeight);
            return;
        } else {
            mWebviewCallBack.scrollWebviewBy(lineHeight);
            return;
        }
    }

    /**
     * 获取光标在屏幕中的位置
     *
     * @return 返回值
     */
    private int getCursorBottom() {
        // It will count the status bar height automatically
        int statusBarHeight = instance.getKeyboardHeightProvider().getStatusBarHeight();
        // Screen bottom of the cursor line, capped at the view's bottom. Example: view at y 500,
        // height 300, cursor on line index 1 gives 500 + 90 = 590. Subtracting a 60 status bar and
        // a 40 line height gives 490.
        int[] arrayScreen = new int[2];
        this.getLocationOnScreen(arrayScreen);
        int onScreenBts = (arrayScreen[1] + this.getHeight());
        int line = this.getLayout().getLineForOffset(this.getSelectionStart());
        line += 1;
        int cursorBottom = arrayScreen[1] + calculateLinePosition(line);
        int finalCursorBottom =
                cursorBottom - arrayScreen[1] < this.getHeight() ? cursorBottom : onScreenBts;
        return finalCursorBottom - statusBarHeight - getLineHeight();
    }

    /**
     * 获取光标在TextView中的位置
     *
     * @return 返回值
     */
    private int getCursorHeight() {
        // Line index of the selection start, plus one, so the position is that line's bottom edge
        // within this view.
        int line = this.getLayout().getLineForOffset(this.getSelectionStart());
        return calculateLinePosition(line + 1);
    }

    /**
     * 清理资源
     */
    public void destroy() {
        // Same cleanup as focus loss, plus closing the keyboard, so the provider keeps no
        // reference to this view.
        instance.getKeyboardHeightProvider().closeKeyboard(this);
        instance.getKeyboardHeightProvider().removeConfirmBarListener(this);
        instance.getKeyboardHeightProvider().removeSoftKeyBoardChangeListener(observer);
    }
}
