/*
 * Registers the editor recommendation card under the name detaileditorrecommendcard with its bean
 * type, and builds one card on request. It inflates the card layout, binds a new
 * AppDetailEditorRecommendCard to it before any bean arrives, registers the card with the node,
 * and attaches the view to the big container.
 */
package com.huawei.appgallery.detail.detailbase.card.appdetailrecommendcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.tortetia.litegames.DetailLayoutRes;

/**
 * 精选评论推介节点类.
 */
@CardDefine(name = "detaileditorrecommendcard", bean = AppDetailEditorRecommendBean.class)
public class AppDetailEditorRecommendNode extends BaseDistNode {

    public AppDetailEditorRecommendNode(Context context) {
        super(context, 1);
    }


    @Override
    public boolean createChildNode(ViewGroup big, ViewGroup small) {
        // 创建LinearLayout的LayoutParams
        LinearLayout.LayoutParams linearLayoutParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the view gets its layout params only when it is added
        // below with full width and height.
        View view = inflater.inflate(DetailLayoutRes.detail_editor_recommend_card, null);
        AppDetailEditorRecommendCard editorRecommendCard = new AppDetailEditorRecommendCard(context);
        editorRecommendCard.bindCard(view);
        addCard(editorRecommendCard);
        // The big container itself is marked not important for accessibility, so focus goes to the
        // card's own views, which carry the body text as their description.
        big.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        big.addView(view, linearLayoutParams);
        return true;
    }
}
