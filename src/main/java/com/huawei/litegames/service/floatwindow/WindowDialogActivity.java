/*
 * Shows one of three dialogs, chosen by the "dialog_tag" intent extra: an app update check, a
 * dislike dialog, or a quit-recommend dialog. The update path ends either through its callback or
 * through onActivityResult for request code 1024, and it passes a result code back to the caller.
 * The quit-recommend path keeps a local broadcast receiver in a field from registration until
 * onDestroy unregisters it.
 */
package com.huawei.litegames.service.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;

import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.h5fastapp.AppUpdateChecker;
import com.huawei.litegames.service.floatwindow.quit.QuitRecommendDialog;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.DislikeDialogHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.StatusBarStyler;

public class WindowDialogActivity extends AbstractBaseActivity {

    /**
     * Built once from the application context's package name when the class loads, so whoever
     * sends the close broadcast must use this same constant.
     */
    public static final String QUIT_RECOMMEND_CLOSE_ACTION = ApplicationWrapper.getInstance().getContext()
            .getPackageName() + ".quit.recommend.close";
    private static final String TAG = "WindowDialogActivity";
    // 升级弹窗标记
    private static final String DIALOG_TAG_UPDATE = "dialog_tag_update";
    // 不喜欢弹窗标记
    private static final String DIALOG_TAG_UNLIKE = "dialog_tag_unlike";
    // 退出推荐弹窗标记
    private static final String DIALOG_TAG_QUIT_RECOMMEND = "dialog_tag_quit_recommend";

    private BroadcastReceiver receiver = null;

    /**
     * 显示升级弹窗
     */
    private void showUpdateDialog() {
        // Request code 1024 ties this check to onActivityResult. A confirm sets result 1 before
        // finishing, while a cancel finishes with no result set.
        AppUpdateChecker.checkAppUpdate(this, new AppUpdateChecker.UpdateCallback() {
            @Override
            public void onCancelled() {
                WindowDialogActivity.this.finish();
            }

            @Override
            public void onConfirmed() {
                WindowDialogActivity.this.setResult(1);
                WindowDialogActivity.this.finish();
            }
        }, 1024, 1);
    }

    /**
     * 显示退出推荐弹窗; the dialog closes with this activity when its game's activity closes
     * (QUIT_RECOMMEND_CLOSE_ACTION for the same package).
     */
    private void showQuitRecommendDialog(final String packageName, String appId) {
        // The receiver captures packageName, so it ignores a broadcast naming any other package,
        // and it ignores every broadcast when packageName is null.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (packageName != null && packageName.equals(intent.getStringExtra("packageName"))) {
                    AppLogger2.logInfo(TAG, "quit recommend closed with its game: " + packageName);
                    finish();
                }
            }
        };
        // It is registered with the local broadcast manager, so only in-app broadcasts reach it;
        // onDestroy does the matching unregister.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter(QUIT_RECOMMEND_CLOSE_ACTION));
        new QuitRecommendDialog(packageName, appId).show(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the update check's request code is handled here, and its result code is passed
        // through unchanged to this activity's caller.
        if (requestCode == 1024) {
            AppLogger2.logInfo(TAG, "update onActivityResult resultCode：" + resultCode);
            setResult(resultCode);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        StatusBarStyler.setTranslucentStatusBar(getWindow());

        SafeIntent intent = new SafeIntent(getIntent());
        String dialogTag = intent.getStringExtra("dialog_tag");
        AppLogger2.logInfo(TAG, "dialogTag:" + dialogTag);
        // Any other tag, including a missing one, closes the activity at once. The unlike and quit
        // recommend dialogs finish this activity when they are dismissed.
        if (DIALOG_TAG_UPDATE.equals(dialogTag)) {
            showUpdateDialog();
        } else if (DIALOG_TAG_UNLIKE.equals(dialogTag)) {
            // Any extra missing from the intent comes through as null and is passed on unchecked.
            new DislikeDialogHelper(intent.getStringExtra("appid"), intent.getStringExtra("thirdkindname"),
                    intent.getStringExtra("detailid"), intent.getStringArrayListExtra("unliketags")).show(this);
        } else if (DIALOG_TAG_QUIT_RECOMMEND.equals(dialogTag)) {
            showQuitRecommendDialog(intent.getStringExtra("package_name"), intent.getStringExtra("appid"));
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the quit-recommend path sets the receiver, so for the other dialogs nothing is
        // unregistered. Clearing the field stops a second unregister.
        if (null != receiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
