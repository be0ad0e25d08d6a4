/*
 * Adapter for the video feed. Once cycle mode is on, it reports a fixed 10000 rows and maps each
 * row back onto the real cards with a modulo, so the feed can be swiped through without end.
 * Binding a row close to the end of the real data asks the registered listener to load more.
 */
package com.huawei.litegames.service.videostream;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;
import com.huawei.appgallery.pageframe.framework.CardDataProviderV2;
import com.huawei.appgallery.pageframe.framework.CardListAdapter;
import com.tortetia.litegames.AppLogger2;

public class CycleVideoAdapter extends CardListAdapter {

    private PullUpListView.LoadingListener loadMoreListener;

    /**
     * Read on every getItemCount call. The RecyclerView only notices a change after a data-changed
     * notification.
     */
    private boolean cycleMode = false;

    public CycleVideoAdapter(Context context, CardDataProviderV2 cardDataProvider) {
        super(context, cardDataProvider);
    }

    public void setCycleMode(boolean isCycleMode) {
        AppLogger2.logInfo("VideoStreamAdapter", "setCycleMode:" + isCycleMode);
        this.cycleMode = isCycleMode;
    }

    public void setLoadMoreListener(PullUpListView.LoadingListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        // 10000 is returned even when there are no real cards. The position methods below handle
        // that case.
        return cycleMode ? 10000 : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (super.getItemCount() > 0) {
            // For example, with 5 real cards row 12 maps to 12 % 5 = 2. With no cards the row is
            // left unchanged, which avoids a modulo by zero.
            position = position % super.getItemCount();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (super.getItemCount() > 0) {
            position = position % super.getItemCount();
        }
        super.onBindViewHolder(holder, position);

        // Tested on the wrapped position, so with 5 cards every bind of card 3 or 4 fires the
        // listener. Throttling is left to the listener.
        if (position >= super.getItemCount() - 2 && loadMoreListener != null) {
            AppLogger2.logVerbose("VideoStreamAdapter", "onLoadingMore");
            loadMoreListener.onLoadMore();
        }
    }
}
