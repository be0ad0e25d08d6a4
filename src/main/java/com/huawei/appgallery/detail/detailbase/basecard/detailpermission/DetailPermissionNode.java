/*
 * Registers detailpermissioncard against DetailPermissionBean and builds its view. It inflates the
 * permission card layout, binds a DetailPermissionGeneralCard to it, registers the card, and
 * appends the layout to nodeGroup so it fills the parent. The node keeps the card so that
 * setLastLineGone can later hide the entry's divider.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailpermission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.tortetia.litegames.DetailLayoutRes;

@CardDefine(bean = DetailPermissionBean.class, name = "detailpermissioncard")
public class DetailPermissionNode extends BaseDistNode {
    /**
     * 权限设置卡片的卡片Card
     */
    private DetailPermissionGeneralCard card;

    public DetailPermissionNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup nodeGroup, ViewGroup nodeRoot) {
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 生成ViewGroup
        View layout = LayoutInflater.from(context).inflate(DetailLayoutRes.detail_permission_card, null);
        card = new DetailPermissionGeneralCard(context);
        card.bindCard(layout);
        addCard(card);
        nodeGroup.addView(layout, linearLayoutParams);

        return true;
    }

    /**
     * If this card is last line
     */
    public void setLastLineGone() {
        // Works only after createChildNode has run, because card is assigned only there.
        card.collapseEnterLayout();
    }
}
