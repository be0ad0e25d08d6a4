/*
 * Related-words variant of the hot-word node: after the shared build it replaces the container's
 * top and bottom padding with one dimension value and keeps its side padding.
 */
package com.huawei.appgallery.search.ui.node;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tortetia.litegames.SearchDimens;
import com.tortetia.litegames.SearchIds;

public class RelatedWordsNode extends HotWordBaseNode {
    public RelatedWordsNode(Context context) {
        super(context);
    }

    @Override
    public boolean createChildNode(ViewGroup linearLayout,
        ViewGroup backgroundLinearLayout) {
        boolean res = super.createChildNode(linearLayout, backgroundLinearLayout);
        // The lookup succeeds because super.createChildNode has already attached the hot-word
        // view.
        LinearLayout hotWord = (LinearLayout) linearLayout.findViewById(SearchIds.hotWordContainer);
        int margin = context.getResources().getDimensionPixelSize(SearchDimens.relatedWordsPadding);
        // The same value goes to top and bottom, so the vertical spacing is symmetric.
        hotWord.setPadding(hotWord.getPaddingLeft(), margin, hotWord.getPaddingRight(), margin);
        return res;
    }
}
