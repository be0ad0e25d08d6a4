/*
 * Base holder for ability card rows that keeps the render callback, bound item and layout id, and
 * fixes the bind, recycle and removal hooks the adapter calls.
 */
package com.huawei.appgallery.search.ui.widget.fastapp;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.search.ui.cardbean.SearchAbilityItemBean;

import java.util.List;

public abstract class SearchAbilityBaseViewHolder extends RecyclerView.ViewHolder {
    IOnRender onRender;
    SearchAbilityItemBean itemBean;
    String layoutId;

    SearchAbilityBaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    abstract public void onBindViewHolder(@NonNull List<SearchAbilityItemBean> list, int position, int itemCount);

    public abstract void onViewRecycled();

    public abstract void onViewRemoved();

    /**
     * The adapter calls this right after constructing card holders; holders created for
     * unsupported types never receive it, so their callback stays null.
     */
    void initProperty(IOnRender onRender, String layoutId) {
        this.onRender = onRender;
        this.layoutId = layoutId;
    }
}
