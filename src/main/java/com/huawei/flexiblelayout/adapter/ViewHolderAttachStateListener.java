/*
 * Callbacks told when a view holder of type VH is attached to or detached from the window.
 */
package com.huawei.flexiblelayout.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderAttachStateListener<VH extends RecyclerView.ViewHolder> {
    void onViewAttachedToWindow(@NonNull VH holder);

    void onViewDetachedFromWindow(@NonNull VH holder);
}
