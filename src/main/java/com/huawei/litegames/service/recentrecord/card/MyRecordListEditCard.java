/*
 * Renders one recently played game as a selectable row on the edit screen. setCardBean shows the
 * last-play time, hides the unused text block and third line, and sets the checkbox from the
 * bean's select state. Tapping the row flips that state on the bean and the checkbox together,
 * then reports the change to the data source: event 22 for selected and 23 for cleared. Because
 * the bean holds the selection, a reused row shows the right state when it is rebound.
 */
package com.huawei.litegames.service.recentrecord.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardEnabledState;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.litegames.service.myapp.card.BaseMyAppListCard;
import com.huawei.litegames.service.recentrecord.bean.RecentPlayRecordBean;
import com.huawei.uikit.hwcheckbox.widget.HwCheckBox;
import com.tortetia.litegames.R;
import com.tortetia.litegames.RecentPlayManager;
import com.tortetia.litegames.AppLogger2;

public class MyRecordListEditCard extends BaseMyAppListCard {
    private HwCheckBox checkBox = null;

    private View textLayout = null;

    private View thirdLine = null;

    // 上次游玩时间文本
    private TextView lastPlayText;

    public MyRecordListEditCard(Context context) {
        super(context);
    }

    /**
     * For example, a bean in state 1 becomes 0, its checkbox is unchecked and event 23 is sent. A
     * bean in state 0 becomes 1 and sends event 22.
     */
    private void toggleSelectState(CardDataSource cardDataSource, View view) {
        int eventCode;
        RecentPlayRecordBean recordCardBean = (RecentPlayRecordBean) getCardBean();
        if (recordCardBean == null) {
            AppLogger2.logWarning("MyRecordListEditCard", "cardBean is null");
            return;
        }

        // Any state other than SELECTEDSTATE is treated as unselected and becomes selected.
        if (recordCardBean.getSelectState() == RecentPlayRecordBean.SELECTEDSTATE) {
            recordCardBean.setSelectState(RecentPlayRecordBean.UNSELECTEDSTATE);
            checkBox.setChecked(false);
            eventCode = 23;
        } else {
            recordCardBean.setSelectState(RecentPlayRecordBean.SELECTEDSTATE);
            checkBox.setChecked(true);
            eventCode = 22;
        }

        cardDataSource.onLoadResult(eventCode, this);
    }

    @Override
    public void updateFastAppIcon() {
        if (fastAppIconView == null) {
            return;
        }
        // The flag is shown with the fast-game drawable only while cards are globally enabled.
        if (CardEnabledState.getInstance().isEnabled()) {
            fastAppIconView.setVisibility(View.VISIBLE);
            fastAppIconView.setImageResource(R.drawable.petal_fast_game_flag);
        } else {
            fastAppIconView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (!(cardBean instanceof RecentPlayRecordBean)) {
            AppLogger2.logWarning("MyRecordListEditCard", "bean is not instanceof RecentPlayRecordBean");
            return;
        }
        lastPlayText.setVisibility(View.VISIBLE);
        RecentPlayRecordBean recordCardBean = (RecentPlayRecordBean) cardBean;
        lastPlayText.setText(RecentPlayManager.formatLastPlayTime(context,
            recordCardBean.getLastPlayTime()));
        textLayout.setVisibility(View.GONE);
        thirdLine.setVisibility(View.GONE);
        // This relies on checkBox, lastPlayText and the other views having been looked up in
        // bindCard first.
        checkBox.setChecked(recordCardBean.isSelectState());
    }

    @Override
    public void bindData(CardDataSource cardEventListener) {
        // Without a data source the row gets no tap listener, so its selection cannot be toggled.
        if (cardEventListener == null) {
            AppLogger2.logWarning("MyRecordListEditCard", "cardEventListener is null");
            return;
        }
        View contentView = createView();
        if (contentView == null) {
            AppLogger2.logWarning("MyRecordListEditCard", "container is null");
            return;
        }
        contentView.setOnClickListener(view -> toggleSelectState(cardEventListener, view));
    }

    @Override
    public BaseCard bindCard(View view) {
        checkBox = (HwCheckBox) view.findViewById(R.id.state_check_box);
        textLayout = view.findViewById(R.id.item_text_rl);
        thirdLine = view.findViewById(R.id.third_line);
        lastPlayText = (TextView) view.findViewById(R.id.txt_last_play);
        return super.bindCard(view);
    }

    @Override
    public View createContentView() {
        int layoutId;
        // Age-adapter mode uses the larger layout; both variants need main_layout, and bindCard
        // expects state_check_box in them.
        if (FontScaleUtils.isAgeAdapterMode(context)) {
            layoutId = R.layout.item_my_app_list_edit_large;
        } else {
            layoutId = R.layout.item_my_app_list_edit;
        }
        View view = LayoutInflater.from(this.context).inflate(layoutId, null);
        View mainLayout = view.findViewById(R.id.main_layout);
        mainLayout.setMinimumHeight(
            context.getResources().getDimensionPixelSize(R.dimen.appgallery_card_height_two_text_lines));
        return view;
    }
}
