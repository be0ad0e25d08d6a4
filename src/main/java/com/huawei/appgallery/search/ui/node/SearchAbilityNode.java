/*
 * Hosts one ability-search card. createChildNode inflates the container, pads its title and sets
 * side margins on its list, binds a new SearchAbilityCard to that view and adds the view to the
 * parent. The node reports itself as composite and calculates its children, takes its exposure IDs
 * from the card's visible items, and clears the card's list on destroy. Until createChildNode
 * runs, the card is null, so exposure returns null and destroy skips the clearing step.
 */
package com.huawei.appgallery.search.ui.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.appgallery.search.R;
import com.huawei.appgallery.search.ui.card.SearchAbilityCard;

import java.util.ArrayList;

public class SearchAbilityNode extends BaseNode {
    private SearchAbilityCard abilityCard;

    public SearchAbilityNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parentView, ViewGroup container) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        //获取卡片的容器视图
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null root, the inflated view gets no layout params from a parent, so the
        // MATCH_PARENT params built above are applied when it is added.
        View contentView = inflater.inflate(R.layout.search_ability_container_layout, null);

        ScreenUiHelper.addStartEndPadding(contentView.findViewById(R.id.title_layout));
        ScreenUiHelper.setDefaultSideMarginsById(contentView,R.id.recyclerView);
        //创建卡片
        this.abilityCard = new SearchAbilityCard(context);
        //关联卡片及其视图
        this.abilityCard.bindCard(contentView);
        //添加卡片到节点
        this.addCard(this.abilityCard);
        parentView.addView(contentView, lp);
        return true;
    }

    @Override
    public boolean isCompositeComponent() {
        return true;
    }

    @Override
    public boolean isCalculateChild() {
        return true;
    }

    @Override
    public ArrayList<String> getExposureDetail() {
        return this.abilityCard != null ? this.abilityCard.getVisibleDetailIds() : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.abilityCard != null) {
            this.abilityCard.clearList();
        }
    }
}
