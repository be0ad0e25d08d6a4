package com.huawei.flexiblelayout.adapter;

import androidx.annotation.NonNull;

/**
 * Keeps listeners told when view holders attach or detach.
 */
public interface ViewHolderAttachStateOwner {
    void addViewHolderAttachStateListener(@NonNull ViewHolderAttachStateListener<CardViewHolder> listener);

    void removeViewHolderAttachStateListener(@NonNull ViewHolderAttachStateListener<CardViewHolder> listener);
}
