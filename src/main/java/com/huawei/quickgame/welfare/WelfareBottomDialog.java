/*
 * Bottom-sheet dialog that sets its window width. Each time it starts, it gives the sheet
 * container a custom background and locks it fully expanded, so it cannot be dragged or hidden.
 */
package com.huawei.quickgame.welfare;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.LiteGamesResources;
import com.tortetia.litegames.MaterialResources;

/**
 * 福利弹窗
 */
public class WelfareBottomDialog extends BottomSheetDialog {

    /**
     * Window width in pixels; 0 or less means getDialogWidth computes it on first use and it is
     * then cached, so a positive value from setWidth before showing takes precedence.
     */
    private int width = 0;

    private static final String TAG = "WelfareBottomDialog";
    /**
     * WelfareBottomDialog
     * @param context context
     */
    public WelfareBottomDialog(@NonNull Context context) {
        super(context);
    }

    private void applyWindowWidth() {
        final Window window = getWindow();
        if (window != null) {
            FastLogUtils.iF(TAG, "set width.");
            Context context = getContext();
            // getAttributes returns WindowManager.LayoutParams, so the cast back below holds, and
            // setAttributes is what makes the new width take effect.
            android.view.ViewGroup.LayoutParams layoutParams = window.getAttributes();
            if (width <= 0) {
                width = WelfareEntranceUtil.getDialogWidth(context);
            }
            layoutParams.width = width;
            window.setAttributes((WindowManager.LayoutParams) layoutParams);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyWindowWidth();
    }

    @Override
    protected void onStart() {
        super.onStart();
        applyWindowWidth();
        // 获取底部弹窗容器
        View bottomSheet = getDelegate().findViewById(MaterialResources.id.design_bottom_sheet);
        if (bottomSheet != null) {
            FastLogUtils.iF(TAG, "set bottomSheet and behavior.");
            bottomSheet.setBackgroundResource(LiteGamesResources.drawable.welfare_dialog_background);
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setDraggable(false);
            behavior.setHideable(false);
        }
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
