/*
 * A horizontal list card for slide-video items that shows a "more" entry only when there are more
 * items than one row of the current grid holds. It sets equal start and end spacing and makes the
 * adapter use stable ids with no item animator. Scroll stops and visibility changes are handed to
 * VideoPlayerManager, so playback follows the visible list.
 */
package com.huawei.gamebox.service.store.card;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardDimensions;
import com.huawei.appmarket.service.store.awk.card.NormalHorizonCard;
import com.huawei.appmarket.support.video.VideoPlayerManager;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.R;

import java.util.List;

public class HorizonSlideVideoWithMoreCard extends NormalHorizonCard {

    public HorizonSlideVideoWithMoreCard(Context context) {
        super(context);
    }

    @Override
    protected void initItemSpacing() {
        super.initItemSpacing();
        spacingHelper.setStartSpacing(calculateItemWidth());
        spacingHelper.setEndSpacing(calculateItemWidth());
    }

    /**
     * Horizontal margin minus half the gap between the two dimensions. With a 48 px margin and
     * dimensions of 300 and 240 px, the spacing is 48 - 30 = 18. It turns negative once the gap
     * exceeds twice the margin.
     */
    private int calculateItemWidth() {
        int screenWidth = context.getResources().getDimensionPixelSize(R.dimen.infoflow_4_5_icon_width);
        int viewWidth = context.getResources().getDimensionPixelSize(R.dimen.ui_80_dp);
        return CardDimensions.getHorizontalMargin() - (screenWidth - viewWidth) / 2;
    }

    @Override
    protected void onAdapterSet(RecyclerView.Adapter adapter, RecyclerView cardView) {
        // Replaces the base behavior entirely, since super is not called. Stable ids let
        // RecyclerView match items across updates, and with no item animator, changes are applied
        // without animation.
        adapter.setHasStableIds(true);
        cardView.setItemAnimator(null);
    }

    @Override
    public void onScrollStopped(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }

        // Autoplay resumes only when the manager reports a video inside this list.
        if (VideoPlayerManager.getInstance().hasVideoIn(recyclerView)) {
            VideoPlayerManager.autoPlay(recyclerView.getContext());
        }
    }

    private int getSpanCount() {
        int spanCount;
        // 4 grid columns show 1 item, 8 show 3, and any other count shows 5.
        if (ColumnUtils.getColumnCount(context) == 4) {
            spanCount = 1;
        } else if (ColumnUtils.getColumnCount(context) == 8) {
            spanCount = 3;
        } else {
            spanCount = 5;
        }
        return spanCount;
    }

    @Override
    public void onVisibleHeightChanged(int visibleHeight) {
        if (recyclerView == null) {
            return;
        }
        VideoPlayerManager.getInstance().updateVisibleHeight(visibleHeight);
    }

    @Override
    protected boolean isSupportVideo() {
        return true;
    }

    @Override
    protected boolean shouldShowMore(Context context, List<BaseCardBean> list) {
        // A null or empty list shows no "more" entry. Otherwise it appears only when the list is
        // longer than the span, for example 4 items on an 8-column grid (span 3).
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }
        return list.size() > getSpanCount();
    }
}
