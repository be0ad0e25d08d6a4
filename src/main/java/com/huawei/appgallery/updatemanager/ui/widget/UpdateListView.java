/*
 * A pull-up list that, after its data changes or its layout bounds change, resizes the child
 * tagged with a NoUpdateDataNode. The child is stretched to fill whatever list height the other
 * attached children leave, but never below the minimum height of its content view.
 * updateNoDataViewHeight scans the current children, sums the heights of all the others and
 * rewrites the tagged child's layout height. The found child is kept in noDataView for
 * getNoDataView.
 */
package com.huawei.appgallery.updatemanager.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;
import com.huawei.appgallery.updatemanager.ui.cardkit.node.NoUpdateDataNode;
import com.tortetia.litegames.UpdateResIds;

public class UpdateListView extends PullUpListView {
    /**
     * Set by each updateNoDataViewHeight pass; null when the last pass found no tagged child.
     */
    private View noDataView;

    public UpdateListView(Context context) {
        super(context);
    }

    public UpdateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpdateListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void handleListDataChanged() {
        super.handleListDataChanged();
        // Runs after the superclass has handled the change, so the scan sees the refreshed
        // children.
        updateNoDataViewHeight();
    }

    /**
     * 更新无数据卡片noDataView的高度，使其占满列表剩余高度，且不小于内容的最小高度
     */
    public void updateNoDataViewHeight() {

        // Only children currently attached to the list are counted, so rows scrolled out of view
        // add no height.
        int childViewCount = getChildCount();
        int listViewHeight = getHeight();

        // Reset first so a child found by an earlier pass is never resized when it is no longer
        // present.
        noDataView = null;
        // 1. 计算无应用需升级卡片以外的卡片高度
        int nonNodataViewHeight = 0;
        // 无应用需升级卡片content的最小高度
        int noDataViewContentMinimumHeight = 0;
        for (int i = 0; i < childViewCount; i++) {
            View childView = this.getChildAt(i);
            if (childView == null) {
                continue;
            }
            Object tag = childView.getTag();
            // 查询UpdateNoDataCard是否在Listview内
            if (tag != null && tag instanceof NoUpdateDataNode) {
                noDataView = childView;
                View noDataViewContent = childView.findViewById(UpdateResIds.no_data_content);
                if (noDataViewContent != null) {
                    noDataViewContentMinimumHeight = noDataViewContent.getMinimumHeight();
                }
            } else {
                nonNodataViewHeight += childView.getHeight();
            }
        }

        // 2. 如果无应用需升级卡片存在，对其高度进行动态设置
        if (noDataView == null) {
            return;
        }
        // Example: a 1000px list with other rows of 200 and 300 and a content minimum of 400 gives
        // remainHeight 500, so the card becomes 500; if the rows sum to 700, remainHeight is 300
        // and the card gets 400.
        int remainHeight = listViewHeight - nonNodataViewHeight;
        ViewGroup.LayoutParams lp = noDataView.getLayoutParams();
        if (lp == null) {
            // Used only when the child has no layout params; the height given here is overwritten
            // just below anyway.
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, noDataViewContentMinimumHeight);
        }
        // 如果剩余高度大于content最小高度，则将卡片高度设置为剩余高度
        if (remainHeight > noDataViewContentMinimumHeight) {
            lp.height = remainHeight;
        } else {
            lp.height = noDataViewContentMinimumHeight;
        }
        // setLayoutParams requests a new layout, which reaches onLayout again; there the recompute
        // runs only if the bounds changed, which keeps it from looping.
        noDataView.setLayoutParams(lp);
    }

    public View getNoDataView() {
        return noDataView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recomputes only on a size or position change rather than on every layout pass.
        if (changed) {
            updateNoDataViewHeight();
        }
    }
}
