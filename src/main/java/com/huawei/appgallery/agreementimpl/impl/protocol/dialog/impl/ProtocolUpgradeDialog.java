/*
 * Shows the agreement-upgrade dialog and reports agree or disagree through the inherited
 * notifyResult. showDialog asks getUpgradeIds which agreements changed. A single id gets texts and
 * a title naming that agreement, two ids get the combined texts, and any other count logs an error
 * and shows nothing. ViewBinder fills the content view, while ButtonListener and the cancel
 * listener map positive to true and negative or cancel to false. getUpgradeTypeCode,
 * getUpgradeName and getUpgradeTitle classify an id by checking the local agreement id list before
 * the privacy id list, and UpgradeNoticeDialog reuses getUpgradeIds and getUpgradeTypeCode.
 */
package com.huawei.appgallery.agreementimpl.impl.protocol.dialog.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.BaseDialogProtocol;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.widget.dialog.DialogUtil;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.appgallery.agreement.api.AgreementHelper;
import com.huawei.appgallery.agreementimpl.AgreementLog;
import com.huawei.appgallery.agreementimpl.utils.AgreementBiUtils;
import com.huawei.appgallery.agreement.api.bean.AgreementStringBean;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.ColorRes2;
import com.tortetia.litegames.DialogActionListener;
import com.tortetia.litegames.DialogBuilder;
import com.tortetia.litegames.IdRes2;
import com.tortetia.litegames.LayoutRes3;
import com.huawei.appgallery.agreementimpl.impl.protocol.ProtocolTextParams;
import com.huawei.appgallery.agreementimpl.impl.protocol.ShowProtocolDialogHelper;
import com.huawei.appgallery.agreementimpl.impl.AgreementInfoManager;
import com.huawei.appgallery.agreementimpl.impl.NewAgreementManager;
import com.tortetia.litegames.StringRes2;
import com.tortetia.litegames.ViewCallback2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProtocolUpgradeDialog extends BaseDialogProtocol {
    /**
     * Type code for the upgrade report: "0" for agreement, "1" for privacy, "2" for both, or null
     * when a single id is in neither local list.
     */
    private String dialogType = null;

    public ProtocolUpgradeDialog(com.huawei.appgallery.agreementimpl.impl.protocol.dialog.DialogActionListener listener,
                                 String dialogId) {
        super(listener, dialogId);
    }

    @Override
    public void dismissDialog(final Activity activity) {
        // Dismisses through the helper by dialogId; the DialogBuilder created in showDialog is not
        // kept here.
        ShowProtocolDialogHelper.getInstance().dismiss(activity, dialogId);
    }

    @Override
    public void showDialog(Activity activity) {
        DialogBuilder dialog = ComponentRepository.getRepository().lookup("AGDialog")
                .create(DialogBuilder.class);
        int layoutId = LayoutRes3.upgrade_dialog;
        dialog.setContentLayout(layoutId);

        AgreementStringBean appInfo = AgreementInfoManager.getHelper().getProtocolStringBean();
        // agUrl holds the agreement name and appName the privacy name; both feed the combined
        // texts and the link params in ViewBinder.
        String agUrl = appInfo.getAgreementName();
        String appName = appInfo.getPrivacyName();

        int[] ids = getUpgradeIds(activity);
        String text1 = "";
        String text2 = "";

        // Branches on how many ids getUpgradeIds returned; for example, a store list of [7], where
        // 7 is a local privacy id, gives length 1, the title upgrade_secondary_title and
        // dialogType "1".
        switch (ids.length) {
            case 1:
                // a single agreement was upgraded
                int id = ids[0];
                String name = getUpgradeName(id);
                String title = getUpgradeTitle(id);
                text1 = activity.getString(StringRes2.upgrade_single_first_text, name);
                text2 = activity.getString(StringRes2.upgrade_single_second_text, name);

                dialog.setTitle(title);
                dialogType = getUpgradeTypeCode(id);
                break;
            case 2:
                // both agreements were upgraded
                text1 = activity.getString(StringRes2.upgrade_both_first_text, agUrl, appName);
                text2 = activity.getString(StringRes2.upgrade_both_second_text, agUrl, appName);

                dialog.setTitle(activity.getString(StringRes2.upgrade_both_title));
                dialogType = "2";
                break;
            // With zero ids or more than two, nothing is shown and no result is reported from this
            // call.
            default:
                AgreementLog.LOG.e("ProtocolUpgradeDialog", "unreachable, upgrade id invalid.");
                return;
        }

        // agUrl and appName become ViewBinder's title and name, which are used as link params for
        // the detail text.
        dialog.setCallback(new ViewBinder(agUrl, appName, text1, text2, activity));

        dialog.setButtonText(-1, activity.getString(StringRes2.agree_button_text));
        dialog.setButtonColor(-1, ColorRes2.dialog_button_color);
        dialog.setButtonText(-2, activity.getString(StringRes2.disagree_button_text));
        dialog.setButtonColor(-2, ColorRes2.dialog_button_color);

        // Cancelling counts as disagreeing.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                notifyResult(false);
            }
        });
        dialog.setStyle(new ButtonListener());
        dialog.show(activity, "CheckNewAgreementShowTask");

        // The report is sent only when a type code was found; a single id that is in neither list
        // leaves dialogType null.
        if (dialogType != null) {
            AgreementBiUtils.protocolUpdateBi(dialogType);
        }
    }

    /**
     * Fills the upgrade content view: padding, a plain message in first_text, and the detail in
     * second_text rendered by the helper with the two names.
     */
    private static class ViewBinder implements ViewCallback2 {
        private String title;
        private String name;
        private String message;
        private String detail;
        private Activity activity;

        public ViewBinder(String title, String name, String message, String detail, Activity activity) {
            this.title = title;
            this.name = name;
            this.message = message;
            this.detail = detail;
            this.activity = activity;
        }

        @Override
        public void onViewClick(@NonNull View view) {
            // Padding is applied first; a failure there is only logged, and binding continues.
            applyDialogPadding(view);
            TextView msg = view.findViewById(IdRes2.first_text);
            TextView dtl = view.findViewById(IdRes2.second_text);

            ProtocolTextParams params = new ProtocolTextParams(title, name);
            msg.setText(message);
            // Only the detail text goes through the helper with the names as params; the message
            // is set as plain text.
            ShowProtocolDialogHelper.getInstance().showProtocolUpgradeText(activity, dtl, detail, params);
        }
    }

    /**
     * Other button values are ignored, since this dialog sets only the positive and negative
     * buttons.
     */
    private class ButtonListener implements DialogActionListener {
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
     * Sets left and right padding from DialogUtil for the activity behind the view's context, with
     * zero top and bottom; if no activity is found, the padding is left unchanged.
     */
    private static void applyDialogPadding(View layoutView) {
        try {
            Activity act = ActivityUtil.findActivity(layoutView.getContext());
            if (act != null) {
                int padding = DialogUtil.getDialogPadding(act);
                layoutView.setPadding(padding, 0, padding, 0);
            }
        } catch (Exception e) {
            AgreementLog.LOG.e("ProtocolUpgradeDialog", e.toString());
        }
    }

    /**
     * Returns "0" for a local agreement id, "1" for a local privacy id and null otherwise; because
     * the agreement list is checked first, an id in both lists counts as an agreement.
     */
    protected String getUpgradeTypeCode(int id) {
        Context ctx = ApplicationWrapper.getInstance().getContext();
        AgreementHelper protocol = AgreementInfoManager.getHelper();
        if (protocol.getAgreementIdList(ctx).contains(id)) {
            return "0";
        } else if (protocol.getPrivacyIdList(ctx).contains(id)) {
            return "1";
        } else {
            AgreementLog.LOG.e("ProtocolUpgradeDialog", "unreachable, upgrade id invalid.");
            return null;
        }
    }

    /**
     * Uses the same order as getUpgradeTypeCode; an unknown id yields an empty name, which is then
     * formatted into the single-upgrade texts.
     */
    private String getUpgradeName(int id) {
        Context ctx = ApplicationWrapper.getInstance().getContext();
        AgreementHelper protocol = AgreementInfoManager.getHelper();
        AgreementStringBean appInfo = AgreementInfoManager.getHelper().getProtocolStringBean();

        if (protocol.getAgreementIdList(ctx).contains(id)) {
            return appInfo.getAgreementName();
        } else if (protocol.getPrivacyIdList(ctx).contains(id)) {
            return appInfo.getPrivacyName();
        } else {
            AgreementLog.LOG.e("ProtocolUpgradeDialog", "unreachable, upgrade id invalid.");
            return "";
        }
    }

    /**
     * Resource title for the single-upgrade case; an unknown id yields an empty title.
     */
    private String getUpgradeTitle(int id) {
        Context ctx = ApplicationWrapper.getInstance().getContext();
        AgreementHelper protocol = AgreementInfoManager.getHelper();
        if (protocol.getAgreementIdList(ctx).contains(id)) {
            return ctx.getString(StringRes2.upgrade_primary_title);
        } else if (protocol.getPrivacyIdList(ctx).contains(id)) {
            return ctx.getString(StringRes2.upgrade_secondary_title);
        } else {
            AgreementLog.LOG.e("ProtocolUpgradeDialog", "unreachable, upgrade id invalid.");
            return "";
        }
    }

    /**
     * Returns the sorted ids to show. If the store list is empty, or any store id differs from
     * both the first and the second local id, the sorted local ids are returned; otherwise the
     * sorted store ids are returned. With local ids {12, 7}: store [7] gives {7}, store [7, 99]
     * gives {7, 12}, and store [12, 7] gives {7, 12}.
     */
    @NonNull
    protected int[] getUpgradeIds(Context activity) {
        AgreementHelper protocol = AgreementInfoManager.getHelper();

        List<Integer> placeHolders = new ArrayList<>();
        placeHolders.addAll(protocol.getAgreementIdList(activity));
        placeHolders.addAll(protocol.getPrivacyIdList(activity));

        // The local ids, agreement ids followed by privacy ids, are copied into an int array so
        // they can be sorted and returned in the same form as the store ids.
        int[] types = new int[placeHolders.size()];
        for (int i = 0; i < placeHolders.size(); i++) {
            types[i] = placeHolders.get(i);
        }

        int[] ids_store = {};
        List<Integer> ups = NewAgreementManager.Companion.getUpgradeIdList();
        if (!CollectionUtils.isEmpty(ups)) {
            ids_store = new int[ups.size()];
            for (int i = 0; i < ids_store.length; i++) {
                ids_store[i] = ups.get(i);
            }

            // ids from the store must all be known locally, otherwise the local ids are used
            for (int id : ids_store) {
                // Only the first two local ids are compared; a store id that matches neither of
                // them rejects the whole store list.
                if (id == types[0] || id == types[1]) {
                    continue;
                } else {
                    AgreementLog.LOG.e("ProtocolUpgradeDialog", "Maybe store response error data, upgrade id invalid.");
                    Arrays.sort(types);
                    return types;
                }
            }
        } else {
            AgreementLog.LOG.e("ProtocolUpgradeDialog", "Maybe store response empty data, upgrade id invalid.");
            Arrays.sort(types);
            return types;
        }

        // Sorting makes the result independent of the order in the store response.
        Arrays.sort(ids_store);
        return ids_store;
    }
}
