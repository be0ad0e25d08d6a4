/*
 * Runs a full-screen guide overlay that walks the user through the float window's function cards.
 * It switches between a collapsed state, with only the switch icon and a default tip, and an
 * expanded state that shows the cards revealed so far plus the tip of the newest one. The state
 * number lives in GuideStateMachine (1 collapsed, 2 expanded), while GuideCardManager keeps the
 * stack of shown cards. The know button pushes the next card, and the bottom-left button or back
 * key pops one. Confirming marks the guide as shown, notifies the parent and callback, then opens
 * the preference page through PreferPageConditionChecker or finishes the guide. Visible time is
 * accumulated across resume and stop and reported each time the know button is pressed.
 */
package com.huawei.litegames.service.guidepage.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.appmarket.service.h5fastapp.CurrentAppInfo;
import com.huawei.litegames.service.floatwindow.PetalFloatWindowManager;
import com.huawei.litegames.service.floatwindow.card.FunctionCard;
import com.huawei.litegames.service.floatwindow.internalicp.MainProcessDataHelper;
import com.huawei.litegames.service.floatwindow.view.PetalFloatWindow;
import com.huawei.litegames.service.floatwindow.view.PetalGuideAnimLayout;
import com.huawei.litegames.service.guidepage.widget.PetalGuidePageTip;
import com.huawei.litegames.service.floatwindow.internalicp.impl.ProviderApiImplAnalyticsReport;
import com.tortetia.litegames.BasePetalLayer;
import com.tortetia.litegames.CutoutHelper;
import com.tortetia.litegames.GuideText;
import com.tortetia.litegames.GuideStateMachine;
import com.tortetia.litegames.GuideStateStore;
import com.tortetia.litegames.OnFinishListener;
import com.tortetia.litegames.ProtocolCallback;
import com.tortetia.litegames.QuickAppEngineProvider;
import com.tortetia.litegames.QuickAppLifecycleManager;
import com.tortetia.litegames.R;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.VisibilityListener;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import com.tortetia.litegames.Logger4;

/**
 * 悬浮引导浮层
 */
public class PetalGuidePageLayer extends BasePetalLayer implements View.OnClickListener, VisibilityListener {

    /**
     * Holds the layer only weakly, so a delayed message still in the queue does not keep a
     * discarded layer reachable.
     */
    private static class GuideMessageHandler extends Handler{
        private final WeakReference<PetalGuidePageLayer> pageRef;

        public GuideMessageHandler(Looper mainLooper, PetalGuidePageLayer petalGuidePageLayer){
            super(mainLooper);
            pageRef = new WeakReference<>(petalGuidePageLayer);
        }


        @Override
        public void handleMessage(@NonNull Message msg) {
            PetalGuidePageLayer petalGuidePageLayer = pageRef.get();
            // The layer has already been collected, so the message is dropped.
            if (petalGuidePageLayer == null){
                Logger4.info(TAG, "handleMessage petalGuidePageLayer is null.");
                return;
            }
            switch (msg.what){
                // Sent 1000 ms after entering the collapsed state; it starts the pointer animation
                // centred on the switch icon.
                case MESSAGE_HIDE_LAYER:
                    petalGuidePageLayer.centerAnimOnSwitch();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Bound to the main looper so the messages can touch views whichever thread posted them.
     */
    private final Handler handler = new GuideMessageHandler(Looper.getMainLooper(), this);
    private static final String TAG = "PetalGuidePageLayer";

    private TextView bottomRightText;

    private LinearLayout bottomLeftContainer;

    private LinearLayout leftFunctionContainer;

    private LinearLayout downFunctionContainer;

    private RelativeLayout switchLayout;

    private ImageView switchIcon;

    private ImageView tipArrowImage;

    private RelativeLayout tipContainer;

    private PetalGuidePageTip guidePageTip;

    private String packageName;

    private CurrentAppInfo appInfo;

    private GuideCardManager guideCardManager;

    private PetalGuideAnimLayout animLayout;

    /**
     * startTime is the wall-clock ms of the last resume or timer reset, and accumulatedDuration
     * sums the visible periods closed by onStop since the last reset; reportDuration combines
     * both.
     */
    private long startTime = 0;
    private long accumulatedDuration = 0;

    private static final int MESSAGE_HIDE_LAYER = 1001;

    /**
     * Captured in onCreate and used for card placement, arrow rules and margins;
     * onConfigurationChanged only stores the new value and rebuilds no views.
     */
    private int orientation;

    /**
     * May be null; it is checked before it is called in onConfirmAction.
     */
    private final OnFinishListener callback;

    public PetalGuidePageLayer(@NonNull Context context, @NonNull ProtocolCallback parent,
        OnFinishListener callback) {
        super(context, parent);
        this.callback = callback;
    }

    @Override
    protected @NonNull ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected @NonNull View createView() {
        return LayoutInflater.from(context).inflate(R.layout.petal_guide_page_activity, null);
    }

    @Override
    public void onShow() {
        // INVISIBLE rather than GONE keeps the switch's layout space, so the tip arrow, which is
        // positioned relative to the switch, does not move.
        this.switchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHide() {
        this.switchLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // In collapsed state 1, back exits the quick app after 300 ms and the event still goes
            // to super. In expanded state 2, back pops one card like the bottom-left button, skips
            // that button's report because action is 2, and consumes the event.
            switch(GuideStateMachine.getState()){
                case 1:
                    // new Handler() uses the looper of the calling thread.
                    new Handler().postDelayed(() -> dismissAndOpenPreferPage(), 300L);
                    break;
                case 2:
                    onBottomLeftAction(2);
                    return true;
                default:
                    break;
            }
        }
        return super.onKeyEvent(event);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (orientation == newConfig.orientation){
            return;
        }
        orientation = newConfig.orientation;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger4.info(TAG, "onCreate");
        // orientation and packageName must be set before bindViews, which uses orientation for the
        // arrow rules and card containers and passes packageName to GuideCardManager.
        orientation = context.getResources().getConfiguration().orientation;
        packageName = QuickAppLifecycleManager.getInstance().getCurrentPackageName();
        bindViews(getView());
        // Runs after bindViews, so the bottom-right label computed there reflects only whatever
        // tag lists the checker singleton already holds.
        loadAppInfo();
    }

    @Override
    public void onDestroy() {
        // Removes the pending hide message and stops the animation before the base class tears the
        // layer down.
        cancelAutoHide();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a new visible period; the float window stays hidden while the guide is on screen
        // and is shown again in onStop.
        startTime = System.currentTimeMillis();
        PetalFloatWindowManager.getInstance().hideFloatWindow();
    }

    @Override
    public void onStop() {
        super.onStop();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        // Adds the period that just ended; for example, a resume at 10,000 ms and a stop at 13,500
        // ms add 3,500 ms.
        accumulatedDuration += duration;
        PetalFloatWindowManager.getInstance().showFloatWindow();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.petal_guide_page_bottom_left:
                onBottomLeftAction(1);
                break;
            case R.id.petal_guide_page_bottom_right:
                // A skip is reported only while unshown cards remain; confirmation happens in both
                // cases.
                if (!guideCardManager.isAllCardsShown()) {
                    reportEvent(appInfo.getDetailId(), "1330200302");
                }
                onConfirmAction();
                break;
            default:
                break;
        }
    }

    private void dismissAndOpenPreferPage(){
        QuickAppEngineProvider.sendExitAppByNameEvent(context, packageName);
    }


    /**
     * action 1 is a tap on the bottom-left button and is reported; action 2 comes from the back
     * key and is not. The timer is reset, so time spent before going back is never reported.
     * Popping the last card returns to collapsed state 1; otherwise the layer stays expanded on
     * the previous card's tip.
     */
    private void onBottomLeftAction(int action) {
        // 返回事件
        resetTimer();
        if (action == 1) {
            reportEvent(appInfo.getDetailId(), "1330200303");
        }
        guideCardManager.popShownCard();
        if (guideCardManager.isShownCardsEmpty()) {
            GuideStateMachine.setState(1);
        } else {
            GuideStateMachine.setState(2);
        }
        refreshGuideState();
    }


    /**
     * Hides the card containers and back button, shows the default tip next to the switch, and
     * schedules the pointer animation for one second later.
     */
    private void showCollapsedState() {
        switchIcon.setImageResource(R.drawable.petal_float_small_icon);
        setVisibilityIfChanged(leftFunctionContainer, View.GONE);
        setVisibilityIfChanged(downFunctionContainer, View.GONE);
        setVisibilityIfChanged(bottomLeftContainer, View.GONE);
        updateBottomRightText();
        setDefaultTipText();
        updateArrowMarginSmall();
        // Each entry into this state queues a message; showExpandedState and onDestroy remove them
        // through cancelAutoHide.
        handler.sendEmptyMessageDelayed(MESSAGE_HIDE_LAYER, 1000);
    }

    /**
     * Collapsed arrow offsets in dp. In portrait the arrow sits at the start side of the switch,
     * 12 dp down; in landscape it sits below the switch, 12 dp in from its end.
     */
    private void updateArrowMarginSmall() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipArrowImage.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.setMarginEnd(UiHelper.dpToPx(context, 2));
            params.topMargin = UiHelper.dpToPx(context, 12);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE){
            params.setMarginEnd(UiHelper.dpToPx(context, 12));
            params.topMargin = UiHelper.dpToPx(context, 2);
        }
        tipArrowImage.setLayoutParams(params);
    }

    private void setDefaultTipText() {
        guidePageTip.setTitleText("");
        guidePageTip.setTitleVisibility(View.GONE);
        guidePageTip.setContentText(context.getString(R.string.petal_guide_page_float_window_content_v2));
        guidePageTip.setContentVisibility(View.VISIBLE);
    }

    private void onConfirmAction() {
        // The shown flag is persisted first. The parent is then notified, auto-hide is cancelled
        // and the callback runs. Finally, empty preference data ends the guide, while non-empty
        // data opens the preference activity.
        markGuideShown();
        parentLayer.onResult(PetalGuidePageLayer.this);
        cancelAutoHide();
        if (callback != null) {
            callback.execute();
        }

        if (PreferPageConditionChecker.getInstance().isPreferListEmpty()) {
            GuideCompletionHandler.getInstance().onGuideFinished(context);
        } else {
            PreferPageConditionChecker.getInstance().startPreferActivity(context, packageName);
        }
    }

    /**
     * Each shown card takes 56 dp, so the arrow moves past all shown cards plus 12 dp. For
     * example, 3 cards give a 180 dp top margin in portrait or a 180 dp end margin in landscape.
     * With no cards, the collapsed offsets are kept.
     */
    private void updateArrowMarginForCards() {
        if (guideCardManager.isShownCardsEmpty()) {
            // 卡片没有时不调整
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipArrowImage.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            int cardsNum = guideCardManager.getShownCardCount();
            params.setMarginEnd(UiHelper.dpToPx(context, 2));
            params.topMargin = UiHelper.dpToPx(context, cardsNum * 56 + 12);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int cardsNum = guideCardManager.getShownCardCount();
            params.setMarginEnd(UiHelper.dpToPx(context, cardsNum * 56 + 12));
            params.topMargin = UiHelper.dpToPx(context, 2);
        }
        tipArrowImage.setLayoutParams(params);
    }

    /**
     * Tip text comes from the top shown card; an empty title or content hides that part and leaves
     * its old text in place.
     */
    private void updateFunctionTip() {
        FunctionCard morePeek = guideCardManager.peekShownCard();
        if (morePeek == null) {
            Logger4.warn(TAG, "onFunStateUpdateTipContent peek is null");
            return;
        }
        GuideText guideFunctionDescribe = morePeek.getGuideFunctionDescribe();
        if (guideFunctionDescribe != null) {
            if (TextUtils.isEmpty(guideFunctionDescribe.getTitle())) {
                guidePageTip.setTitleVisibility(View.GONE);
            } else {
                guidePageTip.setTitleText(guideFunctionDescribe.getTitle());
                guidePageTip.setTitleVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(guideFunctionDescribe.getContent())) {
                guidePageTip.setContentVisibility(View.GONE);
            } else {
                guidePageTip.setContentText(guideFunctionDescribe.getContent());
                guidePageTip.setContentVisibility(View.VISIBLE);
            }
        } else {
            Logger4.error(TAG, "GuideFunctionDescribe is null.");
        }
    }

    private void showExpandedState() {
        switchIcon.setImageResource(R.drawable.petal_float_small_icon_cancel);
        setVisibilityIfChanged(leftFunctionContainer, View.VISIBLE);
        setVisibilityIfChanged(downFunctionContainer, View.VISIBLE);
        setVisibilityIfChanged(bottomLeftContainer, View.VISIBLE);
        updateBottomRightText();
        updateFunctionTip();
        updateArrowMarginForCards();
        // Stops the pending or running pointer animation while cards are displayed.
        cancelAutoHide();
    }

    private void reportEvent(String detailId, String eventId) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("detailid", detailId);
        ProviderApiImplAnalyticsReport.getInstance().reportBi(eventId, map);
    }

    private void reportDuration(String detailId) {
        // Time since the last resume or reset plus earlier periods; for example, 4,000 ms
        // accumulated and 2,500 ms since startTime give "6500".
        long currentTime = System.currentTimeMillis() - startTime + accumulatedDuration;
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("detailid", detailId);
        map.put("duration", currentTime + "");
        ProviderApiImplAnalyticsReport.getInstance().reportBi("1330200301", map);
    }

    /**
     * Places the switch at the float window's saved Y. The saved cutout height is subtracted only
     * in portrait when notch display is not allowed: a Y of 400 with a cutout of 80 gives a 320 px
     * top margin. The live configuration is read here, not the orientation field.
     */
    private void updateSwitchPosition() {
        if (switchLayout == null) {
            Logger4.warn(TAG, "layout is null");
            return;
        }
        int cutOutY = 0;
        int statusHeight = CutoutHelper.getInstance().getSavedCutoutHeight(context);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !CutoutHelper.getInstance().isNotchDisplayAllowed(context)) {
            cutOutY = statusHeight;
        }
        int realY = PetalFloatWindow.getPositionY(context);
        setTopMargin(realY - cutOutY, switchLayout);
    }

    private void setTopMargin(int y, RelativeLayout layout) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.topMargin = y;
        layout.setLayoutParams(params);
    }


    private void markGuideShown() {
        // guide已展示
        GuideStateStore.getInstance().saveValue(context, "show", "petal_guide_page_activity");
        Logger4.info(TAG, "set GUIDE_PAGE_IS_SHOWED " + GuideStateStore.getInstance().getGuidePageState(context));
    }

    /**
     * Null views are ignored, and setVisibility is called only when the value changes.
     */
    private void setVisibilityIfChanged(View view, int visibility) {
        if (view != null) {
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    private void centerAnimOnSwitch() {
        int size = PetalFloatWindow.getSmallPetalFloatSize(context);
        // size >> 1 is half the small float size, so the animation centre sits that far right and
        // down from the switch layout's top-left corner.
        animLayout.startAnim((int) switchLayout.getX() + (size >> 1), (int) switchLayout.getY() + (size >> 1));
    }

    /**
     * Unshown cards remain: "pass". All cards shown and no preference data: the start-game label.
     * All shown with data: the choose-interest label.
     */
    private void updateBottomRightText() {
        if (guideCardManager.isAllCardsShown()) {
            if (PreferPageConditionChecker.getInstance().isPreferListEmpty()) {
                bottomRightText.setText(R.string.minigame_horizon_slide_video_start_game);
            } else {
                bottomRightText.setText(R.string.petal_guide_page_like_page_choose_interest);
            }
        } else {
            bottomRightText.setText(R.string.petal_guide_page_pass);
        }
    }

    private void addFunctionCards(List<FunctionCard> supportCards) {
        for (int i = 0; i < supportCards.size(); i++) {
            // Cards are disabled because they are only displayed here.
            supportCards.get(i).setEnable(false);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                downFunctionContainer.addView(supportCards.get(i).getView());
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int size = (int) (context.getResources().getDimension(R.dimen.small_petal_float_size));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                layoutParams.setMarginEnd((int) (context.getResources().getDimension(R.dimen.function_float_item_margin)));
                // Inserting each card at index 0 reverses the list order in the landscape
                // container, and every card gets a fixed square size and an end margin; portrait
                // appends the cards in order.
                leftFunctionContainer.addView(supportCards.get(i).getView(), 0, layoutParams);
            }
        }
    }

    private void cancelAutoHide() {
        handler.removeMessages(MESSAGE_HIDE_LAYER);
        animLayout.stopAnim();
    }

    private void resetTimer() {
        startTime = System.currentTimeMillis();
        accumulatedDuration = 0;
    }


    private void loadAppInfo() {
        // The tag fetch is asynchronous, and its results land in the shared checker singleton.
        appInfo = MainProcessDataHelper.getInstance().getCurrentAppInfo(context, packageName);
        PreferPageConditionChecker.getInstance().fetchUserPreferTags();
    }

    private void refreshGuideState() {
        // Renders whatever state GuideStateMachine currently holds; values other than 1 and 2 are
        // only logged.
        switch(GuideStateMachine.getState()){
            case 1:
                this.showCollapsedState();
                break;
            case 2:
                this.showExpandedState();
                break;
            default:
                Logger4.error(TAG, "GuidePage state error");
                break;
        }
    }

    private void bindViews(View view){
        bottomRightText = view.findViewById(R.id.petal_guide_page_bottom_right);
        bottomRightText.setOnClickListener(this);

        bottomLeftContainer = view.findViewById(R.id.petal_guide_page_bottom_left);
        bottomLeftContainer.setOnClickListener(this);

        leftFunctionContainer = view.findViewById(R.id.petal_guide_function_left_container);

        downFunctionContainer = view.findViewById(R.id.petal_guide_function_down_container);

        switchLayout = view.findViewById(R.id.petal_guide_switch_layout);

        switchIcon = view.findViewById(R.id.petal_guide_function_switch_icon);

        tipContainer = view.findViewById(R.id.petal_guide_page_tip_container);

        // The tip view is built in code and inserted into the tip container from the layout.
        guidePageTip = new PetalGuidePageTip(context);
        guidePageTip.setKnowButtonOnClickListener(new KnowButtonClickListener());
        tipContainer.addView(guidePageTip);

        tipArrowImage = view.findViewById(R.id.petal_guide_page_float_tips_arrow);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipArrowImage.getLayoutParams();
        // Relative rules are added once, for the orientation at creation, and later margin updates
        // rely on them.
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.petal_guide_switch_layout);
            layoutParams.addRule(RelativeLayout.START_OF, R.id.petal_guide_switch_layout);
        }else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            layoutParams.addRule(RelativeLayout.ALIGN_END, R.id.petal_guide_switch_layout);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.petal_guide_switch_layout);
        }
        tipArrowImage.setLayoutParams(layoutParams);

        guideCardManager = new GuideCardManager(context, packageName);
        addFunctionCards(guideCardManager.getFunctionCards());

        // Added as the last child so it draws above the rest of the overlay.
        animLayout = new PetalGuideAnimLayout(context, this);
        ((ViewGroup)view).addView(animLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Renders the current state before positioning the switch from the float window's saved Y.
        this.refreshGuideState();
        this.updateSwitchPosition();
    }

    /**
     * Reports the time spent on the current tip and restarts the timer. If cards remain, it pushes
     * the next one and expands; after the last card, it confirms like the bottom-right button.
     */
    private class KnowButtonClickListener implements PetalGuidePageTip.OnKnowButtonClickListener{
        @Override
        public void onClick(View view) {
            reportDuration(appInfo.getDetailId());
            resetTimer();
            if (!guideCardManager.isAllCardsShown()) {
                guideCardManager.pushNextCard();
                GuideStateMachine.setState(2);
                refreshGuideState();
            } else {
                onConfirmAction();
            }
        }
    }
}
