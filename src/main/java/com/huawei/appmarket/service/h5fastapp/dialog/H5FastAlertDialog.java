package com.huawei.appmarket.service.h5fastapp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;

/**
 * Alert dialog of the H5 fast app flows whose content layout is filled by its owner: once the
 * content view is inflated, it is handed to the {@link OnViewCreatedListener}.
 */
public class H5FastAlertDialog extends BaseAlertDialogEx {
    private OnViewCreatedListener viewCreatedListener;

    /**
     * Told when the dialog's content view exists, so its views can be bound.
     */
    public interface OnViewCreatedListener {
        void onViewCreated(View view);
    }

    public static H5FastAlertDialog newInstance() {
        return new H5FastAlertDialog();
    }

    public void setOnViewCreatedListener(OnViewCreatedListener listener) {
        this.viewCreatedListener = listener;
    }

    @Override
    protected AlertDialog.Builder createBuilder(Context context) {
        AlertDialog.Builder builder = super.createBuilder(context);
        if (viewCreatedListener != null && centerView != null) {
            viewCreatedListener.onViewCreated(centerView);
        }
        return builder;
    }
}
