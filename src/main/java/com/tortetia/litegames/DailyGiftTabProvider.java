/*
 * Builds the daily gift tab of the welfare detail dialog. It inflates the shared tab layout, fixes
 * the height of the scrolling list, then adds one inflated row per gift. Last, it labels and sizes
 * the "more" button and makes it open the section's link. The provider keeps no state, so one
 * shared instance serves every call.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.welfare.WelfareEntranceUtil;
import com.huawei.quickgame.welfare.h5page.bean.DailyGift;
import com.huawei.quickgame.welfare.h5page.bean.GiftData;
import com.huawei.quickgame.welfare.h5page.bean.LangDetail;
import com.huawei.quickgame.welfare.h5page.bean.QueryH5PageResponse;

/**
 * 福利详情弹框的每日礼包页签: the page's gifts, each with its round picture, name, description and
 * validity dates, above a button that opens the section's "more" link.
 */
public class DailyGiftTabProvider {
    private static final String TAG = "DailyGiftTabProvider";

    private static final DailyGiftTabProvider INSTANCE = new DailyGiftTabProvider();

    /**
     * 获取DailyGiftTabProvider
     *
     * @return 单例对象
     */
    public static DailyGiftTabProvider getInstance() {
        return INSTANCE;
    }

    /**
     * 创建每日礼包页签的view
     *
     * @param activity Activity
     * @param parent 页签容器
     * @param welfarePage h5Page返回数据, whose daily gift section passed the tab check
     * @param scrollHeight 列表区域高度
     * @param dialogWidth 弹框宽度
     * @return tabView
     */
    public View createTabView(Activity activity, ViewGroup parent, QueryH5PageResponse welfarePage,
        int scrollHeight, int dialogWidth) {
        FastLogUtils.iF(TAG, "createTabView");
        LayoutInflater inflater = LayoutInflater.from(activity);
        View tabView = inflater.inflate(R.layout.welfare_tab_content, parent, false);
        // The params already exist because the view was inflated with its parent, so the list area
        // takes the height the dialog chose.
        tabView.findViewById(R.id.scroll_view).getLayoutParams().height = scrollHeight;
        LinearLayout container = tabView.findViewById(R.id.tab_item_container);
        DailyGift dailyGift = welfarePage.getPageData().getDailyGift();
        // This relies on the tab check having passed; an empty list leaves only the button.
        for (GiftData gift : dailyGift.getDataList()) {
            View item = inflater.inflate(R.layout.welfare_daily_gift_item, container, false);
            // A Glide request tied to the activity follows its lifecycle, so the load stops once
            // the activity is destroyed.
            Glide.with(activity).load(gift.getSmallPic()).into((ImageView) item.findViewById(R.id.item_pic));
            ((TextView) item.findViewById(R.id.item_name)).setText(gift.getAwardName());
            ((TextView) item.findViewById(R.id.item_description)).setText(gift.getDescription());
            ((TextView) item.findViewById(R.id.item_date)).setText(
                WelfareEntranceUtil.formatDate(gift.getValidStartTime()) + " - "
                    + WelfareEntranceUtil.formatDate(gift.getValidEndTime()));
            container.addView(item);
        }

        LangDetail langDetail = welfarePage.getLangDetail();
        Button moreButton = tabView.findViewById(R.id.tab_more_button);
        // The localized text wins; a null detail or an empty string falls back to the built-in
        // label.
        moreButton.setText(langDetail == null || TextUtils.isEmpty(langDetail.getDailyGiftMore())
            ? activity.getString(R.string.daily_gift_more) : langDetail.getDailyGiftMore());
        if (dialogWidth > 0) {
            // The width is capped 64dp narrower than the dialog. For example, a 1000px dialog at
            // density 3 gives 1000 - 192 = 808px. A width of 0 or less leaves no cap.
            moreButton.setMaxWidth(dialogWidth - WelfareEntranceUtil.dpToPx(activity, 64F));
        }
        // The link is read from the captured section when the button is clicked, not when the view
        // is built.
        moreButton.setOnClickListener(v -> WelfareEntranceUtil.jumpToWelfareTab(activity, dailyGift.getMoreUrl()));
        return tabView;
    }
}
