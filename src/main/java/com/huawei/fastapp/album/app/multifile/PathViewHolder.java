/*
 * Caches the four views of one file row. It looks them up by id once, when the holder is created,
 * so binding reaches them through plain getters. Rebinding a recycled row needs no new lookups.
 * Any id missing from the inflated layout leaves its getter returning null.
 */
package com.huawei.fastapp.album.app.multifile;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.fastapp.album.IdRes;

/**
 * File Display Item Component Packaging
 **/
public class PathViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout container;

    private ImageView icon;

    private TextView nameText;

    private CheckBox checkBox;

    public PathViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(IdRes.itemContainer);
        icon = itemView.findViewById(IdRes.itemIcon);
        nameText = itemView.findViewById(IdRes.itemName);
        checkBox = itemView.findViewById(IdRes.itemCheckBox);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public ImageView getIcon() {
        return icon;
    }

    public RelativeLayout getContainer() {
        return container;
    }

    public TextView getNameText() {
        return nameText;
    }
}
