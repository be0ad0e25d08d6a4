/*
 * Feeds an expandable list of app permissions. Each top-level group is one
 * SingleAppPermissionInfo, shown by its title. Its children form one flat sequence in which every
 * GroupPermissionInfo adds a title row followed by one row per PermissionInfo. getChildrenCount,
 * getChild, getChildType and hasTopPadding all walk this same layout with a running end index, so
 * all four must change together. getChildView reuses a holder-tagged view and binds it as either a
 * title or an item. Registering a data-set observer does nothing, so changes to the list are never
 * announced.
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
import com.huawei.gamebox.R;

import java.util.ArrayList;

public class PermissionExpandableListAdapter implements ExpandableListAdapter {
    /**
     * getChildType returns these values as plain literals: 0 for a title row and 1 for a
     * permission row.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_TITLE = 0;
    private Context context;
    private ArrayList<SingleAppPermissionInfo> groupList;
    /**
     * Pixel size of R.dimen.permission_title_padding_top. It is applied above every title row
     * except the group's first row.
     */
    private int topPadding;

    /**
     * Shows the permission container and hides the title. The icon shows only on the group's final
     * child, so with 5 children only i2 == 4 gets it.
     */
    private void bindChildItem(int i, int i2, String str, ChildViewHolder childViewHolder) {
        childViewHolder.contentView.setText(str);
        // In this file 0 is View.VISIBLE and 8 is View.GONE.
        childViewHolder.container.setVisibility(0);
        childViewHolder.titleView.setVisibility(8);
        if (isLastChild(i, i2)) {
            childViewHolder.iconView.setVisibility(0);
        } else {
            childViewHolder.iconView.setVisibility(8);
        }
    }

    /**
     * A title row hides the icon and the container. Padding is also reset in the else branch,
     * because a recycled view may still carry the top padding of an earlier title.
     */
    private void bindChildTitle(int i, int i2, String str, ChildViewHolder childViewHolder) {
        childViewHolder.titleView.setText(str);
        childViewHolder.iconView.setVisibility(8);
        childViewHolder.container.setVisibility(8);
        childViewHolder.titleView.setVisibility(0);
        if (hasTopPadding(i, i2)) {
            childViewHolder.titleView.setPadding(0, this.topPadding, 0, 0);
        } else {
            childViewHolder.titleView.setPadding(0, 0, 0, 0);
        }
    }

    // Children are flattened: each permission group yields a title row followed by its permission rows.
    private int getChildType(int i, int i2) {
        int size = this.groupList.get(i).getGroupList().size();
        // i3 is the flat index of the last row of the permission groups walked so far. It starts
        // at -1, so i3 + 1 is the current title's index. With groups of 2 and 3 permissions,
        // titles sit at 0 and 3 and items at 1-2 and 4-6. For i2 = 3, the first pass sets i3 to 2
        // and the second pass returns 0.
        int i3 = -1;
        int i4 = 0;
        while (i4 < size) {
            GroupPermissionInfo groupPermissionInfo = this.groupList.get(i).getGroupList().get(i4);
            if (i2 == i3 + 1) {
                return 0;
            }
            i3 += groupPermissionInfo.getPermissionList().size() + 1;
            if (i2 <= i3) {
                return 1;
            }
            i4++;
        }
        // An index past the last row falls through and is treated as an item.
        return 1;
    }

    /**
     * Reuses the given view only when its tag is a ChildViewHolder. Null or any other view gets a
     * newly inflated layout with a fresh holder tagged on it.
     */
    private View initChildView(View view) {
        if (view != null && (view.getTag() instanceof ChildViewHolder)) {
            return view;
        }
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.permission_child_item, (ViewGroup) null);
        ChildViewHolder childViewHolder = new ChildViewHolder();
        childViewHolder.titleView = (TextView) inflate.findViewById(R.id.permission_title);
        childViewHolder.contentView = (TextView) inflate.findViewById(R.id.permission_text);
        childViewHolder.iconView = (ImageView) inflate.findViewById(R.id.permission_icon);
        childViewHolder.container = (LinearLayout) inflate.findViewById(R.id.permission_container);
        inflate.setTag(childViewHolder);
        return inflate;
    }

    /**
     * Compares against getChildrenCount, which walks the whole group again on each call.
     */
    private boolean isLastChild(int i, int i2) {
        return i2 == getChildrenCount(i) - 1;
    }

    /**
     * Returns true only for a title row that is not at index 0. The walk stops with false once it
     * reaches or passes i2, so item rows and row 0 yield false. With groups of 2 and 3, i2 = 3
     * gives true, while i2 = 0 or 1 gives false.
     */
    private boolean hasTopPadding(int i, int i2) {
        int size = this.groupList.get(i).getGroupList().size();
        int i3 = -1;
        for (int i4 = 0; i4 < size; i4++) {
            GroupPermissionInfo groupPermissionInfo = this.groupList.get(i).getGroupList().get(i4);
            int i5 = i3 + 1;
            if (i5 == i2 && i5 != 0) {
                return true;
            }
            if (i5 >= i2) {
                return false;
            }
            i3 += groupPermissionInfo.getPermissionList().size() + 1;
        }
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override // android.widget.ExpandableListAdapter
    public void onGroupCollapsed(int i) {
    }

    @Override // android.widget.ExpandableListAdapter
    public void onGroupExpanded(int i) {
    }

    @Override // android.widget.ExpandableListAdapter
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
    }

    @Override // android.widget.ExpandableListAdapter
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
    }

    /**
     * The list is stored by reference and read on every call. The padding dimension is read once
     * here, so context must not be null.
     */
    public PermissionExpandableListAdapter(Context context2, @NonNull ArrayList<SingleAppPermissionInfo> arrayList) {
        this.context = context2;
        this.groupList = arrayList;
        this.topPadding = context2.getResources().getDimensionPixelSize(R.dimen.permission_title_padding_top);
    }

    @Override
    public Object getChild(int i, int i2) {
        // Uses the same walk as getChildType. For an item row, size2 - (i3 - i2) - 1 turns the
        // flat index into a position within the current permission list. With groups of 2 and 3
        // and i2 = 5, the second group sets i3 to 6, giving 3 - 1 - 1 = 1, the second permission.
        int size = this.groupList.get(i).getGroupList().size();
        int i3 = -1;
        int i4 = 0;
        while (i4 < size) {
            GroupPermissionInfo groupPermissionInfo = this.groupList.get(i).getGroupList().get(i4);
            if (i2 == i3 + 1) {
                return groupPermissionInfo.getTitle();
            }
            int size2 = groupPermissionInfo.getPermissionList().size();
            i3 += size2 + 1;
            if (i2 <= i3) {
                return ((PermissionInfo) groupPermissionInfo.getPermissionList().get((size2 - (i3 - i2)) - 1)).getName();
            }
            i4++;
        }
        // An index beyond the last row returns an empty string instead of throwing.
        return "";
    }

    @Override
    public long getChildId(int i, int i2) {
        // The id is just the flat child position, so ids repeat across groups. hasStableIds
        // returns false to match.
        return (long) i2;
    }

    @Override
    public View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        // The holder cast relies on initChildView always returning a view tagged with a
        // ChildViewHolder. getChild and getChildType each walk the group again.
        View initChildView = initChildView(view);
        String str = (String) getChild(i, i2);
        int childType = getChildType(i, i2);
        ChildViewHolder childViewHolder = (ChildViewHolder) initChildView.getTag();
        if (childType == 0) {
            bindChildTitle(i, i2, str, childViewHolder);
        } else {
            bindChildItem(i, i2, str, childViewHolder);
        }
        return initChildView;
    }

    @Override
    public int getChildrenCount(int i) {
        // Each permission group adds its permission count plus one for its title. Groups of 2 and
        // 3 give 3 + 4 = 7, and a group with no permission groups gives 0.
        int i2 = 0;
        int size = this.groupList.get(i).getGroupList().size();
        int i3 = 0;
        while (i3 < size) {
            i2 += this.groupList.get(i).getGroupList().get(i3).getPermissionList().size() + 1;
            i3++;
        }
        return i2;
    }

    @Override
    public long getCombinedChildId(long j, long j2) {
        // Every combined id is 0, so these ids cannot tell rows apart.
        return 0;
    }

    @Override
    public long getCombinedGroupId(long j) {
        return 0;
    }

    @Override
    public Object getGroup(int i) {
        return this.groupList.get(i).getTitle();
    }

    @Override
    public int getGroupCount() {
        return this.groupList.size();
    }

    @Override
    public long getGroupId(int i) {
        return (long) i;
    }

    @Override
    public View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        // A group view is reused only if it is tagged with a GroupViewHolder. The title is set
        // again after the holder is fetched, so a recycled view shows this group's text.
        String str = (String) getGroup(i);
        if (view == null || !(view.getTag() instanceof GroupViewHolder)) {
            view = LayoutInflater.from(this.context).inflate(R.layout.permission_group_item, (ViewGroup) null);
            GroupViewHolder groupViewHolder = new GroupViewHolder();
            groupViewHolder.titleView = (TextView) view.findViewById(R.id.permission_text);
            groupViewHolder.titleView.setText(str);
            groupViewHolder.iconView = (ImageView) view.findViewById(R.id.permission_icon);
            groupViewHolder.iconView.setVisibility(0);
            groupViewHolder.arrowView = (ImageView) view.findViewById(R.id.permission_arrow);
            view.setTag(groupViewHolder);
        }
        GroupViewHolder groupViewHolder2 = (GroupViewHolder) view.getTag();
        groupViewHolder2.titleView.setText(str);
        // When expanded, the icon hides and the arrow shows the expanded drawable. When collapsed,
        // both are restored.
        if (z) {
            groupViewHolder2.iconView.setVisibility(8);
            groupViewHolder2.arrowView.setImageResource(R.drawable.permission_arrow_expanded);
        } else {
            groupViewHolder2.iconView.setVisibility(0);
            groupViewHolder2.arrowView.setImageResource(R.drawable.permission_arrow_collapsed);
        }
        // Runs after the expanded check, so the last group never shows the icon in either state.
        if (getGroupCount() == i + 1) {
            groupViewHolder2.iconView.setVisibility(8);
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i2) {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Returns false even when the group list is empty.
        return false;
    }

    /**
     * Caches the four subviews of permission_child_item. One layout serves both title and item
     * rows by toggling visibility.
     */
    private static class ChildViewHolder {
        private TextView contentView;
        private LinearLayout container;
        private ImageView iconView;
        private TextView titleView;

        private ChildViewHolder() {
        }
    }

    private static class GroupViewHolder {
        private ImageView arrowView;
        private ImageView iconView;
        private TextView titleView;

        private GroupViewHolder() {
        }
    }
}
