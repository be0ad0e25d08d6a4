/*
 * Contract for vehicle-environment queries and UI helpers, reached through CarUtilProxy.getUtil.
 * Implementations report car, driving, navigation, parking, voice, touch-lock and full-screen
 * states, and build toasts and dialogs.
 */
package com.huawei.fastapp.car;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

public interface ICarUtil {
    boolean isCarMode();

    boolean isDriving();

    boolean isCarAvailable(Context context);

    boolean isNavigating();

    Toast makeToast(Context context, String text, int duration, boolean isDarkTheme);

    void setKeepScreenOn(Activity activity, boolean keepOn);

    Toast makeToastRes(Context context, int resId, int duration, boolean isDarkTheme);

    boolean isRestricted();

    void showDialog(Dialog dialog);

    boolean isCarContext(Context context);

    boolean isTouchLocked();

    boolean isVoiceMode();

    boolean isParkingMode();

    boolean isCarConnected(Context context);

    /**
     * May return null, as DefaultCarUtil does, so callers must check the result.
     */
    AlertDialog.Builder createAlertDialogBuilder(Context context);

    String getCarPackageName();

    boolean isCarLauncher();

    boolean isSupported();

    boolean isVolvo11(Context context);

    boolean isVolvo9(Context context);

    boolean isWeiMa3();

    boolean isInFullScreen();
}
