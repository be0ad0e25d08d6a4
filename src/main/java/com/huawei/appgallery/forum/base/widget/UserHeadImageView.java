/*
 * Shows a user avatar through MaskImageView, using the default head drawable as its mask. The
 * three constructors only pass through to the parent, and updateMaskDrawable loads the mask from
 * resources again on each call.
 */
package com.huawei.appgallery.forum.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.appgallery.forum.base.ForumDrawables;
import com.huawei.appgallery.foundation.ui.framework.widget.MaskImageView;

public class UserHeadImageView extends MaskImageView {
    public UserHeadImageView(Context context) {
        super(context);
    }
    
    public UserHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public UserHeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    protected void updateMaskDrawable() {
        this.maskDrawable = getResources().getDrawable(ForumDrawables.defaultHeadDrawable);
    }
}
