/*
 * Shows recently played mini games in a RecyclerView, with one icon and name per record. Each item
 * view is sized when it is created so that the current column count fills the screen width. Each
 * bound icon is dimmed and given a click action chosen by the record's non-adapt type. The adapter
 * keeps the list passed to its constructor, and replaceItems changes that list in place, so the
 * list must be mutable.
 */
package com.huawei.appmarket.service.trial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.FastAppIconConfig;
import com.huawei.appmarket.support.widget.SingleClickListener;
import com.huawei.litegames.service.recentrecord.bean.RecentPlayRecordBean;
import com.tortetia.litegames.ClickPlayCardHelper;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class RecentPlayAdapter extends RecyclerView.Adapter<RecentPlayAdapter.RecentPlayViewHolder> {
    private List<RecentPlayRecordBean> items = new ArrayList<>();
    private Context context;
    /**
     * Read again from ColumnUtils every time a view is created, so it holds the column count at
     * that moment. It stays 0 until the first view is created.
     */
    private int spanCount = 0;

    public RecentPlayAdapter(Context context, List<RecentPlayRecordBean> items) {
        this.context = context;
        this.items = items;
    }

    private void adjustItemWidth(View itemView) {
        this.spanCount = ColumnUtils.getColumnCount(this.context);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // A non-positive column count would divide by zero or give a negative width, so in that
        // case the view keeps its inflated width.
        if (this.spanCount <= 0 || layoutParams == null) {
            return;
        }
        int horizontalMarginValue = ScreenUiHelper.getDefaultStartMargin(this.context);
        int screenWidth = ScreenUiHelper.getScreenWidth(this.context);
        // Uses the start margin for both edges and a 16 dp gap between neighbouring columns, then
        // splits the rest evenly. Example: a 1080 px screen with a 48 px margin, 4 columns and 16
        // dp equal to 48 px gives (1080 - 96 - 144) / 4 = 210 px. Integer division drops any
        // remainder.
        int oneChildWidth = (screenWidth - 2 * horizontalMarginValue
                - (this.spanCount - 1) * UiHelper.dpToPx(this.context,16)) / this.spanCount;
        layoutParams.width = oneChildWidth;
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        int itemCount = items.size();
        if (itemCount > 0) {
            return itemCount;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecentPlayViewHolder holder, int position) {
        // A null record returns early, so a reused holder keeps the text, icon and click listener
        // of the item it showed before.
        RecentPlayRecordBean bean = items.get(position);
        if (bean == null) {
            return;
        }
        String gameIcon = bean.getIcon_();
        String gameName = bean.getName_();
        holder.nameView.setText(gameName);
        holder.nameView.setContentDescription(gameName);
        ImageUtils2.loadImageWithIconName(holder.iconView, gameIcon, "app_default_icon");
        // Only type 0, the one case the click handler opens, is drawn fully opaque. Every other
        // type is drawn at 40% opacity.
        holder.iconView.setAlpha(bean.getNonAdaptType_() == 0 ? 1.0f : 0.4f);
        holder.iconView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The type is read when the icon is clicked, not when it is bound. Type 5 shows
                // the not-on-sale message, any other non-zero type shows the age-restriction
                // message, and only 0 opens the game through ClickPlayCardHelper.
                if (bean.getNonAdaptType_() == 5) {
                    ToastManager.makeText(context, context.getString(R.string.minigame_not_on_sale), Toast.LENGTH_LONG).show();
                } else {
                    if (bean.getNonAdaptType_() != 0) {
                        ToastManager.makeText(context, context.getString(R.string.minigame_age_restriction), Toast.LENGTH_LONG).show();
                    } else {
                        ClickPlayCardHelper.openCard(context, bean);
                    }
                }
            }
        });

    }

    @NonNull
    @Override
    public RecentPlayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the view RecyclerView layout
        // params, which adjustItemWidth needs in order to set the width.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.trialmode_recently_play_item_view, parent, false);
        adjustItemWidth(itemView);
        return new RecentPlayViewHolder(itemView);
    }

    /**
     * Changes the caller's original list, so the caller sees the new contents. Passing that same
     * list clears it first and leaves it empty. notifyDataSetChanged then rebinds every row.
     */
    public void replaceItems(List<RecentPlayRecordBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    class RecentPlayViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;

        private TextView nameView;

        public RecentPlayViewHolder(@NonNull View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.recently_play_game_icon);
            this.nameView = itemView.findViewById(R.id.recently_play_game_name);

            // The fast-app badge may be missing from the layout. It is hidden only when it is
            // present and the global config says not to show it.
            ImageView fastAppIconView = itemView.findViewById(R.id.fastappicon);
            if (fastAppIconView != null && !FastAppIconConfig.getInstance().getShowFastAppIcon()) {
                fastAppIconView.setVisibility(View.GONE);
            }
        }
    }
}
