/*
 * Registers DetailUpgradeBean under the card name appdetailupgradecard and builds its view.
 * createChildNode inflates the layout, binds one DetailUpgradeCard and adds the view to the
 * parent. setOnClickListener then connects each card's expand view to the framework's card click
 * listener.
 */
package com.huawei.appgallery.detail.detailbase.card.appdetailupgradecard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.tortetia.litegames.DetailLayoutRes;

@CardDefine(bean = DetailUpgradeBean.class, name = "appdetailupgradecard")
public class DetailUpgradeNode extends BaseDistNode {
    public DetailUpgradeNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup container) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View rootView = LayoutInflater.from(this.context).inflate(DetailLayoutRes.upgrade_card_layout, (ViewGroup) null);
        DetailUpgradeCard detailUpgradeCard = new DetailUpgradeCard(this.context);
        detailUpgradeCard.bindCard(rootView);
        addCard(detailUpgradeCard);
        parent.addView(rootView, layoutParams);
        return true;
    }

    @Override
    public void setOnClickListener(CardDataSource cardDataSource) {
        // Gives each card an expand-view listener built from the data source when the card has an
        // expand view. The loop stops at the first item that is not a DetailUpgradeCard, so no
        // later item is wired.
        for (int i = 0; i < getCardSize(); i++) {
            BaseCard item = getItem(i);
            if (item instanceof DetailUpgradeCard) {
                DetailUpgradeCard detailUpgradeCard = (DetailUpgradeCard) item;
                BaseNode.CardClickListener cardClickListener = new BaseNode.CardClickListener(cardDataSource, detailUpgradeCard);
                if (detailUpgradeCard.getExpandView() != null) {
                    detailUpgradeCard.getExpandView().setOnClickListener(cardClickListener);
                }
            } else {
                return;
            }
        }
    }
}
