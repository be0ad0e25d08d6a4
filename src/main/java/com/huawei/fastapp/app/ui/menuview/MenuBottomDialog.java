/*
 * Bottom sheet dialog that sets its window width from the device layout and opens expanded, with
 * dragging and hiding turned off. The orientation and smallest width are recorded at construction.
 * updateConfiguration compares new values with them and re-lays out only when one changes. Width
 * is picked in three tiers: 90% of the screen when a side margin is reported, a six-column width
 * on 8- or 12-column grids, and full width otherwise.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.tortetia.litegames.ColumnSystemUtils;

public class MenuBottomDialog extends BottomSheetDialog {
    /**
     * Last seen configuration values; both stay -1 if the context had no configuration at
     * construction.
     */
    private int orientation = -1;
    private int smallestWidthDp = -1;

    public MenuBottomDialog(@NonNull Context context) {
        super(context);
        captureConfiguration(context);
    }

    private void captureConfiguration(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration != null) {
            orientation = configuration.orientation;
            smallestWidthDp = configuration.smallestScreenWidthDp;
        }
    }

    /**
     * Returns without change if the window is not yet available or the window service is not a
     * WindowManager. Example: with a nonzero side margin and a 1080 px screen, the width becomes
     * (int)(1080 * 0.9) = 972, and the height is always MATCH_PARENT.
     */
    private void applyLayoutWidth() {
        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            return;
        }
        HwColumnSystem hwColumnSystem = new HwColumnSystem(getContext());
        hwColumnSystem.updateConfigation(getContext());
        Object windowManager = getContext().getSystemService(Context.WINDOW_SERVICE);
        if (!(windowManager instanceof WindowManager)) {
            return;
        }
        if (QAViewUtils.getRightLeftMarginValue() != 0) {
            dialogWindow.setLayout((int) (QAViewUtils.getScreenWidth() * 0.9), LayoutParams.MATCH_PARENT);
        } else if (ColumnSystemUtils.is8Columns(hwColumnSystem) || ColumnSystemUtils.is12Columns(hwColumnSystem)) {
            dialogWindow.setLayout((int) hwColumnSystem.getColumnWidth(6), LayoutParams.MATCH_PARENT);
        } else {
            dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Uses the same tiers as applyLayoutWidth but returns pixels, so the last tier gives the
     * screen width instead of MATCH_PARENT; it needs no window.
     */
    public int getDialogWidth() {
        HwColumnSystem hwColumnSystem = new HwColumnSystem(getContext());
        hwColumnSystem.updateConfigation(getContext());
        int width;
        if (QAViewUtils.getRightLeftMarginValue() != 0) {
            width = (int) (QAViewUtils.getScreenWidth() * 0.9);
        } else if (ColumnSystemUtils.is8Columns(hwColumnSystem) || ColumnSystemUtils.is12Columns(hwColumnSystem)) {
            width = (int) hwColumnSystem.getColumnWidth(6);
        } else {
            width = QAViewUtils.getScreenWidth();
        }
        return width;
    }

    public void updateConfiguration(Configuration newConfig) {
        int currentOrientation = newConfig.orientation;
        int currentSmallestWidth = newConfig.smallestScreenWidthDp;
        // Re-lays out only when orientation or smallest width changed. The stored values are
        // updated afterwards, so the next call compares against this configuration.
        if (currentOrientation != orientation || currentSmallestWidth != smallestWidthDp) {
            applyLayoutWidth();
            orientation = currentOrientation;
            smallestWidthDp = currentSmallestWidth;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so this width is the last layout applied while the window is
        // set up.
        applyLayoutWidth();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With drag and hide disabled, the sheet cannot be swiped down or away by the user.
        getBehavior().setState(3);
        getBehavior().setDraggable(false);
        getBehavior().setHideable(false);
    }
}
