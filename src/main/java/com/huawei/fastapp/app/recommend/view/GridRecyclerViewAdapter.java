/*
 * Feeds a RecyclerView grid with recommended rpk entries. setRpkInfos swaps in a list and redraws
 * it, onCreateViewHolder inflates one cell per holder, and onBindViewHolder fills the title,
 * starts the icon load and wires the click. Clicks go straight to the OnItemClickListener given at
 * construction, which RecommendViewDecorator implements to launch the tapped rpk. The list is held
 * by reference, so changes the caller later makes to it appear after the next notify.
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

import com.huawei.fastapp.R;
import com.huawei.fastapp.app.recommend.bean.RecommendRpkInfo;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid recycler view adapter
 */
public class GridRecyclerViewAdapter extends RecyclerView.Adapter<GridRecyclerViewAdapter.GridViewHolder> {
    private static final String TAG = "GridRecyclerViewAdapter";

    private final Context context;
    private final OnItemClickListener itemClickListener;
    private List<RecommendRpkInfo> rpkInfos = new ArrayList<>();

    public GridRecyclerViewAdapter(Context context, OnItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Swaps the failed icon for a bundled drawable so the cell shows a fallback image; only the
     * throwable's text reaches the log.
     */
    private static void onImageLoadError(GridViewHolder holder, String id, Throwable throwable) {
        FastLogUtils.i(TAG, "jdoe id: , throwable: " + throwable.toString());
        holder.iconImage.setImageResource(R.drawable.mx);
    }

    private void handleItemClick(RecommendRpkInfo rpkInfo, View view) {
        itemClickListener.onItemClick(rpkInfo);
    }

    @Override
    public int getItemCount() {
        // A null list passed to setRpkInfos counts as empty instead of throwing.
        return rpkInfos == null ? 0 : rpkInfos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final GridViewHolder holder, final int position) {
        RecommendRpkInfo rpkInfo = rpkInfos.get(position);

        holder.titleText.setText(rpkInfo.getAppName());

        holder.iconImage.setImageUrl(rpkInfo.getIcon());
        // The failure callback and the click listener are set again on each bind, because a
        // recycled holder would otherwise keep the callbacks of the entry it showed before.
        holder.iconImage.setOnFailure((id, throwable) -> {
            onImageLoadError(holder, id, throwable);
        });

        holder.itemContainer.setOnClickListener(view -> handleItemClick(rpkInfo, view));
    }

    @Override
    @NonNull
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // still passed so the layout params in the item layout resolve.
        View view = inflater.inflate(R.layout.e5, parent, false);
        return new GridViewHolder(view);
    }

    public void setRpkInfos(List<RecommendRpkInfo> rpkInfoList) {
        // The list is stored, not copied, and notifyDataSetChanged rebinds every visible cell
        // because no finer-grained change is known.
        this.rpkInfos = rpkInfoList;
        notifyDataSetChanged();
    }

    /**
     * View holder of a recommended rpk item
     */
    public static class GridViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout itemContainer;

        private final RecommendImage iconImage;

        private final TextView titleText;

        public GridViewHolder(View view) {
            super(view);
            // The three child views are looked up once per holder and then reused on every bind.
            itemContainer = view.findViewById(R.id.xf);
            iconImage = view.findViewById(R.id.ie);
            titleText = view.findViewById(R.id.tr);
        }
    }

    public interface OnItemClickListener {
        /**
         * Bind the view to click
         *
         * @param rpkInfo rpk information
         */
        void onItemClick(RecommendRpkInfo rpkInfo);
    }
}
