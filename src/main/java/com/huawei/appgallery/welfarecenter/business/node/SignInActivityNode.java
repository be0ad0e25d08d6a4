/*
 * Shows the sign-in activity card, reloads it on the refreshSignInCard local broadcast, and ties
 * the card to a lifecycle owner when one is known. setLifecycleOwner records the owner.
 * createChildNode inflates, registers, binds and adds the card, then starts observation with that
 * owner. onDestroy removes the observer and the broadcast receiver. Unlike the points nodes, this
 * class inflates its own layout and sets spacing itself: default side margins always, and a top
 * margin only outside WelfareCenterActivity.
 */
package com.huawei.appgallery.welfarecenter.business.node;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appgallery.welfarecenter.business.card.SignInActivityCard;
import com.huawei.appgallery.welfarecenter.business.ui.activity.WelfareCenterActivity;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.PageUriListener;
import com.tortetia.litegames.WelfareCenterTab;
import com.tortetia.litegames.WelfareDimens;
import com.tortetia.litegames.WelfareLayouts;

public class SignInActivityNode extends WelfareCenterRefreshNode {

    private static final String REFRESH_SIGN_IN_ACTIVITY_CARD =
            ApplicationWrapper.getInstance().getContext().getPackageName()
            + ".welfarecenter.signinactivitycard.refresh.action";
    private static final String TAG = "SignInActivityNode";
    /**
     * Read only in createChildNode, so the card observes the lifecycle only if the owner is set
     * before that method runs.
     */
    private LifecycleOwner lifecycleOwner;
    /**
     * Kept so that onDestroy can detach the lifecycle observer; it stays null until
     * createChildNode runs, which onDestroy checks for.
     */
    private SignInActivityCard mSignInActivityCard;
    private SafeBroadcastReceiver mRefreshReceiver;

    public SignInActivityNode(Context context) {
        super(context);
    }

    public static void refreshSignInCard() {
        // Both sending and receiving are logged at debug level, so a missing reload can be traced
        // to whether the broadcast arrived.
        WelfareCenterTab.INSTANCE.d(TAG, "send refreshSignInCard broadcast");
        Context context = ApplicationWrapper.getInstance().getContext();
        Intent intent = new Intent(REFRESH_SIGN_IN_ACTIVITY_CARD);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void setCardBodyLayoutMargin(ViewGroup linearLayout) {
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        // Because the root is inflated against parent, its params match the parent's type, so the
        // margin applies only when parent is a LinearLayout.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).topMargin = this.context.getResources()
                    .getDimensionPixelOffset(WelfareDimens.CARD_MARGIN);
            linearLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup viewGroup) {
        // The layout root must be a LinearLayout, or this cast throws.
        LinearLayout linearLayout =
                (LinearLayout) LayoutInflater.from(this.context)
                        .inflate(WelfareLayouts.SIGN_IN_ACTIVITY_CARD, parent, false);
        mSignInActivityCard = new SignInActivityCard(this.context, new PageUriListener() {
            @Override
            public void onPageUri(String pageUri) {
                SignInActivityNode.this.setPageUri(pageUri);
            }
        });
        addCard(mSignInActivityCard);
        mSignInActivityCard.bindCard(linearLayout);
        parent.addView(linearLayout);
        ScreenUiHelper.setDefaultSideMargins(linearLayout);
        // The extra top margin applies only outside the welfare center activity
        if (!(this.context instanceof WelfareCenterActivity)) {
            setCardBodyLayoutMargin(linearLayout);
        }
        if (lifecycleOwner != null) {
            mSignInActivityCard.observeLifecycle(lifecycleOwner);
        }
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRefreshReceiver = new SafeBroadcastReceiver() {
            @Override
            public void onReceiveMsg(Context context, Intent intent) {
                WelfareCenterTab.INSTANCE.d(TAG, "receive refreshSignInCard broadcast");
                reLoad();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFRESH_SIGN_IN_ACTIVITY_CARD);
        LocalBroadcastManager.getInstance(context).registerReceiver(
                mRefreshReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters through the application context, which LocalBroadcastManager resolves to the
        // same instance used at registration.
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).unregisterReceiver(mRefreshReceiver);
        mRefreshReceiver = null;
        // If createChildNode never ran, there is no card and no observer to remove.
        if (mSignInActivityCard != null) {
            mSignInActivityCard.removeLifecycleObserver();
        }
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.lifecycleOwner = lifecycleOwner;
    }
}
