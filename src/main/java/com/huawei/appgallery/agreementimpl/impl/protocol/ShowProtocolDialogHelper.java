/*
 * Shows and dismisses the first-run agreement dialog through one shared helper, picking one of two
 * dialog types from the signing entity of a home country: 1 or 2 uses the dialog slot with styled
 * consent text, and 3 uses the oversea slot. Each slot pairs the live dialog with a weak reference
 * to its owning activity. Showing a new dialog first closes the previous one in that slot and
 * reports it as a negative click, and dismissing only acts when the caller is that owner. Button
 * clicks go to OnClicker, which empties the slot, reports agree or reject to IProtocolResult and
 * applies the page's user options with their checkbox states.
 */
package com.huawei.appgallery.agreementimpl.impl.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.appgallery.agreementimpl.AgreementLog;
import com.huawei.appgallery.agreement.api.bean.AgreementPageInfo;
import com.huawei.appgallery.agreement.api.bean.AgreementStringBean;
import com.huawei.appgallery.agreement.api.bean.AgreementUserOption;
import com.huawei.appgallery.agreement.api.bean.PermissionAndDescription;
import com.huawei.appgallery.agreement.api.ui.ITermsActivityProtocol;
import com.tortetia.litegames.SharedPrefsHelper;
import com.huawei.appgallery.agreementimpl.R;
import com.huawei.appgallery.agreementimpl.impl.AgreementInfoManager;
import com.huawei.appgallery.agreementimpl.impl.SharedState;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.DialogActionListener;
import com.huawei.appgallery.agreementimpl.impl.protocol.protocoldialog.AspiegelProtocolDialog;
import com.huawei.appgallery.agreementimpl.impl.protocol.protocoldialog.ChinaAndCecondCenterProtocolDialog;
import com.huawei.appgallery.agreementimpl.utils.AgreementHomeCountryUtil;
import com.huawei.appgallery.agreementimpl.utils.AgreementSpanUtils;
import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.appgallery.foundation.ui.support.widget.ClickSpan;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.ListUtils;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * TermsDialog协议弹窗实现
 */
public class ShowProtocolDialogHelper {
    private static final String TAG = "ShowProtocolDialogHelper";
    /**
     * Guards lazy creation of the single instance, so concurrent first calls to getInstance still
     * create only one helper.
     */
    private static final Object LOCK = new Object();
    /**
     * Created on the first getInstance call and never set back to null, so both dialog slots live
     * as long as the process.
     */
    private static ShowProtocolDialogHelper instance = null;
    /**
     * 国内版和第二中心用户协议
     */
    private ChinaAndCecondCenterProtocolDialog dialog;
    /**
     * Weakly held owner of dialog; once that activity is collected, get() returns null and
     * dismissOld and dismiss stop acting on the dialog.
     */
    private WeakReference<Activity> ownerActivity;
    /**
     * 国际版本用户协议
     */
    private AspiegelProtocolDialog overseaDialog;
    /**
     * Same pairing for overseaDialog; it is cleared together with it by clearReference(true).
     */
    private WeakReference<Activity> overseaOwnerActivity;

    /**
     * The lock is taken on every call, not only the first, so instance is always read under LOCK.
     */
    public static ShowProtocolDialogHelper getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ShowProtocolDialogHelper();
            }
            return instance;
        }
    }

    public void showProtocol(String homeCountry, Activity activity, @Nullable ITermsActivityProtocol removePolicyActivityProtocol,
            AgreementPageInfo agreementPageInfo,
            DialogActionListener listener, IProtocolResult protocolResult) {
        // An unavailable activity stops here, before the trial mode state is touched and before
        // any earlier dialog is closed.
        if (ActivityUtil.isActivityUnavailable(activity)) {
            AgreementLog.LOG.e(TAG, "activity status is invalid");
            return;
        }
        // 重置试用模式状态
        SharedPrefsHelper.INSTANCE.putInt("trial_mode_state", 0);
        // The signing entity picks the dialog family: for example an entity of 2 falls through
        // case 1 into the same branch as 1, and the two are told apart again when the text is
        // built. Any other value only logs, though the trial mode state has already been reset to
        // 0.
        int signingEntity = AgreementHomeCountryUtil.getSigningEntity(homeCountry);
        switch (signingEntity) {
            case 1: // 中国版和二期版用户协议
            case 2:
                AgreementLog.LOG.i(TAG, "showChinaOrSecondCenterProtocol");
                showChinaOrSecondCenterProtocol(activity, removePolicyActivityProtocol, agreementPageInfo, listener,
                        protocolResult);
                break;
            case 3: // 海外版用户协议
                AgreementLog.LOG.i(TAG, "showAspiegelProtocol");
                showAspiegelProtocol(activity, removePolicyActivityProtocol, agreementPageInfo, listener, protocolResult);
                break;
            default:
                AgreementLog.LOG.e(TAG, "showProtocol invalid SigningEntity. homeCountry = " + homeCountry);
        }
    }

    public void dismiss(Activity activity, String homeCountry) {
        // Uses the same entity mapping as showProtocol, so a caller must pass the home country it
        // showed with, or the check may land on the other slot and nothing closes.
        int signingEntity = AgreementHomeCountryUtil.getSigningEntity(homeCountry);
        switch (signingEntity) {
            case 1: // 中国版和二期版用户协议
            case 2:
                AgreementLog.LOG.i(TAG, "dismissProtocol");
                dismiss(activity);
                break;
            case 3: // 海外版用户协议
                AgreementLog.LOG.i(TAG, "dismissAspiegelProtocol");
                dismissOversea(activity);
                break;
            default:
                AgreementLog.LOG.i(TAG, "dismiss invalid SigningEntity. homeCountry = " + homeCountry);
        }
    }

    /**
     * Closes the previous dialog of the dialog slot before it is replaced and reports that as a
     * negative click, so the earlier caller's listener hears a rejection. If the owner activity
     * was already collected, the old dialog is neither closed nor reported.
     */
    private void dismissOld(ChinaAndCecondCenterProtocolDialog oldDialog,
            WeakReference<Activity> oldOwnerActivity) {
        Activity owner = null;
        if (oldOwnerActivity != null) {
            owner = oldOwnerActivity.get();
        }
        if (oldDialog != null && owner != null) {
            AgreementLog.LOG.i(TAG, "dismissOldDialog from:" + owner);
            // 关闭旧弹窗后以取消按钮通知其回调
            oldDialog.dismiss();
            // The listener gets a null DialogInterface, which OnClicker ignores. When the listener
            // is an OnClicker it also clears this helper's slot, which is why callers run this
            // before storing the new dialog.
            if (oldDialog.dialogOnClickListener != null) {
                oldDialog.dialogOnClickListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
            }
        }
    }

    /**
     * Oversea twin of dismissOld, with the same order and the same skip when the owner is gone.
     */
    private void dismissOldOverseaDialog(AspiegelProtocolDialog oldDialog,
            WeakReference<Activity> oldOwnerActivity) {
        Activity owner = null;
        if (oldOwnerActivity != null) {
            owner = oldOwnerActivity.get();
        }
        if (oldDialog != null && owner != null) {
            AgreementLog.LOG.i(TAG, "dismissOldAspiegelProtocol from:" + owner);
            oldDialog.dismiss();
            if (oldDialog.dialogOnClickListener != null) {
                oldDialog.dialogOnClickListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
            }
        }
    }

    /**
     * Closes the dialog slot only when the caller is its owner, compared by reference; a mismatch
     * or a collected owner leaves the dialog open. Unlike dismissOld, no listener is called, so no
     * agree or reject result is reported.
     */
    private void dismiss(Activity activity) {
        Activity dialogOwner = null;
        if (ownerActivity != null) {
            dialogOwner = ownerActivity.get();
        }
        AgreementLog.LOG.i(TAG, "dismiss from:" + activity + " dialog owner Activity:" + dialogOwner);
        if (dialog != null && dialogOwner == activity) {
            dialog.dismiss();
            clearReference(false);
        }
    }

    /**
     * Same owner check and silent close as dismiss(Activity), applied to the oversea slot.
     */
    private void dismissOversea(Activity activity) {
        Activity dialogOwner = null;
        if (overseaOwnerActivity != null) {
            dialogOwner = overseaOwnerActivity.get();
        }
        AgreementLog.LOG.i(TAG, "dismissAspiegelProtocol from:" + activity + " dialog owner Activity:" + dialogOwner);
        if (overseaDialog != null && dialogOwner == activity) {
            overseaDialog.dismiss();
            clearReference(true);
        }
    }

    /**
     * Drops both the dialog and its owner reference for one slot, so a later dismiss finds nothing
     * to close; true picks the oversea slot, false the other.
     */
    private void clearReference(boolean isOverseaProtocol) {
        if (isOverseaProtocol) {
            overseaDialog = null;
            overseaOwnerActivity = null;
        } else {
            dialog = null;
            ownerActivity = null;
        }
    }

    private void showChinaOrSecondCenterProtocol(Activity activity, @Nullable ITermsActivityProtocol termsActivityProtocol,
            AgreementPageInfo agreementPageInfo, DialogActionListener listener,
            IProtocolResult protocolResult) {
        AgreementLog.LOG.i(TAG, "showProtocol dialog from: " + activity);

        // 华为全面屏Api适配
        CutoutUtils.applyCutoutMode(activity, "LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");
        // Must precede the assignment below: if the old dialog's listener clears the slot, running
        // it afterwards would wipe the new dialog instead.
        dismissOld(dialog, ownerActivity);
        dialog = new ChinaAndCecondCenterProtocolDialog(activity, termsActivityProtocol, agreementPageInfo, listener);
        ownerActivity = new WeakReference<>(activity);
        AgreementStringBean agreementStringBean = AgreementInfoManager.getHelper().getProtocolStringBean();
        String userTitle = agreementStringBean.getAgreementName();
        String privateTitle = agreementStringBean.getPrivacyName();
        String content = agreementStringBean.getPrivacyInfo();
        String PermissionUseDesc = agreementStringBean.getPermissionDesc();
        AgreementLog.LOG.d(TAG,
                " userTitle ; " + userTitle + "  privateTitle: " + privateTitle + "  content: " + content);
        // params carries the two titles and the permission text that the span helpers below make
        // clickable.
        ProtocolTextParams params = new ProtocolTextParams(userTitle, privateTitle);
        params.setPermissionUseDesc(PermissionUseDesc);
        HwTextView textView = dialog.getPrivacyContentTextView();
        ViewStub permissionStub = dialog.getPermissionDescriptionView();
        // The text layout is chosen from the no-argument getSigningEntity(), not from the
        // homeCountry handed to showProtocol. Value 1 gets the single-content text plus the
        // permission list, and 2 joins three texts. Any other value leaves the text view unset,
        // while the dialog still receives its click listener.
        int signingEntity = AgreementHomeCountryUtil.getSigningEntity();
        switch (signingEntity) {
            case 1:
                showProtocolText(activity, permissionStub, textView, content, params, agreementStringBean);
                break;
            case 2:
                showProtocolText4SecondCenter(activity, textView, params, agreementStringBean);
                break;
            default:
                AgreementLog.LOG.e(TAG, "showChinaOrSecondCenterProtocol invalid SigningEntity, homeCountry = "
                        + AgreementHomeCountryUtil.getHomeCountry());
        }
        // false marks the non-oversea slot, so a click clears dialog and ownerActivity.
        OnClicker onClicker = new OnClicker(this, agreementPageInfo, protocolResult, false);
        dialog.setOnclickListener(onClicker);
    }

    /**
     * 展示海外版用户协议
     */
    private void showAspiegelProtocol(Activity activity, @Nullable ITermsActivityProtocol removePolicyActivityProtocol,
            AgreementPageInfo agreementPageInfo, DialogActionListener listener,
            IProtocolResult protocolResult) {
        AgreementLog.LOG.i(TAG, "showAspiegelProtocol dialog from:" + activity);
        // Closes and reports the earlier oversea dialog before the field is replaced, for the same
        // reason as in the other branch. No text is built here; the dialog gets only its owner and
        // click listener.
        dismissOldOverseaDialog(overseaDialog, overseaOwnerActivity);
        overseaDialog = new AspiegelProtocolDialog(activity, removePolicyActivityProtocol, agreementPageInfo, listener);
        overseaOwnerActivity = new WeakReference<>(activity);
        OnClicker onClicker = new OnClicker(this, agreementPageInfo, protocolResult, true);
        overseaDialog.setOnclickListener(onClicker);
    }

    private void showProtocolText(Context context, ViewStub permissionStub, TextView textView, String content,
            ProtocolTextParams params, AgreementStringBean agreementStringBean) {
        // Blank content returns before setText, so the view keeps whatever text it had and gets no
        // link movement method.
        if (StringUtils.isBlank(content)) {
            return;
        }
        SpannableString spannableString = new SpannableString(content);
        AgreementSpanUtils.configClickSpan(context, spannableString, textView, content, params.getUserTitle(),
                1, 1, 0);
        // The only caller reaches this after the same check returned 1. The bold strings, the
        // permission link, the privacy title span and the permission list are all applied only in
        // that case.
        if (AgreementHomeCountryUtil.getSigningEntity() == 1) {
            AgreementSpanUtils.overStriking(context, spannableString, content,
                    agreementStringBean.getNetworkStr());
            AgreementSpanUtils.overStriking(context, spannableString, content,
                    agreementStringBean.getPhoneStateStr());
            AgreementSpanUtils.overStriking(context, spannableString, content,
                    agreementStringBean.getPermissionDesc());
            AgreementSpanUtils.configClickSpan(context, spannableString, textView, content,
                    params.getPermissionUseDesc(), 1, 3, -1);
            AgreementSpanUtils.configClickSpan(context, spannableString, textView, content,
                    params.getPrivateTitle(), 1, 2, 0);
            // 加载权限和说明
            List<PermissionAndDescription> permissionAndDescriptionList = agreementStringBean.getPermissionAndDescriptions();
            // The stub is inflated only when there is at least one entry; a null stub or an empty
            // list leaves no permission section.
            if (permissionStub != null && !ListUtils.isEmpty(permissionAndDescriptionList)) {
                ViewGroup permissionGroup = (ViewGroup) permissionStub.inflate();
                for (int i = 0; i < permissionAndDescriptionList.size(); i++) {
                    // attachToRoot is false, so each row is styled first and then added with
                    // addView, keeping rows in list order. For example, two entries give two rows,
                    // each with its permission name bold inside its description.
                    HwTextView permissionTextView = (HwTextView) LayoutInflater.from(context).inflate(
                            R.layout.c_protocol_permission_description_textview, permissionGroup, false);
                    String permissionWithDesc = permissionAndDescriptionList.get(i).getPermissionDescription();
                    SpannableString permissionSpannableString = new SpannableString(permissionWithDesc);
                    AgreementSpanUtils.overStriking(context, permissionSpannableString,
                            permissionWithDesc, permissionAndDescriptionList.get(i).getPermissionName());
                    permissionTextView.setText(permissionSpannableString);
                    // 将对应的TextView加到ViewGroup
                    permissionGroup.addView(permissionTextView);
                }
            }
        }
        textView.setText(spannableString);
        // The movement method lets the ClickSpan spans in the text receive taps, and the
        // transparent highlight keeps a tapped span from being tinted.
        textView.setMovementMethod(new ClickSpan.ClickSpanMovementMethod());
        textView.setHighlightColor(context.getResources().getColor(R.color.transparent));
    }

    public void showProtocolUpgradeText(Context context, TextView textView, String content,
            ProtocolTextParams params) {
        // Spans are applied to the converted text, so the titles in params must match content
        // after StringUtils.toDBC, not the raw input.
        String protocolContent = StringUtils.toDBC(content);
        SpannableString spannableString = new SpannableString(protocolContent);
        AgreementSpanUtils.configClickSpan(context, spannableString, textView, protocolContent,
                params.getUserTitle(), 1, 1, 2);
        AgreementSpanUtils.configClickSpan(context, spannableString, textView, protocolContent,
                params.getPrivateTitle(), 1, 2, 2);
        textView.setText(spannableString);
        textView.setMovementMethod(new ClickSpan.ClickSpanMovementMethod());
        textView.setHighlightColor(context.getResources().getColor(R.color.transparent));
    }

    /**
     * Sets a link line of the trial dialog: boldText is shown bold, linkText opens the page link
     * and the two titles open the user agreement and the privacy statement.
     */
    public void setThreeLinkText(Context context, TextView textView, String content, String boldText,
            String linkText, ProtocolTextParams params) {
        // A null content becomes empty text instead of reaching SpannableString. The bold span is
        // applied before the three clickable spans.
        String text = StringUtils.nullStrToEmpty(content);
        SpannableString spannableString = new SpannableString(text);
        AgreementSpanUtils.overStriking(context, spannableString, text, boldText);
        AgreementSpanUtils.configClickSpan(context, spannableString, textView, text, linkText, 1, 5, 0);
        AgreementSpanUtils.configClickSpan(context, spannableString, textView, text,
                params.getUserTitle(), 1, 1, 2);
        AgreementSpanUtils.configClickSpan(context, spannableString, textView, text,
                params.getPrivateTitle(), 1, 2, 2);
        textView.setText(spannableString);
        textView.setMovementMethod(new ClickSpan.ClickSpanMovementMethod());
        textView.setHighlightColor(context.getResources().getColor(R.color.transparent));
    }

    private void showProtocolText4SecondCenter(Context context, TextView textView, ProtocolTextParams params,
            AgreementStringBean stringBean) {
        // 第二中心协议
        String generalProtocol = stringBean.getPrivacyInfo();
        String minorProtocol = stringBean.getPrivacyInfoMinor();
        String protocolSummary = stringBean.getPrivacyInfoExtra();
        // All three parts are required; if any one is blank, the view is left untouched.
        if (StringUtils.isBlank(generalProtocol) || StringUtils.isBlank(minorProtocol)
                || StringUtils.isBlank(protocolSummary)) {
            return;
        }
        // For example, parts A, B and C give A, separator, B, separator, C, and each bold or
        // clickable string is then applied over this whole joined text.
        String secondCenterContent =
                generalProtocol + System.lineSeparator() + minorProtocol + System.lineSeparator() + protocolSummary;
        SpannableString spannableString = new SpannableString(secondCenterContent);
        AgreementSpanUtils.overStriking(context, spannableString, secondCenterContent,
                stringBean.getNetworkStr());
        AgreementSpanUtils.overStriking(context, spannableString, secondCenterContent,
                stringBean.getPhoneStateStr());
        AgreementSpanUtils.overStriking(context, spannableString, secondCenterContent,
                stringBean.getPermissionDesc());
        AgreementSpanUtils.configClickSpan(context, spannableString, textView, secondCenterContent,
                params.getUserTitle(), 1, 1, 0);
        AgreementSpanUtils.configClickSpan(context, spannableString, textView, secondCenterContent,
                params.getPrivateTitle(), 1, 2, 0);
        AgreementSpanUtils.configClickSpan(context, spannableString, textView, secondCenterContent,
                params.getPermissionUseDesc(), 1, 3, -1);
        textView.setMovementMethod(new ClickSpan.ClickSpanMovementMethod());
        textView.setHighlightColor(context.getResources().getColor(R.color.transparent));
        textView.setText(spannableString);
    }

    /**
     * Turns a dialog button into results: it clears the matching slot of the helper, then informs
     * IProtocolResult and applies user options. The helper is held weakly, so a collected helper
     * only skips the clearing step.
     */
    private static class OnClicker implements DialogInterface.OnClickListener {
        private WeakReference<ShowProtocolDialogHelper> dialogRef;
        private AgreementPageInfo agreementPageInfo;
        private IProtocolResult result;
        /**
         * Chooses which slot clearReference empties.
         */
        private boolean isOverSea;

        OnClicker(ShowProtocolDialogHelper dialog,
                AgreementPageInfo agreementPageInfo,
                IProtocolResult result, boolean isOverSea) {
            this.agreementPageInfo = agreementPageInfo;
            this.result = result;
            this.isOverSea = isOverSea;
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Each branch clears the slot before the result callback, so a dialog shown from
            // inside onResultAgree or onResultReject is not closed as an old one.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE: {
                    ShowProtocolDialogHelper ref = dialogRef.get();
                    if (ref != null) {
                        ref.clearReference(isOverSea);
                    }
                    result.onResultAgree();
                    notifyOptions(true);
                    break;
                }
                case DialogInterface.BUTTON_NEGATIVE:
                    ShowProtocolDialogHelper ref = dialogRef.get();
                    if (ref != null) {
                        ref.clearReference(isOverSea);
                    }
                    result.onResultReject();
                    notifyOptions(false);
                    break;
                // -3 is the value of DialogInterface.BUTTON_NEUTRAL; it only clears the slot and
                // reports neither a result nor user options. Any other value does nothing.
                case -3:
                    ref = dialogRef.get();
                    if (ref != null) {
                        ref.clearReference(isOverSea);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Applies each page option with the click outcome and the checkbox state stored under the
         * option's id, then resets that state once it has been used; an empty option list does
         * nothing.
         */
        private void notifyOptions(boolean userAgreed) {
            List<AgreementUserOption> userOptions = agreementPageInfo.getUserOptions();
            for (AgreementUserOption option : userOptions) {
                SharedState.CheckboxState state = SharedState.INSTANCE.getCheckboxState(option.getId());
                AgreementInfoManager.getHelper().applyUserOption(option, userAgreed, state.isChecked());
                state.reset();
            }
        }
    }
}
