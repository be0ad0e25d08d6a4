/*
 * Helpers for platform AlertDialogs: they unwrap a Context to its Activity, pick a dialog theme,
 * compute the dialog padding, check whether an Activity can still host a dialog, and recolor
 * dialog buttons. getActivity feeds isActivityDestroyed. Theme and button styling read a config
 * object that DialogConfigFactory creates on each call. A config value of 0 means nothing is
 * configured, so the code falls back to EMUI or device-default settings. Button coloring applies
 * the configured default first, then an override matched by the button's text.
 */
package com.huawei.appgallery.ui.dialog.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.huawei.appgallery.agdialog.R;
import com.huawei.appgallery.aguikit.emui.EMUISupportUtil;
import com.huawei.appgallery.ui.dialog.AGDialogLog;
import com.huawei.appgallery.ui.dialog.api.IDialogConfig;
import com.huawei.appgallery.ui.dialog.impl.DialogConfigFactory;

import java.util.List;
import java.util.Map;

public final class DialogUtil {

    private static final String TAG = "DialogUtil";

    private DialogUtil() {
    }

    /**
     * Follows getBaseContext through the ContextWrapper chain until it reaches an Activity. It
     * returns null when the chain ends in a context that is neither a wrapper nor an Activity,
     * such as an application context, or when context is null, since instanceof is false for null.
     */
    public static Activity getActivity(Context context) {
        while (!(context instanceof Activity) && (context instanceof ContextWrapper)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    public static AlertDialog.Builder getDialogBuilder(Context context) {
        //获取配置信息。配置可以在外部提供
        //设置弹窗样式
        IDialogConfig dialogConfig = DialogConfigFactory.createDialogConfig();
        // Themes are chosen in this order: the configured theme ID, then the plain builder on EMUI
        // (version above 0), then the dark device alert theme in night mode, and otherwise the
        // light theme.
        if (dialogConfig.getThemeId() != 0) {
            return new AlertDialog.Builder(context, dialogConfig.getThemeId());
        } else if (EMUISupportUtil.getInstance().getEmuiVersion() > 0) {
            return new AlertDialog.Builder(context);
        } else if ((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Dark is used only when uiMode masked by UI_MODE_NIGHT_MASK equals UI_MODE_NIGHT_YES
            // and the API level is at least Q. Night mode below Q still gets the light theme.
            return new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog_Alert);
        } else {
            return new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        }
    }

    /**
     * Starts from the agdialog_padding resource, which is returned as-is on non-EMUI devices
     * (version 0 or less). On EMUI with API 22 or higher, it resolves the theme's
     * dialogPreferredPadding and converts it with the default display's metrics. Any exception is
     * logged and the resource value is kept.
     */
    public static int getDilaogPadding(@NonNull Activity activity) {
        int padding = activity.getResources().getDimensionPixelOffset(R.dimen.agdialog_padding);
        if (EMUISupportUtil.getInstance().getEmuiVersion() <= 0) {
            return padding;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                TypedValue outValue = new TypedValue();
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getTheme().resolveAttribute(android.R.attr.dialogPreferredPadding, outValue, true);
                Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                // With no display the metrics cannot be filled, so the resource padding stays.
                if (null != display) {
                    display.getMetrics(metrics);
                    padding = TypedValue.complexToDimensionPixelSize(outValue.data, metrics);
                }
            }
        } catch (Exception e) {
            AGDialogLog.LOG.e(TAG, e.toString());
        }
        return padding;
    }


    /**
     * A null context counts as destroyed. A context that does not unwrap to an Activity returns
     * false, so the caller may go on.
     */
    public static boolean isActivityDestroyed(Context context) {
        if (context == null) {
            return true;
        }

        Activity activity = DialogUtil.getActivity(context);
        if (activity != null) {
            if (activity.isFinishing() || activity.isDestroyed()) {
                AGDialogLog.LOG.w(TAG, "activity has bean finished, cannot instance:" + activity);
                return true;
            }
        }
        return false;
    }


    /**
     * 判断是否是task中唯一的activity
     *
     * @param activity 要判断的类
     * @return 是否是task中唯一的activity
     */
    @SuppressLint("NewApi")
    public static boolean isSingleInTask(Activity activity) {
        if (activity == null) {
            AGDialogLog.LOG.e(TAG, "isSingleInTask, activity is null");
            return false;
        }
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // Asking for at most one task yields the top task. The result is true only when that
            // task holds exactly one activity and its top class name equals this activity's class.
            // Another instance of the same class therefore also matches. A missing topActivity
            // compares against the empty string and gives false.
            List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            if (null != runningTaskInfos && !runningTaskInfos.isEmpty()) {
                RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
                if (runningTaskInfo.numActivities == 1) {
                    String taskTopClassName = "";
                    if (runningTaskInfo.topActivity != null) {
                        taskTopClassName = runningTaskInfo.topActivity.getClassName();
                    }
                    return activity.getClass().getName().equals(taskTopClassName);
                }
            }
        } catch (SecurityException exception) {
            // Without permission to read tasks the answer falls back to false.
            AGDialogLog.LOG.e(TAG, "SecurityException " + exception.toString());
        }
        return false;
    }

    /**
     * Applies the configured default color and background first. The special map keys are string
     * resource IDs and its values are color resource IDs. The first entry whose string equals the
     * button text overrides the color, and later entries are not checked.
     */
    public static void setButtonTextColor(Context context, Button button) {
        setCustomButtonColor(context, button);
        Map<Integer, Integer> btnSpecialTextMap = DialogConfigFactory.createDialogConfig().getBtnSpecialTextMap();
        if (btnSpecialTextMap == null || btnSpecialTextMap.isEmpty()) {
            return;
        }
        for (Map.Entry<Integer, Integer> entry : btnSpecialTextMap.entrySet()) {
            if (TextUtils.equals(context.getString(entry.getKey()), button.getText())) {
                button.setTextColor(context.getResources().getColor(entry.getValue()));
                return;
            }
        }
    }

    private static void setCustomButtonColor(Context context, Button button) {
        //获取配置信息。配置可以在外部提供
        //设置弹窗样式
        IDialogConfig dialogConfig = DialogConfigFactory.createDialogConfig();
        // 0 leaves the button's theme color or background untouched.
        if (dialogConfig.getBtnTextColorResId() != 0) {
            button.setTextColor(context.getResources().getColor(dialogConfig.getBtnTextColorResId()));
        }
        if (dialogConfig.getBtnBackgroundResource() != 0) {
            button.setBackgroundResource(dialogConfig.getBtnBackgroundResource());
        }
    }

    /**
     * Does nothing for null or non-AlertDialog dialogs. Each of the positive, negative and neutral
     * buttons is styled only when getButton returns one.
     */
    public static void setButtonTextColor(Context context, Dialog dialog) {
        AlertDialog alertDialog = null;
        if (dialog instanceof AlertDialog) {
            alertDialog = (AlertDialog) dialog;
        }
        if (alertDialog == null) {
            return;
        }
        Button positiveBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positiveBtn != null) {
            DialogUtil.setButtonTextColor(context, positiveBtn);
        }
        Button negativeBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negativeBtn != null) {
            DialogUtil.setButtonTextColor(context, negativeBtn);
        }
        Button neutralBtn = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        if (neutralBtn != null) {
            DialogUtil.setButtonTextColor(context, neutralBtn);
        }
    }
}
