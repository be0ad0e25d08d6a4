/*
 * Shows recommended apps as a RecyclerView grid. Each cell takes the item's name as its title and
 * its detail id as its image address, and a tap passes that item to the OnItemClickListener given
 * at construction. setItems replaces the list and redraws every cell. GridViewHolder looks up its
 * three views once, so onBindViewHolder can refill them as cells are reused.
 */
package com.huawei.fastapp.app.recommend.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.fastapp.DrawableIds2;
import com.huawei.fastapp.LayoutIds2;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.AppInfoBean2;

import java.util.ArrayList;
import java.util.List;

public class RecommendGridAdapter extends RecyclerView.Adapter<RecommendGridAdapter.GridViewHolder> {

    /**
     * Starts empty, so there are no cells before setItems. setItems stores the caller's list
     * object itself, so the adapter and the caller share it.
     */
    private List<AppInfoBean2> items = new ArrayList<AppInfoBean2>();
    private final Context context;
    private final OnItemClickListener listener;

    public RecommendGridAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private void onItemClicked(final AppInfoBean2 element, View v) {
        listener.onItemSelected(element);
    }

    @Override
    public int getItemCount() {
        // A null list passed to setItems counts as zero cells.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final GridViewHolder holder, int position) {
        final AppInfoBean2 element = items.get(position);
        holder.title.setText(element.getName());
        // The failure listener is replaced on every bind, so a reused cell reports only for the
        // item bound to it last and falls back to the local drawable.
        holder.image.setImageUrl(element.getDetailId());
        holder.image.setOnFailure(new RecommendImage.FailureListener() {
            @Override
            public void onFailure2(String id, Throwable throwable) {
                FastLogUtils.i("GridRecyclerViewAdapter", "jdoe id: " + ", throwable: " + throwable.toString());
                holder.image.setImageResource(DrawableIds2.y0);
            }
        });
        // The lambda captures this position's element, so a tap reports the item bound last to the
        // cell.
        holder.container.setOnClickListener(v -> onItemClicked(element, v));
    }

    @NonNull
    @Override
    public GridViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell view to the parent itself.
        final View view = LayoutInflater.from(context).inflate(LayoutIds2.E, parent, false);
        return new GridViewHolder(view);
    }

    public void setItems(List<AppInfoBean2> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public static class GridViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;
        private final RecommendImage image;
        private final TextView title;

        public GridViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(ViewIds.t0);
            image = (RecommendImage) view.findViewById(ViewIds.R);
            title = (TextView) view.findViewById(ViewIds.Y1);
        }
    }

    /**
     * RecommendSection implements this and launches the chosen app.
     */
    public interface OnItemClickListener {
        void onItemSelected(AppInfoBean2 element);
    }
}
