/*
 * Decides which personal-center items show a red dot or a count, and keeps the tab-level red dot
 * in step with them. Tip checks enter through triggerTipsCheck. It sends tip-filter detail ids to
 * the card action dispatcher, and sends a fixed set of ids to PersonalDispatcher as trigger
 * events. For the two forum ids it reads the cached personal info and refreshes PersonalViewModel.
 * Per-item red dot states live in a shared static map keyed by short id, and each item update or
 * click rewrites one entry and then recomputes the tab dot from the whole map. Clicks first clear
 * the matching flags in PersonalInfoCache, then set the item's entry to false.
 */
package com.huawei.appgallery.usercenter.personal.base.control;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.account.control.ChildAccountProtect;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.store.bean.user.GetPersonalInfoResBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.tortetia.litegames.CardActionDispatcher;
import com.huawei.appgallery.foundation.ui.framework.filter.BaseEventCardBean;
import com.huawei.appgallery.usercenter.personal.PersonalLog;
import com.huawei.appgallery.usercenter.personal.PersonalViewModel;
import com.huawei.appgallery.usercenter.personal.api.BaseGridCardItemEvent;
import com.huawei.appgallery.usercenter.personal.base.dispatcher.PersonalDispatcher;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.usercenter.personal.PersonalInfoCache;
import com.huawei.appmarket.service.usercenter.personal.util.Utils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TipsManager {
    private static final String TAG = "TipsManager";
    /**
     * Short ids for which isNeedCheckTips answers true; an id missing here is reported as not
     * needing a check.
     */
    private static final List CHECK_TIPS_LIST = Arrays.asList(new String[]{"other|check_update", "activityUri|wish", "wap|info_ticket", "activityUri|award_img", "activityUri|prize_other", "activityUri|appgallery_msg_img", "activityUri|community_notify", "activityUri|game", "activityUri|order", "activityUri|prize", "wap|privilege_img", "activityUri|comment_notify", "activityUri|setting", "activityUri|prize_oversea", "activityUri|my_home_page"});
    /**
     * Last known red dot state per short id, shared by every caller. ConcurrentHashMap lets
     * refreshTabRedDot iterate while updates arrive. Entries are only overwritten, never removed.
     */
    private static volatile Map<String, Boolean> redDotMap = new ConcurrentHashMap();

    /**
     * Dispatches red dot and number trigger events for items handled by the main application.
     *
     * @param context context
     * @param cardBean cardBean
     * @return true if the item was handled here
     */
    private static boolean checkInMainApplication(Context context, final CardBean cardBean) {
        String shortID = Utils.getShortID(cardBean);
        int index;
        switch (shortID) {
            case "other|check_update":
                index = 0;
                break;
            case "activityUri|setting":
                index = 1;
                break;
            case "activityUri|game":
                index = 2;
                break;
            case "activityUri|appgallery_msg_img":
                index = 3;
                break;
            case "activityUri|order":
                index = 4;
                break;
            default:
                index = -1;
                break;
        }
        // check_update and setting ask for a red dot only, game asks for a dot and a number, and
        // appgallery_msg_img and order ask for a number only. Any other id returns false, so
        // triggerTipsCheck falls through to checkInternally.
        if (index == 0 || index == 1) {
            PersonalDispatcher.dispatchTriggerEvent(context, cardBean, true, false);
        } else if (index == 2) {
            PersonalDispatcher.dispatchTriggerEvent(context, cardBean, true, true);
        } else {
            if (index != 3 && index != 4) {
                return false;
            }
            PersonalDispatcher.dispatchTriggerEvent(context, cardBean, false, true);
        }
        return true;
    }

    /**
     * 1. The comment_notify follows the forum remind flag of the cached personal info.
     * <p>
     * 2. The community_notify follows the forum remind flag while child account protection is off.
     */
    private static void checkInternally(Context context, final CardBean cardBean) {
        String shortID = Utils.getShortID(cardBean);
        GetPersonalInfoResBean personalInfoCache = PersonalInfoCache.getInstance().getPersonalInfo();
        boolean hasRemind = false;
        PersonalLog.LOG.d(TAG, "triggerUIRefreshCheck:" + shortID);
        int index = -1;
        // The hash comparison only preselects a candidate, and equals confirms it. A different
        // string with a matching hash stays at index -1 and returns without a refresh.
        int hashCode = shortID.hashCode();
        if (hashCode != 1875193502) {
            if (hashCode == -17112280 && shortID.equals("activityUri|comment_notify")) {
                index = 0;
            }
        } else if (shortID.equals("activityUri|community_notify")) {
            index = 1;
        }
        // comment_notify (index 0) reads the forum remind count directly and stays false when no
        // info is cached. community_notify (index 1) also depends on child account protection
        // through checkChildMode.
        if (index != 0) {
            if (index != 1) {
                return;
            }
            hasRemind = checkChildMode(personalInfoCache);
        } else if (personalInfoCache != null && personalInfoCache.getHasNewForumRemind_() > 0) {
            hasRemind = true;
        }
        // Only the two forum ids get this far. Their state goes to the view model, not to
        // redDotMap, so it does not affect the tab dot here.
        PersonalViewModel.getInstance().refreshItem(shortID, Boolean.valueOf(hasRemind));
    }

    /**
     * Whether there is a new forum remind while child account protection is off.
     *
     * @param personalInfoResBean personalInfoResBean
     * @return the has new forum remind_
     */
    private static boolean checkChildMode(GetPersonalInfoResBean personalInfoResBean) {
        ChildAccountProtect childAccountProtect = InterfaceBusManager.callMethod(ChildAccountProtect.class);
        // Protection being on hides the dot whatever the cached remind count is.
        if (childAccountProtect.enableChildAccountProtect()) {
            return false;
        }
        if (personalInfoResBean == null || personalInfoResBean.getHasNewForumRemind_() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Drives the msg_bell item from the forum remind count: above zero shows it, while zero, a
     * negative count or null info hides it.
     */
    public static void updateByPersonalInfo(GetPersonalInfoResBean getPersonalInfoResBean) {
        boolean hasRemind = false;
        if (getPersonalInfoResBean != null) {
            PersonalViewModel personalViewModel = PersonalViewModel.getInstance();
            if (getPersonalInfoResBean.getHasNewForumRemind_() > 0) {
                hasRemind = true;
            }
            personalViewModel.refreshItem("activityUri|msg_bell", Boolean.valueOf(hasRemind));
            return;
        }
        PersonalViewModel.getInstance().refreshItem("activityUri|msg_bell", false);
    }

    /**
     * Dispatches a tip filter event for tip filter detail ids, otherwise checks the item's tips.
     *
     * @param context context
     * @param cardBean cardBean
     */
    public static void triggerTipsCheck(Context context, CardBean cardBean) {
        // A detail id containing tipfilter is dispatched as its own filter event, and both tip
        // checks below are skipped.
        if (isNewDetailId(cardBean)) {
            ((BaseEventCardBean) cardBean).setFilterType("tipfilter");
            CardActionDispatcher.getInstance().handleCardWithType(context, (BaseCardBean) cardBean, 14);
        } else if (!checkInMainApplication(context, cardBean)) {
            checkInternally(context, cardBean);
        }
    }

    /**
     * The personal|tab id sets the tab dot directly. Any other id is recorded per item, and the
     * tab dot is then recomputed.
     */
    public static void updateItemRedDot(BaseCardBean baseCardBean, BaseGridCardItemEvent baseGridCardItemEvent) {
        if (Utils.getShortID(baseCardBean).equals("personal|tab")) {
            updateTabRedDot(baseGridCardItemEvent.getShowRedDot());
        } else {
            updateItemRedDot(Utils.getShortID(baseCardBean), baseGridCardItemEvent.getShowRedDot());
        }
    }

    public static void updateItemRedDot(String shortId, Boolean showRedDot) {
        // A null state means no change was reported. ConcurrentHashMap also rejects null values,
        // so it must not reach put.
        if (showRedDot == null) {
            return;
        }
        redDotMap.put(shortId, showRedDot);
        // Recomputed after every put, so the tab dot reflects the newest item state.
        refreshTabRedDot();
    }

    public static void clickRedDot(Context context, CardBean cardBean) {
        if (cardBean == null) {
            return;
        }
        GetPersonalInfoResBean personalInfoCache = PersonalInfoCache.getInstance().getPersonalInfo();
        String shortID = Utils.getShortID(cardBean);
        int index = -1;
        switch (shortID) {
            case "activityUri|wish":
                index = 0;
                break;
            case "activityUri|appgallery_msg_img":
                index = 1;
                break;
            case "wap|info_ticket":
                index = 2;
                break;
            case "activityUri|prize_other":
                index = 3;
                break;
            case "activityUri|prize":
                index = 4;
                break;
            case "activityUri|award_img":
                index = 5;
                break;
            case "wap|privilege_img":
                index = 6;
                break;
            case "activityUri|prize_oversea":
                index = 7;
                break;
            default:
                break;
        }
        // Each case clears the source that would bring the dot back: the wish update flag, the
        // message item's number (set to 0), the coupon tip flag, or the award or privilege count
        // in the cached info.
        if (index == 0) {
            if (personalInfoCache != null) {
                personalInfoCache.setHasNoWishUpdate();
            }
        } else if (index == 1) {
            BaseGridCardItemEvent baseGridCardItemEvent = new BaseGridCardItemEvent();
            baseGridCardItemEvent.setNumber(0);
            PersonalViewModel.getInstance().refreshItem((BaseCardBean) cardBean, baseGridCardItemEvent);
        } else if (index == 2) {
            PersonalInfoCache.getInstance().setCouponTipShown(false);
        } else {
            if (index == 3 || index == 4 || index == 5 || index == 7) {
                // The award count is cleared only for a logged-in user with cached info, but the
                // paired award item is reset in either case.
                if (UserSession.getInstance().isLoginSuccessful() && personalInfoCache != null) {
                    personalInfoCache.setHasNewAward_(0);
                }
                updateNewAwardRedDot(shortID);
            } else if (index == 6 && personalInfoCache != null) {
                personalInfoCache.setHasPrivilege_(0);
            }
        }
        // Every non-null bean ends with its entry set to false, even when its id matched no case,
        // and this also recomputes the tab dot.
        updateItemRedDot(shortID, false);
    }

    public static boolean isNeedCheckTips(CardBean cardBean) {
        if (cardBean == null) {
            return false;
        }
        return CHECK_TIPS_LIST.contains(Utils.getShortID(cardBean));
    }

    private static boolean isNewDetailId(CardBean cardBean) {
        // A null or empty detail id is never a tip-filter id. Otherwise a substring match is
        // enough, so tipfilter anywhere in the id counts.
        if (!TextUtils.isEmpty(cardBean.getDetailId_())) {
            return cardBean.getDetailId_().contains("tipfilter");
        }
        return false;
    }

    private static void refreshTabRedDot() {
        boolean showTabRedDot;
        // The first true entry that is not filtered out stops the loop and shows the tab dot. An
        // empty map, or one with only false or filtered entries, hides it. Example: if the map
        // holds only {wap|info_ticket=true} and an unread remind is pending, that entry is
        // filtered, so the tab dot is hidden.
        Iterator<Map.Entry<String, Boolean>> it = redDotMap.entrySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                showTabRedDot = false;
                break;
            }
            Map.Entry<String, Boolean> next = it.next();
            if (next.getValue().booleanValue() && !filterMyAssetsItemFromTabRedDot(next.getKey())) {
                showTabRedDot = true;
                break;
            }
        }
        PersonalLog.LOG.i(TAG, "tab red dot change to: " + showTabRedDot);
        // A show or hide event is sent on every call, even when the result has not changed.
        PersonalDispatcher.dispatchTriggerEvent(ApplicationWrapper.getInstance().getContext(), showTabRedDot ? "reddot|mytab_show" : "reddot|mytab_hide");
    }

    private static boolean filterMyAssetsItemFromTabRedDot(String shortId) {
        // While PersonalInfoCache reports an unread remind, the four asset ids info_ticket,
        // award_img, prize and prize_other do not count toward the tab dot.
        return PersonalInfoCache.getInstance().isUnreadRemind() && (TextUtils.equals(shortId, "wap|info_ticket") || TextUtils.equals(shortId, "activityUri|award_img") || TextUtils.equals(shortId, "activityUri|prize") || TextUtils.equals(shortId, "activityUri|prize_other"));
    }

    /**
     * Clicking award_img or prize_other clears the other item's state in the view model. Any other
     * id leaves relatedId null, and nothing is refreshed.
     */
    private static void updateNewAwardRedDot(String shortId) {
        if (TextUtils.isEmpty(shortId)) {
            return;
        }
        int index = -1;
        int hashCode = shortId.hashCode();
        String relatedId = null;
        if (hashCode != -1509985918) {
            if (hashCode == 776684292 && shortId.equals("activityUri|prize_other")) {
                index = 1;
            }
        } else if (shortId.equals("activityUri|award_img")) {
            index = 0;
        }
        if (index != 0) {
            if (index == 1) {
                relatedId = "activityUri|award_img";
            }
        } else {
            relatedId = "activityUri|prize_other";
        }
        if (!TextUtils.isEmpty(relatedId)) {
            PersonalViewModel.getInstance().refreshItem(relatedId, false);
        }
    }

    private static void updateTabRedDot(boolean showRedDot) {
        // Hiding is sent at once, but showing is not forced: the tab dot appears only if some
        // entry in redDotMap qualifies.
        if (!showRedDot) {
            PersonalDispatcher.dispatchTriggerEvent(ApplicationWrapper.getInstance().getContext(), "reddot|mytab_hide");
        } else {
            refreshTabRedDot();
        }
    }
}
