/*
 * Builds the content view of the limited-activity tab in the welfare details dialog. It inflates a
 * scrolling tab container and adds one inflated row per activity in the page's limited activity
 * list. It then sets up the bottom button, whose text comes from the page's language details or a
 * bundled string and whose click opens the section's more URL. One shared instance serves every
 * call and keeps no state between them.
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
import com.huawei.quickgame.welfare.h5page.bean.ActivityData;
import com.huawei.quickgame.welfare.h5page.bean.LangDetail;
import com.huawei.quickgame.welfare.h5page.bean.LimitedActivity;
import com.huawei.quickgame.welfare.h5page.bean.QueryH5PageResponse;

/**
 * 福利详情弹框的限时活动页签: the page's activities, each with its picture, name, description and
 * dates, above a button that opens the section's "more" link.
 */
public class LimitedActivityTabProvider {
    private static final String TAG = "LimitedActivityTabProvider";

    private static final LimitedActivityTabProvider INSTANCE = new LimitedActivityTabProvider();

    /**
     * 获取LimitedActivityTabProvider
     *
     * @return 单例对象
     */
    public static LimitedActivityTabProvider getInstance() {
        return INSTANCE;
    }

    /**
     * 创建限时活动页签的view
     *
     * @param activity Activity
     * @param parent 页签容器
     * @param welfarePage h5Page返回数据, whose limited activity section passed the tab check
     * @param scrollHeight 列表区域高度
     * @param dialogWidth 弹框宽度
     * @return tabView
     */
    public View createTabView(Activity activity, ViewGroup parent, QueryH5PageResponse welfarePage,
        int scrollHeight, int dialogWidth) {
        FastLogUtils.iF(TAG, "createTabView");
        LayoutInflater inflater = LayoutInflater.from(activity);
        View tabView = inflater.inflate(R.layout.welfare_tab_content, parent, false);
        // Sets the scroll area to the height the caller measured, so the item rows scroll within
        // that height; the params come from the inflated layout.
        tabView.findViewById(R.id.scroll_view).getLayoutParams().height = scrollHeight;
        LinearLayout container = tabView.findViewById(R.id.tab_item_container);
        // getPageData, getLimitedActivity and getDataList are dereferenced without checks, so the
        // caller must pass a page where all three are non-null.
        LimitedActivity limitedActivity = welfarePage.getPageData().getLimitedActivity();
        for (ActivityData data : limitedActivity.getDataList()) {
            View item = inflater.inflate(R.layout.welfare_limited_activity_item, container, false);
            // Glide loads the picture asynchronously into the row's image view, bound to the
            // activity's lifecycle, so the row is added before its image arrives.
            Glide.with(activity).load(data.getActivityPic()).into((ImageView) item.findViewById(R.id.item_pic));
            ((TextView) item.findViewById(R.id.item_name)).setText(data.getActivityName());
            ((TextView) item.findViewById(R.id.item_description)).setText(data.getActivityDesc());
            ((TextView) item.findViewById(R.id.item_date)).setText(
                WelfareEntranceUtil.formatDate(data.getActivityStartTime()) + " - "
                    + WelfareEntranceUtil.formatDate(data.getActivityEndTime()));
            container.addView(item);
        }

        LangDetail langDetail = welfarePage.getLangDetail();
        Button moreButton = tabView.findViewById(R.id.tab_more_button);
        // Falls back to the bundled string when the page has no language details or its more label
        // is null or empty.
        moreButton.setText(langDetail == null || TextUtils.isEmpty(langDetail.getLimitedActivityMore())
            ? activity.getString(R.string.limited_activity_more) : langDetail.getLimitedActivityMore());
        // A width of zero or less means no width is known, and the button is left unlimited.
        // Otherwise it is capped 64dp narrower than the dialog: if dpToPx gives 192 for 64dp, a
        // 1080px dialog caps the button at 888px.
        if (dialogWidth > 0) {
            moreButton.setMaxWidth(dialogWidth - WelfareEntranceUtil.dpToPx(activity, 64F));
        }
        // The lambda captures this response's limitedActivity, so a click opens the more URL of
        // the page the tab was built from.
        moreButton.setOnClickListener(v -> WelfareEntranceUtil.jumpToWelfareTab(activity, limitedActivity.getMoreUrl()));
        return tabView;
    }
}
