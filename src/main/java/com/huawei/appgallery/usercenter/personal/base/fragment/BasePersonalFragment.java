/*
 * Personal-center fragment that redraws its list when certain local broadcasts arrive, and that
 * subscribes to account login results. onCreate registers the receiver and the login subscription
 * before the superclass call, and onDestroy removes both before its superclass call. The receiver
 * reacts to the four actions isRefreshAction lists, and only while the hosting activity is alive.
 * Subclasses can change the log tag, the login type and the observer.
 */
package com.huawei.appgallery.usercenter.personal.base.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appmarket.service.usercenter.personal.view.fragment.FragmentRefresher;
import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.usercenter.personal.view.fragment.PersonalFragmentCallback;
import com.huawei.hmf.taskstream.Disposable;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.tortetia.litegames.BroadcastActions;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.ModuleLoader2;
import com.tortetia.litegames.PersonalActions;
import com.tortetia.litegames.PersonalMode;
import com.tortetia.litegames.PersonalModuleInitializer;

public class BasePersonalFragment extends BaseDynamicListFragment implements PersonalFragmentCallback, FragmentRefresher {

    /**
     * Built from the application package name when the class loads, so it matches the action the
     * filter registers.
     */
    private static final String refreshRecentPlayAction = ApplicationWrapper.getInstance().getContext().getPackageName() + ".refresh.recent.play.action";

    static {
        PersonalModuleInitializer.initPersonalModule();
    }
    /**
     * Alive only when getActivity() returns a host that is not finishing.
     */
    public boolean isFragmentAlive() {
        return (getActivity() == null || getActivity().isFinishing()) ? false : true;
    }

    /**
     * A single final instance, so unregisterReceiver removes the same receiver that
     * registerReceiver added.
     */
    private final BroadcastReceiver changeReceiver = new ChangeBroadcastReceiver();

    /**
     * Set by subscribeLogin and cleared by unsubscribeLogin.
     */
    private Disposable loginDisposable;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle bundle) {
        registerReceiver();
        subscribeLogin();
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver();
        unsubscribeLogin();
        super.onDestroy();
    }

    protected void onAccountChanged() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onScrollStateChanged2(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged2(recyclerView, i);
    }

    /**
     * The observer gets the login type and this fragment in both of the remaining arguments.
     * Subclasses change the key by overriding getLoginType.
     */
    protected PersonalAccountObserver createLoginObserver() {
        return new PersonalAccountObserver(getLoginType(), this, this);
    }

    protected String getLogTag() {
        return "BasePersonalFragment";

    }

    public PersonalAccountObserver.ApplicationKey getLoginType() {
        return PersonalAccountObserver.ApplicationKey.APPGALLERY;
    }

    /**
     * Matches the same four actions that registerReceiver puts in the filter. A null action
     * returns false, because equals is called on the constants.
     */
    private boolean isRefreshAction(String action) {
        return PersonalActions.HEAD_INFO_REFRESH_ACTION.equals(action)
                || BroadcastActions.USER_INFO_CHANGE_ACTION.equals(action)
                || "com.huawei.appmarket.service.broadcast.AgeAbtained".equals(action)
                || refreshRecentPlayAction.equals(action);
    }

    private void subscribeLogin() {
        this.loginDisposable = ModuleLoader2.getService("Account", IAccountManager.class).getLoginResult().subscribe(this.createLoginObserver());
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(PersonalActions.HEAD_INFO_REFRESH_ACTION);
        filter.addAction(BroadcastActions.USER_INFO_CHANGE_ACTION);
        filter.addAction("com.huawei.appmarket.service.broadcast.AgeAbtained");
        filter.addAction(refreshRecentPlayAction);
        // LocalBroadcastManager delivers only broadcasts sent in this process through the same
        // manager.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.changeReceiver, filter);
    }

    private void unsubscribeLogin() {
        // The null check lets a repeated call do nothing, and dispose ends the login result
        // subscription.
        if (this.loginDisposable != null) {
            this.loginDisposable.dispose();
            this.loginDisposable = null;
        }

    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.changeReceiver);
    }

    private class ChangeBroadcastReceiver extends SafeBroadcastReceiver {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            // Broadcasts that arrive while the activity is gone or finishing are only logged.
            if (BasePersonalFragment.this.isFragmentAlive()) {
                String action = intent.getAction();
                PersonalMode.PERSONAL.i(getLogTag(),"ChangeBroadcastReceiver action= " + action);
                if (isRefreshAction(action)) {

                    BasePersonalFragment.this.refreshView();
                    return;

                }

            } else {
                PersonalMode.PERSONAL.w(getLogTag(),"isAlive false");
            }
        }
    }


}
