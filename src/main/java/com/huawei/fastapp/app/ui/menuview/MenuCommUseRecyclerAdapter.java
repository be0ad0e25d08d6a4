/*
 * Feeds a RecyclerView of menu entries, each shown as an icon and a title. Remote items load their
 * icon URL through Glide with a placeholder, and MenuItemData supplies resource ids chosen by
 * theme. A click travels from the holder's view listener through ItemClickCallback, carrying the
 * adapter position read at click time, to onItemClicked. That method looks up the item and hands
 * it to the registered CommUseItemClickListener.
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
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.menu.WidgetRecommendBean;
import com.huawei.fastapp.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a mixed list of InstalledAppItem, WidgetRecommendBean and MenuItemData. Any other type
 * binds nothing, so a reused holder keeps its previous content.
 */
public class MenuCommUseRecyclerAdapter extends RecyclerView.Adapter<MenuCommUseRecyclerAdapter.CommUseViewHolder> {
    /**
     * Owned list; setItems replaces its contents rather than the reference, so it is never null.
     */
    private List<Object> items;
    private Context context;
    private CommUseItemClickListener itemClickListener;

    public MenuCommUseRecyclerAdapter(Context context) {
        super();
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Drops clicks on holders with no adapter position, such as one being removed, so items.get is
     * never called with -1. With no listener set, the click is ignored.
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
    public void onBindViewHolder(@NonNull CommUseViewHolder holder, int position) {
        Object item = items.get(position);
        holder.bindData(item);
        // Text color is forced only for dark theme when isSdkAbove28 is false; in other cases the
        // layout's color stands.
        if (SystemUtils.isDarkTheme(context) && !SystemUtils.isSdkAbove28()) {
            holder.title.setTextColor(context.getResources().getColor(ColorIds.menuItemTextDark));
        }
    }

    @NonNull
    @Override
    public CommUseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to parent, leaving RecyclerView to add the view itself.
        View view = LayoutInflater.from(context).inflate(LayoutIds2.menuCommUseItem, parent, false);
        return new CommUseViewHolder(view, (v, p) -> onItemClicked(v, p));
    }

    public void setOnItemClickListener(CommUseItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Copies the elements into the owned list but does not notify the adapter, so callers must
     * call a notify method for the change to be drawn. A null list throws NullPointerException
     * after the old items are already cleared.
     */
    public void setItems(List<Object> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    class CommUseViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;

        private CommUseViewHolder(View itemView, ItemClickCallback callback) {
            super(itemView);
            icon = itemView.findViewById(ViewIds.itemIcon);
            title = itemView.findViewById(ViewIds.itemTitle);
            itemView.setOnClickListener(v -> dispatchClick(callback, v));
        }

        private void dispatchClick(ItemClickCallback callback, View v) {
            // The position is read at click time, not bind time, so it stays correct after items
            // shift. It may be NO_POSITION, which onItemClicked filters out.
            callback.onItemClick(v, getAdapterPosition());
        }

        public void bindData(Object data) {
            if (data instanceof InstalledAppItem) {
                InstalledAppItem item = (InstalledAppItem) data;
                title.setText(item.getAppName());
                RequestOptions options = new RequestOptions().placeholder(DrawableIds2.iconPlaceholder);
                // Shows the placeholder until the bitmap arrives; Glide replaces any earlier
                // request targeting this view.
                Glide.with(context).asBitmap().load(item.getIconUrl()).apply(options).into(icon);
            } else if (data instanceof WidgetRecommendBean) {
                WidgetRecommendBean item = (WidgetRecommendBean) data;
                title.setText(item.getAppName());
                RequestOptions options = new RequestOptions().placeholder(DrawableIds2.iconPlaceholder);
                Glide.with(context).asBitmap().load(item.getIconUrl()).apply(options).into(icon);
            } else if (data instanceof MenuItemData) {
                MenuItemData item = (MenuItemData) data;
                // In dark theme the summary id is used as the icon resource, otherwise the icon
                // id; the title takes a string resource id.
                if (SystemUtils.isDarkTheme(context)) {
                    icon.setImageResource(item.getSummaryId());
                } else {
                    icon.setImageResource(item.getIconId());
                }

                title.setText(item.getTextId());
            }
        }
    }

    public interface CommUseItemClickListener {
        void onItemClick(View v, Object item);
    }
}
