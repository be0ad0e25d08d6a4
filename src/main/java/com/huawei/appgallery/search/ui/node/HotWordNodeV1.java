/*
 * Same title insertion as HotWordNode; it differs only in binding a HotWordCardV1 for the content.
 */
package com.huawei.appgallery.search.ui.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.search.ui.card.HotWordBaseCard;
import com.huawei.appgallery.search.ui.card.HotWordCardV1;
import com.tortetia.litegames.SearchIds;
import com.tortetia.litegames.SearchLayouts;

public class HotWordNodeV1 extends HotWordBaseNode {
    public HotWordNodeV1(Context context) {
        super(context);
    }
    @Override
    protected void setTitleView(LayoutInflater layoutInflater, View hotWord) {
        // Returns without adding a title if either argument is null.
        if (layoutInflater == null || hotWord == null) {
            return;
        }
        LinearLayout titleLayout = (LinearLayout) hotWord.findViewById(SearchIds.hotWordContainer);
        View eventItemView = layoutInflater.inflate(SearchLayouts.hotWordTitle, null);
        // Inserting at index 0 places the title before every child the container layout already
        // declares.
        titleLayout.addView(eventItemView, 0);
        ScreenUiHelper.addStartEndPadding(eventItemView);
    }

    @Override
    protected HotWordBaseCard getBaseCard(Context context) {
        // The card type is the only other difference from HotWordNode, chosen through the
        // getBaseCard hook.
        return new HotWordCardV1(context);
    }
}
