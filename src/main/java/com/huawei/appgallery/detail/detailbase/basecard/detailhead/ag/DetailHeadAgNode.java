/*
 * Creates one DetailHeadAgCard for the node registered as appdetailheadercard and passes page
 * settings on to it. createChildNode builds the card in one of two ways: it binds the card to a
 * RecyclerView parent, or it inflates a layout, binds the card to it and adds that layout to the
 * given container. Every setter writes into the single card field, so the setters only take effect
 * after createChildNode has run. Most of them do nothing while card is null, but
 * setOnDownloadBtnClickListener and setReceiver need the card to exist already.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailhead.ag;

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

@CardDefine(bean = DetailHeadAgBean.class, name = "appdetailheadercard")
public class DetailHeadAgNode extends BaseDistNode {

    /**
     * Holds the one card this node works with; it is null until createChildNode runs, and each
     * later call to createChildNode replaces it.
     */
    private DetailHeadAgCard card;

    public DetailHeadAgNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup linearLayout, ViewGroup viewGroup) {
        // With a RecyclerView parent the card binds to that parent itself, and nothing is inflated
        // or added to linearLayout.
        if (viewGroup instanceof RecyclerView) {
            card = new DetailHeadAgCard(context);
            card.bindCard(viewGroup);
            addCard(card);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // The layout is inflated with a null root, so the layout params of its XML root are
            // dropped; the MATCH_PARENT params built above are applied when the view is added.
            View view = LayoutInflater.from(context).inflate(DetailLayoutRes.detail_head_card, null);
            card = new DetailHeadAgCard(context);
            card.bindCard(view);
            addCard(card);
            // The view is attached only after the card is bound and registered, so the card
            // already owns it when it appears in linearLayout.
            linearLayout.addView(view, layoutParams);
        }
        // Both branches report success, so a caller never sees false from this node.
        return true;
    }

    /**
     * This setter and the other guarded setters below do nothing when called before
     * createChildNode, so the value passed is lost rather than stored for later.
     */
    public void setChannelNo(String channelNo) {
        if (card != null) {
            card.setDownloadParam(channelNo);
        }
    }

    public void setDetailDownloadBtnStyle(ReservedGameButtonStyle style) {
        if (card != null) {
            card.setButtonStyle(style);
        }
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
            card.setHiddenBean(hiddenBean);
        }
    }

    public void setMarkIcon(String iconUrl) {
        if (card != null) {
            card.loadAppNameIcon(iconUrl);
        }
    }

    /**
     * This setter has no null check, so createChildNode must have run first; otherwise it throws a
     * NullPointerException.
     */
    public void setOnDownloadBtnClickListener(View.OnClickListener listener) {
        card.setButtonClickListener(listener);
    }

    public void setPaleColor(int palColor) {
        if (card != null) {
            card.setColor(palColor);
        }
    }

    public void setParent(TaskFragment parent) {
        if (card != null) {
            card.setTaskFragment(parent);
        }
    }

    public void setPreData(DetailHeadAgBean preData) {
        if (card != null) {
            card.setCardBean(preData);
        }
    }

    /**
     * Returns the card's ViewReceiver through asCardInterface; like the click setter, it needs
     * createChildNode to have run.
     */
    public ViewReceiver setReceiver() {
        return card.asCardInterface();
    }

    public void setReserveButtonData(OrderAppCardBean orderAppCardBean) {
        if (card != null) {
            card.setOrderParam(orderAppCardBean);
        }
    }

    public void setReservePage(boolean b) {
        if (card != null) {
            card.setFinished(b);
        }
    }
}
