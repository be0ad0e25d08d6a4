/*
 * Base holder for ability items. The adapter calls init on card holders right after creating them,
 * bindData on each bind, onRecycled on recycle, and release on a failed recycle or bulk release.
 */
package com.huawei.appgallery.search.ui.widget.fastapp;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.search.ui.cardbean.SearchAbilityItemBean;

import java.util.List;

public abstract class AbilityViewHolder extends RecyclerView.ViewHolder {

    FastAppAbilityListener mListener;
    String mServiceType;
    /**
     * Package-private so the adapter can read the bound item's detail id after bindData.
     */
    SearchAbilityItemBean mItemBean;

    AbilityViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void release();

    public abstract void bindData(@NonNull final List<SearchAbilityItemBean> bean, int position, int maxCount);

    public abstract void onRecycled();

    void init(FastAppAbilityListener listener, String serviceType) {
        this.mListener = listener;
        this.mServiceType = serviceType;
    }
}
