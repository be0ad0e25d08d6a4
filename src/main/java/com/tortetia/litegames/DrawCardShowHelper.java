/*
 * Collects recommended game entries from the server page by page until nine distinct packages are
 * held, then shows a popup or hands the nine cards to a callback. onScroll turns the list position
 * into a pixel offset and starts a popup load once the list, after being near its top, is dragged
 * forward a full screen. onScrollStateChanged shows the popup when scrolling reaches state 0 with
 * enough data, and tapping the popup submits the cards. init skips the popup, so the callback gets
 * the cards as soon as nine arrive. A single instance shares this state across calls.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.bean.AppInfoBean;
import com.huawei.appgallery.foundation.ui.framework.fragment.v2.bean.AppStreamReq;
import com.huawei.appgallery.foundation.ui.framework.fragment.v2.bean.AppStreamResp;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appmarket.service.sortition.BottomNavigationProvider;
import com.huawei.appmarket.service.sortition.DrawCardStatsReporter;
import com.huawei.appmarket.service.sortition.SortitionRotateAcitivity;
import com.huawei.appmarket.service.sortition.bean.BaseDistDrawCardBean;
import com.huawei.appmarket.wisedist.DistDimens;
import com.huawei.appmarket.wisedist.DistLayoutIds;
import com.huawei.appmarket.wisedist.DistStrings;
import com.huawei.appmarket.wisedist.DistStyles;
import com.huawei.appmarket.wisedist.ResourceIdMap;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class DrawCardShowHelper {
    private static DrawCardShowHelper instance;
    /**
     * Static so the server callback and DefaultDrawCardCallBack can reach it; each
     * DefaultDrawCardCallBack constructor overwrites it, and the weak reference lets the host be
     * collected.
     */
    private static WeakReference<ExternalActionRegistry.ActivityHost> callbackRef;
    /**
     * Refreshed on every onScroll call from the current activity; getActivity returns null before
     * the first call or once the activity is collected.
     */
    private WeakReference<Activity> activityRef;
    private PopupWindow popupWindow;
    /**
     * Latched once the list is near its top; it must be set before a forward drag can arm
     * pendingPopup.
     */
    private boolean reachedTop = false;
    /**
     * Set by a qualifying drag in state 1 and consumed by a later forward event in state 2, which
     * starts the load.
     */
    private boolean pendingPopup = false;
    /**
     * Set by the close button or setUserClosed; while true, onScroll stops after recording the
     * callback and activity, and onScrollStateChanged does not show the popup.
     */
    private boolean userClosed = false;
    private DrawCardCallBack callBack = null;
    /**
     * Keyed by package name in insertion order, so the first nine cards follow the server's order;
     * replaced by resetAndLoad and cleared when the popup is dismissed or tapped.
     */
    private LinkedHashMap<String, AppInfoBean> appInfoMap = new LinkedHashMap<>();
    /**
     * Keeps the first height seen for each adapter position; later heights for a known position
     * are ignored.
     */
    private Map<Integer, Integer> itemHeights = new HashMap<>();
    private int requestPageNum = 1;
    /**
     * Chosen by resetAndLoad; validateListData uses it to choose between showing the popup and
     * submitting the cards directly.
     */
    private boolean needPopUp = true;
    private DrawCardStatsReporter statsReporter = new DrawCardStatsReporter();

    private DrawCardShowHelper() {
    }

    /**
     * Builds the popup view and, if no popup is already showing and the callback allows it, shows
     * it above the bottom navigation; returns early when the activity is gone or finishing.
     */
    private void showPopupWindow() {
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity.getApplicationContext()).inflate(DistLayoutIds.drawCardPopup, null);
        RelativeLayout relativeLayout = (RelativeLayout) linearLayout.findViewById(ResourceIdMap.cardLayout);
        // The margin and width logic below needs the card's LinearLayout params, so a missing card
        // layout or any other params type just logs a warning.
        if (relativeLayout != null && (relativeLayout.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            ((ImageView) linearLayout.findViewById(ResourceIdMap.closeButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting the flag first stops later scroll events from re-arming or
                    // re-showing the popup after the user closed it.
                    DrawCardShowHelper.this.userClosed = true;
                    DrawCardShowHelper.this.dismissPopup();
                    DrawCardShowHelper.this.statsReporter.onCloseClick();
                }
            });
            // Tapping the popup body dismisses it and submits the cards; submitCardData reads
            // appInfoMap, so it must run before the map is cleared.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity != null && DrawCardShowHelper.this.popupWindow != null && DrawCardShowHelper.this.popupWindow.isShowing()) {
                        DrawCardShowHelper.this.popupWindow.dismiss();
                        DrawCardShowHelper.this.removeTabListener();
                        DrawCardShowHelper.this.submitCardData();
                        DrawCardShowHelper.this.appInfoMap.clear();
                    }
                }
            });
            PopupWindow popupWindow = this.popupWindow;
            if (popupWindow == null || !popupWindow.isShowing()) {
                int columnCount = ColumnUtils.getColumnCount(activity);
                int spanColumns = 0;
                // Only 8- and 12-column layouts get a column span (6 and 8 columns); any other
                // count keeps span 0 and uses side margins instead.
                if (ColumnUtils.getColumnCount(activity) == 8) {
                    spanColumns = columnCount - 2;
                } else if (columnCount == 12) {
                    spanColumns = columnCount - 4;
                } else {
                    layoutParams.setMarginStart(activity.getResources().getDimensionPixelSize(DistDimens.popupMargin));
                    layoutParams.setMarginEnd(activity.getResources().getDimensionPixelSize(DistDimens.popupMargin));
                }
                // Example: span 6, column width 40 and gutter 12 give a width of 6 * 40 + 5 * 12 =
                // 300 pixels.
                float columnWidth = ColumnUtils.getSingleColumnWidth(activity);
                float gutterWidth = ColumnUtils.getGutter(activity);
                int screenWidth = ScreenUiHelper.getScreenWidth(activity);
                // no column span means the popup takes the full screen width
                int popupWidth = spanColumns == 0 ? screenWidth : (int) ((spanColumns * columnWidth) + ((spanColumns - 1) * gutterWidth));
                this.popupWindow = new PopupWindow(linearLayout, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                this.popupWindow.setAnimationStyle(DistStyles.popupAnimation);
                this.popupWindow.setBackgroundDrawable(null);
                // The constructor's focusable true is overridden here, so the popup does not take
                // focus from the list.
                this.popupWindow.setFocusable(false);
                this.popupWindow.setOutsideTouchable(false);
                int dimensionPixelSize = activity.getResources().getDimensionPixelSize(DistDimens.popupMargin);
                View bottomNavigationView = InterfaceBusManager.callMethod(BottomNavigationProvider.class).getBottomNavigation(activity);
                DrawCardCallBack drawCardCallBack = this.callBack;
                // The window is built either way but shown only when the callback enables the
                // popup and its threshold is 0; DefaultDrawCardCallBack disables it, so nothing
                // shows while it is the callback.
                if (drawCardCallBack != null && drawCardCallBack.isPopupEnabled() && this.callBack.getScrollThreshold() == 0) {
                    Logger4.info("DrawCardShowHelper", "real show popupWindow.");
                    if (bottomNavigationView != null) {
                        int[] location = new int[2];
                        // Measuring with unspecified specs yields the popup's natural height
                        // before it has been laid out.
                        linearLayout.measure(0, 0);
                        int measuredHeight = linearLayout.getMeasuredHeight();
                        bottomNavigationView.getLocationInWindow(location);
                        // Centres the popup horizontally and puts its bottom margin pixels above
                        // the navigation bar's top: with the bar at 2000, margin 24 and height
                        // 600, y is 2000 - 24 - 600 = 1376.
                        this.popupWindow.showAtLocation(bottomNavigationView, 0, (screenWidth / 2) - (popupWidth / 2), (location[1] - dimensionPixelSize) - measuredHeight);
                    } else {
                        Logger4.info("DrawCardShowHelper", "bottomNavigationView == null");
                        // Without a navigation view the popup is anchored to the decor view with
                        // the margin as its vertical offset.
                        this.popupWindow.showAtLocation(activity.getWindow().getDecorView(), 81, 0, dimensionPixelSize);
                    }
                    this.statsReporter.onPopupShown();
                }
            }
        } else {
            Logger4.warn("DrawCardShowHelper", "cardLayout is null or LayoutParams not instance LinearLayout.LayoutParams");
        }
    }

    /**
     * Does nothing unless an activity is known and the popup is showing; clearing appInfoMap means
     * onScrollStateChanged cannot show it again until a new load gathers nine apps. The tab-change
     * listener also calls this.
     */
    public void dismissPopup() {
        Logger4.info("DrawCardShowHelper", "unRegisterAndDismissPop");
        if (getActivity() != null) {
            PopupWindow popupWindow = this.popupWindow;
            if (popupWindow != null && popupWindow.isShowing()) {
                this.popupWindow.dismiss();
                removeTabListener();
                this.statsReporter.onPopupDismissed();
                this.appInfoMap.clear();
            }
        }
    }

    /**
     * Removes the listener that registerTabListener stores under the same key.
     */
    private void removeTabListener() {
        ListenerRegistry2.getInstance().remove("tabChangedDrawCardKey");
    }

    /**
     * True for a forward or still scroll (dy >= 0) in state 1 once the offset has reached height,
     * which the caller passes as the screen height.
     */
    private boolean isScrollConditionMet(int dy, int scrollY, int height, int newState) {
        return dy >= 0 && newState == 1 && scrollY >= height;
    }

    public Activity getActivity() {
        WeakReference<Activity> weakReference = this.activityRef;
        if (weakReference == null) {
            return null;
        }
        return weakReference.get();
    }

    /**
     * Runs after each successful page: below nine apps it fetches the next page, otherwise it
     * shows the popup or submits the cards according to needPopUp.
     */
    private void validateListData() {
        if (this.appInfoMap.size() < 9) {
            requestAppStream();
        } else if (this.needPopUp) {
            Logger4.info("DrawCardShowHelper", "validateListData invoke showPopupWindow.");
            showPopupWindow();
        } else {
            submitCardData();
        }
    }

    /**
     * Reports how many screens were scrolled and advances the reachedTop and pendingPopup latches;
     * the last step starts a popup load.
     */
    private void handleScrollPosition(int scrollY, int firstItemPosition, int newState, int dy) {
        Context context = getActivity();
        if (context == null) {
            Logger4.warn("DrawCardShowHelper", "activity is null so use Application Context.");
            context = AppContextHolder2.getContext();
        }
        int screenHeight = ScreenUtils.getScreenHeight(context);
        // The fallback keeps the division below from dividing by zero.
        if (screenHeight == 0) {
            Logger4.warn("DrawCardShowHelper", "getScreenHeight 0 set default screen height now");
            screenHeight = 2224;
        }
        // Full screens scrolled: an offset of 5000 on a 2224-pixel screen gives 2.
        int screenIndex = scrollY / screenHeight;
        this.statsReporter.onScrollScreens(screenIndex);
        // Near the top means an offset below UiHelper.getTotalTopOffset() while position 0 is the
        // first visible item.
        if (scrollY < UiHelper.getTotalTopOffset() && firstItemPosition == 0) {
            this.reachedTop = true;
        }
        if (this.reachedTop && isScrollConditionMet(dy, scrollY, screenHeight, newState)) {
            Logger4.info("DrawCardShowHelper", "reqRecommendDataShowPopup The conditions are met");
            this.reachedTop = false;
            this.pendingPopup = true;
        }
        // The call that arms pendingPopup has state 1, so the load can only start on a later call
        // with state 2 and dy >= 0.
        if (this.pendingPopup && dy >= 0 && newState == 2) {
            this.pendingPopup = false;
            resetAndLoad(true);
        }
    }

    /**
     * Copies each collected app into a card bean in map order and passes the first nine to the
     * callback.
     */
    private void submitCardData() {
        ArrayList cardBeans = new ArrayList();
        for (Map.Entry<String, AppInfoBean> entry : this.appInfoMap.entrySet()) {
            AppInfoBean value = entry.getValue();
            BaseDistDrawCardBean baseDistDrawCardBean = new BaseDistDrawCardBean();
            baseDistDrawCardBean.setPackage_(value.getPackage_());
            baseDistDrawCardBean.setAppid_(value.getId_());
            baseDistDrawCardBean.setDetailId_(value.getDetailId_());
            baseDistDrawCardBean.setThirdKindName(value.getThirdKindName());
            baseDistDrawCardBean.setIcon_(value.getIcoUri());
            baseDistDrawCardBean.setExIcon_(value.getScreenUrl01());
            baseDistDrawCardBean.setName_(value.getName_());
            baseDistDrawCardBean.setTags(value.getTags());
            baseDistDrawCardBean.setSevenDaysOpenCount(value.getSevenDaysOpenCount());
            baseDistDrawCardBean.setImageTag(value.getImageTag());
            cardBeans.add(baseDistDrawCardBean);
        }
        // With fewer than nine cards or no callback nothing is submitted and the map is left as it
        // is.
        if (ListUtils.isEmpty(cardBeans) || cardBeans.size() < 9 || this.callBack == null) {
            return;
        }
        List firstNine = cardBeans.subList(0, 9);
        this.callBack.onCardDataReady(firstNine);
        // Popup stats are reported only on the popup path, not for the direct submit that init
        // sets up.
        if (this.needPopUp) {
            this.statsReporter.onPopupDismissed();
            this.statsReporter.onCardsSubmitted();
        }
    }

    /**
     * Lazily creates the single shared instance under the class lock.
     */
    public static synchronized DrawCardShowHelper getInstance() {
        DrawCardShowHelper drawCardShowHelper;
        synchronized (DrawCardShowHelper.class) {
            if (instance == null) {
                instance = new DrawCardShowHelper();
            }
            drawCardShowHelper = instance;
        }
        return drawCardShowHelper;
    }

    /**
     * Starts a fresh load from page 0 with an empty map; the flag decides what happens once nine
     * apps are collected.
     */
    private void resetAndLoad(boolean isNeedPopUp) {
        this.needPopUp = isNeedPopUp;
        this.requestPageNum = 0;
        this.appInfoMap = new LinkedHashMap<>();
        requestAppStream();
    }

    /**
     * Skips entries with an empty package and keeps the first entry for a repeated package, so
     * overlapping pages add only new apps.
     */
    private void addAppInfos(List<AppInfoBean> list) {
        for (int index = 0; index < list.size(); index++) {
            AppInfoBean appInfoBean = list.get(index);
            String package_ = appInfoBean.getPackage_();
            if (!TextUtils.isEmpty(package_) && !this.appInfoMap.containsKey(package_)) {
                this.appInfoMap.put(package_, appInfoBean);
            }
        }
    }

    @Nullable
    private AppStreamResp parseStreamResponse(ResponseBean responseBean) {
        String message;
        if (!(responseBean instanceof AppStreamResp)) {
            message = "request for app stream failed, currentPages: ";
        } else if (!responseBean.isResponseSucc()) {
            message = "response not success: ";
        } else {
            AppStreamResp appStreamResp = (AppStreamResp) responseBean;
            List<AppInfoBean> list = appStreamResp.list;
            if (list == null) {
                message = "responseBean list is null.";
            } else if (list.size() == 0) {
                message = "responseBean list size is zero.";
            } else {
                return appStreamResp;
            }
        }
        Logger4.warn("DrawCardShowHelper", message);
        return null;
    }

    /**
     * Shows the popup when the state is 0, the user has not closed it and at least nine apps are
     * collected; showPopupWindow skips creation if a popup is already showing.
     */
    public void onScrollStateChanged(int scrollState) {
        if (scrollState == 0 && !this.userClosed && this.appInfoMap.size() >= 9) {
            Logger4.info("DrawCardShowHelper", "onScrollStateChanged invoke showPopupWindow.");
            showPopupWindow();
        }
    }

    /**
     * Records the callback and current activity first, so they are refreshed even when the rest of
     * the method returns early.
     */
    public void onScroll(DrawCardCallBack drawCardCallBack, PullUpListView pullUpListView, int dy, int newState) {
        this.callBack = drawCardCallBack;
        Activity activity = AbstractBaseActivity.getCurrentActivity();
        this.activityRef = new WeakReference<>(activity);
        if (this.userClosed) {
            return;
        }
        // Only a LinearLayoutManager reports the first visible position needed below.
        if (!(pullUpListView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) pullUpListView.getLayoutManager();
        View childAt = pullUpListView.getChildAt(0);
        int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        if (childAt == null) {
            return;
        }
        // A zero-height first child reported at position 1 is counted as position 0.
        if (findFirstVisibleItemPosition == 1 && childAt.getHeight() == 0) {
            findFirstVisibleItemPosition = 0;
        }
        int height = childAt.getHeight();
        if (this.itemHeights.size() == 0 || !this.itemHeights.containsKey(findFirstVisibleItemPosition)) {
            this.itemHeights.put(findFirstVisibleItemPosition, height);
        }
        int top = childAt.getTop();
        // loop index first, then the summed height of all items above the first visible one
        int offset = 0;
        if (!ListUtils.isMapEmpty(this.itemHeights)) {
            int heightSum = 0;
            while (offset < findFirstVisibleItemPosition) {
                if (this.itemHeights.get(offset) != null) {
                    heightSum += this.itemHeights.get(offset).intValue();
                }
                offset++;
            }
            offset = heightSum;
        }
        // The offset is the summed heights above minus the first child's top: heights 300 and 500
        // above position 2 and a top of -120 give 800 + 120 = 920.
        handleScrollPosition(offset - top, findFirstVisibleItemPosition, newState, dy);
        // Registered on every scroll so a tab change dismisses the popup; dismissPopup and the
        // popup tap remove it.
        registerTabListener();
    }

    private void requestAppStream() {
        // While recommendations are blocked by child mode no request is sent, so the load stops
        // without reaching validateListData.
        if (InterfaceBusManager.callMethod(ChildModeConfig.class).isChildBlock("recommendation")) {
            return;
        }
        AppStreamReq newInstance = AppStreamReq.newInstance();
        newInstance.setAppId(" ");
        newInstance.setScene("mini_game_stream");
        // Each page asks for up to 12 apps; validateListData keeps paging until nine distinct
        // packages are held.
        newInstance.setMaxResults(12);
        // The current page is sent and the counter moves on, so after resetAndLoad pages 0, 1, 2
        // follow.
        int pageNum = this.requestPageNum;
        this.requestPageNum = pageNum + 1;
        newInstance.setReqPageNum(pageNum);
        ServerAgent.invokeServer(newInstance, new IServerCallBack() {
            @Override
            public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                AppStreamResp parseStreamResponse = DrawCardShowHelper.this.parseStreamResponse(responseBean);
                // On failure, if a host was registered through DefaultDrawCardCallBack and still
                // has an activity, the market screen opens, the requestFailed toast shows and the
                // activity is finished; otherwise the result is dropped.
                if (parseStreamResponse == null) {
                    if (DrawCardShowHelper.callbackRef != null) {
                        ExternalActionRegistry.ActivityHost activityHost = DrawCardShowHelper.callbackRef.get();
                        if (activityHost == null || activityHost.getActivity() == null) {
                            return;
                        }
                        Activity activity = activityHost.getActivity();
                        DrawCardShowHelper.startMarketActivity(activity);
                        ToastManager.showResource(activity, DistStrings.requestFailed);
                        activity.finish();
                        return;
                    }
                    return;
                }
                // Merges the page, then validateListData decides whether to fetch more, show the
                // popup or submit.
                DrawCardShowHelper.this.addAppInfos(parseStreamResponse.list);
                DrawCardShowHelper.this.validateListData();
                Logger4.info("DrawCardShowHelper", "AppStreamResp size: " + parseStreamResponse.list.size());
            }

            @Override
            public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
            }
        });
    }

    /**
     * Lets callers set or clear the closed flag that blocks scroll tracking and the popup.
     */
    public void setUserClosed(boolean userCloseCardPopup) {
        this.userClosed = userCloseCardPopup;
    }

    /**
     * Loads without a popup: once nine apps arrive, submitCardData hands them to the callback,
     * which is this default one unless onScroll has replaced it.
     */
    public void init(ExternalActionRegistry.ActivityHost activityHost) {
        setCallBack(new DefaultDrawCardCallBack(activityHost));
        resetAndLoad(false);
    }

    public void setCallBack(DrawCardCallBack drawCardCallBack) {
        this.callBack = drawCardCallBack;
    }

    /**
     * Registers under the key removed by removeTabListener; any tab change dismisses the popup.
     */
    private void registerTabListener() {
        ListenerRegistry2.getInstance().put("tabChangedDrawCardKey", new StringCallback() {
            @Override
            public void onValue(String currentTabId) {
                DrawCardShowHelper.this.dismissPopup();
            }
        });
    }

    /**
     * Ignores a null context; the clear-top flag makes an existing market activity in the task
     * close the activities above it instead of stacking another.
     */
    private static void startMarketActivity(Context context) {
        if (context != null) {
            LaunchRequest offer = new LaunchRequest("market.activity", null);
            offer.getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Launcher2.getInstance().start(context, offer);
        }
    }

    /**
     * Default callback used by init: stores its host in the static callbackRef, opens the draw
     * screen with the cards and never enables the popup.
     */
    public static class DefaultDrawCardCallBack implements DrawCardCallBack {
        public DefaultDrawCardCallBack(ExternalActionRegistry.ActivityHost activityHost) {
            DrawCardShowHelper.callbackRef = new WeakReference<>(activityHost);
        }

        @Override
        public void onCardDataReady(List<BaseDistDrawCardBean> list) {
            ExternalActionRegistry.ActivityHost activityHost = DrawCardShowHelper.callbackRef.get();
            if (activityHost == null) {
                Logger4.warn("DrawCardShowHelper", "login result, callBack == null");
                return;
            }
            // Opens the market screen first, then the draw screen on top with the cards as JSON
            // under SORTITION, and finally finishes the host.
            DrawCardShowHelper.startMarketActivity(activityHost.getActivity());
            Intent intent = new Intent(activityHost.getActivity(), SortitionRotateAcitivity.class);
            Intent safeIntent = new SafeIntent(intent);
            safeIntent.putExtra("SORTITION", JSON.toJSONString(list));
            activityHost.getActivity().startActivity(safeIntent);
            activityHost.finish();
        }

        @Override
        public int getScrollThreshold() {
            return 0;
        }

        @Override
        public boolean isPopupEnabled() {
            return false;
        }
    }

    /**
     * Receives the nine card beans from submitCardData; the popup is shown only when
     * isPopupEnabled is true and getScrollThreshold returns 0.
     */
    public interface DrawCardCallBack {
        void onCardDataReady(List<BaseDistDrawCardBean> list);

        int getScrollThreshold();

        boolean isPopupEnabled();
    }
}
