/*
 * Adapts permission data to an ExpandableListView: each group shows a title row, and its children
 * form a flattened sequence where every permission sub-group contributes one header row followed
 * by one row per permission. Child positions are never stored; getChildrenCount, getChild,
 * getChildType and needsTopPadding each walk the same sub-group list with the same running counter
 * to map a position to a header or a permission. getChildView and getGroupView reuse recycled
 * views through tagged view holders and reset the visibility of header, content and divider views
 * on every bind.
 */
package com.huawei.appmarket.service.apppermission.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.appmarket.service.apppermission.bean.GroupPermissionInfo;
import com.huawei.appmarket.service.apppermission.bean.PermissionInfo;
import com.huawei.appmarket.service.apppermission.bean.SingleAppPermissionInfo;
import com.huawei.appmarket.wisedist.WiseDistDimens;
import com.huawei.appmarket.wisedist.WiseDistDrawables;
import com.huawei.appmarket.wisedist.WiseDistLayouts;
import com.huawei.appmarket.wisedist.WiseDistResIds;

import java.util.ArrayList;

public class PermissionExpandableAdapter implements ExpandableListAdapter {
    /**
     * One entry per expandable group, held by reference; the counting methods reread it on every
     * call.
     */
    private ArrayList<SingleAppPermissionInfo> mPermissionGroups;

    private Context mContext;

    /**
     * Pixel size read once in the constructor and applied above every sub-group header except the
     * first one in a group.
     */
    private int mPaddingTop;

    public PermissionExpandableAdapter(Context context, @NonNull ArrayList<SingleAppPermissionInfo> permissionGroups) {
        mContext = context;
        mPermissionGroups = permissionGroups;
        mPaddingTop = mContext.getResources().getDimensionPixelSize(WiseDistDimens.permissionTitlePaddingTop);
    }

    /**
     * Returns 0 for a header row and 1 for a permission row. permissionCount starts at -1 so that
     * incrementing it lands on the header's position; with sub-groups of 2 and 3 permissions,
     * positions 0 and 3 give 0, positions 1-2 and 4-6 give 1, and positions past the end also give
     * 1.
     */
    private int getChildType(int groupPosition, int childPosition) {
        int permissionCount = -1, dataCount;

        for (GroupPermissionInfo groupPermissionInfo : mPermissionGroups.get(groupPosition).getGroupPermissionList()) {
            permissionCount = permissionCount + 1;
            if (childPosition == permissionCount) {
                // 对应 permissionGroup 的 title
                return 0;
            }
            dataCount = groupPermissionInfo.getPermissionList().size();
            permissionCount = permissionCount + dataCount;
            if (childPosition <= permissionCount) {
                // 对应 permissionGroup 的 value
                return 1;
            }
        }
        return 1;
    }

    /**
     * Reuses convertView only when its tag is a ChildViewHolder, because group rows use a
     * different layout and holder; otherwise inflates the child layout and caches its views in a
     * new holder.
     */
    private View getOrCreateChildView(View convertView) {
        if (convertView == null || !(convertView.getTag() instanceof ChildViewHolder)) {
            convertView = LayoutInflater.from(mContext).inflate(WiseDistLayouts.permissionChildItem, null);
            ChildViewHolder holder = new ChildViewHolder();
            holder.headerText = (TextView) convertView.findViewById(WiseDistResIds.permissionHeaderText);
            holder.childText = (TextView) convertView.findViewById(WiseDistResIds.permissionText);
            holder.arrowIcon = (ImageView) convertView.findViewById(WiseDistResIds.permissionDivider);
            holder.childLayout = (LinearLayout) convertView.findViewById(WiseDistResIds.permissionContentLayout);
            convertView.setTag(holder);
        }
        return convertView;
    }

    /**
     * Uses the computed child count rather than the isLastChild flag the list passes to
     * getChildView.
     */
    private boolean isLastChild(int groupPosition, int childPosition) {
        return childPosition == getChildrenCount(groupPosition) - 1;
    }

    /**
     * Visibility values 0 and 8 are View.VISIBLE and View.GONE; a recycled view may have been a
     * header row, so all three views are reset here, and the arrowIcon view is shown only on the
     * group's final row.
     */
    private void bindChildRow(int groupPosition, int childPosition, String data, ChildViewHolder holder) {
        holder.childText.setText(data);
        holder.childLayout.setVisibility(0);
        holder.headerText.setVisibility(8);
        if (isLastChild(groupPosition, childPosition)) {
            holder.arrowIcon.setVisibility(0);
        } else {
            holder.arrowIcon.setVisibility(8);
        }
    }

    /**
     * Shows only the header text; padding is set in both branches because a recycled view may
     * still carry the other case's padding.
     */
    private void bindHeaderRow(int groupPosition, int childPosition, String title, ChildViewHolder holder) {
        holder.headerText.setText(title);
        holder.arrowIcon.setVisibility(8);
        holder.childLayout.setVisibility(8);
        holder.headerText.setVisibility(0);
        if (needsTopPadding(groupPosition, childPosition)) {
            holder.headerText.setPadding(0, mPaddingTop, 0, 0);
        } else {
            holder.headerText.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * True only when childPosition is a sub-group header other than the one at position 0; once
     * the walk has passed childPosition, that position is a permission row and false is returned
     * early.
     */
    private boolean needsTopPadding(int groupPosition, int childPosition) {
        int permissionCount = -1, dataCount;
        for (GroupPermissionInfo groupPermissionInfo : mPermissionGroups.get(groupPosition).getGroupPermissionList()) {
            permissionCount = permissionCount + 1;
            if (permissionCount == childPosition) {
                if (permissionCount == 0) {
                    return false;
                } else {
                    return true;
                }
            }
            if (permissionCount >= childPosition) {
                return false;
            }
            dataCount = groupPermissionInfo.getPermissionList().size();
            permissionCount = permissionCount + dataCount;
        }
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getGroupCount() {
        return mPermissionGroups.size();
    }

    /**
     * @return 需要显示内容的数目
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts one header plus the permissions of every sub-group, so sizes 2 and 3 give 7, and
        // an empty sub-group still adds its header row.
        int count = 0;
        for (GroupPermissionInfo groupPermissionInfo : mPermissionGroups.get(groupPosition).getGroupPermissionList()) {
            // 一条消息的header + datas
            count = count + 1;
            count = count + groupPermissionInfo.getPermissionList().size();
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mPermissionGroups.get(groupPosition).getTitle();
    }

    /**
     * 获取真实保存权限的数据
     * @return 对应的权限内容, 如果为title就返回分组数据
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Same walk as getChildType, returning the sub-group title for a header position.
        int permissionCount = -1, dataCount;
        for (GroupPermissionInfo groupPermissionInfo : mPermissionGroups.get(groupPosition).getGroupPermissionList()) {
            permissionCount = permissionCount + 1;
            if (childPosition == permissionCount) {
                return groupPermissionInfo.getGroupTitle();
            }
            dataCount = groupPermissionInfo.getPermissionList().size();
            permissionCount = permissionCount + dataCount;
            if (childPosition <= permissionCount) {
                // After the addition permissionCount is the position of this sub-group's last
                // permission, so dataCount - (permissionCount - childPosition) - 1 turns it back
                // into a list index: sizes 2 and 3 at position 5 give permissionCount 6 and index
                // 3 - 1 - 1 = 1; the cast requires the list to hold PermissionInfo.
                return ((PermissionInfo) groupPermissionInfo.getPermissionList()
                        .get(dataCount - (permissionCount - childPosition) - 1)).getPermissionName();
            }
        }
        // Positions past the last row fall through to an empty string.
        return "";
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, so they change whenever the data shifts, which matches
        // hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 获取 permission 的显示内容
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        convertView = getOrCreateChildView(convertView);
        // Cast to String, so sub-group titles and permission names must be strings; getChild and
        // getChildType each rescan the sub-groups for the same position.
        String data = (String) getChild(groupPosition, childPosition);
        int type = getChildType(groupPosition, childPosition);
        ChildViewHolder holder = (ChildViewHolder) convertView.getTag();
        if (type == 0) {
            bindHeaderRow(groupPosition, childPosition, data, holder);
        } else {
            bindChildRow(groupPosition, childPosition, data, holder);
        }
        return convertView;
    }

    /**
     * 获取 permission type 的显示内容
     * @return permission type view
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        String groupTitle = (String) getGroup(groupPosition);
        // Reuses only views tagged with GroupViewHolder; the title and divider set during
        // inflation are overwritten by the binding below.
        if (convertView == null || !(convertView.getTag() instanceof GroupViewHolder)) {
            convertView = LayoutInflater.from(mContext).inflate(WiseDistLayouts.permissionGroupItem, null);
            GroupViewHolder holder = new GroupViewHolder();
            holder.titleText = (TextView) convertView.findViewById(WiseDistResIds.permissionText);
            holder.titleText.setText(groupTitle);
            holder.expandIcon = (ImageView) convertView.findViewById(WiseDistResIds.permissionDivider);
            holder.expandIcon.setVisibility(View.VISIBLE);
            holder.indicatorIcon = (ImageView) convertView.findViewById(WiseDistResIds.permissionArrow);
            convertView.setTag(holder);
        }
        GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
        holder.titleText.setText(groupTitle);
        // While expanded the divider (expandIcon, found by the permissionDivider id) is hidden and
        // the indicator shows the up arrow; collapsed shows the divider and the down arrow.
        if (isExpanded) {
            holder.expandIcon.setVisibility(View.GONE);
            holder.indicatorIcon.setImageResource(WiseDistDrawables.arrowUp);
        } else {
            holder.expandIcon.setVisibility(View.VISIBLE);
            holder.indicatorIcon.setImageResource(WiseDistDrawables.arrowDown);
        }

        // 去掉最后一条权限的下划线
        if (getGroupCount() == groupPosition + 1) {
            // Runs after the expanded check, so the last group never shows the divider in either
            // state.
            holder.expandIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even when there are no groups.
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // expandable group 展开后的回调
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        // expandable group 收起后的回调
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows never respond to selection or clicks as selectable items.
        return false;
    }

    /**
     * Cached in the view's tag so rebinding skips findViewById; the instanceof check on the tag
     * decides whether a recycled view can be reused.
     */
    private static class GroupViewHolder{
        private TextView titleText;

        private ImageView expandIcon;

        private ImageView indicatorIcon;
    }

    private static class ChildViewHolder {
        private TextView headerText;

        private TextView childText;

        private ImageView arrowIcon;

        private LinearLayout childLayout;
    }
}
