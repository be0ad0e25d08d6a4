/*
 * Video view counterpart of ExposureImageView: it reports window visibility and action bar
 * transparency changes to a DetailPinnedCardExposure that holds the pinned card's bean. The helper
 * is created lazily by onWindowVisibilityChanged or by setDetailPinnedBean, whichever runs first,
 * and both then use the same instance. onAlphaChanged only forwards when the helper already
 * exists, so transparency changes before either call are ignored.
 */
package com.huawei.appgallery.detail.detailbase.view;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.appgallery.detail.detailbase.animator.behavior.ActionBarBehavior;
import com.huawei.appgallery.detail.detailbase.basecard.detailpinnedcard.DetailPinnedBean;
import com.huawei.appgallery.detail.detailbase.exposure.DetailPinnedCardExposure;
import com.huawei.appgallery.videokit.api.WiseVideoView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExposureWiseVideoView extends WiseVideoView implements ActionBarBehavior.ScrollAlphaListener {

    private DetailPinnedCardExposure detailPinnedCardExposure;

    public ExposureWiseVideoView(@NotNull Context context) {
        super(context);
    }

    public ExposureWiseVideoView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExposureWiseVideoView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAlphaChanged(boolean isTransparent) {
        // No helper is created here, so transparency changes before the first visibility change or
        // bean assignment are dropped.
        if (detailPinnedCardExposure != null) {
            detailPinnedCardExposure.onActionBarTransparentStateChange(this, isTransparent);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // The superclass video view handles the change first; the helper is then notified even if
        // no pinned bean has been set yet.
        super.onWindowVisibilityChanged(visibility);
        if (detailPinnedCardExposure == null) {
            detailPinnedCardExposure = new DetailPinnedCardExposure();
        }
        detailPinnedCardExposure.onWindowVisibilityChanged(this, visibility);
    }

    public void setDetailPinnedBean(DetailPinnedBean detailPinnedBean) {
        // Creating the helper here keeps a bean that is set before attachment for the visibility
        // callbacks that follow.
        if (detailPinnedCardExposure == null) {
            detailPinnedCardExposure = new DetailPinnedCardExposure();
        }
        detailPinnedCardExposure.setPinnedBean(detailPinnedBean);
    }
}
