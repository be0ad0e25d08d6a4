/*
 * Abstract base for a page controller bound to an Activity. Subclasses supply the layout ID, set
 * up views, bind a Fragment and name its tag. onPostCreate and handleTouchEvent are empty hooks
 * that subclasses may override. The base also sizes toolbar icons to a column width and finishes
 * the Activity it holds.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.appgallery.aguikit.device.DeviceLayoutUtils;
import com.huawei.appgallery.foundation.ui.framework.widget.toolbar.ToolBarIcon;

/**
 * 页面控制类的基类
 *
 */
public abstract class BaseUiDelegate implements MyAppCardProvider {
    /**
     * Held as the constructor received it, and the constructor accepts null; finishActivity calls
     * finish on it directly.
     */
    protected Activity activity;


    public BaseUiDelegate(@Nullable Activity activity) {
        this.activity = activity;
    }

    /**
     * 当Activity的{@code onPostCreate}生命周期函数调用的时候被调用
     *
     * @param savedInstanceState 传递给Activity的{@code onCreate}和{@code onPostCreate}的参数
     */
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
    }

    /**
     * 初始化界面控件
     */
    public abstract void initView(View view);

    /**
     * 获取Activity层级的的页面布局ID
     *
     * @return 页面布局ID
     */
    public abstract int getLayoutId();


    public void handleTouchEvent(MotionEvent event) {

    }

    /**
     * 绑定Fragment根据不同规格设置不同控件
     * @param fragment 需要在这个Fragment中添加控件
     */
    public abstract void bindFragment(@NonNull Fragment fragment);
    
    public abstract String getFragmentTag();

    /**
     * Sets the icon's width to the width DeviceLayoutUtils reports for two columns and keeps the
     * rest of its existing layout params; it is final, so every subclass sizes icons the same way.
     */
    public final void setToolBarIconWidth(Context context,ToolBarIcon toolBarIcon) {
        int iconWidth =
                DeviceLayoutUtils.getColumnWidth(context, 2);
        ViewGroup.LayoutParams layoutParams = toolBarIcon.getLayoutParams();
        layoutParams.width = iconWidth;
        toolBarIcon.setLayoutParams(layoutParams);
    }

    @CallSuper
    public void finishActivity() {
        activity.finish();
    }
}
