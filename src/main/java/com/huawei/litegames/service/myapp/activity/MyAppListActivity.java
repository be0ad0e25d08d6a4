package com.huawei.litegames.service.myapp.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.litegames.EditListBaseActivity;
import com.huawei.litegames.service.myapp.card.BaseMyAppListCard;
import com.huawei.litegames.service.myapp.protocol.MyAppListFragmentProtocol;
import com.huawei.litegames.service.myapp.protocol.MyAppListProtocol;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.tortetia.litegames.BaseUiDelegate;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.MyAppListDelegate;
import com.tortetia.litegames.MyAppListEditDelegate;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Screen listing the user's apps. The launch request's edit flag picks the delegate, and while the
 * screen is alive it listens for account removal so it can close itself.
 */
public class MyAppListActivity extends EditListBaseActivity<MyAppListProtocol>
        implements TaskFragment.ExecuteListener {
    private BroadcastReceiver accountRemovalReceiver;

    // Closes the activity when the account is removed.
    private static class AccountRemovalReceiver extends SafeBroadcastReceiver {
        /**
         * Weak reference so the registered receiver never keeps a finished activity from being
         * collected.
         */
        private WeakReference<Activity> activityRef;

        public AccountRemovalReceiver(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String msg;
            if (intent == null) {
                msg = "intent is null";
            } else if ("com.huawei.hwid.ACTION_REMOVE_ACCOUNT".equals(intent.getAction())) {
                // The activity may already be collected. Then there is nothing to finish and
                // nothing is logged.
                Activity activity = activityRef.get();
                if (activity == null) {
                    return;
                } else {
                    activity.finish();
                    return;
                }
            } else {
                msg = "action is not ACTION_HWID_ACCOUNT_REMOVE";
            }
            AppLogger2.logWarning("MyAppListActivity", msg);
        }
    }

    private void registerAccountRemovalReceiver() {
        // Registers at most once. A second call while the field is set does nothing.
        if (accountRemovalReceiver == null) {
            accountRemovalReceiver = new AccountRemovalReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.huawei.hwid.ACTION_REMOVE_ACCOUNT");
            ActivityUtil.registerReceiverSafely(this, intentFilter, accountRemovalReceiver);
        }
    }

    /**
     * No extra request parameters are added for this screen.
     */
    @Override
    public void onPrepareRequestParams(TaskFragment taskFragment, List<BaseRequestBean> list) {

    }

    @Override
    protected String getFragmentTag() {
        return "MyAppListFragment";
    }

    @Override
    protected BaseUiDelegate createController(MyAppListProtocol myAppListProtocol) {
        // Only the normal delegate receives the protocol. The edit delegate is built from the
        // activity alone.
        return myAppListProtocol.getRequest().isEditState()
                ? new MyAppListEditDelegate(this)
                : new MyAppListDelegate(this, myAppListProtocol);
    }

    @Override
    protected Fragment createFragment(MyAppListProtocol myAppListProtocol, String protocolUri) {
        // After recreation the fragment manager may already hold the fragment under this tag.
        // Reusing it avoids a second fragment under the same tag. Only a TaskFragment is reused.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("MyAppListFragment");
        if (fragment instanceof TaskFragment) {
            return fragment;
        }
        MyAppListFragmentProtocol fragmentProtocol = new MyAppListFragmentProtocol();
        MyAppListFragmentProtocol.Request fragmentRequest = new MyAppListFragmentProtocol.Request();
        fragmentRequest.setUri(myAppListProtocol.getRequest().getUri());
        // A newly created fragment always loads its data.
        fragmentRequest.setNeedLoadData(true);
        fragmentProtocol.setRequest(fragmentRequest);
        fragment = Launcher2.getInstance().createFragment(new LaunchRequest(protocolUri, fragmentProtocol));
        return fragment;
    }

    @Override
    protected void hideActionBar(MyAppListProtocol myAppListProtocol) {
        super.hideActionBar(myAppListProtocol);
        // The title comes from the launch request and is applied after the base class has handled
        // the action bar.
        initTitle(myAppListProtocol.getRequest().getTitle());
    }

    @Override
    public BaseMyAppListCard getCard() {
        // Relies on the controller created by createController. The result depends on which
        // delegate was chosen.
        return controller.getCard();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a protocol or request, the screen finishes before setupContent and never
        // registers the receiver. onDestroy copes with that because the field stays null.
        if (this.config == null || this.config.getRequest() == null) {
            AppLogger2.logWarning("MyAppListActivity", "protocol is null");
            finish();
            return;
        }
        setupContent(savedInstanceState);
        registerAccountRemovalReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (accountRemovalReceiver != null) {
            ActivityUtil.unregisterReceiverSafely(this, accountRemovalReceiver);
            // Cleared so a later call to onDestroy does not unregister the receiver twice.
            accountRemovalReceiver = null;
        }
    }
}
