/*
 * After the base adapter binds a card, removes bottom spacing from two kinds of card, matched by
 * chunk name. For a hot word card, the inner layout takes the item view's start, top and end
 * padding, with bottom padding 0. For a horizontal download card, the inner RecyclerView gets a
 * bottom margin of 0.
 */
package com.huawei.appgallery.search.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.tortetia.litegames.BaseCardAdapter;
import com.huawei.appgallery.search.R;

public class SearchHotListAdapter extends BaseCardAdapter {
    public static final String TAG = "SearchHotListAdapter";

    public SearchHotListAdapter(Context context, CardDataProvider cardDataProvider) {
        super(context, cardDataProvider);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        if (viewHolder instanceof BaseCardAdapter.CardViewHolder) {
            // The chunk is looked up at the same adapter position just bound; a null chunk leaves
            // the base binding untouched.
            CardChunk cardChunk = dataProvider.getChunkAt(position);
            if (cardChunk == null) {
                return;
            }
            if ("hotwordcard".equals(cardChunk.getName())) {
                View hotwordChildView = viewHolder.itemView.findViewById(R.id.hotword_layout);
                if (hotwordChildView != null) {
                    // Copies the item's start, top and end padding onto the hot word layout and
                    // sets its bottom padding to zero.
                    hotwordChildView.setPaddingRelative(viewHolder.itemView.getPaddingStart(), viewHolder.itemView.getPaddingTop(), viewHolder.itemView.getPaddingEnd(), 0);
                }
                // A relayout is requested even when the hot word layout is absent, so the item is
                // measured again after binding.
                viewHolder.itemView.requestLayout();
            }
            if ("horizonsearchdlcardv3".equals(cardChunk.getName())) {
                View horizonChildView = viewHolder.itemView.findViewById(R.id.AppListItem);
                // Both checks guard the cast below, so a different view or layout params type is
                // left unchanged.
                if ((horizonChildView instanceof RecyclerView) && (horizonChildView.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) horizonChildView.getLayoutParams();
                    layoutParams.bottomMargin = 0;
                    horizonChildView.setLayoutParams(layoutParams);
                    viewHolder.itemView.requestLayout();
                }
            }
        }
    }
}
