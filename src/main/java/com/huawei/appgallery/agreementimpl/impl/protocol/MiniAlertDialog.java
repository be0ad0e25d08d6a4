/*
 * Shows protocol content in an AlertDialog whose window is sized each time it is shown. In
 * landscape it is centered at 60% of the screen width and 32 dp less than the screen height. In
 * portrait it sits at the bottom, 32 dp narrower than the screen and 60% of its height. show(View)
 * calls show first and sets the content afterwards.
 */
package com.huawei.appgallery.agreementimpl.impl.protocol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.appgallery.agreementimpl.R;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.UiHelper;

/**
 * 下半区弹窗
 */
public class MiniAlertDialog extends AlertDialog implements IProtocolDialog {

    private Activity mActivity;

    public MiniAlertDialog(Activity activity) {
        super(activity, R.style.MiniDialog);
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除原系统Dialog背景
        getWindow().getDecorView().setBackgroundResource(R.drawable.c_mini_dialog_bg);
    }

    @Override
    public void show() {
        // The attributes are changed after super.show, so they are applied on top of the setup
        // that onCreate and the theme perform.
        super.show();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // 横屏
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.gravity = Gravity.CENTER;
            // Example: a 2340-pixel-wide landscape screen gives (int)(2340 * 0.6) = 1404 pixels of
            // width.
            params.width = (int) (ScreenUiHelper.getScreenWidth(ApplicationWrapper.getInstance().getContext()) * 0.6);
            params.height = UiHelper.getScreenHeightPixels(ApplicationWrapper.getInstance().getContext()) - UiHelper.dpToPx(ApplicationWrapper.getInstance().getContext(), 32);
        } else {
            params.gravity = Gravity.BOTTOM;
            params.width = ScreenUiHelper.getScreenWidth(ApplicationWrapper.getInstance().getContext()) - UiHelper.dpToPx(ApplicationWrapper.getInstance().getContext(), 32);
            // Example: a 2340-pixel-tall portrait screen gives (int)(2340 * 0.6) = 1404 pixels of
            // height.
            params.height = (int) (UiHelper.getScreenHeightPixels(ApplicationWrapper.getInstance().getContext()) * 0.6);
        }
        window.setAttributes(params);
    }

    @Override
    public void show(View view) {
        // The window is already shown and sized when the content view is set.
        this.show();
        this.setContentView(view);
    }
}
