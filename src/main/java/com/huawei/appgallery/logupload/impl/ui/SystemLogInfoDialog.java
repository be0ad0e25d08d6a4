/*
 * Shows a dialog with the app's package name, version and a toggleable log area. The constructor
 * builds the dialog from the "AGDialog" component and registers this object as both its view
 * callback and lifecycle owner. onViewClick then fills the content view and wires its buttons to a
 * ShowLogView2 controller, and on ON_DESTROY the controller's read task is cancelled.
 */
package com.huawei.appgallery.logupload.impl.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.LogUploadLog;
import com.tortetia.litegames.DialogBuilder;
import com.tortetia.litegames.GameResIds;
import com.tortetia.litegames.PackageInfoUtil;
import com.tortetia.litegames.ResIds2;
import com.tortetia.litegames.ResourceIds18;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.ViewCallback2;

public class SystemLogInfoDialog implements ViewCallback2, LifecycleEventObserver {
    private DialogBuilder dialog;

    private ShowLogView2 controller;

    public SystemLogInfoDialog(Context context) {
        dialog = ComponentRepository.getRepository().lookup("AGDialog").create(DialogBuilder.class);
        dialog.setTitle(context.getResources().getString(ResourceIds18.secondStringId));
        dialog.setWindowSize(-2, 8);
        dialog.setTextRes(-1, ResourceIds18.firstStringId);
        dialog.setContentLayout(GameResIds.resId);
        dialog.setCallback(this);
        dialog.setLifecycleOwner(this);
    }


    @Override
    public void onViewClick(@NonNull View v) {
        // v is the dialog's content root; each lookup below assumes that view holds the listed
        // ids.
        Context context = ActivityUtil.findActivity(v.getContext());
        String packageName = context.getPackageName();
        ((TextView)v.findViewById(ResIds2.packageNameText)).setText(packageName);
        PackageInfo packageInfo = PackageInfoUtil.getPackageInfo(packageName, context, 0);
        // A missing package only logs, leaving the version text as inflated. A null versionName
        // would appear as the text "null" through String.valueOf.
        if (packageInfo != null) {
            ((TextView) v.findViewById(ResIds2.versionNameText)).setText(String.valueOf(packageInfo.versionName));
        } else {
            LogUploadLog.INSTANCE.e("SystemLogInfoDialog", "can not find pkg:" + packageName);
        }
        LinearLayout contentLayout = v.findViewById(ResIds2.logContentLayout);
        View placeholderView = v.findViewById(ResIds2.logPlaceholder);
        // A new controller replaces any previous one, so onStateChanged only cancels the latest
        // read task.
        controller = new ShowLogView2(context, contentLayout,placeholderView);

        // One listener instance is shared by the hide button and the hide area.
        ToggleClickListener toggleClickListener = new ToggleClickListener(contentLayout, placeholderView);
        v.findViewById(ResIds2.hideLogButton).setOnClickListener(toggleClickListener);
        v.findViewById(ResIds2.hideLogArea).setOnClickListener(toggleClickListener);

        v.findViewById(ResIds2.showLogButton).setOnClickListener(new UploadClickListener(context, controller, contentLayout, placeholderView));

    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // controller stays null until onViewClick has run, hence the check.
        if ( event == Lifecycle.Event.ON_DESTROY) {
            if (controller != null) {
                controller.cancelReadTask();
            }
        }
    }

    /**
     * Chooses by the controller's read task: with none yet it starts loading, a running task shows
     * a toast, and any other status just reveals the log content over the placeholder.
     */
    private static class UploadClickListener implements View.OnClickListener {
        private ShowLogView2 controller;
        private LinearLayout contentLayout;
        private Context context;
        private View placeholderView;

        public UploadClickListener(Context context, ShowLogView2 controller, LinearLayout contentLayout,View placeholderView) {
            this.context = context;
            this.controller = controller;
            this.contentLayout = contentLayout;
            this.placeholderView = placeholderView;
        }

        @Override
        public void onClick(View v) {
            if (controller.getReadTask() == null) {
                controller.loadNextFile();
            } else if (controller.getReadTask().getStatus() == AsyncTask.Status.RUNNING){
                ToastManager.makeText(context, ResourceIds18.thirdStringId, 0).show();
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                placeholderView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the log content and shows the placeholder, the inverse of the last branch of
     * UploadClickListener.
     */
    private static class ToggleClickListener implements View.OnClickListener {
        private View view;
        private LinearLayout layout;

        public ToggleClickListener(LinearLayout contentLayout,View view) {
            this.layout = contentLayout;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            layout.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }
    }


}
