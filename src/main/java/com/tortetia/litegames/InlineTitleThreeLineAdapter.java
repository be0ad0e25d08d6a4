package com.tortetia.litegames;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.litegames.service.store.cardv2.inlinetitlethreelinecard.InlineTitleThreeLineCard;
import com.huawei.litegames.service.store.cardv2.inlinetitlethreelinecard.InlineTitleThreeLineItemData;
import com.huawei.litegames.service.store.cardv2.inlinetitlethreelinecard.InlineTitleThreeLineItemView;

import java.util.List;

/**
 * Pages of the inline-title three-line card: each page is a column of up to three item rows, and
 * pages scroll sideways. The list is the card's own, so the card's refills show after
 * notifyDataSetChanged.
 */
public class InlineTitleThreeLineAdapter extends RecyclerView.Adapter<InlineTitleThreeLineAdapter.PageHolder> {
    private static final int ROWS_PER_PAGE = 3;

    /**
     * A page takes this share of the screen width, so the next page shows at the edge.
     */
    private static final float PAGE_WIDTH_RATIO = 0.9f;

    private final Context context;

    private final List<InlineTitleThreeLineItemData> items;

    private final InlineTitleThreeLineItemView itemView;

    private InlineTitleThreeLineCard card;

    public InlineTitleThreeLineAdapter(Context context, List<InlineTitleThreeLineItemData> items) {
        this.context = context;
        this.items = items;
        this.itemView = new InlineTitleThreeLineItemView(context);
    }

    /**
     * The card whose exposure counts the rows of each page that comes on screen.
     */
    public void bindCard(InlineTitleThreeLineCard card) {
        this.card = card;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setLayoutParams(new RecyclerView.LayoutParams(
            (int) (UiHelper.getScreenWidth(context) * PAGE_WIDTH_RATIO), ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < ROWS_PER_PAGE; i++) {
            page.addView(inflater.inflate(R.layout.inline_title_three_line_item, page, false));
        }
        return new PageHolder(page);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        ViewGroup page = (ViewGroup) holder.itemView;
        for (int row = 0; row < ROWS_PER_PAGE; row++) {
            View rowView = page.getChildAt(row);
            int index = position * ROWS_PER_PAGE + row;
            if (index >= items.size()) {
                rowView.setVisibility(View.GONE);
                continue;
            }
            InlineTitleThreeLineItemData item = items.get(index);
            // The last row of a page and the last item have no divider below them.
            item.visible = row < ROWS_PER_PAGE - 1 && index < items.size() - 1;
            rowView.setVisibility(View.VISIBLE);
            itemView.bind(rowView, item);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull PageHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (card != null) {
            card.collectExposureViews(holder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        return (items.size() + ROWS_PER_PAGE - 1) / ROWS_PER_PAGE;
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        PageHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
