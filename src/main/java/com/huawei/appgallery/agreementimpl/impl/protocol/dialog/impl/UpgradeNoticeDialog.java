/*
 * Shows the upgrade-notice variant of the agreement-upgrade dialog: one titled notice with a
 * permission description and both agreement names, agree and cancel buttons, and results reported
 * through notifyResult. It inherits getUpgradeIds and getUpgradeTypeCode from
 * ProtocolUpgradeDialog to pick the report type, but unlike the parent it shows the dialog for any
 * id count. UpgradeViewBinder builds a clickable first text and a linked second text. The button
 * and cancel listeners map positive to true and negative or cancel to false.
 */
package com.huawei.appgallery.agreementimpl.impl.protocol.dialog.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.appgallery.agreementimpl.utils.AgreementBiUtils;
import com.huawei.appgallery.agreement.api.bean.AgreementStringBean;
import com.tortetia.litegames.ColorRes2;
import com.tortetia.litegames.DialogActionListener;
import com.tortetia.litegames.DialogBuilder;
import com.tortetia.litegames.IdRes2;
import com.tortetia.litegames.LayoutRes3;
import com.huawei.appgallery.agreementimpl.impl.protocol.ProtocolTextParams;
import com.huawei.appgallery.agreementimpl.impl.protocol.ShowProtocolDialogHelper;
import com.huawei.appgallery.agreementimpl.utils.AgreementSpanUtils;
import com.huawei.appgallery.foundation.ui.support.widget.ClickSpan;
import com.huawei.appgallery.agreementimpl.impl.AgreementInfoManager;
import com.tortetia.litegames.StringRes2;
import com.tortetia.litegames.ViewCallback2;

public class UpgradeNoticeDialog extends ProtocolUpgradeDialog {

    /**
     * Report type code: the single id's type, "2" for any other count, or null if a single id
     * matches neither local list.
     */
    private String upgradeType = null;

    public UpgradeNoticeDialog(com.huawei.appgallery.agreementimpl.impl.protocol.dialog.DialogActionListener listener,
                               String dialogId) {
        super(listener, dialogId);
    }

    @Override
    public void showDialog(Activity activity) {
        DialogBuilder dialog = ComponentRepository.getRepository().lookup("AGDialog")
                .create(DialogBuilder.class);
        dialog.setContentLayout(LayoutRes3.upgrade_notice_dialog);
        AgreementStringBean appInfo = AgreementInfoManager.getHelper().getProtocolStringBean();
        String agUrl = appInfo.getAgreementName();
        String appName = appInfo.getPrivacyName();
        // title is the permission description rather than the dialog title; it goes into the first
        // text and becomes the binder's appName argument.
        String title = appInfo.getPermissionDesc();

        int[] ids = getUpgradeIds(activity);
        // Any count other than one, including zero, is reported as "2"; for example, ids {7, 12}
        // give "2", and ids {12}, with 12 a local agreement id, give "0".
        if (ids.length == 1) {
            upgradeType = getUpgradeTypeCode(ids[0]);
        } else {
            upgradeType = "2";
        }
        String text1 = activity.getString(StringRes2.upgrade_notice_first_text, title);
        // The privacy name comes before the agreement name in this format call, the reverse of the
        // parent's combined texts.
        String text2 = activity.getString(StringRes2.upgrade_notice_second_text, appName, agUrl);

        dialog.setTitle(activity.getString(StringRes2.upgrade_notice_title));
        // Arguments in order: agreement name as title, privacy name as subtitle, permission
        // description as appName, then both texts.
        dialog.setCallback(new UpgradeViewBinder(agUrl, appName, title, text1, text2, activity));

        dialog.setButtonColor(-1, ColorRes2.dialog_button_color);
        dialog.setButtonText(-1, activity.getString(StringRes2.agree_button_text));

        dialog.setButtonColor(-2, ColorRes2.dialog_button_color);
        // The negative button shows cancel text but still reports false, the same as disagree in
        // the parent.
        dialog.setButtonText(-2, activity.getString(StringRes2.cancel_button_text));

        dialog.setOnCancelListener(new UpgradeCancelListener());
        dialog.setStyle(new UpgradeButtonListener());
        dialog.show(activity, "CheckNewAgreementShowTask");

        if (upgradeType != null) {
            AgreementBiUtils.protocolUpdateBi(upgradeType);
        }
    }

    /**
     * Fills the notice content view: a first text with click spans over appName, and a second text
     * rendered by the helper with title and subtitle as params.
     */
    private static class UpgradeViewBinder implements ViewCallback2 {

        private String title;
        private String subtitle;
        private String appName;
        private String firstText;
        private String secondText;
        private Activity activity;

        public UpgradeViewBinder(String title, String subtitle, String appName, String firstText, String secondText, Activity activity) {
            this.title = title;
            this.subtitle = subtitle;
            this.appName = appName;
            this.firstText = firstText;
            this.secondText = secondText;
            this.activity = activity;
        }

        @Override
        public void onViewClick(@NonNull View view) {
            TextView first = view.findViewById(IdRes2.first_text);
            TextView second = view.findViewById(IdRes2.second_text);
            // Only the second text gets the large-font adjustment.
            FontScaleUtils.applyHugeTextSize(activity, second, second.getTextSize());

            // The first text links only appName; the second links title and subtitle.
            String single = firstText == null ? "" : firstText;
            SpannableString spanText = new SpannableString(single);
            // Builds the spans on spanText for the appName part of single, and spanText is then
            // set on first.
            AgreementSpanUtils.configClickSpan(activity, spanText, first, single, appName, 1, 4, 2);
            first.setText(spanText);
            // The movement method lets the click spans in first receive taps.
            first.setMovementMethod(new ClickSpan.ClickSpanMovementMethod());
            ShowProtocolDialogHelper.getInstance().showProtocolUpgradeText(activity, second, secondText,
                    new ProtocolTextParams(title, subtitle));
        }
    }

    /**
     * Positive reports true and negative reports false; any other button value is ignored.
     */
    private class UpgradeButtonListener implements DialogActionListener {

        @Override
        public void onDialogAction(Activity activity, DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                notifyResult(true);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                notifyResult(false);
            }
        }
    }

    /**
     * Cancelling the notice counts as declining.
     */
    private class UpgradeCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            notifyResult(false);
        }
    }
}
