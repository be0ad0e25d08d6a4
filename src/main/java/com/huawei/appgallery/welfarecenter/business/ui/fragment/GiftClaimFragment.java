/*
 * Shows a half-screen bottom sheet that claims all of one app's gifts at once and then lists the
 * gifts that were granted. showGiftClaim fills the gift list and an award-id map before showing
 * the sheet, and on first view creation claimAllGift sends one claim request per distinct award
 * id. Each ClaimGiftCallback records a success in receivedGifts, counts the result, posts a status
 * refresh to the main thread and tells the listener the outcome. Once the count reaches the number
 * of award ids, the loading view is swapped for the result view. Across recreation the fields are
 * kept in a GiftClaimViewModel and the two views' visibilities in the saved Bundle, and no
 * requests are sent again.
 */
package com.huawei.appgallery.welfarecenter.business.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.welfarecenter.business.bean.request.ClaimGiftRequest;
import com.huawei.appgallery.welfarecenter.business.bean.response.AopClaimGiftRsp;
import com.huawei.appgallery.welfarecenter.business.cardbean.WelfareGiftItemBean;
import com.huawei.appgallery.welfarecenter.business.ui.view.WelfareSuccessGiftItemView;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.tortetia.litegames.CollectionUtils2;
import com.tortetia.litegames.GiftClaimListener;
import com.tortetia.litegames.GiftClaimViewModel;
import com.tortetia.litegames.ImageLoader;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ScreenUtils;
import com.tortetia.litegames.ServerRequestSender;
import com.tortetia.litegames.StringUtils;
import com.tortetia.litegames.WelfareCenterLog;
import com.tortetia.litegames.WelfareReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class GiftClaimFragment extends BottomSheetDialogFragment {
    private static final String TAG = "GiftClaimFragment";
    /**
     * Obtained in onViewCreated; it is written in onSaveInstanceState and read back in
     * restoreState.
     */
    private GiftClaimViewModel viewModel;

    private List<WelfareGiftItemBean> giftItems;
    /**
     * Keyed by String.valueOf of each award id. Gifts that share an id collapse into one entry
     * holding the later bean and get a single request, and the map's size is the number of results
     * awaited.
     */
    private Map<String, WelfareGiftItemBean> awardIdToGift;
    private String appName;
    private String appIcon;
    private String pkgName;
    private GiftClaimListener listener;
    /**
     * Counts the claim callbacks handled while the fragment was added, whether they succeeded or
     * failed. When it reaches awardIdToGift.size(), the result view is shown.
     */
    private int claimedCount;

    /**
     * Holds the gifts whose claim returned rtnCode 0, in the order their responses arrived.
     */
    private List<WelfareGiftItemBean> receivedGifts;
    private LinearLayout claimAllLoadingView;
    private LinearLayout claimResultView;
    /**
     * Bound to the main looper, so posted view updates run on the UI thread whatever thread a
     * server callback uses.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String appId;

    public GiftClaimFragment() {
        this.giftItems = new ArrayList<>();
        this.awardIdToGift = new HashMap<>();
        this.receivedGifts = new ArrayList<>();
        this.claimedCount = 0;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Collections and counts go to the view model, and only the two visibility ints go into the
     * Bundle. Both viewModel and the two views come from onViewCreated, so that method must have
     * run first.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        viewModel.appName.setValue(appName);
        viewModel.appIcon.setValue(appIcon);
        viewModel.pkgName.setValue(pkgName);
        viewModel.giftItems.setValue(giftItems);
        viewModel.awardIdToGift.setValue(awardIdToGift);
        viewModel.receivedGifts.setValue(receivedGifts);
        viewModel.claimedCount.setValue(claimedCount);
        outState.putInt("claimAllLoadingViewVisibility", claimAllLoadingView.getVisibility());
        outState.putInt("claimResultViewVisibility", claimResultView.getVisibility());
    }

    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        if (view != null) {
            View parent = (View) view.getParent();
            if (parent != null) {
                // Half the screen height: a 2400 px screen gives a 1200 px container height and
                // peek height. With dragging off, the user cannot drag the sheet to another
                // height.
                int sheetHeight = ScreenUtils.getScreenHeight( getContext()) / 2;
                parent.getLayoutParams().height = sheetHeight;
                parent.setBackgroundColor(Color.TRANSPARENT);
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(parent);
                behavior.setPeekHeight(sheetHeight, true);
                behavior.setDraggable(false);
                WelfareReporter.reportShow(appId);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports a close on every stop; handleCloseClick sends its own close report before
        // dismissing.
        WelfareReporter.reportClose(appId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ViewModelProvider(this) scopes the view model to this fragment, so it outlives
        // configuration changes.
        viewModel = new ViewModelProvider( this).get(GiftClaimViewModel.class);
        view.findViewById(R.id.title_layout).setVisibility(View.GONE);
        view.findViewById(R.id.claim_failed_view).setVisibility(View.GONE);
        view.findViewById(R.id.claim_failed_msg).setVisibility(View.GONE);
        claimAllLoadingView = view.findViewById(R.id.claim_all_loading_view);
        claimResultView = view.findViewById(R.id.claim_result_view);
        ImageButton closeButton = view.findViewById(R.id.close_dialog_root);
        closeButton.setOnClickListener(this::onCloseButtonClick);
        HwButton openGameButton = view.findViewById(R.id.open_game_button);
        openGameButton.setOnClickListener(this::onOpenGameButtonClick);
        // A null Bundle means first creation, so the claims are sent. After recreation the saved
        // state is restored instead and no request is repeated.
        if (savedInstanceState == null) {
            claimAllGift();
        } else {
            restoreState(savedInstanceState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, callbacks only touch views when isAdded() returns true.
        this.claimAllLoadingView = null;
        this.claimResultView = null;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hiapp_welfare_center_claim_gift_dialog_content, container, false);
    }

    /**
     * Empties the received list and shows a starting status, such as 0 and 3 for three gifts. It
     * then shows the loading view and sends one request per award-id key. Any exception is logged
     * and swallowed, and an exception in the loop leaves the remaining award ids unsent.
     */
    private void claimAllGift() {
        try{
            receivedGifts.clear();
            String states = getString(R.string.hiapp_welfare_claim_all_status, receivedGifts.size(), giftItems.size());
            ((TextView) requireView().findViewById(R.id.claim_result_info_view)).setText(states);
            this.claimAllLoadingView.setVisibility(View.VISIBLE);
            Set<String> awardIds = awardIdToGift.keySet();
            for (String awardId : awardIds) {
                WelfareCenterLog.LOG.d(TAG,"Try to claim awardId:"+ awardId);
                ServerRequestSender.sendRequest(ClaimGiftRequest.getInstance(awardId),
                        new GiftClaimFragment.ClaimGiftCallback(this, listener));
            }
        }catch (Exception e) {
            WelfareCenterLog.LOG.e(TAG, "claimAllGift error: " + e.getMessage(), e);
        }
    }

    /**
     * Rewrites the status line from the current counts, for example 2 and 3 after two of three
     * gifts succeed. The first number counts successes only, so failed claims never raise it.
     */
    private void refreshClaimCount() {
        try {
            // View updates are skipped unless isAdded() returns true.
            if (isAdded()) {
                String states = getString(R.string.hiapp_welfare_claim_all_status, receivedGifts.size(), giftItems.size());
                ((TextView) requireView().findViewById(R.id.claim_result_info_view)).setText(states);
            }
        } catch (Exception e) {
            WelfareCenterLog.LOG.e(TAG, "updateClaimView error: " + e.getMessage(), e);
        }
    }

    /**
     * Posted by refreshClaimViews once every award id has been counted.
     */
    private void showClaimResult() {
        try {
            if (isAdded()) {
                this.claimAllLoadingView.setVisibility(View.GONE);
                this.claimResultView.setVisibility(View.VISIBLE);
                updateResultView();
            }
        } catch (Exception e) {
            WelfareCenterLog.LOG.e(TAG, "updateClaimView error: " + e.getMessage(), e);
        }
    }

    private void onCloseButtonClick(View v) {
        handleCloseClick();
    }
    private void onOpenGameButtonClick(View v) {
        WelfareCenterLog.LOG.i(TAG, "OpenGame");
        WelfareReporter.reportOpenGame(appId);
        openGame();
    }
    private void handleCloseClick() {
        WelfareCenterLog.LOG.e(TAG, "onCloseClick");
        WelfareReporter.reportClose(appId);
        dismiss();
    }
    /**
     * An empty package name logs and returns without dismissing the sheet. Otherwise pkgName
     * becomes the packageName query value, setPackage limits the intent to this app's own package,
     * and the sheet closes after launch.
     */
    private void openGame() {
        if (StringUtils.isEmpty(pkgName)) {
            WelfareCenterLog.LOG.e(TAG, "open game error, pkgName is empty");
            return;
        }
        Uri uri = Uri.parse("petallitegames://com.tortetia.litegames?method=openApp&packageName=" + pkgName
                + "&appType=0");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(ApplicationWrapper.getInstance().getContext().getPackageName());
        startActivity(intent);
        dismiss();
    }

    /**
     * Each value falls back to an empty collection or zero when the view model holds none. The
     * visibility ints are applied before restoreResultView, which reads the result view's
     * visibility.
     */
    private void restoreState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.appName = viewModel.appName.getValue();
            this.appIcon = viewModel.appIcon.getValue();
            this.pkgName = viewModel.pkgName.getValue();
            this.giftItems = viewModel.giftItems.getValue() != null ? viewModel.giftItems.getValue() : new ArrayList<>();
            this.awardIdToGift = viewModel.awardIdToGift.getValue() != null ? viewModel.awardIdToGift.getValue(): new LinkedHashMap<>();
            this.receivedGifts = viewModel.receivedGifts.getValue() != null ? viewModel.receivedGifts.getValue(): new ArrayList<>();
            this.claimedCount = viewModel.claimedCount.getValue() != null ? viewModel.claimedCount.getValue() : 0;
            this.claimAllLoadingView.setVisibility(savedInstanceState.getInt("claimAllLoadingViewVisibility"));
            this.claimResultView.setVisibility(savedInstanceState.getInt("claimResultViewVisibility"));
            restoreResultView();
        }
    }

    private void restoreResultView() {
        // result already displayed, just refresh it.
        if (this.claimResultView.getVisibility() == View.VISIBLE) {
            updateResultView();
        }
    }

    /**
     * gift must not be empty, because appId comes from its first item, and context must be a
     * FragmentActivity for the cast. initGifts runs before the fragment is shown, so the map is
     * filled when onViewCreated starts the claims.
     */
    public static void showGiftClaim(Context context, String appName, String appIcon, String pkgName,
                                     List<WelfareGiftItemBean> gift, GiftClaimListener listener) {
        GiftClaimFragment fragment = new GiftClaimFragment();
        fragment.initGifts(appName, appIcon, pkgName, gift, listener);
        fragment.setAppId(gift.get(0).getAppId());

        fragment.E4(((FragmentActivity) context).getSupportFragmentManager(), fragment.B1());
    }

    private void initGifts(String appName, String appIcon, String pkgName, List<WelfareGiftItemBean> gift,
                           GiftClaimListener listener) {
        this.appName = appName;
        this.appIcon = appIcon;
        this.pkgName = pkgName;
        // giftItems keeps every item, duplicates included, while the map keeps one per award id.
        // The status total uses giftItems.size().
        for (WelfareGiftItemBean item : gift) {
            this.giftItems.add(item);
            this.awardIdToGift.put(String.valueOf(item.getAwardId()), item);
        }
        this.listener = listener;
    }

    /**
     * Handles one claim result, using the fragment and listener passed in by claimAllGift.
     */
    private static class ClaimGiftCallback implements IServerCallBack {

        private final GiftClaimFragment fragment;
        private final GiftClaimListener listener;

        public ClaimGiftCallback(GiftClaimFragment fragment, GiftClaimListener listener) {
            this.fragment = fragment;
            this.listener = listener;
        }

        @Override
        public void onResult(RequestBean requestBean, ResponseBean responseBean) {
            WelfareCenterLog.LOG.d(TAG,"Accept gift result");
            // The award id is read back from the request, so each response is matched to its gift
            // whatever order responses arrive in.
            ClaimGiftRequest req = (ClaimGiftRequest) requestBean;
            String awardId = req.getAwardId();
            handleClaimResponse(awardId,responseBean);
        }

        @Override
        public void onPreResult(RequestBean requestBean, ResponseBean responseBean) {
        }

        /**
         * isReceived stays null for a null or unparsable response, a non-zero rtnCode or any
         * thrown exception, and becomes 1 only when rtnCode is 0. A gift is marked and recorded as
         * received only while isAdded() returns true.
         */
        private void handleClaimResponse(String awardId,ResponseBean responseBean) {
            Integer isReceived = null;
            try {
                String data = responseBean == null? null : responseBean.getOriginalData();
                AopClaimGiftRsp rsp = JSON.parseObject(data, AopClaimGiftRsp.class);
                if (rsp == null) {
                    WelfareCenterLog.LOG.e(TAG, "Accept gift error, response is null, awardId:"+awardId);
                } else if (rsp.getRtnCode_() == 0) {
                    if (fragment != null && fragment.isAdded()) {
                        // requireNonNull turns an award id missing from the map into an exception,
                        // which is caught below before isReceived is set to 1.
                        Objects.requireNonNull(fragment.awardIdToGift.get(awardId)).setIsReceived(1);
                        fragment.receivedGifts.add(fragment.awardIdToGift.get(awardId));
                    }
                    isReceived = 1;
                    WelfareCenterLog.LOG.i(TAG, "Accept gift success, awardId:"+awardId);
                } else {
                    WelfareCenterLog.LOG.e(TAG, "Accept gift error, awardId:" + awardId
                            + ", rtnCode: " + rsp.getRtnCode_() + ", rtnMsg" + rsp.getRtnMsg());
                }
            } catch (JSONException e) {
                WelfareCenterLog.LOG.e(TAG, "JSON parsing error: " + e.getMessage(), e);
            } catch (Exception e) {
                WelfareCenterLog.LOG.e(TAG, "Unexpected error: " + e.getMessage(), e);
            }
            // A callback that arrives while the fragment is not added is not counted. The result
            // view therefore appears only if every response is counted while the fragment is
            // added.
            if (fragment != null && fragment.isAdded()) {
                fragment.claimedCount += 1;
                fragment.refreshClaimViews();
            }
            // The listener hears every outcome whether the fragment is added or not. It gets the
            // award id parsed back to a long and isReceived as 1 or null, and a non-numeric id or
            // a listener exception is only logged.
            if (listener != null) {
                try {
                    listener.onClaimResult(Long.parseLong(awardId), isReceived);
                } catch (Exception e) {
                    WelfareCenterLog.LOG.e(TAG, "Unexpected error: " + e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Both updates are queued on mainHandler in order. With three award ids, the third counted
     * callback makes claimedCount 3, equal to the map size, so showClaimResult runs right after
     * that status refresh.
     */
    private void refreshClaimViews() {
        mainHandler.post(() -> refreshClaimCount());
        if (claimedCount == awardIdToGift.size()) {
            mainHandler.post(() -> showClaimResult());
        }
    }

    /**
     * Shows the app icon and name when they are known. If any gift was received, it sets the
     * congratulation text and a plural message that uses the count as both quantity and argument,
     * so 2 picks the form for 2 and inserts 2. It then adds one row per received gift in arrival
     * order. With no received gift the success section is left untouched, and errors are only
     * logged.
     */
    private void updateResultView() {
        try {
            var appInfoView = (LinearLayout) requireView().findViewById(R.id.app_info_layout);

            var appIcon = (ImageView) requireView().findViewById(R.id.app_icon);
            if (this.appIcon != null) {
                ImageLoader.loadImage(appIcon, this.appIcon);
            }

            var appName = (HwTextView) requireView().findViewById(R.id.app_name);
            if (this.appName != null) {
                appName.setText(this.appName);
            }

            appInfoView.setVisibility(View.VISIBLE);

            if (!CollectionUtils2.isEmpty(receivedGifts)) {
                var successInfo = (TextView) requireView().findViewById(R.id.congratulations);
                var giftCountInfo = (TextView) requireView().findViewById(R.id.get_welfare_success_info);
                successInfo.setText(R.string.hiapp_welfare_has_obtained_all);
                int receivedGiftCount = receivedGifts.size();
                giftCountInfo.setText(getResources().getQuantityString(R.plurals.welfare_claim_gift_success_message,
                        receivedGiftCount, receivedGiftCount));

                var giftContainer = requireView().findViewById(R.id.success_gift_layout);
                var giftLinearLayout = (LinearLayout) requireView().findViewById(R.id.gifts);

                for (WelfareGiftItemBean bean : receivedGifts) {
                    WelfareSuccessGiftItemView gift = new WelfareSuccessGiftItemView(getContext());
                    gift.setWelfareItem(bean);
                    giftLinearLayout.addView(gift);
                }

                giftContainer.setVisibility(View.VISIBLE);
            }
        }catch (Exception e) {
            WelfareCenterLog.LOG.e(TAG, "updateResultView error: " + e.getMessage(), e);
        }
    }
}
