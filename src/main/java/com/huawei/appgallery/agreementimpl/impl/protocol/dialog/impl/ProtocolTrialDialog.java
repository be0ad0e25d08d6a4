/*
 * Shows the trial-mode agreement dialog and turns the user's choice into a boolean for the
 * registered ICancelCallBack. show() builds a DialogBuilder from the "AGDialog" component.
 * TrialViewBinder fills its content with texts from the trial-mode string bean, and the three
 * buttons and back-cancel are wired to TrialButtonListener and TrialCancelListener. Button presses
 * also push the choice into each user option that has a state, through applyOptions. The dialog is
 * kept in a field and tagged "CheckNewAgreementShowTask", so that when the host activity is a
 * LifecycleOwner, onStateChanged can dismiss it on destroy. setOnclickListener must be called
 * before any button or back press, because every handler calls dialogCallback directly.
 */
package com.huawei.appgallery.agreementimpl.impl.protocol.dialog.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.appgallery.agreement.api.ui.ITermsActivityProtocol;
import com.huawei.appgallery.agreement.api.ui.TermsActivityProtocol;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.appgallery.agreement.api.bean.AgreementPageInfo;
import com.huawei.appgallery.agreementimpl.AgreementLog;
import com.huawei.appgallery.agreement.api.bean.TrialModeStringBean;
import com.huawei.appgallery.agreementimpl.utils.AgreementSpanUtils;
import com.huawei.appgallery.agreement.api.bean.AgreementUserOption;
import com.tortetia.litegames.ChinaNoticeLayoutHandler;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.DialogActionListener;
import com.tortetia.litegames.DialogBuilder;
import com.huawei.appgallery.agreementimpl.impl.protocol.ICancelCallBack;
import com.tortetia.litegames.IdRes2;
import com.tortetia.litegames.LayoutRes3;
import com.huawei.appgallery.agreementimpl.impl.protocol.ProtocolTextParams;
import com.huawei.appgallery.agreementimpl.impl.protocol.ShowProtocolDialogHelper;
import com.huawei.appgallery.agreementimpl.impl.AgreementInfoManager;
import com.tortetia.litegames.ProtocolStateHolder;
import com.tortetia.litegames.SharedPrefsHelper;
import com.tortetia.litegames.StringRes2;
import com.tortetia.litegames.ViewCallback2;

public class ProtocolTrialDialog implements LifecycleEventObserver {
    /**
     * Receives true only for the positive button; the negative button, the neutral button and
     * back-cancel all report false.
     */
    public ICancelCallBack dialogCallback;
    /**
     * Held so onStateChanged can dismiss the dialog; it is set to null after that dismissal.
     */
    private DialogBuilder dialog;

    public void setOnclickListener(ICancelCallBack callback) {
        dialogCallback = callback;
    }

    public void show(Activity activity) {
        // A new builder is created on each call and overwrites the field, so only the most
        // recently shown dialog is dismissed on destroy.
        dialog = ComponentRepository.getRepository().lookup("AGDialog").create(DialogBuilder.class);
        dialog.setContentLayout(LayoutRes3.trial_dialog);
        TrialModeStringBean pageInfo = AgreementInfoManager.getHelper().getTrialModeProtocolStringBean();
        String displayName = pageInfo.getNetworkStr();
        String text = pageInfo.getTitleContent();

        final SpannableString spannableString = new SpannableString(text);
        // overStriking styles the displayName part of text in place on spannableString, which
        // TrialViewBinder later puts into the title view.
        AgreementSpanUtils.overStriking(activity, spannableString, text, displayName);

        dialog.setCallback(new TrialViewBinder(spannableString, pageInfo, activity));
        // -1, -2 and -3 match DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL,
        // the values TrialButtonListener checks for.
        dialog.setButtonText(-1, activity.getString(StringRes2.trial_positive_button_text));
        dialog.setButtonText(-2, activity.getString(StringRes2.trial_negative_button_text));
        dialog.setButtonText(-3, activity.getString(StringRes2.cancel_button_text));

        // All three buttons share the text colour taken from the trial-mode bean.
        dialog.setButtonColor(-1, pageInfo.getTextColor());
        dialog.setButtonColor(-2, pageInfo.getTextColor());
        dialog.setButtonColor(-3, pageInfo.getTextColor());

        // Cancelling only reports false to the callback; unlike the buttons, it leaves the user
        // options untouched.
        dialog.setOnCancelListener(new TrialCancelListener());
        dialog.setStyle(new TrialButtonListener());
        // The tag is what lets onStateChanged find and dismiss this dialog later.
        dialog.show(activity, "CheckNewAgreementShowTask");

        // Without a LifecycleOwner host no destroy event arrives, so this class never dismisses
        // the dialog on its own.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        }
    }

    /**
     * Binds the dialog content: onViewClick receives the view holding first_text, second_text,
     * third_text and option_container, and fills in their texts, links and option switches.
     */
    private static class TrialViewBinder implements ViewCallback2 {

        private final SpannableString text;
        private final TrialModeStringBean pageInfo;
        private final Activity activity;

        public TrialViewBinder(SpannableString text, TrialModeStringBean pageInfo, Activity activity) {
            this.text = text;
            this.pageInfo = pageInfo;
            this.activity = activity;
        }

        @Override
        public void onViewClick(@NonNull View view) {
            TextView title = view.findViewById(IdRes2.first_text);
            TextView open = view.findViewById(IdRes2.second_text);
            TextView cancel = view.findViewById(IdRes2.third_text);

            title.setText(text);
            // Announces the title to accessibility services as the focused view.
            title.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            // Each text view passes its own current size as the base for the large-font
            // adjustment.
            FontScaleUtils.applyHugeTextSize(activity, title, title.getTextSize());
            FontScaleUtils.applyHugeTextSize(activity, open, open.getTextSize());
            FontScaleUtils.applyHugeTextSize(activity, cancel, cancel.getTextSize());

            String name = pageInfo.getNetworkStr();
            String url = pageInfo.getUrl();
            String protocol = pageInfo.getAgreementName();
            String advert = pageInfo.getPrivacyName();
            String linkOpen = pageInfo.getOpenLinkText();
            String linkCancel = pageInfo.getCancelLinkText();

            // Both link lines share the titles built from the same page info.
            ProtocolTextParams params = new ProtocolTextParams(protocol, advert);
            ShowProtocolDialogHelper.getInstance().setThreeLinkText(activity, open, linkOpen, name, url, params);
            ShowProtocolDialogHelper.getInstance().setThreeLinkText(activity, cancel, linkCancel, name, url, params);

            LinearLayout checkContainer = view.findViewById(IdRes2.option_container);
            ITermsActivityProtocol repository = new TermsActivityProtocol();
            AgreementPageInfo config = AgreementInfoManager.getHelper().getAgreementPageInfo();
            // The switches are built from the same AgreementPageInfo that applyOptions reads
            // later, when a button is pressed.
            ChinaNoticeLayoutHandler.populateSwitches(activity, checkContainer, repository.getViewType(), config, true);
        }
    }
    /**
     * Maps the three buttons to the callback result and option updates; any other value of which
     * is ignored.
     */
    private class TrialButtonListener implements DialogActionListener {

        @Override
        public void onDialogAction(Activity activity, DialogInterface dialog, int which) {
            // On accept, the callback is told true first, and then every option with a state is
            // applied as enabled.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                AgreementLog.LOG.i("ProtocolTrialDialog", "Trial Dialog positive");
                dialogCallback.onClick(true);
                applyOptions(true);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                AgreementLog.LOG.i("ProtocolTrialDialog", "Trial Dialog negative");

                // Only the negative button stores trial_mode_state as 1; the neutral button sends
                // the same false result without saving it.
                SharedPrefsHelper.INSTANCE.putInt("trial_mode_state", 1);

                dialogCallback.onClick(false);
                applyOptions(false);
            } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                AgreementLog.LOG.i("ProtocolTrialDialog", "Trial Dialog neutral");
                dialogCallback.onClick(false);
                applyOptions(false);
            }
        }
    }

    /**
     * Pushes the dialog's choice into each configured user option that has a secondary state in
     * ProtocolStateHolder, then marks that state enabled.
     */
    private void applyOptions(boolean enable) {
        AgreementPageInfo agreementConfig = AgreementInfoManager.getHelper().getAgreementPageInfo();
        // With no page info or no options there is nothing to apply; by this point the callback
        // has already been notified.
        if (agreementConfig == null || CollectionUtils.isEmpty(agreementConfig.getUserOptions())) {
            AgreementLog.LOG.i("ProtocolTrialDialog", "agreementPageInfo or getUserOptions is empty.");
            return;
        }
        for (AgreementUserOption opt : agreementConfig.getUserOptions()) {
            if (opt == null) {
                continue;
            }
            ProtocolStateHolder.State state = ProtocolStateHolder.instance.getSecondaryState(opt.getId());
            if (state == null) {
                continue;
            }

            // isEnabled() is read before state.enable(), so applyUserOption receives the state's
            // value from before this call, and each processed state is left enabled afterwards.
            AgreementInfoManager.getHelper().applyUserOption(opt, enable, state.isEnabled());
            state.enable();
        }
    }

    /**
     * Treats a back or cancel as a refusal, without applying any options.
     */
    private class TrialCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            AgreementLog.LOG.i("ProtocolTrialDialog", "Trial Dialog onCancel back");
            dialogCallback.onClick(false);
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Other lifecycle events are ignored, so the observer stays registered until ON_DESTROY.
        if (event == Lifecycle.Event.ON_DESTROY) {
            AgreementLog.LOG.i("ProtocolTrialDialog", "host activity is invalid.");
            // hasTag skips the dismissal when no dialog with this tag is present; clearing the
            // field makes any later destroy a no-op for the dialog.
            if (dialog != null && dialog.hasTag("CheckNewAgreementShowTask")) {
                AgreementLog.LOG.i("ProtocolTrialDialog", "dissmiss dialog.");
                dialog.dismiss("CheckNewAgreementShowTask");
                dialog = null;
            }
            // Removing itself ends observation of this activity, so a reused instance has to call
            // show again to observe another host.
            source.getLifecycle().removeObserver(this);
        }
    }
}
