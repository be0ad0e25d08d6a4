/*
 * Warns the user before a quick app opens and offers a "do not remind" checkbox whose state is
 * saved when the user confirms. The constructor builds a titled alert with the caller's message,
 * inflates a custom center view that holds the checkbox, and registers this object as the button
 * listener. show() displays the dialog under the tag "h5FastAppWarningDialog". onButtonClick then
 * either saves the checkbox, launches the app and reports the open, or dismisses by that tag and
 * reports the cancel.
 */
package com.huawei.appmarket.service.h5fastapp.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appmarket.framework.widget.downloadbutton.DownloadBtnReportManager;
import com.huawei.appmarket.service.h5fastapp.QuickAppLauncher;
import com.huawei.appmarket.service.h5fastapp.H5FastAppDialogHelper;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.huawei.appmarket.support.widget.dialog.DialogUtil;
import com.huawei.appmarket.support.widget.dialog.OnDialogButtonListener;
import com.huawei.appmarket.wisedist.IdResources;
import com.huawei.appmarket.wisedist.LayoutResources;
import com.huawei.appmarket.wisedist.StringResources;
import com.tortetia.litegames.ActivityUtil;

public class FastAppWarningDialog implements OnDialogButtonListener {
    /**
     * Kept for the download report on confirm, which uses this context rather than the clicked
     * activity.
     */
    private Context context;

    private BaseCardBean cardBean;

    /**
     * Held so the checkbox can be read at click time; it is inflated with a null parent and
     * attached only through setCenterView.
     */
    private View contentView;

    private BaseAlertDialogEx dialog;

    public FastAppWarningDialog(@NonNull Context context, BaseCardBean baseCardBean, String message) {
        this.context = context;
        this.cardBean = baseCardBean;
        this.dialog = BaseAlertDialogEx.create2(context.getString(StringResources.warning_dialog_title), message);
        this.contentView = LayoutInflater.from(context).inflate(LayoutResources.h5_fastapp_warning_dialog, null);
        // The view's context may not lead to an Activity; padding is applied only when one is
        // found, otherwise the view keeps its layout padding.
        Activity b = ActivityUtil.findActivity(this.contentView.getContext());
        if (b != null) {
            int c = DialogUtil.getDialogPadding(b);
            // Only left and right get the dialog padding; top and bottom are set to 0.
            this.contentView.setPadding(c, 0, c, 0);
        }
        this.dialog.setCenterView(this.contentView);
        this.dialog.setCancelable(false);
        this.dialog.setButtonText(-2, context.getString(StringResources.dialog_cancel));
        this.dialog.setButtonText(-1, context.getString(StringResources.warning_dialog_confirm));
        this.dialog.setDialogListener(this);
    }

    /**
     * Returns false when the content view or the checkbox is missing, so the preference is not
     * written in those cases.
     */
    private boolean isNotRemindChecked() {
        View view = this.contentView;
        if (view != null) {
            CheckBox checkBox = (CheckBox) view.findViewById(IdResources.not_remind_checkbox);
            if (checkBox != null) {
                return checkBox.isChecked();
            }
            return false;
        }
        return false;
    }

    @Override
    public void onButtonClick(Activity activity, DialogInterface dialogInterface, int i) {
        if (i == -1) {
            if (isNotRemindChecked()) {
                // Only ever sets the flag to true, and it is written even when the card bean below
                // is null.
                FlagSharedPref.getInstance().putBoolean("h5_to_fastapp_not_remind", true);
            }
            BaseCardBean baseCardBean = this.cardBean;
            // A null bean skips the report, the launch and the open report together.
            if (baseCardBean != null) {
                DownloadBtnReportManager.reportDownloadEvent(baseCardBean.getDetailId_(), this.context);
                QuickAppLauncher.launcher(activity, this.cardBean.getPackage_(), this.cardBean, 0);
                H5FastAppDialogHelper.reportOpen(this.cardBean.showDetailUrl_);
            }
        } else if (i == -2) {
            // Uses the same tag as show(); a different tag would leave this dialog on screen.
            if (BaseAlertDialogEx.isShowing(activity, "h5FastAppWarningDialog")) {
                BaseAlertDialogEx.dismiss(activity, "h5FastAppWarningDialog");
            }
            BaseCardBean baseCardBean2 = this.cardBean;
            if (baseCardBean2 != null) {
                H5FastAppDialogHelper.reportCancel(baseCardBean2.showDetailUrl_);
            }
        }
    }

    @Override
    public void onCancel(Activity activity, DialogInterface dialogInterface) {
    }

    /**
     * The show event is reported whenever the card bean is non-null, including when the dialog was
     * already added and showWithTag was skipped.
     */
    public void show(Context context) {
        BaseAlertDialogEx baseAlertDialogEx = this.dialog;
        if (baseAlertDialogEx != null && !baseAlertDialogEx.isAdded()) {
            this.dialog.showWithTag(context, "h5FastAppWarningDialog");
        }
        BaseCardBean baseCardBean = this.cardBean;
        if (baseCardBean != null) {
            H5FastAppDialogHelper.reportShow(baseCardBean.showDetailUrl_);
        }
    }
}
