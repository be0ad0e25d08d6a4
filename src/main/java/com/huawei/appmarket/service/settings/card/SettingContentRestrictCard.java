/*
 * Binds the settings row for content restriction. bindCard finds the title and content views in
 * the inflated row, and each setData call refills them from AppRestrictionsManager's current grade
 * info rather than from the bean. The level shown is the middle field of a three-part string, and
 * the content line is hidden when no level can be parsed. A tap starts GradeCardAction only when
 * the card's context is an Activity.
 */
package com.huawei.appmarket.service.settings.card;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.AppRestrictionsManager;
import com.tortetia.litegames.GradeCardAction;
import com.tortetia.litegames.R;

/**
 * Settings row of the content restriction: shows the grade level in force, and a tap opens the
 * grade descriptions.
 */
public class SettingContentRestrictCard extends BaseSettingCard {
    private static final String TAG = "SettingContentRestrictCard";

    protected View cardView;

    private TextView titleView;

    private TextView contentView;

    public SettingContentRestrictCard(Context context) {
        super(context);
    }

    @Override
    public BaseCard bindCard(View rootView) {
        super.bindCard(rootView);
        // cardView and the container are both the root, so the click set in bindData covers the
        // whole row.
        cardView = rootView;
        setContainer(rootView);
        titleView = rootView.findViewById(R.id.setItemTitle);
        contentView = rootView.findViewById(R.id.setItemContent);
        return this;
    }

    @Override
    public void setData(CardBean cardBean) {
        // bindCard must have run first, since bindData writes to the views it found.
        super.setData(cardBean);
        bindData(cardBean);
    }

    /**
     * Fills the row; subclasses may put another click on {@link #cardView} after calling this.
     */
    public void bindData(CardBean cardBean) {
        titleView.setText(R.string.minigame_child_mode_title);
        // The bean is not read; the level is fetched again from the restriction manager on every
        // bind.
        String gradeLevel = getGradeLevel();
        if (TextUtils.isEmpty(gradeLevel)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(gradeLevel);
            contentView.setVisibility(View.VISIBLE);
        }
        // Setting the listener on every bind replaces the one from the previous bean rather than
        // adding a second.
        cardView.setOnClickListener(new ThrottledClickListener(v -> openGradeDescription()));
    }

    /**
     * The level of the grade info in force ("id|level|type"), or null when there is none.
     */
    private static String getGradeLevel() {
        String gradeInfo = AppRestrictionsManager.getInstance().getGradeInfo();
        if (TextUtils.isEmpty(gradeInfo)) {
            return null;
        }
        // The bar is escaped so it splits literally: "a|b|c" gives the level b, while "a|b",
        // "a|b|c|d" or "a|b|" (trailing empty field dropped by split) give null and hide the
        // content line.
        String[] parts = gradeInfo.split("\\|");
        return parts.length == 3 ? parts[1] : null;
    }

    private void openGradeDescription() {
        // handleActivity needs an Activity, so with any other context the tap is only logged.
        if (context instanceof Activity) {
            new GradeCardAction().handleActivity((Activity) context);
        } else {
            AppLogger2.logError(TAG, "context is not an activity");
        }
    }
}
