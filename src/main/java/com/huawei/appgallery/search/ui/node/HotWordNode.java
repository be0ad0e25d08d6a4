/*
 * Hot-word node with a title row: it inserts the hot-word title layout at the top of the container
 * and uses a HotWordCard for the content.
 */
package com.huawei.appgallery.search.ui.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.search.ui.card.HotWordBaseCard;
import com.huawei.appgallery.search.ui.card.HotWordCard;
import com.tortetia.litegames.SearchIds;
import com.tortetia.litegames.SearchLayouts;

public class HotWordNode extends HotWordBaseNode {
    public HotWordNode(Context context) {
        super(context);
    }
    @Override
    protected void setTitleView(LayoutInflater layoutInflater, View hotWord) {
        // Guards against null arguments, although the base createChildNode passes the inflater and
        // the freshly inflated view.
        if (layoutInflater == null || hotWord == null) {
            return;
        }
        LinearLayout titleLayout = (LinearLayout) hotWord.findViewById(SearchIds.hotWordContainer);
        View eventItemView = layoutInflater.inflate(SearchLayouts.hotWordTitle, null);
        // Index 0 puts the title above any children already in the container; side padding is
        // applied after insertion.
        titleLayout.addView(eventItemView, 0);
        ScreenUiHelper.addStartEndPadding(eventItemView);
    }

    @Override
    protected HotWordBaseCard getBaseCard(Context context) {
        return new HotWordCard(context);
    }
}
