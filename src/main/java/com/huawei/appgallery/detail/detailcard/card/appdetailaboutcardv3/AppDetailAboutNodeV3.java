/*
 * Registers the about card under the name appdetailaboutcardv3 for DetailAboutBeanV3 beans and
 * builds its view. createChildNode inflates a large-screen or regular layout, binds one
 * AppDetailAboutCardV3 to it and appends it to the parent. setOnClickListener then walks the
 * node's cards and makes each card's content area open the about screen for its bound bean and
 * report the click.
 */
package com.huawei.appgallery.detail.detailcard.card.appdetailaboutcardv3;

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
import com.huawei.appgallery.foundation.ui.framework.uikit.Dispatcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportData;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportClickHelper;
import com.tortetia.litegames.R;
import com.huawei.fastapp.utils.ScreenUtils;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;

@CardDefine(bean = DetailAboutBeanV3.class, name = "appdetailaboutcardv3")
public class AppDetailAboutNodeV3 extends BaseDistNode
{
    private static final String TAG = "AppDetailAboutNodeV3";

    public AppDetailAboutNodeV3(Context context)
    {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup mView, ViewGroup fillView)
    {
        // The inflated card fills the parent in both dimensions.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View rootView = null;
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);

        // The layout is chosen once at creation; both layouts must contain every id that bindCard
        // looks up.
        if (ScreenUtils.isLargeScreen(this.context)) {
            rootView = layoutInflater.inflate(R.layout.detail_about_card_v3_large, (ViewGroup) null);
        } else {
            rootView = layoutInflater.inflate(R.layout.detail_about_card_v3, (ViewGroup) null);
        }

        AppDetailAboutCardV3 appDetailAboutCardV3 = new AppDetailAboutCardV3(this.context);
        BaseCard baseCard = appDetailAboutCardV3.bindCard(rootView);
        addCard(baseCard);
        mView.addView(rootView, layoutParams);

        return true;
    }

    @Override
    public void setOnClickListener(final CardDataSource listener)
    {
        // Must run after createChildNode, or there are no cards to wire; only AppDetailAboutCardV3
        // cards with a content view get a listener.
        for (int position = 0; position < getCardSize(); position++)
        {
            final BaseCard baseCard = getItem(position);
            if ((baseCard instanceof AppDetailAboutCardV3))
            {
                final AppDetailAboutCardV3 card = (AppDetailAboutCardV3)baseCard;
                if (card.getContentView() != null)
                {
                    card.getContentView().setOnClickListener(new ThrottledClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {

                            AppAboutActivityProtocol protocol = new AppAboutActivityProtocol();
                            AppAboutActivityProtocol.Request request = new AppAboutActivityProtocol.Request();

                            // The bean is read at tap time, so the handler uses whatever
                            // setCardBean bound last.
                            final CardBean cb = card.getCardBean();
                            //非介绍，点击无反应
                            if ((cb instanceof DetailAboutBeanV3)) {
                                DetailAboutBeanV3 about = (DetailAboutBeanV3) cb;
                                // A ctype_ 4 bean with no detail id ignores the tap entirely: no
                                // launch and no report.
                                if (about.getCtype_() == 4 && TextUtils.isEmpty(about.getDetailId_())) {
                                    return;
                                }
                            }

                            // Any other bean still launches without a detail id, just with no URI
                            // on the request.
                            if ((cb != null) && (!TextUtils.isEmpty(cb.getDetailId_()))) {
                                request.setUri(cb.getDetailId_());
                            }

                            protocol.setRequest(request);
                            Dispatcher2 dispatcher = new Dispatcher2("appabout_activity", protocol);
                            Launcher.getInstance().launchWithContext(AppDetailAboutNodeV3.this.context, dispatcher);
                            // The click report is sent after the launch, and only for BaseCardBean
                            // instances.
                            if ((cb instanceof BaseCardBean))
                            {
                                CardReportData di = new CardReportData.Builder(
                                        (BaseCardBean) cb
                                ).build();
                                CardReportClickHelper.onCardClicked(AppDetailAboutNodeV3.this.context, di);
                            }
                        }
                    }));
                }
            }
        }
    }
}
