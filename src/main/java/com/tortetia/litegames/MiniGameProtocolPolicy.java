/*
 * Protocol policy for a mini-game entry activity that gates launch on an agreement check and a
 * startup pre-flow. check runs a ProtocolChecker whose callback sets up the content view and
 * loading state, fixes a message tag and starts the pre-flow with it. onCreate registers a local
 * broadcast receiver for the flow's interrupt, end, error and close-tips actions, and onDestroy
 * unregisters it. The receiver uses the tag to ignore other flows' broadcasts. onCreate must run
 * before the check callback fires, because that callback calls setTag on flowReceiver.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.appgallery.agreement.data.api.IAgreementData;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.externalapi.view.ThirdApiActivity;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import java.lang.ref.WeakReference;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;

public class MiniGameProtocolPolicy extends BaseProtocolPolicy {

    /**
     * Created in onCreate and also used by the check callback to set its tag; it is null until
     * onCreate runs.
     */
    private FlowStateReceiver flowReceiver;
    /**
     * Shared by the pre-flow request and the receiver. It is generated on the first callback and
     * reused after that.
     */
    private String msgTag = "";

    private static boolean isCountryChanged(String key, String tag) {
        // True, meaning the broadcast is ignored, when key is non-empty and differs from tag. For
        // example, key "A" with tag "B" gives true, while an empty key gives false for any tag.
        if (!StringUtils.isEmpty(key) && !key.equals(tag)) {
            return true;
        } else {
            return false;
        }
    }

    public static void setNonForceLoginCountry(String countryCode) {
        // Stored in the country data preferences; the getter returns an empty default when nothing
        // was stored.
        com.huawei.appmarket.support.storage.CountryDataSharedPref.getInstance().putString("NonForceLoginCountry", countryCode);
    }

    public static String getNonForceLoginCountry() {
        return com.huawei.appmarket.support.storage.CountryDataSharedPref.getInstance().getString("NonForceLoginCountry", "");
    }

    /**
     * The loading fragment is removed only when it is found and added, but processIntent is called
     * in every case.
     */
    protected static void dismissLoadingFragment(ThirdApiActivity activity) {
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        Fragment fragmentByTag = supportFragmentManager.findFragmentByTag("NoNetworkLoadingFragment");
        if (fragmentByTag != null && fragmentByTag.isAdded()) {
            androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.remove(fragmentByTag);
            transaction.commitAllowingStateLoss();
        }
        activity.processIntent();
    }

    @Override
    public void check(GameAuthView gameAuthView) {
        AppLogger2.logInfo("MiniGameProtocolPolicy", "check");
        AppLogger2.logInfo("MiniGameProtocolPolicy","check agreeCache：" + SignManager.getInstance().isLoggedIn());
        // getActivity() must return a ThirdApiActivity, or this cast throws ClassCastException.
        ThirdApiActivity activity = (ThirdApiActivity) gameAuthView.getActivity();
        ProtocolContinueCallback callback = new ProtocolContinueCallback(activity);
        new ProtocolChecker(callback).check((ThirdApiActivity) gameAuthView.getActivity());
    }

    @Override
    public boolean isNonForceLogin(boolean needLogin) {
        // With no login requirement the answer is false; otherwise it depends on whether the user
        // is signed in.
        if (!needLogin) {
            return false;
        } else {
            if (!UserSession.getInstance().isLoginSuccessful()) {
                // For a signed-out user, non-forced login applies when the region flag is set or
                // when the home country matches the stored country, compared ignoring case.
                return HomeCountryUtils.isRegionFlagSet() || HomeCountryUtils.getHomeCountryCode().equalsIgnoreCase(getNonForceLoginCountry());
            } else {
                // A signed-in user goes on without a forced login once the user's sign is in place.
                return AgreementManager3.getAgreementModule().isSignedForUser();
            }
        }
    }

    @Override
    public void onSaveInstanceState(GameAuthView gameAuthView, Bundle bundle) {
    }

    @Override
    public void onDestroy(GameAuthView gameAuthView) {
        // Unregisters the receiver from onCreate on the same application-context
        // LocalBroadcastManager that registered it.
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).unregisterReceiver(flowReceiver);
    }

    @Override
    public void onCreate(GameAuthView gameAuthView, Bundle bundle) {
        // All four actions go to one receiver, which tells them apart by action inside
        // onReceiveMsg.
        LocalBroadcastManager broadcastHelper = LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huawei.appmarket.startup.flow.interrupt");
        intentFilter.addAction("com.huawei.appmarket.startup.flow.end");
        intentFilter.addAction("com.huawei.appmarket.startup.flow.error");
        intentFilter.addAction("com.huawei.appmarket.close.tips.protocol");
        // Each onCreate makes a new receiver, and its tag stays empty until the check callback
        // sets it.
        flowReceiver = new FlowStateReceiver((ThirdApiActivity) gameAuthView.getActivity());
        broadcastHelper.registerReceiver(flowReceiver, intentFilter);
    }

    protected void startPreFlow(Activity activity, String s) {
        AppLogger2.logInfo("MiniGameProtocolPolicy","startPreFlow msgTag=" + s);
        // In trial mode, the app exits before the pre-flow starts; s is the tag the receiver filters
        // on.
        if (IAgreementData.TRIAL_TYPE == ModuleLoader3.loadModule("AgreementData", IAgreementData.class).getTrialState()) {
            com.huawei.appmarket.service.globe.util.AppExitUtils.exit();
        }
        // The tag passed here must equal the receiver's tag, since the receiver drops broadcasts
        // whose tag extra differs.
        TermsFlowTask.startPreFlow2(activity, s);
    }

    private static class FlowStateReceiver extends SafeBroadcastReceiver {

        /**
         * Weak reference, so the receiver does not keep the activity alive; once the reference is
         * cleared, every broadcast is only logged.
         */
        private final WeakReference<ThirdApiActivity> activityRef;
        /**
         * Empty until setTag runs; while it is empty, the tag filter lets every broadcast through.
         */
        private String tag = "";

        public FlowStateReceiver(ThirdApiActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public void setTag(String str) {
            tag = str;
        }

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String action = intent.getAction();
            ThirdApiActivity activity = activityRef.get();
            AppLogger2.logVerbose("MiniGameProtocolPolicy", " onReceive tag=" + tag);
            if (activity == null) {
                AppLogger2.logInfo("MiniGameProtocolPolicy", " onReceive checker is null ");
            } else if ("com.huawei.appmarket.close.tips.protocol".equals(action)) {
                AppLogger2.logInfo("MiniGameProtocolPolicy", " CLOSE_PROTOCOL_TIPS_PAGE ");
                activity.finish();
            } else {
                // The tag serves both as the extra key and as the expected value: with tag "T",
                // the extra stored under "T" must equal "T".
                String stringExtra = intent.getStringExtra(tag);
                if (isCountryChanged(tag, stringExtra)) {
                    AppLogger2.logInfo("MiniGameProtocolPolicy", "key not equals " + stringExtra);
                } else {
                    // Orientation is set for every tag-matched end, interrupt or error broadcast
                    // before its own handling.
                    ActivityUtil.setPortraitOrientationChecked(activity);
                    if ("com.huawei.appmarket.startup.flow.end".equals(action)) {
                        AppLogger2.logInfo("MiniGameProtocolPolicy", " FLOW_END ");
                        dismissLoadingFragment(activity);
                    } else if ("com.huawei.appmarket.startup.flow.interrupt".equals(action)) {
                        AppLogger2.logInfo("MiniGameProtocolPolicy", " FLOW_INTERRUPT ");
                        String stringExtra2 = intent.getStringExtra("interrupt.reason.key");
                        // For HMS protocol agreement, and for trial mode once agreed, the flow
                        // goes on to processIntent. Trial mode without agreement, or any other
                        // reason, calls onBack and returns.
                        if (!"interrupt.reason.agree.hms.protocol".equals(stringExtra2)) {
                            if (!"interrupt.reason.trial.mode".equals(stringExtra2)) {
                                activity.onBack();
                                return;
                            } else if (!ProtocolComponent.getComponent().isAgreeProtocol()) {
                                AppLogger2.logInfo("MiniGameProtocolPolicy", " TRIAL_MODE not agree ");
                                activity.onBack();
                                return;
                            } else {
                                AppLogger2.logInfo("MiniGameProtocolPolicy", " TRIAL_MODE agree ");
                            }
                        }
                        activity.processIntent();
                    } else if ("com.huawei.appmarket.startup.flow.error".equals(action)) {
                        // Shows the no-network toast when there is no active network and the
                        // server-failure toast otherwise; the activity finishes in both cases.
                        int i = R.string.no_available_network_prompt_toast;
                        if (NetworkUtil.hasActiveNetwork(context)) {
                            i = R.string.connect_server_fail_prompt_toast;
                        }
                        ToastManager.showResource(context, i);
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * Non-static so it can read and write the outer msgTag and reach flowReceiver and
     * startPreFlow.
     */
    private class ProtocolContinueCallback implements BoolCallback {

        private final ThirdApiActivity activity;

        public ProtocolContinueCallback(ThirdApiActivity thirdApiActivity) {
            activity = thirdApiActivity;
        }

        @Override
        public void onResult(boolean z) {
            activity.initContentView();
            Fragment fragmentByTag = activity.getSupportFragmentManager().findFragmentByTag("NoNetworkLoadingFragment");
            // Loading is shown only when the no-network fragment is missing or not added and
            // loading was not hidden earlier; in every other case it is hidden.
            if ((fragmentByTag == null || !fragmentByTag.isAdded()) && !activity.isLoadingHidden()) {
                activity.showLoading();
            } else {
                activity.hideLoading();
            }
            // Created once per policy instance as "MiniGameProtocolPolicy" plus the current
            // milliseconds, then reused on later callbacks so the receiver and pre-flow keep
            // matching.
            if (StringUtils.isEmpty(msgTag)) {
                msgTag = "MiniGameProtocolPolicy" + System.currentTimeMillis();
            }
            // The tag is set before the pre-flow starts, so broadcasts from that flow already
            // match.
            flowReceiver.setTag(msgTag);
            startPreFlow(activity, msgTag);
        }
    }
}
