/*
 * Image view that forwards its window visibility changes and the action bar's transparency changes
 * to a DetailPinnedCardExposure. That helper receives the pinned card's bean through
 * setDetailPinnedBean. Whichever of onWindowVisibilityChanged or setDetailPinnedBean runs first
 * creates the helper lazily, so both share one instance. Transparency changes that arrive before
 * either has run are dropped, because onAlphaChanged never creates the helper.
 */
package com.huawei.appgallery.detail.detailbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.huawei.appgallery.detail.detailbase.animator.behavior.ActionBarBehavior;
import com.huawei.appgallery.detail.detailbase.basecard.detailpinnedcard.DetailPinnedBean;
import com.huawei.appgallery.detail.detailbase.exposure.DetailPinnedCardExposure;

public class ExposureImageView extends ImageView implements ActionBarBehavior.ScrollAlphaListener {

    private DetailPinnedCardExposure detailPinnedCardExposure;

    public ExposureImageView(Context context) {
        super(context);
    }

    @Override
    public void onAlphaChanged(boolean isTransparent) {
        // Unlike the other two entry points, this one does not create the helper, so early
        // transparency callbacks have no effect.
        if (detailPinnedCardExposure != null) {
            detailPinnedCardExposure.onActionBarTransparentStateChange(this, isTransparent);
        }
    }

    public ExposureImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExposureImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExposureImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // The superclass handles the change first. The helper then sees every visibility change,
        // including one that arrives before a bean has been set.
        super.onWindowVisibilityChanged(visibility);
        if (detailPinnedCardExposure == null) {
            detailPinnedCardExposure = new DetailPinnedCardExposure();
        }
        detailPinnedCardExposure.onWindowVisibilityChanged(this, visibility);
    }

    public void setDetailPinnedBean(DetailPinnedBean detailPinnedBean) {
        // Creates the helper here too, so a bean set before the view is attached is kept for later
        // visibility callbacks.
        if (detailPinnedCardExposure == null) {
            detailPinnedCardExposure = new DetailPinnedCardExposure();
        }
        detailPinnedCardExposure.setPinnedBean(detailPinnedBean);
    }
}
