/*
 * Registered through CardDefine under the name appdetailintrocard for GalleryDetailAppIntroBean.
 * The node inflates the intro-card layout, creates one GalleryAppdetailIntroCard and binds its
 * views, then adds the card to the node. It attaches the inflated view to the given layout so it
 * fills its width and height, and it always returns true.
 */
package com.huawei.appgallery.detail.detailbase.card.galleryappdetailintrocard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.tortetia.litegames.DetailLayoutRes;

@CardDefine(bean = GalleryDetailAppIntroBean.class, name = "appdetailintrocard")
public class GallerydetailIntroNode extends BaseDistNode {

    public GallerydetailIntroNode(Context context) {
        super(context, 1);
    }
    @Override
    public boolean createChildNode(ViewGroup layout, ViewGroup viewGroup) {
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With no parent given, the root's layout params from the XML are dropped, which is why p
        // is passed to addView.
        View cardView = LayoutInflater.from(context)
                .inflate(DetailLayoutRes.appdetail_intro_card, null);
        GalleryAppdetailIntroCard card = new GalleryAppdetailIntroCard(context);
        card.bindCard(cardView);
        addCard(card);
        layout.addView(cardView, p);
        return true;
    }
}
