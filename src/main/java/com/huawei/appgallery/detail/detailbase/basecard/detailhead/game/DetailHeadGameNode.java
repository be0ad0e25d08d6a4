/*
 * Builds the game detail head card for the node registered as detailheadcardv2 and passes page
 * settings on to it. createChildNode gets its card from buildDetailHeadGameCard, so a subclass can
 * supply a different card type and still reuse the layout logic and all the setters. Most setters
 * skip the call while card is null. setDetailHeadExpandListener, setOnDownloadBtnClickListener and
 * setReceiver have no such check and expect createChildNode to have run.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailhead.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.detail.detailbase.api.DetailHiddenBean;
import com.huawei.appgallery.detail.detailbase.api.ReservedGameButtonStyle;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.card.gamereserve.bean.OrderAppCardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonUpdatable;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appgallery.detail.detailbase.card.appdetailheadcard.ViewReceiver;
import com.tortetia.litegames.DetailLayoutRes;
import com.tortetia.litegames.HeadExpandListener;

@CardDefine(bean = DetailHeadGameBean.class, name = "detailheadcardv2")
public class DetailHeadGameNode extends BaseDistNode {

    /**
     * The single card created by createChildNode; it is null before that call.
     */
    private DetailHeadGameCard card;

    public DetailHeadGameNode(Context context) {
        super(context, 1);
    }

    /**
     * This is the only place a card is built, and createChildNode uses it in both branches;
     * DetailHeadGameNoLabelNode overrides it to return its own card.
     */
    public DetailHeadGameCard buildDetailHeadGameCard() {
        return new DetailHeadGameCard(context);
    }

    @Override
    public boolean createChildNode(ViewGroup linearLayout, ViewGroup viewGroup) {
        // In a RecyclerView (the intro tab lists the detail answer again) the card's root is that
        // parent and no view is inflated or added to linearLayout: the page's own head shows it.
        if (viewGroup instanceof RecyclerView) {
            card = buildDetailHeadGameCard();
            card.setRootView(viewGroup);
            addCard(card);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // The layout is inflated with no root, so its XML root params are ignored and the
            // MATCH_PARENT params above are used when it is added.
            View view = LayoutInflater.from(context).inflate(DetailLayoutRes.detail_head_card_v2, null);
            card = buildDetailHeadGameCard();
            card.bindCard(view);
            addCard(card);
            linearLayout.addView(view, layoutParams);
        }
        return true;
    }

    /**
     * Returns null if createChildNode has not run.
     */
    public DetailHeadGameCard getDetailHeadGameCard() {
        return card;
    }

    /**
     * The uri is passed on as the card's report tag.
     */
    public void setUri(String uri) {
        if (card != null) {
            card.setReportTag(uri);
        }
    }

    public void setChannelNo(String channelNo) {
        if (card != null) {
            card.setDownloadUrlParam(channelNo);
        }
    }

    public void setDetailDownloadBtnStyle(ReservedGameButtonStyle style) {
        if (card != null) {
            card.setButtonStyle(style);
        }
    }

    /**
     * No null check here: calling this before createChildNode throws a NullPointerException.
     */
    public void setDetailHeadExpandListener(HeadExpandListener detailHeadExpandListener) {
        card.setFollowStateListener(detailHeadExpandListener);
    }

    public void setDirectory(String directory) {
        if (card != null) {
            card.setTraceParam(directory);
        }
    }

    public void setDownloadListener(ButtonUpdatable downloadListener) {
        if (card != null) {
            card.setDownloadListener(downloadListener);
        }
    }

    public void setHiddenBean(DetailHiddenBean hiddenBean) {
        if (card != null) {
            card.bindHiddenBean(hiddenBean);
        }
    }

    /**
     * Like setDetailHeadExpandListener, this needs the card to exist already.
     */
    public void setOnDownloadBtnClickListener(View.OnClickListener listener) {
        card.setDownloadClickListener(listener);
    }

    public void setPaleColor(int palColor) {
        if (card != null) {
            card.setMainColor(palColor);
        }
    }

    public void setParent(TaskFragment parent) {
        if (card != null) {
            card.setTaskFragment(parent);
        }
    }

    public void setPreData(DetailHeadGameBean preData) {
        if (card != null) {
            card.setCardBean(preData);
        }
    }

    /**
     * Returns the card's asCardListener result; card must be non-null.
     */
    public ViewReceiver setReceiver() {
        return card.asCardListener();
    }

    public void setReserveButtonData(OrderAppCardBean orderAppCardBean) {
        if (card != null) {
            card.setOrderParam(orderAppCardBean);
        }
    }

    /**
     * The flag is passed to the card's setType4.
     */
    public void setReservePage(boolean b) {
        if (card != null) {
            card.setType4(b);
        }
    }
}
