/*
 * Checks whether the apps a card depends on are installed at their minimum versions. If any are
 * missing, it shows a confirm/cancel dialog that names them; otherwise it confirms at once through
 * the listener. handleDependApps is the entry point. hasUninstalledDependApps removes installed
 * entries from the list the card's getter returns, and showDependDialog reads that getter again,
 * so the dialog lists only missing apps when the getter hands back the same list. The listener is
 * read when each event fires, so a null listener silently drops every outcome.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.card.base.bean.DependAppBean;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogActivity;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogButtonListener;
import com.huawei.appmarket.support.widget.dialog.DialogUtil;
import com.huawei.appmarket.wisedist.WiseDistConstants;
import com.huawei.appmarket.wisedist.WiseDistResIds;
import com.huawei.appmarket.wisedist.WiseDistStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * 依赖应用下载管理类，需要确认的版本
 */
public class DependsAppDialogHelper {

    /**
     * Receives the dialog outcome or the immediate confirmation; may be null, in which case no
     * callback runs.
     */
    private DependAppListener mListener;

    /**
     * Builds the dialog body: a title formatted with the app name, followed by one inflated row
     * per dependency showing its name_. An empty list yields the title alone.
     */
    private View createDependDialogView(Context context, List<DependAppBean> dependedApps, String appName) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(WiseDistConstants.DEPEND_DIALOG_LAYOUT, null);

        TextView mTitleView = view.findViewById(WiseDistResIds.wiseDistResId170);
        LinearLayout mAppsLayout = view.findViewById(WiseDistResIds.wiseDistResId049);
        mTitleView.setText(context.getString(WiseDistStrings.DEPEND_MESSAGE, appName));

        ScrollView scrollView = view.findViewById(WiseDistResIds.wiseDistResId163);
        // Padding is applied only when the context resolves to an Activity, because the dialog
        // padding value is read from that Activity.
        Activity activity = ActivityUtil.findActivity(context);
        // 设置对话框内容的padding
        if (activity != null) {
            int padding = DialogUtil.getDialogPadding(activity);
            scrollView.setPadding(padding, 0, padding, 0);
            mTitleView.setPadding(padding, padding, padding, 0);
        }

        for (DependAppBean dependApp : dependedApps) {
            View itemView = layoutInflater.inflate(WiseDistConstants.DEPEND_APP_ITEM_LAYOUT, null);

            TextView text = itemView.findViewById(WiseDistResIds.wiseDistResId359);
            text.setText(dependApp.name_);

            mAppsLayout.addView(itemView);
        }
        return view;
    }

    /**
     * An entry with an empty package_ is reported as not installed, so it stays in the list and
     * counts as missing.
     */
    private boolean isInstalled(DependAppBean dependApp) {
        if (!TextUtils.isEmpty(dependApp.package_)) {
            // Counts as installed only when the installed version is at least minVersionCode_, so
            // an older installed copy is still treated as missing.
            return InterfaceBusManager.callMethod(PackageListService.class).isInstalledVersionAtLeast(dependApp.package_, dependApp.minVersionCode_);
        }
        return false;
    }

    /**
     * Returns true when at least one dependency is still missing. For example, with three
     * dependencies of which two are installed, two entries are removed, one remains, and the
     * result is true. A null or empty list returns false.
     */
    private boolean hasUninstalledDependApps(BaseDistCardBean bean) {
        List<DependAppBean> dependedApps = bean.getDependentedApps_();
        if (dependedApps != null && !CollectionUtils.isEmpty(dependedApps)) {
            // Installed entries are gathered first and removed afterwards, because removing from
            // the list inside its own for-each loop would throw ConcurrentModificationException.
            List<DependAppBean> installedApps = new ArrayList<>();
            for (DependAppBean dependApp : dependedApps) {
                if (isInstalled(dependApp)) {
                    installedApps.add(dependApp);
                }
            }
            for (DependAppBean dependApp : installedApps) {
                // remove(Object) deletes the first element equal to dependApp, so duplicate
                // entries are removed one at a time, once per occurrence collected above.
                dependedApps.remove(dependApp);
            }
            if (!CollectionUtils.isEmpty(dependedApps)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the dependency dialog, whose buttons report back through mListener. The card is final
     * so the anonymous listeners can pass it to onConfirm.
     */
    private void showDependDialog(Context context, final BaseDistCardBean card) {
        List<DependAppBean> dependedApps = card.getDependentedApps_();
        String appName = card.getName_();
        View view = createDependDialogView(context, dependedApps, appName);
        new DialogActivity.Builder(context, "DependsAppDialog").setCustomView(view, null)
                .setButtonTextRes(DialogInterface.BUTTON_POSITIVE, WiseDistStrings.POSITIVE_BUTTON)
                .setButtonTextRes(DialogInterface.BUTTON_NEGATIVE, WiseDistStrings.NEGATIVE_BUTTON)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onButtonClick(AlertDialog dlg, DialogActivity.Builder b2, int which) {
                        if (mListener != null) {
                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                // 点击确认按钮
                                mListener.onConfirm(card, true);
                            } else if (DialogInterface.BUTTON_NEGATIVE == which) {
                                mListener.onCancel2(); // 点击取消按钮
                            }
                        }
                    }
                }).setCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Dismissing the dialog by back or an outside touch reports the same onCancel2 as
                // the negative button.
                if (mListener != null) {
                    mListener.onCancel2();
                }
            }
        }).show();
    }

    /**
     * 处理依赖版本
     *
     * @param context 上下文
     * @param card    卡片
     */
    public void handleDependApps(Context context, BaseDistCardBean card) {
        // When nothing is missing, no dialog appears and onConfirm runs immediately with
        // isIgnoreDep false.
        if (hasUninstalledDependApps(card)) { // 有未安装的依赖应用时，弹出依赖应用弹窗
            showDependDialog(context, card);
        } else if (mListener != null) {
            mListener.onConfirm(card, false);
        }
    }

    public void setListener(DependAppListener listener) {
        this.mListener = listener;
    }

    /**
     * 依赖应用弹窗的回调
     */
    public interface DependAppListener {
        void onConfirm(BaseDistCardBean bean, boolean isIgnoreDep);

        void onCancel2();
    }

}
