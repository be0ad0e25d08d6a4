/*
 * Fills a horizontal home-page card with the user's recent play history and opens a full record
 * list from the card's "more" view. setData finds each RecordSlidCardBean in the chunk, works out
 * a detail-id prefix from it, and replaces its records with entries built from PlayHistoryManager
 * before the superclass binds the chunk. getBaseHorizonCard creates the card, and onDestroy and
 * setOnClickListener act only when getHorizonCard returns a RecordSlideCard. A click on "more"
 * launches the list page and reports the click with the service type of the hosting activity.
 */
package com.huawei.litegames.service.recentrecord.node;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportClickHelper;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportData;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.tortetia.litegames.ExposureManager2;
import com.tortetia.litegames.PlayHistoryManager;
import com.huawei.appmarket.service.playhistory.bean.PlayHistory;
import com.huawei.appmarket.service.store.awk.bean.BaseHorizontalCardBean;
import com.huawei.appmarket.service.store.awk.node.HorizonHomeNode;
import com.huawei.appmarket.service.store.awk.widget.horizon.DistHorizontalCard;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.appmarket.support.widget.SingleClickListener;
import com.huawei.litegames.service.myapp.protocol.MyAppListProtocol;
import com.huawei.litegames.service.recentrecord.bean.RecentPlayRecordBean;
import com.huawei.litegames.service.recentrecord.bean.RecordSlidCardBean;
import com.huawei.litegames.service.recentrecord.card.RecordSlideCard;
import com.tortetia.litegames.R;

import java.util.ArrayList;
import java.util.List;

public class RecordSlideNode extends HorizonHomeNode {
    private static final String TAG = "RecordSlideNode";
    private RecordSlideCard recordSlideCard;

    public RecordSlideNode(Context context) {
        super(context);
        // Replaces the stored context with the nearest Activity found by unwrapping, which
        // openRecordListPage then uses to start the list page and look up the service type.
        this.context = getActivity(context);
    }

    /**
     * Walks down the ContextWrapper chain through getBaseContext until it reaches an Activity. If
     * it finds none, it returns the first context that is not a ContextWrapper, or the argument
     * itself when that is not a wrapper, so a null argument comes back as null.
     */
    private Context getActivity(Context context) {
        if (context instanceof Activity) {
            return context;
        }
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    /**
     * Builds the text put before each app id in the records' detail ids. A bean with its own
     * detail id "D" gives "D&app=app|". Otherwise the first record's id "R" is written back onto
     * the bean and gives "R&app=app|". With no records, or an empty first id, the result is just
     * "app|".
     */
    private String getDetailIdPrefix(RecordSlidCardBean recordSlidCardBean) {
        String prefix;
        if (TextUtils.isEmpty(recordSlidCardBean.getDetailId_())) {
            List<RecentPlayRecordBean> list = recordSlidCardBean.getList();
            if (list != null && list.size() > 0) {
                String firstDetailId = list.get(0).getDetailId_();
                if (!TextUtils.isEmpty(firstDetailId)) {
                    recordSlidCardBean.setDetailId_(firstDetailId);
                    prefix = firstDetailId + "&app=app|";
                    return prefix;
                }
            }
            prefix = "app|";
            return prefix;
        }
        prefix = recordSlidCardBean.getDetailId_() + "&app=app|";
        return prefix;
    }

    /**
     * Opens the full recent-play list, with the card bean's name as the page title and its detail
     * id as the request uri, under the "recentrecordlist.activity" key. The click is then counted
     * for exposure and reported, both tagged with the service type of the activity found from the
     * stored context. If the card is another type or has no bean, it only logs.
     */
    private void openRecordListPage() {
        BaseHorizontalCardBean cardBean;
        DistHorizontalCard horizonCard = getHorizonCard();
        if (!(horizonCard instanceof RecordSlideCard)) {
            HiAppLog.w(TAG, "horizonCard is not instanceof RecordSlideCard");
        } else if ((cardBean = horizonCard.getHorizontalCardBean()) == null) {
            HiAppLog.d(TAG, "cardBean is null");
        } else {
            MyAppListProtocol myAppListProtocol = new MyAppListProtocol();
            MyAppListProtocol.Request request = new MyAppListProtocol.Request();
            request.setTitle(cardBean.getName_());
            request.setUri(cardBean.getDetailId_());
            myAppListProtocol.setRequest(request);
            LaunchRequest offer = new LaunchRequest("recentrecordlist.activity", myAppListProtocol);
            Launcher2.getInstance().start(this.context, offer);
            int id = AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(this.context));
            ExposureManager2.getInstance().addClickExposure(id, cardBean);
            CardReportClickHelper.onCardClicked(this.context, new CardReportData.Builder(cardBean).serviceType(id + "").build());
        }
    }

    @Override
    public boolean createChildNode(ViewGroup viewGroup, ViewGroup viewGroup2) {
        // The superclass builds the views first. The next lines need hori_parent inside viewGroup:
        // without it findViewById returns null and setPadding throws.
        boolean createChildNode = super.createChildNode(viewGroup, viewGroup2);
        View findViewById = viewGroup.findViewById(R.id.hori_parent);
        findViewById.setPadding(0, 0, 0, UiHelper.dpToPx(this.context, 1));
        findViewById.getLayoutParams().width = ScreenUiHelper.getScreenWidth(this.context);
        return createChildNode;
    }

    @Override
    protected DistHorizontalCard getBaseHorizonCard(Context context) {
        this.recordSlideCard = new RecordSlideCard(context);
        return this.recordSlideCard;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DistHorizontalCard horizonCard = getHorizonCard();
        // The receiver is unregistered after the superclass teardown. For any other card type the
        // method only logs.
        if (!(horizonCard instanceof RecordSlideCard)) {
            HiAppLog.w(TAG, "horizonCard is not instanceof RecordSlideCard");
            return;
        }
        ((RecordSlideCard) horizonCard).unregisterReceiver();
    }

    @Override
    public synchronized boolean setData(CardChunk cardChunk, ViewGroup viewGroup) {
        if (cardChunk != null) {
            int size = cardChunk.getSize();
            for (int i = 0; i < size; i++) {
                // Only RecordSlidCardBean items are rebuilt, and other items pass to the
                // superclass unchanged. A null chunk goes straight to the superclass.
                if (cardChunk.getItem(i) instanceof RecordSlidCardBean) {
                    RecordSlidCardBean recordSlidCardBean = (RecordSlidCardBean) cardChunk.getItem(i);
                    // The prefix is read before setData replaces the bean's list, because
                    // getDetailIdPrefix may fall back to the first existing record.
                    String detailIdPrefix = getDetailIdPrefix(recordSlidCardBean);
                    List<RecentPlayRecordBean> records = new ArrayList<>();
                    List<PlayHistory> allHistory = PlayHistoryManager.getHistoryList();
                    // The loop reads this copy, a fixed snapshot of the list that getHistoryList
                    // returned.
                    List<PlayHistory> historyCopy = new ArrayList<>(allHistory.size());
                    historyCopy.addAll(allHistory);
                    List seenPackages = new ArrayList();
                    // at most 10 records, skipping repeated packages
                    for (int i2 = 0; i2 < historyCopy.size() && i2 < 10; i2++) {
                        PlayHistory playHistory = historyCopy.get(i2);
                        String packageName = playHistory.getPackageName();
                        if (seenPackages.contains(packageName)) {
                            HiAppLog.i(TAG, "set the same data, packageName: " + packageName);
                        } else {
                            seenPackages.add(packageName);
                            RecentPlayRecordBean recentPlayRecordBean = new RecentPlayRecordBean();
                            recentPlayRecordBean.setAppid_(playHistory.getAppId());
                            recentPlayRecordBean.setName_(playHistory.getName());
                            recentPlayRecordBean.setIcon_(playHistory.getIcon());
                            recentPlayRecordBean.setPackage_(packageName);
                            recentPlayRecordBean.setTagName_(playHistory.getTagName());
                            recentPlayRecordBean.setMemo_(playHistory.getMemo());
                            recentPlayRecordBean.setLastPlayTime(playHistory.getLastPlayTime());
                            recentPlayRecordBean.setCtype_(3);
                            // For example, prefix "app|" and app id "42" give "app|42".
                            recentPlayRecordBean.setDetailId_(detailIdPrefix + playHistory.getAppId());
                            recentPlayRecordBean.setNonAdaptType_(playHistory.getNonAdaptType());
                            recentPlayRecordBean.setBtnDisable_(playHistory.getBtnDisable());
                            records.add(recentPlayRecordBean);
                        }
                    }
                    // The bean's records are replaced even when the history is empty, which leaves
                    // the bean with an empty list.
                    recordSlidCardBean.setData(records);
                }
            }
        }
        return super.setData(cardChunk, viewGroup);
    }

    @Override
    public void setOnClickListener(CardDataSource cardEventListener) {
        View moreLayout;
        DistHorizontalCard horizonCard = getHorizonCard();
        // Only the card's "more" view gets a listener. If the card is another type or has no more
        // view, nothing is attached.
        if ((horizonCard instanceof RecordSlideCard) && (moreLayout = ((RecordSlideCard) horizonCard).getMoreView()) != null) {
            moreLayout.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    RecordSlideNode.this.openRecordListPage();
                }
            });
        }
    }
}
