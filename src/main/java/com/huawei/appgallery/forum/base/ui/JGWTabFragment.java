/*
 * A forum tab fragment that reads its domain id, uri and loading options from its routing protocol
 * and shows cards through a JGWCardProvider. It removes cards while the list is live when a delete
 * broadcast arrives. Its local receiver is registered and unregistered inside the base class's
 * register and unregister steps and listens for both the card delete and the comment delete
 * action. Each delete is mapped to a card id, and after a removal the fragment shows the no-data
 * view or refreshes the list.
 */
package com.huawei.appgallery.forum.base.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.forum.base.api.IJGWTabProtocol;
import com.huawei.appgallery.forum.base.provider.JGWCardProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.annotation.FragmentDefine;
import com.huawei.hmf.support.services.ui.FragmentSupportModuleDelegate;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

@FragmentDefine(alias = "JGWTabFragment", protocol = IJGWTabProtocol.class)
public class JGWTabFragment extends ForumFragment {
    /**
     * Created for this fragment at construction; onCreate reads the routing protocol from it.
     */
    protected FragmentSupportModuleDelegate supportDelegate = FragmentSupportModuleDelegate.create(this);

    private SafeBroadcastReceiver deleteReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            // A null listView means the list is not built yet, so the broadcast is ignored.
            if (context == null || intent == null || listView == null) {
                ForumLog.debug("JGWTabFragment", "onReceive, context = " + context + ", intent = " + intent + ", listView = " + listView);
                return;
            }
            String action = intent.getAction();
            String cardId = null;
            if (ForumActionConstants.deleteCardAction.equals(action)) {
                Bundle extras = intent.getExtras();
                // Only a JGWCardProvider supports removeCard, so other providers ignore the
                // broadcast, as does an intent without extras.
                if (!(cardDataProvider instanceof JGWCardProvider) || extras == null) {
                    return;
                }
                cardId = extras.getString("cardId");
            } else if ("com.huawei.appgallery.forum.posts.deletecomment".equals(action)) {
                Bundle extras = intent.getExtras();
                if (!(cardDataProvider instanceof JGWCardProvider) || extras == null) {
                    return;
                }
                // Bundle.getLong returns 0 when the key is missing, which would give the id 2_0.
                long commentId = extras.getLong("comment_id");
                cardId = buildCommentCardId(commentId);
            } else {
                return;
            }
            removeCardById(cardId);
        }
    };

    @Override
    public void onCreate(Bundle arg0) {
        // Protocol fields are read only when the runtime class carries FragmentDefine and the
        // protocol is an IJGWTabProtocol; otherwise the base class values stay unchanged.
        if (getClass().getAnnotation(FragmentDefine.class) != null) {
            Object protocol = supportDelegate.getProtocol();
            if (protocol != null && protocol instanceof IJGWTabProtocol) {
                IJGWTabProtocol jgwProtocol = (IJGWTabProtocol) protocol;
                tabId = jgwProtocol.getDomainId();
                lazyLoad = jgwProtocol.getIsDelayShowLoading();
                // All protocol fields are set before super.onCreate runs, so the base
                // class sees them.
                requestHelper.setDomainId(tabId);
                setRefreshDone(jgwProtocol.getNoObserverAccount());
                uri = jgwProtocol.getUri();
            }
        }
        super.onCreate(arg0);
    }

    @Override
    protected CardDataProvider createCardDataProvider(Context context) {
        return new JGWCardProvider(context);
    }

    @Override
    protected void registerDeleteReceiver() {
        super.registerDeleteReceiver();
        // One filter covers both actions on the app-wide LocalBroadcastManager, so only in-process
        // broadcasts reach this receiver.
        IntentFilter intentFilter = new IntentFilter(ForumActionConstants.deleteCardAction);
        intentFilter.addAction("com.huawei.appgallery.forum.posts.deletecomment");
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).registerReceiver(deleteReceiver, intentFilter);
    }

    @Override
    protected void unregisterDeleteReceiver() {
        super.unregisterDeleteReceiver();
        // Must mirror the registration with the same manager; otherwise the receiver would keep
        // firing after the base class tears down.
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).unregisterReceiver(deleteReceiver);
    }

    private void removeCardById(String cardId) {
        // The view changes only when the provider reports that a card was removed.
        if (((JGWCardProvider) cardDataProvider).removeCard(cardId)) {
            int totalCardCount = cardDataProvider.getTotalCardCount();
            // 列表已无数据时显示无数据视图，否则刷新列表
            if (getColumnCount() <= 1 && totalCardCount == 0) {
                setContentVisibility(false);
                ForumLog.warn("JGWTabFragment", "show noDataView, provider is empty");
            } else {
                cardDataProvider.notifyPageEnd();
            }
        }
    }

    /**
     * Comment cards are looked up by the prefix 2, an underscore and the comment id: comment 345
     * gives 2_345.
     */
    private String buildCommentCardId(long commentId) {
        StringBuffer cardId = new StringBuffer();
        cardId.append("2");
        cardId.append("_");
        cardId.append(commentId);
        return cardId.toString();
    }
}
