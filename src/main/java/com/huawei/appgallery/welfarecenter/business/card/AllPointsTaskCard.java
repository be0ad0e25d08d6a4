/*
 * Card that shows whether a points task is done, using a status text and a status icon. bindCard
 * looks up the two views, and setTaskDone switches both between their done and to-do resources.
 */
package com.huawei.appgallery.welfarecenter.business.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.tortetia.litegames.WelfareDrawables;
import com.tortetia.litegames.WelfareIds;
import com.tortetia.litegames.WelfareStrings;

public class AllPointsTaskCard extends BaseCard {
    private TextView statusText;
    private ImageView statusIcon;

    public AllPointsTaskCard(Context context) {
        super(context);
    }

    @Override
    public BaseCard bindCard(View view) {
        this.setRootView(view);
        this.statusText = view.findViewById(WelfareIds.taskStatusText);
        this.statusIcon = view.findViewById(WelfareIds.taskStatusIcon);
        // Returns itself so the caller can chain on the bound card.
        return this;
    }

    @Override
    public void bindData(CardDataSource cardDataSource) {
        // Only delegates to the base card; task status is applied separately through setTaskDone.
        super.bindData(cardDataSource);
    }

    public void setTaskDone(boolean isTaskDone) {
        applyTaskState(isTaskDone);
    }

    private void applyTaskState(boolean isTaskDone) {
        // If either view is missing, or setTaskDone is called before bindCard, nothing changes.
        // The requested state is not remembered, so it must be set again after binding.
        if (statusText == null || statusIcon == null) {
            return;
        }

        // true selects the done text and icon, and false selects the to-do pair; text and icon
        // always switch together.
        statusText.setText(context.getResources().getText(isTaskDone ? WelfareStrings.taskStatusDone : WelfareStrings.taskStatusTodo));
        statusIcon.setBackgroundResource(isTaskDone ? WelfareDrawables.taskDoneIcon : WelfareDrawables.taskTodoIcon);
    }
}
