/*
 * Builds and shows the quit-recommendation dialog through the "AGDialog" component, with
 * QuitRecommendView as its custom content. When the content view is created, it binds its children
 * and starts the first load. The positive "next" button starts disabled and does not close the
 * dialog, so each press just asks the view for the next batch. The negative button or a cancel
 * finishes the activity hosting the view. The view itself enables the positive button once a first
 * page yields three or more items.
 */
package com.huawei.litegames.service.floatwindow.quit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.R;
import com.huawei.appgallery.ui.dialog.api.IAlertDialog;
import com.huawei.appgallery.ui.dialog.api.OnCustomViewInitListener;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.Logger4;

public class QuitRecommendDialog {
    /**
     * recommendView is assigned in onInited; the button and cancel handlers both work through it.
     */
    private String packageName = null;
    private String appId = null;
    private QuitRecommendView recommendView = null;
    public QuitRecommendDialog(String packageName, String appid) {
        this.packageName = packageName;
        this.appId = appid;
    }
    private void dismissActivity() {
        Context contextThis = recommendView.getContext();
        // Only an Activity context is finished, and only while it is still available.
        if (contextThis instanceof Activity) {
            Activity tempActivtiy = (Activity)contextThis;
            if (!ActivityUtil.isActivityUnavailable(tempActivtiy)) {
                tempActivtiy.finish();
            }
        }
    }

    private void onButtonClicked(Activity activity, DialogInterface dialogInterface, int which){
        if (DialogInterface.BUTTON_POSITIVE == which) {
            recommendView.refresh(appId);
        } else if (DialogInterface.BUTTON_NEGATIVE == which) {
            dismissActivity();
        }
    }

    private void onCancel(DialogInterface dialogInterface) {
        dismissActivity();
    }
    public void show(Context context) {

        Logger4.info("QuitRecommendDialog", "show quit recommend pkg:" + packageName + ", appid:" + appId);

        IAlertDialog dialog = ComponentRepository.getRepository().lookup("AGDialog").create(IAlertDialog.class);

        dialog.setCustomViewLayoutId(R.layout.petal_quickapp_quit_recommend_view);
        dialog.setOnCustomViewInitListener(new OnCustomViewInitListener() {
            @Override
            public void onInited(@NonNull View view) {
                // The inflated layout root must be a QuitRecommendView; any other root leaves
                // recommendView unset and starts no load.
                if (view instanceof QuitRecommendView) {
                    recommendView = (QuitRecommendView) view;
                    recommendView.bindViews();
                    recommendView.retryLoad(appId, packageName, dialog);
                }
            }
        });

        // The disabled text colour pairs with the disabled state so the button looks inactive
        // until the first page loads.
        dialog.setButtonText(DialogInterface.BUTTON_POSITIVE, R.string.minigame_quit_recommend_next);
        dialog.setButtonTextColor(DialogInterface.BUTTON_POSITIVE, R.color.emui_button_default_disabled);
        dialog.setButtonText(DialogInterface.BUTTON_NEGATIVE, R.string.higame_not_support_country_quit);
        dialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
        dialog.setButtonTextColor(DialogInterface.BUTTON_NEGATIVE, R.color.emui_accent);
        // positive button does not dismiss the dialog
        dialog.setDismissWhenButtonClick(DialogInterface.BUTTON_POSITIVE, false);

        dialog.setOnClickListener((activity, dialogInterface, which) -> {
            onButtonClicked(activity, dialogInterface, which);
        });

        dialog.setOnCancelListener((tmpDialog) -> {
            onCancel(tmpDialog);
        });

        dialog.show(context, "QuitRecommendDialog");
    }
}
