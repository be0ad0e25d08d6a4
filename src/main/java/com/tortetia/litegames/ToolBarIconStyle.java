/*
 * Decorates a toolbar TextView for an icon type. It loads the matching drawable, sizes it to a
 * square of the toolbar icon dimension, places it above the text and sets the label. Some types
 * share an icon: the delete icon serves UNINSTALLALL, UNINSTALL, CLEAN, DELETE and CLEAN_BATCH,
 * the install icon serves INSTALL and INSTALL_BATCH, and the clean icon serves EMPTY and
 * SPACECLEAN. Each type still has its own string. An unsupported type is logged and leaves the
 * view unchanged.
 */
package com.tortetia.litegames;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.widget.toolbar.ToolBarIcon;
import com.huawei.appgallery.foundation.ui.framework.widget.toolbar.ToolBarIconHelper;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.wisedist.WiseDistDimens;
import com.huawei.appmarket.wisedist.WiseDistDrawables;
import com.huawei.appmarket.wisedist.WiseDistStrings;

public class ToolBarIconStyle implements ToolBarIcon.IconDecorator {
    @Override
    public void decorate(TextView view, ToolBarIconHelper.IconType iconType) {
        // Resolved once before the switch. The same pixel size is used for both width and height,
        // so every icon is square.
        int imageSize = view.getContext().getResources().getDimensionPixelSize(WiseDistDimens.toolbarIconSize);
        Drawable drawable;
        // Every case that breaks assigns this, and the default returns early, so setText never
        // sees it unassigned.
        int strResId;
        switch (iconType) {
            case SELECTALL:
                drawable = view.getContext().getResources().getDrawable(WiseDistDrawables.selectAllIcon);
                // setCompoundDrawables draws with the drawable's current bounds, so without this
                // call the icon would be laid out with no size.
                drawable.setBounds(0, 0, imageSize, imageSize);
                // Passing null for left, right and bottom removes any drawable those sides had, so
                // only the top icon remains.
                view.setCompoundDrawables(null, drawable, null, null);
                strResId = WiseDistStrings.selectAll;
                break;
            case UNSELECTALL:
                drawable = view.getContext().getResources().getDrawable(WiseDistDrawables.unselectAllIcon);
                drawable.setBounds(0, 0, imageSize, imageSize);
                view.setCompoundDrawables(null, drawable, null, null);
                strResId = WiseDistStrings.unselectAll;
                break;
            case UNINSTALLALL:
                drawable = view.getContext().getResources().getDrawable(WiseDistDrawables.deleteIcon);
                drawable.setBounds(0, 0, imageSize, imageSize);
                view.setCompoundDrawables(null, drawable, null, null);
                strResId = WiseDistStrings.uninstallAll;
                break;
            case UNINSTALL:
                drawable = view.getContext().getResources().getDrawable(WiseDistDrawables.deleteIcon);
                drawable.setBounds(0, 0, imageSize, imageSize);
                view.setCompoundDrawables(null, drawable, null, null);
                strResId = WiseDistStrings.uninstall;
                break;
            case REFRESH:
                drawable = view.getContext().getResources().getDrawable(WiseDistDrawables.refreshIcon);
                drawable.setBounds(0, 0, imageSize, imageSize);
                view.setCompoundDrawables(null, drawable, null, null);
                strResId = WiseDistStrings.refresh;
                break;
            case CLEAN:
                drawable = view.getContext().getResources().getDrawable(WiseDistDrawables.deleteIcon);
                drawable.setBounds(0, 0, imageSize, imageSize);
                view.setCompoundDrawables(null, drawable, null, null);
                strResId = WiseDistStrings.clean;
                break;
            case DELETE:
                // Loads the drawable through the view's resources rather than through its context.
                drawable = view.getResources().getDrawable(WiseDistDrawables.deleteIcon);
                drawable.setBounds(0, 0, imageSize, imageSize);
                view.setCompoundDrawables(null, drawable, null, null);
                strResId = WiseDistStrings.delete;
                break;
            case INSTALL:
                drawable = view.getContext().getResources().getDrawable(WiseDistDrawables.installIcon);
                drawable.setBounds(0, 0, imageSize, imageSize);
                view.setCompoundDrawables(null, drawable, null, null);
                strResId = WiseDistStrings.install;
                break;
            case INSTALL_BATCH:
                drawable = view.getResources().getDrawable(WiseDistDrawables.installIcon);
                drawable.setBounds(0, 0, imageSize, imageSize);
                view.setCompoundDrawables(null, drawable, null, null);
                strResId = WiseDistStrings.installBatch;
                break;
            case CLEAN_BATCH:
                // This case and the two after it load from the application context, not the view's
                // context, so any theme or configuration on the view's context is not used for
                // these drawables.
                drawable = ApplicationWrapper.getInstance().getContext().getResources()
                        .getDrawable(WiseDistDrawables.deleteIcon);
                drawable.setBounds(0, 0, imageSize, imageSize);
                view.setCompoundDrawables(null, drawable, null, null);
                strResId = WiseDistStrings.cleanBatch;
                break;
            case EMPTY:
                drawable = ApplicationWrapper.getInstance().getContext().getResources()
                        .getDrawable(WiseDistDrawables.cleanIcon);
                drawable.setBounds(0, 0, imageSize, imageSize);
                view.setCompoundDrawables(null, drawable, null, null);
                strResId = WiseDistStrings.empty;
                break;
            case SPACECLEAN:
                drawable = ApplicationWrapper.getInstance().getContext().getResources()
                        .getDrawable(WiseDistDrawables.cleanIcon);
                drawable.setBounds(0, 0, imageSize, imageSize);
                view.setCompoundDrawables(null, drawable, null, null);
                strResId = WiseDistStrings.spaceClean;
                break;
            default:
                // Returns before setText, so the view keeps whatever icon and label it already
                // had.
                AppLogger2.logError("ToolBarIconStyleImpl", "unsupport button type");
                return;
        }
        // Resolves the string id against the view's context at this point.
        view.setText(strResId);
    }
}
