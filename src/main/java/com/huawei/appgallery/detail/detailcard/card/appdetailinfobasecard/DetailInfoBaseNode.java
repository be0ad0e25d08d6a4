/*
 * Abstract node that inflates the shared detail_info_base_card layout for a subclass card. The
 * layout is inflated without a parent, so its root params are replaced by MATCH_PARENT
 * LinearLayout params, and initCard runs on the view before it is added so the subclass binds its
 * card first.
 */
package com.huawei.appgallery.detail.detailcard.card.appdetailinfobasecard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.tortetia.litegames.R;

public abstract class DetailInfoBaseNode extends BaseDistNode {
    public DetailInfoBaseNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup viewGroup) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.detail_info_base_card, (ViewGroup) null);
        initCard(rootView);
        parent.addView(rootView, layoutParams);
        return true;
    }

    public abstract void initCard(View view);
}
