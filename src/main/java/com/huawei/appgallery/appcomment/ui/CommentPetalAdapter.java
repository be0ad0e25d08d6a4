/*
 * A RecyclerView adapter that shows CommentLiteGameBean items, each in a newly created
 * CommentPetalItemView. It keeps the list passed to its constructor as is, so the caller's later
 * changes to that list are what the adapter shows. The page flag is reported through
 * CardAdapterCallback and is set only by the caller.
 */
package com.huawei.appgallery.appcomment.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.appcomment.impl.bean.CommentLiteGameBean;
import com.tortetia.litegames.CardAdapterCallback;

import java.util.ArrayList;

public class CommentPetalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CardAdapterCallback {
    private ArrayList<CommentLiteGameBean> commentList;
    /**
     * Starts as true, meaning more pages exist, until the caller sets it to false.
     */
    private boolean hasNextPage = true;

    private Context context;

    @Override
    public boolean hasNextPage() {
        return hasNextPage;
    }

    public CommentPetalAdapter(Context context, ArrayList<CommentLiteGameBean> list) {
        this.context = context;
        commentList = list;
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    public CommentLiteGameBean getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderSrc, int position) {
        if (holderSrc instanceof CommentViewHolder) {
            CommentViewHolder holder = (CommentViewHolder) holderSrc;
            // The holder's own view is passed back in, because bind casts it to
            // CommentPetalItemView to fill it.
            holder.bind(getItem(position), holder.contentView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is one view type, so viewType is ignored and every holder gets a new item view.
        CommentPetalItemView contentView = new CommentPetalItemView(context);
        return new CommentViewHolder(contentView);
    }

    public void setHasNextPage(boolean hasNextPage) { this.hasNextPage = hasNextPage; }

    private static class CommentViewHolder extends RecyclerView.ViewHolder {
        public View contentView = null;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView;
        }

        public void bind(CommentLiteGameBean commentLiteGameBean, View view) {
            // A null item is skipped, so the recycled view keeps whatever it showed before.
            if (null == commentLiteGameBean) {
                return;
            }
            if (null != view) {
                CommentPetalItemView commentPetalItemView = (CommentPetalItemView) view;
                commentPetalItemView.bind(commentLiteGameBean);
            }
        }
    }
}
