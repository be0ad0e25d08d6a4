/*
 * Shows a list of RecommendItem entries in a RecyclerView, with one icon and one name per row, and
 * reports taps to a listener. setItems fills a list owned by the adapter, and onCreateViewHolder
 * inflates the row layout. onBindViewHolder sets the name and adjusts its width and line count to
 * the font size. It also loads the icon with Glide and wires the row click to the listener given
 * through setItemClickListener.
 */
package com.huawei.fastapp.app.menu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.fastapp.ColorIds;
import com.huawei.fastapp.DimenIds;
import com.huawei.fastapp.DrawableIds2;
import com.huawei.fastapp.LayoutIds2;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastapp.utils.TextSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class AppMenuAdapter extends RecyclerView.Adapter<AppMenuAdapter.ItemViewHolder> {

    /**
     * Receives the RecommendItem of the tapped row.
     */
    public interface ItemClickListener {

        void onItemSelected(RecommendItem item);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView name;

        private ItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(ViewIds.P);
            name = itemView.findViewById(ViewIds.X1);
        }
    }

    /**
     * Created empty in the constructor and afterwards only cleared and refilled, so the adapter
     * always works on this same list.
     */
    private List<RecommendItem> items;
    private Activity activity;

    private ItemClickListener itemClickListener;

    public AppMenuAdapter(Activity activity) {
        this.activity = activity;
        items = new ArrayList<>();
    }

    /**
     * The clicked view is not passed on; the listener gets only the item.
     */
    private void handleItemClick(RecommendItem item, View view) {
        itemClickListener.onItemSelected(item);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final RecommendItem item = items.get(position);
        holder.name.setText(item.getAppName());
        // The text color is replaced only when the theme is dark and isSdkAbove28 is false; in
        // every other case the layout's own color stays.
        if (SystemUtils.isDarkTheme(activity) && !SystemUtils.isSdkAbove28()) {
            holder.name.setTextColor(activity.getResources().getColor(ColorIds.m));
        }
        ViewGroup.LayoutParams params = holder.name.getLayoutParams();

        // A large font gets one width resource and two lines, so a long name can wrap; otherwise
        // the row uses another width and a single line.
        if (TextSizeUtils.isLargeFont(activity)) {
            params.width = (int) activity.getResources().getDimension(DimenIds.z);
            holder.name.setLines(2);
        } else {
            params.width = (int) activity.getResources().getDimension(DimenIds.w);
            holder.name.setLines(1);
        }
        holder.name.setLayoutParams(params);

        // The lambda captures the item at this position, so a recycled holder gets a new listener
        // on each bind.
        holder.itemView.setOnClickListener(view -> handleItemClick(item, view));

        RequestOptions options = new RequestOptions()
                .placeholder(DrawableIds2.k0);
        // Glide ties the load to the activity's lifecycle and shows the placeholder until the
        // bitmap arrives.
        Glide.with(activity).asBitmap()
                .load(item.getIconUrl()).apply(options)
                .into(holder.icon);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(
                LayoutInflater.from(activity).inflate(LayoutIds2.t, parent, false));
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter.
     */
    public void setItems(List<RecommendItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }
}
