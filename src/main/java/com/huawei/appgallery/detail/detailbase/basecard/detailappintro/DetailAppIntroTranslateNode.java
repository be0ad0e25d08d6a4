/*
 * Registers the card name "detailappintrocard" with DetailAppIntroBean and builds its view.
 * createChildNode inflates the translate layout, binds a new DetailAppIntroTranslateGeneralCard to
 * it, adds the card to the node, and attaches the view to the parent, filling its width and
 * height.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailappintro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.tortetia.litegames.DetailLayoutRes;

@CardDefine(name = "detailappintrocard", bean = DetailAppIntroBean.class)
public class DetailAppIntroTranslateNode extends BaseDistNode {
    public DetailAppIntroTranslateNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup container) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflated without a root, so the layout params passed to addView below decide the size.
        View view = LayoutInflater.from(this.context).inflate(DetailLayoutRes.app_intro_translate_card, null);
        DetailAppIntroTranslateGeneralCard detailAppIntroGeneralCard = new DetailAppIntroTranslateGeneralCard(this.context);
        detailAppIntroGeneralCard.bindCard(view);
        addCard(detailAppIntroGeneralCard);
        parent.addView(view, layoutParams);
        return true;
    }
}
