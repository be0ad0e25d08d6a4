/*
 * Fits the shared my-app list delegate to recently played records. It supplies the fragment title
 * key and a RecentRecordListCard bound to this delegate, and the listener from
 * createDeleteListener opens the recent-records activity with a more-records request.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.Offer;
import com.huawei.appmarket.support.widget.SafeClickListener;
import com.huawei.litegames.service.myapp.card.BaseMyAppListCard;
import com.huawei.litegames.service.myapp.protocol.MyAppListProtocol;
import com.huawei.litegames.service.recentrecord.card.RecentRecordListCard;
import com.huawei.litegames.service.recentrecord.protocol.MoreRecentPlayProtocol;

public class RecentRecordListDelegate extends BaseMyAppListDelegate {

    public RecentRecordListDelegate(Activity activity) {
        super(activity);
    }

    @Override
    public String getTitle() {
        return "recentrecordlist.fragment";
    }

    @Override
    public BaseMyAppListCard getMyAppCard() {
        return new RecentRecordListCard(this.activity, this);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected SafeClickListener createDeleteListener() {
        // Each click builds a request flagged for more records and wraps it in an offer for the
        // recentrecordlist.activity route. It then starts that activity for a result with request
        // code 10 through this delegate's fragment.
        return new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                MoreRecentPlayProtocol moreRecentPlayProtocol = new MoreRecentPlayProtocol();
                MyAppListProtocol.Request moreRecordRequest = new MyAppListProtocol.Request();
                moreRecordRequest.setMoreRecord(true);
                moreRecentPlayProtocol.setRequest(moreRecordRequest);
                Offer offer = new Offer("recentrecordlist.activity", moreRecentPlayProtocol);
                Launcher2.getInstance().startActivityForResult(RecentRecordListDelegate.this.fragment,
                        RecentRecordListDelegate.this.activity, offer, 10);
            }
        };
    }
}
