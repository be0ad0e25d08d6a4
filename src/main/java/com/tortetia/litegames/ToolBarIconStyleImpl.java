/*
 * Styles a toolbar button's TextView for its button type. Each supported type puts a square icon,
 * sized from one dimension resource, above the text and sets a matching label. Several types share
 * an icon but keep their own label. Delete, uninstall and clean variants share the delete icon,
 * install and batch install share the install icon, and empty and space clean share the empty
 * icon. Unsupported types are logged and leave the view untouched.
 */
package com.tortetia.litegames;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.widget.toolbar.ToolBarButton;
import com.huawei.appgallery.foundation.ui.framework.widget.toolbar.ToolBarIcon;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.wisedist.ListDimens;
import com.huawei.appmarket.wisedist.WisedistDrawables;
import com.huawei.appmarket.wisedist.WisedistStrings;

public class ToolBarIconStyleImpl implements ToolBarIcon.IconStyle {
    @Override
    public void applyStyle(TextView textView, ToolBarButton.ButtonType type) {
        Drawable drawable;
        // One pixel size serves as both width and height for every icon.
        int size = textView.getContext().getResources().getDimensionPixelSize(ListDimens.toolbar_icon_size);
        int textResId;
        switch (type) {
            case SELECTALL:
                drawable = textView.getContext().getResources().getDrawable(WisedistDrawables.ic_toolbar_select_all);
                textResId = WisedistStrings.toolbar_select_all;
                // setCompoundDrawables uses the drawable's existing bounds, so they are set first.
                // The icon goes in the top slot, above the text.
                drawable.setBounds(0, 0, size, size);
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case UNSELECTALL:
                drawable = textView.getContext().getResources().getDrawable(WisedistDrawables.ic_toolbar_unselect_all);
                textResId = WisedistStrings.toolbar_unselect_all;
                drawable.setBounds(0, 0, size, size);
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case UNINSTALLALL:
                drawable = textView.getContext().getResources().getDrawable(WisedistDrawables.ic_toolbar_delete);
                textResId = WisedistStrings.toolbar_uninstall_all;
                drawable.setBounds(0, 0, size, size);
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case UNINSTALL:
                drawable = textView.getContext().getResources().getDrawable(WisedistDrawables.ic_toolbar_delete);
                textResId = WisedistStrings.toolbar_uninstall;
                drawable.setBounds(0, 0, size, size);
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case REFRESH:
                drawable = textView.getContext().getResources().getDrawable(WisedistDrawables.ic_toolbar_refresh);
                textResId = WisedistStrings.toolbar_refresh;
                drawable.setBounds(0, 0, size, size);
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case CLEAN:
                drawable = textView.getContext().getResources().getDrawable(WisedistDrawables.ic_toolbar_delete);
                textResId = WisedistStrings.toolbar_clean;
                drawable.setBounds(0, 0, size, size);
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case DELETE:
                // The icon is loaded through the view's own resources, not through its context as
                // in the other view-based cases.
                drawable = textView.getResources().getDrawable(WisedistDrawables.ic_toolbar_delete);
                textResId = WisedistStrings.toolbar_delete;
                drawable.setBounds(0, 0, size, size);
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case INSTALL:
                drawable = textView.getContext().getResources().getDrawable(WisedistDrawables.ic_toolbar_install);
                textResId = WisedistStrings.toolbar_install;
                drawable.setBounds(0, 0, size, size);
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case INSTALL_BATCH:
                drawable = textView.getResources().getDrawable(WisedistDrawables.ic_toolbar_install);
                textResId = WisedistStrings.toolbar_install_batch;
                drawable.setBounds(0, 0, size, size);
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case CLEAN_BATCH:
                // This case and the two after it load the icon through the application-wide
                // context from ApplicationWrapper rather than the view's context.
                drawable = ApplicationWrapper.getInstance().getContext().getResources().getDrawable(WisedistDrawables.ic_toolbar_delete);
                textResId = WisedistStrings.toolbar_clean_batch;
                drawable.setBounds(0, 0, size, size);
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case EMPTY:
                drawable = ApplicationWrapper.getInstance().getContext().getResources().getDrawable(WisedistDrawables.ic_toolbar_empty);
                textResId = WisedistStrings.toolbar_empty;
                drawable.setBounds(0, 0, size, size);
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case SPACECLEAN:
                drawable = ApplicationWrapper.getInstance().getContext().getResources().getDrawable(WisedistDrawables.ic_toolbar_empty);
                textResId = WisedistStrings.toolbar_space_clean;
                drawable.setBounds(0, 0, size, size);
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            // Any other type logs and returns early, so neither the text nor the drawables change.
            default:
                AppLog.log("ToolBarIconStyleImpl", "unsupport button type");
                return;
        }
        // Reached only after a matched case has assigned textResId, so the label always matches
        // the icon just set.
        textView.setText(textResId);
    }
}
