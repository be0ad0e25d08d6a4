/*
 * Works out the label and enabled state of a batch-update button on a worker thread, then applies
 * them on the main thread. doInBackground fetches the recommended update list and reduces it to
 * counts and byte sizes with SizeHolder.calculateSize. From those it picks one of four states:
 * disabled pause-all, active pause-all, continue reserved downloads, or update-all with the
 * remaining size. onPostExecute shows or hides the bottom layout and copies the state onto the
 * button. The button and layout are held weakly, so a view that has been released is skipped.
 */
package com.huawei.appgallery.updatemanager.ui.fragment.widget;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.NodeConfig;
import com.huawei.appgallery.updatemanager.R;
import com.huawei.appgallery.updatemanager.api.BatchUpdateButtonState;
import com.huawei.appgallery.updatemanager.api.IUpdateDataManager;
import com.huawei.appgallery.updatemanager.utils.HMFUtils;
import com.huawei.appmarket.support.common.Utils;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class RefreshBatchUpdateButton
        extends AsyncTask<HwButton, Void, BatchUpdateButtonState> {
    private Context context;
    private WeakReference<HwButton> button;
    private WeakReference<View> bottomLayout;

    public RefreshBatchUpdateButton(Context context,
                                    View view,
                                    HwButton hwButton) {
        this.context = context;
        button = new WeakReference<>(hwButton);
        bottomLayout = new WeakReference<>(view);
    }

    @Override
    protected BatchUpdateButtonState doInBackground(HwButton... hwButtons) {
        // calculateSize may sleep 50 ms for each app whose status is 1, so the work belongs here
        // and not on the main thread.
        IUpdateDataManager update = HMFUtils.createService(IUpdateDataManager.class);
        List<ApkUpgradeInfo> infos = update.getRecomUpdateApps(true, 1);
        BatchUpdateButtonState btnState = new BatchUpdateButtonState();

        // With no apps the button gets empty text and is disabled. isShow keeps whatever value
        // BatchUpdateButtonState starts with, and onPostExecute reads it to decide whether to hide
        // the layout.
        if (infos.isEmpty()) {
            btnState.enable = false;
            btnState.text = "";
            return btnState;
        } else {
            btnState.isShow = true;
        }

        SizeHolder calResult = SizeHolder.calculateSize(infos);
        // Every counted app is installing, e.g. totalSize 3 and installSize 3, so the pause-all
        // label is shown disabled. totalSize can be below the list length because apps with status
        // 0 are taken out of it.
        if (calResult.totalSize == calResult.installSize) {
            btnState.enable = false;
            btnState.text =
                    context.getString(R.string.updatemanager_pause_all_update).toUpperCase(Locale.getDefault());
        } else if (calResult.downloadSize > 0
                && (calResult.downloadSize + calResult.installSize == calResult.totalSize)) {
            // Apps are only downloading or installing, with at least one download, e.g. 2 + 1 ==
            // 3, so pause-all becomes active.
            btnState.enable = true;
            btnState.text =
                    context.getString(R.string.updatemanager_pause_all_update).toUpperCase(Locale.getDefault());
            btnState.isPauseAll = true;
        } else if (calResult.wifiReserveSize > 0
                && (calResult.wifiReserveSize + calResult.downloadSize + calResult.installSize == calResult.totalSize)) {
            // Some apps wait for Wi-Fi and the rest download or install, e.g. 1 + 1 + 1 == 3, so
            // the button offers to continue them.
            btnState.enable = true;
            btnState.text =
                    context.getString(R.string.updatemanager_reserved_continue_all_update_button).toUpperCase(Locale.getDefault());
            btnState.isContinue = true;
        } else {
            // Any other mix leaves work to start and shows the bytes still to fetch. Examples are
            // an app with no task or a task in status 6.
            btnState.enable = true;
            String remainSize = Utils.getStorageUnit(calResult.leftUpdateSize);
            // A positive saving means some app has a diff update, so the label also carries the
            // full size from totalUpdateSize.
            if (calResult.totalSaveSize > 0) {
                String totalReduceSize = Utils.getStorageUnit(calResult.totalUpdateSize);

                String label = context.getString(
                        R.string.updatemanager_updateall_size_info,
                        remainSize, totalReduceSize).toUpperCase(Locale.getDefault());
                SpannableString content = new SpannableString(label);

                // strike through the full size so the saved amount stands out
                int startIdx = label.indexOf(
                        totalReduceSize.toUpperCase(Locale.getDefault()));
                // The search uses the upper-cased size because the whole label was upper-cased. If
                // the size text is not found, no strikethrough is added.
                if (startIdx != -1) {
                    int end = startIdx + totalReduceSize.length();
                    content.setSpan(NodeConfig.CARD_STRIKETHROUGH_SPAN,
                            startIdx, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                btnState.text = content;
            } else {
                String label = context.getString(R.string.updatemanager_updateall_size_info_no_save,
                        remainSize).toUpperCase(Locale.getDefault());
                SpannableString content = new SpannableString(label);
                btnState.text = content;
            }
        }

        return btnState;
    }

    @Override
    protected void onPostExecute(BatchUpdateButtonState result) {
        super.onPostExecute(result);
        // The task may finish after the layout is released, so each view is null-checked.
        View bottom = bottomLayout.get();

        if (!result.isShow) {
            if (bottom != null) {
                bottom.setVisibility(View.GONE);
                // The refresh broadcast is sent only when the layout still exists and has just
                // been hidden.
                Intent updateBroadcast = new Intent("notify.listview.refresh_broadcast");
                LocalBroadcastManager.getInstance(context).sendBroadcast(updateBroadcast);
            }

            return;
        } else {
            if (bottom != null) {
                bottom.setVisibility(View.VISIBLE);
            }
        }

        HwButton hwButton = button.get();
        if (hwButton != null) {
            hwButton.setEnabled(result.enable);
            hwButton.setText(result.text);
            // The whole state is stored as the tag, so isPauseAll and isContinue can be read back
            // from the button.
            hwButton.setTag(result);

            if (result.enable) {
                hwButton.setTextColor(context.getResources().getColor(R.color.updatemanager_emui_color_white_origin));
            } else {
                hwButton.setTextColor(context.getResources().getColor(R.color.updatemanager_white_alpha_75));
            }
        }
    }
}
