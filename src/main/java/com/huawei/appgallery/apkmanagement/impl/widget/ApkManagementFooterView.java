/*
 * Wraps an inflated footer layout in a LinearLayout. Every constructor inflates the layout once,
 * looks up its sub_prompt text view and adds the footer as a child that fills the parent and is
 * centred vertically. Callers then toggle the footer's visibility and replace the prompt text.
 * Both setters do nothing when the view they need is null.
 */
package com.huawei.appgallery.apkmanagement.impl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.appgallery.apkmanagement.R;

/**
 * Footer view shown at the end of the application list
 */
public class ApkManagementFooterView extends LinearLayout {

    private View mFooter;
    private TextView mSubPrompt;

    public ApkManagementFooterView(Context context) {
        super(context);
        initFooterView(context);
    }

    public ApkManagementFooterView(Context context,
                                   @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFooterView(context);
    }

    public ApkManagementFooterView(Context context,
                                   @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFooterView(context);
    }

    private void initFooterView(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        // Inflating with a null root ignores the layout_ attributes on the XML root, so the params
        // built above, passed to addView, decide the size instead.
        mFooter = LayoutInflater.from(context).inflate(
                R.layout.activity_apk_management_footer_module, null);
        // findViewById returns null if the layout has no sub_prompt, and setmSubPrompt then
        // silently does nothing.
        mSubPrompt = (TextView) mFooter.findViewById(R.id.sub_prompt);

        addView(mFooter, layoutParams);
    }

    /**
     * Shows or hides the footer view
     * parameter isShow: whether the footer is shown
     */
    public void setShowFootView(boolean isShow) {
        if (mFooter != null) {
            // GONE rather than INVISIBLE releases the footer's space; the wrapping LinearLayout
            // itself keeps its own visibility.
            mFooter.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setmSubPrompt(String mSubPrompt) {
        // A null text is ignored and leaves the previous prompt shown, so passing null does not
        // clear the text.
        if (mSubPrompt != null && this.mSubPrompt != null) {
            this.mSubPrompt.setText(mSubPrompt);
        }
    }
}
