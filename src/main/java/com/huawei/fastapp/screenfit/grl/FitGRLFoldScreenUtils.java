/*
 * Tracks the posture of a foldable screen and recomputes the screen-fit policy when that posture
 * changes. The static initializer runs once, when the class loads. On foldable devices it loads
 * the fold manager class by reflection and fills stateInfo with the current fold state and display
 * mode. On other devices, or if the class is missing, stateInfo stays null and the query and reset
 * methods return false. grlFoldDevice starts false and only setGRLFoldDevice sets it, so callers
 * must set it before resetPolicy does any work. resetPolicy stores each new reading and raises the
 * changedState and fullExpand flags. Callers clear those flags through the setters.
 */
package com.huawei.fastapp.screenfit.grl;

import android.content.Context;

import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.screenfit.ScreenFitUtil;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.lang.reflect.Method;

/**
 * 适配GRL折叠屏公共类
 */
public class FitGRLFoldScreenUtils {
    private static final String TAG = "FitGRLFoldScreenUtils";

    private static Class<?> foldScreenManagerClass;

    private static GRLFoldScreenStateInfo stateInfo;

    private static boolean grlFoldDevice;

    private static boolean fullExpand;

    private static boolean changedState;

    static {
        // Only foldable devices try to load the manager class and create stateInfo.
        if (CommonUtils.isFoldableDevice()) {
            try {
                foldScreenManagerClass =
                    Class.forName(GRLFoldScreenBaseInfo.FOLD_SCREEN_MANAGER_CLASS_NAME);
                stateInfo = new GRLFoldScreenStateInfo();
                // This call must come after foldScreenManagerClass is assigned on the line above,
                // because getFoldState reflects on that class.
                stateInfo.setFoldState(getFoldState());
                stateInfo.setDisplayMode(getDisplayMode());
            } catch (ClassNotFoundException e) {
                // When the manager class is missing, stateInfo is never created, so the later null
                // checks keep every query negative.
                grlFoldDevice = false;
                FastLogUtils.eF(TAG, "class not found.");
            }
        } else {
            FastLogUtils.wF(TAG, "is not grl fold device,do not adapt grl device");
        }
    }

    /**
     * 最近一次折叠态变化是否进入或退出全展开姿态
     *
     * @return boolean 是否进入或退出全展开姿态
     */
    public static boolean isFullExpand() {
        return fullExpand;
    }

    /**
     * get the fold state of fold device
     *
     * @return int the fold state of fold device
     */
    public static int getFoldState() {
        // If the manager class never loaded, getDeclaredMethod is called on null and throws
        // NullPointerException. The generic catch below handles it, and the method returns 0.
        try {
            Method method =
                foldScreenManagerClass.getDeclaredMethod(GRLFoldScreenBaseInfo.GET_FOLDABLE_STATE_METHOD_NAME);
            // The method is looked up and invoked by reflection on each call, so this always
            // returns a live reading, never a cached one. Any failure while invoking it or casting
            // the result also ends in the fallback.
            return CommonUtils.checkedCast(method.invoke(foldScreenManagerClass), Integer.class, true).intValue();
        } catch (NoSuchMethodException e) {
            FastLogUtils.eF(TAG, "getFoldableState method not found.");
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "other error when getFoldDeviceState.");
        }
        // 0 matches none of FOLD_STATE_FOLDED (1), FOLD_STATE_HALF (2) or FOLD_STATE_FULL_EXPAND
        // (11), so a failed read never counts as full expand.
        return 0;
    }

    /**
     * 获取显示模式
     *
     * @return int the current display mode of fold device
     */
    public static int getDisplayMode() {
        return CommonUtils.getHwDisplayMode();
    }

    /**
     * 是否是grl折叠设备
     *
     * @return boolean is grl fold device
     */
    public static boolean isGRLFoldDevice() {
        return grlFoldDevice;
    }

    /**
     * 是否是全展开姿态
     *
     * @return boolean is fullExpand mode
     */
    public static boolean isFullExpandMode() {
        // Both guards are needed: stateInfo can be null on a foldable device whose manager class
        // failed to load, and grlFoldDevice can be false while stateInfo exists.
        if (null == stateInfo) {
            return false;
        }
        if (!isGRLFoldDevice()) {
            return false;
        }
        return GRLFoldScreenBaseInfo.FOLD_STATE_FULL_EXPAND == stateInfo.getFoldState();
    }

    /**
     * 获取GRL折叠屏信息
     *
     * @return 折叠屏信息
     */
    public static GRLFoldScreenStateInfo getStateInfo() {
        return stateInfo;
    }

    /**
     * 是否变化了
     *
     * @return boolean changed state
     */
    public static boolean isChangedState() {
        return changedState;
    }

    /**
     * 重新设置policy
     *
     * @param context 上下文
     * @param appType 应用程序类型
     * @return boolean 折叠态是否变化且变化前后有一方为全展开态
     */
    public static boolean resetPolicy(Context context, String appType) {
        // 如果不是折叠设备，直接返回false
        if (!grlFoldDevice) {
            return false;
        }
        if (null == stateInfo) {
            return false;
        }
        // The stored state is overwritten before the comparison, so the next call compares against
        // this reading, even when nothing changed.
        int newFoldState = getFoldState();
        int oldFoldState = stateInfo.getFoldState();
        stateInfo.setFoldState(newFoldState);
        stateInfo.setDisplayMode(getDisplayMode());
        // If nothing changed, the method returns without touching the flags or resetting the
        // policy.
        if (oldFoldState == newFoldState) {
            // 折叠屏状态没有发生改变
            FastLogUtils.iF(TAG, "fold state is not changed");
            return false;
        }
        // 表示折叠态发生了改变
        changedState = true;
        // Example: old 1 and new 2 give fullExpand false; old 1 and new 11, or old 11 and new 2,
        // give true and zero the side margins.
        if ((oldFoldState != GRLFoldScreenBaseInfo.FOLD_STATE_FULL_EXPAND)
            && (newFoldState != GRLFoldScreenBaseInfo.FOLD_STATE_FULL_EXPAND)) {
            fullExpand = false;
        } else {
            // 表示旧状态是全展开态或者新状态是全展开态
            fullExpand = true;

            // 表示折叠屏设备为全展开态,margin不设置
            QAViewUtils.setRightLeftMarginValue(0);
        }
        // The policy is reset on every fold change, including a change between folded and
        // half-folded that leaves fullExpand false.
        ScreenFitUtil.resetPolicyOnFold(context);
        FastLogUtils.iF(TAG, "reSetPolicyForFoldDevice rate "
            + (ScreenFitUtil.getCurrentPolicy() == null ? "null" : ScreenFitUtil.getCurrentPolicy().getRate()));
        ScreenFitUtil.updateFitWideScreenSupport(appType,
            AppLifecycleManager.instance.shouldRecreateOnFolding());
        FastLogUtils.iF(TAG, "setFitWideScreenModeSupported " + ScreenFitUtil.fitWideScreenSupported);
        // Example: old 11 and new 1 return true; old 1 and new 2 return false, even though the
        // policy was still reset above.
        return newFoldState == GRLFoldScreenBaseInfo.FOLD_STATE_FULL_EXPAND
            || oldFoldState == GRLFoldScreenBaseInfo.FOLD_STATE_FULL_EXPAND;
    }

    /**
     * 设置全面展开状态
     *
     * @param fullExpandExitOrEntry 是否进入或退出全展开态
     */
    public static void setFullExpand(boolean fullExpandExitOrEntry) {
        fullExpand = fullExpandExitOrEntry;
    }

    /**
     * 设置改变状态
     *
     * @param isChangedState 是否是改变状态
     */
    public static void setChangedState(boolean isChangedState) {
        changedState = isChangedState;
    }

    /**
     * 设置GRL折叠设备
     *
     * @param isGRLFoldDevice 是否是GRL折叠设备
     */
    public static void setGRLFoldDevice(boolean isGRLFoldDevice) {
        grlFoldDevice = isGRLFoldDevice;
    }
}
