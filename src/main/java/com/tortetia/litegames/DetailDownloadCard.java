/*
 * Binds a DetailHiddenBean to a detail-page card and decides which areas are visible: the
 * share/download area, the extension layout, the reserve layout, the try-game button and the
 * comment button. The choice depends on the ButtonState returned by the download button. Setters
 * for the download params, trace, layout mode, button styles and editor mode must run before
 * onCreateView or onBindData, which read those values. onCreateView inflates and finds the views;
 * onBindData stores the bean, passes it to the buttons, refreshes their states and applies
 * updateButtonState, and onReceive repeats that refresh when a download broadcast arrives. Clicks
 * go through a single throttled listener to the share, reserve-navigation or comment flows.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.detail.detailbase.api.DemoPlayInfoBean;
import com.huawei.appgallery.detail.detailbase.api.DetailDownloadButton;
import com.huawei.appgallery.detail.detailbase.api.DetailHiddenBean;
import com.huawei.appgallery.detail.detailbase.api.DetailTryGameButton;
import com.huawei.appgallery.detail.detailbase.api.ReservedGameButtonStyle;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailDisplayInfo;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailEventReporter;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailFragmentProvider;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailRouter;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailShareService;
import com.huawei.appgallery.detail.detailbase.card.DetailAnalyticProcessor;
import com.huawei.appgallery.detail.detailbase.card.appdetailheadcard.BaseDetailCard;
import com.huawei.appgallery.detail.detailbase.common.fragment.BaseDetailFragment;
import com.huawei.appgallery.detail.detailbase.common.widget.DetailShareButton;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.card.gamereserve.bean.OrderAppCardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonUpdatable;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appgallery.detail.detailbase.card.appdetailheadcard.ViewReceiver;

/**
 * 下载卡片
 */
public class DetailDownloadCard extends BaseDetailCard implements ViewReceiver, DetailDownloadButton.DownloadEventWatcher {
    /**
     * Set by onBindData. Most methods dereference it without a null check, so they rely on a
     * successful bind having run first.
     */
    private DetailHiddenBean hiddenBean;
    /**
     * This and the other view fields are assigned only in onCreateView and are null until then.
     */
    private DetailDownloadButton downloadButton;
    private DetailTryGameButton tryGameButton;
    private DetailShareButton shareButton;
    private View reserveLayout;
    private View extLayout;
    private View downloadArea;
    private View extraLayout;
    private View commentButton;

    private String downloadParams;
    private String traceInfo;
    /**
     * In editor mode onBindData does not pass the bean to the buttons, the share content uses the
     * format string, and a download-area click calls shareOrderApp instead of share.
     */
    private boolean editorMode = false;
    /**
     * A value of 3 selects the column layout and column-based widths; any other value uses the
     * default layout.
     */
    private int layoutMode;
    private ReservedGameButtonStyle normalButtonStyle = null;
    private ReservedGameButtonStyle tryGameButtonStyle = null;
    /**
     * Column metrics are loaded only when layoutMode is 3, and they stay zero otherwise.
     */
    private float columnCount;
    private float columnWidth;
    private float columnSpacing;

    private boolean isHidden = false;

    public boolean isHidden() {
        return isHidden;
    }

    /**
     * Dispatches on the identity of the clicked view. A view other than the download area, reserve
     * layout or comment button falls through every branch and nothing happens.
     */
    private class CardClickListener extends ThrottledClickListener {
        @Override
        public void onThrottledClick(View view) {

            if (view == downloadArea) {
                if (isEditorMode()) {
                    shareButton.shareOrderApp();
                } else {
                    shareButton.share();
                }
            } else if (view == reserveLayout) {
                //预留下载
                DetailAnalyticProcessor.processClick(DetailDownloadCard.this, hiddenBean, 7);
                // Reports click type 7, then navigates by package name. The event below repeats
                // the same type 7 along with the bean's identifiers.
                InterfaceBusManager.callMethod(DetailRouter.class).navigate(hiddenBean.getPackage_());
                //埋点
                LinkedHashMap<String, String> keyValues = new LinkedHashMap<>();
                keyValues.put("appid", hiddenBean.getAppid_());//应用ID
                keyValues.put("type", String.valueOf(7));
                // The service type is derived from the Activity that hosts the clicked view.
                keyValues.put("service_type", String.valueOf(AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(view.getContext()))));
                keyValues.put("detailid", hiddenBean.getDetailId_());
                keyValues.put("packageName", hiddenBean.getPackage_());
                keyValues.put("cType", String.valueOf(hiddenBean.getCtype_()));
                keyValues.put("submitType", String.valueOf(hiddenBean.getSubmitType_()));
                keyValues.put("detailType", String.valueOf(hiddenBean.detailType_));
                keyValues.put("fileName", hiddenBean.getFileName());
                AnalyticsUtils.onEventWithMap("card_installbtn_click", keyValues);
                // Both buttons are refreshed after navigating, and the layout is re-chosen from
                // the new download state.
                updateButtonState(downloadButton.refreshStatus());
                tryGameButton.refreshStatus();
            } else if (view == commentButton) {
                onCommentClick(view);
            }
        }
    }

    public DetailDownloadCard() {
        // Fixed card type identifier for this card.
        cardType = 305;
    }

    public ViewReceiver asCardInterface() {
        return this;
    }

    public boolean isEditorMode() {
        return editorMode;
    }

    @Override
    public boolean onBindData(List<JsonBean> list) {
        // A null or empty list returns false before any view or field is touched.
        if (list == null || list.size() <= 0) {
            return false;
        }
        // Only the first element is used. An element that is not a DetailHiddenBean throws
        // ClassCastException here.
        hiddenBean = (DetailHiddenBean) list.get(0);
        if (hiddenBean == null) {
            return false;
        }

        if (!TextUtils.isEmpty(downloadParams)) {
            // The channel parameters are appended to the bean's download URL in place, so binding
            // the same bean twice appends them twice.
            hiddenBean.setDownurl_(UrlUtils.appendChannelNo(hiddenBean.getDownurl_(), downloadParams));
        }

        // ctype = 15 或 isExt = 1 的卡片只显示插件布局
        if (hiddenBean.getIsExt_() == 1 || hiddenBean.getCtype_() == 15) {
            downloadArea.setVisibility(View.GONE);
            extLayout.setVisibility(View.VISIBLE);
            reserveLayout.setVisibility(View.GONE);
            commentButton.setVisibility(View.GONE);
            extraLayout.setVisibility(View.VISIBLE);
        } else {
            bindShareData();
        }

        //非编辑推荐状态才读取数据
        if (!isEditorMode()) {
            if (!TextUtils.isEmpty(traceInfo)) {
                // The bean's trace is replaced by the trace info prefixed with a semicolon; for
                // example, "abc" becomes ";abc".
                hiddenBean.setTrace_(";" + traceInfo);
            }
            // In editor mode the buttons keep whatever parameter they already had, such as one set
            // through bindReserveBean.
            downloadButton.setParam(hiddenBean);

            tryGameButton.setParam(hiddenBean);
        }

        // The state from this refresh drives updateButtonState at the end of binding.
        ButtonState buttonState = downloadButton.refreshStatus();
        tryGameButton.refreshStatus();
        // The detail event is reported only when the bean has a package name.
        if (hiddenBean.getPackage_() != null) {
            InterfaceBusManager.callMethod(DetailEventReporter.class).reportEvent(hiddenBean.getPackage_(), hiddenBean.getVersionCode_());
        }
        // 由ButtonState更新现在详情页UI
        updateButtonState(buttonState);
        return true;
    }


    /**
     * 通过 ButtonState 更新现在详情页UI
     *
     * @param state 当前按钮的状态
     */
    private void updateButtonState(ButtonState state) {
        // Worked cases: PAUSE_DOWNLOAD_APP with the main task set hides the column tabs and shows
        // the reserve layout; DOWNLOAD_APP shows the tabs and the demo/download area; any unlisted
        // state hides the try-game button and reserve layout and shows either the download area or
        // the extension layout.
        switch (state) {
            case WAIT_DOWNLOAD_APP:
            case PAUSE_DOWNLOAD_APP:
            case RESUME_DONWLOAD_APP:
                // The column tabs are hidden for waiting, paused or resumed downloads only when
                // the main task id is set. All three states then fall through to the
                // reserve layout.
                if (AppFrameworkUtils.isMainTaskSet()) {
                    notifyDetailFragment(false);
                }
                // fall through
            case RESERVE_DOWNLOAD_APP:
                showReserveState();
                break;
            case DOWNLOAD_APP:
            case INSTALL_APP:
                notifyDetailFragment(true);
                updateDemoVisibility();
                break;
            default:
                tryGameButton.setVisibility(View.GONE);
                reserveLayout.setVisibility(View.GONE);
                if (hiddenBean.getIsExt_() == 1 || hiddenBean.getCtype_() == 15) {
                    downloadArea.setVisibility(View.GONE);
                    extLayout.setVisibility(View.VISIBLE);
                } else {
                    downloadArea.setVisibility(View.VISIBLE);
                    extLayout.setVisibility(View.GONE);
                }
                break;
        }
        // Runs after every branch, so the ctype 0 / submitType 10 rule overrides the download-area
        // visibility chosen above.
        hideCommentIfBlocked();
    }

    /**
     * 上报试玩游戏展示事件
     */
    private void reportDemoPlay(DemoPlayInfoBean infoBean) {
        LinkedHashMap<String, String> keyValues = new LinkedHashMap<>();
        String cardId = hiddenBean.getCardId();
        if (!TextUtils.isEmpty(cardId)) {
            keyValues.put("gameAppId", cardId);
        }
        // An H5 demo (type 2) is reported as "3" and any other demo as "1".
        keyValues.put("gameType", getDemoType(infoBean) == 2 ? "3" : "1");
        keyValues.put("userId", UserSession.getInstance().getUserId());
        AnalyticsUtils.onEventWithMap("1180100106", keyValues);
    }

    /**
     * 通知详情页Fragment更新tab状态
     */
    private void notifyDetailFragment(boolean isNotifyCompact) {
        // Does nothing unless the owning fragment is a BaseDetailFragment.
        TaskFragment taskFragment = getParent();
        if (taskFragment instanceof BaseDetailFragment) {
            ((BaseDetailFragment) taskFragment).setColumnTabsVisible(isNotifyCompact);
        }
    }

    /**
     * 显示预约游戏的按钮样式
     */
    private void showReserveState() {
        reserveLayout.setVisibility(View.VISIBLE);
        extLayout.setVisibility(View.GONE);
        downloadArea.setVisibility(View.GONE);
        tryGameButton.setVisibility(View.GONE);
    }

    /**
     * 显示评论对话框
     */
    private void showCommentDialog() {
        // Without an active network a toast is shown and no detail page opens.
        if (!NetworkUtil.hasActiveNetwork(ApplicationWrapper.getInstance().getContext())) {
            ToastManager.makeText(ApplicationWrapper.getInstance().getContext(), DetailStringRes.NO_NETWORK,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Any exception raised while building the display info or opening the page is logged and
        // swallowed, so a failure never reaches the click handler.
        try {
            DetailDisplayInfo detailDisplayInfo = new DetailDisplayInfo.DetailDisplayInfoBuilder()
                    .withDetailId(hiddenBean.getAppid_())
                    .withAppId(hiddenBean.getName_())
                    .withTitle(hiddenBean.getIcon_())
                    .withFromWhere(hiddenBean.getPackage_())
                    .withAppIdType(hiddenBean.getVersionCode_())
                    .withShareUrl(hiddenBean.getVersionName_())
                    .withIconUrl(hiddenBean.getLastCommentContent())
                    .withPackageName(hiddenBean.getLastCommentID())
                    .withContent(hiddenBean.getLastCommentRating())
                    .withFlag(getNavigationBarColor2())
                    .build();
            InterfaceBusManager.callMethod(DetailFragmentProvider.class)
                    .showDetail(parent.getActivity(), detailDisplayInfo);
        } catch (Exception e) {
            HiAppLog.e("DetailDownloadCard", "showCommentDialog error", e);
        }
    }

    /**
     * 根据Demo数据更新试玩按钮及其他布局的显示
     */
    private void updateDemoVisibility() {
        // The try-game button is hidden when demo info is absent, its package is empty, or its
        // demo code is "-102"; otherwise the button is shown and a display event is reported.
        if (hiddenBean.getDemoPlayInfo_() == null || TextUtils.isEmpty(hiddenBean.getDemoPlayInfo_().getDemoPkg_())
                || hiddenBean.getDemoPlayInfo_().getDemoCode__().equals("-102")) {
            tryGameButton.setVisibility(View.GONE);
        } else {
            //只在demoCode不为-102时展示试玩按钮
            DemoPlayInfoBean infoBean = hiddenBean.getDemoPlayInfo_();
            if (getDemoType(infoBean) != 0) {
                reportDemoPlay(infoBean);
            }
            tryGameButton.setVisibility(View.VISIBLE);
        }
        // The reserve layout is always hidden here, and the extension rule from onBindData picks
        // between the download area and the extension layout.
        reserveLayout.setVisibility(View.GONE);
        if (hiddenBean.getIsExt_() == 1 || hiddenBean.getCtype_() == 15) {
            downloadArea.setVisibility(View.GONE);
            extLayout.setVisibility(View.VISIBLE);
        } else {
            downloadArea.setVisibility(View.VISIBLE);
            extLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 0 when there is no demo package, 2 when demoType_ equals "2", and 1 for any other
     * value, including null. For example, "1" gives 1.
     */
    private int getDemoType(DemoPlayInfoBean demoPlayInfoBean) {
        if (demoPlayInfoBean == null || TextUtils.isEmpty(demoPlayInfoBean.getDemoPkg_())) {
            return 0;
        }
        String typeH5Game = String.valueOf(2);
        AppLogger2.logInfo("DetailDownloadCard","demo type is " + demoPlayInfoBean.getDemoType_());
        if (typeH5Game.equals(demoPlayInfoBean.getDemoType_())) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Click type 5 is reported first, even if the comment is later blocked by child mode or
     * refused because the app is not installed.
     */
    private void onCommentClick(View view) {
        DetailAnalyticProcessor.processClick(DetailDownloadCard.this, hiddenBean, 5);
        if (InterfaceBusManager.callMethod(ChildModeConfig.class).isChildBlock("comment")) {
            ToastManager.makeText(ApplicationWrapper.getInstance().getContext(),
                    DetailStringRes.COMMENT_CHILD_BLOCKED, Toast.LENGTH_SHORT).show();
            return;
        }
        // ctype 1 or 3 skips the installed-package check. Other types may comment only when their
        // package exists on the device.
        if (hiddenBean.getCtype_() == 1 || hiddenBean.getCtype_() == 3 || (!StringUtils.isEmpty(hiddenBean.getPackage_())
                && BasePackageUtils.isPackageExists(getParent().getActivity(), hiddenBean.getPackage_()))) {
            showCommentDialog();
        } else {
            ToastManager.makeText(ApplicationWrapper.getInstance().getContext(),
                    DetailStringRes.COMMENT_APP_NOT_INSTALLED, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Uses 3 columns out of a 4-column grid, 4 out of 8, and 6 otherwise, with gutters between
     * them. For example, 8 columns of width 60 with a gutter of 12 give 60*4 + 12*3 = 276.
     */
    private int calcImageWidth() {
        float columnCount = this.columnCount;
        int count = 6;
        if (columnCount == 4F) {
            count = 3;
        } else if (columnCount == 8F) {
            count = 4;
        }
        return (int) (columnWidth * count + columnSpacing * (count - 1));
    }

    /**
     * 获取活动的NavigationBar颜色值
     */
    private int getNavigationBarColor2() {
        // Falls back to white when the parent, its Activity or its Window is missing.
        int navigationBarColor = Color.WHITE;
        if (parent != null && parent.getActivity() != null
                && parent.getActivity().getWindow() != null) {
            navigationBarColor = parent.getActivity().getWindow().getNavigationBarColor();
        }
        return navigationBarColor;
    }

    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        // layoutMode must already be set, because it picks the layout resource here.
        int layoutId = (layoutMode == 3) ? DetailLayoutRes.CARD_LAYOUT_COLUMN3 : DetailLayoutRes.CARD_LAYOUT_DEFAULT;
        rootView = inflater.inflate(layoutId, null);
        ScreenUiHelper.addStartEndPadding(rootView);
        rootView.setBackgroundColor(rootView.getContext().getResources().getColor(DetailColorIds.BACKGROUND));

        downloadArea = rootView.findViewById(ResIds3.DOWNLOAD_AREA);
        // Must follow the assignment of rootView, because adjustLayoutWidth looks up views inside
        // it.
        adjustLayoutWidth();
        shareButton = rootView.findViewById(ResIds3.SHARE_BUTTON);
        reserveLayout = rootView.findViewById(ResIds3.RESERVE_LAYOUT);
        extLayout = rootView.findViewById(ResIds3.EXT_LAYOUT);
        commentButton = rootView.findViewById(ResIds3.COMMENT_BUTTON);
        extraLayout = rootView.findViewById(ResIds3.EXTRA_LAYOUT);

        downloadButton = rootView.findViewById(ResIds3.DOWNLOAD_BUTTON);
        tryGameButton = rootView.findViewById(ResIds3.TRY_GAME_BUTTON);
        CardClickListener clickListener = new CardClickListener();
        rootView.setOnClickListener(clickListener);
        reserveLayout.setOnClickListener(clickListener);
        commentButton.setOnClickListener(clickListener);
        downloadArea.setOnClickListener(clickListener);
        // Registering this card as the watcher makes the download button call onBeforeClick.
        downloadButton.setDownloadEventWatcher(this);

        // Styles take effect only if their setters ran before the view was created.
        if (normalButtonStyle != null) {
            downloadButton.setButtonStyle(normalButtonStyle);
        }
        if (tryGameButtonStyle != null) {
            tryGameButton.setButtonStyle(tryGameButtonStyle);
        }

        //让试玩游戏有点击效果
        tryGameButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The button dims to 70% opacity on press and returns to full on release.
                // Returning false leaves the event to the button's own click handling.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    tryGameButton.setAlpha(0.7f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    tryGameButton.setAlpha(1.0f);
                }
                return false;
            }
        });

        return rootView;
    }

    /**
     * Spacer width is one column plus one gutter on a 4-column grid and two of each otherwise.
     * With a width of 60 and a gutter of 12 that gives 72 or 144.
     */
    private int calcSpacingWidth() {
        return columnCount == 4F ?
                (int) (columnWidth + columnSpacing) :
                (int) (2 * (columnWidth + columnSpacing));
    }

    private void loadDeviceMetrics(Context context) {
        columnCount = ColumnUtils.getColumnCount(context);
        columnWidth = ColumnUtils.getSingleColumnWidth(context);
        columnSpacing = ColumnUtils.getGutter(context);
    }

    /**
     * ctype为0且submitType为10时隐藏分享和评论按钮
     */
    private void hideCommentIfBlocked() {
        // Runs last in updateButtonState, so for ctype 0 with submitType 10 the share area and
        // comment button stay hidden whatever state was chosen.
        if (hiddenBean.getCtype_() == 0 && hiddenBean.getSubmitType_() == 10) {
            downloadArea.setVisibility(View.GONE);
            commentButton.setVisibility(View.GONE);
        }
    }

    /**
     * 「分享」维度
     */
    private void bindShareData() {
        // ctype 3 uses the editor description as share content, but editor mode below overwrites
        // it.
        if (hiddenBean.getCtype_() == 3) {
            shareButton.setShareContent(hiddenBean.getEditorDescribe_());
        }
        shareButton.setTitle(hiddenBean.getName_());
        shareButton.setIcon(hiddenBean.getIcon_());
        shareButton.setDetailId(hiddenBean.getDetailId_());
        shareButton.setShareUrl(hiddenBean.getPortalUrl_());
        shareButton.setAppId(hiddenBean.getAppid_());
        shareButton.setVersion(hiddenBean.getVersionCode_());
        shareButton.setPackageName(hiddenBean.getPackage_());
        shareButton.setShareType(hiddenBean.getShareType_());
        if (isEditorMode()) {
            String orderSubscribeTime = InterfaceBusManager.callMethod(DetailShareService.class).getShareTitle();
            // Share text is formatted with the app name and the share title from
            // DetailShareService.
            String shareContent = String.format(Locale.ENGLISH,
                    ApplicationWrapper.getInstance().getContext().getResources().getString(DetailStringRes.SHARE_CONTENT_FORMAT),
                    hiddenBean.getName_(), orderSubscribeTime);
            shareButton.setShareContent(shareContent);
        }
        if (hiddenBean.getCtype_() == 1) {
            shareButton.setH5App(true);
        }
        shareButton.setCtype(hiddenBean.getCtype_());
        shareButton.setNavigationColor(getNavigationBarColor2());
    }

    /**
     * In layoutMode 3 the button container and spacer widths come from the column metrics.
     * Otherwise, on non-phone devices the container takes half the screen width, and phones keep
     * the width set in the layout.
     */
    private void adjustLayoutWidth() {
        LinearLayout linearLayout = rootView.findViewById(ResIds3.BUTTON_CONTAINER);
        int width;
        if (layoutMode == 3) {
            loadDeviceMetrics(rootView.getContext());
            width = calcImageWidth();
            linearLayout.getLayoutParams().width = width;

            linearLayout = rootView.findViewById(ResIds3.SPACING_LAYOUT);
            width = calcSpacingWidth();
            linearLayout.getLayoutParams().width = width;
        } else if (!UiHelper.isPhoneMode(linearLayout.getContext())) {
            width = ScreenUiHelper.getScreenWidth(rootView.getContext()) / 2;
            linearLayout.getLayoutParams().width = width;
        }
    }

    /**
     * 广播监听, 处理下载状态变化及评论新增事件
     *
     * @param context 上下文
     * @param intent  广播intent
     */
    @Override
    public void onReceive(Context context, SafeIntent intent) {
        // Only two actions are handled. A download broadcast refreshes the buttons and the layout.
        // A comment-added broadcast updates the last-comment fields that showCommentDialog later
        // passes on.
        String action = intent.getAction();
        if (ReceiverNames.getReceiverName().equals(action)) {
            // 更新UI
            ButtonState buttonState = downloadButton.refreshStatus();
            updateButtonState(buttonState);
            tryGameButton.refreshStatus();
        } else if ("com.huawei.appmarket.service.broadcast.CommentAdded".equals(action)) {
            String commentId = intent.getStringExtra("ACTION_PARAM_COMMENT_REPLY_ADDED_TYPE_COMMENTID");
            String commentRating = intent.getStringExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_RATING");
            String commentContent = intent.getStringExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_CONTENT");
            // The comment is stored only when both its id and rating are present. A missing
            // content keeps the previous content value.
            if (!TextUtils.isEmpty(commentId) && !TextUtils.isEmpty(commentRating)) {
                hiddenBean.setLastCommentID(commentId);
                hiddenBean.setLastCommentRating(commentRating);
                if (!TextUtils.isEmpty(commentContent)) {
                    hiddenBean.setLastCommentContent(commentContent);
                }
            }
        }
    }

    public void setDownloadParams(String downloadParams) {
        this.downloadParams = downloadParams;
    }

    public void setNormalButtonStyle(ReservedGameButtonStyle normalButtonStyle) {
        this.normalButtonStyle = normalButtonStyle;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setTraceInfo(String traceInfo) {
        this.traceInfo = traceInfo;
    }

    /**
     * downloadButton exists only after onCreateView, so a listener set before then is dropped.
     */
    public void setDownloadListener(ButtonUpdatable listener) {
        if (downloadButton != null) {
            downloadButton.setDownloadListener(listener);
        }
    }

    /**
     * Requires onCreateView to have run, since both buttons are dereferenced without a check.
     */
    public void setImmersion(boolean isImmersion) {
        downloadButton.setIsImmersion(isImmersion);
        downloadButton.refreshStatus();

        tryGameButton.setIsImmersion(isImmersion);
        tryGameButton.refreshStatus();
    }

    /**
     * 通过OrderAppCardBean来绑定数据、更新UI
     */
    public void bindReserveBean(OrderAppCardBean orderAppCardBean) {
        downloadButton.setParam(orderAppCardBean);
        downloadButton.refreshStatus();
    }

    /**
     * 设置是否为编辑推荐状态
     */
    public void setEditorMode(boolean editorMode) {
        this.editorMode = editorMode;
    }

    /**
     * 设置试玩按钮样式
     */
    public void setTryGameButtonStyle(ReservedGameButtonStyle buttonStyle) {
        this.tryGameButtonStyle = buttonStyle;
    }
    /**
     * Refreshes only the buttons' own status; updateButtonState is not called, so area visibility
     * is not re-chosen here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (downloadButton != null) {
            downloadButton.refreshStatus();
        }
        if (tryGameButton != null) {
            tryGameButton.refreshStatus();
        }
    }

    /**
     * Reports click type 6 when the download button is about to handle a click.
     */
    @Override
    public void onBeforeClick() {
        // 上报点击行为
        DetailAnalyticProcessor.processClick(this, hiddenBean, 6);
    }

    /**
     * True when the card is shown by an app detail page.
     */
    public boolean isInDetail() {
        return parent instanceof BaseDetailFragment;
    }
}
