/*
 * Holder for unsupported item types; its hooks do nothing and itemBean stays null, so the adapter
 * never records exposure for it.
 */
package com.huawei.appgallery.search.ui.widget.fastapp;

import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.appgallery.search.ui.cardbean.SearchAbilityItemBean;

import java.util.List;

/**
 * 搜索能力卡，无效卡片占位ViewHolder
 *
 */
public class SearchAbilityInvalidViewHolder extends SearchAbilityBaseViewHolder {
    /**
     * The adapter passes a bare empty View, so nothing needs to be looked up.
     */
    public SearchAbilityInvalidViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull List<SearchAbilityItemBean> list, int position, int itemCount) {
    }

    @Override
    public void onViewRecycled() {

    }

    @Override
    public void onViewRemoved() {

    }


}
