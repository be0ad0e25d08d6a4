/*
 * Base class for one share target item in the share dialog. A subclass decides from the ShareBean
 * whether it is filtered out and builds its views in onCreate. It also reacts to loading-dismissed
 * and app-icon-loaded events and cleans up in onDestroy. getPackageName tells which third-party
 * app the item stands for.
 */
package com.huawei.appgallery.share.items;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.appgallery.share.R;
import com.huawei.appgallery.share.api.ShareBean;

/**
 * 1 处理过滤条件
 * 2 判断Item是否必须在界面上显示
 * 3 在创建完成时，事件处理，数据加载，事件注册
 */
public abstract class BaseShareHandler {

    /**
     * 过滤返回结果
     */
    public abstract boolean filter(ShareBean sBean);

    public boolean dialogNecessary(){
        return true;
    }

    /**
     * 1 Filter
     * 2 Init Data
     * 3 Register Event
     *
     * true  : Share底层弹框可以显示
     * false : 不能显示
     * */
    public abstract boolean onCreate(IShareActivity mShareContainer, LinearLayout linearLayout, LayoutInflater inflater, boolean mShowNecessarily, ShareBean sBean);

    public abstract void onLoadingDimiss();

    public abstract void onAppIconLoadCompleted();

    /**
     * 内部处理Destroy动作
     */
    public abstract void onDestroy(ShareBean mShareBean);

    /**
     *
     * Item 区分的关键
     *
     * 第三方Package
     */
    public abstract String getPackageName();

    /**
     * 根据推送配置和过滤位判断是否过滤
     */
    protected boolean filter(int pushNotify, int targetPackInt, int configFilterPackInt) {
        // Returns true when the item should be filtered out. A pushNotify of 2 always filters and
        // 1 never does. Otherwise, a config mask of -1 keeps the item, and any other mask keeps it
        // only if every bit of targetPackInt is set in the mask. Example: mask 6 (0b110) with
        // target 2 gives 2 == 2, so the item is kept; target 8 gives 0, so it is filtered.
        if (pushNotify == 2) {
            // Force Filter
            return true;
        } else if (pushNotify == 1) {
            // 不用Filter
            return false;
        } else if (configFilterPackInt != -1) {
            // 排除列表内容
            return (configFilterPackInt & targetPackInt) != targetPackInt;
        }
        // 是否要在ShareDialog中显示， -1是显示
        return false;
    }

    protected void addDivider(LinearLayout mContainer, LayoutInflater inflater) {
        // Because the view is inflated with a null parent, layout_* attributes on the divider's
        // root are not applied; the divider is then appended after the container's existing
        // children.
        View divider = inflater.inflate(R.layout.share_dialog_divider, null);
        mContainer.addView(divider);
    }
}
