/*
 * Decides whether an exit dialog with grid ads may be shown, then builds, sizes and shows one of
 * two dialog variants and reports show, exposure and button events. showGridAdDialog runs
 * canShowDialog, which loads the ads; then trimAdvertisements cuts them to 3 or 6,
 * updateGridColumns derives the column count, and showDialog creates the dialog. The single
 * instance keeps the dialog, its content view, the ad list, the column count and the width between
 * these calls. The layout listener and the button handlers read that state later. finishGame
 * clears the ads both here and in GridAdsDataManager.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.huawei.quickgame.api.ActivityActionHandler;
import com.huawei.quickgame.api.QuickGameSdk;
import com.huawei.quickgame.bireport.api.OperationDataReporter;
import com.huawei.quickgame.module.ad.gridads.GridAdsDataManager;
import com.huawei.quickgame.module.ad.gridads.bean.Advertisement;
import com.huawei.quickgame.module.exitdialog.ExitDialogBI;
import com.huawei.quickgame.module.exitdialog.ExitDialogBI.ExitDialogAdState;
import com.huawei.quickgame.module.exitdialog.ExitDialogBI.ExitDialogShortcutState;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.huawei.quickgame.ui.QuitGridAdViewManager;
import com.huawei.quickgame.ui.ShortcutWindow;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

import java.util.ArrayList;
import java.util.List;

public class QuitGridAdUtil {
    private static final String DEFAULT_TAG = "QuitGridAdUtil";

    /**
     * Eagerly created single instance; all dialog state lives on it.
     */
    private static final QuitGridAdUtil instance = new QuitGridAdUtil();
    /**
     * The dialog built by showDialog. It is set back to null by the continue and close-ads
     * handlers and by a completed finishGame, so the next showGridAdDialog builds a new one.
     */
    private AlertDialog dialog;
    /**
     * Content view of the latest dialog, replaced by each createDialog call. adjustDialogWidth and
     * setupGridExposure look up views in it.
     */
    private View dialogView;
    /**
     * Set true when a show attempt passes canShowDialog, and false when canShowDialog refuses or
     * finishGame runs with a non-null activity.
     */
    private boolean dialogShowing;
    /**
     * Either 3 or 6 once updateGridColumns has run, as calcGridColumns or the fixed 3 supplies it.
     */
    private int gridColumns = 0;
    /**
     * Filled from GridAdsDataManager only when null or empty, then trimmed in place to 0, 3 or 6
     * entries.
     */
    private List<Advertisement> advertisements;
    /**
     * Final dialog window width in pixels, passed to the grid view manager when layout completes.
     */
    private int   dialogWidth;

    private void adjustDialogWidth(Activity activity) {
        HwColumnSystem columnSystem = new HwColumnSystem(activity, 12);
        columnSystem.updateConfigation(activity);
        FastLogUtils.iF(DEFAULT_TAG, "TotalColumnCount: " + columnSystem.getTotalColumnCount() +
            ",ColumnWidth: " + columnSystem.getColumnWidth(1) + ",Gutter: " + columnSystem.getGutter()
            + ",Margin: " + columnSystem.getMargin() + ",mGameColumns: " + gridColumns);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The base width is four columns. Only the normal dialog with 6 grid columns is widened:
        // to six columns plus two gutters on 8- or 12-column layouts, then at least to minWidth.
        layoutParams.width = (int) columnSystem.getColumnWidth(4);
        if (!isShortcutSupported(activity) && gridColumns == 6) {
            if (ColumnSystemUtils.is8Columns(columnSystem) || ColumnSystemUtils.is12Columns(columnSystem)) {
                layoutParams.width = (int) columnSystem.getColumnWidth(6) + 2 * columnSystem.getGutter();
            }

            // Minimum width is 72dp per column plus 14dp per gap. For 6 columns that is 6 × 72 + 5
            // × 14 = 502dp, converted to pixels.
            int minWidth = QAViewUtils.dip2px(72) * gridColumns + QAViewUtils.dip2px(14) * (gridColumns - 1);
            FastLogUtils.iF(DEFAULT_TAG, "minWidth = " + minWidth);
            if (layoutParams.width < minWidth) {
                layoutParams.width = minWidth;
            }
        }

        dialogWidth = layoutParams.width;
        FastLogUtils.iF(DEFAULT_TAG, "GridAdDialog width = " + dialogWidth);
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On API levels above M, the window attributes alone are used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return;
        }
        // On M and below, the same width is also written to the third ancestor of dialogView. That
        // ancestor chain exists only after the dialog is shown, which is why showDialog calls this
        // method last. Layout params of any type other than the three checked are left unchanged.
        ViewParent grandParent = dialogView.getParent().getParent().getParent();
        ViewGroup.LayoutParams oriplayout = ((ViewGroup) grandParent).getLayoutParams();
        if (oriplayout instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) ((ViewGroup) grandParent).getLayoutParams();
            frameParams.width = layoutParams.width;
            ((ViewGroup) grandParent).setLayoutParams(frameParams);
            return;
        } else if (oriplayout instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ((ViewGroup) grandParent).getLayoutParams();
            linearParams.width = layoutParams.width;
            ((ViewGroup) grandParent).setLayoutParams(linearParams);
            return;
        } else if (oriplayout instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) ((ViewGroup) grandParent).getLayoutParams();
            relativeParams.width = layoutParams.width;
            ((ViewGroup) grandParent).setLayoutParams(relativeParams);
            return;
        }
    }

    private void showDialog(Activity activity) {
        ExitDialogAdState adState;
        ExitDialogShortcutState shortcutState;
        // The shortcut-capable variant offers add-shortcut-and-exit; the other offers exit and
        // continue. Both report WITH_AD.
        if (isShortcutSupported(activity)) {
            dialog = createAdDialog(activity);
            adState = ExitDialogAdState.WITH_AD;
            shortcutState = ExitDialogShortcutState.WITH_SHORTCUT;
        } else {
            dialog = createNormalDialog(activity);
            adState = ExitDialogAdState.WITH_AD;
            shortcutState = ExitDialogShortcutState.WITHOUT_SHORTCUT;
        }

        // The show event is reported before the null check, so it is sent even when no dialog
        // could be built.
        ExitDialogBI.reportExitDialogShow(activity, adState, shortcutState);
        if (dialog != null) {
            dialog.show();
        } else {
            FastLogUtils.eF(DEFAULT_TAG, "quidGridAdDialog null");
            return;
        }

        DialogUtil2.setDialogBackground(activity, dialog, DialogColors.dialogBackground, DialogColors.dialogForeground);
        // On M and below, only the positive button of the shortcut variant is tinted. Above M,
        // both variants get button text colors, and the shortcut variant also gets an accent
        // button background.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            if (isShortcutSupported(activity)) {
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (button != null) {
                    button.setTextColor(activity.getResources().getColor(ColorRes3.buttonAccent));
                }
            }
        } else if (isShortcutSupported(activity)) {
            DialogUtil2.setDialogButtonColors(activity,
                dialog,
                ColorRes3.buttonNormal,
                ColorRes3.buttonAccent);
            DialogUtil2.setDialogButtonBackground(activity, dialog, ColorRes3.buttonAccent);
        } else {
            DialogUtil2.setDialogButtonColors(activity,
                dialog,
                ColorRes3.buttonAccent,
                ColorRes3.buttonAccent);
        }
        adjustDialogWidth(activity);
    }

    private void finishGame(Activity activity) {
        // The ads are cleared here and in the data manager before the activity check, so a later
        // show has to reload them through canShowDialog.
        if (advertisements != null) {
            advertisements.clear();
        }

        ShortcutWindow.getInstance().removeShortcutView();
        GridAdsDataManager.getInstance().clearAdvertisements();
        // With a null activity, only a log entry is written; dialogShowing and dialog keep their
        // values.
        if (activity == null) {
            FastLogUtils.eF(DEFAULT_TAG, "finishGame activity null");
            return;
        }

        ExitDialogBI.reportExitButtonClick(activity);
        // An activity that is already finishing or destroyed is not finished again. Only
        // dialogShowing is reset then, and dialog keeps its reference.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        } else {
            dialogShowing = false;
            return;
        }

        dialogShowing = false;
        dialog = null;
    }

    private AlertDialog createDialog(Activity activity, AlertDialog.Builder builder, boolean isWithAd) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        RecyclerView recyclerView;
        // Each variant has its own layout. Only the normal one sets a minimum height on its ad
        // list here.
        if (isWithAd) {
            dialogView = inflater.inflate(LayoutIds5.shortcutGridAdDialog, null, false);
        } else {
            dialogView = inflater.inflate(LayoutIds5.gridAdDialog, null, false);
            recyclerView = dialogView.findViewById(ViewIds2.gridAdRecyclerView);
            // The height is 96dp in landscape or when the ad count is not 6, and 208dp only for
            // exactly 6 ads in portrait. This needs advertisements to be non-null.
            int height = DeviceInfoUtil.isLandscape(activity) || advertisements.size() != 6?
                    QAViewUtils.dip2px(96): QAViewUtils.dip2px(208);
            recyclerView.setMinimumHeight(height);
        }

        final AppInfo2 appInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
        // Without a current app there is no package name for the grid, so null is returned.
        // dialogView has already been replaced at this point.
        if (appInfo == null) {
            FastLogUtils.eF(DEFAULT_TAG, "packageInfo null");
            return null;
        }

        final QuitGridAdViewManager gridAdViewManager = new QuitGridAdViewManager(activity);
        gridAdViewManager.initGridAdView(dialogView, isWithAd);
        ViewTreeObserver observer = dialogView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Reads advertisements, dialogWidth and gridColumns when layout completes, not
                // when the listener is created. showDialog has set those values by then.
                gridAdViewManager.startShow(advertisements, appInfo.getPackageName(), dialogWidth, gridColumns, isWithAd);
                ViewTreeObserver observer = dialogView.getViewTreeObserver();
                observer.removeOnGlobalLayoutListener(this); // 移除监听器防止重复执行
            }
        });

        // Not cancelable, so the dialog closes only through its own buttons and handlers.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setView(dialogView);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                FastLogUtils.iF(DEFAULT_TAG, "dialog show");
                // Exposure reporting starts when the dialog actually appears, not when it is
                // built.
                reportGridAdShow(activity);
            }
        });

        DialogUtil2.clearBlurFlag(dialog);
        return dialog;
    }

    private AlertDialog createNormalDialog(final Activity activity) {
        AlertDialog.Builder builder = DialogUtil2.createBuilder(activity);
        builder.setPositiveButton(activity.getResources().getString(StringIds4.exitGame), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finishGame(activity);
            }
        });
        builder.setNegativeButton(activity.getResources().getString(StringIds4.continueGame), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Clearing the field lets the next back press build a fresh dialog instead of
                // finding a dismissed one.
                dialog = null;
                ExitDialogBI.reportContinueButtonClick(activity);
            }
        });

        return createDialog(activity, builder, false);
    }

    private AlertDialog createAdDialog(final Activity activity) {
        AlertDialog.Builder builder = DialogUtil2.createPositiveBuilder(activity);

        builder.setPositiveButton(activity.getResources().getString(StringIds4.addShortcutAndExit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ExitDialogBI.reportAdShortcutButtonClick(activity);
                // The shortcut is added before finishGame finishes the activity that addShortcut
                // receives.
                addShortcut(activity);
                finishGame(activity);
            }
        });

        builder.setNegativeButton(activity.getResources().getString(StringIds4.exitWithoutShortcut), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Exit without a shortcut also reports a shortcut creation result of "false" from
                // the dialog.
                finishGame(activity);
                OperationDataReporter.getInstance().reportCreateShortCut(activity,
                        OperationDataReporter.ShortCutSource.FROM_DIALOG, "false");
            }
        });

        AlertDialog adDialog = createDialog(activity, builder, true);
        // dialogView was set by the createDialog call above, even when that call returned null, so
        // the close button can still be found.
        dialogView.findViewById(ViewIds2.closeAdsButton)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExitDialogBI.reportCloseAdsButtonClick(activity);
                // Uses the field, not adDialog; showDialog has stored this dialog there by the
                // time the button can be clicked.
                dialog.dismiss();
                dialog = null;
                OperationDataReporter.getInstance().reportCreateShortCut(activity,
                        OperationDataReporter.ShortCutSource.FROM_DIALOG, "false");
            }
        });

        return adDialog;
    }

    public static QuitGridAdUtil getInstance() {
        return instance;
    }

    private void addShortcut(Activity activity) {
        ActivityActionHandler gameAdapter = QuickGameSdk.getInstance().getGameInfo();
        if (gameAdapter == null) {
            FastLogUtils.eF(DEFAULT_TAG, "handleAddShortCut gameAdapter null");
            return;
        }

        // Hands the activity to the game adapter's onActivityResume; a missing adapter only logs.
        gameAdapter.onActivityResume(activity);
    }

    private void updateGridColumns(Activity activity) {
        // The count comes from the ad count when shortcuts are supported or the activity requests
        // landscape; otherwise it is fixed at 3.
        gridColumns = isShortcutSupported(activity) || (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)?
        calcGridColumns(advertisements.size()): 3;
    }

    private void trimAdvertisements() {
        int gridAdNum = 0;
        // Keeps the first 3 ads for 3 to 5 ads, the first 6 for 6 or more, and none below 3. For
        // example, 8 ads keep 6 and 4 ads keep 3.
        if (advertisements.size() >= 3 && advertisements.size() < 6) {
            gridAdNum = 3;
        } else if (advertisements.size() >= 6) {
            gridAdNum = 6;
        }

        FastLogUtils.iF(DEFAULT_TAG, "to show gridAdNum = " + gridAdNum);
        // The sublist is copied first because it is a view backed by advertisements; clearing
        // before copying would lose the entries.
        List<Advertisement> advs = new ArrayList(advertisements.subList(0, gridAdNum));
        advertisements.clear();
        advertisements.addAll(advs);
    }

    private void reportAdExposureIfVisible(List gridAdExposureList, Activity activity, boolean visible, int position) {
        // Each position is reported once when it becomes visible. Its flag resets when it leaves
        // view, so coming back into view reports it again. position must be below the flag list
        // size, which is gridColumns.
        if (!((Boolean) gridAdExposureList.get(position)) && visible) {
            gridAdExposureList.set(position, Boolean.TRUE);
            int index = position + 1;
            // The range position to position + 1 covers exactly one ad.
            reportAdExposure(activity, position, index);
            FastLogUtils.iF(DEFAULT_TAG, "report ad exposure position = " + position);
        } else {
            if (((Boolean) gridAdExposureList.get(position)) && !visible) {
                gridAdExposureList.set(position, Boolean.FALSE);
            }
        }
    }

    public static boolean isShortcutSupported(Activity activity) {
        ActivityActionHandler gameAdapter = QuickGameSdk.getInstance().getGameInfo();
        if (gameAdapter == null) {
            FastLogUtils.wF(DEFAULT_TAG, "gameAdapter is null");
            return false;
        }

        // With no game adapter, shortcuts count as unsupported.
        return gameAdapter.canHandle(activity);
    }

    private void reportAdExposure(Activity activity, int startIndex, int endIndex) {
        Context context = activity.getApplicationContext();
        // Reports ads from startIndex up to, but not including, endIndex. Source 1 goes to
        // reportPPSAdShow and source 2 to reportGEPAdShow; any other source is only logged.
        for (int i = startIndex; i < endIndex; i++) {
            Advertisement advertisement = advertisements.get(i);
            FastLogUtils.iF(DEFAULT_TAG, "reportAdExposure appName = " + advertisement.getAppName());
            if (advertisement.getSource() == 1) {
                ExitDialogBI.reportPPSAdShow(context, advertisement);
            } else if (advertisement.getSource() == 2) {
                ExitDialogBI.reportGEPAdShow(context, advertisement);
            } else {
                FastLogUtils.wF(DEFAULT_TAG, "advertisement.getSource() = " + advertisement.getSource());
            }
        }
    }

    private void setupGridExposure(Activity activity) {
        // Three ads all fit at once, so all three are reported immediately. With six, each
        // position is reported as the recycler view shows it.
        if (gridColumns == 3) {
            reportAdExposure(activity, 0, gridColumns);
            return;
        } else {
            // One visibility flag per column, created anew for each shown dialog and held only by
            // the lambda below.
            List<Boolean> gridAdExposureList = new ArrayList<>();
            for (int index = 0; index < gridColumns; index++) {
                gridAdExposureList.add(Boolean.FALSE);
            }

            RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(ViewIds2.shortcutGridAdRecyclerView);
            new RecyclerExposureHelper().bind(recyclerView,
                    (visible, position) -> reportAdExposureIfVisible(gridAdExposureList, activity, visible, position));
        }
    }

    private void reportGridAdShow(Activity activity) {
        if (activity == null || advertisements == null) {
            FastLogUtils.eF(DEFAULT_TAG, "reportGridAdShow params null");
            return;
        }

        // The shortcut dialog tracks exposure per position; the normal dialog reports every ad at
        // once.
        if (isShortcutSupported(activity)) {
            setupGridExposure(activity);
        } else {
            reportAdExposure(activity, 0, advertisements.size());
        }
    }

    public boolean showGridAdDialog(Activity activity) {
        // A dialog that is already showing counts as handled, so no second one is built.
        if (dialog != null && dialog.isShowing()) {
            FastLogUtils.iF(DEFAULT_TAG, "dialog isShowing");
            return true;
        }

        if (!canShowDialog(activity)) {
            // A refused show is still reported, as a dialog with neither ads nor shortcut.
            ExitDialogBI.reportExitDialogShow(activity, ExitDialogAdState.WITHOUT_AD, ExitDialogShortcutState.WITHOUT_SHORTCUT);
            dialogShowing = false;
            return false;
        }

        dialogShowing = true;
        // Order matters: ads are trimmed to 3 or 6 before the column count is derived from their
        // size.
        trimAdvertisements();
        updateGridColumns(activity);
        showDialog(activity);
        // Returns true once the show path starts, even if showDialog ends up building no dialog.
        return true;
    }

    public boolean canShowDialog(Activity activity) {
        String info;
        // Null activity, trial mode and isProtocolAgreed each refuse the dialog and only log why.
        if (activity == null) {
            info = "isCanShowDialog activity null";
        }  else if (QuickGameSdk.getInstance().isTrialMode()) {
            info = "isCanShowDialog in trial mode";
        } else if (QuickGameSdk.getInstance().isProtocolAgreed()) {
            info = "isCanShowDialog in child mode";
        } else {
            if (advertisements == null || advertisements.size() == 0) {
                advertisements = GridAdsDataManager.getInstance().getAdvertisements();
            }

            // At least three ads are needed: size / 3 >= 1, so 2 ads give 0 and are refused.
            if (advertisements != null && (advertisements.size() / 3) >= 1) {
                return true;
            }
            info = "isCanShowDialog grid ad num < 3, not show grid ad dialog";
        }

        FastLogUtils.wF(DEFAULT_TAG, info);
        return false;
    }

    public int calcGridColumns(int size) {
        // Fewer than six gives 3, and six or more gives 6. For example, 5 / 3 = 1 gives 3, and 6 /
        // 3 = 2 gives 6.
        if (size / 3 < 2) {
            return 3;
        } else {
            return 6;
        }
    }

    public boolean isDialogShowing() {
        return dialogShowing;
    }
}
