/*
 * Renders an empty placeholder view. Once bound, it asks the "MiniGame" module's "PlayHistory"
 * data provider to parse a play-history card description, then puts the result into the first
 * "flsnode" found under this card. setData posts loadPlayHistory to the root view and registers a
 * local broadcast receiver, and each "MiniGame.action.REFRESH_MY_RECORD_LIST" broadcast reruns the
 * same load. Parsing finishes asynchronously in PlayHistoryDataListener, which calls refreshCard
 * to replace the node's data source contents. The listener and the receiver reach the card only
 * through weak references, and onUnbind unregisters the receiver so a later setData can register a
 * new one.
 */
package com.huawei.litegames.service.store.cardv2.playhistorycard;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.DataSource2;
import com.huawei.flexiblelayout.data.FLSNodeData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.parser.FLDataStream;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.litegames.api.IFLLayoutDataProvider;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.LayoutNode;
import com.huawei.flexiblelayout.card.FLCard;
import com.tortetia.litegames.XPathFinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

import org.json.JSONArray;

public class PlayHistoryBlankCard extends FLCard<PlayHistoryBlankCardData> {

    private static final String TAG = "PlayHistoryBlankCard";

    /**
     * Kept from the last setData because loadPlayHistory runs later, from the posted runnable or
     * from a refresh broadcast, and needs it to create the parser.
     */
    private FLContext mContext;
    /**
     * Set while registered with LocalBroadcastManager. registerRefreshReceiver skips registration
     * when it is set, and onUnbind clears it so rebinding registers again.
     */
    private RefreshReceiver refreshReceiver;

    @Override
    protected void setData(FLContext context, FLCardDataGroup nodeGroup, PlayHistoryBlankCardData data) {
        // Stored before the root-view check, so the context is updated even when this bind skips
        // the load.
        mContext = context;
        // Without a root view there is nothing to post to, so neither the load nor the refresh
        // receiver is set up for this bind.
        if (getRootView() == null) {
            return;
        }
        // Posting defers the load to the root view's message queue instead of running it inside
        // the bind call.
        getRootView().post(this::loadPlayHistory);
        registerRefreshReceiver(context.getContext());
    }

    private void loadPlayHistory() {
        Module repository = ComponentRepository.getRepository().lookup("MiniGame");
        // When the MiniGame module is not in the repository, the card stays blank and nothing is
        // logged.
        if (repository == null) {
            return;
        }
        IFLLayoutDataProvider provider = repository.create(IFLLayoutDataProvider.class, "PlayHistory");
        // buildCardJson receives an empty item array, so the request carries no app entries, only
        // the node's detailId and the card's layoutId. The parser's result alone decides what
        // refreshCard writes.
        JSONArray array = new JSONArray();
        array = getData().buildCardJson(array);
        // Parsing is asynchronous. Success goes to PlayHistoryDataListener, while a failure is
        // only logged and refreshCard is not called.
        provider.getDataParser(mContext.getContext(), new Object())
                .parse(array)
                .addOnSuccessListener(new PlayHistoryDataListener(this))
                .addOnFailureListener(exception -> AppLogger2.logWarning(TAG, "updateData parse data fail." + exception.getMessage()));
    }

    @Override
    protected void onUnbind(FLContext context) {
        super.onUnbind(context);
        // Unregistering and nulling the field here pairs with the null check in
        // registerRefreshReceiver, so each bind/unbind cycle holds at most one registration.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(context.getContext()).unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    @Override
    protected View build(FLContext context, ViewGroup parentView) {
        Context c = resolveContext(context);
        FrameLayout blankView = new FrameLayout(c);
        // The placeholder carries no content of its own, so it is hidden from accessibility
        // services.
        blankView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        return blankView;
    }

    @Override
    protected void setClickAction(FLContext context) {
    }

    /**
     * Prefers the Activity behind the FLContext, then the root view's context, then the
     * FLContext's own context.
     */
    protected Context resolveContext(@NonNull FLContext context) {
        Context findContext = ActivityUtil.findActivity(context.getActivity());
        if (findContext == null) {
            if (this.getRootView() != null) {
                findContext = this.getRootView().getContext();
            } else {
                findContext = context.getContext();
            }
        }
        return findContext;
    }

    /**
     * Holds the card weakly so a pending parse does not keep an unbound card reachable. If the
     * card has been collected, the result is dropped with a warning.
     */
    private static class PlayHistoryDataListener implements OnSuccessListener<FLDataStream> {

        private final WeakReference<PlayHistoryBlankCard> weakReference;

        public PlayHistoryDataListener(PlayHistoryBlankCard playHistoryBlankCard) {
            weakReference = new WeakReference<>(playHistoryBlankCard);
        }

        @Override
        public void onSuccess(FLDataStream flDataStream) {
            PlayHistoryBlankCard playHistoryBlankCard = weakReference.get();
            if (playHistoryBlankCard == null) {
                AppLogger2.logWarning(TAG, "PlayHistoryBlankCard is null");
                return;
            }
            if (flDataStream != null) {
                playHistoryBlankCard.refreshCard(flDataStream);
            } else {
                AppLogger2.logWarning(TAG, "flDataStream is null");
            }
        }
    }

    private void refreshCard(@NonNull FLDataStream flDataStream) {
        try {
            // Takes the first node matching "//flsnode" in the layout tree rooted at this card. A
            // missing node, a payload that is not FLSNodeData, or a null data source each end the
            // refresh without logging.
            LayoutNode<CardData> dataNode = LayoutNode.of(this).find(new XPathFinder("//flsnode"));
            if (dataNode == null) {
                return;
            }
            CardData cardData = dataNode.getData();
            if (!(cardData instanceof FLSNodeData)) {
                return;
            }
            DataSource2 nodeDataSource = ((FLSNodeData) cardData).getDataSource();
            if (nodeDataSource == null) {
                return;
            }
            // Clearing first removes items from an earlier load before the new stream is applied.
            nodeDataSource.clear();
            flDataStream.apply(nodeDataSource);
        } catch (Exception exception) {
            AppLogger2.logWarning(TAG, "refreshCard fail.");
        }
    }

    private void registerRefreshReceiver(@NonNull Context context) {
        // Registers at most once per bind; repeated setData calls with the receiver already set do
        // nothing here.
        if (refreshReceiver == null) {
            refreshReceiver = new RefreshReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("MiniGame.action.REFRESH_MY_RECORD_LIST");
            LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, intentFilter);
        }
    }

    /**
     * Registered only with the local broadcast manager. It reaches the card through a weak
     * reference, so the registration does not by itself keep the card reachable.
     */
    private static class RefreshReceiver extends SafeBroadcastReceiver {

        private final WeakReference<PlayHistoryBlankCard> weakReference;

        public RefreshReceiver(PlayHistoryBlankCard playHistoryBlankCard) {
            weakReference = new WeakReference<>(playHistoryBlankCard);
        }

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            AppLogger2.logInfo(TAG, "RefreshDataBroadcast onReceiveMsg");

            PlayHistoryBlankCard playHistoryBlankCard = weakReference.get();
            if (playHistoryBlankCard == null) {
                AppLogger2.logWarning(TAG, "PlayHistoryBlankCard is null");
                return;
            }
            // Each broadcast triggers a full reload through the module's provider.
            playHistoryBlankCard.loadPlayHistory();
        }
    }
}
