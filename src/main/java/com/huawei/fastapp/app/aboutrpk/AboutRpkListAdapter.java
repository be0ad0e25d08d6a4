/*
 * Supplies the rows of the about list from an AboutRpkListItem list shared with the activity. The
 * activity passes the list in through setListDatas and passes it again when a developer row is
 * added. Each row is inflated fresh, using a large-font layout with extra vertical padding when
 * the font is large. bindListData then chooses which parts of the row to show by item type and
 * position, and isEnabled decides which rows accept clicks.
 */
package com.huawei.fastapp.app.aboutrpk;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.fastapp.DimenIds;
import com.huawei.fastapp.LayoutIds2;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.TextSizeUtils;

import java.util.List;

/**
 * About List Adapter
 *
 */
class AboutRpkListAdapter extends BaseAdapter {
    private static final String TAG = "AboutRpkListAdapter";

    /**
     * Font scales that have their own padding values; any other scale keeps the layout's padding.
     */
    private static final float FONT_SCALE_ONE_POINT_SEVENTY_FIVE = 1.75F;

    private static final float FONT_SCALE_TWO = 2.0F;

    private static final float FONT_SCALE_THREE_POINT_TWO = 3.2F;

    private Context context;

    private List<AboutRpkListItem> listData;

    public AboutRpkListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps a reference to the caller's list rather than copying it, then redraws; later changes
     * to that list show on the next refresh.
     */
    public void setListDatas(List<AboutRpkListItem> listDatas) {
        this.listData = listDatas;
        notifyDataSetChanged();
    }

    /**
     * No bounds check; positions come from the list view and stay below getCount.
     */
    public AboutRpkListItem getListData(int position) {
        return listData.get(position);
    }

    @Override
    public int getCount() {
        if (listData == null) {
            return 0;
        }
        int size = listData.size();
        // Caps the row count, so a list of 25 items shows only its first 20.
        if (size > 20) { // at most 20 items are shown
            return 20;
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (TextSizeUtils.isLargeFont(context)) {
            view = LayoutInflater.from(context).inflate(LayoutIds2.aboutRpkItemLargeFont, parent, false);
            RelativeLayout rlLayout = view.findViewById(ViewIds.itemLayout);
            setListPadding(context, rlLayout, context.getResources().getConfiguration().fontScale);

        } else {
            view = LayoutInflater.from(context).inflate(LayoutIds2.aboutRpkItem, parent, false);
        }
        ViewHolder holder = new ViewHolder(view);
        bindListData(holder, position, view);
        view.setTag(holder);
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // types 1 and 2 are the detail and management entries
        if (getListData(position).getType() == 1) {
            return true;
        } else if (getListData(position).getType() == 2) {
            return true;
        } else if (!TextUtils.isEmpty(getListData(position).getUrl())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A developer row shows title and value, hides header, arrow and icon, and marks its
     * accessibility node not clickable. Other rows show their name in arrowView. Row 0 also hides
     * the header, while later rows keep it: with a developer at 0 the detail row at 1 keeps its
     * header, and without one the detail row at 0 hides it.
     */
    private void bindListData(final ViewHolder holder, int position, View view) {
        // type 3 is the developer item
        if (getListData(position).getType() == 3) {
            FastLogUtils.iF(TAG, "rendor developer item");
            // With an empty developer, the row's inflated views are left as they are.
            if (!TextUtils.isEmpty(listData.get(position).getDeveloper())) {
                FastLogUtils.iF(TAG, "developer is not empty");
                holder.hideIconViews();
                holder.titleView.setText(listData.get(position).getName());
                holder.valueView.setText(listData.get(position).getDeveloper());
            }
            view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClickable(false);
                }
            });
        } else {
            if (position == 0) {
                FastLogUtils.iF(TAG, "developer is null");
                holder.hideDeveloperViews();
            } else {
                FastLogUtils.iF(TAG, "other item");
                holder.hideNameViews();
            }
            holder.arrowView.setText(listData.get(position).getName());
        }
    }

    /**
     * Sets the vertical padding of a list item for large font scales.
     *
     * @param context   context.
     * @param rlHeadLayout   layout view
     * @param fontScale   current font scale
     */
    private void setListPadding(Context context, View rlHeadLayout, float fontScale) {
        // Uses exact float matches. A scale of 2.0 puts largeFontPadding200 at top and bottom and
        // keeps start and end padding, while a scale such as 1.8 matches none and returns
        // unchanged.
        if (context == null || rlHeadLayout == null) {
            return;
        }
        int paddingValue = 0;
        if (Float.compare(fontScale, FONT_SCALE_ONE_POINT_SEVENTY_FIVE) == 0) {
            paddingValue = context.getResources().getDimensionPixelSize(DimenIds.largeFontPadding175);
        } else if (Float.compare(fontScale, FONT_SCALE_TWO) == 0) {
            paddingValue = context.getResources().getDimensionPixelSize(DimenIds.largeFontPadding200);
        } else if (Float.compare(fontScale, FONT_SCALE_THREE_POINT_TWO) == 0) {
            paddingValue = context.getResources().getDimensionPixelSize(DimenIds.largeFontPadding320);
        } else {
            FastLogUtils.w(TAG, "not large fonts");
            return;
        }
        rlHeadLayout.setPadding(
                rlHeadLayout.getPaddingStart(),
                paddingValue,
                rlHeadLayout.getPaddingEnd(),
                paddingValue);
    }

    /**
     * Holds a row's five views; each hide method sets a different group of them to GONE for
     * bindListData.
     */
    public static class ViewHolder {
        TextView headerView;

        TextView titleView;

        TextView valueView;

        TextView arrowView;

        ImageView iconView;

        private ViewHolder(View view) {
            headerView = view.findViewById(ViewIds.itemHeader);
            titleView = view.findViewById(ViewIds.itemTitle);
            valueView = view.findViewById(ViewIds.itemValue);
            arrowView = view.findViewById(ViewIds.itemName);
            iconView = view.findViewById(ViewIds.itemIcon);
        }

        private void hideIconViews() {
            headerView.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
        }

        private void hideNameViews() {
            titleView.setVisibility(View.GONE);
            valueView.setVisibility(View.GONE);
        }

        private void hideDeveloperViews() {
            headerView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            valueView.setVisibility(View.GONE);
        }
    }
}
