/*
 * Menu hooks for the host. Most members have defaults that do nothing, return false or return
 * null, so an implementer only has to provide isDisplayUnionMenu and showOpenFullModeDialog. The
 * nested callbacks carry results back to the caller.
 */
package com.huawei.quickapp.ipcapi.hooks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.fastapp.app.ui.menuview.MenuItemData;

import java.util.List;

public interface IMenu {
    /**
     * The default returns false and never calls the listener.
     */
    default boolean onSwitchToBackground(Activity activity, String appPkg, ISwitchToBackground listener) {
        return false;
    }
    default List<MenuItemData> getMenuItemList(Activity activity, String appPkg) {
      // The default returns null, not an empty list.
      return null;
    }
    default void onShowMenuDialog(Context context, String appPkg) {
    }
    default void onAddWidgetClick(@NonNull Context context) {
    }

    default boolean isSupportAddWidget(@NonNull Context context) {
        return false;
    }

    default boolean isCustomWidgetExist(Context context) {
       return false;
   }

    boolean isDisplayUnionMenu(Application application);
    default boolean showCommonUseInMenuBar(Context context) {
        return true;
    }

    void showOpenFullModeDialog(Activity activity, FullModeCallBack callback);

    public interface ISwitchToBackground {
        void notifyResponse();
    }

    public interface FullModeCallBack {
        void onOpen();
        void onCancel();
    }
}
