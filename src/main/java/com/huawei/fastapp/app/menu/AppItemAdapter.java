/*
 * Shows a list of app entries in a RecyclerView menu, each as an icon and a title. The host
 * activity fills it through setItems and registers a click listener; onCreateViewHolder inflates
 * each row, and onBindViewHolder sets the title's text, colour and width, loads the icon from its
 * URL, and routes taps to the listener with that row's item.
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
import com.tortetia.litegames.AppItem;
import com.tortetia.litegames.AppResources2;
import com.tortetia.litegames.DisplayUtils;
import com.tortetia.litegames.HostUtils;

import java.util.ArrayList;
import java.util.List;

public class AppItemAdapter extends RecyclerView.Adapter<AppItemAdapter.ItemViewHolder> {

    /**
     * Receives the tapped item; it must be set before any row is tapped.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Created empty in the constructor and only cleared and refilled afterwards, so the adapter
     * always keeps its own list rather than the caller's.
     */
    private List<AppItem> items;

    /**
     * context.
     */
    private Activity activity;

    public AppItemAdapter(Activity context) {
        this.activity = context;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when there is no list.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final AppItem appItem = items.get(position);
        holder.title.setText(appItem.getName());
        // The dark title colour is applied only when the activity is in dark mode and
        // HostUtils.isHarmonyOs is false.
        if (HostUtils.isDarkMode(activity) && !HostUtils.isHarmonyOs()) {
            holder.title.setTextColor(activity.getResources().getColor(AppResources2.Colors.menu_item_title_dark));
        }
        ViewGroup.LayoutParams layoutParams = holder.title.getLayoutParams();
        // Both branches set the width and the line count, so a recycled row never keeps the layout
        // from its previous item.
        if (DisplayUtils.isFoldableDevice(activity)) {
            layoutParams.width = (int) activity.getResources().getDimension(AppResources2.Dimen.menu_item_title_width_wide);
            holder.title.setLines(2);
        } else {
            layoutParams.width = (int) activity.getResources().getDimension(AppResources2.Dimen.menu_item_title_width);
            holder.title.setLines(1);
        }
        holder.title.setLayoutParams(layoutParams);
        // The lambda captures the item bound here, so a tap reports the item shown in that row.
        holder.itemView.setOnClickListener(view -> onItemClicked(appItem, view));
        // The placeholder drawable stays in the icon view until the image at the item's icon URL
        // has loaded.
        RequestOptions options = new RequestOptions().placeholder(AppResources2.Drawable2.menu_item_icon_placeholder);
        Glide.with(activity).f()
                .load(appItem.getIconUrl())
                .apply(options)
                .into(holder.icon);
    }

    /**
     * onItemClicked.
     * @param appItem data.
     * @param v View
     */
    private void onItemClicked(AppItem appItem, View v) {
        itemClickListener.onItemClick(appItem);
    }

    /**
     * ItemViewHolder.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private ItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(AppResources2.Id.menu_item_icon);
            title = itemView.findViewById(AppResources2.Id.menu_item_title);
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(activity).inflate(AppResources2.Layout.menu_item, parent, false));
    }

    /**
     * listener.
     */
    public interface OnItemClickListener {
        /**
         * onItemClick.
         * @param appItem clicked item
         */
        void onItemClick(AppItem appItem);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The list is replaced with a copy of listData, which must not be null because addAll throws
     * on null.
     */
    public void setItems(List<AppItem> listData) {
        items.clear();
        items.addAll(listData);
    }
}
