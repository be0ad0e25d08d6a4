/*
 * A header widget that shows the total number of pending updates and up to three recommended apps
 * as record cards, or an empty state when no app is recommended. The constructor inflates the
 * layout, caches the child views, loads the recommended list through the parent's data access and
 * binds it. Later changes arrive through onUpdateDataChange, onNoRecoUpdate and refreshData, which
 * post their work to the view's message queue before rebinding. bindCards fills the three fixed
 * card slots from recomUpdateApps and keeps the created UpdateRecordCard objects in recordCards,
 * so refreshAllCards can rebind them.
 */
package com.huawei.appgallery.updatemanager.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.updatemanager.ui.cardkit.bean.UpdateRecordCardBean;
import com.huawei.appgallery.updatemanager.ui.cardkit.card.UpdateRecordCard;
import com.tortetia.litegames.StringIds2;
import com.huawei.appgallery.updatemanager.ui.fragment.control.UpdateRecordCardUtils;
import com.huawei.appgallery.updatemanager.UpdateManagerLog;
import com.tortetia.litegames.UpdateResDimens;
import com.tortetia.litegames.UpdateResIds;
import com.tortetia.litegames.UpdateResLayouts;

import java.util.ArrayList;
import java.util.List;

public class UpdateView extends UpdateViewParent {

    private View headerView;

    private ImageView emptyIcon;

    private TextView countText;

    private View firstCard;

    private View secondCard;

    private View thirdCard;

    /**
     * Holds the cards built by the latest bindCards pass; it is cleared before each rebinding so
     * cards that are no longer shown are not refreshed.
     */
    private List<UpdateRecordCard> recordCards = new ArrayList<>(MAX_RECOM_UPDATE_APP_COUNT);

    /**
     * Both typefaces are built once from font family names in string resources; updateTitleStyle
     * swaps them on the title.
     */
    private Typeface normalTypeface;
    private Typeface boldTypeface;

    private View emptyView;

    private View countInfoView;
    private View countDetailView;

    public UpdateView(Context context) {
        this(context, null);
    }

    public UpdateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpdateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setup(context);
    }

    private void setup(Context context) {
        normalTypeface = Typeface.create(getResources().getString(StringIds2.normal_font_family), Typeface.NORMAL);
        boldTypeface = Typeface.create(getResources().getString(StringIds2.bold_font_family), Typeface.NORMAL);
        initViews(context);
        // The list is loaded first and updateRecomApps is then called with null. isAppListChanged
        // treats null as a change, so the cards are bound once and the list just loaded is kept.
        recomUpdateApps = getRecomUpdateApps();
        updateRecomApps(null);
        int recomCount = recomUpdateApps.size();

        // The badge counts recommended plus not-recommended apps, while the title style depends
        // only on the recommended ones.
        updateNumber(getNotRecomUpdateAppSize() + recomCount);
        updateTitleStyle(recomCount);
        // Assumed resumed until updateResumeState can read the real state from the hosting
        // activity; without an activity context it stays true.
        isResumed = true;
        updateResumeState(false);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(UpdateResLayouts.update_view, this);

        headerView = findViewById(UpdateResIds.update_header);
        ScreenUiHelper.addStartEndPadding(this.headerView);

        emptyIcon = findViewById(UpdateResIds.update_empty_icon);

        countText = findViewById(UpdateResIds.update_title_text);

        updateNumText = findViewById(UpdateResIds.update_num_text);

        // Card content padding is the default screen side space minus the card's own padding, so
        // the content lines up with the header edges.
        int contentPaddingStart = ScreenUiHelper.getDefaultStartSpace(getContext()) - ScreenUiHelper.getCardPaddingStart(getContext());
        int contentPaddingEnd = ScreenUiHelper.getDefaultEndSpace(getContext()) - ScreenUiHelper.getCardPaddingEnd(getContext());

        firstCard = findViewById(UpdateResIds.first_card);
        LinearLayout.LayoutParams firstCardLayoutParams
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A negative top margin pulls the first card up by the offset dimension.
        firstCardLayoutParams.topMargin = -context.getResources().getDimensionPixelSize(UpdateResDimens.first_card_top_offset);
        firstCard.setLayoutParams(firstCardLayoutParams);
        firstCard.findViewById(UpdateResIds.card_content).setPadding(contentPaddingStart, 0, contentPaddingEnd, 0);

        // 第二、三张卡片共用同一个LayoutParams
        secondCard = findViewById(UpdateResIds.second_card);
        LinearLayout.LayoutParams secondCardLayoutParams
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        secondCard.setLayoutParams(secondCardLayoutParams);
        secondCard.findViewById(UpdateResIds.card_content).setPadding(contentPaddingStart, 0, contentPaddingEnd, 0);

        thirdCard = findViewById(UpdateResIds.third_card);
        thirdCard.setLayoutParams(secondCardLayoutParams);
        thirdCard.findViewById(UpdateResIds.card_content).setPadding(contentPaddingStart, 0, contentPaddingEnd, 0);

        countInfoView = findViewById(UpdateResIds.count_info);
        countDetailView = findViewById(UpdateResIds.count_detail);

        emptyView = findViewById(UpdateResIds.empty_layout);
        int paddingTop = getResources().getDimensionPixelOffset(UpdateResDimens.empty_view_offset) + ScreenUiHelper.getDefaultStartSpace(getContext());
        int paddingEnd = ScreenUiHelper.getDefaultEndSpace(getContext());
        ScreenUiHelper.setPaddingStartEnd(emptyView, paddingTop, paddingEnd);

        // A header click logs an analytics event and opens the update manager through
        // ReportClickListener.
        headerView.setOnClickListener(new ReportClickListener());
    }

    /**
     * Makes the slot visible, binds a new record card to it and gives the card a bean converted
     * from the upgrade info, with the last-card flag stored on the bean.
     */
    private UpdateRecordCard createRecordCard(ApkUpgradeInfo apkUpgradeInfo, View CardParentView, boolean isLastCard) {
        CardParentView.setVisibility(View.VISIBLE);
        UpdateRecordCard UpdateRecordCard = new UpdateRecordCard(getContext(), true);
        UpdateRecordCard.bindCard(CardParentView);
        UpdateRecordCardBean updateRecordCardBean
                = UpdateRecordCardUtils.toUpdateRecordCardBean(apkUpgradeInfo, true);
        updateRecordCardBean.setLastCard(isLastCard);
        UpdateRecordCard.setCardBean(updateRecordCardBean);
        return UpdateRecordCard;
    }

    private void bindCards(List<View> views) {
        // Slots are walked from last to first, so isGonedBefore tells whether the slot after the
        // current one was hidden.
        boolean isGonedBefore = false;
        int cardCount = recomUpdateApps.size();
        for (int i = MAX_RECOM_UPDATE_APP_COUNT - 1; i >= 0; i--) {
            View currentView = views.get(i);
            if (i < cardCount) {
                currentView.setVisibility(View.VISIBLE);
                ApkUpgradeInfo apkUpgradeInfo = recomUpdateApps.get(i);
                // True for the third slot or for any slot whose following slot is hidden, so the
                // lowest visible card is marked last. Example with two apps: i=2 is hidden and
                // sets the flag, i=1 gets true and i=0 gets false.
                boolean needShowDivider = isGonedBefore || i == MAX_RECOM_UPDATE_APP_COUNT - 1;
                isGonedBefore = false;
                UpdateRecordCard UpdateRecordCard = createRecordCard(apkUpgradeInfo, currentView, needShowDivider);
                // Cards are added in reverse slot order, starting with the last visible slot.
                recordCards.add(UpdateRecordCard);
            } else {
                currentView.setVisibility(View.GONE);
                isGonedBefore = true;
            }
        }
    }

    /**
     * 更新卡片，刷新RecomApps，更新卡片内应用列表信息
     */
    private void updateRecomApps(@Nullable List<ApkUpgradeInfo> recomUpdateApps) {
        // Skips rebinding when the new list has the same size and contains every element of the
        // current one; a null argument always counts as a change.
        if (!isAppListChanged(recomUpdateApps)) {
            return;
        }
        // A null argument keeps the current list, which is how setup binds the list it just
        // loaded.
        if (recomUpdateApps != null) {
            this.recomUpdateApps = recomUpdateApps;
        }

        recordCards.clear();
        List<View> views = new ArrayList<>(MAX_RECOM_UPDATE_APP_COUNT);
        views.add(firstCard);
        views.add(secondCard);
        views.add(thirdCard);
        bindCards(views);
    }


    /**
     * A count above zero shows the count area with a bold title; zero or below shows the empty
     * icon and empty layout with the normal title.
     */
    private void updateTitleStyle(int count) {
        if (count > 0) {
            countText.setTypeface(boldTypeface);
            emptyIcon.setVisibility(GONE);
            countInfoView.setVisibility(VISIBLE);
            countDetailView.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
        } else {
            countText.setTypeface(normalTypeface);
            emptyIcon.setVisibility(VISIBLE);
            countInfoView.setVisibility(GONE);
            countDetailView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onUpdateDataChange(final int count) {
        post(new Runnable() {
            @Override
            public void run() {
                // The badge uses the count handed to the callback rather than a freshly computed
                // sum.
                updateNumber(count);
                List<ApkUpgradeInfo> recomUpdateAppList = getRecomUpdateApps();
                updateRecomApps(recomUpdateAppList);
                // A null list is mapped to zero for the title style.
                updateTitleStyle(recomUpdateAppList == null ? 0 : recomUpdateAppList.size());
            }

        });
    }

    @Override
    public void onNoRecoUpdate() {
        post(new Runnable() {
            @Override
            public void run() {
                UpdateManagerLog.LOG.i("UpdateView", "no recommend");
                // Only the badge and title are reset; cards bound earlier keep their slots and
                // stay in recordCards.
                updateNumber(0);
                updateTitleStyle(0);
            }
        });

    }

    /**
     * 用卡片当前的数据重新绑定所有卡片
     */
    @Override
    protected void refreshAllCards() {
        for (UpdateRecordCard card : recordCards) {
            // Setting each card's existing bean again makes the card redraw from it without
            // building new cards.
            card.setCardBean(card.getCardBean());
        }
    }

    @Override
    protected void refreshData() {
        post(new Runnable() {
            @Override
            public void run() {
                // The counts are read when the posted task runs, not when refreshData is called.
                int recomAppCount = getRecomUpdateAppSize();
                int notRecomCount = getNotRecomUpdateAppSize();
                int updateAppCount = recomAppCount + notRecomCount;

                updateNumber(updateAppCount);
                updateTitleStyle(recomAppCount);

                //更新数据
                List<ApkUpgradeInfo> recomUpdateAppList = getRecomUpdateApps();
                updateRecomApps(recomUpdateAppList);

                // Runs even when updateRecomApps skipped rebinding because the list was unchanged,
                // so the existing cards still redraw.
                refreshAllCards();
            }
        });
    }
}
