/*
 * Builds the common-use row of a menu, up to nine entries, by mixing recently used fast apps from
 * the database with recommended items. getCommonUseItems runs a fixed order: read the saved
 * rotation offset, load and filter history, rotate the cached recommendations to that offset,
 * merge the two, then save where the next rotation starts. State lives on one shared instance plus
 * a static offset, so each call clears and refills the same list, and the current app is kept out
 * of both sources.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.menu.RecommendItem;
import com.huawei.fastapp.app.utils.WhitelistUtils;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.ListUtils;
import com.tortetia.litegames.PreferenceProvider;
import com.tortetia.litegames.SystemBarHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Common use item repository
 *
 */
public class CommonUseItemRepository {
    private static final String TAG = "MenuCommUseItemResposity";

    private static final String KEY_MENU_OFFSET_RECOMMEND = "menu_offset_recommend";

    /**
     * Single shared instance whose lists are reused, so every caller gets the same result list
     * object, refilled by each call.
     */
    private static final CommonUseItemRepository instance = new CommonUseItemRepository();

    /**
     * -1 means not yet read from preferences; it is read only on a union-menu call, and while it
     * is -1 or 0 no rotation happens.
     */
    private static int recommendOffset = -1;

    /**
     * Package of the app being shown, excluded from history and recommendations; it stays empty
     * until setCurrentAppId gets a non-empty value.
     */
    private String currentAppId = "";

    /**
     * Holds InstalledAppItem history entries followed by RecommendItem entries, hence the Object
     * type.
     */
    private List<Object> commonUseItems = new ArrayList<>();

    private List<InstalledAppItem> useHistory = new ArrayList<>();

    // List of products after filtering
    private List<RecommendItem> displayList = new ArrayList<>();

    // List of query results (all results)
    private List<RecommendItem> recommendList = new ArrayList<>();

    /**
     * Appends display items, in rotated order, that are neither among the first startIndex history
     * entries nor the current app, and stops as soon as the list reaches nine.
     */
    private void addRecommendItems(int startIndex) {
        for (int index = 0; index < displayList.size(); index++) {
            String packageNo = displayList.get(index)
                .getPackageName();
            // After filtering the recently used, it is checked whether the pakage name is repeated
            if (!isInUseHistory(packageNo, startIndex) && !currentAppId.equals(packageNo)) {
                commonUseItems.add(displayList.get(index));

                // Stop once the list is full
                if (commonUseItems.size() == 9) {
                    return;
                }
            }
        }
    }

    private void initRecommendOffset(Context context, boolean supportUnionMenu) {
        if (supportUnionMenu && recommendOffset == -1) {
            // SP storage
            recommendOffset = PreferenceProvider.getInstance(context)
                .getInt(KEY_MENU_OFFSET_RECOMMEND, 0);
            FastLogUtils.iF(TAG, "MenuCommUseItemResposity index = " + recommendOffset);
        }
    }

    /**
     * Finds the item in the full list and returns the position after it, wrapping at the end: with
     * 6 items, index 2 gives 3 and index 5 gives 0. If the item is not found, the current offset
     * is kept.
     */
    private int computeNextOffset(RecommendItem useItem) {
        if (!CollectionUtils.isEmpty(recommendList)) {
            for (int index = 0; index < recommendList.size(); index++) {
                String pkg = recommendList.get(index).getPackageName();
                if (useItem.getPackageName().equals(pkg)) {
                    if (index == recommendList.size() - 1) {
                        // reset index to 0
                        return 0;
                    } else {
                        // use next start index
                        return index + 1;
                    }
                }
            }
        }
        return recommendOffset;
    }

    /**
     * Replaces the history with the query result, then drops entries whose icon or name is a whole
     * template, whose package matches a no-record pattern, or that belong to the current app.
     */
    private void loadUseHistory(Context context) {
        useHistory = new FastAppDBManager(context)
                .queryInstalledAppsByStatus(10);

        //Filter recently used management fast apps and currently open applications
        List<String> noRecordRpksList = WhitelistUtils.getNoRecordRpksList(context);
        Iterator<InstalledAppItem> it = useHistory.iterator();
        while (it.hasNext()) {
            InstalledAppItem installedAppItem = it.next();
            if (SystemBarHelper.isWholeTemplate(installedAppItem.getAppIcon()) ||
                SystemBarHelper.isWholeTemplate(installedAppItem.getAppName())
                || WhitelistUtils.matchesAnyPattern(installedAppItem.getPackageName(),
                noRecordRpksList) || currentAppId.equals(installedAppItem.getPackageName())) {
                it.remove();
            }
        }
        FastLogUtils.iF(TAG, "useHistory size : " + (!ListUtils.isEmpty(useHistory) ? useHistory.size() : 0));
        FastLogUtils.d(TAG, "useHistory : " + useHistory);
    }

    public static CommonUseItemRepository getInstance() {
        return instance;
    }

    /**
     * The full list is fetched only while the cached one is empty, so later calls reuse it; an
     * empty result also empties the display list.
     */
    private void loadDisplayList(Context context) {
        // Load the recommendations when none are held yet
        if (CollectionUtils.isEmpty(recommendList)) {
            FastLogUtils.iF(TAG, "dblist is empty");
            recommendList = MenuRecommendHolder.getInstance().getRecommendList(context);
        }
        if (CollectionUtils.isEmpty(recommendList)) {
            displayList.clear();
            return;
        }
        FastLogUtils.iF(TAG, "dblist size =" + recommendList);

        // Rotate the query results so they start at the saved offset
        List<RecommendItem> showList = new ArrayList<>();
        // Offset 2 on A B C D E yields C D E A B; an offset at or past the size leaves the order
        // unchanged.
        if (recommendOffset > 0 && recommendOffset < recommendList.size()) {
            showList.addAll(recommendList.subList(recommendOffset, recommendList.size()));
            showList.addAll(recommendList.subList(0, recommendOffset));
        } else {
            showList.addAll(recommendList);
        }
        FastLogUtils.iF(TAG, "showList size =" + showList);
        if (!CollectionUtils.isEmpty(showList)) {
            Iterator<RecommendItem> iterator = showList.iterator();
            while (iterator.hasNext()) {
                RecommendItem doc = iterator.next();
                if (currentAppId.equals(doc.getPackageName())) {
                    iterator.remove();
                    break;
                }
            }
        }

        displayList.clear();
        displayList.addAll(showList);
    }

    /**
     * Checks only the first historyListSize entries, so a package found only further down still
     * counts as new.
     */
    private boolean isInUseHistory(String pkg, int historyListSize) {
        if (!ListUtils.isEmpty(useHistory)) {
            for (int index = 0; index < useHistory.size(); index++) {
                if (index >= historyListSize) {
                    break;
                }
                if (TextUtils.equals(useHistory.get(index)
                    .getPackageName(), pkg)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With no history, the first nine display items are used. With one to five entries, all of
     * them come first and recommendations fill up to nine. With more, five come first; if
     * recommendations can't fill the rest, the free slots go to more history.
     */
    private void buildCommonUseItems() {
        commonUseItems.clear();
        int historySize = useHistory.size();
        // No one has used it before, and gone directly
        if (historySize == 0) {
            if (displayList.size() <= 9) {
                commonUseItems.addAll(displayList);
            } else {
                commonUseItems.addAll(displayList.subList(0, 9));
            }
        } else if (historySize > 5) {
            // Frequently used first five
            commonUseItems.addAll(useHistory.subList(0, 5));

            // Fill in the recommendations and ensure that there are only 9
            addRecommendItems(5);
            if (commonUseItems.size() >= 9) {
                return;
            }

            // Example: 8 history entries, 5 taken plus only 2 new recommendations gives size 7, so
            // maxHistory = 9 - 7 + 5 = 7; the list is rebuilt from the first 7 entries, then
            // recommendations not among them.
            int maxHistory = 9 - commonUseItems.size() + 5;
            commonUseItems.clear();
            // Fill the free slots with more history entries, then recommendations
            if (historySize >  maxHistory) {
                commonUseItems.addAll(useHistory.subList(0, maxHistory));
                addRecommendItems(maxHistory);
                return;
            } else {
                commonUseItems.addAll(useHistory);
            }
            addRecommendItems(historySize);
        } else {
            commonUseItems.addAll(useHistory);

            // Fill in the recommendations and ensure that there are only 9
            addRecommendItems(historySize);
        }
    }

    /**
     * The offset moves, in memory and in preferences, only when the last shown item is a
     * recommendation, so the next call starts right after it.
     */
    private void saveRecommendOffset(Context context) {
        if (!CollectionUtils.isEmpty(commonUseItems)) {
            Object lastObject = commonUseItems.get(commonUseItems.size() - 1);
            if (lastObject instanceof RecommendItem) {
                // Judge and write back the next product offset. The currently
                // displayed product is the last one
                int nextOffset = computeNextOffset((RecommendItem) lastObject);
                FastLogUtils.iF(TAG, "setIndexSP index = " + nextOffset);
                recommendOffset = nextOffset;
                // SP recording
                PreferenceProvider.getInstance(context).putInt(KEY_MENU_OFFSET_RECOMMEND, nextOffset);
            }
        }
    }

    /**
     * History and the rotated display list must be loaded before the merge, and the offset is
     * saved from the merged result; without union-menu support it is neither read nor saved.
     */
    public List<Object> getCommonUseItems(Context context, boolean supportUnionMenu) {
        initRecommendOffset(context, supportUnionMenu);

        // Get recently used
        loadUseHistory(context);

        // Get recommended products
        loadDisplayList(context);

        buildCommonUseItems();

        if (supportUnionMenu) {
            saveRecommendOffset(context);
        }

        return commonUseItems;
    }

    /**
     * Null or empty input is ignored, keeping the previous value.
     */
    public void setCurrentAppId(String currentAppId) {
        if (!TextUtils.isEmpty(currentAppId)) {
            this.currentAppId = currentAppId;
        }
    }
}
