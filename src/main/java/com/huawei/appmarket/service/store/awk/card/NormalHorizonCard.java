/*
 * Horizontal card that adds edge spacing to its RecyclerView row and, when it holds video, reports
 * how much of it is on screen. bindCard lets the parent build the views, then calls
 * initItemSpacing to create the ItemSpacing decoration, which is attached to the recycler.
 * Subclasses therefore set the spacing by overriding initItemSpacing. When isSupportVideo returns
 * true, each stopExposure2 call measures the root's visible rectangle and passes its height to
 * onVisibleHeightChanged, which does nothing here.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appmarket.service.store.awk.widget.horizon.DistHorizontalCard;

/**
 * 普通横向卡片：在分发横向卡片上加首尾留白，视频类卡片还会收到自身可见高度的变化
 */
public class NormalHorizonCard extends DistHorizontalCard<BaseCardBean> {
    /**
     * 首尾子卡片的留白，子类在 {@link #initItemSpacing()} 中设置
     */
    protected ItemSpacing spacingHelper;

    public NormalHorizonCard(Context context) {
        super(context);
    }

    @Override
    public BaseCard bindCard(View view) {
        super.bindCard(view);
        // initItemSpacing must run after super.bindCard and before the decoration is added,
        // otherwise the field would still be null. Each call to bindCard on the same instance adds
        // one more decoration.
        initItemSpacing();
        if (recyclerView != null) {
            recyclerView.addItemDecoration(spacingHelper);
        }
        return this;
    }

    /**
     * 创建留白；默认首尾都不留白
     */
    protected void initItemSpacing() {
        // Both offsets default to 0, so the base card adds no extra gap at either end.
        spacingHelper = new ItemSpacing();
    }

    /**
     * 是否含视频子卡片
     */
    protected boolean isSupportVideo() {
        // Subclasses return true to have stopExposure2 measure the visible height.
        return false;
    }

    /**
     * A video card hears how much of it is still on screen each time the page scrolls.
     */
    @Override
    public void stopExposure2() {
        super.stopExposure2();
        if (isSupportVideo() && rootView != null) {
            Rect visible = new Rect();
            // getLocalVisibleRect returns false when no part of the root is on screen, and then 0
            // is passed. For example, a 600 px card with its bottom 200 px scrolled off reports
            // 400.
            onVisibleHeightChanged(rootView.getLocalVisibleRect(visible) ? visible.height() : 0);
        }
    }

    /**
     * 卡片在页面中的可见高度变化
     *
     * @param visibleHeight 可见高度（像素），不可见时为 0
     */
    public void onVisibleHeightChanged(int visibleHeight) {
    }

    /**
     * 首个子卡片前与最后一个子卡片后的留白
     */
    public static class ItemSpacing extends RecyclerView.ItemDecoration {
        /**
         * Left offset in pixels, given to the item at adapter position 0.
         */
        private int startSpacing;

        /**
         * Right offset in pixels, given to the last adapter item.
         */
        private int endSpacing;

        public void setStartSpacing(int startSpacing) {
            this.startSpacing = startSpacing;
        }

        public void setEndSpacing(int endSpacing) {
            this.endSpacing = endSpacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                @NonNull RecyclerView.State state) {
            // A view that is being removed or is not yet bound has NO_POSITION and gets no offset.
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            RecyclerView.Adapter adapter = parent.getAdapter();
            // A one-item list is both first and last, so it gets both offsets. The offsets go to
            // left and right, not start and end, so they stay on the same sides in right-to-left
            // layouts.
            if (position == 0) {
                outRect.left = startSpacing;
            }
            // Without an adapter the last item cannot be found, so only the start offset can
            // apply. With 5 items, position 4 gets endSpacing.
            if (adapter != null && position == adapter.getItemCount() - 1) {
                outRect.right = endSpacing;
            }
        }
    }
}
