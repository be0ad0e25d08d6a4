/*
 * Decides, for an activity, whether the user must sign the terms, accept an upgraded version, or
 * needs nothing, and reports the outcome through an AgreementResultCallback. Every entry point
 * first reads the service country and returns without calling the callback when it is empty. A
 * signed but outdated agreement is then routed to the upgrade screen, and an already signed state
 * answers true at once. Dialog requests pass through the delegate's intercept step first. Activity
 * requests instead register a DialogResultObserver under a per-activity key, and the launched
 * screen carries that key as its dialog id.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.appgallery.agreement.api.ui.ITermsActivityProtocol;
import com.huawei.appgallery.agreement.api.ui.IUpgradeActivityProtocol;
import com.huawei.appgallery.agreement.api.ui.TermsActivityProtocol;
import com.huawei.appgallery.agreement.data.api.bean.AgreementVersion;
import com.huawei.appgallery.agreementimpl.ui.TermsDialogLauncher;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * 隐私管理
 */
public abstract class AgreementManager2 implements AgreementManagerApi {

    /**
     * Log tag, also used by the nested observer.
     */
    private static final String TAG = "AgreementManager";

    /**
     * Shows the in-place terms dialog once interception has let the request through; showwd is
     * passed on as the sign-for-user flag.
     */
    private void doShowProtocolDialog(Activity activity, boolean showwd, AgreementResultCallback callback) {
        String nsp = AgreementDelegate.getInstance().getServiceCountry();

        if (TextUtils.isEmpty(nsp)) {
            return;
        }

        // Upgrade takes priority: a user who signed the current version but whose country needs a
        // newer one is sent to showUpgradeDialog, which then owns the callback.
        if (AgreementCloudProvider.Companion.getAgreementData().isSigned(AgreementVersion.Companion.getCurrent()) &&
                AgreementCloudProvider.Companion.getAgreementData().needUpgrade(nsp)) {

            AgreementType.INSTANCE.i(TAG, "doShowProtocolDialog skipped, show upgrade instead");
            showUpgradeDialog(activity, callback);
            return;
        }

        // Checked only after the upgrade case, so a set flag cannot hide a pending upgrade; true
        // means there is nothing to show, and the callback gets true.
        boolean signed = SigningStateUtils.isFeatureEnabled();
        if (signed) {
            AgreementType.INSTANCE.i(TAG, "doShowProtocolDialog skipped, already signed");
            callback.onResult(true);
            return;
        }

        // Reading the view type clears the view_type extra on the activity intent, see
        // exchangeIntExtra.
        int viewType = getViewType(activity);

        ITermsActivityProtocol protocol = new TermsActivityProtocol();
        protocol.setViewType(viewType);
        protocol.setSignForUser(showwd);

        // The launcher receives the callback directly, unlike the activity paths, which go through
        // DialogResultObserver.
        TermsDialogLauncher.showTermsDialog(activity, protocol, callback);
    }

    // 交换Activity中的int类型Extra
    private static int exchangeIntExtra(Activity activity, String extraName,
                                        int defaultValue) {
        // Consume-once read: returns the current value, then writes defaultValue back into the
        // intent and re-sets it, so a later read on the same activity sees the default. For
        // example, view_type 2 gives 2 on the first getViewType call and 0 afterwards. A null
        // intent yields defaultValue; a failed putExtra is logged, and the value already read is
        // still returned.
        int extra = defaultValue;
        Intent intent = activity.getIntent();
        if (null != intent) {
            extra = new SafeIntent(intent).getIntExtra(extraName, defaultValue);
            try {
                intent.putExtra(extraName, defaultValue);
            } catch (Exception e) {
                AgreementType.INSTANCE.e(TAG, "putExtra exception = " + e);
            }
            activity.setIntent(intent);
        }
        return extra;
    }

    /**
     * Same consume-once read for service_type, defaulting to 0.
     */
    private static int getServiceType(Activity activity) {
        return exchangeIntExtra(activity, "service_type",
                0);
    }

    public static int getViewType(Activity activity) {
        return exchangeIntExtra(activity, "view_type", 0);
    }


    private void showProtocolDialogAfterIntercept(AgreementResultCallback callback, Activity activity,
                                                  boolean showwd, int result, int signingEntity) {

        AgreementType.INSTANCE.i(TAG, "showProtocolDialog afterIntercept, flag = " + result +
                ", signingEntity = " + signingEntity);

        // A result of 1 means the delegate blocked the dialog, so the callback gets false; any
        // other value goes on to doShowProtocolDialog. signingEntity is only logged.
        if (result != 1) {
            doShowProtocolDialog(activity, showwd, callback);
        } else {
            callback.onResult(false);
        }
    }

    /**
     * Launches AgreementSignActivity instead of an in-place dialog. loadType 0 lets an already
     * signed state short-circuit with true; other values would launch the screen anyway, though
     * the only caller here passes 0.
     */
    private void showProtocolOrSignedDialog(Activity activity, boolean sign, AgreementResultCallback callback, int loadType) {
        String nsp = AgreementDelegate.getInstance().getServiceCountry();

        if (TextUtils.isEmpty(nsp)) {
            return;
        }

        if (AgreementCloudProvider.Companion.getAgreementData().isSigned(AgreementVersion.Companion.getCurrent())
                && AgreementCloudProvider.Companion.getAgreementData().needUpgrade(nsp)) {

            AgreementType.INSTANCE.i(TAG, "showProtocolOrSignedDialog skipped, show upgrade instead");
            showUpgradeDialog(activity, callback);
            return;
        }

        boolean signed = SigningStateUtils.isFeatureEnabled();
        if (loadType == 0 && signed) {
            AgreementType.INSTANCE.i(TAG, "showProtocolOrSignedDialog skipped, already signed");
            callback.onResult(true);
            return;
        }

        // The key is the runtime class name plus the activity's hash code, so the same activity
        // gets the same key here and in showUpgradeDialog. The screen receives it as its dialog
        // id, and DialogResultObserver reacts only to results carrying it.
        String action = getClass().getName() + activity.hashCode();
        ObserverRegistry2.getInstance().register(action, new DialogResultObserver(callback, action));

        String moduleName = "Agreement";
        String componentName = "AgreementSignActivity";
        UIModule module = ModuleLoader3.createUiModule(moduleName, componentName);


        int viewType = getViewType(activity);
        // Filled in before startActivity, which is given the module this protocol was created
        // from.
        ITermsActivityProtocol protocol = (ITermsActivityProtocol) module.createProtocol();
        protocol.setViewType(viewType);
        protocol.setSignForUser(sign);
        protocol.setDialogId(action);

        Launcher.getLauncher().startActivity(activity, module);
    }

    /**
     * Public entry without sign-for-user; it always goes through the intercept step.
     */
    @Override
    public void showProtocolDialog(Activity activity, AgreementResultCallback callback) {
        showProtocolDialogWithIntercept(activity, false, callback);
    }

    /**
     * Activity-based variant; loadType 0 keeps the already-signed shortcut.
     */
    @Override
    public void showProtocolOrSigned(Activity activity, boolean sign, AgreementResultCallback callback) {
        showProtocolOrSignedDialog(activity, sign, callback, 0);
    }

    /**
     * Hands the context and AgreementBase to ApplicationWrapper and AgreementDelegate, which the
     * other methods read through getInstance.
     */
    @Override
    public void init(Context context, AgreementBase agreementBase) {
        ApplicationWrapper.init(context);
        AgreementDelegate.init(agreementBase);
    }

    @Override
    public void showProtocolDialogWithIntercept(Activity activity, boolean showwd, AgreementResultCallback callback) {
        // The lambda runs when the delegate reports its decision; the activity, flag and callback
        // are captured for that later call.
        AgreementDelegate.getInstance().interceptProtocolDialog(activity, (result, signingEntity) -> showProtocolDialogAfterIntercept(callback, activity, showwd, result, signingEntity));
    }

    @Override
    public void showDefaultProtocolOrSigned(Activity activity, AgreementResultCallback callback) {
        showProtocolOrSigned(activity, false, callback);
    }

    @Override
    public int getSigningEntity() {
        return AgreementUtils.getSigningEntity();
    }

    /**
     * Launches AgreementUpgradeActivity unless the current version is signed and no upgrade is
     * needed, in which case the callback gets true. An unsigned user also reaches the upgrade
     * screen.
     */
    public void showUpgradeDialog(Activity activity, AgreementResultCallback callback) {
        String nsp = AgreementDelegate.getInstance().getServiceCountry();

        if(TextUtils.isEmpty(nsp)){
            return;
        }

        if (AgreementCloudProvider.Companion.getAgreementData().isSigned(AgreementVersion.Companion.getCurrent())
                && !AgreementCloudProvider.Companion.getAgreementData().needUpgrade(nsp)) {

            AgreementType.INSTANCE.i(TAG, "showUpgradeDialog skipped, already signed and no upgrade");
            callback.onResult(true);
            return;
        }

        String action = getClass().getName() + activity.hashCode();
        ObserverRegistry2.getInstance().register(action, new DialogResultObserver(callback, action));

        String moduleName = "Agreement";
        String componentName = "AgreementUpgradeActivity";
        UIModule module = ModuleLoader3.createUiModule(moduleName, componentName);

        int viewType = getViewType(activity);
        // Both extras are consumed here, view_type first, so each resets to 0 on the activity
        // intent.
        int serviceType = getServiceType(activity);

        IUpgradeActivityProtocol protocol = (IUpgradeActivityProtocol) module.createProtocol();
        protocol.setViewType(viewType);
        protocol.setServiceType(serviceType);
        protocol.setDialogId(action);

        Launcher.getLauncher().startActivity(activity, module);
    }

    @Override
    public void closeTipsNotification() {
        // Sends the action through LocalBroadcastHelper using the application context from
        // ApplicationWrapper; no result is awaited.
        LocalBroadcastHelper.getInstance(ApplicationWrapper.getInstance().getContext())
                .sendBroadcast(new Intent("com.huawei.appmarket.close.tips.protocol"));
    }

    /**
     * Closes, through TermsDialogLauncher, the dialog that doShowProtocolDialog opened for this
     * activity.
     */
    @Override
    public void dismissProtocolDialog(Activity activity) {
        TermsDialogLauncher.dismissDialog(activity);
    }

    /**
     * Bridges a screen's result back to one AgreementResultCallback, matched by the key both were
     * given.
     */
    private static class DialogResultObserver implements DialogResultListener {

        /**
         * Key this observer was registered under in ObserverRegistry2, also sent to the screen as
         * its dialog id.
         */
        private String observerKey;

        // 协议签署状态通知
        private AgreementResultCallback callback;

        private DialogResultObserver(AgreementResultCallback callback, String observerKey) {
            this.callback = callback;
            this.observerKey = observerKey;
        }

        @Override
        public void onDialogResult(@Nullable String dialogId, int buttonType, boolean signed) {

            AgreementType.INSTANCE.i(TAG, "onDialogResult,  dialogId = " + dialogId
                    + " observerKey = " + observerKey
                    + " action = " + buttonType
                    + " result = " + signed);
            // Results for other dialogs, or with no id, are ignored and leave the observer
            // registered.
            if (IconUtils.isEmpty(dialogId) || !dialogId.equals(observerKey)) {
                return;
            }
            // Removes itself from the registry before handing signed to the callback; buttonType
            // is only logged.
            ObserverRegistry2.getInstance().unregister(dialogId);
            callback.onResult(signed);
        }
    }
}
