/*
 * Base class for a floating window that hosts segments. Subclasses build the root view and find
 * child views by id, while this class tracks a lifecycle status, the window size and placement
 * settings, and a segment launcher it creates on first use. Each lifecycle callback sets the
 * status, and every one except onCreate passes the same event on to the launcher so mounted
 * segments follow the window. isShow is true only while the status is RESUMED, so the expected
 * order is onCreate, then onResume and onStop as visibility changes, and finally onDestroy.
 */
package com.huawei.appmarket.component.buoywindow.api;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.tortetia.litegames.SegmentLauncherImpl;

/**
 * IsolatedWindow初始类
 */
public abstract class BuoyPageWindow implements ISegmentContainer {
    /**
     * 窗口位置
     */
    public enum BuoyLocation {
        LEFT(1),
        RIGHT(2);

        /**
         * Integer code returned by valueOf(): 1 for LEFT and 2 for RIGHT. This no-argument
         * instance method is separate from the enum's static valueOf(String).
         */
        int lcoation;

        BuoyLocation(int i) {
            lcoation = i;
        }

        public int valueOf() {
            return lcoation;
        }
    }

    /**
     * 窗口类型
     */
    public enum BuoyWindowType {
        NORMAL("NORMAL"),
        GUIDE("GUIDE"),
        DOCK("DOCK");

        /**
         * Each string equals the constant's name, so valueOf() returns "DOCK" for DOCK.
         */
        String value;

        BuoyWindowType(String value) {
            this.value = value;
        }

        public String valueOf() {
            return value;
        }
    }

    public enum Status {
        /**
         * 标志该父类对象是无效的。
         */
        INVALID,
        /**
         * 父类对象结构已被初始化。
         */
        CREATED,
        /**
         * 父类在屏幕内不可见。
         */
        STOPPED,
        /**
         * 父类在屏幕内可见。
         */
        RESUMED
    }

    private View mView = null;
    private BuoyWindowType mType = BuoyWindowType.NORMAL;
    private BuoyLocation mLocation = BuoyLocation.LEFT;
    /**
     * Null until onCreate runs, so getStatus and isShow see no state before creation.
     */
    private Status mStatus;

    private ISegmentLauncher mSegmentLauncher = null;

    private WindowManager.LayoutParams mLayoutParams;

    @Override
    public final boolean isShow() {
        return getStatus() == Status.RESUMED;
    }

    /**
     * Reads the height from the stored layout params, or returns 0 when none have been set;
     * getWidth below works the same way.
     */
    public int geHeight() {
        if (mLayoutParams != null) {
            return mLayoutParams.height;
        }
        return 0;
    }

    public int getWidth() {
        if (mLayoutParams != null) {
            return mLayoutParams.width;
        }
        return 0;
    }

    public void setType(BuoyWindowType type) {
        this.mType = type;
    }

    public BuoyWindowType getType() {
        return mType;
    }

    public void setLayoutParams(WindowManager.LayoutParams layoutParams) {
        this.mLayoutParams = layoutParams;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    public BuoyLocation getLocation() {
        return mLocation;
    }

    public void setLocation(BuoyLocation location) {
        this.mLocation = location;
    }

    /**
     * Created on first use with this window as its container and then kept, so all lifecycle
     * forwarding reaches the same launcher.
     */
    public final ISegmentLauncher getSegmentLauncher() {
        if (mSegmentLauncher == null) {
            mSegmentLauncher = new SegmentLauncherImpl(this);
        }
        return mSegmentLauncher;
    }

    public final Status getStatus() {
        return mStatus;
    }

    public final View getView() {
        return mView;
    }

    public void setView(View view) {
        mView = view;
    }

    /**
     * 当前窗口创建入口。当前窗口显示时，回调此方法。
     *
     * @param savedInstanceState 保存的数据。
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mStatus = Status.CREATED;
    }

    /**
     * 创建此窗口的根视图。
     *
     * @return 窗口根视图。
     */
    public abstract View onCreateView();

    @Override
    public abstract View onFindViewById(@IdRes int id);

    /**
     * 当应用程序生命周期到达尽头后，回调此方法。
     */
    public void onDestroy() {
        mStatus = Status.INVALID;
        getSegmentLauncher().performDestroy();
    }

    /**
     * 屏幕旋转时，回调此方法。
     */
    public void onOrientationChanged() {
        getSegmentLauncher().performOrientationChange();
    }

    /**
     * 窗口获取焦点时，都会回调此方法。
     */
    public void onResume() {
        mStatus = Status.RESUMED;
        getSegmentLauncher().performResume();
    }

    public void onSwitchMode() {

    }

    /**
     * 当前窗口失去焦点或者被移除屏幕。
     */
    public void onStop() {
        mStatus = Status.STOPPED;
        getSegmentLauncher().performStop();
    }
}
