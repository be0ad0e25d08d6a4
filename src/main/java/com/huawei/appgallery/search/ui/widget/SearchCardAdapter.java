/*
 * Extends the base card adapter to tighten the spacing of the inner lists in two named search
 * cards, after the base binding has run. For "hotwordcard", the inner list takes the item's start,
 * top and end padding with a bottom of zero. For "horizonsearchdlcardv3", the inner RecyclerView's
 * bottom margin is cleared.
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
import com.tortetia.litegames.R;

public class SearchCardAdapter extends BaseCardAdapter {
	public SearchCardAdapter(Context context, CardDataProvider dataProvider) {
		super(context, dataProvider);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// The base binding runs first, so these adjustments override whatever padding or margins
		// it set.
		super.onBindViewHolder(holder, position);
		if (holder instanceof CardViewHolder) {
			// 自定义设置
			CardChunk cardChunk = dataProvider.getChunkAt(position);

			// A position with no chunk is left exactly as the base adapter bound it.
			if (cardChunk == null) {
				return;
			}

			View recyclerView = null;
			if ("hotwordcard".equals(cardChunk.getName())) {
				recyclerView = holder.itemView.findViewById(R.id.search_hot_recyclerview);
				if (recyclerView != null) {
					// Copies the item's start, top and end padding onto the inner list and forces
					// its bottom padding to 0.
					recyclerView.setPaddingRelative(holder.itemView.getPaddingStart(),
							holder.itemView.getPaddingTop(), holder.itemView.getPaddingEnd(), 0);
				}
				holder.itemView.requestLayout();
			}
			if ("horizonsearchdlcardv3".equals(cardChunk.getName())) {
				recyclerView = holder.itemView.findViewById(R.id.search_dl_recyclerview);
				if (recyclerView instanceof RecyclerView) {
					// Only LinearLayout parameters are changed; other parent layouts keep their
					// margins.
					if (recyclerView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
						lp.bottomMargin = 0;
						recyclerView.setLayoutParams(lp);
						holder.itemView.requestLayout();
					}
				}
			}

		}

	}
}
