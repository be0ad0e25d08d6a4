/*
 * Shows a confirmation dialog that describes a quick app from a card bean and launches it when the
 * user confirms. The constructor configures the dialog and registers this object as both its
 * button listener and its view-created listener. show() displays the dialog under the tag
 * "h5FastAppDetailDialog", onViewCreated then fills the inflated layout through initData, and
 * onButtonClick handles the two buttons. Every step reads the same card bean and handles it being
 * null by logging or by skipping the report. Show, open and cancel events are each reported with
 * the card's detail URL.
 */
package com.huawei.appmarket.service.h5fastapp.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appmarket.framework.widget.downloadbutton.DownloadBtnReportManager;
import com.huawei.appmarket.service.h5fastapp.QuickAppLauncher;
import com.huawei.appmarket.service.h5fastapp.H5FastAppDialogHelper;
import com.huawei.appmarket.support.widget.dialog.OnDialogButtonListener;
import com.huawei.appmarket.wisedist.IdResources;
import com.huawei.appmarket.wisedist.LayoutResources;
import com.huawei.appmarket.wisedist.StringResources;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appmarket.support.imagecache.ImageUtils;

public class FastAppDetailDialog implements OnDialogButtonListener, H5FastAlertDialog.OnViewCreatedListener {
    /**
     * Source of every displayed value and of the launch and report calls; it may be null, and each
     * use checks for that.
     */
    private BaseCardBean cardBean;

    /**
     * Created once in the constructor; show() skips it while it is already added, so repeated
     * calls do not stack copies.
     */
    private H5FastAlertDialog dialog;

    /**
     * Tip text set into the fastapp_tip view exactly as the caller passed it.
     */
    private String text;

    public FastAppDetailDialog(Context context, BaseCardBean baseCardBean, String text) {
        this.cardBean = baseCardBean;
        this.text = text;
        this.dialog = H5FastAlertDialog.newInstance();
        this.dialog.setCenterViewLayoutId(LayoutResources.h5_fastapp_detail_dialog);
        // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE, the same values
        // onButtonClick matches.
        this.dialog.setButtonText(-2, context.getString(StringResources.dialog_cancel));
        this.dialog.setButtonText(-1, context.getString(StringResources.detail_dialog_confirm));
        // Not cancelable, so the user has to pick one of the two buttons.
        this.dialog.setCancelable(false);
        this.dialog.setDialogListener(this);
        // The layout views exist only after the dialog creates them, so filling them is deferred
        // to onViewCreated instead of being done here.
        this.dialog.setOnViewCreatedListener(this);
    }

    /**
     * Runs once the layout is inflated; with a null card bean it returns before touching any view,
     * so the layout keeps its defaults.
     */
    private void initData(View view) {
        BaseCardBean baseCardBean = this.cardBean;
        if (baseCardBean == null) {
            AppLogger2.logError("H5FastAppDetailDialog", "initData, cardBean is null.");
            return;
        }
        HwTextView hwTextView = (HwTextView) view.findViewById(IdResources.fastapp_memo);
        // Sets the raw memo first; setMemoOrIntro then overwrites it with the memo, or with the
        // intro when the memo is empty.
        hwTextView.setText(baseCardBean.getMemo_());
        // When both memo and intro are empty, the whole memo container is set to GONE instead of
        // being shown blank.
        if (!setMemoOrIntro(hwTextView, this.cardBean)) {
            view.findViewById(IdResources.fastapp_memo_container).setVisibility(View.GONE);
        }
        ((HwTextView) view.findViewById(IdResources.fastapp_name)).setText(this.cardBean.getName_());
        ((HwTextView) view.findViewById(IdResources.fastapp_url)).setText(this.cardBean.showDetailUrl_);
        // The icon loads asynchronously, so it may appear after the text views are already filled.
        ImageUtils.asynLoadImage((ImageView) view.findViewById(IdResources.fastapp_icon), this.cardBean.getIcon_(), "app_default_icon");
        ((HwTextView) view.findViewById(IdResources.fastapp_tip)).setText(this.text);
    }

    /**
     * Picks the memo if it is non-empty, otherwise the intro, and returns true once the text is
     * set. It returns false and leaves the view as it is when either argument is null or both
     * strings are empty. For example, an empty memo with the intro "Puzzle game" shows the intro
     * and returns true.
     */
    private boolean setMemoOrIntro(HwTextView hwTextView, BaseCardBean baseCardBean) {
        String text;
        if (hwTextView == null || baseCardBean == null) {
            AppLogger2.logWarning("H5FastAppDetailDialog", "View or data is error.");
            return false;
        }
        if (!TextUtils.isEmpty(baseCardBean.getMemo_())) {
            text = baseCardBean.getMemo_();
        } else if (TextUtils.isEmpty(baseCardBean.getIntro_())) {
            return false;
        } else {
            text = baseCardBean.getIntro_();
        }
        hwTextView.setText(text);
        return true;
    }

    @Override
    public void onButtonClick(Activity activity, DialogInterface dialogInterface, int i) {
        if (i == -1) {
            CardBean cardBean = this.cardBean;
            if (cardBean == null) {
                AppLogger2.logWarning("H5FastAppDetailDialog", "cardbean == null");
                return;
            }
            // The download event is reported before the launch, and the open event with the detail
            // URL after it.
            DownloadBtnReportManager.reportDownloadEvent(cardBean.getDetailId_(), activity);
            QuickAppLauncher.launcher(activity, this.cardBean.getPackage_(), this.cardBean, 0);
            H5FastAppDialogHelper.reportOpen(this.cardBean.showDetailUrl_);
        } else if (i == -2) {
            // The tag must match the one used in show(), or the lookup will not find this dialog.
            if (BaseAlertDialogEx.isShowing(activity, "h5FastAppDetailDialog")) {
                BaseAlertDialogEx.dismiss(activity, "h5FastAppDetailDialog");
            }
            BaseCardBean baseCardBean = this.cardBean;
            // Dismissal still happens when the bean is null; only the cancel report is skipped.
            if (baseCardBean != null) {
                H5FastAppDialogHelper.reportCancel(baseCardBean.showDetailUrl_);
            }
        }
    }

    @Override
    public void onCancel(Activity activity, DialogInterface dialogInterface) {
    }

    @Override
    public void onViewCreated(View view) {
        if (view == null) {
            AppLogger2.logError("H5FastAppDetailDialog", "View is null.");
        } else {
            initData(view);
        }
    }

    /**
     * The show event is reported only when the dialog was actually shown here, so repeated calls
     * report once per display.
     */
    public void show(Context context) {
        H5FastAlertDialog h5FastAlertDialog = this.dialog;
        if (h5FastAlertDialog != null && !h5FastAlertDialog.isAdded()) {
            this.dialog.showWithTag(context, "h5FastAppDetailDialog");
            BaseCardBean baseCardBean = this.cardBean;
            if (baseCardBean != null) {
                H5FastAppDialogHelper.reportShow(baseCardBean.showDetailUrl_);
            }
        }
    }
}
