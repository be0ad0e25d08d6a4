/*
 * Node that @CardDefine ties to DetailPermissionBean under the name detailpermissioncard; it
 * places a DetailPermissionGeneralCard on the base info layout. initCard, called from
 * createChildNode, creates, binds and adds the card, so setLastLineGone works only once card is
 * non-null.
 */
package com.huawei.appgallery.detail.detailcard.card.appdetailpermissioncard;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.detail.detailcard.card.appdetailinfobasecard.DetailInfoBaseNode;

@CardDefine(bean = DetailPermissionBean.class, name = "detailpermissioncard")
public class DetailPermissionNode extends DetailInfoBaseNode {
    private DetailPermissionGeneralCard card;

    public DetailPermissionNode(Context context) {
        super(context);
    }

    @Override // com.huawei.appgallery.detail.detailcard.card.appdetailinfobasecard.DetailInfoBaseNode
    public void initCard(View view) {
        this.card = new DetailPermissionGeneralCard(this.context);
        this.card.bindCard(view);
        addCard(this.card);
    }

    public void setLastLineGone() {
        this.card.hideLastLine();
    }
}
