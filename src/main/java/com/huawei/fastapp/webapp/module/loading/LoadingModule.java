/*
 * Shows and hides a single centred loading dialog for script calls, reporting each outcome to the
 * script callback as an object holding an errMsg string. showLoading reads the title and mask
 * options and registers a listener with the page manager so the page side can clear the dialog. It
 * then builds the dialog, or retitles an existing one. hideLoading clears the dialog and
 * unregisters the listener. The dialog, its inflated view, the context and the mask flag live in
 * fields between calls, and clearDialog is the one place that dismisses the dialog and undoes the
 * mask.
 */
package com.huawei.fastapp.webapp.module.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.webapp.R;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

/**
 * LoadingModule
 */
public class LoadingModule extends QAModule {
    private static final String TAG = LoadingModule.class.getSimpleName();
    private static final String TITLE = "title";
    private static final String MASK = "mask";
    /**
     * Width and height, in pixels, written into the dialog window's layout params.
     */
    private static final int LOADING_VIEW_SIZE = 400;
    private Context context;
    private Dialog dialog;
    private View view;
    /**
     * Set from the mask option; when true the activity window is made untouchable while the dialog
     * shows, and clearDialog resets it to false.
     */
    private boolean mask = false;
    /**
     * Reused for every callback result; each call overwrites its errMsg entry before invoking.
     */
    private JSONObject errMsg = new JSONObject();
    private AppInstance appInstance;

    /**
     * Returns false with no changes when no dialog is showing, which hideLoading reports as
     * failure. Otherwise it dismisses the dialog and drops the reference so the next showLoading
     * builds a new one, then lifts the activity's touch block if mask had set it.
     */
    private boolean clearDialog() {
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        dialog.dismiss();
        dialog = null;
        if (mask) {
            if (context instanceof Activity) {
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            mask = false;
        }
        return true;
    }

    /**
     * Inflates the dialog layout into the view field, sets the title text and starts the loading
     * animation on the image; context must already be set.
     */
    private void createLoadingView(String title) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        view = layoutInflater.inflate(R.layout.webapp_loading_dialog, null);
        final TextView textView = (TextView) view.findViewById(R.id.title);
        textView.setText(title);
        final Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_dialog);
        final ImageView imageView = (ImageView) view.findViewById(R.id.loading_img);
        imageView.startAnimation(loadingAnimation);
    }

    private void handleFailCallBack(JSCallback callback, String message) {
        FastLogUtils.e(TAG, message);
        if (callback == null) {
            return;
        }
        errMsg.put("errMsg", message);
        callback.invoke(Result.builder().fail(errMsg));
    }

    private void handleSuccessCallBack(JSCallback callback, String message) {
        if (callback == null) {
            return;
        }
        FastLogUtils.d(TAG, message);
        errMsg.put("errMsg", message);
        callback.invoke(Result.builder().success(errMsg));
    }

    @JSMethod(uiThread = true, promise = false)
    public void hideLoading(JSCallback callback) {
        // The dismiss result decides below whether success or failure is reported.
        boolean isSuccess = clearDialog();
        if (mWXSDKInstance instanceof AppInstance) {
            appInstance = (AppInstance) mWXSDKInstance;
            // Leaves the page manager with no loading listener once the dialog is hidden.
            appInstance.getPageManager().setLoadingDialogListener(null);
            if (isSuccess) {
                handleSuccessCallBack(callback, "hideLoading: success");
            } else {
                handleFailCallBack(callback, "hideLoading: fail, no loading dialog is showing");
            }
        }
    }

    private boolean showLoadingDialog(String title) {
        // An existing dialog is reused and only its title changes, so a repeated showLoading
        // updates the text instead of stacking dialogs.
        if (dialog != null && view != null) {
            final TextView textView = (TextView) view.findViewById(R.id.title);
            textView.setText(title);
            return true;
        }

        createLoadingView(title);
        dialog = new Dialog(context, R.style.loading_style);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        final Window window = dialog.getWindow();
        // Without a window the dialog cannot be sized or shown; returning false makes showLoading
        // report a failure.
        if (window == null) {
            return false;
        }

        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = LOADING_VIEW_SIZE;
        params.height = LOADING_VIEW_SIZE;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the page behind it, and
        // clearing FLAG_DIM_BEHIND keeps that page undimmed; blocking touches is left to the mask
        // option.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
        // Back dismisses the dialog and navigates back one page; returning false leaves the key
        // event unconsumed.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    FastLogUtils.d(TAG, "keycode back");
                    clearDialog();
                    appInstance.getPageManager().navigateBackPage(1);
                }
                return false;
            }
        });
        return true;
    }

    @JSMethod(uiThread = true, promise = false)
    public void showLoading(JSONObject data, JSCallback callback) {
        // Title defaults to empty; a title that is present but not a String ends the call with a
        // failure and shows no dialog.
        String title = "";
        if (data != null && data.containsKey(TITLE)) {
            if (!(data.get(TITLE) instanceof String)) {
                handleFailCallBack(callback, "showLoading: fail, parameter title should be String");
                return;
            } else {
                title = data.getString(TITLE);
            }
        }
        // A mask value that is not a Boolean is ignored, keeping the current mask value.
        if (data != null && data.containsKey(MASK) && data.get(MASK) instanceof Boolean) {
            mask = data.getBoolean(MASK);
        }
        if (mWXSDKInstance instanceof AppInstance) {
            appInstance = (AppInstance) mWXSDKInstance;
        }
        // Lets the page manager dismiss this dialog through clearDialog without a hideLoading
        // call.
        LoadingDialogListener loadingListener = new LoadingDialogListener() {
            @Override
            public void clearLoading() {
                clearDialog();
            }
        };
        appInstance.getPageManager().setLoadingDialogListener(loadingListener);
        // Context must be set before showLoadingDialog, which inflates the view and builds the
        // dialog with it.
        context = mWXSDKInstance.getContext();
        if (showLoadingDialog(title)) {
            // The activity-wide touch block is applied or lifted to match mask on every success,
            // including when only the title was updated.
            if (mask && context instanceof Activity) {
                ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } else if (context instanceof Activity) {
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            handleSuccessCallBack(callback, "showLoading: success");
        } else {
            handleFailCallBack(callback, "Fail to get dialog view.");
        }
    }

}
