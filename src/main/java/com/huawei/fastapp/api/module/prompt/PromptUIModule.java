/*
 * Exposes prompt UI to script pages through methods marked JSMethod: alert dialogs with buttons,
 * list context menus, a loading overlay and toasts. Dialogs are built from a JSON parameter string
 * into DialogParams and shown by DialogHelper. The latest shown dialog is tracked so destroy() can
 * dismiss it and so the same parameters are not shown twice while it is open. The loading overlay
 * is a view added straight to the activity's WindowManager and kept in loadingView until
 * hideLoading, another showLoading or activity destruction removes it. Toasts are prepared through
 * ProcessManagerAgent, shown on the main thread, and repeated by a main-looper Handler when a
 * custom duration is asked for; the shared toast field is cancelled and cleared before each new
 * one.
 */
package com.huawei.fastapp.api.module.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.dialog.ButtonOption;
import com.huawei.fastapp.api.dialog.DialogHelper;
import com.huawei.fastapp.api.dialog.DialogParams;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppContext;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.PageConfig;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.quickcard.QuickCardUtils;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.huawei.quickgame.quickmodule.hms.agent.common.ProcessManagerAgent;
import com.huawei.quickgame.quickmodule.utils.ToastHelper;
import com.huawei.uikit.hwprogressbar.graphics.drawable.HwLoadingDrawableImpl;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.fastapp.api.utils.FileUtil;
import com.tortetia.litegames.ColorRes4;
import com.tortetia.litegames.IdRes3;
import com.tortetia.litegames.LayoutRes4;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * System Prompt Module
 * toast/dialog/context menu/showLoading/hideLoading
 *
 */
public class PromptUIModule extends QASDKEngine.DestroyableModule {
    public static final String TITLE = "title";
    public static final String IMAGE = "image";
    public static final String MESSAGE = "message";
    private final static String TAG = "PromptUIModule";
    protected static final String LOADING_MASK = "mask";
    protected static final String LOADING_MESSAGE = "message";
    protected static final String LOADING_PROGRESS_BAR_COLOR = "loadingColor";
    public static final String BUTTONS = "buttons";
    public static final String BUTTON_TXT = "text";
    public static final String BUTTON_COLOR = "color";
    public static final String ITEM_TXT_COLOR = "itemColor";
    public static final String DURATION = "duration";
    /**
     * Horizontal and vertical toast margins, as fractions of the container, applied only together
     * with a recognised gravity.
     */
    protected static final float DEFAULT_MARGIN_H = 0F;
    protected static final float DEFAULT_MARGIN_V = 0.1F;
    /**
     * The `what` code of the repeat-toast messages; the handler ignores other codes and
     * stopShowToast removes only this one.
     */
    private static final int HANDLER_MSG_ID_SHOWTOAST = 3;
    /**
     * Longest gap in milliseconds between two shows in the custom-duration loop.
     */
    private static final int TIME_INTERVAL = 1000;
    /**
     * Upper bound in milliseconds for a custom toast duration; a larger value such as 15000 is cut
     * to 10000 before the loop starts.
     */
    protected static final int MAX_DURATION = 10000;
    public static final String GRAVITY = "gravity";
    public static final String ITEM_LIST = "itemList";
    /**
     * The loading overlay now attached to windowManager, or null when none is shown;
     * removeLoadingView relies on non-null meaning attached.
     */
    private View loadingView;
    /**
     * Fetched lazily from the activity by the first showLoading or hideLoading that needs it, then
     * reused.
     */
    private WindowManager windowManager;
    /**
     * Latest dialog returned by DialogHelper, cleared by its dismiss listener and read by
     * destroy().
     */
    private Dialog mActiveDialog;
    /**
     * Parameter string of the alert most recently opened; it is set before parsing and reset on a
     * parse failure or on the tracked dialog's dismissal, and makes showDialogCommon drop an
     * identical request.
     */
    private String lastDialogParm;
    /**
     * Toast being shown or repeated; shared by createToastInMainThread's runnable, the loop
     * handler and stopShowToast.
     */
    protected Toast toast;
    public static final String DEFAULT_ITEM_COLOR_DARK = "#ffffffff";
    public static final String DEFAULT_ITEM_COLOR = "#ff000000";

    // Shows the toast repeatedly until the remaining custom duration is used up
    private Handler loopShowToastHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A foreign message, or a toast already cleared by stopShowToast, ends the loop
            // without resending.
            if (toast == null || msg == null || msg.what != HANDLER_MSG_ID_SHOWTOAST) {
                return true;
            }
            // The looper recycles msg once this callback returns, so a copy is what gets resent;
            // queuing msg itself would hand on a message about to be cleared.
            Message curMsg = Message.obtain(msg);
            // arg1 carries the milliseconds still left. For 2500: show, wait 1000 with 1500 left;
            // show, wait 1000 with 500 left; show, wait 500 with 0 left; then the toast is
            // cancelled 2500 ms after the start.
            if (curMsg.arg1 > 0) {
                showToastCatchException(toast);
                int stepInterval = curMsg.arg1 > TIME_INTERVAL ? TIME_INTERVAL : curMsg.arg1;
                curMsg.arg1 = curMsg.arg1 > TIME_INTERVAL ? curMsg.arg1 - TIME_INTERVAL : 0;
                loopShowToastHandler.sendMessageDelayed(curMsg, stepInterval);
            } else {
                // Zero left means the last interval has run out, so the toast is taken down and
                // the field cleared.
                toast.cancel();
                toast = null;
            }
            return true;
        }
    });

    /**
     * Makes dialog the one destroy() may dismiss and hooks its dismissal; setOnDismissListener
     * keeps one listener per dialog, so any listener set on it before is replaced.
     */
    private void tracking(Dialog dialog) {
        mActiveDialog = dialog;
        // The listener clears the duplicate guard on every dismiss, including the one done in
        // destroy(), and the tracked dialog only when it is the one dismissed. Only the latest
        // dialog is tracked.
        mActiveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // might have been dismissed in destroy()
                if (mActiveDialog == dialog) {
                    mActiveDialog = null;
                }
                lastDialogParm = null;
            }
        });
    }

    /**
     * Skips tracking when no dialog came back, leaving mActiveDialog and its listener as they
     * were.
     */
    private void checkDialogIfNull(Dialog dialog) {
        if (dialog != null) {
            tracking(dialog);
        }
    }

    /**
     * Dismisses only a tracked dialog that is still showing; its dismiss listener then clears both
     * mActiveDialog and lastDialogParm.
     */
    @Override
    public void destroy() {
        if (mActiveDialog != null && mActiveDialog.isShowing()) {
            FastLogUtils.w("Dismiss the active dialog");
            mActiveDialog.dismiss();
        }
    }

    /**
     * Show confirm dialog
     * @param params confirm params.
     *                       include message, title and buttons
     * @param cb callback
     */
    @JSMethod(uiThread = true)
    public void showDialog(String params, final JSCallback cb) {
        // Every path that cannot find an Activity logs and returns without invoking cb, so the
        // script gets no result.
        if (mQASDKInstance == null) {
            FastLogUtils.e(TAG, "mQASDKInstance is null");
            return;
        }
        Activity activity;
        if (!(mQASDKInstance.getContext() instanceof Activity)) {
            if (!QuickCardUtils.isLiteAndQuickCardMode(mQASDKInstance)) {
                FastLogUtils.e("[PromptUIModule] when call confirm mQASDKInstance.getContext() must instanceof Activity");
                return;
            } else {
                activity = getActivityFormInstance(mQASDKInstance);
                if (activity == null) {
                    FastLogUtils.e("[PromptUIModule] context not a Activity");
                    return;
                }
            }
        } else {
            // In prefetch mode the request is dropped silently, again without a callback.
            if (mQASDKInstance.isPrefetchMode()) {
                return;
            }
            activity = (Activity) mQASDKInstance.getContext();
        }
        showDialogCommon(activity, params, cb);
    }

    /**
     * Returns the Activity behind a FastSDKInstance, or null. A direct Activity context wins; in
     * lite quick card mode the base context of one ContextWrapper layer is tried, so an Activity
     * wrapped twice is not found. Any other instance type gives null.
     */
    private Activity getActivityFormInstance(QASDKInstance instance) {
        if (null == instance) {
            FastLogUtils.e("[PromptUIModule] when call confirm mQASDKInstance.getContext() must instanceof Activity");
            return null;
        }
        Activity activity = null;
        if (!(instance instanceof FastSDKInstance)) {
            return activity;
        }
        if (instance.getContext() instanceof Activity) {
            activity = (Activity) instance.getContext();
        } else if (QuickCardUtils.isLiteAndQuickCardMode(instance)) {
            if (instance.getContext() instanceof ContextWrapper) {
                Context curContext = ((ContextWrapper) instance.getContext()).getBaseContext();
                if (curContext instanceof Activity) {
                    activity = (Activity) curContext;
                }
            }
        } else {
            FastLogUtils.e(TAG, "get activity fail");
        }
        return activity;
    }

    /**
     * Builds DialogParams from the JSON string and shows an alert. For
     * {"title":"T","message":"M","buttons":[{"text":"OK"}]} one button is made and its color falls
     * back to the default resource. Empty params skip parsing and the duplicate guard and show a
     * dialog with only the callback set.
     */
    private void showDialogCommon(Context activity, String params, final JSCallback cb) {
        DialogParams dialogParams = getDialogEntityInstance();

        ButtonOption[] buttonOptions = null;
        if (!TextUtils.isEmpty(params)) {
            // The same string as the dialog still open is dropped; the check compares raw text, so
            // the same JSON with its keys reordered counts as new.
            if (params.equals(lastDialogParm)) {
                FastLogUtils.w(TAG, "showDialog repeat");
                return;
            }
            // Set before parsing so a parse exception can reset it below; a parsed request keeps
            // it until the dialog is dismissed.
            lastDialogParm = params;
            try {
                JSONObject showParams = JSON.parseObject(params);
                // Reads the "message" key through LOADING_MESSAGE, which has the same text as
                // MESSAGE.
                dialogParams.setMessage(showParams.getString(LOADING_MESSAGE));
                dialogParams.setTitle(showParams.getString(TITLE));

                JSONArray buttonArray = showParams.getJSONArray(BUTTONS);
                if (buttonArray != null) {
                    final int buttonCount = buttonArray.size();
                    // One ButtonOption per array element, in the array's order.
                    buttonOptions = new ButtonOption[buttonCount];

                    for (int i = 0; i < buttonCount; i++) {
                        ButtonOption buttonOption = new ButtonOption();
                        buttonOption.text = buttonArray.getJSONObject(i).getString(BUTTON_TXT);
                        buttonOption.color = getColorString(activity, buttonArray, i);
                        buttonOptions[i] = buttonOption;
                    }
                }
            } catch (Exception e) {
                // Clearing the guard lets the same string be sent again; the dialog is still shown
                // below with whatever fields were set before the failure.
                lastDialogParm = null;
                FastLogUtils.e("[PromptUIModule] confirm param parse error ", e);
            }
        }
        if (buttonOptions != null) {
            dialogParams.setButtons(buttonOptions);
        }

        dialogParams.setCallback(cb);
        // The returned dialog, if any, is tracked so destroy() and the duplicate guard follow its
        // dismissal.
        Dialog dialog = DialogHelper.showAlertDialog(activity, dialogParams, true, true);
        checkDialogIfNull(dialog);
    }

    /**
     * Reads the color of button i; a missing or empty value is replaced by the
     * default_button_text_color resource resolved against context and turned into a color string
     * by QAResourceUtils.
     */
    private String getColorString(Context context, JSONArray buttonArray, int i) {
        JSONObject buttonObject = buttonArray.getJSONObject(i);
        String buttonTextColor = buttonObject.getString(BUTTON_COLOR);
        if (TextUtils.isEmpty(buttonTextColor)) {
            int colorRes = ColorRes4.default_button_text_color;
            buttonTextColor = QAResourceUtils.getColorStr(ContextCompat.getColor(context, colorRes));
        }
        return buttonTextColor;
    }

    /**
     * Show system loading dialog.
     *
     * @param param, loadingMsg, loadingMask
     * @param cb callback
     */
    @JSMethod(uiThread = true)
    public void showLoading(String param, JSCallback cb) {
        // Fails with code 200 when there is no Activity to attach the overlay to; 200 is also sent
        // below when no WindowManager is available, and 202 for any exception.
        if (mQASDKInstance == null || !(mQASDKInstance.getContext() instanceof Activity)) {
            FastLogUtils.e("[PromptUIModule] when call showLoading mQASDKInstance.getContext() must instanceof Activity");
            if (cb != null) {
                cb.invoke(Result.builder().fail("[PromptUIModule] showLoading error", 200));
            }
            return;
        }
        String loadingMsg = "";
        String loadingColor = "";
        // The mask is on by default, also when param is empty.
        boolean loadingMask = true;
        Activity activity = (Activity) mQASDKInstance.getContext();
        try {
            if (!TextUtils.isEmpty(param)) {
                JSONObject jsonObject = JSON.parseObject(param);
                loadingMsg = jsonObject.getString(LOADING_MESSAGE);
                loadingColor = jsonObject.getString(LOADING_PROGRESS_BAR_COLOR);
                loadingMask = true;
                // Only a boolean or the strings "true"/"false" in any case override the default;
                // {"mask":"no"} or {"mask":0} leaves the mask on.
                if (jsonObject.containsKey(LOADING_MASK) && isValidParam(jsonObject)) {
                    loadingMask = jsonObject.getBooleanValue(LOADING_MASK);
                }
            }

            if (windowManager == null) {// lazy init
                windowManager = getWindowManager(activity);
            }
            // getSystemService may give null or another type, and then the overlay cannot be
            // attached.
            if (windowManager == null) {
                if (cb != null) {
                    cb.invoke(Result.builder().fail("[PromptUIModule] showLoading error", 200));
                }
                return;
            }
            // One overlay at a time: a second showLoading replaces the first instead of stacking.
            removeLoadingView();

            loadingView = LayoutInflater.from(activity).inflate(LayoutRes4.loading_view, null);
            TextView loadingMsgView = (TextView) loadingView.findViewById(IdRes3.loading_message);
            HwProgressBar hwProgressBar = (HwProgressBar) loadingView.findViewById(IdRes3.loading_progress_bar);
            if (!TextUtils.isEmpty(loadingMsg)) {
                loadingMsgView.setText(loadingMsg);
            }
            if (!TextUtils.isEmpty(loadingColor)) {
                // The drawable is sized to the smaller of the bar's minimum width and height;
                // loading_progress_default_color is passed to QAResourceUtils.getColor as the
                // default value.
                int progressBarWidth = Math.min(hwProgressBar.getMinimumWidth(), hwProgressBar.getMinimumHeight());
                hwProgressBar.setIndeterminateDrawable(new HwLoadingDrawableImpl(activity.getResources(), progressBarWidth,
                        QAResourceUtils.getColor(loadingColor, activity.getResources().getColor(ColorRes4.loading_progress_default_color))));
            }

            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The overlay is a sub-window at 80% opacity, sized to its content.
            params.type = WindowManager.LayoutParams.LAST_SUB_WINDOW;
            params.alpha = 0.8F;
            // With the mask on no flags are set, so the window is focusable and, lacking
            // FLAG_NOT_TOUCH_MODAL, takes all pointer events, blocking the page below.
            if (loadingMask) {
                // Focusable in touch mode so the view can receive the back key while the overlay
                // is up.
                loadingView.setFocusableInTouchMode(true);
                loadingView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Only the release of back is handled; the activity is finished only if
                        // queryNeedBack reports needBack and it is not already finishing.
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                            // For an instance that is not a FastSDKInstance the key is not
                            // consumed.
                            if (mQASDKInstance instanceof FastSDKInstance) {
                                ((FastSDKInstance) mQASDKInstance).queryNeedBack(new FastSDKInstance.ResultCallback2() {
                                                                                     @Override
                                                                                     public void onResult(boolean needBack, boolean hasFuction) {
                                                                                         if (needBack && !activity.isFinishing()) {
                                                                                             activity.finish();
                                                                                         }
                                                                                     }
                                                                                 }
                                        , true);
                                return true;
                            }
                        }
                        return false; // should pass to parent view
                    }
                });
            } else {
                // Without the mask the overlay takes neither focus nor touches, so the page under
                // it stays usable and the back key reaches the activity.
                int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                params.flags = flags;
            }

            params.gravity = Gravity.CENTER;// default center
            try {
                windowManager.addView(loadingView, params);
            } catch (Exception e) {
                // Cleared so removeLoadingView never removes a view that was never attached; the
                // rethrow hands the failure to the outer catch, which reports code 202.
                loadingView = null;
                throw e;
            }
        } catch (Exception e) {
            // Parse and window errors both end here with code 202; the normal path sends no
            // success result.
            FastLogUtils.e("[PromptUIModule] showLoading param parse error ");
            if (cb != null) {
                cb.invoke(Result.builder().fail("[PromptUIModule] showLoading error", 202));
            }
        }
    }

    @Override
    public void onActivityDestroy() {
        // Takes down the overlay with the activity so the window manager is not left holding a
        // view of a destroyed activity.
        super.onActivityDestroy();
        hideLoading(null);
    }

    /**
     * Returns null rather than throwing when the service is not a WindowManager.
     */
    private WindowManager getWindowManager(Context context) {
        Object service = context.getSystemService(Context.WINDOW_SERVICE);
        if (service instanceof WindowManager) {
            return (WindowManager) service;
        }
        return null;
    }

    /**
     * Accepts a boolean or the case-insensitive strings "true"/"false" under "mask"; anything
     * else, null included, is rejected so the default stays.
     */
    private boolean isValidParam(JSONObject jsonObject) {
        // NPE or ClassCastException
        try {
            Object maskValue = jsonObject.get(LOADING_MASK);
            if (maskValue instanceof Boolean) {
                return true;
            } else if (maskValue instanceof String) {
                String objStr = (String) maskValue;
                if ("false".equalsIgnoreCase(objStr) || "true".equalsIgnoreCase(objStr)) {
                    return true;
                }
            }
        } catch (Exception e) {
            FastLogUtils.d(TAG, "isInvalidParam Exception");
        }
        return false;
    }

    /**
     * Uses windowManager without a null check; both callers obtain it before calling, so it is set
     * whenever loadingView is non-null.
     */
    private void removeLoadingView() {
        if (loadingView != null) {
            windowManager.removeView(loadingView);
            loadingView = null;
        }
    }

    /**
     * Hide system loading dialog.
     *
     * @param cb
     */
    @JSMethod(uiThread = true)
    public void hideLoading(JSCallback cb) {
        // Only failures are reported through cb; with no overlay shown the call does nothing.
        if (mQASDKInstance == null || !(mQASDKInstance.getContext() instanceof Activity)) {
            FastLogUtils.e("[PromptUIModule] when call hideLoading mQASDKInstance.getContext() must instanceof Activity");
            if (cb != null) {
                cb.invoke(Result.builder().fail("[PromptUIModule] hideLoading error", 200));
            }
            return;
        }
        Activity activity = (Activity) mQASDKInstance.getContext();
        // The lazy lookup is reached only when an overlay exists, which means showLoading has
        // already set windowManager.
        if (loadingView != null) {
            if (windowManager == null) {// lazy init
                windowManager = getWindowManager(activity);
            }
            if (windowManager == null) {
                if (cb != null) {
                    cb.invoke(Result.builder().fail("[PromptUIModule] hideLoading error", 200));
                }
                return;
            }
            removeLoadingView();
        }
    }

    /**
     * Show the system context menu with some choices
     * @param params itemlist
     * @param cb callback
     *
     */
    @JSMethod(uiThread = true)
    public void showContextMenu(String params, final JSCallback cb) {
        // Proceeds when there is an Activity context or lite quick card mode is on; otherwise it
        // logs and returns without calling cb, as empty params do below.
        if ((mQASDKInstance == null || !(mQASDKInstance.getContext() instanceof Activity)) && !QuickCardUtils.isLiteAndQuickCardMode(mQASDKInstance)) {
            FastLogUtils.e("[PromptUIModule] when call confirm mQASDKInstance.getContext() must instanceof Activity");
            return;
        }
        if (TextUtils.isEmpty(params)) {
            return;
        }
        JSONObject showParams = null;
        try {
            showParams = JSON.parseObject(params);
            JSONArray itemList = showParams.getJSONArray(ITEM_LIST);
            // A missing itemList answers cb with a cancel result rather than a failure.
            if (itemList == null) {
                if (cb != null) {
                    cb.invoke(Result.builder().cancel("showContextMenu item list can not null"));
                }
                return;
            }
            String colorString = showParams.getString(ITEM_TXT_COLOR);
            final int itemCount = itemList.size();
            List<String> itemLists = new ArrayList<>();

            // Only string entries are kept, so ["A", 3, "B"] shows the two items "A" and "B".
            for (int i = 0; i < itemCount; i++) {
                final Object item = itemList.get(i);
                if (item instanceof String) {
                    itemLists.add((String) item);
                }
            }

            DialogParams dialogParams = new DialogParams();
            dialogParams.setItems(itemLists);
            dialogParams.setCallback(cb);
            dialogParams.setItemColor(colorString);

            Dialog dialog;
            // Without a card config a cache level of 1 is passed; otherwise the config's own cache
            // level.
            PageConfig config = mQASDKInstance instanceof FastSDKInstance ? ((FastSDKInstance) mQASDKInstance).getCardConfig() : null;
            if (config == null) {
                dialog = DialogHelper.showListDialog(mQASDKInstance, dialogParams, true, true, 1);
            } else {
                dialog = DialogHelper.showListDialog(mQASDKInstance, dialogParams, true, true, config.getCacheLevel());
            }
            checkDialogIfNull(dialog);
        } catch (Exception e) {
            // Parse or display exceptions are logged and printed to the IDE log; cb is not
            // invoked.
            FastLogUtils.e("[PromptUIModule] confirm param parse error ", e);
            FastLogUtils.print2Ide(Log.ERROR, "showContextMenu params parse error， please check params");
        }
    }

    /**
     *  Show system toast
     * @param params
     */
    @JSMethod(promise = false, uiThread = true)
    public void showToast(String params) {
        // Dropped silently when there is no instance or in prefetch mode.
        if (mQASDKInstance == null || mQASDKInstance.isPrefetchMode()) {
            return;
        }
        String message = "";
        int duration = 0;
        String imagePath = "";
        String gravity = "";

        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject showParams = JSON.parseObject(params);
                message = showParams.getString(MESSAGE);
                // Each optional key is read only when present; values parsed before an exception
                // keep them, so a bad duration after a good message still shows a short toast.
                if (showParams.containsKey(IMAGE)) {
                    imagePath = showParams.getString(IMAGE);
                }
                if (showParams.containsKey(GRAVITY)) {
                    gravity = showParams.getString(GRAVITY);
                }
                if (showParams.containsKey(DURATION)) {
                    duration = showParams.getInteger(DURATION);
                }
            } catch (Exception e) {
                FastLogUtils.e("[PromptUIModule] alert param parse error ", e);
            }
        }
        // The message is required; without it nothing is shown and the error also goes to the IDE
        // log.
        if (TextUtils.isEmpty(message)) {
            FastLogUtils.e("[PromptUIModule] toast param parse is null ");
            FastLogUtils.print2Ide(Log.ERROR, "[showToast] param 'message' is empty.");
            return;
        }
        // The resolver only gates image loading in the overload below; the path itself is resolved
        // through FileUtil with mQASDKInstance.
        final AppContext appPathResolver = mQASDKInstance instanceof FastSDKInstance
                ? ((FastSDKInstance) mQASDKInstance).getSdkFacade() : null;

        showToast(appPathResolver, mQASDKInstance.getContext(), message, duration, imagePath, gravity);
    }

    /**
     * Show system toast.
     *
     * @param resolver
     * @param context
     * @param message
     * @param duration
     * @param imagePath
     * @param gravity
     */
    protected void showToast(final AppContext resolver, final Context context, final String message,
                             final int duration, final String imagePath, final String gravity) {
        // Does the file check and bitmap decode inside ProcessManagerAgent.execute, then hands the
        // result to createToastInMainThread for display on the main thread.
        ProcessManagerAgent.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bm = null;
                // The image is loaded only when both a path and a resolver exist; an unresolved
                // path, a missing file or a decode error leaves bm null and a plain text toast
                // follows.
                if (!TextUtils.isEmpty(imagePath) && resolver != null) {
                    String path = FileUtil.transformToPath(mQASDKInstance, imagePath);
                    if (path != null) {
                        try {
                            File imageFile = new File(path);
                            if (imageFile.exists()) {
                                bm = BitmapFactory.decodeFile(path);
                            }
                        } catch (Throwable t) {
                            FastLogUtils.e(TAG, "parse image failed.", t);
                        }
                    }
                }
                // fall back to the application context
                Context tempContext = context;
                if (tempContext == null) {
                    tempContext = ActivityTracker.INSTANCE.getApplication();
                }
                if (tempContext == null) {
                    return;
                }

                Resources resources = tempContext.getResources();
                if (resources != null) {
                    try {
                        // A theme is looked up by resource name; id 0 means it was not found, and
                        // the context is then used unthemed.
                        int id = resources.getIdentifier("androidhwext:style/Theme.Emui", null, null);
                        if (id != 0) {
                            tempContext = new ContextThemeWrapper(tempContext, id);
                        }
                    } catch (Exception e) {
                        FastLogUtils.e("[PromptUIModule] create theme context fail. ");
                    }
                }

                createToastInMainThread(bm, tempContext, gravity, message, duration);
            }
        });
    }

    protected void createToastInMainThread(final Bitmap bm, final Context context, final String gravity, final String message, final int duration) {
        ProcessManagerAgent.INSTANCE.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Cancels any repeat loop and visible toast first so two toasts never overlap;
                // toast is null afterwards.
                stopShowToast();
                int gravityInt = getGravityInt(gravity);
                if (toast == null) {
                    FastLogUtils.e(TAG, "[PromptUIModule] toast is null");
                    try {
                        toast = ToastHelper.showSdkToast(context, message, duration, true);
                    } catch (Exception e) {
                        if (bm != null) {
                            bm.recycle();
                        }
                        return;
                    }
                } else {
                    toast.setDuration(duration);
                    toast.setText(message);
                }
                // A custom view exists only when an image was decoded, and then replaces the
                // toast's view.
                View v = createCustomToastView(bm, context, message);
                if (v != null) {
                    toast.setView(v);
                }
                // getGravityInt gives -1 for unknown names, so only a recognised gravity moves the
                // toast; the vertical margin is then 10% of the container.
                if (gravityInt > 0) {
                    toast.setGravity(gravityInt, 0, 0);
                    toast.setMargin(DEFAULT_MARGIN_H, DEFAULT_MARGIN_V);
                }

                // 0 or less gives a short toast and exactly 1 a long one; anything else is
                // milliseconds for the loop, e.g. 3000 shows the short toast three times a second
                // apart and cancels it at 3000.
                if (duration <= 0) {// LENGTH_SHORT
                    toast.setDuration(Toast.LENGTH_SHORT);
                    showToastCatchException(toast);
                } else if (duration != 1) {// custom duration
                    toast.setDuration(Toast.LENGTH_SHORT);
                    startLoopShowToast(duration > MAX_DURATION ? MAX_DURATION : duration);
                } else {// LENGTH_LONG
                    toast.setDuration(Toast.LENGTH_LONG);
                    showToastCatchException(toast);
                }
            }
        });

    }

    /**
     * Inflates toast_with_image around the bitmap and message, or returns null when there is no
     * bitmap. If the layout lacks the image view the bitmap is recycled, as nothing will draw it.
     */
    @Nullable
    protected View createCustomToastView(Bitmap bm, Context context, String message) {
        View v = null;
        ImageView ivImage = null;
        TextView tvMessage = null;
        if (bm != null) {
            v = LayoutInflater.from(context).inflate(LayoutRes4.toast_with_image, null);
            if (v != null) {
                ivImage = (ImageView) v.findViewById(IdRes3.toast_image);
                tvMessage = (TextView) v.findViewById(IdRes3.toast_message);
            }
            if (ivImage != null) {
                ivImage.setImageBitmap(bm);
            } else {
                bm.recycle();
            }
            if (tvMessage != null) {
                tvMessage.setText(message);
            }
        }
        return v;
    }

    /**
     * Maps a gravity name to a Gravity constant; matching is case-sensitive, so "Top" yields -1
     * like any unknown name.
     */
    protected int getGravityInt(String gravity) {
        switch (gravity) {
            case "top":
                return Gravity.TOP;
            case "bottom":
                return Gravity.BOTTOM;
            case "left":
                return Gravity.LEFT;
            case "right":
                return Gravity.RIGHT;
            case "center":
                return Gravity.CENTER;
            default:
                return -1;

        }
    }

    /**
     * Logs instead of propagating a failure from show(), so the loop handler keeps its schedule.
     */
    protected void showToastCatchException(Toast toast) {
        try {
            toast.show();
        } catch (Exception e) {
            FastLogUtils.e("[PromptUIModule] showToast Exception", e);
        }
    }

    /**
     * Start to loop show toast for the given duration in milliseconds
     * @param duration
     *
     */
    protected void startLoopShowToast(int duration) {
        // Sent without delay, so the first show happens on the next main-looper pass with arg1
        // holding the whole duration.
        Message msg = new Message();
        msg.what = HANDLER_MSG_ID_SHOWTOAST;
        msg.arg1 = duration;
        loopShowToastHandler.sendMessage(msg);
    }

    /**
     * Stop to show toast.
     *
     */
    protected void stopShowToast() {
        // Removing pending messages ends a repeat loop at once, before the cancel below clears the
        // toast.
        loopShowToastHandler.removeMessages(HANDLER_MSG_ID_SHOWTOAST);
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * Get the dialog parameters instance.
     *
     * @return the dialog parameters instance
     */
    protected DialogParams getDialogEntityInstance() {
        // Overridable factory so a subclass can supply its own DialogParams for alerts; context
        // menus build theirs directly.
        return new DialogParams();
    }

}
