/*
 * Drives the horizontal "my apps" card on a page and the click path from its more view to the full
 * list screen. getBaseHorizonCard makes the base class build a MyAppSlideCard, and the other
 * methods cast back to that type before touching it. setData copies the child beans of the first
 * chunk item into the shared MyAppListRepository, then hands the chunk to the base node. Clicking
 * the more view runs a LoginProcessor with this node as its ObjectProcessor, and process opens the
 * list activity and reports the click.
 */
package com.huawei.litegames.service.myapp.node;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.service.store.awk.bean.BaseHorizontalCardBean;
import com.huawei.appmarket.service.store.awk.node.HorizonHomeNode;
import com.huawei.appmarket.service.store.awk.widget.horizon.DistHorizontalCard;
import com.huawei.appmarket.service.usercenter.personal.view.dispatcher.impl.LoginProcessor;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.litegames.service.myapp.bean.MyAppListCardBean;
import com.huawei.litegames.service.myapp.bean.MyAppSlideCardBean;
import com.huawei.litegames.service.myapp.card.MyAppSlideCard;
import com.huawei.litegames.service.myapp.protocol.MyAppListProtocol;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportData;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportClickHelper;
import com.tortetia.litegames.ExposureManager2;
import com.tortetia.litegames.MyAppListRepository;
import com.tortetia.litegames.ObjectProcessor;
import com.tortetia.litegames.R;
import com.tortetia.litegames.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class MyAppSlideNode extends HorizonHomeNode implements ObjectProcessor {
    private static final String TAG = "MyAppSlideNode";

    public MyAppSlideNode(Context context) {
        super(context);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup root) {
        // The base node inflates the layout first. Only after that can the hori_parent view be
        // found; its bottom padding is then set from 0 dp and its other sides to 0.
        boolean res = super.createChildNode(parent, root);
        View mHoriParent = parent.findViewById(R.id.hori_parent);
        mHoriParent.setPadding(0, 0, 0, UiHelper.dpToPx(this.context, 0));
        return res;
    }

    @Override
    protected DistHorizontalCard getBaseHorizonCard(Context context) {
        return new MyAppSlideCard(context);
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first. The refresh receiver is unregistered only when the card is a
        // MyAppSlideCard; otherwise a warning is logged and nothing else happens.
        super.onDestroy();
        if (!(getHorizonCard() instanceof MyAppSlideCard)) {
            AppLogger2.logWarning(TAG, "horizonCard is not instanceof MyAppSlideCard");
            return;
        }
        ((MyAppSlideCard) getHorizonCard()).unregisterRefreshReceiver();
    }

    @Override
    public void process(Object params) {
        DistHorizontalCard card = getHorizonCard();
        if (!(card instanceof MyAppSlideCard)) {
            AppLogger2.logWarning(TAG, "horizonCard is not instanceof MyAppSlideCard");
            return;
        }

        // The card bean's name and detail id become the request's title and uri. Without a bean,
        // nothing is launched or reported.
        BaseHorizontalCardBean cardBean = card.getHorizontalCardBean();
        if (cardBean == null) {
            AppLogger2.logVerbose(TAG, "cardBean is null");
            return;
        }

        MyAppListProtocol protocol = new MyAppListProtocol();
        MyAppListProtocol.Request request = new MyAppListProtocol.Request();
        request.setTitle(cardBean.getName_());
        request.setUri(cardBean.getDetailId_());
        protocol.setRequest(request);

        // The protocol travels with the launch request under the "myapplist.activity" key, so the
        // list screen receives the title and uri set above.
        LaunchRequest launchRequest = new LaunchRequest("myapplist.activity", protocol);
        Launcher2.getInstance().start(this.context, launchRequest);

        // The service type comes from the hosting activity. It is used for the exposure report
        // and, as text, for the CardReportData service type; for example 5 becomes "5".
        int serviceType = AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(this.context));
        ExposureManager2.getInstance().addClickExposure(serviceType, cardBean);
        CardReportData info = new CardReportData.Builder(cardBean).serviceType(String.valueOf(serviceType)).build();
        CardReportClickHelper.onCardClicked(this.context, info);
    }

    @Override
    public boolean setData(CardChunk cardChunk, ViewGroup nodeGroup) {
        // A null or empty chunk goes straight to super and leaves MyAppListRepository as it was.
        if (cardChunk == null || cardChunk.getSize() == 0) {
            return super.setData(cardChunk, nodeGroup);
        }
        // Only the first chunk item is examined. For example, a MyAppSlideCardBean with three
        // children replaces the repository content with a new three-element list. One with no
        // children clears the repository, and a first item of any other type leaves it untouched.
        CardBean cardBean = cardChunk.getItem(0);
        List<MyAppListCardBean> itemsList = new ArrayList<>();
        if (cardBean instanceof MyAppSlideCardBean) {
            MyAppSlideCardBean bean = (MyAppSlideCardBean) cardBean;
            List<MyAppListCardBean> list = bean.getChildList();
            if (CollectionUtils.isEmpty(list)) {
                MyAppListRepository.getInstance().clear();
            } else {
                // The children are copied into a freshly created list, so the repository is given
                // that new list rather than the bean's own list object.
                for (MyAppListCardBean appListCardBean : list) {
                    itemsList.add(appListCardBean);
                }
                MyAppListRepository.getInstance().updateCardBeans(itemsList);
            }
        }

        return super.setData(cardChunk, nodeGroup);
    }

    @Override
    public void setOnClickListener(CardDataSource cardDataSource) {
        // The listener goes only on the card's more view. A card that is not a MyAppSlideCard, or
        // one without a more view, gets no listener.
        if (!(getHorizonCard() instanceof MyAppSlideCard)) {
            return;
        }
        View view = ((MyAppSlideCard) getHorizonCard()).getMoreView();
        if (view == null) {
            return;
        }
        view.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // A new LoginProcessor is made for each click, with this node as its
                // ObjectProcessor, which ties the click to process above.
                LoginProcessor loginProcessor = new LoginProcessor(MyAppSlideNode.this.context);
                loginProcessor.setObjectProcessor(MyAppSlideNode.this);
                loginProcessor.process(null);
            }
        });
    }
}
