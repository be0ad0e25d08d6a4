/*
 * Manages a floating welfare-center entrance that the constructor inflates from one of two
 * layouts, chosen by isPetalLite. The entrance is kept in entranceView and is never added to this
 * LinearLayout itself. Callers position it with setFastAppLayout or setPetalLiteLayout.
 * attachToWindow then puts it on top of the activity's decor view and adds a debounced click that
 * reports the click and opens the bottom welfare dialog. showEntrance and hideEntrance only change
 * visibility. release detaches the view and nulls the field, after which the layout, show and hide
 * methods do nothing.
 */
package com.huawei.quickgame.welfare;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.fastapp.core.DisplayInfo;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.LiteGamesResources;
import com.tortetia.litegames.WelfareEntranceReporter;

/**
 * 游戏福利中心入口
 *
 */
public class ResidentEntranceView extends LinearLayout {

    private static final String TAG = "ResidentEntranceView";

    /**
     * 常驻入口View
     */
    private View entranceView;

    /**
     * 防抖
     */
    private long lastClickTime = 0L;
    

    /**
     * 构造函数
     *
     * @param activity 活动
     */
    public ResidentEntranceView(Activity activity, boolean isPetalLite) {
        // The inflated view has no parent here; it gets one only when attachToWindow adds it to
        // the decor view.
        super(activity);
        if (isPetalLite) {
            entranceView = View.inflate(activity, LiteGamesResources.layout.petal_lite_resident_entrance, null);
        } else {
            entranceView = View.inflate(activity, LiteGamesResources.layout.resident_entrance, null);
        }
    }

    /**
     * 展示常驻入口
     * @param activity activity
     * 
     * @return 是否成功
     */
    public boolean showEntrance(Activity activity) {
        // entranceView is null only after release, so a released instance returns false and
        // reports nothing.
        if (entranceView != null) {
            FastLogUtils.iF("display resident entrance.");
            entranceView.setVisibility(View.VISIBLE);
            // 入口曝光上报
            WelfareEntranceReporter.reportResidentEntrance(activity, "0");
            return true;
        }
        return false;
    }

    /**
     * 隐藏常驻入口
     */
    public void hideEntrance() {
        if (entranceView != null) {
            FastLogUtils.iF("hide resident entrance.");
            entranceView.setVisibility(View.GONE);
        }
    }

    /**
     * setFastAppLayout
     *
     * @param activity    activity
     * @param displayInfo displayInfo
     */
    public void setFastAppLayout(Activity activity, DisplayInfo displayInfo) {
        FastLogUtils.iF(TAG, "resident entrance setFastAppLayout");
        if (entranceView == null) {
            return;
        }
        try {
            // Gravity END, the end margin and the top margin all come from the display state; any
            // exception here is logged and the previous params stay in place.
            FrameLayout.LayoutParams entranceLayouParams = WelfareEntranceUtil.createEntranceLayoutParams(activity,
                    displayInfo, false);
            entranceView.setLayoutParams(entranceLayouParams);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "resident entrance setFastAppLayout catch error: " + e.getMessage());
        }
    }

    /**
     * 释放资源
     * @param context context
     */
    public void release(Context context) {
        if (entranceView != null) {
            // The parent is read so the view can be detached from the container attachToWindow put
            // it in; nulling the field afterwards turns later calls into no-ops, or into a logged
            // failure for attachToWindow.
            ViewParent parent = entranceView.getParent();
            entranceView.setVisibility(View.GONE);
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(entranceView);
            }
            entranceView = null;
        }
    }

    /**
     * 设置福利中心入口布局参数
     * @param activity activity
     * @param petalLiteLayout petalLiteLayout
     */
    public void setPetalLiteLayout(Activity activity, ViewGroup petalLiteLayout) {
        FastLogUtils.iF(TAG, "setPetalLiteLayout");
        if (entranceView == null) {
            return;
        }
        try {
            FrameLayout.LayoutParams entranceLayouParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            entranceLayouParams.gravity = Gravity.END;
            // 设置 EndMarginEnd End靠右、Start靠左
            int endMarginDp = activity.getResources()
                    .getDimensionPixelSize(LiteGamesResources.dimen.petal_lite_entrance_margin_end);
            // The cast assumes petalLiteLayout sits in a FrameLayout; other params types throw
            // ClassCastException, which is caught below, and the entrance keeps its old params.
            FrameLayout.LayoutParams petalLiteLayouParams = (FrameLayout.LayoutParams) petalLiteLayout
                    .getLayoutParams();
            // 获取内容区边距
            int internalEndMarginEnd = petalLiteLayouParams.getMarginEnd();
            // The entrance lines up with the content area's end edge plus its own margin, e.g. a
            // 16px dimen and a 24px container marginEnd give 40px.
            endMarginDp = endMarginDp + internalEndMarginEnd;
            entranceLayouParams.setMarginEnd(endMarginDp);
            // 设置 topMarginDp
            entranceLayouParams.topMargin = petalLiteLayouParams.topMargin;
            FastLogUtils.iF(TAG, "setPetalLiteLayout top margin: " + petalLiteLayouParams.topMargin);
            entranceView.setLayoutParams(entranceLayouParams);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "setPetalLiteLayout catch err: " + e.getMessage());
        }
    }

    /**
     * 展示常驻入口
     * @param activity activity
     */
    public boolean attachToWindow(Activity activity) {
        try {
            // 设置View可见
            entranceView.setVisibility(View.VISIBLE);
            ViewGroup decorView =
                    CommonUtils.checkedCast(activity.getWindow().getDecorView(), ViewGroup.class, false);
            // 将入口添加到Window最高层
            if (entranceView.getParent() != null) {
                ViewGroup parent = (ViewGroup) entranceView.getParent();
                parent.removeView(entranceView);
            }
            decorView.addView(entranceView);
            entranceView.setContentDescription(activity.getString(LiteGamesResources.string.resident_entrance_description));
            entranceView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    FastLogUtils.iF(TAG, "click resident entrance.");
                    // 增加防抖逻辑
                    if ((System.currentTimeMillis() - lastClickTime) > 1000) {
                        lastClickTime = System.currentTimeMillis();
                        WelfareEntranceReporter.reportResidentEntrance(activity, "1");
                        // The dialog-shown report is sent only when the manager reports that the
                        // dialog actually opened.
                        if (WelfareDetailDialogManager.getInstance().showBottomDialog(activity)) {
                            WelfareEntranceReporter.reportDialogShow(activity);
                        }
                    } else {
                        FastLogUtils.iF(TAG, "resident entrance clicked too quickly");
                    }
                }
            });
            return true;
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "show resident entrance error: " + e.getMessage());
        }
        return false;
    }
}
