package com.huawei.uikit.hwedittext.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.gamebox.R;
import com.huawei.gamebox.ThemeContextUtil;
import com.huawei.gamebox.WidgetInstantiator;

/**
 * HwIconTextLayout is a view that contains an {@link EditText} and a icon view.
 *
 */
public class HwIconTextLayout extends LinearLayout {
    private static final int belowRule = 3;

    private View container;

    private ImageView iconView;

    private EditText editText;

    private Drawable linearIcon;

    private Drawable bubbleIcon;

    private Drawable containerBackground;

    /**
     * 0 means no icon was configured; only positive ids are applied in inflateLayout.
     */
    private int iconDrawableRes = 0;

    /**
     * Stays null if the attribute is out of range. That selects the linear layout and the linear
     * container background.
     */
    protected LayoutMode mode;

    private CharSequence hint;

    private CharSequence text;

    private boolean toggleEnabled;

    private IconStateListener stateListener;

    private OnClickListener clickListener;

    /**
     * Instantiates a new Hw icon text layout.
     *
     * @param context the context
     */
    public HwIconTextLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Hw icon text layout.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public HwIconTextLayout(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwedittextlayoutstyle);
    }

    /**
     * Instantiates a new Hw icon text layout.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyleAttr the def style attr
     */
    public HwIconTextLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(createThemedContext(context, defStyleAttr), attrs, defStyleAttr);
        initAttributes(super.getContext(), attrs, defStyleAttr);
        inflateLayout(mode == LayoutMode.BUBBLE ? R.layout.hwiconedittext_container : R.layout.hwiconedittext_linerlayout);
    }

    private static Context createThemedContext(Context context, int defStyleAttr) {
        return ThemeContextUtil.wrapContext(context, defStyleAttr, R.style.Widget_Emui_HwHelpTextLayoutDefaultStyle);
    }

    private Drawable loadIcon(int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        if (drawable != null) {
            // The icon mirrors in right-to-left layouts.
            DrawableCompat.setAutoMirrored(drawable, true);
        }
        return drawable;
    }

    /**
     * Find instance hw icon text layout.
     *
     * @param context the context
     * @return the hw icon text layout
     */
    @Nullable
    public static HwIconTextLayout findInstance(@NonNull Context context) {
        // Instantiates the widget class resolved for this context
        Object container = WidgetInstantiator.instantiate(context,
            WidgetInstantiator.resolveClassName(context, HwIconTextLayout.class,
                WidgetInstantiator.resolveType(context, 3, 1)),
            HwIconTextLayout.class);
        if (container instanceof HwIconTextLayout) {
            return (HwIconTextLayout) container;
        }
        return null;
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray styledAttr = context.obtainStyledAttributes(
            attrs, R.styleable.HwIconTextLayout, defStyleAttr, R.style.Widget_Emui_HwIconTextLayout);
        int mLayoutModeId = styledAttr.getInt(R.styleable.HwIconTextLayout_layoutMode, 0);
        if (mLayoutModeId >= 0 && mLayoutModeId < LayoutMode.values().length) {
            mode = LayoutMode.values()[mLayoutModeId];
        }
        hint = styledAttr.getString(R.styleable.HwIconTextLayout_iconEditTextHint);
        text = styledAttr.getString(R.styleable.HwIconTextLayout_iconEditTextText);
        toggleEnabled = styledAttr.getBoolean(R.styleable.HwIconTextLayout_iconToggleEnabled, false);
        // Without hasValue, iconDrawableRes stays 0 and no icon is set from attributes.
        if (styledAttr.hasValue(R.styleable.HwIconTextLayout_iconDrawable)) {
            iconDrawableRes = styledAttr.getResourceId(R.styleable.HwIconTextLayout_iconDrawable, 0);
        }

        // An unset drawable is null, which leaves the container with no background.
        linearIcon = styledAttr.getDrawable(R.styleable.HwIconTextLayout_linearIconbackgroud);
        bubbleIcon = styledAttr.getDrawable(R.styleable.HwIconTextLayout_bubbleIconbackgroud);

        styledAttr.recycle();
    }

    private void inflateLayout(int layoutId) {
        inflate(getContext(), layoutId, this);
        editText = (EditText) findViewById(R.id.input_field);
        if (editText != null) {
            editText.setHint(hint);
            editText.setText(text);
        }

        iconView = (ImageView) findViewById(R.id.iocnedittext_viewImageView);
        if (iconView != null) {
            // The icon's parent is the click target and the background holder. Without it setup
            // stops here, so no background, toggle or click handling is installed.
            if (iconView.getParent() instanceof View) {
                container = (View) iconView.getParent();
            }
            if (container == null) {
                return;
            }

            if (iconDrawableRes > 0) {
                iconView.setImageDrawable(loadIcon(iconDrawableRes));
            }

            // Must come before updateIconState. setContainerBackground stores the drawable that
            // updateIconState restores, and updateIconState clears the background while the toggle
            // is on.
            setContainerBackground(mode == LayoutMode.BUBBLE ? bubbleIcon : linearIcon);
            updateIconState();

            // Clicks land on the whole container. The toggle runs first, then the state listener
            // receives the new visibility, then the client listener receives iconView. Both
            // listeners can fire on one click.
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (toggleEnabled) {
                        togglePasswordVisibility();
                        if (stateListener != null) {
                            stateListener.onStateChanged(iconView, isVisiblePasswordType());
                        }
                    }
                    if (clickListener != null) {
                        clickListener.onClick(iconView);
                    }
                }
            });
        }
    }

    private boolean isPasswordType() {
        // Only class and variation bits are compared, so flags do not matter. Example: 0x1 text
        // class | 0x80 password | 0x80000 no-suggestions = 0x80081, masked with 0xF | 0xFF0 gives
        // 0x81, which still matches.
        int inputType = editText.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);

        return inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
            || inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
            || inputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    /**
     * Only a text-class visible password counts; there is no number-class visible variant here.
     */
    private boolean isVisiblePasswordType() {
        return (editText.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION))
            == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    private void setAutofillPasswordHint() {
        // setAutofillHints exists from API 26; earlier versions skip the hint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            editText.setAutofillHints(View.AUTOFILL_HINT_PASSWORD);
        }
    }
    private void updateIconState() {
        // Turning the toggle on flips the input type once. A masked password becomes visible, and
        // any other input type becomes a masked text password. Turning it off only restores the
        // background.
        if (toggleEnabled) {
            container.setBackground(null);
            togglePasswordVisibility();
            setAutofillPasswordHint();
        } else {
            container.setBackground(containerBackground);
        }
    }

    private void togglePasswordVisibility() {
        // setInputType can move the cursor, so the selection start is saved and restored. A
        // selected range collapses to its start.
        int selection = editText.getSelectionStart();
        // The else branch always sets a text password. A number password therefore becomes a
        // text-class field after two toggles.
        if (!isVisiblePasswordType() && isPasswordType()) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            iconView.setImageDrawable(loadIcon(R.drawable.ic_public_password_display));
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            iconView.setImageDrawable(loadIcon(R.drawable.ic_public_password));
        }
        editText.setSelection(selection);
    }

    /**
     * Returns the {@link EditText} view.
     *
     * @return EditText contained in this HwIconTextLayout.
     */
    public EditText getEditText() {
        return editText;
    }

    /**
     * Sets icon drawable.
     *
     * @param drawable the drawable
     */
    public void setIconDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    /**
     * Sets icon click listener.
     *
     * @param listener the listener
     */
    public void setIconClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Sets state listener.
     *
     * @param stateListener the state listener
     */
    public void setStateListener(IconStateListener stateListener) {
        this.stateListener = stateListener;
        // A non-null listener turns the toggle on and null turns it off. updateIconState runs only
        // when that changes.
        boolean enableState = stateListener != null;
        if (toggleEnabled != enableState) {
            toggleEnabled = enableState;
            updateIconState();
        }
    }

    /**
     * Sets hint.
     *
     * @param hintTxt the hint txt
     */
    public void setHint(CharSequence hintTxt) {
        editText.setHint(hintTxt);
    }

    /**
     * Sets password visible.
     *
     * @param enable the enable
     */
    public void setPasswordVisible(boolean enable) {
        // updateIconState runs only on a change, so repeating the same value does not flip the
        // input type again.
        if (toggleEnabled != enable) {
            toggleEnabled = enable;
            updateIconState();
        }
    }

    /**
     * Gets hint.
     *
     * @return the hint
     */
    public CharSequence getHint() {
        return editText.getHint();
    }

    /**
     * Sets container background.
     *
     * @param background the background
     */
    public void setContainerBackground(Drawable background) {
        container.setBackground(background);
        // Kept so updateIconState can restore it after the toggle is turned off.
        containerBackground = background;
    }

    /**
     * Sets text.
     *
     * @param text the text
     */
    public void setText(CharSequence text) {
        editText.setText(text);
    }

    /**
     * Gets icon drawable.
     *
     * @return the icon drawable
     */
    public Drawable getIconDrawable() {
        return iconView.getDrawable();
    }

    /**
     * Gets container background.
     *
     * @return the container background
     */
    public Drawable getContainerBackground() {
        return container.getBackground();
    }

    /**
     * Gets icon view.
     *
     * @return the icon view
     */
    public ImageView getIconView() {
        return iconView;
    }

    /**
     * Gets click listener.
     *
     * @return the click listener
     */
    public OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Gets state listener.
     *
     * @return the state listener
     */
    public IconStateListener getStateListener() {
        return stateListener;
    }

    /**
     * Gets text.
     *
     * @return the text
     */
    public CharSequence getText() {
        return editText.getText();
    }

    /**
     * Is password visible boolean.
     *
     * @return the boolean
     */
    public boolean isPasswordVisible() {
        // Reports whether the toggle is enabled, not whether the password is currently shown.
        return toggleEnabled;
    }

    /**
     * The interface Icon state listener.
     */
    public interface IconStateListener {
        /**
         * On state changed.
         *
         * @param iconView the icon view
         * @param isChecked the is checked
         */
        void onStateChanged(ImageView iconView, boolean isChecked);
    }
}
