/*
 * Builds the container for the special-topic "more" card and adjusts its spacing to match the
 * screen padding. getPanelView inflates the container, pads the sub title row and sets margins on
 * the divide line, all from ScreenUiHelper's default start and end space. createChildNode first
 * runs the base class's child creation and only then clears the side margins of item_container.
 * That order matters, because the margins are cleared on the view tree the base call has produced.
 * getCard returns a new SearchSpecialTopicMoreCard on each call.
 */
package com.huawei.appgallery.search.ui.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.search.R;
import com.huawei.appgallery.search.ui.card.BaseCompositeCard;
import com.huawei.appgallery.search.ui.card.SearchSpecialTopicMoreCard;

/**
 * Node of cards in {@link SearchSpecialTopicMoreCard}.
 */
public class SearchSpcialTopicMoreNode extends BaseCompositeNode {

    public SearchSpcialTopicMoreNode(Context context) {
        super(context);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup child) {
        // 调用产品基类方法
        super.createChildNode(parent, child);
        // 设置少一层margin
        ScreenUiHelper.setSideMargins(parent.findViewById(R.id.item_container), 0, 0);
        // Returns true whatever the base class returned, so a false result from super is not
        // passed on.
        return true;
    }

    @Override
    public BaseCompositeCard getCard() {
        return new SearchSpecialTopicMoreCard(context);
    }

    /**
     * Inflates the panel and aligns its sub title and divide line with the screen padding.
     */
    @Override
    protected View getPanelView() {
        // The layout is inflated with a null root, so the panel is not attached here and its own
        // root layout params are not resolved against a parent.
        View panelView = LayoutInflater.from(context)
                .inflate(R.layout.card_search_special_topic_more_container, null);
        ScreenUiHelper.addStartEndPaddingById(panelView, R.id.sub_title_layout);
        View divideLine = panelView.findViewById(R.id.divide_line);
        // The margin step is skipped when the inflated layout has no divide_line view.
        if (divideLine != null) {
            // The cast requires divide_line's parent in the layout to be a LinearLayout; any other
            // parent type would throw ClassCastException here.
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) divideLine.getLayoutParams();
            layoutParams.setMarginStart(ScreenUiHelper.getDefaultStartSpace(context));
            layoutParams.setMarginEnd(ScreenUiHelper.getDefaultEndSpace(context));
            divideLine.setLayoutParams(layoutParams);
        }
        return panelView;
    }
}
