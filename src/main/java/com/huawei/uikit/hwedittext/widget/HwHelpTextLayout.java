package com.huawei.uikit.hwedittext.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import com.huawei.gamebox.R;
import com.huawei.gamebox.ThemeContextUtil;
import com.huawei.gamebox.WidgetInstantiator;

/**
 * HwHelpTextLayout is a view that contains an {@link EditText} and a help view.
 *
 */
public class HwHelpTextLayout extends LinearLayout {
    private static final int belowRule = 3;

    /**
     * The Edit text.
     */
    private EditText editText;

    /**
     * The Help view.
     */
    private TextView helpView;

    /**
     * The Mode.
     */
    protected LayoutMode mode;

    private CharSequence hint;

    private CharSequence editorText;

    private CharSequence helpText;

    private int textAppearance;

    /**
     * Instantiates a new Hw help text layout.
     *
     * @param context the context
     */
    public HwHelpTextLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Hw help text layout.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public HwHelpTextLayout(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwhelptextlayoutStyle);
    }

    /**
     * Instantiates a new Hw help text layout.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyleAttr the def style attr
     */
    public HwHelpTextLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        // initAttributes must run before inflateLayout, because mode picks the layout and the
        // stored strings fill it.
        super(createThemedContext(context, defStyleAttr), attrs, defStyleAttr);
        initAttributes(super.getContext(), attrs, defStyleAttr);
        // BUBBLE selects the container layout; any other mode selects the linear one.
        inflateLayout(mode == LayoutMode.BUBBLE ? R.layout.hwhelptext_container : R.layout.hwhelptext_linerlayout);
    }

    private static Context createThemedContext(Context context, int defStyleAttr) {
        return ThemeContextUtil.wrapContext(context, defStyleAttr, R.style.Widget_Emui_HwHelpTextLayoutDefaultStyle);
    }

    /**
     * Find instance hw help text layout.
     *
     * @param context the context
     * @return the hw help text layout
     */
    @Nullable
    public static HwHelpTextLayout findInstance(@NonNull Context context) {
        // Instantiates the widget class resolved for this context
        Object container = WidgetInstantiator.instantiate(context,
            WidgetInstantiator.resolveClassName(context, HwHelpTextLayout.class,
                WidgetInstantiator.resolveType(context, 3, 1)),
            HwHelpTextLayout.class);
        if (container instanceof HwHelpTextLayout) {
            return (HwHelpTextLayout) container;
        }
        return null;
    }

    private void inflateLayout(int layoutId) {
        // The inflated views become children of this layout.
        inflate(getContext(), layoutId, this);
        // The public accessors below use editText and helpView without null checks, so both ids
        // must exist in each layout.
        editText = (EditText) findViewById(R.id.input_field);
        if (editText != null) {
            // An unset hint or text attribute is null here. setText(null) leaves the field empty.
            editText.setHint(hint);
            editText.setText(editorText);
        }
        helpView = (TextView) findViewById(R.id.helpTextView);
        if (helpView != null) {
            helpView.setText(helpText);
            TextViewCompat.setTextAppearance(helpView, textAppearance);
        }
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray styledAttr = context.obtainStyledAttributes(
            attrs, R.styleable.HwHelpTextLayout, defStyleAttr, R.style.Widget_Emui_HwHelpTextContainerDefaultStyle);
        int mLayoutModeId = styledAttr.getInt(R.styleable.HwHelpTextLayout_hwhlayoutMode, 0);
        // The attribute value is the LayoutMode ordinal, so 0 is BUBBLE and 1 is LINEAR.
        mode = LayoutMode.values()[mLayoutModeId];
        hint = styledAttr.getString(R.styleable.HwHelpTextLayout_android_hint);
        editorText = styledAttr.getString(R.styleable.HwHelpTextLayout_android_text);
        helpText = styledAttr.getString(R.styleable.HwHelpTextLayout_helpText);
        textAppearance = styledAttr.getResourceId(R.styleable.HwHelpTextLayout_helpTextAppearance, 0);
        // The TypedArray is not read after this point.
        styledAttr.recycle();
    }

    /**
     * Returns the {@link EditText} view.
     *
     * @return EditText contained in this HwHelpTextLayout.
     */
    public EditText getEditText() {
        return editText;
    }

    /**
     * Sets help text for current input.
     *
     * @param helpTxt help text
     */
    public void setHelpText(CharSequence helpTxt) {
        // Requires helpView from the inflated layout.
        helpView.setText(helpTxt);
    }

    /**
     * Gets help text of current input
     *
     * @return help text
     */
    public CharSequence getHelpText() {
        return helpView.getText();
    }

    /**
     * Set input hint text.
     *
     * @param hint hint string to set
     */
    public void setInputHint(CharSequence hint) {
        editText.setHint(hint);
    }

    /**
     * Get input hint text.
     *
     * @return the hint text
     */
    public CharSequence getInputHint() {
        return editText.getHint();
    }

    /**
     * Set input text.
     *
     * @param inputTxt input text
     */
    public void setInputText(CharSequence inputTxt) {
        editText.setText(inputTxt);
    }

    /**
     * Get input text.
     *
     * @return the input text
     */
    public CharSequence getInputText() {
        return editText.getText();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Gets help view.
     *
     * @return the help view
     */
    public TextView getHelpView() {
        return helpView;
    }
}
