/*
 * Builds the menu's entry list by merging recent installed-app history with recommended apps
 * toward MAX_SHOW_COUNT entries, leaving out the package currently in use. getMenuItems runs a
 * fixed sequence: load the saved recommendation offset, load and filter history, rotate the cached
 * recommendations by that offset, merge, and on a first menu opening save the offset just past the
 * last recommendation shown. One shared instance holds all lists between calls, so each call
 * overwrites the previous result, while the static offset lets successive first openings page
 * through the recommendations.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.helper.DisplayHelper;
import com.huawei.fastapp.app.menu.WidgetRecommendBean;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;
import com.huawei.fastapp.app.utils.WhitelistUtils;
import com.huawei.fastapp.utils.CollectionUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 合并manu常用和推荐应用数据
 */
public class MenuCommUseItemResposity {
    private static final String TAG = "MenuCommUseItemResposity";
    /**
     * Target size of the merged list.
     */
    private static final int MAX_SHOW_COUNT = 9;
    /**
     * History entries reserved ahead of recommendations; twice this many history rows are read.
     */
    private static final int HISTORY_SLOTS = 5;
    private static final MenuCommUseItemResposity INSTANCE = new MenuCommUseItemResposity();
    /**
     * -1 means not yet read. It is loaded from preferences once per process, and
     * saveRecommendOffset writes both the preference and this field.
     */
    private static int recommendOffset = -1;
    public static final String OFFSET_RECOMMEND_KEY = "menu_offset_recommend";
    /**
     * Returned directly by getMenuItems and cleared and refilled on each call, so a caller's list
     * changes on the next call.
     */
    private List<Object> showList = new ArrayList<>();
    private List<InstalledAppItem> useHistory = new ArrayList<>();
    private List<WidgetRecommendBean> recommendList = new ArrayList<>();
    /**
     * Recommendation rows from MenuViewRecommendHolder; loaded only while empty, then reused for
     * later calls and for offset lookup.
     */
    private List<WidgetRecommendBean> dbList = new ArrayList<>();
    /**
     * Stays empty until setCurrentPackageName gets a non-empty name; matching entries are dropped
     * from history and recommendations.
     */
    private String currentPackageName = "";

    /**
     * 获取用户历史使用记录
     *
     * @param context 上下文
     */
    private void loadUseHistory(Context context) {
        FastAppDBManager dbManager = new FastAppDBManager(context);
        // Reads up to HISTORY_SLOTS * 2 = 10 rows; filtering below can leave fewer.
        useHistory = dbManager.queryInstalledAppsByType(HISTORY_SLOTS * 2);
        //过滤黑名单
        List<String> blacklist = WhitelistUtils.getNoRecordRpksList(context);
        Iterator<InstalledAppItem> iterator = useHistory.iterator();
        while (iterator.hasNext()) {
            InstalledAppItem item = iterator.next();
            // Drops entries whose icon or name DisplayHelper rejects or whose package matches a
            // no-record pattern; entries for the current package go too.
            if (DisplayHelper.isPureExpression(item.getIcon())
                    || DisplayHelper.isPureExpression(item.getAppName())
                    || WhitelistUtils.matchesAnyPattern(item.getPackageName(), blacklist)) {
                iterator.remove();
                continue;
            }
            if (currentPackageName.equals(item.getPackageName())) {
                iterator.remove();
            }
        }
        FastLogUtils.iF(TAG, "useHistory size : " + (CollectionUtils.isEmpty(useHistory) ? 0
                : useHistory.size()));
        FastLogUtils.d(TAG, "useHistory : " + useHistory);
    }

    /**
     * 获取推荐应用位置
     *
     * @param context          上下文
     * @param firstOpenMenu    判断是否是第一次打开menu
     */
    private void loadRecommendOffset(Context context, boolean firstOpenMenu) {
        if (!firstOpenMenu) {
            return;
        }
        // Read from preferences once per process; later first openings reuse the value
        // saveRecommendOffset keeps in memory.
        if (MenuCommUseItemResposity.recommendOffset == -1) {
            MenuCommUseItemResposity.recommendOffset =
                    FastAppPreferences.getInstance(context).getIntFromDPreference(OFFSET_RECOMMEND_KEY, 0);
            FastLogUtils.iF(TAG, "MenuCommUseItemResposity index = " + recommendOffset);
        }
    }

    /**
     * Appends recommendations in order, skipping any whose package is among the first historySize
     * history entries or is the current package, and stops as soon as an addition makes the size
     * exactly MAX_SHOW_COUNT.
     */
    private void addRecommendToShowList(int historySize) {
        for (int i = 0; i < recommendList.size(); i++) {
            String recommendPkg = recommendList.get(i).getPackageName();
            if (!containsRecentPackage(recommendPkg, historySize)
                    && !currentPackageName.equals(recommendPkg)) {
                showList.add(recommendList.get(i));
                if (showList.size() == MAX_SHOW_COUNT) {
                    break;
                }
            }
        }
    }

    public static MenuCommUseItemResposity getInstance() {
        return INSTANCE;
    }

    /**
     * 从推荐数据库里获取推荐应用数据，并从推荐偏移位置开始排列。
     */
    private void refreshRecommend(Context context, int personalizedStatus) {
        // Status 0 means no recommendations, so the list is cleared and only history is shown.
        if (personalizedStatus == 0) {
            recommendList.clear();
            FastLogUtils.wF(TAG, "personalized status is 0, can not get recommend data");
            return;
        }

        //加载推荐应用记录
        if (CollectionUtil.isEmpty(dbList)) {
            FastLogUtils.iF(TAG, "dblist is empty");
            // dblist is empty
            dbList = MenuViewRecommendHolder.getInstance().getRecommendData(context);
        }
        if (CollectionUtil.isEmpty(dbList)) {
            recommendList.clear();
            return;
        }
        FastLogUtils.iF(TAG, "dblist size =" + dbList);
        // Local list shadowing the showList field; only recommendList receives it.
        List<WidgetRecommendBean> showList = new ArrayList<>();
        // Rotates so the list starts at the offset: offset 3 on eight rows gives rows 3 to 7 then
        // 0 to 2. An offset of 0, -1 or at least the size keeps the order.
        if (MenuCommUseItemResposity.recommendOffset > 0 && MenuCommUseItemResposity.recommendOffset < dbList.size()) {
            showList.addAll(dbList.subList(MenuCommUseItemResposity.recommendOffset, dbList.size()));
            showList.addAll(dbList.subList(0, MenuCommUseItemResposity.recommendOffset));
        } else {
            showList.addAll(dbList);
        }
        FastLogUtils.iF(TAG, "showList size =" + showList);
        //当前使用应用过滤掉
        if (!CollectionUtil.isEmpty(showList)) {
            Iterator<WidgetRecommendBean> iterator = showList.iterator();
            while (iterator.hasNext()) {
                WidgetRecommendBean item = iterator.next();
                // Only the first matching entry is removed.
                if (currentPackageName.equals(item.getPackageName())) {
                    iterator.remove();
                    break;
                }
            }
            recommendList.clear();
            recommendList.addAll(showList);
        } else {
            recommendList.clear();
        }
    }

    /**
     * Returns the dbList index after the item, wrapping from the last row to 0, so the next
     * rotation starts just past it; an empty dbList or no match keeps the current offset. An item
     * at index 4 of 12 gives 5, at index 11 gives 0.
     */
    private int findNextOffset(WidgetRecommendBean item) {
        if (CollectionUtil.isEmpty(dbList)) {
            return MenuCommUseItemResposity.recommendOffset;
        }
        for (int i = 0; i < dbList.size(); i++) {
            WidgetRecommendBean bean = dbList.get(i);
            if (item.getPackageName().equals(bean.getPackageName())) {
                if (i == dbList.size() - 1) {
                    return 0;
                }
                return i + 1;
            }
        }
        return MenuCommUseItemResposity.recommendOffset;
    }

    private boolean containsRecentPackage(String pkg, int historySize) {
        if (CollectionUtils.isEmpty(useHistory)) {
            return false;
        }
        // Only the first historySize entries count, matching the part of history placed in the
        // list.
        for (int i = 0; i < historySize && i < useHistory.size(); i++) {
            if (TextUtils.equals(useHistory.get(i).getPackageName(), pkg)) {
                return true;
            }
        }
        return false;
    }

    private void fillShowList() {
        // 重新填充
        showList.clear();
        int historyCount = useHistory.size();
        // No history: up to the first nine recommendations are shown.
        if (historyCount == 0) {
            // 如果使用记录为0，则显示前9个推荐
            if (recommendList.size() <= MAX_SHOW_COUNT) {
                showList.addAll(this.recommendList);
            } else {
                showList.addAll(recommendList.subList(0, MAX_SHOW_COUNT));
            }
        } else if (historyCount <= HISTORY_SLOTS) {
            // 少于预留位数的记录时全显示
            showList.addAll(useHistory);
            // Up to five history entries: all are shown, then recommendations fill toward nine.
            addRecommendToShowList(historyCount);
        } else {
            // 大于预留位数的记录时显示最近的5个
            showList.addAll(useHistory.subList(0, HISTORY_SLOTS));
            addRecommendToShowList(HISTORY_SLOTS);
            // When recommendations fall short, more history takes their place with extend = 9 + 5
            // - size. Eight history rows and one recommendation outside history give size 6 and
            // extend 8; since 8 is not above 8, all eight history rows plus that recommendation
            // are shown, nine in total.
            if (showList.size() < MAX_SHOW_COUNT) {
                // 最近5个记录去除推荐之后，数量不足9个时，进行补充
                int extend = MAX_SHOW_COUNT + HISTORY_SLOTS - showList.size();
                showList.clear();
                if (historyCount > extend) {
                    showList.addAll(useHistory.subList(0, extend));
                    addRecommendToShowList(extend);
                } else {
                    showList.addAll(useHistory);
                    addRecommendToShowList(historyCount);
                }
            }
        }
    }

    private void saveRecommendOffset(Context context) {
        // Advances only when the last entry is a recommendation; when none was added the offset is
        // kept.
        if (!CollectionUtil.isEmpty(showList)) {
            Object lastItem = showList.get(showList.size() - 1);
            if (lastItem instanceof WidgetRecommendBean) {
                WidgetRecommendBean last = (WidgetRecommendBean) lastItem;
                int index = findNextOffset(last);
                FastLogUtils.iF(TAG, "setIndexSP index = " + index);
                MenuCommUseItemResposity.recommendOffset = index;
                FastAppPreferences.getInstance(context).putIntToDPreference(OFFSET_RECOMMEND_KEY, index);
            }
        }
    }

    /**
     * 展示列表
     *
     * @param firstOpenMenu          判断是否是第一次打开menu
     * @param personalizedStatus     个性化推荐状态
     * @param context                上下文
     * @return 展示列表
     */
    public List<Object> getMenuItems(Context context, boolean firstOpenMenu, int personalizedStatus) {
        // The offset is loaded before refreshRecommend rotates by it, history before fillShowList
        // checks duplicates against it, and the offset is saved only once the list is final.
        loadRecommendOffset(context, firstOpenMenu);
        loadUseHistory(context);
        refreshRecommend(context, personalizedStatus);
        fillShowList();
        if (firstOpenMenu) {
            saveRecommendOffset(context);
        }
        return showList;
    }

    public void setCurrentPackageName(String currentPackageName) {
        // A null or empty name keeps the previous one.
        if (!TextUtils.isEmpty(currentPackageName)) {
            this.currentPackageName = currentPackageName;
        }
    }
}
