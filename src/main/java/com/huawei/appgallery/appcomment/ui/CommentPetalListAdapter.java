/*
 * RecyclerView adapter that shows a list of CommentLiteGameBean entries, each in a newly created
 * CommentPetalItemView, and tells paging code through OnDataRange whether more pages remain. The
 * list given to the constructor is read directly, so item count and binding follow whatever the
 * caller puts in it.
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

public class CommentPetalListAdapter extends RecyclerView.Adapter implements OnDataRange {

    private Context context;

    private ArrayList<CommentLiteGameBean> commentList;

    /**
     * Starts true, so hasMore reports more data until the caller calls setHasNextPage(false).
     */
    private boolean hasNextPage = true;

    public CommentPetalListAdapter(Context context, ArrayList<CommentLiteGameBean> commentList) {
        this.context = context;
        this.commentList = commentList;
    }

    @Override
    public boolean hasMore() {
        return hasNextPage;
    }

    /**
     * Returns the same flag as hasMore.
     */
    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public CommentLiteGameBean getItem(int position) {
        // ArrayList.get throws IndexOutOfBoundsException for a position outside the list.
        return commentList.get(position);
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only holders built by onCreateViewHolder are bound; any other holder is left untouched.
        if (holder instanceof CommentPetalListViewHolder) {
            CommentPetalListViewHolder listViewHolder = (CommentPetalListViewHolder) holder;
            listViewHolder.setData(getItem(position), listViewHolder.itemView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // The second argument is the view type, which is ignored, so every row gets the same view.
        CommentPetalItemView itemView = new CommentPetalItemView(context);
        return new CommentPetalListViewHolder(itemView);
    }

    private static class CommentPetalListViewHolder extends RecyclerView.ViewHolder {
        public View itemView = null;

        /**
         * 构造方法
         *
         * @param itemView 布局View
         */
        public CommentPetalListViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public void setData(CommentLiteGameBean data, View itemView) {
            // A null entry leaves the view unchanged.
            if (data == null) {
                return;
            }
            // The cast depends on onCreateViewHolder always supplying a CommentPetalItemView.
            if (itemView != null) {
                ((CommentPetalItemView) itemView).bind(data);
            }
        }
    }

}
