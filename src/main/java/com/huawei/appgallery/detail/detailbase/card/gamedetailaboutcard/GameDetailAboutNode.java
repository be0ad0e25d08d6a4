/*
 * Registers the about card for GameDetailAboutBean under the card name "detailappinfocardv2" and
 * builds it by inflating a layout, binding a GameDetailAboutCard to it and adding the view to the
 * root. setOnClickListener then wires each about card's entry view to open an about page for the
 * bean's detail id, followed by a card click report. createChildNode must run before
 * setOnClickListener, because the loop only sees cards that addCard registered.
 */
package com.huawei.appgallery.detail.detailbase.card.gamedetailaboutcard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.detail.detailbase.view.AppAboutActivityProtocol;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportData;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportClickHelper;
import com.tortetia.litegames.DetailLayoutRes;

@CardDefine(bean = GameDetailAboutBean.class, name = "detailappinfocardv2")
public class GameDetailAboutNode extends BaseDistNode {

    public GameDetailAboutNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup root, ViewGroup toRemove) {
        // The view is inflated with no parent, so these MATCH_PARENT params, passed to addView,
        // decide its size in the root.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        View view = LayoutInflater.from(context).inflate(DetailLayoutRes.P, null);
        GameDetailAboutCard card = new GameDetailAboutCard(context);
        // bindCard runs before addCard and before any bean arrives, which setCardBean relies on
        // for its views and adapter.
        card.bindCard(view);
        addCard(card);

        root.addView(view, layoutParams);
        return true;
    }

    @Override
    public void setOnClickListener(CardDataSource cardDataSource) {
        // Stops at the first card that is not a GameDetailAboutCard; createChildNode adds a single
        // card, so the loop normally handles just that one.
        for (int i = 0; i < getCardSize(); i++) {
            BaseCard baseCard = getItem(i);
            if (baseCard instanceof GameDetailAboutCard) {
                GameDetailAboutCard aboutCard = (GameDetailAboutCard) baseCard;
                if (aboutCard.getAboutEntryView() != null) {
                    aboutCard.getAboutEntryView()
                            .setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppAboutActivityProtocol protocol = new AppAboutActivityProtocol();
                                    AppAboutActivityProtocol.Request request =
                                            new AppAboutActivityProtocol.Request();
                                    // The bean is read at click time rather than when the listener
                                    // is set, so the latest bean from setCardBean is used; a null
                                    // bean or empty detail id makes the click do nothing, which
                                    // matches the hidden footer.
                                    CardBean cardBean = aboutCard.getCardBean();
                                    if (cardBean == null || TextUtils.isEmpty(cardBean.getDetailId_())) {
                                        return;
                                    }
                                    // The detail id becomes the URI of the about activity request.
                                    request.setUri(cardBean.getDetailId_());
                                    protocol.setRequest(request);
                                    // The protocol launch always comes first. The card click report
                                    // call follows in the same click only when the bean is a
                                    // BaseCardBean.
                                    LaunchRequest launchRequest = new LaunchRequest("appabout_activity", protocol);
                                    Launcher2.getInstance()
                                            .start(context, launchRequest);
                                    if (cardBean instanceof BaseCardBean) {
                                        CardReportData info = new CardReportData.Builder(
                                                (BaseCardBean) cardBean)
                                                .build();
                                        CardReportClickHelper.onCardClicked(context, info);
                                    }
                                }
                            }));
                }
            } else {
                break;
            }
        }
    }
}
