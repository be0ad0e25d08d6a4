/*
 * Serves as an abstract EditText that turns attribute values from a web-style text component into
 * Android field settings: the IME action, cursor, selection, length limit and a styled hint. Focus
 * changes that arrive through the OnFocusChangeListener callback are passed on to the subclass's
 * onFocusChanged. Several setters post their work to the view's message queue, some with a 100 or
 * 200 ms delay, so they run after the caller's current work rather than inside it. Cursor and
 * selection requests that fall outside the text are caught and logged instead of thrown.
 */
package com.huawei.fastapp.webapp.component.textcomponent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.AppInstance;

/**
 * 定义基本的EditText功能
 */
@SuppressLint({ "AppCompatCustomView" })
public abstract class BaseEditTextView extends EditText implements View.OnFocusChangeListener {
    private static final String TAG = "BaseEditTextView";
    protected AppInstance instance;

    public BaseEditTextView(Context context) {
        super(context);
        // Runs after EditText's constructor but before the subclass's field initializers and
        // constructor body, so a subclass's initEditText cannot rely on its own fields being set
        // yet. Only this one-argument constructor calls it; the two AttributeSet constructors skip
        // it.
        initEditText();
    }

    public BaseEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //初始化文本框
    public abstract void initEditText();

    /**
     * 文本框焦点改变
     *
     * @param hasFocus 输入框是能获得焦点
     */
    public abstract void onFocusChanged(boolean hasFocus);

    @Override
    public void onFocusChange(final View view, boolean hasFocus) {
        onFocusChanged(hasFocus);
    }

    /**
     * 请求获得自动聚焦
     */
    public void requestAutoFocus() {
        // Skips the request when focus is already held; otherwise it posts the request, so
        // requestFocus runs on a later pass of the UI thread's queue rather than within the
        // caller.
        if (!this.hasFocus()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestFocus();
                }
            });
        }
    }

    /**
     * 自动聚焦属性
     *
     * @param isAutoFocus
     */
    public void setAutoFocus(String isAutoFocus) {
        // Boolean.valueOf accepts only "true" in any letter case; null, "1" or "yes" leave focus
        // untouched.
        if (Boolean.valueOf(isAutoFocus)) {
            if (!this.hasFocus()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        requestFocus();
                    }
                });
            }
        }
    }

    /**
     * 绑定confirmType属性
     *
     * @param type
     */
    public void setConfirmType(String type) {
        // Null or empty leaves the IME options as they are. setImeOptions replaces the whole
        // options value, so earlier IME flags are dropped; an unknown type such as "enter" is
        // logged and falls back to DONE.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        switch (type) {
            case "done":
                setImeOptions(EditorInfo.IME_ACTION_DONE);
                break;
            case "next":
                setImeOptions(EditorInfo.IME_ACTION_NEXT);
                break;
            case "search":
                setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                break;
            case "go":
                setImeOptions(EditorInfo.IME_ACTION_GO);
                break;
            case "send":
                setImeOptions(EditorInfo.IME_ACTION_SEND);
                break;
            default:
                FastLogUtils.e(TAG, "setImeOptions: Wrong input of setImeOptions");
                setImeOptions(EditorInfo.IME_ACTION_DONE);
                break;
        }
    }

    /**
     * 绑定光标位置属性
     *
     * @param value
     */
    public void setCursor(final int value) {
        // Negative values are ignored. A position past the text end, say 10 in a 4-character text,
        // makes setSelection throw after the 100 ms delay; this is only logged and the cursor
        // stays where it was.
        if (value >= 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        setSelection(value);
                    } catch (IndexOutOfBoundsException e) {
                        FastLogUtils.e(TAG, "Set cursor failed");
                    }
                }
            }, 100);
        }
    }

    /**
     * 绑定maxLength属性，设置最大输入字符长度
     *
     * @param value
     */
    public void setMaxLength(int value) {
        final int finalValue = value;
        post(new Runnable() {
            @Override
            public void run() {
                // The posted block replaces the whole filter array: a non-negative value installs
                // a single LengthFilter (0 blocks all typing), and a negative value removes every
                // filter.
                if (finalValue >= 0) {
                    setFilters(new InputFilter[] { new InputFilter.LengthFilter(finalValue) });
                } else {
                    setFilters(new InputFilter[0]);
                }
            }
        });
    }

    /**
     * 绑定placeholderStyle属性
     *
     * @param placeHolderValue
     * @param color
     * @param textSize
     * @param textWeight
     */
    public void setPlaceholderContent(String placeHolderValue, int color, int textSize, int textWeight) {
        FastLogUtils.d(TAG, "placeHolderValue=" + placeHolderValue);

        // Both spans cover the whole hint. TextAppearanceSpan carries the color and pixel size
        // with a normal style and the default family, and StyleSpan applies textWeight as a
        // Typeface style such as Typeface.BOLD. Null or empty text clears the hint.
        if (!TextUtils.isEmpty(placeHolderValue)) {
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder(placeHolderValue);
            ColorStateList colors = ColorStateList.valueOf(color);
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, Typeface.NORMAL, textSize, colors, null);
            ssBuilder.setSpan(textAppearanceSpan, 0, placeHolderValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssBuilder.setSpan(new StyleSpan(textWeight), 0, placeHolderValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setHint(ssBuilder);
        } else {
            setHint(null);
        }
    }

    /**
     * 设置选中的字符
     *
     * @param start 开始位置
     * @param end   结束位置
     */
    public void setSelectionData(final int start, final int end) {
        // A range is used only when start isn't -1 and start comes before end; for example, (2, 5)
        // selects characters 2 to 4 after 200 ms. Otherwise, as with (3, 3) or (-1, 4), the cursor
        // goes to the end of the current text. Bounds past the text length throw and are only
        // logged.
        if (start != -1 && start < end) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        setSelection(start, end);
                    } catch (IndexOutOfBoundsException e) {
                        FastLogUtils.e(TAG, "Set selection failed");
                    }
                }
            }, 200);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        setSelection(getText().length());
                    } catch (IndexOutOfBoundsException e) {
                        FastLogUtils.e(TAG, "Set selection failed");
                    }
                }
            }, 200);
        }
    }
}
