/*
 * Turns clicks from detail-page cards into analytics reports by passing an integer action type
 * through three handlers in turn: download clicks, open-related clicks, then prize or intro
 * clicks. Each handler returns true once it claims the type, which ends the chain; a type that no
 * handler claims only produces an error log. Download reports depend on whether the session is
 * logged in and, when the card's parent is a BaseDetailFragment, on the id of the tab at the index
 * returned by getColumnTabCount, with its URI parameters stripped. The class holds only static
 * methods.
 */
package com.huawei.appgallery.detail.detailbase.card;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.huawei.appgallery.detail.detailbase.basecard.DetailColumnTabBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailappintro.DetailAppIntroBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailprize.DetailPrizeBean;
import com.huawei.appgallery.detail.detailbase.common.fragment.BaseDetailFragment;
import com.huawei.appgallery.foundation.ui.framework.uikit.TabRegistry;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.DetailBaseLogger;
import com.huawei.appgallery.detail.detailbase.card.appdetailheadcard.BaseDetailCard;
import com.tortetia.litegames.DetailDownloadCard;
import com.tortetia.litegames.DetailStringRes;
import com.tortetia.litegames.PromptInfo;

import java.util.List;

/**
 * Detail Analytics Helper.<br>
 * Reports click analytics for the cards of the detail page.
 */

public abstract class DetailAnalyticProcessor {

    /**
     * Reports a click from a detail card.
     *
     * @param card        card whose parent fragment is used for reporting
     * @param item        clicked item, may be null
     * @param actionType  click type
     */
    public static void processClick(BaseDetailCard card, Object item, int actionType) {
        // The three handlers claim disjoint types: 6 and 7 here, 4 and 5 next, 0 and 1 last.
        // Example: type 3 passes through all three and reaches the error log.
        if (dispatchDownloadClick(actionType, card)) {
            return;
        }

        if (processOpenAnalytics(card, item, actionType)) {
            return;
        }

        if (processPrizeOrIntroClick(card, item, actionType)) {
            return;
        }
        DetailBaseLogger.instance.e("DetailAnalyticProcessor", "can not get click Type");
    }

    private static boolean dispatchDownloadClick(int actionType, final BaseDetailCard card) {
        if (6 == actionType) {
            downloadClickDown(card);
            return true;
        } else if (7 == actionType) {
            downloadClickCancel(card);
            return true;
        }
        return false;
    }

    private static boolean processOpenAnalytics(final BaseDetailCard card, Object item, int actionType) {
        switch (actionType) {
            case 4:
                // item is concatenated into the subtitle as it is, so a null item yields the text
                // null after the separator.
                AnalyticsUtils.onEventInfo(new PromptInfo.PromptBuilder(ApplicationWrapper.getInstance().getContext(),
                        DetailStringRes.item_click_event).setSubtitle("01|" + item).build());
                return true;
            case 5: {
                // The card's parent is used without a null check, so this type expects a card
                // attached to a fragment.
                FragmentActivity activity = card.getParent().getActivity();
                // Logged-in users are reported through onEvent with a fixed id; others get a
                // prompt built from the comment tab event string.
                if (UserSession.getInstance().isLoginSuccessful()) {
                    AnalyticsUtils.onEvent(activity, "01090606", "03");
                } else {
                    AnalyticsUtils.onEventInfo(new PromptInfo.PromptBuilder(activity, DetailStringRes.comment_tab_event)
                            .setSubtitle("03").build());
                }
                return true;
            }
            default:
                return false;
        }
    }

    private static boolean processPrizeOrIntroClick(BaseDetailCard card, Object item, int actionType) {
        switch (actionType) {
            case 0:
                AnalyticsUtils.onEventInfo(new PromptInfo.PromptBuilder(ApplicationWrapper.getInstance().getContext(),
                        DetailStringRes.detail_click_event).setSubtitle("01").build());
                return true;
            case 1:
                PromptInfo.PromptBuilder builder;
                // Type 1 is claimed whatever the item is, so it never reaches the error log. A
                // prize without an icon url, or an item that is neither a prize nor an intro bean,
                // returns true without reporting.
                if (item instanceof DetailPrizeBean) {
                    //如果预约礼包没有图片则不用上报
                    if (TextUtils.isEmpty(((DetailPrizeBean) item).getDescIconUrl_())) {
                        return true;
                    }
                    builder = new PromptInfo.PromptBuilder(ApplicationWrapper.getInstance().getContext(),
                            DetailStringRes.prize_click_event);
                } else if (item instanceof DetailAppIntroBean) {
                    builder = new PromptInfo.PromptBuilder(ApplicationWrapper.getInstance().getContext(),
                            DetailStringRes.intro_click_event);
                } else {
                    return true;
                }
                AnalyticsUtils.onEventInfo(builder.setSubtitle("01").build());
                return true;
            default:
                return false;
        }
    }

    /**
     * Only a DetailDownloadCard can count as being in the detail page; any other card, including
     * null, gives false.
     */
    private static boolean isCardInDetail(BaseDetailCard card) {
        if (card instanceof DetailDownloadCard) {
            return ((DetailDownloadCard) card).isInDetail();
        }
        return false;
    }

/////////////////////////////////processDownload/////////////////////////////////////////////////////////////////////

    private static void downloadClickCancel(BaseDetailCard card) {
        FragmentActivity activity;
        // A null parent fails the instanceof test and reaches the null check below instead of
        // throwing here.
        if (card.getParent() instanceof BaseDetailFragment) {
            BaseDetailFragment fragment = ((BaseDetailFragment) card.getParent());
            activity = fragment.getActivity();
            int columnTabCount = fragment.getColumnTabCount();
            if (UserSession.getInstance().isLoginSuccessful()) {
                // The subtitle carries the value returned by getColumnTabCount: with 2 it reads
                // 01|2, while the path for other parents below always sends 01|0.
                AnalyticsUtils.onEvent(activity, "01091006", "01|" + columnTabCount);
            } else {
                AnalyticsUtils.onEventInfo(new PromptInfo.PromptBuilder(activity, DetailStringRes.intro_tab_event)
                        .setSubtitle("01|" + columnTabCount).build());
            }
            return;
        }

        if (card.getParent() == null) {
            DetailBaseLogger.instance.w("DetailAnalyticProcessor", "downloadClickCancel card.getParent() is null");
            return;
        }

        activity = card.getParent().getActivity();
        if (UserSession.getInstance().isLoginSuccessful()) {
            AnalyticsUtils.onEvent(activity, "01091006", "01|0");
        } else {
            AnalyticsUtils.onEventInfo(new PromptInfo.PromptBuilder(activity, DetailStringRes.intro_tab_event)
                    .setSubtitle("01|0").build());
        }
    }

    private static void downloadClickDown(final BaseDetailCard card) {
        // Both the card and its parent are required, since the parent supplies the activity passed
        // to either report.
        if (card == null || card.getParent() == null) {
            DetailBaseLogger.instance.w("DetailAnalyticProcessor", "downloadClickDown card/card.getParent() is null");
            return;
        }
        TaskFragment fragment = card.getParent();
        FragmentActivity activity = fragment.getActivity();
        if (UserSession.getInstance().isLoginSuccessful()) {
            reportTabDownloadClickLogin(card, fragment, activity);
        } else {
            reportTabDownloadClick(card, fragment, activity);
        }
    }

    private static void reportTabDownloadClickLogin(BaseDetailCard card, TaskFragment fragment, Context context) {
        // The defaults apply to the comment tab and to a detail download card whose parent is not
        // a BaseDetailFragment.
        String is_ = "04";
        String id_ = "01090606";
        if (fragment instanceof BaseDetailFragment) {
            BaseDetailFragment detailFragment = ((BaseDetailFragment) fragment);
            List<DetailColumnTabBean> columnTabBeans = detailFragment.getColumnTabs();
            int columnTabCount = detailFragment.getColumnTabCount();
            // The tab is looked up at the index that getColumnTabCount returns, so that value must
            // be a valid position in getColumnTabs.
            String tabName = TabRegistry.stripUriParams(columnTabBeans.get(columnTabCount).getId());
            // comment keeps the defaults, recommend reports nothing, and any other tab switches to
            // 01 with the other event id.
            if (!"comment".equals(tabName)) {
                if ("recommend".equals(tabName)) {
                    return;//recommend not report
                }
                is_ = "01";
                id_ = "01091006";
            }
        } else if (!isCardInDetail(card)) {
            is_ = null;
            id_ = null;
        }

        AnalyticsUtils.onEvent(context, id_, is_);
    }

    private static void reportTabDownloadClick(BaseDetailCard card, TaskFragment fragment, Activity activity) {
        String is_ = "04";
        int eventId;
        if (fragment instanceof BaseDetailFragment) {
            BaseDetailFragment detailFragment = ((BaseDetailFragment) fragment);
            List<DetailColumnTabBean> columnTabBeans = detailFragment.getColumnTabs();
            int columnTabCount = detailFragment.getColumnTabCount();
            DetailColumnTabBean detailColumnTabBean = columnTabBeans.get(columnTabCount);
            String tabName = TabRegistry.stripUriParams(detailColumnTabBean.getId());
            // introduce and unknown tabs report the intro tab event with 02; comment keeps 04 on
            // the comment tab event; recommend reports nothing; indexcontenttab appends the index,
            // so index 3 gives 02|3.
            if ("introduce".equals(tabName)) {
                eventId = DetailStringRes.intro_tab_event;
                is_ = "02";
            } else if ("comment".equals(tabName)) {
                eventId = DetailStringRes.comment_tab_event;
            } else if ("recommend".equals(tabName)) {
                return;
            } else if ("indexcontenttab".equals(tabName)) {
                eventId = DetailStringRes.content_tab_event;
                is_ = "02|" + columnTabCount;
            } else {
                eventId = DetailStringRes.intro_tab_event;
                is_ = "02";
            }
        } else if (!isCardInDetail(card)) {
            is_ = null;
            eventId = -1;
        } else {
            eventId = DetailStringRes.comment_tab_event;
        }
        AnalyticsUtils.onEventInfo(new PromptInfo.PromptBuilder(activity, eventId).setSubtitle(is_).build());
    }
}
