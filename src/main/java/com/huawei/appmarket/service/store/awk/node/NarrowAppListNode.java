/*
 * Builds one full-width card per line: a three_line_app_group_card layout with start and end
 * padding, bound to an AppListCard whose getMaxLines returns Integer.MAX_VALUE. createChildNode
 * inflates the view, wires the card to it and registers the card with the node, and only then
 * attaches the view to the parent.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appmarket.service.store.awk.card.ThreeLineAppSingleGroupCard;
import com.tortetia.litegames.R;

/**
 * 应用列表结点：卡片中的每个应用一行，全部竖排展示
 */
public class NarrowAppListNode extends BaseDistNode {
    public NarrowAppListNode(Context context) {
        // The 1 fills the per-line card count, the same slot NormalNode fills from a resource, so
        // this node holds exactly one card.
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup root) {
        // Inflated with a null parent, so the XML layout params of the layout root are dropped and
        // the explicit MATCH_PARENT/WRAP_CONTENT params below take their place.
        View listView = LayoutInflater.from(context).inflate(R.layout.three_line_app_group_card, null);
        ScreenUiHelper.addStartEndPadding(listView);
        AppListCard listCard = new AppListCard(context);
        listCard.setRootView(listView);
        addCard(listCard);
        parent.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return true;
    }

    /**
     * 不限行数的应用组
     */
    private static class AppListCard extends ThreeLineAppSingleGroupCard {
        AppListCard(Context context) {
            super(context);
        }

        /**
         * Returns Integer.MAX_VALUE where a fixed row count would go, so a group of, say, 20 apps
         * is still far under the cap this method reports.
         */
        @Override
        protected int getMaxLines() {
            return Integer.MAX_VALUE;
        }
    }
}
