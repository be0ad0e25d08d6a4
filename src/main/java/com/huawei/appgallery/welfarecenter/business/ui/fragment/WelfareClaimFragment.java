/*
 * A bottom-sheet dialog that loads one app's gifts, lets the user claim every unclaimed gift in
 * one go, and then shows a summary of what was claimed. When the view is first created it either
 * requests the gift list at once or starts a login and requests the list once login completes.
 * Pages are fetched as a chain: each page that reports a next page adds its items and requests the
 * next one, and the last page builds the award map and the pending ids and renders them. Claim-all
 * sends one request per pending id, and the response that brings the processed count up to the
 * pending count swaps in the result layout. On a configuration change, model state goes into a
 * ViewModel and layout visibilities into the Bundle, and both are read back after the views are
 * bound.
 */
package com.huawei.appgallery.welfarecenter.business.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.accountkit.api.LoginParam;
import com.huawei.appgallery.accountkit.api.LoginResultBean;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.welfarecenter.business.bean.request.ClaimGiftRequest;
import com.huawei.appgallery.welfarecenter.business.bean.request.GesDataDetailRequest;
import com.huawei.appgallery.welfarecenter.business.bean.response.AopClaimGiftRsp;
import com.huawei.appgallery.welfarecenter.business.bean.response.GesDataDetailResponse;
import com.huawei.appgallery.welfarecenter.business.cardbean.WelfareGiftDataBean;
import com.huawei.appgallery.welfarecenter.business.cardbean.WelfareGiftItemBean;
import com.huawei.appgallery.welfarecenter.business.ui.view.WelfareGiftItemView;
import com.huawei.appgallery.welfarecenter.business.ui.view.WelfareSuccessGiftItemView;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.tasks.Task;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.tortetia.litegames.ImageUtils2;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ScreenUtils;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.WelfareClaimReporter;
import com.tortetia.litegames.WelfareClaimViewModel;
import com.tortetia.litegames.WelfareCenterLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.tortetia.litegames.ModuleLoader3;

public class WelfareClaimFragment extends BottomSheetDialogFragment {


    /**
     * JSON keys that buildClaimParams writes into the parameter string sent with every gift list
     * request.
     */
    private static final String KEY_APP_ID = "appId";

    private static final String KEY_AWARD_TYPE = "awardType";
    private static final String TAG = "WelfareClaimFragment";
    /**
     * Passed as the data URI in every GesDataDetailRequest, for the first page and for each
     * following page.
     */
    private static final String GIFT_URI = "dds://mini_game_gifts";
    /**
     * Claim callbacks post their UI updates through this main-looper handler rather than touching
     * views directly.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private String appId;
    private String awardType;
    private String title;
    private String iconUrl;
    private String packageName;
    private LinearLayout errorLayout;
    private LinearLayout giftListLayout;
    private LinearLayout claimAllLoadingLayout;
    private LinearLayout claimResultLayout;
    /**
     * Set to true by the first claim response with rtnCode 0 and never reset here; it decides
     * whether the result view shows the success text and the claimed gift list.
     */
    private boolean claimSucceeded = false;
    /**
     * Number of distinct unclaimed award ids when the list was bound, lowered by single-item
     * claims; a claim-all round is complete when processedCount reaches this value.
     */
    private int toClaimCount;
    /**
     * Claim responses handled in the current claim-all round, counting failures and parse errors
     * as well as successes.
     */
    private int processedCount;
    private int claimedCount;
    /**
     * Collects items across all pages of one request chain; requestGiftList empties it before
     * starting from the first page.
     */
    private List<WelfareGiftItemBean> giftList = new ArrayList<>();
    private List<WelfareGiftItemBean> claimedGifts = new ArrayList<>();
    /**
     * Keyed by award id as a string; a LinkedHashMap keeps the server's order for rendering, and a
     * repeated id keeps only the last item seen.
     */
    private Map<String, WelfareGiftItemBean> giftMap = new LinkedHashMap<>();
    private List<WelfareGiftItemView> giftItemViews = new ArrayList<>();
    /**
     * Award ids still to be claimed; claimAllGifts sends one request for each id in this set.
     */
    private Set<String> awardIds = new HashSet<>();
    private static final int PAGE_SIZE = 50;
    private WelfareClaimViewModel viewModel;

    /**
     * Stores appId and awardType in plain fields; they survive recreation only because
     * onSaveInstanceState copies them into the ViewModel and restoreFromState reads them back.
     */
    public static  WelfareClaimFragment newInstance(String appId,String awardType) {
        WelfareClaimFragment fragment = new WelfareClaimFragment();
        fragment.setAppId(appId);
        fragment.setAwardType(awardType);
        return fragment;
    }
    private void closeDialog() {
        WelfareCenterLog.LOG.e(TAG, "onCloseClick");
        dismiss();
    }
    /**
     * The open-game event is reported even when the package name is unknown. packageName is only
     * set once the last gift page is bound, so before that this returns without launching
     * anything.
     */
    private void launchGame() {
        WelfareClaimReporter.reportOpenGame(appId);
        if (StringUtils.isEmpty(packageName)) {
            WelfareCenterLog.LOG.e(TAG, "open game error, pkgName is empty");
            return;
        }
        // Deep link carrying the package name as a query parameter; the intent is limited to this
        // app's own package so only its handler receives it.
        Uri uri = Uri.parse(
                "petallitegames://com.tortetia.litegames?method=openApp&packageName="
                        + packageName
                        +"&appType=0");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(ApplicationWrapper.getInstance().getContext().getPackageName());
        startActivity(intent);
    }


    /**
     * Runs only for the final page, after isInvalidGiftResponse has checked it, so get(0) and the
     * gift list are non-empty. Title, icon and package name come from this page. Example: items
     * with awardId 7 (isReceived 0), 8 (isReceived 1) and 7 again (isReceived 0) give a giftMap of
     * two entries, awardIds {7} and a toClaimCount of 1.
     */
    private void bindGiftList(GesDataDetailResponse<WelfareGiftDataBean> responseBean) {
        WelfareGiftDataBean welfareGiftDataBean = responseBean.getDataDetail().get(0);
        List<WelfareGiftItemBean> giftList = welfareGiftDataBean.getGiftList();
        title = welfareGiftDataBean.getName();
        iconUrl = welfareGiftDataBean.getIcon();
        packageName = welfareGiftDataBean.getPkgName();

        // Adds the final page to the items already collected by loadNextPage, so the map below
        // covers every page.
        this.giftList.addAll(giftList);
        // 将 List<WelfareGiftItemBean> 转换为 Map<String, WelfareGiftItemBean>
        giftMap.clear();
        // Counts from zero over the whole collected list so that a rebind does not add to an old
        // total.
        toClaimCount = 0;
        awardIds.clear();
        for (WelfareGiftItemBean item : this.giftList) {
            String awardId = String.valueOf(item.getAwardId());
            giftMap.put(awardId, item);
            int isReceived = item.getIsReceived();
            // Set.add returns false for an id already seen, so an award listed more than once is
            // counted and claimed once.
            if (isReceived == 0 && awardIds.add(awardId)) {
                toClaimCount++;
            }
        }
        showGiftListView();
        showGiftItems();
    }

    /**
     * Adds this page's items and asks for the next page, starting from the maxId this response
     * returned and using the same page size and parameters. The chain ends when handleGiftResponse
     * receives a page with hasNextPage 0, which binds the list, or an invalid page, which shows
     * the error view.
     */
    private void loadNextPage(GesDataDetailResponse<WelfareGiftDataBean> responseBean) {
        List<WelfareGiftDataBean> dataDetail = responseBean.getDataDetail();
        if (dataDetail != null && !dataDetail.isEmpty()) {
            WelfareGiftDataBean welfareGiftDataBean = dataDetail.get(0);
            List<WelfareGiftItemBean> giftList = welfareGiftDataBean.getGiftList();
            this.giftList.addAll(giftList);
        }

        ServerAgent.invokeServer(
                GesDataDetailRequest.getInstance(
                        GIFT_URI, responseBean.getMaxId(), PAGE_SIZE,
                        buildClaimParams()),
                new GiftListCallback(this));
    }

    /**
     * 恢复状态
     */
    private void restoreFromState(@Nullable Bundle savedInstanceState) {
        appId = viewModel.appId.getValue();
        awardType = viewModel.awardType.getValue();
        title = viewModel.name.getValue();
        iconUrl = viewModel.icon.getValue();
        packageName = viewModel.pkgName.getValue();
        toClaimCount = (viewModel.toClaimCount.getValue() != null) ? viewModel.toClaimCount.getValue() : 0;
        processedCount = (viewModel.processedCount.getValue() != null) ? viewModel.processedCount.getValue() : 0;
        claimedCount = (viewModel.claimedCount.getValue() != null) ? viewModel.claimedCount.getValue() : 0;
        claimSucceeded = (viewModel.claimSucceeded.getValue() != null) ? viewModel.claimSucceeded.getValue() : false;
        giftList =
                (viewModel.giftList.getValue() != null) ? viewModel.giftList.getValue() : new ArrayList<>();
        claimedGifts =
                (viewModel.claimedGifts.getValue() != null) ? viewModel.claimedGifts.getValue() : new ArrayList<>();
        giftMap =
                (viewModel.giftMap.getValue() != null) ? viewModel.giftMap.getValue() : new LinkedHashMap<>();
        awardIds = (viewModel.awardIds.getValue() != null) ? viewModel.awardIds.getValue() : new HashSet<>();

        errorLayout.setVisibility(savedInstanceState.getInt("giftClaimErrorViewVisibility"));
        giftListLayout.setVisibility(savedInstanceState.getInt("giftClaimListViewVisibility"));
        claimAllLoadingLayout.setVisibility(
                savedInstanceState.getInt("claimAllLoadingViewVisibility"));
        claimResultLayout.setVisibility(savedInstanceState.getInt("claimResultViewVisibility"));
        restoreViewState();

    }

    /**
     * A claim-all that was still running is not resumed: the list layout comes back and the whole
     * gift list is fetched again from the first page. A visible list is re-rendered from the
     * restored giftMap, and a visible result view is rebuilt from claimedGifts. An error view
     * needs nothing beyond the visibility already restored.
     */
    private void restoreViewState() {
        if (claimAllLoadingLayout.getVisibility() == View.VISIBLE) {
            claimAllLoadingLayout.setVisibility(View.GONE);
            giftListLayout.setVisibility(View.VISIBLE);
            requestGiftList();
        } else if (giftListLayout.getVisibility() == View.VISIBLE) {
            showGiftItems();
        } else if (claimResultLayout.getVisibility() == View.VISIBLE) {
            showClaimResultView();
        }
    }

    /**
     * Sends nothing when appId or awardType is blank, because buildClaimParams returns null.
     * Otherwise it starts a fresh page chain from maxId "0" with an emptied item list.
     */
    private void requestGiftList() {
        String claimParams = buildClaimParams();
        if (claimParams == null) {
            return;
        }
        giftList.clear();
        ServerAgent.invokeServer(
                GesDataDetailRequest.getInstance(GIFT_URI, "0", PAGE_SIZE , claimParams),
                new GiftListCallback(this));
    }
    /**
     * Reached by tapping the error layout; without a network it only shows a toast and leaves the
     * error view in place.
     */
    private void retryRequest() {
        if (!NetworkUtil.hasActiveNetwork(getContext())) {
            ToastManager.showResource(getContext(), R.string.no_network_toast);
            return;
        }
        WelfareCenterLog.LOG.i(TAG, "Retry to request gift data.");
        requestGiftList();
    }

    /**
     * Only the error and list layouts are switched; the loading and result layouts keep their
     * current visibility.
     */
    private void showErrorView() {
        errorLayout.setVisibility(View.VISIBLE);
        giftListLayout.setVisibility(View.GONE);
    }

    private void showGiftListView() {
        errorLayout.setVisibility(View.GONE);
        giftListLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A response counts as valid only if rtnCode is 0 and the first data detail has a non-empty
     * gift list, so an app with no gifts ends on the error view.
     */
    private static boolean isInvalidGiftResponse(
            GesDataDetailResponse<WelfareGiftDataBean> responseBean) {
        return responseBean == null
                || responseBean.getRtnCode_() != 0
                || responseBean.getDataDetail() == null
                || responseBean.getDataDetail().isEmpty()
                || responseBean.getDataDetail().get(0).getGiftList() == null
                || responseBean.getDataDetail().get(0).getGiftList().isEmpty();
    }

    /**
     * Needs a network connection and at least one pending gift; otherwise it only shows a toast,
     * and with nothing pending it reports an empty id string. The round counters start again from
     * zero. Responses can come back in any order, and each goes through ClaimResponseCallback to
     * handleClaimResult. Example: with toClaimCount 3, three requests are sent, the text starts at
     * 0 of 3 and rises as claims succeed, and the third response to arrive shows the result.
     * Completion depends on toClaimCount matching the number of ids in awardIds.
     */
    private void claimAllGifts() {
        if (!NetworkUtil.hasActiveNetwork(getContext())) {
            ToastManager.showResource(getContext(), R.string.no_network_toast);
            return;
        }
        if (toClaimCount == 0) {
            WelfareClaimReporter.reportClaimAll(appId, "");
            ToastManager.showResource(getContext(), R.string.no_gift_to_claim);
            return;
        }
        claimedCount = 0;
        processedCount = 0;
        claimedGifts.clear();
        WelfareClaimReporter.reportClaimAll(appId, String.join(",", this.awardIds));
        // The list and title are hidden while the loading layout shows the progress text.
        giftListLayout.setVisibility(View.GONE);
        TextView titleTextView = getView().findViewById(R.id.welfare_claim_title);
        String claimText = getString(R.string.claiming_progress, claimedCount, toClaimCount);
        TextView tvClaiming = getView().findViewById(R.id.claiming_text);
        titleTextView.setVisibility(View.GONE);
        tvClaiming.setText(claimText);
        claimAllLoadingLayout.setVisibility(View.VISIBLE);

        for (String awardId : this.awardIds) {
            WelfareCenterLog.LOG.d(TAG, "Try to claim awardId:" + awardId);
            ServerAgent.invokeServer(
                    ClaimGiftRequest.getInstance(awardId), new ClaimResponseCallback(this));
        }
    }

    private void onErrorViewClick(View view) {
        retryRequest();
    }

    private void onClaimAllClick(View view) {
        claimAllGifts();
    }

    private void onCloseButtonClick(View view) {
        closeDialog();
    }

    private void onOpenGameClick(View view) {
        launchGame();
    }

    /**
     * Returns null if either value is blank; otherwise a JSON object with two entries, e.g. appId
     * "123" and awardType "1" give an object with "appId":"123" and "awardType":"1".
     */
    private String buildClaimParams() {
        if (StringUtils.isBlank(appId) || StringUtils.isBlank(awardType)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_APP_ID, appId);
        jsonObject.put(KEY_AWARD_TYPE, awardType);
        return jsonObject.toString();
    }

    /**
     * With nothing left to claim, the button is disabled and dimmed to 0.6 alpha; otherwise it is
     * enabled at full opacity.
     */
    private void updateClaimAllButton() {
        HwButton claimAllBtn = getView().findViewById(R.id.claim_all_button);
        if (toClaimCount == 0) {
            WelfareCenterLog.LOG.d(TAG, "Set claimAllBtn enable.");
            claimAllBtn.setEnabled(false);
            claimAllBtn.setAlpha(0.6f); // 根据需要设置透明度
        } else {
            claimAllBtn.setEnabled(true);
            claimAllBtn.setAlpha(1.0f);
        }
    }

    /**
     * May run on whatever thread delivered the server callback, so view work is posted to the main
     * looper. The result is shown only by the response whose processedCount equals toClaimCount.
     */
    private void postClaimResult() {
        handler.post(this::refreshClaimText);

        if (processedCount == toClaimCount) {
            handler.post(this::showClaimResult);
        }
    }

    /**
     * The isAdded check skips the update when a late response arrives after the fragment has been
     * detached; any exception is logged, not rethrown.
     */
    private void refreshClaimText() {
        try {
            if (isAdded()) {
                String claimText = getString(R.string.claiming_progress, claimedCount, toClaimCount);
                TextView tvClaiming = getView().findViewById(R.id.claiming_text);
                tvClaiming.setText(claimText);
            }
        } catch (Exception e) {
            WelfareCenterLog.LOG.e(TAG, "updateClaimView error: " + e.getMessage(), e);
        }
    }

    /**
     * Swaps the loading layout for the result layout and then fills it; it does nothing if the
     * fragment is no longer added.
     */
    private void showClaimResult() {
        try {
            if (isAdded()) {
                claimAllLoadingLayout.setVisibility(View.GONE);
                claimResultLayout.setVisibility(View.VISIBLE);
                showClaimResultView();
            }
        } catch (Exception e) {
            WelfareCenterLog.LOG.e(TAG, "updateClaimView error: " + e.getMessage(), e);
        }
    }

    /**
     * Called when a single item view reports its own claim. It keeps toClaimCount, awardIds and
     * the bean's isReceived flag in step, so a later claim-all skips that gift and the button
     * reflects what remains. Example: toClaimCount 2 becomes 1 (button stays enabled), and then 0
     * (button disabled).
     */
    private void onGiftClaimed(String awardId) {
        toClaimCount--;
        awardIds.remove(awardId);
        WelfareGiftItemBean welfareGiftItemBean = giftMap.get(awardId);
        welfareGiftItemBean.setIsReceived(1);
        WelfareCenterLog.LOG.d(TAG, "updateClaimedAward, toClaimCount:" + toClaimCount);
        updateClaimAllButton();
    }

    /**
     * 显示该App的礼物
     */
    private void showGiftItems() {
        getView().findViewById(R.id.welfare_claim_title).setVisibility(View.VISIBLE);
        LinearLayout contentView = getView().findViewById(R.id.gift_list_container);
        TextView titleTextView = getView().findViewById(R.id.welfare_claim_title);
        if (title != null) {
            titleTextView.setText(title);
        }
        giftItemViews.clear();
        for (Map.Entry<String, WelfareGiftItemBean> entry : giftMap.entrySet()) {
            WelfareGiftItemBean welfareGiftItemBean = entry.getValue();
            WelfareGiftItemView welfareGiftItemView = new WelfareGiftItemView(getContext());
            welfareGiftItemView.setWelfareItem(welfareGiftItemBean);
            welfareGiftItemView.setOnGiftClaimedListener(new GiftClaimedListener(this));
            contentView.addView(welfareGiftItemView);
            giftItemViews.add(welfareGiftItemView);
        }
        // giftlist大小>1才显示claimAllBtn
        if (giftMap.size() > 1) {
            // The claim-all button appears only when there are at least two distinct awards; with
            // one award its visibility is left as the layout defines it.
            getView().findViewById(R.id.claim_all_button).setVisibility(View.VISIBLE);
            updateClaimAllButton();
        }
    }

    /**
     * 显示领取结果，如果领取成功就显示详情
     */
    private void showClaimResultView() {
        // 隐藏title
        TextView titleTextView = getView().findViewById(R.id.welfare_claim_title);
        titleTextView.setVisibility(View.GONE);
        // 显示result
        // 游戏icon
        ImageView icon = getView().findViewById(R.id.game_icon);
        if (iconUrl != null) {
            ImageUtils2.loadImage(icon, iconUrl);
        }
        TextView tvGame = getView().findViewById(R.id.game_name);
        if (title != null) {
            tvGame.setText(title);
        }

        // 自己领取的礼物
        if (claimSucceeded) {
            TextView tvResult = getView().findViewById(R.id.claim_result_text);
            TextView tvClaimSummary = getView().findViewById(R.id.claim_summary_text);
            tvResult.setText(R.string.claim_success);
            tvClaimSummary.setText(
                    getResources().getQuantityString(R.plurals.claimed_gift_count,
                            claimedCount,
                            claimedCount));

            //一口气领取结果详情信息
            View claimResultDetail = getView().findViewById(R.id.claim_result_detail);
            LinearLayout contentView = getView().findViewById(R.id.claimed_gift_container);
            for (WelfareGiftItemBean giftBean : claimedGifts) {
                WelfareSuccessGiftItemView welfareSuccessGiftItemView =
                        new WelfareSuccessGiftItemView(getContext());
                welfareSuccessGiftItemView.setWelfareItem(giftBean);
                contentView.addView(welfareSuccessGiftItemView);
            }
            claimResultDetail.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Passes single-item claims from a WelfareGiftItemView to the fragment's onGiftClaimed,
     * holding the fragment only through a weak reference.
     */
    public class GiftClaimedListener implements WelfareGiftItemView.OnGiftClaimedListener {
        private final WeakReference<WelfareClaimFragment> fragmentRef;

        public GiftClaimedListener(WelfareClaimFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onGiftClaimed(String awardId) {
            if (fragmentRef == null) {
                WelfareCenterLog.LOG.e(TAG, "reference is null");
                return;
            }

            WelfareClaimFragment fragment = fragmentRef.get();
            WelfareCenterLog.LOG.d("GiftClaimedListener", "Award claimed: " + awardId);
            fragment.onGiftClaimed(awardId);
        }
    }

    /**
     * Requests the gift list only if the login task succeeded, returned a result and its result
     * code is 102; if the fragment has already been collected, nothing is requested.
     */
    public static class LoginCompleteListener implements OnCompleteListener<LoginResultBean> {
        private final WeakReference<WelfareClaimFragment> fragmentRef;

        public LoginCompleteListener(View view,
                                     WelfareClaimFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onComplete(Task<LoginResultBean> task) {
            if (fragmentRef == null) {
                WelfareCenterLog.LOG.e(TAG, "reference is null");
                return;
            }

            WelfareClaimFragment fragment = fragmentRef.get();
            boolean isLoginSuccess =
                    task.isSuccessful() && task.getResult() != null && task.getResult()
                            .getResultCode() == 102;
            WelfareCenterLog.LOG.i(TAG, "LoginResultCompleteListener, onComplete() loginSuccess = "
                    + isLoginSuccess);
            if (isLoginSuccess && fragment != null) {
                fragment.requestGiftList();
            }

        }
    }
    /**
     * Holds the fragment only weakly, so a pending page request does not keep a dismissed fragment
     * reachable; if it has been collected, the response is dropped.
     */
    public static class GiftListCallback implements IServerCallBack {
        private final WeakReference<WelfareClaimFragment> fragmentRef;

        public GiftListCallback(WelfareClaimFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void notifyResult(RequestBean request, ResponseBean response) {
            WelfareCenterLog.LOG.d(TAG, "Request gift result");
            if (fragmentRef == null) {
                WelfareCenterLog.LOG.e(TAG, "reference is null");
                return;
            }
            WelfareClaimFragment fragment = fragmentRef.get();
            if (fragment != null) {
                WelfareCenterLog.LOG.d(TAG, "notifyResult call notifyReLoad");
                fragment.handleGiftResponse(request, response);
            }
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
            // no implementation
        }
    }

    /**
     * Casts the request back to ClaimGiftRequest to learn which award a response belongs to, since
     * the claims of one round can finish in any order.
     */
    public static class ClaimResponseCallback implements IServerCallBack {
        private final WeakReference<WelfareClaimFragment> fragmentRef;

        public ClaimResponseCallback(WelfareClaimFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void notifyResult(RequestBean request, ResponseBean response) {
            WelfareCenterLog.LOG.d(TAG, "Accept gift result");
            if (fragmentRef == null) {
                WelfareCenterLog.LOG.e(TAG, "reference is null");
                return;
            }
            WelfareClaimFragment fragment = fragmentRef.get();
            if (fragment != null) {
                WelfareCenterLog.LOG.d(TAG, "notifyResult call notifyReLoad");
                fragment.handleClaimResult(((ClaimGiftRequest) request).getAwardId(), response);
            }

        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
            // no implementation
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAwardType(String awardType) {
        this.awardType = awardType;
    }

    /**
     * Parses the raw response text with fastjson; the anonymous TypeReference keeps the generic
     * type, so the data details come out as WelfareGiftDataBean. An invalid page empties the
     * collected items and shows the error view. hasNextPage 1 continues the chain, 0 binds the
     * list, and any other value leaves the UI unchanged. Exceptions are logged only.
     */
    private void handleGiftResponse(RequestBean request, ResponseBean response) {
        try {
            WelfareCenterLog.LOG.i(TAG,
                    "method:" + request.getMethod_() + ", uri:" + GIFT_URI + ", rsp is "
                            + response.getOriginalData());
            GesDataDetailResponse<WelfareGiftDataBean> responseBean = JSON.parseObject(
                    response.getOriginalData(),
                    new TypeReference<GesDataDetailResponse<WelfareGiftDataBean>>() {
                    });

            if (isInvalidGiftResponse(responseBean)) {
                WelfareCenterLog.LOG.e(TAG, "loadGift rsp is error");
                giftList.clear();
                showErrorView();
                return;
            }

            int hasNextPage = responseBean.getHasNextPage();
            if (hasNextPage == 1) {
                loadNextPage(responseBean);
            } else if (hasNextPage == 0) {
                bindGiftList(responseBean);
            }
        } catch (JSONException e) {
            WelfareCenterLog.LOG.e(TAG, "JSON parsing error: " + e.getMessage(), e);
        } catch (Exception e) {
            WelfareCenterLog.LOG.e(TAG, "Unexpected error: " + e.getMessage(), e);
        }
    }

    /**
     * A claim counts as successful only when the parsed rtnCode is 0; then the bean is marked
     * received, added to claimedGifts and counted. toClaimCount and awardIds are not changed, so
     * the completion check still compares against the round's original total.
     */
    private void handleClaimResult(String awardId, ResponseBean response) {
        try {
            if (response != null) {
                AopClaimGiftRsp responseBean = JSON.parseObject(response.getOriginalData(),
                        AopClaimGiftRsp.class);
                if (responseBean == null) {
                    WelfareCenterLog.LOG.e(TAG, "Accept gift error, response is null, awardId:" + awardId);
                } else if (responseBean.getRtnCode_() == 0) {
                    claimSucceeded = true;
                    claimedCount++;
                    giftMap.get(awardId).setIsReceived(1);
                    claimedGifts.add(giftMap.get(awardId));
                    WelfareCenterLog.LOG.i(TAG, "Accept gift success, awardId:" + awardId);
                } else {
                    WelfareCenterLog.LOG.e(TAG,
                            "Accept gift error, awardId:" + awardId + ", rtnCode: "
                                    + responseBean.getRtnCode_()
                                    + ", rtnMsg" + responseBean.getRtnMsg());
                }
            } else {
                WelfareCenterLog.LOG.e(TAG, "Accept gift error, response is null, awardId:" + awardId);
            }
        } catch (JSONException e) {
            WelfareCenterLog.LOG.e(TAG, "JSON parsing error: " + e.getMessage(), e);
        } catch (Exception e) {
            WelfareCenterLog.LOG.e(TAG, "Unexpected error: " + e.getMessage(), e);
        }
        // Runs after the try block, so a null response, a failure code or a parse error still
        // counts as processed. Example: three requests with one failure end with claimedCount 2
        // and processedCount 3, and the result shows two claimed gifts.
        processedCount++;
        postClaimResult();
    }

    /**
     * Sets the bottom sheet's container to half the screen height, peeks at that same height,
     * blocks dragging and makes the container background fully transparent. The show event is
     * reported on every start where the parent exists.
     */
    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        if (view != null) {
            View parent = (View) view.getParent();
            if (parent != null) {
                int halfScreenHeight = ScreenUtils.getScreenHeight(getContext()) / 2;
                ViewGroup.LayoutParams lp = parent.getLayoutParams();
                lp.height = halfScreenHeight;
                parent.setBackgroundColor(0x00000000);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
                behavior.setPeekHeight(halfScreenHeight, true);
                behavior.setDraggable(false);
                WelfareClaimReporter.reportDialogShow(appId);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the show report in onStart, so each visible period is reported as shown and
        // then hidden.
        WelfareClaimReporter.reportDialogHide(appId);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                   @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ViewModel is scoped to this fragment, so it outlives the view across a configuration
        // change and carries the model state that the Bundle does not.
        viewModel = new ViewModelProvider(this).get(WelfareClaimViewModel.class);
        giftListLayout = view.findViewById(R.id.gift_list_layout);
        errorLayout = view.findViewById(R.id.error_layout);
        claimAllLoadingLayout = view.findViewById(R.id.claim_all_loading_layout);
        claimResultLayout = view.findViewById(R.id.claim_result_layout);

        errorLayout.setOnClickListener(this::onErrorViewClick);
        HwButton claimAllBtn = view.findViewById(R.id.claim_all_button);
        claimAllBtn.setOnClickListener(this::onClaimAllClick);

        ImageButton closeButton = view.findViewById(R.id.close_button);
        closeButton.setOnClickListener(this::onCloseButtonClick);


        HwButton openGameBtn = view.findViewById(R.id.open_game_button);
        openGameBtn.setOnClickListener(this::onOpenGameClick);

        // 首次打开页面
        if (savedInstanceState == null) {
            // 已登录，请求礼物列表
            if (UserSession.getInstance().isLoginSuccessful()) {
                requestGiftList();

            } else {
                // 拉起登录
                LoginParam loginParam = new LoginParam();
                loginParam.setCanShowUpgrade(true);
                LoginCompleteListener loginCompleteListener = new LoginCompleteListener(view, this);
                // Loads the account module and starts a login; the listener requests the gift list
                // only on a successful result.
                ModuleLoader3.loadModule("Account", IAccountManager.class)
                        .login(getContext(), loginParam)
                        .addOnCompleteListener(loginCompleteListener);
            }
        } else {
            //配置切换屏幕,恢复UI要在初始化所有View之后
            restoreFromState(savedInstanceState);
        }
    }

    /**
     * 创建视图
     *
     * @param inflater： 用于创建视图
     * @param container：父视图容器
     * @return 返回根视图
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                   @Nullable ViewGroup container,
                   @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the bottom sheet dialog places the view
        // itself.
        return inflater.inflate(R.layout.welfare_claim_fragment, container, false);
    }

    // 确保清理资源
    @Override
    public void onDestroyView() {
        // The layout references are released with the view and bound again in the next
        // onViewCreated.
        super.onDestroyView();
        errorLayout = null;
        giftListLayout = null;
        claimAllLoadingLayout = null;
        claimResultLayout = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Model state goes into the ViewModel and the four layout visibilities into the Bundle
        // under the keys that restoreFromState reads. The layout fields are read here, so a view
        // must exist when this is called.
        super.onSaveInstanceState(outState);
        viewModel.appId.setValue(appId);
        viewModel.awardType.setValue(awardType);
        viewModel.name.setValue(title);
        viewModel.icon.setValue(iconUrl);
        viewModel.pkgName.setValue(packageName);
        viewModel.toClaimCount.setValue(toClaimCount);
        viewModel.processedCount.setValue(processedCount);
        viewModel.claimedCount.setValue(claimedCount);
        viewModel.claimSucceeded.setValue(claimSucceeded);
        viewModel.giftList.setValue(giftList);
        viewModel.claimedGifts.setValue(claimedGifts);
        viewModel.giftMap.setValue(giftMap);
        viewModel.awardIds.setValue(awardIds);

        outState.putInt("giftClaimErrorViewVisibility", errorLayout.getVisibility());
        outState.putInt("giftClaimListViewVisibility", giftListLayout.getVisibility());
        outState.putInt("claimAllLoadingViewVisibility", claimAllLoadingLayout.getVisibility());
        outState.putInt("claimResultViewVisibility", claimResultLayout.getVisibility());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the default bottom sheet dialog, whose behaviour onStart then adjusts.
        return super.onCreateDialog(savedInstanceState);
    }
}
