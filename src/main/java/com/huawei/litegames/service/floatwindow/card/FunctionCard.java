package com.huawei.litegames.service.floatwindow.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.huawei.litegames.service.configuration.popup.bean.OperationTabIconInfo;
import com.tortetia.litegames.GuideText;
import com.tortetia.litegames.Logger4;

/**
 * One function of the float window (such as thumbs down) shown as an icon card. The view is built
 * by {@link #init()}; a tap on an enabled card opens the card's dialog.
 */
public abstract class FunctionCard {
    private static final String TAG = "FunctionCard";

    protected final Context context;

    protected final String packageName;

    private View view;

    private boolean enable = true;

    private OperationTabIconInfo iconInfo;

    public FunctionCard(@NonNull Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    /**
     * Builds the card's icon view. Calling it again builds a new view.
     */
    public void init() {
        ImageView iconView = new ImageView(context);
        iconView.setImageResource(getIconRes());
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iconView.setEnabled(enable);
        iconView.setOnClickListener(v -> {
            // A disabled card (as on the guide page) only shows itself.
            if (enable) {
                openUnlikeDialog();
            }
        });
        view = iconView;
    }

    /**
     * The card's view; built on first use when init has not run.
     */
    public View getView() {
        if (view == null) {
            init();
        }
        return view;
    }

    /**
     * A disabled card does not react to taps.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
        if (view != null) {
            view.setEnabled(enable);
        }
    }

    /**
     * Keeps the icon config that the server sent for this card and hands it to onBindData.
     */
    public void setIconInfo(OperationTabIconInfo iconInfo) {
        onBindData(iconInfo);
    }

    /**
     * Binds the icon config; subclasses that override it call super first.
     */
    public void onBindData(OperationTabIconInfo dataBean) {
        this.iconInfo = dataBean;
    }

    public OperationTabIconInfo getIconInfo() {
        return iconInfo;
    }

    /**
     * Runs when an enabled card is tapped. Subclasses open their dialog after calling super.
     */
    protected void openUnlikeDialog() {
        Logger4.info(TAG, "open dialog of " + getClass().getSimpleName() + " for " + packageName);
    }

    /**
     * The title and content that the guide page shows for this card.
     */
    public GuideText getGuideFunctionDescribe() {
        return getGuideText();
    }

    @NonNull
    protected abstract GuideText getGuideText();

    @DrawableRes
    public abstract int getIconRes();
}
