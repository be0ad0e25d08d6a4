/*
 * Feeds a RecyclerView of hot-service entries, each an icon and a title, built from
 * WidgetRecommendBean and MenuItemData items. Remote entries load their icon URL through Glide,
 * and local ones use resource ids picked by theme. A click on an item view reaches onItemClicked
 * with the adapter position read at click time. That method resolves the item and passes it to
 * HotServiceItemClickListener.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.content.Context;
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
import com.huawei.fastapp.DrawableIds2;
import com.huawei.fastapp.LayoutIds2;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.app.menu.WidgetRecommendBean;
import com.huawei.fastapp.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list holding WidgetRecommendBean and MenuItemData. Other types bind nothing, so reused
 * holders keep old content.
 */
public class MenuHotServiceRecyclerAdapter extends RecyclerView.Adapter<MenuHotServiceRecyclerAdapter.HotServiceViewHolder> {
    /**
     * Never reassigned; setItems refills it in place.
     */
    private List<Object> items;
    private Context context;
    private HotServiceItemClickListener itemClickListener;

    public MenuHotServiceRecyclerAdapter(Context context) {
        super();
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * NO_POSITION means the holder has no current adapter slot, so the click is dropped rather
     * than indexing with -1.
     */
    private void onItemClicked(View v, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Object item = items.get(position);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, item);
        }
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull HotServiceViewHolder holder, int position) {
        Object item = items.get(position);
        holder.bindData(item);
        // Text color is forced only for dark theme when isSdkAbove28 is false; elsewhere the
        // layout's color stands.
        if (SystemUtils.isDarkTheme(context) && !SystemUtils.isSdkAbove28()) {
            holder.title.setTextColor(context.getResources().getColor(ColorIds.menuItemTextDark));
        }
    }

    @NonNull
    @Override
    public HotServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds2.menuHotServiceItem, parent, false);
        return new HotServiceViewHolder(view, (v, p) -> onItemClicked(v, p));
    }

    public void setOnItemClickListener(HotServiceItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the contents without notifying, so callers must notify the adapter afterwards.
     * Passing null throws after the list has already been cleared.
     */
    public void setItems(List<Object> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    class HotServiceViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;

        private HotServiceViewHolder(View itemView, ItemClickCallback callback) {
            super(itemView);
            icon = itemView.findViewById(ViewIds.itemIcon);
            title = itemView.findViewById(ViewIds.itemTitle);
            itemView.setOnClickListener((v) -> dispatchClick(callback, v));
        }

        private void dispatchClick(ItemClickCallback callback, View v) {
            // Forwards the live adapter position, which can be NO_POSITION if the holder was
            // detached.
            callback.onItemClick(v, getAdapterPosition());
        }

        public void bindData(Object data) {
            if (data instanceof WidgetRecommendBean) {
                WidgetRecommendBean item = (WidgetRecommendBean) data;
                title.setText(item.getAppName());
                RequestOptions options = new RequestOptions().placeholder(DrawableIds2.iconPlaceholder);
                // Loads the icon URL as a bitmap with a placeholder; Glide cancels any earlier
                // load into the same view, so a reused holder shows the placeholder, not its old
                // icon.
                Glide.with(context).asBitmap().load(item.getIconUrl()).apply(options).into(icon);
            } else if (data instanceof MenuItemData) {
                MenuItemData item = (MenuItemData) data;
                // Stores the light-theme icon id under a key equal to the view's id, whatever the
                // current theme. Anything reading the tag therefore gets that id even while the
                // dark icon is displayed.
                icon.setTag(icon.getId(), item.getIconId());
                title.setText(item.getTextId());
                // In dark theme the summary id is shown as the icon resource.
                if (SystemUtils.isDarkTheme(context)) {
                    icon.setImageResource(item.getSummaryId());
                } else {
                    icon.setImageResource(item.getIconId());
                }
            }
        }
    }

    public interface HotServiceItemClickListener {
        void onItemClick(View v, Object item);
    }
}
