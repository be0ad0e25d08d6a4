/*
 * Wraps one EditText with a tip TextView placed below it, which fades an error message in or out
 * and swaps the field's background between a normal and an error drawable. Styled attributes read
 * at construction choose bubble or linear mode, the four background resources, the tip text
 * appearance and whether tips are on. addView catches an EditText child, sets it up, creates the
 * tip view, and in linear mode nests the field inside a vertically centred LinearLayout.
 * setErrorMessage then drives the fade, and applies the background and visibility when the
 * animation ends.
 */
package com.huawei.uikit.hwedittext.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import com.huawei.gamebox.R;
import com.huawei.gamebox.ThemeContextUtil;
import com.huawei.gamebox.WidgetInstantiator;

/**
 * A layout for the edit text to display the error tip text.
 *
 */
public class HwErrorTipTextLayout extends RelativeLayout {
    private static final String logTag = "HwErrorTipTextLayout";

    /**
     * Equals RelativeLayout.BELOW, so addRule with it places the tip under its anchor view.
     */
    private static final int belowRule = 3;

    /**
     * Fade length in milliseconds for setErrorMessage.
     */
    private static final int ANIMATION_DURATION = 200;

    protected int tipTextAppearance;

    protected EditText editText;

    protected TextView tipView;

    /**
     * Starts from the errorEnable attribute (true when absent); while false, setErrorMessage does
     * nothing.
     */
    private boolean tipEnabled;

    /**
     * Background resource ids from the style; each is 0 when its attribute is missing.
     */
    private int linearBackground;

    private int bubbleBackground;

    private int bubbleErrorBackground;

    private int linearErrorBackground;

    /**
     * Chosen once at construction; decides both how the EditText is attached and which background
     * pair is used.
     */
    private LayoutMode layoutMode;

    /**
     * Built in the constructor, before any child is added; used only in LINEAR mode, where its id
     * is the tip's anchor.
     */
    private LinearLayout linearContainer;

    /**
     * Instantiates a new Hw error tip text layout.
     *
     * @param context the context
     */
    public HwErrorTipTextLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Hw error tip text layout.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public HwErrorTipTextLayout(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwerrortiptextlayoutStyle);
    }

    /**
     * Instantiates a new Hw error tip text layout.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyleAttr the def style attr
     */
    public HwErrorTipTextLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        // The context is wrapped with the theme before super, and attributes are read from that
        // wrapped context; the container is built afterwards because addView needs it for the
        // first EditText.
        super(createThemedContext(context, defStyleAttr), attrs, defStyleAttr);
        initAttributes(super.getContext(), attrs, defStyleAttr);
        initLinearContainer(context);
    }

    private static Context createThemedContext(Context context, int defStyleAttr) {
        return ThemeContextUtil.wrapContext(context, defStyleAttr, R.style.Widget_Emui_HwHelpTextLayoutDefaultStyle);
    }

    private void initLinearContainer(Context context) {
        linearContainer = new LinearLayout(context);
        linearContainer.setId(R.id.hw_error_tip_linear_container_id);
        linearContainer.setGravity(Gravity.CENTER_VERTICAL);

        int minHeight = getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_height_min);
        linearContainer.setMinimumHeight(minHeight);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);
        linearContainer.setLayoutParams(params);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Lets this layout's drawable state follow its children's, such as the EditText's focus.
        setAddStatesFromChildren(true);
        TypedArray styledAttr = context.obtainStyledAttributes(attrs,
            R.styleable.HwErrorTipTextLayout,
            defStyleAttr, R.style.Widget_Emui_HwErrorTipTextLayout);

        bubbleBackground = styledAttr.getResourceId(R.styleable.HwErrorTipTextLayout_android_background, 0);
        linearBackground = styledAttr.getResourceId(R.styleable.HwErrorTipTextLayout_hwLinerBackground, 0);
        bubbleErrorBackground = styledAttr.getResourceId(R.styleable.HwErrorTipTextLayout_hwBubbleErrorBackground, 0);
        tipTextAppearance = styledAttr.getResourceId(R.styleable.HwErrorTipTextLayout_errorTipTextAppearance, 0);
        linearErrorBackground = styledAttr.getResourceId(R.styleable.HwErrorTipTextLayout_hwLinerErrorBackground, 0);
        tipEnabled = styledAttr.getBoolean(R.styleable.HwErrorTipTextLayout_errorEnable, true);

        // The integer is used as an enum ordinal: 0 gives BUBBLE and 1 gives LINEAR; any other
        // value throws ArrayIndexOutOfBoundsException.
        int mode = styledAttr.getInt(R.styleable.HwErrorTipTextLayout_hwlayoutMode, 0);
        layoutMode = LayoutMode.values()[mode];

        styledAttr.recycle();
        setAccessibilityDelegate(new ErrorTipAccessibilityDelegate());
    }

    /**
     * Find instance hw error tip text layout.
     *
     * @param context the context
     * @return the hw error tip text layout
     */
    @Nullable
    public static HwErrorTipTextLayout findInstance(@NonNull Context context) {
        // Instantiates the widget class resolved for this context
        Object container = WidgetInstantiator.instantiate(context,
            WidgetInstantiator.resolveClassName(context, HwErrorTipTextLayout.class,
                WidgetInstantiator.resolveType(context, 3, 1)),
            HwErrorTipTextLayout.class);
        // Returns null whenever the instantiated object is not this type, including a null result.
        if (container instanceof HwErrorTipTextLayout) {
            return (HwErrorTipTextLayout) container;
        }
        return null;
    }

    /**
     * Copies the given params into RelativeLayout params, keeping margins when present; null
     * yields this layout's default params.
     */
    protected ViewGroup.LayoutParams toRelativeLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof RelativeLayout.LayoutParams) {
            return new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) lp);
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return lp != null
            ? new RelativeLayout.LayoutParams(lp)
            : generateDefaultLayoutParams();
    }

    /**
     * Gets edit text.
     *
     * @return the edit text
     */
    public EditText getEditText() {
        return editText;
    }

    protected void setEditText(EditText editText) {
        // Only the first EditText is kept; later calls log and leave the field and tip unchanged.
        if (this.editText != null) {
            Log.e(logTag, "We already have an EditText, can only have one");
            return;
        }

        this.editText = editText;
        int currentFlags = this.editText.getImeOptions();
        // ORs the flag into the existing options so the keyboard does not open in fullscreen
        // extract mode.
        this.editText.setImeOptions(currentFlags | EditorInfo.IME_FLAG_NO_FULLSCREEN);

        if (layoutMode == LayoutMode.BUBBLE) {
            this.editText.setBackgroundResource(bubbleBackground);
        } else {
            this.editText.setBackgroundResource(linearBackground);
        }

        // Must run after the field is stored, because createTipView reads its paddings and id.
        createTipView();
    }

    /**
     * Sets error message.
     *
     * @param errorMessage the error message
     */
    public void setErrorMessage(CharSequence errorMessage) {
        // Silently ignored until an EditText has been added, or while tips are disabled.
        if (editText == null || tipView == null || !tipEnabled) {
            return;
        }
        // Null or empty text means hide; for example "" fades alpha to 0 and ends with the tip
        // GONE.
        final boolean isMessage = !TextUtils.isEmpty(errorMessage);
        tipView.setText(errorMessage);
        // The text is set before the fade, so a hide fades out the new, empty text.
        tipView.animate().setInterpolator(new LinearInterpolator())
                .setDuration(ANIMATION_DURATION)
                .alpha(isMessage ? 1f : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Background and visibility change only when the fade ends, so a tip that
                        // starts GONE stays hidden for the 200 ms fade.
                        updateEditTextBackground(isMessage);
                        // Pins the final alpha so the end state matches isMessage regardless of
                        // where the fade stopped.
                        tipView.setAlpha(isMessage ? 1f : 0);
                        tipView.setVisibility(isMessage ? View.VISIBLE : View.GONE);
                    }
                })
                .start();
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
    }

    /**
     * Update edit text background.
     */
    protected void updateEditTextBackground(boolean isErrorMessage) {
        // Both views exist only after setEditText has run.
        if (editText == null || tipView == null) {
            return;
        }
        if (layoutMode == LayoutMode.BUBBLE) {
            editText.setBackgroundResource(isErrorMessage ? bubbleErrorBackground : bubbleBackground);
        } else {
            editText.setBackgroundResource(isErrorMessage ? linearErrorBackground : linearBackground);
        }
    }

    @Override
    public void addView(@NonNull View child, int index, ViewGroup.LayoutParams params) {
        // setEditText runs first, and createTipView re-enters addView through the else branch, so
        // the tip is appended before the field (or container) is inserted at index 0 ahead of it.
        if (child instanceof EditText) {
            setEditText((EditText) child);
            if (layoutMode == LayoutMode.LINEAR) {
                linearContainer.addView(child, toRelativeLayoutParams(params));
                super.addView(linearContainer, 0);
            } else {
                super.addView(child, 0, toRelativeLayoutParams(params));
            }
        } else {
            // Every non-EditText child, the tip included, keeps the caller's index and params.
            super.addView(child, index, params);
        }
    }

    /**
     * Gets error text.
     *
     * @return the error text
     */
    @Nullable
    public CharSequence getErrorText() {
        return tipView != null ? tipView.getText() : null;
    }

    /**
     * Sets hint.
     *
     * @param hintTxt the hint txt
     */
    public void setHint(CharSequence hintTxt) {
        if (editText == null) {
            return;
        }

        editText.setHint(hintTxt);
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
    }

    /**
     * Set tip visible.
     *
     * @param visible the visible
     */
    public void setTipVisible(boolean visible) {
        // No-op when the value is unchanged or before the tip exists; passing false both hides the
        // tip and disables setErrorMessage.
        if (visible == tipEnabled || tipView == null) {
            return;
        }
        tipView.setAlpha(visible ? 1f : 0);
        tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
        tipEnabled = visible;
    }

    /**
     * Gets hint.
     *
     * @return the hint
     */
    @Nullable
    public CharSequence getHint() {
        return editText == null ? null : editText.getHint();
    }

    protected void createTipView() {
        tipView = new TextView(getContext());
        tipView.setVisibility(View.GONE);
        // Only bubble mode gets top spacing between the field and the tip.
        int paddingTop = layoutMode == LayoutMode.LINEAR ? 0 :
            getResources().getDimensionPixelSize(
                R.dimen.emui_dimens_max_compat_zoom_10);
        // Takes the field's left and right padding as start and end so the tip text lines up with
        // the input text.
        tipView.setPaddingRelative(editText.getPaddingLeft(), paddingTop, editText.getPaddingRight(), 0);
        TextViewCompat.setTextAppearance(tipView, tipTextAppearance);

        LayoutParams params = new LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // In linear mode the tip sits below the container, in bubble mode below the EditText
        // itself.
        params.addRule(belowRule, layoutMode == LayoutMode.LINEAR
            ? linearContainer.getId() : editText.getId());
        tipView.setLayoutParams(params);
        // Goes through the overridden addView and is appended as a plain child.
        addView(tipView);
    }

    /**
     * Is tip enabled boolean.
     *
     * @return the boolean
     */
    public boolean isTipEnabled() {
        return tipEnabled;
    }

    private class ErrorTipAccessibilityDelegate extends AccessibilityDelegate {
        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            if (host == null || event == null) {
                return;
            }
            super.onInitializeAccessibilityEvent(host, event);
            // Accessibility services see this layout's simple class name instead of
            // RelativeLayout's.
            event.setClassName(HwErrorTipTextLayout.class.getSimpleName());
        }

        @Override
        public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            super.onPopulateAccessibilityEvent(host, event);
        }
    }
}
