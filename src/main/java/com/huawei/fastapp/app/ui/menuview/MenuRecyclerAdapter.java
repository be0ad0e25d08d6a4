/*
 * Feeds a RecyclerView of MenuItemData entries, each with an icon, a title and a red-dot marker,
 * and shows non-clickable entries in disabled colors. Each holder records its icon filter and
 * title colors at inflation. Every bind restores them before applying disabled or dark colors, so
 * a recycled holder never carries a previous item's styling. Clicks go from the holder, which
 * drops NO_POSITION, to onItemClicked, which forwards only clickable items to
 * MenuItemClickListener.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.huawei.fastapp.ColorIds;
import com.huawei.fastapp.LayoutIds2;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuRecyclerAdapter extends RecyclerView.Adapter<MenuRecyclerAdapter.MenuViewHolder> {

    /**
     * Owned list refilled by setItems; never null.
     */
    private List<MenuItemData> items;
    private Context context;
    private MenuItemClickListener itemClickListener;
    // Dimension resource for the item size; 0 keeps the sizes from the layout
    private int itemSizeRes;

    public MenuRecyclerAdapter(Context context) {
        super();
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Relies on dispatchClick having filtered out NO_POSITION. Non-clickable items swallow the
     * click even when a listener is set.
     */
    private void onItemClicked(View v, int position) {
        MenuItemData item = items.get(position);
        if (item.isClickable() && itemClickListener != null) {
            itemClickListener.onItemClick(v, item);
        }
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        MenuItemData item = items.get(position);
        holder.bindData(item);
        TextView title = holder.title;
        // Restoring the captured defaults first matters for recycling. Without it, a holder last
        // bound to a disabled item would keep its disabled filter when reused for a clickable one.
        holder.icon.setColorFilter(holder.defaultIconFilter);
        title.setTextColor(holder.defaultTitleColors);

        // Dark theme with isSdkAbove28 false gets explicit dark colors, with disabled variants for
        // non-clickable items. In every other case only non-clickable items are recolored.
        if (SystemUtils.isDarkTheme(context) && !SystemUtils.isSdkAbove28()) {
            if (item.isClickable()) {
                title.setTextColor(context.getResources().getColor(ColorIds.menuItemTextDark));
            } else {
                holder.icon.setColorFilter(context.getResources().getColor(ColorIds.menuItemIconDisabledDark));
                title.setTextColor(context.getResources().getColor(ColorIds.menuItemTextDisabledDark));
            }
        } else if (!item.isClickable()) {
            holder.icon.setColorFilter(context.getResources().getColor(ColorIds.menuItemIconDisabled));
            title.setTextColor(context.getResources().getColor(ColorIds.menuItemTextDisabled));
        }

        // Uses GONE rather than INVISIBLE, so the marker takes no space when hidden.
        holder.trailingIcon.setVisibility(item.isShouldShowRedDot() ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds2.menuItem, parent, false);
        return new MenuViewHolder(view, (v, p) -> onItemClicked(v, p));
    }

    public void setOnItemClickListener(MenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Copies into the owned list without notifying, so callers must notify the adapter. A null
     * list throws after the list is cleared.
     */
    public void setItems(List<MenuItemData> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView title;
        private final ImageView trailingIcon;
        private final ColorFilter defaultIconFilter;
        private final ColorStateList defaultTitleColors;

        private MenuViewHolder(View itemView, ItemClickCallback callback) {
            super(itemView);
            icon = itemView.findViewById(ViewIds.itemIcon);
            title = itemView.findViewById(ViewIds.itemTitle);
            trailingIcon = itemView.findViewById(ViewIds.itemRedDot);
            // Taken from the freshly inflated views, these are the baselines that onBindViewHolder
            // restores on each bind.
            defaultIconFilter = icon.getColorFilter();
            defaultTitleColors = title.getTextColors();

            // Read once per holder, so changing itemSizeRes only affects holders created
            // afterwards. getDimension returns a float in pixels that the cast truncates, e.g.
            // 48.75 becomes 48. The title gets the same width as the icon.
            if (itemSizeRes != 0) {
                int itemSize = (int) context.getResources().getDimension(itemSizeRes);
                icon.getLayoutParams().width = itemSize;
                icon.getLayoutParams().height = itemSize;
                title.getLayoutParams().width = itemSize;
            }
            itemView.setOnClickListener((v) -> dispatchClick(callback, v));
        }

        private void dispatchClick(ItemClickCallback callback, View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                callback.onItemClick(v, position);
            }
        }

        public void bindData(@NonNull MenuItemData data) {
            int itemIconId = data.getIconId();
            int itemDarkIconId = data.getSummaryId();
            // Loads only when both ids are nonzero; otherwise the icon keeps what it showed
            // before, including a previous item's image on a reused holder.
            if (itemIconId != 0 && itemDarkIconId != 0) {
                RequestBuilder<Drawable> rb = SystemUtils.isDarkTheme(context) ? Glide.with(context).load(itemDarkIconId)
                        : Glide.with(context).load(itemIconId);
                rb.into(icon);
            }

            // A string resource id wins over the name; with neither, the title keeps its previous
            // text.
            int titleId = data.getTextId();
            if (titleId != 0) {
                title.setText(titleId);
            } else {
                String name = data.getName();
                if (!TextUtils.isEmpty(name)) {
                    title.setText(name);
                }
            }
        }
    }

    public interface MenuItemClickListener {
        void onItemClick(View v, MenuItemData item);
    }
}
