/*
 * Fallback ICarUtil that CarUtilProxy returns until an override is set. Every state query answers
 * false except isSupported, which answers true, and the actions do nothing.
 */
package com.huawei.fastapp.car;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

class DefaultCarUtil implements ICarUtil {
  @Override public boolean isCarMode() {
    return false;
  }

  @Override public boolean isDriving() {
    return false;
  }

  @Override public boolean isCarAvailable(Context context) {
    return false;
  }

  @Override public boolean isNavigating() {
    return false;
  }

  /**
   * Returns a bare Toast and ignores text, duration and theme; makeToastRes below behaves the same
   * way.
   */
  @Override public Toast makeToast(Context context, String text, int duration, boolean isDarkTheme) {
    return new Toast(context);
  }

  /**
   * Leaves the keep-screen-on state untouched.
   */
  @Override public void setKeepScreenOn(Activity activity, boolean keepOn) {
  }

  @Override public Toast makeToastRes(Context context, int resId, int duration, boolean isDarkTheme) {
    return new Toast(context);
  }

  /**
   * The dialog is not shown.
   */
  @Override public void showDialog(Dialog dialog) {

  }

  @Override public boolean isCarContext(Context context) {
    return false;
  }

  @Override public boolean isRestricted() {
    return false;
  }

  @Override public boolean isTouchLocked() {
    return false;
  }

  @Override public boolean isVoiceMode() {
    return false;
  }

  @Override public boolean isParkingMode() {
    return false;
  }

  @Override public boolean isCarConnected(Context context) {
    return false;
  }

  @Override public boolean isSupported() {
    return true;
  }

  @Override public AlertDialog.Builder createAlertDialogBuilder(Context context) {
    // Callers get null here and must check for it before building a dialog.
    return null;
  }

  @Override public String getCarPackageName() {
    // Returns an empty string, not null.
    return "";
  }

  @Override public boolean isCarLauncher() {
    return false;
  }

  @Override public boolean isVolvo11(Context context) {
    return false;
  }

  @Override public boolean isVolvo9(Context context) {
    return false;
  }

  @Override public boolean isWeiMa3() {
    return false;
  }

  @Override public boolean isInFullScreen() {
    return false;
  }
}
