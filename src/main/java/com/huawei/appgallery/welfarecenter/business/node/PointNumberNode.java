/*
 * Shows the point-number card and reloads it whenever refreshPointNumberCard is called. That
 * static method sends a local broadcast. The receiver registered in onCreate answers with
 * delayedReLoad, which queues message 1 on RefreshHandler. The handler then calls reLoad on the
 * node it holds weakly. Broadcasts reach the node only after onCreate. onDestroy unregisters the
 * receiver and drops queued messages. createCard is the hook that PointNumberNewNode overrides.
 */
package com.huawei.appgallery.welfarecenter.business.node;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.welfarecenter.business.card.PointNumberCard;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.PageUriListener;
import com.tortetia.litegames.WelfareCenterTab;
import com.tortetia.litegames.WelfareIds;
import com.tortetia.litegames.WelfareLayouts;

import java.lang.ref.WeakReference;

public class PointNumberNode extends WelfareCenterRefreshNode {

    private static final String TAG = "PointNumberNode";
    /**
     * Built once when the class loads, from the application context, so ApplicationWrapper must
     * already hold a context by then.
     */
    private static final String REFRESH_POINTNUMBER_CARD =
            ApplicationWrapper.getInstance().getContext().getPackageName()
            + ".welfarecenter.pointnumbercard.refresh.action";

    private SafeBroadcastReceiver mRefreshReceiver;

    /**
     * Created in onCreate. Before that it is null, and delayedReLoad only logs a warning.
     */
    private Handler refreshHandler;

    public PointNumberNode(Context context) {
        super(context);
    }

    /**
     * Reaches only nodes whose onCreate has registered the receiver, and a burst of calls
     * collapses into one reload through delayedReLoad.
     */
    public static void refreshPointNumberCard() {
        Context context = ApplicationWrapper.getInstance().getContext();
        Intent intent = new Intent(REFRESH_POINTNUMBER_CARD);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Factory hook that PointNumberNewNode overrides to supply its own card.
     */
    protected BaseCard createCard(Context context) {
        return new PointNumberCard(context, new PageUriListener() {
            @Override
            public void onPageUri(String pageUri) {
                PointNumberNode.this.setPageUri(pageUri);
            }
        });
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup viewGroup) {
        View pointNumberCardView =
                LayoutInflater.from(this.context).inflate(WelfareLayouts.POINT_NUMBER_CARD, null);
        BaseCard pointNumberCard = createCard(this.context);
        pointNumberCard.bindCard(pointNumberCardView);
        addCard(pointNumberCard);
        parent.addView(pointNumberCardView);
        // 设置距离
        ScreenUiHelper.setDefaultSideMargins((LinearLayout)
                pointNumberCardView.findViewById(WelfareIds.SIDE_CONTAINER));
        return true;
    }

    @Override
    public boolean isOpenSelfReload() {
        return true;
    }

    // Coalesces refresh requests: only the last one within 500 ms triggers a reload.
    public void delayedReLoad() {
        if (refreshHandler != null) {
            // Example: broadcasts at 0 ms and 300 ms; the second call removes the first message,
            // so a single reload runs at 800 ms.
            refreshHandler.removeMessages(1);
            refreshHandler.sendEmptyMessageDelayed(1, 500L);
        } else {
            WelfareCenterTab.INSTANCE.w(TAG, "refreshHandler is null");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRefreshReceiver = new SafeBroadcastReceiver() {
            @Override
            public void onReceiveMsg(Context context, Intent intent) {
                delayedReLoad();
            }
        };
        IntentFilter intentFilter = new IntentFilter(REFRESH_POINTNUMBER_CARD);
        LocalBroadcastManager.getInstance(context).registerReceiver(
                mRefreshReceiver, intentFilter);
        refreshHandler = new PointNumberNode.RefreshHandler(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LocalBroadcastManager.getInstance keys on the application context, so unregistering here
        // reaches the same instance that onCreate registered with.
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).unregisterReceiver(mRefreshReceiver);
        mRefreshReceiver = null;
        if (refreshHandler != null) {
            // Dropping message 1 keeps a queued reload from running on a destroyed node.
            refreshHandler.removeMessages(1);
        }
    }

    /**
     * Static, so it holds no implicit reference to the enclosing node; a queued message reaches
     * the node only through nodeRef and does not keep it alive.
     */
    public static class RefreshHandler extends Handler {

        private WeakReference<WelfareCenterRefreshNode> nodeRef;

        public RefreshHandler(WelfareCenterRefreshNode node) {
            // The no-argument Handler constructor binds to the looper of the thread that creates
            // it, here the one running onCreate.
            super();
            nodeRef = new WeakReference<>(node);
        }

        @Override
        public void handleMessage(Message msg) {
            if (nodeRef == null) {
                WelfareCenterTab.INSTANCE.w(TAG, "nodeRef is null");
                return;
            }
            WelfareCenterRefreshNode node = nodeRef.get();
            // The node has already been collected, so the reload is skipped.
            if (node == null) {
                WelfareCenterTab.INSTANCE.w(TAG, "node is null");
                return;
            }
            node.reLoad();
        }
    }
}
