/*
 * Builds the voucher task tab of the welfare details dialog from one QueryH5PageResponse.
 * createTabView inflates the tab, sizes its scroll area and writes the balance summary. It then
 * calls createItemView once per voucher entry and adds each non-null result to the item container.
 * Finally it labels both buttons and sends their clicks to WelfareEntranceUtil.jumpToWelfareTab
 * with the exchange or the more URL. The class keeps no per-call fields, so the single shared
 * instance can build any number of tabs.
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
import com.huawei.quickgame.welfare.h5page.bean.BonusTaskDetail;
import com.huawei.quickgame.welfare.h5page.bean.CampaignDetail;
import com.huawei.quickgame.welfare.h5page.bean.LangDetail;
import com.huawei.quickgame.welfare.h5page.bean.QueryH5PageResponse;
import com.huawei.quickgame.welfare.h5page.bean.ResourceSum;
import com.huawei.quickgame.welfare.h5page.bean.VoucherData;
import com.huawei.quickgame.welfare.h5page.bean.VoucherTask;

/**
 * 福利详情弹框的点券任务页签: the voucher balance, the page's voucher tasks (a campaign or a bonus
 * task each), a button that opens the exchange link and one that opens the section's "more" link.
 */
public class VouchersTaskTabProvider {
    private static final String TAG = "VouchersTaskTabProvider";

    /**
     * Created when the class loads; getInstance hands every caller this same object.
     */
    private static final VouchersTaskTabProvider INSTANCE = new VouchersTaskTabProvider();

    /**
     * 获取VouchersTaskTabProvider
     *
     * @return 单例对象
     */
    public static VouchersTaskTabProvider getInstance() {
        return INSTANCE;
    }

    /**
     * 创建点券任务页签的view
     *
     * @param activity Activity
     * @param parent 页签容器
     * @param welfarePage h5Page返回数据, whose voucher task section passed the tab check (both URLs
     *     and resourceSum present; the task list may be null)
     * @param scrollHeight 列表区域高度
     * @param dialogWidth 弹框宽度
     * @return tabView
     */
    public View createTabView(Activity activity, ViewGroup parent, QueryH5PageResponse welfarePage,
        int scrollHeight, int dialogWidth) {
        FastLogUtils.iF(TAG, "createTabView");
        LayoutInflater inflater = LayoutInflater.from(activity);
        View tabView = inflater.inflate(R.layout.welfare_tab_content, parent, false);
        // The params object is changed in place, and the new height takes effect when the tab is
        // first laid out.
        tabView.findViewById(R.id.scroll_view).getLayoutParams().height = scrollHeight;
        // Page data, the voucher task and its resourceSum are read without checks, because the
        // precondition guarantees them.
        VoucherTask voucherTask = welfarePage.getPageData().getVoucherTask();
        // langDetail may be null; each text taken from it below falls back to a local string or is
        // left out.
        LangDetail langDetail = welfarePage.getLangDetail();

        // 点券余额: produced less consumed, formatted by formatDiffCount.
        ResourceSum resourceSum = voucherTask.getResourceSum();
        TextView summaryText = tabView.findViewById(R.id.tab_summary_text);
        String summary = activity.getString(R.string.voucher_balance_format, resourceSum.getName(),
            WelfareEntranceUtil.formatDiffCount(resourceSum.getProduce(), resourceSum.getConsume()));
        // When present, the server's exchange description goes on its own line under the balance.
        if (langDetail != null && !TextUtils.isEmpty(langDetail.getVoucherExchangeDesc())) {
            summary = summary + "\n" + langDetail.getVoucherExchangeDesc();
        }
        summaryText.setText(summary);
        summaryText.setVisibility(View.VISIBLE);

        LinearLayout container = tabView.findViewById(R.id.tab_item_container);
        // A null list leaves the container empty, while the summary and both buttons still show.
        if (voucherTask.getDataList() != null) {
            for (VoucherData data : voucherTask.getDataList()) {
                View item = createItemView(activity, inflater, container, data);
                // A null item is an entry with neither a campaign nor a bonus task, and it is left
                // out rather than shown blank.
                if (item != null) {
                    container.addView(item);
                }
            }
        }

        Button exchangeButton = tabView.findViewById(R.id.tab_exchange_button);
        // The label is the server text, or R.string.voucher_exchange when langDetail is null or
        // its text is empty.
        exchangeButton.setText(langDetail == null || TextUtils.isEmpty(langDetail.getVoucherExchange())
            ? activity.getString(R.string.voucher_exchange) : langDetail.getVoucherExchange());
        exchangeButton.setVisibility(View.VISIBLE);
        // The URL is read from voucherTask at click time, so the lambda keeps voucherTask alive
        // while the button lives.
        exchangeButton.setOnClickListener(
            v -> WelfareEntranceUtil.jumpToWelfareTab(activity, voucherTask.getExChangeUrl()));

        Button moreButton = tabView.findViewById(R.id.tab_more_button);
        moreButton.setText(langDetail == null || TextUtils.isEmpty(langDetail.getVouchersTaskMore())
            ? activity.getString(R.string.vouchers_task_more) : langDetail.getVouchersTaskMore());
        // A width of 0 or less leaves the max width as the layout sets it. Otherwise, for example,
        // dialogWidth 1000 and a converted 64dp of 192 cap the button at 808.
        if (dialogWidth > 0) {
            moreButton.setMaxWidth(dialogWidth - WelfareEntranceUtil.dpToPx(activity, 64F));
        }
        // Unlike the exchange button, this button's visibility is not set here, so it keeps what
        // the layout declares.
        moreButton.setOnClickListener(v -> WelfareEntranceUtil.jumpToWelfareTab(activity, voucherTask.getMoreUrl()));
        return tabView;
    }

    /**
     * An entry holds a campaign (activityDetail) or a bonus task; an entry with neither is skipped.
     */
    private View createItemView(Activity activity, LayoutInflater inflater, ViewGroup container, VoucherData data) {
        String pic;
        String name;
        String desc;
        String dates;
        // An entry holding both a campaign and a bonus task is shown as the campaign.
        if (data.getActivityDetail() != null && data.getActivityDetail().getCampaignDetail() != null) {
            CampaignDetail campaign = data.getActivityDetail().getCampaignDetail();
            pic = campaign.getCampaignPic();
            name = campaign.getDisplayName();
            desc = campaign.getSubHead();
            // Dates are joined as given: a start "A" and an end "B" give "A - B", and a null part
            // shows as "null" by string concatenation.
            dates = campaign.getStartDate() + " - " + campaign.getEndDate();
        } else if (data.getBonusTaskDetail() != null) {
            BonusTaskDetail task = data.getBonusTaskDetail();
            pic = task.getCampaignPic2();
            name = task.getActivityName();
            desc = task.getSubHead();
            dates = task.getStartDate() + " - " + task.getEndDate();
        } else {
            FastLogUtils.wF(TAG, "empty voucher data.");
            return null;
        }
        View item = inflater.inflate(R.layout.welfare_voucher_task_item, container, false);
        // Glide loads the picture asynchronously, so the item is returned and added before its
        // image arrives.
        Glide.with(activity).load(pic).into((ImageView) item.findViewById(R.id.item_pic));
        ((TextView) item.findViewById(R.id.item_name)).setText(name);
        ((TextView) item.findViewById(R.id.item_description)).setText(desc);
        ((TextView) item.findViewById(R.id.item_date)).setText(dates);
        return item;
    }
}
