package com.huawei.gamebox.service.store.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardDimensions;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appmarket.service.store.awk.card.NormalHorizonCard;
import com.huawei.appmarket.support.video.VideoPlayerManager;
import com.tortetia.litegames.R;
import com.tortetia.litegames.UiHelper;

import java.util.List;

/**
 * Renders a horizontally scrolling row of video items with video support on. setCardBean toggles
 * the title and top padding, and initItemSpacing gives the row equal start and end spacing. The
 * adapter gets stable ids and no item animator. Scroll positions are forwarded to
 * VideoPlayerManager, and playback stops when the player is out of view once scrolling stops.
 * shouldShowMore always returns false, so no "more" entry appears.
 */
public class HorizonSlideVideoCard extends NormalHorizonCard {
    public HorizonSlideVideoCard(Context context) {
        super(context);
    }

    /**
     * Subtracts half the difference of two dimensions from the horizontal margin, with integer
     * division. For example, a margin of 48 and dimensions of 200 and 160 give 48 - 40 / 2 = 28.
     */
    private int getItemWidth() {
        int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(R.dimen.infoflow_4_5_icon_width) - this.context.getResources().getDimensionPixelSize(R.dimen.ui_80_dp);
        return CardDimensions.getHorizontalMargin() - (dimensionPixelSize / 2);
    }

    @Override
    public void onScrollPosition(int i) {
        // The scroll state is forwarded only once the row's RecyclerView exists.
        if (this.recyclerView != null) {
            VideoPlayerManager.getInstance().setScrollState(i);
        }
    }

    @Override
    protected void onAdapterSet(RecyclerView.Adapter adapter, RecyclerView recyclerView) {
        // Stable ids let RecyclerView match items across data updates, and a null item animator
        // turns off its change animations.
        adapter.setHasStableIds(true);
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        // Hide the title and add top padding when the card has no name
        if (TextUtils.isEmpty(cardBean.getName_()) || TextUtils.getTrimmedLength(cardBean.getName_()) <= 0) {
            this.titleLayout.setVisibility(View.GONE);
            View view = this.rootView;
            view.setPadding(view.getPaddingStart(), UiHelper.dpToPx(this.context, 8), this.rootView.getPaddingEnd(), this.rootView.getPaddingBottom());
            return;
        }
        this.titleLayout.setVisibility(View.VISIBLE);
        View view2 = this.rootView;
        // Top padding goes back to 0 when a title is shown, undoing the 8dp that an earlier
        // untitled bean may have set.
        view2.setPadding(view2.getPaddingStart(), 0, this.rootView.getPaddingEnd(), this.rootView.getPaddingBottom());
    }

    @Override
    protected boolean shouldShowMore(Context context, List<BaseCardBean> list) {
        return false;
    }

    @Override
    public void onScrollStopped(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        // Playback is stopped only when VideoPlayerManager reports the player out of view in this
        // RecyclerView.
        if (VideoPlayerManager.getInstance().isPlayerOutOfView(recyclerView)) {
            VideoPlayerManager.stopVideo(recyclerView.getContext());
        }
    }

    @Override
    protected void initItemSpacing() {
        super.initItemSpacing();
        // Both edges use the same getItemWidth value, so the first and last items are inset
        // equally.
        this.spacingHelper.setStartSpacing(getItemWidth());
        this.spacingHelper.setEndSpacing(getItemWidth());
    }

    @Override
    protected boolean isSupportVideo() {
        return true;
    }
}
