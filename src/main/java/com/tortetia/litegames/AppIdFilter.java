/*
 * Collects ids for the rows currently shown in the registered PullUpListViews, through one lazily
 * created shared instance. collectAllAppIds walks each registered view; collectVisibleAppIds drops
 * edge rows that are less than half visible and gathers exposure strings from every remaining
 * row's BaseNode tag through collectExposureAt. collectAppIds then turns "app|id_rest" entries
 * into ids. buildAppIdFilterString keeps the ids that match cardIdPattern and joins them into one
 * string.
 */
package com.tortetia.litegames;

import android.text.TextUtils;
import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public class AppIdFilter {
    /**
     * Because of the ^ and $ anchors, find succeeds only when the whole id is C or c followed by
     * digits, such as "C123" or "c7", and fails for "C12a" or "AC1".
     */
    private static final Pattern cardIdPattern = Pattern.compile("^[C]\\d+$", Pattern.CASE_INSENSITIVE);
    private static volatile AppIdFilter instance;
    private static final Object lock = new Object();
    /**
     * Scanned in insertion order; a view added twice is scanned twice, and remove takes out only
     * its first occurrence.
     */
    private ArrayList<PullUpListView> pullUpListViews = new ArrayList<>();

    private AppIdFilter() {
    }

    // Entries look like "type|detail"; for "app" entries the app id is the part of detail before '_'.
    private void collectAppIds(ArrayList<String> appIds, ArrayList<String> exposureEntries) {
        // An entry without '|' leaves the type empty and adds nothing. "app|C100_3" yields "C100",
        // while "app|C100" (no '_') and "card|x_1" yield nothing, so plain ids added by
        // collectCardIds contribute only if they have this form.
        for (String entry : exposureEntries) {
            if (!TextUtils.isEmpty(entry)) {
                String appId = "";
                String type = "";
                String detail = "";
                int separatorIndex = entry.indexOf('|');
                if (separatorIndex != -1) {
                    type = entry.substring(0, separatorIndex);
                    detail = entry.substring(separatorIndex + 1);
                }
                if ("app".equals(type)) {
                    int underscoreIndex = detail.indexOf('_');
                    if (underscoreIndex != -1) {
                        appId = detail.substring(0, underscoreIndex);
                    }
                }
                if (!TextUtils.isEmpty(appId)) {
                    appIds.add(appId);
                }
            }
        }
        Logger4.info("AppIdFilter", "current showing appIdList size = " + appIds.size());
    }

    /**
     * Does nothing when the row view or its tag is missing. Composite nodes give their own
     * exposure detail and other nodes give the ids of their visible cards; both then also add the
     * node's non-card entries and the entries of its recommend node.
     */
    private void collectExposureAt(PullUpListView pullUpListView, ArrayList<String> exposureEntries, int position) {
        View rowView = getChildViewAt(position, pullUpListView);
        if (rowView == null) {
            return;
        }
        BaseNode baseNode = (BaseNode) rowView.getTag();
        if (baseNode == null) {
            return;
        }
        if (baseNode.isCompositeComponent()) {
            ArrayList<String> exposureDetail = baseNode.getExposureDetail();
            if (!ListUtils.isEmpty(exposureDetail)) {
                exposureEntries.addAll(exposureDetail);
            }
        } else {
            collectCardIds(exposureEntries, baseNode);
        }
        ArrayList<String> collectExposureExceptCard = collectExposureExceptCard(baseNode);
        ArrayList<String> collectRecommendExposure = collectRecommendExposure(baseNode);
        if (!ListUtils.isEmpty(collectExposureExceptCard)) {
            exposureEntries.addAll(collectExposureExceptCard);
        }
        if (!ListUtils.isEmpty(collectRecommendExposure)) {
            exposureEntries.addAll(collectRecommendExposure);
        }
    }

    private ArrayList<String> collectExposureExceptCard(BaseNode baseNode) {
        ArrayList<String> exposureExceptCard = baseNode.getExposureExceptCard();
        if (ListUtils.isEmpty(exposureExceptCard)) {
            return new ArrayList<>();
        }
        return exposureExceptCard;
    }
    /**
     * Double-checked locking; the volatile field makes other threads see a fully built instance.
     */
    public static AppIdFilter getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppIdFilter();
                }
            }
        }
        return instance;
    }

    /**
     * List children are indexed from the first visible position: with first visible 10, position
     * 12 maps to child 2. An index outside the attached children gives null.
     */
    private View getChildViewAt(int position, PullUpListView pullUpListView) {
        return pullUpListView.getChildAt(position - pullUpListView.getFirstVisiblePosition());
    }

    /**
     * Without a recommend node, an empty list is returned in place of that node's exposure detail.
     */
    private ArrayList<String> collectRecommendExposure(BaseNode baseNode) {
        ArrayList<String> emptyList = new ArrayList<>();
        BaseNode recommendNode = baseNode.getRecommendNode();
        return recommendNode != null ? recommendNode.getExposureDetail() : emptyList;
    }

    /**
     * Each visible card with a bean adds its id, and a BaseCardBean also adds its detail id, so
     * such a card gives two entries.
     */
    private void collectCardIds(ArrayList<String> exposureEntries, BaseNode baseNode) {
        int cardSize = baseNode.getCardSize();
        for (int i = 0; i < cardSize; i++) {
            BaseCard card = baseNode.getItem(i);
            if (isCardVisible(card)) {
                CardBean bean = card.getCardBean();
                if (bean != null) {
                    exposureEntries.add(bean.getId());
                    if (bean instanceof BaseCardBean) {
                        exposureEntries.add(((BaseCardBean) bean).getDetailId_());
                    }
                }
            }
        }
    }

    private boolean isCardId(String id) {
        try {
            return cardIdPattern.matcher(id).find();
        } catch (Exception e) {
            Logger4.warn("AppIdFilter", "catch a Exception");
            return false;
        }
    }

    private boolean isCardVisible(BaseCard card) {
        if (card != null) {
            // Only a non-null view in the VISIBLE state counts; INVISIBLE and GONE views are
            // treated as hidden.
            View view = card.createView();
            if (view != null && view.getVisibility() == View.VISIBLE) {
                return true;
            }
            return false;
        }
        return false;
    }

    private boolean isItemVisibleEnough(int position, PullUpListView pullUpListView) {
        View rowView = getChildViewAt(position, pullUpListView);
        if (rowView == null) {
            return false;
        }
        // A row counts when at least 50 percent of its height is visible, as measured by
        // VideoUtil.
        return VideoUtil.getVerticalVisibilityPercent(rowView) >= 50;
    }

    /**
     * Keeps only ids that match cardIdPattern and separates them with ",". The separator after an
     * id equal to markedId is ";". For example, ids C1, C2, C3 with markedId "C2" give "C1,C2;C3".
     */
    public String buildAppIdFilterString(String markedId) {
        ArrayList<String> appIds = collectAllAppIds();
        // No ids across all views gives an empty string before any filtering.
        if (ListUtils.isEmpty(appIds)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        String prev = null;
        for (int i = 0; i < appIds.size(); i++) {
            String id = appIds.get(i);
            if (isCardId(id)) {
                if (prev != null) {
                    // The separator depends on the id kept before, so the first kept id has no
                    // leading separator; a null markedId never equals an id, so only commas are
                    // used.
                    sb.append(prev.equals(markedId) ? ";" : ",");
                }
                sb.append(id);
                prev = id;
            }
        }
        String filterString = sb.toString();
        Logger4.debug("AppIdFilter", "getAppIdFilterString = " + filterString);
        return filterString;
    }

    /**
     * Ids are concatenated per view in registration order, and duplicates are kept.
     */
    public ArrayList<String> collectAllAppIds() {
        ArrayList<String> appIds = new ArrayList<>();
        Iterator<PullUpListView> it = pullUpListViews.iterator();
        while (it.hasNext()) {
            PullUpListView listView = it.next();
            ArrayList<String> visibleAppIds = collectVisibleAppIds(listView);
            if (!ListUtils.isEmpty(visibleAppIds)) {
                appIds.addAll(visibleAppIds);
            }
        }
        return appIds;
    }

    public ArrayList<String> collectVisibleAppIds(PullUpListView pullUpListView) {
        ArrayList<String> appIds = new ArrayList<>();
        if (pullUpListView == null) {
            Logger4.info("AppIdFilter", "pullUpListView == null");
            return appIds;
        }
        int firstVisiblePosition = pullUpListView.getFirstVisiblePosition();
        int lastVisiblePosition = pullUpListView.getLastVisiblePosition();
        // Negative positions mean nothing is laid out, so an empty list comes back.
        if (firstVisiblePosition >= 0 && lastVisiblePosition >= 0) {
            // A lone visible row is used only if at least half of it shows. Otherwise,
            // less-visible edge rows are skipped: with rows 4 to 9 visible, row 4 at 30 percent
            // and row 9 at 80 percent, rows 5 to 9 are scanned.
            if (firstVisiblePosition != lastVisiblePosition || isItemVisibleEnough(firstVisiblePosition, pullUpListView)) {
                if (!isItemVisibleEnough(firstVisiblePosition, pullUpListView)) {
                    firstVisiblePosition++;
                }
                if (!isItemVisibleEnough(lastVisiblePosition, pullUpListView)) {
                    lastVisiblePosition--;
                }
                ArrayList<String> exposureEntries = new ArrayList<>();
                while (firstVisiblePosition <= lastVisiblePosition) {
                    collectExposureAt(pullUpListView, exposureEntries, firstVisiblePosition);
                    firstVisiblePosition++;
                }
                collectAppIds(appIds, exposureEntries);
                return appIds;
            }
            return appIds;
        }
        return appIds;
    }

    public void addListView(PullUpListView pullUpListView) {
        pullUpListViews.add(pullUpListView);
    }

    public void removeListView(PullUpListView pullUpListView) {
        pullUpListViews.remove(pullUpListView);
    }
}
