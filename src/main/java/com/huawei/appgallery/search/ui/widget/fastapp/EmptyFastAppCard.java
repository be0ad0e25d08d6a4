/*
 * A list row holder that leaves the given view exactly as inflated, since binding, releasing and
 * recycling all do nothing.
 */
package com.huawei.appgallery.search.ui.widget.fastapp;

import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.appgallery.search.ui.cardbean.SearchAbilityItemBean;

import java.util.List;

public class EmptyFastAppCard extends AbilityViewHolder {

    public EmptyFastAppCard(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * The item list, position and span count are ignored.
     */
    @Override
    public void bindData(@NonNull List<SearchAbilityItemBean> allItems, int position, int spanCount) {

    }

    @Override
    public void release() {

    }

    @Override
    public void onRecycled() {

    }

}
