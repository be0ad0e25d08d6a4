/*
 * Decides, for each entry point, whether to show a sign dialog or page, show the upgrade page, or
 * report a result straight to the caller's ProtocolHandler. Each path first reads the service
 * country from the shared helper and returns without calling the handler when it is empty, then
 * prefers the upgrade page when a signed agreement needs upgrading. Paths that launch an activity
 * register a DialogObserver under a dialog id with ProtocolTrigger, and the page's result comes
 * back through that trigger. View and service types come from the calling activity's intent, and
 * reading one resets it there.
 */
package com.huawei.appgallery.agreementimpl.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.agreementimpl.AgreementLog;
import com.huawei.appgallery.agreement.api.AgreementHelper;
import com.huawei.appgallery.agreement.api.IAgreementManager;
import com.huawei.appgallery.agreement.api.ProtocolHandler;
import com.huawei.appgallery.agreement.api.ui.ITermsActivityProtocol;
import com.huawei.appgallery.agreement.api.ui.IUpgradeActivityProtocol;
import com.huawei.appgallery.agreement.api.ui.TermsActivityProtocol;
import com.huawei.appgallery.agreement.cloud.internalapi.InternalApi;
import com.huawei.appgallery.agreement.data.api.bean.AgreementVersion;
import com.huawei.appgallery.agreementimpl.impl.protocol.observer.ProtocolDialogObserver;
import com.huawei.appgallery.agreementimpl.impl.protocol.observer.ProtocolTrigger;
import com.huawei.appgallery.agreementimpl.ui.ShowTermsDialog;
import com.huawei.appgallery.agreementimpl.utils.AgreementHomeCountryUtil;
import com.huawei.appgallery.basement.utils.HmfUtils;
import com.huawei.appgallery.foundation.agreement.Agreement;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.huawei.secure.android.common.intent.SafeIntent;

public abstract class AgreementManager implements IAgreementManager {
    private static final String TAG = "AgreementManager";


    /**
     * Runs only after the helper's interceptor lets it through, and shows the terms as an in-app
     * dialog through ShowTermsDialog, handing it the handler directly instead of registering an
     * observer.
     */
    private void doShowProtocolDialog(Activity activity, boolean isSignForUser, ProtocolHandler protocolHandler) {

        String homeCountry = AgreementInfoManager.getHelper().getServiceCountry();
        // With EmptyHelper installed, getServiceCountry returns an empty string, so this path and
        // the others stop here and the handler never hears back.
        if (TextUtils.isEmpty(homeCountry)) {
            return;
        }
        // 如果已经签署了隐私声明，且需要升级
        if (InternalApi.Companion.getData().isSigned(AgreementVersion.Companion.getAny()) && InternalApi.Companion.getData().isNeedUpgrade(homeCountry)) {
            AgreementLog.LOG.i(TAG, "doShowProtocolDialog skipped, show upgrade instead");
            // 显示隐私声明更新页面
            showUpgradeDialog(activity, protocolHandler);
            return;
        }
        if (Agreement.isSigned()) {
            AgreementLog.LOG.i(TAG, "doShowProtocolDialog skipped, already signed");
            protocolHandler.agreeResult(true);
            return;
        }

        // This read resets view_type in the activity's intent, so a later read of it on the same
        // activity gets 0.
        int viewType = getViewType(activity);
        ITermsActivityProtocol termsActivityProtocol = new TermsActivityProtocol();

        termsActivityProtocol.setViewType(viewType);
        termsActivityProtocol.setSignForUser(isSignForUser);
        ShowTermsDialog.showProtocol(activity, termsActivityProtocol, protocolHandler);
    }

    /**
     * Reads the int extra, then writes the default back into the intent and sets it on the
     * activity, so each value is consumed once. Example: view_type=2 in the intent returns 2 and
     * stores 0, and the next call returns 0. A null intent returns the default and changes
     * nothing.
     */
    private static int getActivityParam(Activity activity, String activityParam, int defaultValue) {
        int param = defaultValue;
        Intent intent = activity.getIntent();
        if (intent != null) {
            param = new SafeIntent(intent).getIntExtra(activityParam, defaultValue);
            // A failure while writing the default is only logged; the value already read is still
            // returned.
            try {
                intent.putExtra(activityParam, defaultValue);
            } catch (Exception e) {
                AgreementLog.LOG.e(TAG, "putExtra exception = " + e);
            }
            activity.setIntent(intent);
        }
        return param;
    }

    private static int getServiceType(Activity activity) {
        return getActivityParam(activity, "service_type", 0);
    }
    public static int getViewType(Activity activity) {
        return getActivityParam(activity, "view_type", 0);
    }

    /**
     * The viewType argument only gates the already-signed shortcut; the view type given to the
     * launched page is read from the intent. showPrivacyDialog passes 1 and so launches the sign
     * page even when signed, while showProtocolDialog2 passes 0.
     */
    private void showProtocolOrSignedDialog(Activity activity, boolean isSignForUser, ProtocolHandler protocolHandler,int viewType) {

        String homeCountry = AgreementInfoManager.getHelper().getServiceCountry();
        if (TextUtils.isEmpty(homeCountry)) {
            return;
        }

        // 如果已经签署了隐私声明，且需要升级
        if (InternalApi.Companion.getData().isSigned(AgreementVersion.Companion.getAny()) && InternalApi.Companion.getData().isNeedUpgrade(homeCountry)) {
            AgreementLog.LOG.i(TAG, "showProtocolOrSignedDialog skipped, show upgrade instead");
            // 显示隐私声明更新页面
            showUpgradeDialog(activity, protocolHandler);
            return;
        }

        if (viewType == 0 && Agreement.isSigned()) {
            AgreementLog.LOG.i(TAG, "showProtocolOrSignedDialog skipped, already signed");
            protocolHandler.agreeResult(true);
            return;
        }

        // The id is the class name plus the activity's hash code, so requests from the same
        // activity instance share one id, and DialogObserver matches results against it.
        String dialogId = getClass().getName() + activity.hashCode();
        // The observer has to be registered before the activity starts, so that the page's result
        // has somewhere to go.
        ProtocolTrigger.getInstance().registerObserver(dialogId, new DialogObserver(protocolHandler, dialogId));
        UIModule agreementSignActivity = HmfUtils.createUIModule("Agreement", "AgreementSignActivity");

        int activityViewType = getViewType(activity);

        // The protocol object belongs to this UI module, so setting its fields here configures the
        // page that startActivity launches.
        ITermsActivityProtocol termsActivityProtocol = (ITermsActivityProtocol) agreementSignActivity.createProtocol();
        termsActivityProtocol.setViewType(activityViewType);
        termsActivityProtocol.setSignForUser(isSignForUser);
        termsActivityProtocol.setDialogId(dialogId);

        Launcher.getLauncher().startActivity(activity, agreementSignActivity);
    }

    @Override
    public void closeDialogActivity() {
        // LocalBroadcastManager delivers only to receivers registered in this process.
        Intent intent = new Intent("com.huawei.appmarket.close.tips.protocol");
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext())
                .sendBroadcast(intent);
    }

    @Override
    public void dismissProtocolDialog(Activity activity) {
        ShowTermsDialog.dismissProtocol(activity);
    }

    @Override
    public int getSigningEntity() {
        return AgreementHomeCountryUtil.getSigningEntity();
    }

    @Override
    public void init(Context context, AgreementHelper helper) {
        ApplicationWrapper.init(context);
        AgreementInfoManager.setHelper(helper);
    }

    @Override
    public boolean isNeedShowProtocol() {
        return false;
    }

    @Override
    public boolean isSignedForDeviceByOOBE() {
        // A country saved during OOBE counts only if it equals the current home country.
        // TextUtils.equals also returns true when both values are null.
        String signedCountry = FlagSharedPref.getInstance().getString("oobe_base_service_statement_signed_country", null);
        String homeCountry = AgreementHomeCountryUtil.getHomeCountry();
        return TextUtils.equals(homeCountry, signedCountry);
    }

    @Override
    public void resetIsNeedShowProtocol() {

    }

    public void showPrivacyDialog(Activity activity, ProtocolHandler protocolHandler) {
        // Signs for the user and passes viewType 1, which skips the already-signed shortcut.
        showProtocolOrSignedDialog(activity,true, protocolHandler,1);
    }

    @Override
    public void showProtocolDialog(final Activity activity,  final ProtocolHandler protocolHandler) {
        showProtocolDialog(activity, false, protocolHandler);
    }

    @Override
    public void showProtocolDialog2(final Activity activity, final ProtocolHandler protocolHandler) {
        showProtocolDialog2(activity, false, protocolHandler);
    }

    @Override
    public void showProtocolDialog(final Activity activity, final boolean isSignForUser, final ProtocolHandler protocolHandler) {
        // The helper decides asynchronously: flag 1 reports false to the handler, and any other
        // flag goes on to the normal dialog flow. EmptyHelper's interceptShowProtocol never calls
        // back, so with it installed the handler gets no result.
        AgreementInfoManager.getHelper().interceptShowProtocol(activity, (flag, signingEntity) -> {
            AgreementLog.LOG.i(TAG, "showProtocolDialog afterIntercept, flag = " + flag + ", signingEntity = " + signingEntity);
            if (flag != 1) {
                doShowProtocolDialog(activity, isSignForUser, protocolHandler);
            } else {
                protocolHandler.agreeResult(false);
            }
        });
    }

    @Override
    public void showProtocolDialog2(Activity activity, boolean isSignForUser, ProtocolHandler protocolHandler) {
        showProtocolOrSignedDialog(activity,isSignForUser, protocolHandler,0);
    }

    /**
     * Also reached from the protocol paths when a signed agreement needs upgrading; it reports
     * true only when signed with no upgrade pending, and otherwise launches the upgrade page.
     */
    @Override
    public void showUpgradeDialog(final Activity activity, final ProtocolHandler protocolHandler) {

        String homeCountry = AgreementInfoManager.getHelper().getServiceCountry();
        if (TextUtils.isEmpty(homeCountry)) {
            return;
        }

        // 如果已经签署了隐私声明，且不需要升级
        if (InternalApi.Companion.getData()
                .isSigned(AgreementVersion.Companion.getAny())
                && !InternalApi.Companion.getData().isNeedUpgrade(homeCountry)) {
            AgreementLog.LOG.i(TAG, "showUpgradeDialog skipped, already signed and no upgrade");
            // 通过回调返回信息
            protocolHandler.agreeResult(true);
            return;
        }

        String dialogId = getClass().getName() + activity.hashCode();
        ProtocolTrigger.getInstance().registerObserver(dialogId, new DialogObserver(protocolHandler, dialogId));
        UIModule agreementSignActivity = HmfUtils.createUIModule("Agreement", "AgreementUpgradeActivity");

        int viewType = getViewType(activity);

        // Like view_type, service_type is consumed from the intent and reset to 0.
        int serviceType = getServiceType(activity);
        IUpgradeActivityProtocol upgradeActivityProtocol = (IUpgradeActivityProtocol) agreementSignActivity.createProtocol();
        upgradeActivityProtocol.setViewType(viewType);
        upgradeActivityProtocol.setServiceType(serviceType);
        upgradeActivityProtocol.setDialogId(dialogId);

        Launcher.getLauncher().startActivity(activity, agreementSignActivity);
    }

    /**
     * Bridges a result from ProtocolTrigger to one ProtocolHandler, keyed by the dialog id it was
     * registered with.
     */
    private static class DialogObserver implements ProtocolDialogObserver {
        private ProtocolHandler protocolHandler;
        private String observerKey;
        private DialogObserver(ProtocolHandler protocolHandler, String key) {
            this.protocolHandler = protocolHandler;
            this.observerKey = key;
        }
        @Override
        public void onDialogResult(@Nullable String dialogId, int dialogButtonFlag, boolean result) {
            AgreementLog.LOG.i(TAG, "onDialogResult,  dialogId = " + dialogId + " observerKey = " + observerKey+" action = "+ dialogButtonFlag+" result = "+result);
            // Results with an empty or different id are ignored; a match unregisters first, so
            // each registration forwards at most one result.
            if (StringUtils.isEmpty(dialogId) || !dialogId.equals(observerKey)) {
                return;
            }
            ProtocolTrigger.getInstance().unregisterObserver(dialogId);
            protocolHandler.agreeResult(result);
        }
    }

}
