/*
 * Bottom-anchored confirmation dialog whose title, message and button texts are plain public
 * fields that must be set before the dialog is first created. onCreate inflates the layout, which
 * triggers onContentChanged to size and place the window, then binds the views and hides the title
 * or a button when its text is empty. Clicks are handed to separate listener objects that receive
 * the dialog itself.
 */
package com.huawei.petalpaysdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tortetia.litegames.LayoutIds;
import com.tortetia.litegames.ResourceIds4;
import com.tortetia.litegames.StringResourceIds;
import com.tortetia.litegames.ViewIds;

/**
 * Customize the dialog
 */
public class PayConfirmDialog extends Dialog {
    public static final String TAG = PayConfirmDialog.class.getSimpleName();

    public TextView titleView;

    public TextView messageView;

    public Button confirmButton;

    public String titleText;

    public String message;

    public Button cancelButton;

    public String confirmText;

    public String cancelText;

    public DialogListener mListener;

    /**
     * Custom popup constructor
     *
     * @param context The system context
     */
    public PayConfirmDialog(Context context) {
        // Passes a theme resource id to Dialog, so the dialog's window styling comes from that
        // theme rather than the default.
        super(context, StringResourceIds.stringResId);
    }

    /**
     * Places the dialog at the bottom and sizes its width to the screen.
     */
    @Override
    public void onContentChanged() {
        // Runs when setContentView in onCreate installs the layout, so the window attributes below
        // are set before the first show.
        super.onContentChanged();
        PayLog.logInfo(TAG, "onContentChanged called", false);
        Window dialogWindow = getWindow();
        if (null != dialogWindow) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            // The same dimension resource serves as both the bottom offset and each side margin in
            // portrait.
            lp.y = getContext().getResources().getDimensionPixelSize(ResourceIds4.resId);
            DisplayMetrics widthMetrics = new DisplayMetrics();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(widthMetrics);
            int screenWidth = widthMetrics.widthPixels;
            DisplayMetrics heightMetrics = new DisplayMetrics();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(heightMetrics);
            int screenHeight = heightMetrics.heightPixels;
            // Despite its name this holds the dialog width: in landscape, 1920x1080 gives
            // 0.85*1080 = 918 px; in portrait, 1080 wide with a 16 px margin gives 1080 - 2*16 =
            // 1048 px.
            int dialogMarginLeftRight = screenWidth > screenHeight
                    ? (int) (screenHeight * 0.85)
                    : screenWidth - 2 * getContext().getResources()
                            .getDimensionPixelSize(ResourceIds4.resId);
            lp.width = dialogMarginLeftRight;
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must precede the findViewById calls, which would otherwise return null and the setText
        // calls would throw.
        setContentView(LayoutIds.dialogLayout);

        // The dialog can only close through its buttons; back press and outside taps are ignored.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Cancel the button
        cancelButton = (Button) findViewById(ViewIds.cancelButton);

        // Confirm the button
        confirmButton = (Button) findViewById(ViewIds.confirmButton);

        // Popup title
        titleView = (TextView) findViewById(ViewIds.title);

        // Pop-up message
        messageView = (TextView) findViewById(ViewIds.message);
        // Fields are read only here, so changing them after the first onCreate does not update the
        // shown text.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // Unlike the title, an empty message keeps the view visible with whatever text the layout
        // supplies.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        // An empty text hides the button, but its click listener is still attached below.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        } else {
            confirmButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    @Override
    public void show() {
        PayLog.logInfo(TAG, "dialog show", false);
        super.show();
    }

    /**
     * Callback contract for the two button outcomes, held in mListener.
     */
    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }
}
