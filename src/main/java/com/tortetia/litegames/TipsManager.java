/*
 * Manages the red-dot tips on personal-page cards. Each card is identified by its detail id with
 * any query part removed by CardUtils. redDotStates remembers, for each card id, whether it shows
 * a dot. Every setRedDot call recomputes the "my" tab dot, which is shown when some card has a dot
 * that shouldHideTip does not suppress, and dispatches a show or hide event for it. Clicks go to a
 * filter action, to fixed dot and number events, or to a UI refresh, while reads clear the
 * matching flags in the cached personal info and then turn the card's dot off.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.store.bean.user.GetPersonalInfoResBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.filter.BaseEventCardBean;
import com.huawei.appgallery.usercenter.personal.api.CardRefreshInfo;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.usercenter.personal.PersonalInfoCache;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 红点管理器
 */

public final class TipsManager {

    /**
     * Card id to dot visibility. Entries are only ever overwritten with true or false, never
     * removed, and refreshRedDot scans all of them.
     */
    private static volatile Map<String, Boolean> redDotStates =
            new ConcurrentHashMap<>();


    /**
     * Card ids accepted by isTipCard. The switch labels below use the same strings, so a new tip
     * card needs an entry here as well.
     */
    private static final List tipTypes = Arrays.asList("other|check_update", //系统更新
            "activityUri|wish",
            "wap|info_ticket", // 优惠券
            "activityUri|award_img",
            "activityUri|prize_other",
            "activityUri|appgallery_msg_img",//系统消息
            "activityUri|community_notify",//消息中心
            "activityUri|game",
            "activityUri|order",
            "activityUri|prize",
            "wap|privilege_img", //特权中心
            "activityUri|comment_notify", //评论消息
            "activityUri|setting",//设置入口
            "activityUri|prize_oversea",
            "activityUri|my_home_page");


    /**
     * False in minor mode or when no personal info is cached; otherwise true when the forum-remind
     * count is above zero.
     */
    private static boolean hasUnreadForumRemind(GetPersonalInfoResBean myPageInfo) {
        boolean isChildMode = InterfaceBusManager.callMethod(ChildModeConfig.class).isMinorModeActive();
        return !isChildMode && myPageInfo  != null && (myPageInfo .getHasNewForumRemind_() > 0);
    }

    /**
     * 红点处理
     *
     */
    private static boolean handleTipClick(Context context , CardBean bean) {
        // Returns true for the ids it handles, each with a fixed pair of flags: game passes
        // true,true; check_update and setting pass true,false; system messages and order pass
        // false,true. Any other id returns false, so onTipClicked falls back to triggerUiRefresh.
        String cardId = CardUtils.stripQueryFromDetailId(bean );
        switch (cardId) {
            case "activityUri|game":
                PersonalEventDispatcher.dispatchRedDotAndNumber(context, bean , true, true);
                break;
            case "other|check_update": //系统更新
            case "activityUri|setting":
                PersonalEventDispatcher.dispatchRedDotAndNumber(context, bean , true, false);
                break;
            case "activityUri|appgallery_msg_img"://系统消息
            case "activityUri|order":
                PersonalEventDispatcher.dispatchRedDotAndNumber(context, bean , false, true);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * 其他卡片
     */
    private static void triggerUiRefresh(Context context , CardBean bean) {
        // Only the two message-center ids notify their card. community_notify also respects minor
        // mode, while comment_notify checks the count alone; every other id returns without
        // notifying.
        String cardId = CardUtils.stripQueryFromDetailId(bean );
        GetPersonalInfoResBean myPageInfo = PersonalInfoCache.getInstance().getPersonalInfo();

        PersonalMode.PERSONAL.d("TipsManager", "triggerUIRefreshCheck:" + cardId);
        boolean hasUnreadRemind;
        switch (cardId) {
            case "activityUri|community_notify"://消息中心
                hasUnreadRemind = hasUnreadForumRemind(myPageInfo );
                break;
            case "activityUri|comment_notify":
                //评论和@消息中心
                hasUnreadRemind = myPageInfo  != null && (myPageInfo .getHasNewForumRemind_() > 0);
                break;
            default:
                return;
        }
        PersonalViewModel.getInstance().notifyCard(cardId, hasUnreadRemind);
    }


    public static void onTipRead(Context context, CardBean bean) {
        if (bean == null) {
            return;
        }
        // Read once here, so the cases below change the cached object in place.
        GetPersonalInfoResBean myPageInfo = PersonalInfoCache.getInstance().getPersonalInfo();
        String cardId = CardUtils.stripQueryFromDetailId(bean );

        switch (cardId) {
            case "wap|privilege_img": //特权中心
                if (myPageInfo  != null) {
                    myPageInfo .setHasPrivilege_(0);
                }
                break;
            case "wap|info_ticket"://优惠券
                PersonalInfoCache.getInstance().setCouponTipShown(false);
                break;
            case "activityUri|prize_other":
            case "activityUri|award_img":
            case "activityUri|prize_oversea":
            case "activityUri|prize":
                // The award flag is cleared only for a logged-in user with cached info; the linked
                // tip is cleared in either case.
                if (UserSession.getInstance().isLoginSuccessful() && myPageInfo  != null) {
                    myPageInfo .setHasNewAward_(0);
                }
                //奖励和优惠券合并为一组tip
                clearLinkedTip(cardId);
                break;
            case "activityUri|appgallery_msg_img": //系统消息
                // Refreshes the system-message card at index 0; the bean must be a BaseCardBean or
                // the cast fails.
                CardRefreshInfo visibleInfo = new CardRefreshInfo();
                visibleInfo.setIndex(0);
                PersonalViewModel.getInstance().refreshLiveData(( BaseCardBean) bean , visibleInfo);
                break;
            case "activityUri|wish": //愿望单
                if (myPageInfo  != null) {
                    myPageInfo .setHasNoWishUpdate();
                }
                break;
        }

        // Runs for every non-null bean, including ids with no case above, and so always triggers a
        // tab recompute.
        setRedDot(cardId, Boolean.FALSE);
    }

    /**
     * While the cache reports an unread remind, coupon and award dots do not count toward the tab.
     * For example, prize=true with isUnreadRemind true is ignored.
     */
    private static boolean shouldHideTip(String cardId) {
        return PersonalInfoCache.getInstance().isUnreadRemind()
                && (TextUtils.equals(cardId, "wap|info_ticket")
                        || TextUtils.equals(cardId, "activityUri|award_img")
                        || TextUtils.equals(cardId, "activityUri|prize")
                        || TextUtils.equals(cardId, "activityUri|prize_other"));
    }

    /**
     * 判断是否是处理的类型
     */
    public static boolean isTipCard(CardBean bean) {
        if (bean == null) {
            return false;
        }
        // Compares against tipTypes after the query part is removed, so the ids match whatever
        // query a card carries.
        return tipTypes.contains(CardUtils.stripQueryFromDetailId(bean));
    }


    /**
     * Matches "tipfilter" anywhere in the detail id; an empty or null id gives false.
     */
    private static boolean isTipFilterCard(CardBean bean) {
        if (TextUtils.isEmpty(bean.getDetailId_())) {
            return false;
        }
        return bean.getDetailId_().contains("tipfilter");
    }

    /**
     * 刷新红点情况
     */
    private static void refreshRedDot() {
        // Stops at the first counted dot. For example, {wish:false, prize:true} with an unread
        // remind pending sends mytab_hide, because prize is suppressed.
        boolean dotNeed = false;
        for (Map.Entry<String, Boolean> map : redDotStates.entrySet()) {
            boolean hasDot = map.getValue();
            if (hasDot && !shouldHideTip(map.getKey())) { //存在一个红点就一定有红点
                dotNeed = true;
                break;
            }
        }
        PersonalMode.PERSONAL.i("TipsManager", "tab red dot change to: " + dotNeed);
        PersonalEventDispatcher.dispatchTriggerEvent(ApplicationWrapper.getInstance().getContext(),
                dotNeed ? "reddot|mytab_show" : "reddot|mytab_hide");
    }

    /**
     * 点击消息处理
     */
    public static void onTipClicked(Context context , CardBean bean) {
        // Filter cards are cast to BaseEventCardBean and tagged "tipfilter" before being
        // dispatched with type 14.
        if (isTipFilterCard(bean)) {
            ((BaseEventCardBean) bean).setFilterType("tipfilter");
            CardActionDispatcher.getInstance()
                    .handleCardWithType(context , ( BaseCardBean) bean, 14);
        } else if (!handleTipClick(context , bean)) {
            triggerUiRefresh(context , bean);
        }
    }

    /**
     * 刷新顶部消息提示
     */
    public static void updateMsgBell(GetPersonalInfoResBean meInfo) {
        // With no info the bell is turned off; otherwise it follows whether the forum-remind count
        // is above zero.
        if (meInfo != null) {
            PersonalViewModel.getInstance()
                    .notifyCard("activityUri|msg_bell", meInfo.getHasNewForumRemind_() > 0);
        } else {
            PersonalViewModel.getInstance().notifyCard("activityUri|msg_bell", Boolean.FALSE);
        }
    }

    //============================红点统计==================================
    public static void onPersonalRedDotChanged(BaseCardBean bean , CardRefreshInfo info) {
        //我的tab红点要单独处理
        String cardId = CardUtils.stripQueryFromDetailId(bean );
        // The tab's own dot is not stored in redDotStates, so it never counts as a card dot.
        if (cardId.equals("personal|tab")) {
            updateMyTabRedDot(info.getVisible());
        } else {
            setRedDot(CardUtils.stripQueryFromDetailId(bean), info.getVisible());
        }
    }

    public static void setRedDot(String cardId, Boolean visible) {
        // A null visibility is ignored. Any other value is stored, and the tab is recomputed even
        // if the value did not change.
        if (visible == null) {
            return;
        }

        redDotStates.put(cardId, visible);
        refreshRedDot();
    }

    /**
     * 相关红点隐藏
     * <p>
     * 优惠券和快速领取优惠是一组tip,当其中一个点击查看时另一个显示与之同步
     */
    private static void clearLinkedTip(String cardId) {
        // Only prize_other and award_img are paired, each hiding the other; any other id leaves
        // linkedTip null and nothing is notified.
        if (TextUtils.isEmpty(cardId)) {
            return;
        }
        String linkedTip = null;
        switch (cardId) {
            case "activityUri|prize_other":
                linkedTip = "activityUri|award_img";
                break;
            case "activityUri|award_img":
                linkedTip = "activityUri|prize_other";
                break;
        }
        if (!TextUtils.isEmpty(linkedTip)) {
            PersonalViewModel.getInstance().notifyCard(linkedTip, Boolean.FALSE);
        }
    }

    private static void updateMyTabRedDot(boolean needShow) {
        // Hiding is dispatched at once without consulting the map, while showing goes through
        // refreshRedDot, so the tab shows only if some card still counts.
        if (!needShow) { //消失隐藏特殊处理
            PersonalEventDispatcher.dispatchTriggerEvent(ApplicationWrapper.getInstance().getContext(), "reddot|mytab_hide");
        } else {
            refreshRedDot();
        }
    }
}
