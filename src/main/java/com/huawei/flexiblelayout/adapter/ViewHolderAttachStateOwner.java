package com.huawei.flexiblelayout.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps listeners told when view holders attach or detach. VH is the adapter's view holder type:
 * CardViewHolder for FLAdapter, ViewHolder for CardAdapter.
 */
public interface ViewHolderAttachStateOwner<VH extends RecyclerView.ViewHolder> {
    void addViewHolderAttachStateListener(@NonNull ViewHolderAttachStateListener<VH> listener);

    void removeViewHolderAttachStateListener(@NonNull ViewHolderAttachStateListener<VH> listener);
}
