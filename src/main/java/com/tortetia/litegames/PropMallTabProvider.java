package com.tortetia.litegames;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.welfare.WelfareEntranceUtil;
import com.huawei.quickgame.welfare.h5page.bean.LangDetail;
import com.huawei.quickgame.welfare.h5page.bean.PropMall;
import com.huawei.quickgame.welfare.h5page.bean.QueryH5PageResponse;

/**
 * 福利详情弹框的道具商城页签. The page's prop entries carry no field to show, so the tab holds the
 * button that opens the prop mall's "more" link.
 */
public class PropMallTabProvider {
    private static final String TAG = "PropMallTabProvider";

    private static final PropMallTabProvider INSTANCE = new PropMallTabProvider();

    /**
     * 获取PropMallTabProvider
     *
     * @return 单例对象
     */
    public static PropMallTabProvider getInstance() {
        return INSTANCE;
    }

    /**
     * 创建道具商城页签的view
     *
     * @param activity Activity
     * @param parent 页签容器
     * @param welfarePage h5Page返回数据, whose prop mall section passed the tab check
     * @param scrollHeight 列表区域高度
     * @param dialogWidth 弹框宽度
     * @return tabView
     */
    public View createTabView(Activity activity, ViewGroup parent, QueryH5PageResponse welfarePage,
        int scrollHeight, int dialogWidth) {
        FastLogUtils.iF(TAG, "createTabView");
        View tabView = LayoutInflater.from(activity).inflate(R.layout.welfare_tab_content, parent, false);
        tabView.findViewById(R.id.scroll_view).getLayoutParams().height = scrollHeight;
        PropMall propMall = welfarePage.getPageData().getPropMall();

        // Server text is used when present; otherwise the bundled string.
        LangDetail langDetail = welfarePage.getLangDetail();
        Button moreButton = tabView.findViewById(R.id.tab_more_button);
        moreButton.setText(langDetail == null || TextUtils.isEmpty(langDetail.getPropMallMore())
            ? activity.getString(R.string.prop_mall_more) : langDetail.getPropMallMore());
        if (dialogWidth > 0) {
            moreButton.setMaxWidth(dialogWidth - WelfareEntranceUtil.dpToPx(activity, 64F));
        }
        moreButton.setOnClickListener(v -> WelfareEntranceUtil.jumpToWelfareTab(activity, propMall.getMoreUrl()));
        return tabView;
    }
}
