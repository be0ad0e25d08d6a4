/*
 * Wraps a single-line native text field that reports keyboard, focus, confirm and text-change
 * events to the web page through the component's event handler, and shifts the page so the field
 * stays visible above the soft keyboard. The constructor takes the instance, event handler,
 * component callback and webview callback from the owning InputComponent and registers a keyboard
 * observer, which destroy removes again. Keyboard show and hide notifications drive
 * autoScrollDistance and autoScrollBack when the component asks for position adjustment, and both
 * share mKeyboardHeight. Focus changes open or close the keyboard and send focus or blur, editor
 * actions send confirm, and text edits send change with the cursor and last character.
 */
package com.huawei.fastapp.webapp.component.textcomponent.input;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.CutBoxLayout;
import com.huawei.fastapp.webapp.component.textcomponent.BaseEditTextView;
import com.huawei.fastapp.webapp.component.textcomponent.IComponentCallBack;
import com.huawei.fastapp.webapp.utils.KeyboardHeightObserver;
import com.huawei.fastapp.webapp.utils.Utils;
import com.huawei.fastapp.webapp.view.IWebViewCallBackInterface;

public class InputEditText extends BaseEditTextView implements TextView.OnEditorActionListener {

    private static final String TAG = "InputEditText";

    /**
     * Keyboard height the page was last shifted for; autoScrollBack resets it to 0 so the next
     * show recomputes the shift.
     */
    private int mKeyboardHeight;

    /* 是否键盘已经打开 */
    private boolean isKeyboardShow = false;

    private IComponentCallBack inputEditTextInterface;

    private IEventHandleInput eventHandleInterface;

    private IWebViewCallBackInterface mWebviewCb;

    /**
     * Receives notifications from the instance's keyboard height provider; onKeyboardShow passes
     * its type argument on as the keyboard height.
     */
    private KeyboardHeightObserver observer = new KeyboardHeightObserver() {
        @Override
        public void onKeyboardHeightChanged(int type, int keyboardHeight) {
            // nothing to do
        }

        @Override
        public void onKeyboardHide(int type) {
            FastLogUtils.d(TAG, "receive onKeyboardHide notify:" + type);
            // 判断是否需要自适应屏幕
            if (inputEditTextInterface.isAdjustKeyboardPosition()) {
                autoScrollBack();
            }
            // keyboardChange is reported on hide and focus is dropped only if a show was seen
            // since the last hide.
            if (isKeyboardShow) {
                // 键盘隐藏时
                eventHandleInterface.bindNativeInputCallback("keyboardChange", getText().toString(), 0, 0, 0);
                clearFocus();
            }
            isKeyboardShow = false;
        }

        @Override
        public void onKeyboardShow(int type) {
            FastLogUtils.d(TAG, "receive onKeyBoardShow notify:" + type);
            // 判断是否需要自适应屏幕
            if (inputEditTextInterface.isAdjustKeyboardPosition()) {
                // The type value is used as the keyboard height in the scroll calculation.
                autoScrollDistance(type);
            }
            isKeyboardShow = true;
            // The height goes in the fourth argument; on hide the same event is sent with 0 there.
            eventHandleInterface.bindNativeInputCallback("keyboardChange", getText().toString(), 0, type, 0);
        }
    };

    public InputEditText(Context context, InputComponent siteComponent) {
        super(context);
        // The inherited instance field must be set here before the observer registration below
        // uses it.
        this.instance = siteComponent.getInstance();
        eventHandleInterface = siteComponent.getEventHandleInterface();
        inputEditTextInterface = siteComponent.getInputEditComponentInterface();
        mWebviewCb = inputEditTextInterface.getWebviewCallbackInterface();
        // 添加自适应屏幕监听
        this.instance.getKeyboardHeightProvider().addKeyboardHeightObserverListener(observer);
    }

    /**
     * 页面自动回归到原位置
     */
    private void autoScrollBack() {
        mKeyboardHeight = 0;
        // Scrolling by 0 puts the page back in its unshifted position.
        mWebviewCb.scrollPageBy(0);
    }

    /**
     * 页面自动移动固定距离
     *
     * @param keyboardHeight 软键盘高度
     */
    private void autoScrollDistance(int keyboardHeight) {
        // Finds how far the field's bottom sits above the container bottom (offset), subtracts the
        // keyboard height and scrolls the page so the field clears the keyboard by up to
        // cursorSpacing.
        int cursorSpacing = inputEditTextInterface.getCursorSpacing();

        // 多个输入框之间切换键盘高度可能不变，防止重复计算移位
        if (mKeyboardHeight == keyboardHeight) {
            // Switching between fields with the same keyboard height returns here, so the page is
            // not shifted twice.
            return;
        }
        mKeyboardHeight = keyboardHeight;
        // webview 当前纵向偏移量
        int scrollY = mWebviewCb.getWebViewScrollY();

        // 当前editText的高度
        int height = getHeight();

        // webview 容器高度
        int containerHeight = mWebviewCb.getWebviewContainerHeight();

        // editText 底部和父view 底部距离的偏移量
        int offset = containerHeight - CommonUtils.checkedCast(getParent(), CutBoxLayout.class, false).getTop() - height
                + scrollY;
        FastLogUtils.d(TAG, "autoScrollDistance:webviewx:"
                + scrollY + "|height:" + height + "|offset:" + offset + "|containerHeight:"
                + mWebviewCb.getWebviewContainerHeight()
                + "|editTextTop:" + CommonUtils.checkedCast(getParent(), CutBoxLayout.class, false).getTop());

        // 有限坐标 ，对于offset小的cursorSpacing强制等于offset
        int padding = cursorSpacing;
        // Padding is capped at offset, so a field close to the container bottom asks for less
        // spacing; a negative offset makes padding negative.
        if (cursorSpacing > offset) {
            padding = offset;
        }

        FastLogUtils.d(TAG, "Padding:" + padding + "|cursorSpacing:" + cursorSpacing);
        // 偏移量
        int off = offset - mKeyboardHeight;

        // Example: container 1000, parent top 700, height 50, scrollY 0 gives offset 250; with
        // spacing 30 and keyboard 300, off is -50 and the scroll is 80. With keyboard 230, off is
        // 20, so the scroll is 10.
        int scrollDistance = 0;
        if (off < 0) {
            // 编辑框被键盘遮挡
            scrollDistance = -(off - padding);
        } else if (padding > off) {
            // 编辑框与键盘的间距不足cursorSpacing
            scrollDistance = padding - off;

            // cutbox 也需要进行偏移,防止定位出错
            padding = scrollDistance;
        }
        // When the field already sits padding or more above the keyboard, scrollDistance stays 0
        // and the page is not shifted.
        mWebviewCb.scrollPageBy(scrollDistance);

        // 点击较高的输入框，输入框在键盘上时，scrollPageBy不起作用，需要同步通知webview
        if (padding < 0) {
            // Padding is still negative here when offset was negative, e.g. offset -40 gives
            // scrollWebviewBy(40).
            mWebviewCb.scrollWebviewBy(-padding);
        }
        FastLogUtils.d(TAG, "autoScrollDistance:" + scrollDistance);
    }

    /**
     * 关闭该组件并回收资源。
     */
    public void destroy() {
        // Unregistering the observer stops the provider calling into this view after the component
        // is removed.
        FastLogUtils.d(TAG, "Input component has been removed");
        // 组件销毁时移除键盘高度监听
        instance.getKeyboardHeightProvider().removeSoftKeyBoardChangeListener(observer);
    }

    @Override
    public void initEditText() {
        // Registers this view as its own focus and editor-action listener.
        this.setOnFocusChangeListener(this);
        this.setOnEditorActionListener(this);
        // One visible line, text cut with an ellipsis at the end.
        this.setLines(1);
        this.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        this.setBackground(null);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.setPadding(0, 0, 0, 0);
        this.setTextColor(Color.BLACK);
        this.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * 用于编辑文本框按键触发确定时的逻辑处理。该函数只有在键盘按下确定按键时触发
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        FastLogUtils.d(TAG, "get action Id" + actionId);
        // These five IME actions are all treated as confirm.
        if (EditorInfo.IME_ACTION_GO == actionId
                || EditorInfo.IME_ACTION_SEARCH == actionId
                || EditorInfo.IME_ACTION_SEND == actionId
                || EditorInfo.IME_ACTION_NEXT == actionId
                || EditorInfo.IME_ACTION_DONE == actionId) {
            // When confirm-hold is set, the keyboard stays open after confirm.
            if (!inputEditTextInterface.isConfirmHolder()) {
                instance.getKeyboardHeightProvider().closeKeyboard(this);
            }

            // actionConfirm
            eventHandleInterface.bindNativeInputCallback("confirm", getText().toString(), 0, 0, 0);
            return true;
        } else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // 回车键视为已处理
            return true;
        }
        // Other actions fall through to default handling; Enter key events were consumed above
        // without sending confirm.
        return false;
    }

    /**
     * 当编辑文本框焦点发生变化时触发
     *
     * @param hasFocus 是否有焦点
     */
    @Override
    public void onFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // On focus the keyboard is opened and the provider's current height, converted to web
            // units, is reported.
            instance.getKeyboardHeightProvider().openKeyboard(this);
            // 获得焦点，上报键盘高度
            float keyboardHeight = Utils.pxFromNativeToWeb(
                    instance.getContext(), instance.getKeyboardHeightProvider().getmKeyboardHeight());
            eventHandleInterface.bindNativeInputCallback("focus", getText().toString(), 0, keyboardHeight, 0);
        } else {
            // 自动滑动回来
            autoScrollBack();

            // Input组件失焦
            FastLogUtils.d(TAG, "Input component blur focus");

            // actionBlur
            eventHandleInterface.bindNativeInputCallback("blur", getText().toString(), 0, 0, 0);
            // Blur is sent before the keyboard is closed.
            instance.getKeyboardHeightProvider().closeKeyboard(this);
        }
    }

    /**
     * 文本框内容发生变化时的处理逻辑，主要用于trigger用户的change事件。
     *
     * @param s      当前的文本框的完整内容
     * @param start  发生改变的文本起始位置
     * @param before 被替换的旧文本长度
     * @param count  新文本长度
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 新旧文本长度相同时不上报
        if (before == count) {
            return;
        }
        // Example: typing 'c' after "ab" gives start 2, before 0, count 1, so charAt(2) is 'c';
        // pasting "xy" at 0 gives charAt(1), 'y'. Deletions send 0x08 instead.
        int change;
        // 文本变短视为删除，上报退格符
        if (before > count) {
            change = 0x08;
        } else {
            // 否则取新输入的最后一个字符
            change = s.charAt(count - 1 + start);
        }
        String textContent = getText().toString();
        // The cursor is read after the edit, from the selection start.
        int cursor = getSelectionStart();
        eventHandleInterface.bindNativeInputCallback("change", textContent, cursor, 0, (char) change);
    }
}
