/*
 * Adapts the shared app-list page delegate for the recent-play list by swapping in a record-list
 * card, its own fragment tag and a delete button that opens an edit view rather than acting in
 * place. The parent delegate drives the page and calls these overrides, and onPostCreate is
 * emptied so nothing extra runs after creation.
 */
package com.huawei.litegames.service.recentrecord.activity.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.tortetia.litegames.MyAppListDelegate;
import com.huawei.litegames.service.myapp.card.BaseMyAppListCard;
import com.huawei.litegames.service.myapp.protocol.MyAppListProtocol;
import com.huawei.litegames.service.recentrecord.card.MyRecordListCard;
import com.huawei.litegames.service.recentrecord.protocol.MoreRecentPlayProtocol;

/**
 * 最近游玩更多页Activity代理类.
 */

public class MoreRecentPlayDelegate extends MyAppListDelegate {

    public MoreRecentPlayDelegate(Activity activity) {
        super(activity);
    }

    /**
     * Left empty on purpose. Because super is not called, the parent's first-entry guide does not open
     * for this page.
     */
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected ThrottledClickListener createDeleteClickListener() {
        return new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Each tap builds a fresh protocol and request with edit state set, then launches
                // the recent-record list route for a result with request code 10, using the
                // inherited fragment and activity.
                MoreRecentPlayProtocol protocol = new MoreRecentPlayProtocol();
                MyAppListProtocol.Request request = new MyAppListProtocol.Request();
                request.setEditState(true);
                protocol.setRequest(request);
                LaunchRequest offer = new LaunchRequest("recentrecordlist.activity", protocol);
                Launcher2.getInstance().startFragmentForResult(fragment, activity, offer, 10);
            }
        };
    }

    /**
     * 创建卡片
     */
    @Override
    public BaseMyAppListCard getCard() {
        // Each call builds a new card bound to this delegate.
        return new MyRecordListCard(activity, this);
    }

    @Override
    public String getFragmentTag() {
        return "recentrecordlist.fragment";
    }
}
