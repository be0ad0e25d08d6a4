/*
 * Row node that shows a single full-width image card. createChildNode inflates the image layout,
 * wraps it in a BigHorizonHomeFixedItemCard and registers that card. setData runs the base binding
 * first, then replaces the image card's bean with the first entry of the chunk's horizontal bean
 * list.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appmarket.service.store.awk.bean.BaseHorizontalCardBean;
import com.huawei.appmarket.service.store.awk.card.BigHorizonHomeFixedItemCard;
import com.tortetia.litegames.R;

import java.util.List;

/**
 * 大图结点：整行一张大图加标题，点击打开卡片详情；卡片数据是一组图时展示第一张
 */
public class BigImageBannerNode extends BaseDistNode {
    private BigHorizonHomeFixedItemCard imageCard;

    public BigImageBannerNode(Context context) {
        // The row holds 1 card.
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup root) {
        // Inflating without a parent drops the layout's own root params. This is why explicit
        // match-parent width and wrap-content height are passed to addView below.
        View imageView = LayoutInflater.from(context).inflate(R.layout.horizontal_big_image_item_card, null);
        // Start and end padding is added to the inflated view before it joins the row.
        ScreenUiHelper.addStartEndPadding(imageView);
        imageCard = new BigHorizonHomeFixedItemCard(context);
        imageCard.setRootView(imageView);
        addCard(imageCard);
        parent.addView(imageView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return true;
    }

    @Override
    public boolean setData(CardChunk chunk, ViewGroup parent) {
        // The base result is returned unchanged. The list step runs after it, so it decides the
        // image card's final bean.
        boolean result = super.setData(chunk, parent);
        CardBean bean = chunk.getItem(0);
        if (imageCard != null && bean instanceof BaseHorizontalCardBean) {
            List list = ((BaseHorizontalCardBean) bean).getList();
            // A null or empty list, or a first entry that is not a CardBean, leaves the card with
            // whatever the base binding gave it. A list of three banners binds only index 0.
            if (list != null && !list.isEmpty() && list.get(0) instanceof CardBean) {
                imageCard.setCardBean((CardBean) list.get(0));
            }
        }
        return result;
    }
}
