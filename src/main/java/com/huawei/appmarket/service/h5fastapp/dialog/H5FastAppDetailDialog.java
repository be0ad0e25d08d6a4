/*
 * Shows a confirm dialog for an H5 fast app card. The constructor sets the layout, the two button
 * labels and a non-cancelable dialog, and registers this object as both the click listener and the
 * view listener. When the dialog's view is created, onViewCreated fills it from the card's name,
 * description, detail URL and icon, plus the given title. The positive button reports the click,
 * launches the fast app by package name and reports the confirm. The negative button dismisses the
 * dialog if it is still showing and reports the cancel.
 */
package com.huawei.appmarket.service.h5fastapp.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appmarket.wisedist.R;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.tortetia.litegames.AppLogger;
import com.tortetia.litegames.DetailClickReporter;
import com.tortetia.litegames.DialogClickListener;
import com.tortetia.litegames.FastAppLauncher;
import com.tortetia.litegames.H5FastAppDialogReporter;
import com.tortetia.litegames.ImageLoader;

public class H5FastAppDetailDialog implements DialogClickListener, H5FastAlertDialog.ViewListener {
    public static final String DIALOG_TAG = "h5FastAppDetailDialog";
    private static final String TAG = "H5FastAppDetailDialog";
    private H5FastAlertDialog dialog;
    private BaseCardBean cardBean;
    private String title;

    public H5FastAppDetailDialog(Context activity, BaseCardBean cardBean , String title)
    {
        this.cardBean = cardBean;
        this.title = title;
        dialog = H5FastAlertDialog.newInstance();
        dialog.setContentLayout(R.layout.h5_fast_app_detail_dialog);
        // -2 and -1 are the values of DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE, which
        // onClick compares against.
        dialog.setButtonText(-2, activity.getString(R.string.h5_fast_app_dialog_negative_button));
        dialog.setButtonText(-1, activity.getString(R.string.h5_fast_app_dialog_positive_button));
        // Back presses and outside taps do not cancel the dialog, and onCancel does nothing.
        dialog.setCancelable(false);
        dialog.setOnClickListener(this);
        dialog.setViewListener(this);
    }

    private void bindView(View view) {
        // Without a card, nothing is bound, and every view, the title included, keeps its layout
        // default.
        if (cardBean == null) {
            AppLogger.w(TAG, "initData, cardBean is null.");
            return;
        }

        // App描述
        HwTextView descriptionView = (HwTextView) view.findViewById(R.id.h5_fast_app_description);
        // setDescription overwrites this text: it prefers a non-empty memo and falls back to the
        // intro. If both are empty, the whole description area is hidden.
        descriptionView.setText(cardBean.getMemo_());

        // App详情和描述
        if (!setDescription(descriptionView, cardBean)) {
            // 详情和描述都为空时隐藏描述区域
            view.findViewById(R.id.h5_fast_app_description_area).setVisibility(View.GONE);
        }

        // App名称
        HwTextView nameView = (HwTextView)view.findViewById(R.id.h5_fast_app_name);
        nameView.setText(cardBean.getName_());

        // 详情URL
        HwTextView showDetailUrlView = (HwTextView)view.findViewById(R.id.h5_fast_app_detail_url);
        // The same showDetailUrl_ value is what show and onClick pass to every
        // H5FastAppDialogReporter call.
        showDetailUrlView.setText(cardBean.showDetailUrl_);

        // ICON图标
        ImageView iconView = (ImageView)view.findViewById(R.id.h5_fast_app_icon);
        ImageLoader.load(iconView, cardBean.getIcon_(), "app_default_icon");

        // Dialog Title
        HwTextView dialogTitle = (HwTextView) view.findViewById(R.id.h5_fast_app_dialog_title);
        dialogTitle.setText(title);

    }

    /**
     * 设置详情和描述
     *
     * @param descriptionView 描述控件
     * @param card 卡片数据
     * @return true 显示
     */
    private boolean setDescription(HwTextView descriptionView, BaseCardBean card) {
        if (descriptionView == null || card == null) {
            AppLogger.e(TAG, "View or data is error.");
            return false;
        }

        // The memo wins over the intro. A memo of "" with an intro of "Fun" shows "Fun" and
        // returns true; if both are empty, it returns false and leaves the text as bindView set
        // it.
        boolean result = false;
        if (!TextUtils.isEmpty(card.getMemo_())) {
            descriptionView.setText(card.getMemo_());
            result = true;
        } else if (!TextUtils.isEmpty(card.getIntro_())) {
            descriptionView.setText(card.getIntro_());
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(Activity activity, DialogInterface dialogInterface, int which) {
        // On confirm, the click is reported with the card's detail id, the app is launched with
        // launch argument 0, and then the confirm is reported. A missing card is only logged.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (cardBean != null) {
                DetailClickReporter.reportClick(cardBean.getDetailId_(), activity);
                FastAppLauncher.launch(activity, cardBean.getPackage_(), cardBean, 0);
                H5FastAppDialogReporter.reportConfirm(cardBean.showDetailUrl_);
            } else {
                AppLogger.e(TAG, "cardbean == null");
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            // The dialog is dismissed only while it is still showing under DIALOG_TAG, so a dialog
            // that is already gone is not dismissed again.
            if (BaseAlertDialogEx.isDialogShowing(activity,DIALOG_TAG)) {
                BaseAlertDialogEx.dismissDialog(activity,DIALOG_TAG);
            }
            if (cardBean != null) {
                H5FastAppDialogReporter.reportCancel(cardBean.showDetailUrl_);
            }
        }
    }

    @Override
    public void onCancel(Activity activity, DialogInterface dialog) {
    }

    public void show(Context context) {
        // isAdded stops a second show while this dialog is already attached. The show is reported
        // only when showDialog is actually called, and only if there is a card.
        if (dialog != null && !dialog.isAdded()) {
            dialog.showDialog(context, DIALOG_TAG);
            if (cardBean != null) {
                H5FastAppDialogReporter.reportShow(cardBean.showDetailUrl_);
            }
        }
    }

    @Override
    public void onViewCreated(View view) {
        // With a null view, bindView is skipped, so the dialog keeps its layout defaults.
        if (view == null) {
            AppLogger.w(TAG, "View is null.");
            return;
        }

        bindView(view);
    }
}
