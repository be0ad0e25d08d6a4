/*
 * A single row of the network diagnosis screen, made of a label, a result shown as a success icon,
 * a fail icon or a progress bar, and an optional action view. Every constructor calls init, which
 * inflates the row layout into this view and caches its children. setItemStatus then switches the
 * icons through showStatus and records the value that getItemStatus reports.
 */
package com.huawei.appgallery.netdiagnosekit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;
import com.tortetia.litegames.NetDiagnoseIds;
import com.tortetia.litegames.NetDiagnoseLayouts;

public class NetDiagnoseItemView extends LinearLayout {
    private View contentView;
    private TextView textView;
    private ImageView successIcon;
    private ImageView failIcon;
    private HwProgressBar progressBar;
    private View actionView;
    /**
     * Starts at 3, a value setItemStatus never stores, so getItemStatus returns 3 until status 1
     * or 2 has been applied.
     */
    private int itemStatus = 3;

    public NetDiagnoseItemView(Context context) {
        super(context);
        init();
    }

    public NetDiagnoseItemView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public NetDiagnoseItemView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init() {
        // Calling inflate with this as the root attaches the layout to this view and returns this
        // view, so contentView is the item itself and hide() removes the whole row.
        View rootView = LayoutInflater.from(getContext()).inflate(NetDiagnoseLayouts.itemView, this);
        this.contentView = rootView;
        this.textView = (TextView) rootView.findViewById(NetDiagnoseIds.itemText);
        this.successIcon = (ImageView) this.contentView.findViewById(NetDiagnoseIds.successIcon);
        this.failIcon = (ImageView) this.contentView.findViewById(NetDiagnoseIds.failIcon);
        this.progressBar = (HwProgressBar) this.contentView.findViewById(NetDiagnoseIds.progressBar);
        this.actionView = this.contentView.findViewById(NetDiagnoseIds.itemAction);
    }

    /**
     * Status 2 (the tasks' success) shows only the success icon, and any other value shows only
     * the fail icon. The progress bar is hidden either way (0 is VISIBLE, 8 is GONE).
     */
    private void showStatus(int status) {
        if (2 == status) {
            this.successIcon.setVisibility(View.VISIBLE);
            this.failIcon.setVisibility(View.GONE);
        } else {
            this.successIcon.setVisibility(View.GONE);
            this.failIcon.setVisibility(View.VISIBLE);
        }
        this.progressBar.setVisibility(View.GONE);
    }

    public void hide() {
        this.contentView.setVisibility(View.GONE);
    }

    public int getItemStatus() {
        return this.itemStatus;
    }

    /**
     * Removes the action view from layout, and nothing in this class shows it again.
     */
    public void hideAction() {
        this.actionView.setVisibility(View.GONE);
    }

    // Only statuses 1 and 2 are applied; any other value is ignored.
    public void setItemStatus(int status) {
        if (status == 1 || status == 2) {
            // showStatus treats every value other than 2 as failure, so status 1 ends with the
            // fail icon and status 2 with the success icon.
            showStatus(status == 1 ? 1 : 2);
            this.itemStatus = status;
        }
    }

    public void setText(@StringRes int textResId) {
        this.textView.setText(textResId);
    }
}
