/*
 * A MaskImageView whose mask comes from a fixed drawable resource in this module; all three
 * constructors hand their arguments straight to the base class.
 */
package com.huawei.appgallery.appcomment.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.appgallery.appcomment.R;
import com.huawei.appgallery.foundation.ui.framework.widget.MaskImageView;

public class HeadImageView extends MaskImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void updateMaskDrawable() {
        // The base hook is overridden without calling super, so the mask is always
        // appcomment_head_image_selector.
        this.maskDrawable = getResources().getDrawable(R.drawable.appcomment_head_image_selector);
    }
}
