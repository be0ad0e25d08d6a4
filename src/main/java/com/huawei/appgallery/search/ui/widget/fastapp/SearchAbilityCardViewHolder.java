/*
 * Card row holder that, on bind, keeps the item at the given position with its position and the
 * row count, and empties its container when removed. It looks up its container, divider and
 * content views once, at construction.
 */
package com.huawei.appgallery.search.ui.widget.fastapp;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.appgallery.search.R;
import com.huawei.appgallery.search.ui.cardbean.SearchAbilityItemBean;

import java.util.List;

/**
 * 快应用ViewHolder
 *
 */
public class SearchAbilityCardViewHolder extends SearchAbilityBaseViewHolder {
    private static final String TAG = "SearchAbilityCardViewHolder";

    private Context context;
    private RelativeLayout containerLayout;
    private ImageView itemDivider;
    private LinearLayout contentLayout;
    private int currPostion;
    private int itemCount;

    /**
     * Any of these lookups gives null if the inflated layout lacks that id, and onViewRemoved
     * checks its container for null.
     */
    public SearchAbilityCardViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        containerLayout = itemView.findViewById(R.id.item_container);
        itemDivider = itemView.findViewById(R.id.item_divider);
        contentLayout = itemView.findViewById(R.id.content_layout);
    }

    @Override
    public void onBindViewHolder(@NonNull List<SearchAbilityItemBean> list, int position, int itemCount) {
        itemBean = list.get(position);
        currPostion = position;
        this.itemCount = itemCount;
    }

    @Override
    public void onViewRecycled() {
    }

    @Override
    public void onViewRemoved() {
        if (containerLayout != null) {
            containerLayout.removeAllViews();
        }
    }
}
