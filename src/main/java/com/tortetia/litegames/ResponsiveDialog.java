/*
 * Alert dialog resized each time it is shown. In landscape it is centered, at 60% of the screen
 * width and the full height minus 32dp. In portrait it sits at the bottom, at the width minus 32dp
 * and 60% of the height.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class ResponsiveDialog extends AlertDialog implements DialogHost {
  private Activity activity;
  
  public ResponsiveDialog(Activity activity) {
    super(activity, DialogStyles.dialogTheme);
    this.activity = activity;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().getDecorView().setBackgroundResource(DialogResources.dialogBackground);
  }
  
  @Override
  public void show() {
    // Sizing runs after super.show(), and with no window the dialog keeps its default size.
    super.show();
    Window window = getWindow();
    if (window != null) {
      int height;
      WindowManager.LayoutParams wl = window.getAttributes();
      if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        wl.gravity = Gravity.CENTER;
        wl.width = (int)(ScreenUiHelper.getScreenWidth(ApplicationWrapper.getInstance().getContext()) * 0.6);
        height = UiHelper.getScreenHeightPixels(ApplicationWrapper.getInstance().getContext()) - UiHelper.dpToPx(ApplicationWrapper.getInstance().getContext(), 32);
      } else {
        wl.gravity = Gravity.BOTTOM;
        // Example for a 1080 x 2340 px portrait screen where dpToPx gives 96 px for 32dp: width is
        // 984 and height is (int)(2340 * 0.6) = 1404.
        wl.width = ScreenUiHelper.getScreenWidth(ApplicationWrapper.getInstance().getContext()) - UiHelper.dpToPx(ApplicationWrapper.getInstance().getContext(), 32);
        height = (int)(UiHelper.getScreenHeightPixels(ApplicationWrapper.getInstance().getContext()) * 0.6);
      } 
      wl.height = height;
      window.setAttributes(wl);
    } 
  }
  
  @Override
  public void show(View view) {
    // The content view is set after show(), which has already sized the window.
    show();
    setContentView(view);
  }
}
