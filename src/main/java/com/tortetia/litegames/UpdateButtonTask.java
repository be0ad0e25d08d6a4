package com.tortetia.litegames;

import com.huawei.appgallery.foundation.storage.StorageHelper;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.NodeConfig;
import com.huawei.appgallery.updatemanager.api.BatchUpdateButtonState;
import com.huawei.appgallery.updatemanager.api.IUpdateDataManager;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Asynchronous task for calculating the state and display of the "Update All" button.
 * Handles background calculation of button state and UI updates on the main thread.
 */
public class UpdateButtonTask extends AsyncTask<HwButton, Void, BatchUpdateButtonState> {
    /** Context for accessing resources and UI components. */
    private Context context;

    /** Weak reference to the button to prevent memory leaks. */
    private WeakReference<HwButton> buttonRef;

    /** Weak reference to the container view to prevent memory leaks. */
    private WeakReference<View> viewRef;

    /**
     * Constructor for UpdateButtonTask.
     *
     * @param context Context.
     * @param rootView Container view.
     * @param button The "Update All" button widget.
     */
    public UpdateButtonTask(Context context, View rootView,HwButton button) {
        this.context = context;
        // The task can finish after the screen is gone, so onPostExecute checks each weak
        // reference for null before touching it. The context is held strongly.
        this.buttonRef = new WeakReference<>(button);
        this.viewRef = new WeakReference<>(rootView);
    }

    /**
     * Calculates the button's display state in a background thread.
     *
     * @param hwButtons Button parameters.
     * @return BatchUpdateButtonState object containing the calculated state.
     */
    @Override
    protected BatchUpdateButtonState doInBackground(HwButton... hwButtons) {
        // Runs on the worker thread, and nothing here touches views. The returned list is used
        // directly, so it must not be null.
        List<ApkUpgradeInfo> upgradableAppList = UpdateModuleLoader.createUpdateModule(IUpdateDataManager.class)
                .getRecomUpdateApps(true, 1);

        BatchUpdateButtonState btnState = new BatchUpdateButtonState();
        // With nothing to update, show is left unset, while every other path sets it true.
        // onPostExecute hides the header when show is false.
        if (upgradableAppList.isEmpty()) {
            btnState.enabled = false;
            btnState.text = "";
            return btnState;
        }

        btnState.show = true;
        SizeHolder sizes = SizeHolder.fromUpgradeList(upgradableAppList);
        int totalSize = sizes.totalSize;
        int totalInstalledSize = sizes.installSize;

        // Branch order matters. Example with a total of 100: installed 100 gives a disabled pause
        // label. Installed 40 and downloading 60 gives pause all. Installed 40, downloading 30 and
        // Wi-Fi reserved 30 gives resume all. Anything else shows the size left to update.
        if (totalSize == totalInstalledSize) {
            btnState.enabled = false;
            btnState.text = this.context
                    .getString(StringIds2.pauseAllLabel)
                    .toUpperCase(Locale.getDefault());
        } else {
            // Everything not yet installed is downloading, so the enabled button offers pause all
            // and sets pauseAll.
            if (sizes.downloadSize > 0 && (sizes.downloadSize + totalInstalledSize == totalSize)) {
                btnState.enabled = true;
                btnState.text = this.context
                        .getString(StringIds2.pauseAllLabel)
                        .toUpperCase(Locale.getDefault());
                btnState.pauseAll = true;
            } else if (sizes.wifiReserveSize > 0 && (sizes.wifiReserveSize + sizes.downloadSize + totalInstalledSize == totalSize)) {
                btnState.enabled = true;
                btnState.text = this.context
                        .getString(StringIds2.resumeAllLabel)
                        .toUpperCase(Locale.getDefault());
                btnState.continueEnabled = true;
            } else {
                btnState.enabled = true;
                String updateSizeString = StorageHelper.getStorageUnit(sizes.leftUpdateSize);
                // With a saving, the label carries both the remaining size and the full update
                // size, and the full size is struck through.
                if (sizes.totalSaveSize > 0) {
                    String totalSizeString = StorageHelper.getStorageUnit(sizes.totalUpdateSize);
                    String eachUpdateStr = this.context
                            .getString(StringIds2.updateAllWithSavingLabel,
                                    updateSizeString,
                                    totalSizeString)
                            .toUpperCase(Locale.getDefault());
                    SpannableString spannableUpdateStr = new SpannableString(eachUpdateStr);
                    // The label was upper-cased, so the size is searched in upper case too. If it
                    // is not found, the text is used without a strikethrough.
                    int start = eachUpdateStr.indexOf(totalSizeString
                            .toUpperCase(Locale.getDefault()));
                    if (start != -1) {
                        int end = start + totalSizeString.length();
                        spannableUpdateStr.setSpan(NodeConfig.strikethroughStyle, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    btnState.text = spannableUpdateStr;
                } else {
                    String btnStr = this.context.getString(StringIds2.updateAllLabel,
                            updateSizeString).toUpperCase(Locale.getDefault());
                    SpannableString spannableBtnStr = new SpannableString(btnStr);
                    btnState.text = spannableBtnStr;
                }
            }
        }
        return btnState;
    }

    /**
     * Method to update the UI after background calculation.
     * Executed on the main thread after doInBackground completes.
     *
     * @param batchUpdateButtonState The calculated state object from doInBackground.
     */
    @Override
    protected void onPostExecute(BatchUpdateButtonState batchUpdateButtonState) {
        super.onPostExecute(batchUpdateButtonState);

        // Get a strong reference to the view to check its existence
        View headerContainer = viewRef.get();

        // Nothing to show: hide the view and ask the list to refresh
        if (!batchUpdateButtonState.show) {
            // The refresh broadcast is sent only while the container still exists.
            if (headerContainer != null) {
                headerContainer.setVisibility(View.GONE);
                Intent homeIntent = new Intent("notify.listview.refresh_broadcast");
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(homeIntent);
            }
            return;
        }

        if (headerContainer != null) {
            headerContainer.setVisibility(View.VISIBLE);
        }

        // Only TextView methods are needed, so the HwButton is used through that type.
        TextView btn = buttonRef.get();
        if (btn != null) {
            btn.setEnabled(batchUpdateButtonState.enabled);
            btn.setText(batchUpdateButtonState.text);
            // The state object itself becomes the tag, so a reader of the tag sees pauseAll and
            // continueEnabled as computed here.
            btn.setTag(batchUpdateButtonState);
            Resources resources = context.getResources();
            // Text colour follows the enabled flag, including for the disabled pause label.
            int textColor = batchUpdateButtonState.enabled ?
                    resources.getColor(ColorIds.enabledColor) :
                    resources.getColor(ColorIds.disabledColor);
            btn.setTextColor(textColor);
        }
    }
}
