/*
 * Variant of the point-number node that inflates a newer layout, builds its card through the
 * overridden createCard factory, and requests data with a LayoutGESDetailRequest. notifyReLoad
 * checks the response one level at a time and takes only the first card bean. It stamps page and
 * layout fields onto that bean from the node's chunk. It then dispatches the bean through
 * PointsCardManager and also stores it on the node's first card holder. If any piece is missing
 * along the way, the update ends and the card is left untouched.
 */
package com.huawei.appgallery.welfarecenter.business.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.welfarecenter.business.bean.request.LayoutGESDetailRequest;
import com.huawei.appgallery.welfarecenter.business.bean.response.LayoutGESDetailResponse;
import com.huawei.appgallery.welfarecenter.business.card.PointNumberNewCard;
import com.tortetia.litegames.BaseCardHolder;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.PointsCardManager;
import com.tortetia.litegames.WelfareCenterTab;
import com.tortetia.litegames.WelfareIds;
import com.tortetia.litegames.WelfareLayouts;

import java.util.List;

public class PointNumberNewNode extends PointNumberNode {

    private static final String TAG = "PointNumberNewNode";
    public PointNumberNewNode(Context context) {
        super(context);
    }

    @Override
    protected BaseCard createCard(Context context) {
        // The method reference forwards page URIs from the card to this node, as the anonymous
        // listener in the parent does.
        return new PointNumberNewCard(context, this::setPageUri);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup viewGroup) {
        // Inflated with a null parent, so the root's XML layout attributes are not turned into
        // layout params; the view joins the parent through addView below.
        View pointNumberNewCardView = LayoutInflater.from(this.context)
                .inflate(WelfareLayouts.POINT_NUMBER_NEW_CARD, null);
        BaseCard pointNumberNewCard = createCard(this.context);
        pointNumberNewCard.bindCard(pointNumberNewCardView);
        addCard(pointNumberNewCard);
        parent.addView(pointNumberNewCardView);
        // Unlike the parent, which puts both side margins on one container, this layout takes a
        // start margin on one container and end padding on another.
        ScreenUiHelper.setDefaultStartMargin((LinearLayout)
                pointNumberNewCardView.findViewById(WelfareIds.START_CONTAINER));
        ScreenUiHelper.addEndPadding((LinearLayout)
                pointNumberNewCardView.findViewById(WelfareIds.END_CONTAINER));
        return true;
    }

    @Override
    BaseRequestBean getRequestBean(String requestId, String pattern) {
        // Reloads therefore fetch a LayoutGESDetailResponse, the only response type notifyReLoad
        // acts on; any other type falls through with no effect and no log.
        return LayoutGESDetailRequest.createNewInstance(requestId, pattern);
    }

    @Override
    public void notifyReLoad(final WelfareCenterRefreshNode node,
            final ResponseBean responseBean) {
        if (node == null || responseBean == null) {
            WelfareCenterTab.INSTANCE.e(TAG, "notifyReLoad node or responseBean is null");
            return;
        }

        if (responseBean instanceof LayoutGESDetailResponse) {
            LayoutGESDetailResponse response = (LayoutGESDetailResponse) responseBean;
            String nodeName = node.getClass().getSimpleName();
            LayoutGESDetailResponse.LayoutData layoutData = response.getLayoutData_();
            if (layoutData == null) {
                WelfareCenterTab.INSTANCE.i(TAG, nodeName + " node.LayoutData is null");
                return;
            }
            List cardDataList = layoutData.getDataList();
            if (CollectionUtils.isEmpty(cardDataList)) {
                WelfareCenterTab.INSTANCE.i(TAG, nodeName + " card.DataList is empty");
                return;
            }
            WelfareCenterTab.INSTANCE.d(TAG, nodeName + "start to set data to card");
            // Only the first bean is used, and later entries are ignored. A null first entry or no
            // holder at index 0 ends the update quietly.
            CardBean cardBean = (CardBean) cardDataList.get(0);
            BaseCardHolder baseCardHolder = node.getCard(0);
            if (cardBean == null || baseCardHolder == null) {
                return;
            }
            // 设置页面、layout相关字段数据
            CardChunk cardChunk = node.getCardChunk();
            // Without a chunk, the bean keeps the page and layout fields it arrived with but is
            // still dispatched and stored.
            if (cardChunk != null) {
                cardBean.setPageSelected(fragmentSelected);
                cardBean.setLayoutID(String.valueOf(layoutId));
                cardBean.setLayoutName(cardChunk.getName());
                cardBean.setPageUri(cardChunk.getSourceUri());
                cardBean.setFirstChunk(cardChunk.isFirstChunk());
            }
            WelfareCenterTab.INSTANCE.i(TAG, nodeName + " set data to card");
            //直接派发给卡片
            PointsCardManager.getInstance().dispatchCard(cardBean);
            //更新卡片数据兜底
            baseCardHolder.setCardBean(cardBean);
        }
    }

}
