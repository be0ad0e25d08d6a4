/*
 * Feeds a RecyclerView with one CommentPetalItemView row per CommentLiteGameBean in the given
 * list, binding each bean to its row on demand. The list is held by reference, so any change to it
 * shows only after the caller notifies the adapter.
 */
package com.huawei.appgallery.appcomment.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.appcomment.impl.bean.CommentLiteGameBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.widget.bean.OnDataRange;

import java.util.ArrayList;

/**
 * Every row uses the same view type, CommentPetalItemView. hasMore reports the selectable flag to
 * OnDataRange callers.
 */
public class CommentLiteGameAdapter extends RecyclerView.Adapter implements OnDataRange {

    private Context context;

    /**
     * Kept by reference; getItemCount and getItem read it directly, and a null list would make
     * getItemCount throw.
     */
    private ArrayList<CommentLiteGameBean> items;

    private boolean selectable = true;

    public CommentLiteGameAdapter(Context context, ArrayList<CommentLiteGameBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public boolean hasMore() {
        return selectable;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public CommentLiteGameBean getItem(int position) {
        return items.get(position);
    }

    /**
     * Only changes what hasMore returns. Bound rows are not notified or rebound.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommentItemViewHolder) {
            CommentItemViewHolder commentItemViewHolder = (CommentItemViewHolder) holder;
            // The holder's own view is passed along, so bindItem always binds into the row this
            // holder created.
            commentItemViewHolder.bindItem(getItem(position), commentItemViewHolder.view);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CommentPetalItemView view = new CommentPetalItemView(context);
        return new CommentItemViewHolder(view);
    }

    private static class CommentItemViewHolder extends RecyclerView.ViewHolder {

        public View view = null;

        public CommentItemViewHolder(@NonNull View v) {
            super(v);
            this.view = v;
        }

        public void bindItem(CommentLiteGameBean item, View view) {
            // A null bean leaves the row showing whatever it showed before.
            if(item == null) { return; }
            if (view != null) {
                ((CommentPetalItemView) view).bind(item);
            }
        }
    }
}
