/*
 * Drives the bottom action bar of an app detail page: a download button, an optional try-game
 * button, a cancel-download control, a share area and a comment button. The host sets the style,
 * channel, directory and detail-type fields before onCreateView inflates and sizes the layout.
 * onBindData then takes the first bean of the list, rewrites its download URL and trace, passes it
 * to both buttons and lays out the controls from the ButtonState the download button reports.
 * onReceive repeats that refresh on download-status broadcasts and stores the newest comment from
 * comment-added broadcasts, so a later comment dialog opens with it. One SingleItemClick listener
 * handles clicks on share, cancel and comment.
 */
package com.huawei.appgallery.detail.detailbase.card.downloadcard;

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

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.detail.detailbase.DetailBaseLog;
import com.huawei.appgallery.detail.detailbase.R;
import com.huawei.appgallery.detail.detailbase.api.DemoPlayInfoBean;
import com.huawei.appgallery.detail.detailbase.api.DetailDownloadButton;
import com.huawei.appgallery.detail.detailbase.api.ReservedGameButtonStyle;
import com.huawei.appgallery.detail.detailbase.api.DetailHiddenBean;
import com.huawei.appgallery.detail.detailbase.api.DetailTryGameButton;
import com.huawei.appgallery.detail.detailbase.api.dependent.CommentContent;
import com.huawei.appgallery.detail.detailbase.api.dependent.IDetailAppStatusChange;
import com.huawei.appgallery.detail.detailbase.api.dependent.IDetailCancelDownloadTask;
import com.huawei.appgallery.detail.detailbase.api.dependent.IDetailComment;
import com.huawei.appgallery.detail.detailbase.api.dependent.IDetailShare;
import com.huawei.appgallery.detail.detailbase.card.DetailAnalyticProcessor;
import com.huawei.appgallery.detail.detailbase.card.appdetailheadcard.BaseDetailCard;
import com.huawei.appgallery.detail.detailbase.card.appdetailheadcard.ViewReceiver;
import com.huawei.appgallery.detail.detailbase.common.fragment.BaseDetailFragment;
import com.huawei.appgallery.detail.detailbase.common.widget.DetailShareButton;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.account.control.ChildAccountProtect;
import com.huawei.appgallery.foundation.action.DownloadBroadcastAction;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.card.gamereserve.bean.OrderAppCardBean;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonUpdatable;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.UiHelper;
import com.huawei.appmarket.support.common.UrlUtils;
import com.tortetia.litegames.BasePackageUtils;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.appmarket.support.util.Toast;
import com.huawei.appmarket.support.widget.SingleClickListener;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class DetailDownloadCard extends BaseDetailCard implements ViewReceiver,
    DetailDownloadButton.DownloadEventWatcher {

    private static final String TAG = "DetailDownloadCard";

    /**
     * Appended after SEMI_MARK as the bean's trace in onBindData, only when not empty and only off
     * the reserve page.
     */
    private String directory;

    private View shareSubLayout;

    private DetailDownloadButton downloadBtn;

    private View cancelDownBtn;

    /**
     * When true, onBindData leaves both button params alone (setReserveButtonData supplies them),
     * share text uses the reserve template, and share clicks call shareOrderApp.
     */
    private boolean isReservePage = false;

    /**
     * When not empty, onBindData composes it into the bean's download URL.
     */
    private String channelNo;

    /**
     * Set by onBindData; every click handler and layout helper reads it, so they rely on a
     * successful bind first.
     */
    private DetailHiddenBean downloadBean;

    /**
     * Applied only inside onCreateView, so both styles must be set before the view is created to
     * take effect.
     */
    private ReservedGameButtonStyle buttonStyle = null;

    private ReservedGameButtonStyle tryGameButtonStyle = null;

    private DetailShareButton shareBtn;

    /**
     * Shown in place of shareSubLayout whenever the share area is hidden.
     */
    private View sharePlaceholder;

    private View publishCommentBtn;

    private View commentPlaceholder;

    private boolean isCommentActivity = false;

    /**
     * Value 3 selects the fast-app layout and grid-based widths; it is read in onCreateView, so it
     * must be set before then.
     */
    private int detailType;

    /**
     * Grid values filled by initColumnParams, only when detailType is 3; otherwise they stay 0.
     */
    private float columnCount;

    private float singleColumnWidth;

    private float gutterWidth;

    /**
     * Return values of getPlayGameType; the string form of DIRECT_PLAY_BUTTON, "2", is compared
     * with the demo type.
     */
    private static final int TRY_PLAY_BUTTON = 1;

    private static final int DIRECT_PLAY_BUTTON = 2;

    private static final int NO_SUPPORT_CLOUD_GAME = 0;

    private static final String SEMI_MARK = ";";

    private DetailTryGameButton tryGameBtn;

    public DetailDownloadCard() {
        cardType = 305;
    }

    public void setReservePage(boolean reservePage) {
        isReservePage = reservePage;
    }

    public boolean isReservePage() {
        return isReservePage;
    }

    public void setDetailDownloadBtnStyle(ReservedGameButtonStyle style) {
        this.buttonStyle = style;
    }

    public void setTryGameButtonStyle(ReservedGameButtonStyle tryGameButtonStyle) {
        this.tryGameButtonStyle = tryGameButtonStyle;
    }

    @Override
    public ViewReceiver getReceiver() {
        return this;
    }

    @Override
    public boolean onBindData(List<JsonBean> list) {
        // A null or empty list rejects the bind; only the first element is used, and it must be a
        // DetailHiddenBean or the cast throws.
        if (list == null || list.size() <= 0) {
            return false;
        }
        this.downloadBean = (DetailHiddenBean) list.get(0);
        if (downloadBean == null) {
            return false;
        }
        // The channel is composed into the bean's current URL on each bind.
        if (!TextUtils.isEmpty(channelNo)) {
            downloadBean.setDownurl_(UrlUtils.composeChannelUrl(downloadBean.getDownurl_(), channelNo));
        }
        // An isExt_ of 1 or a ctype_ of 15 hides share, cancel and comment behind their
        // placeholders; other beans get the share button filled in.
        if (downloadBean.getIsExt_() == 1) {
            shareSubLayout.setVisibility(View.GONE);
            sharePlaceholder.setVisibility(View.VISIBLE);
            cancelDownBtn.setVisibility(View.GONE);
            publishCommentBtn.setVisibility(View.GONE);
            commentPlaceholder.setVisibility(View.VISIBLE);
        } else if (downloadBean.getCtype_() == 15) {
            shareSubLayout.setVisibility(View.GONE);
            sharePlaceholder.setVisibility(View.VISIBLE);
            cancelDownBtn.setVisibility(View.GONE);
            publishCommentBtn.setVisibility(View.GONE);
            commentPlaceholder.setVisibility(View.VISIBLE);
        } else {
            initShareBtn();
        }

        // On the reserve page the buttons keep the params from setReserveButtonData, so trace and
        // param are not touched here.
        if (!isReservePage()) {
            if (!TextUtils.isEmpty(directory)) {
                // For example, a directory of "abc" yields the trace ";abc", which replaces any
                // earlier trace.
                String trace = SEMI_MARK + directory;
                downloadBean.setTrace_(trace);
            }
            downloadBtn.setParam(downloadBean);
            tryGameBtn.setParam(downloadBean);
        }

        // Only the download button's state drives the layout; the try-game button is refreshed but
        // its result is not used.
        ButtonState status = downloadBtn.refreshStatus();
        tryGameBtn.refreshStatus();
        if (downloadBean.getPackage_() != null) {
            InterfaceBusManager.callMethod(IDetailAppStatusChange.class)
                    .checkAppStatus(downloadBean.getPackage_(), downloadBean.getVersionCode_());
        }

        // Runs after the visibility branch above, so a waiting or paused download can still show
        // the cancel control for any bean.
        refreshDownloadStatus(status);

        return true;
    }

    public void setDownloadListener(ButtonUpdatable downloadListener) {
        // The button exists only after onCreateView; before that, the listener is dropped without
        // notice.
        if (downloadBtn != null) {
            downloadBtn.setDownloadListener(downloadListener);
        }
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setCommentActivity(boolean isCommentActivity) {
        this.isCommentActivity = isCommentActivity;
    }

    /**
     * Reports click type 5 first. A child-account block wins over everything else; otherwise the
     * dialog opens for ctype_ 1 or 3, or when the package is installed, and an install prompt is
     * shown in all other cases.
     */
    private void eventCommentClick(View view) {
        DetailAnalyticProcessor.processClick(this, downloadBean, 5);

        if (InterfaceBusManager.callMethod(ChildAccountProtect.class).isChildBlock("comment")) {
            Context context = ApplicationWrapper.getInstance().getContext();
            Toast.makeText(context, R.string.component_detail_child_account_comment_block, 0).show();
        } else if (downloadBean.getCtype_() == 1 ||
                downloadBean.getCtype_() == 3
                || (!StringUtils.isEmpty(downloadBean.getPackage_())
                && BasePackageUtils.isPackageExists(getParent().getActivity(), downloadBean.getPackage_()))) {
            showCommentDialog();
        } else {
            Context context = ApplicationWrapper.getInstance().getContext();
            Toast.makeText(context, R.string.component_detail_comment_install_ex, 0).show();
        }
    }

    private void initShareBtn() {
        // For ctype_ 3 the editor description becomes the share text, unless the reserve branch
        // below replaces it.
        if (downloadBean.getCtype_() == 3) {
            shareBtn.setShareContent(downloadBean.getEditorDescribe_());
        }

        shareBtn.setTitle(downloadBean.getName_());
        shareBtn.setIcon(downloadBean.getIcon_());
        shareBtn.setDetailId(downloadBean.getDetailId_());
        shareBtn.setShareUrl(downloadBean.getPortalUrl_());
        shareBtn.setAppId(downloadBean.getAppid_());
        shareBtn.setVersion(downloadBean.getVersionCode_());
        shareBtn.setPackageName(downloadBean.getPackage_());
        shareBtn.setShareType(downloadBean.getShareType_());

        if (isReservePage()) {
            String shareAccount = InterfaceBusManager.callMethod(IDetailShare.class)
                    .getShareAccount();
            Context context = ApplicationWrapper.getInstance().getContext();
            // Fills the reserve template with the app name first and the share account second;
            // Locale.ENGLISH keeps number formatting independent of the device locale.
            String shareContent = String.format(Locale.ENGLISH,
                    context.getResources().getString(R.string.component_detail_reserve_share),
                    downloadBean.getName_(), shareAccount);
            shareBtn.setShareContent(shareContent);
        }
        if (downloadBean.getCtype_() == 1) {
            shareBtn.setH5App(true);
        }
        shareBtn.setCtype(downloadBean.getCtype_());
        shareBtn.setNavigationColor(getNavigationBarColor());
    }

    /**
     * Falls back to white when there is no parent, activity or window.
     */
    private int getNavigationBarColor() {
        if (parent != null && parent.getActivity() != null
                && parent.getActivity().getWindow() != null) {
            return parent.getActivity().getWindow().getNavigationBarColor();
        }
        return Color.WHITE;
    }

    private void showCommentDialog() {
        Context context = ApplicationWrapper.getInstance().getContext();
        // Without a network it shows a toast and returns before any comment data is built.
        if (!NetworkUtil.hasActiveNetwork(context)) {
            Toast.makeText(context, R.string.no_available_network_prompt_toast, 0).show();
            return;
        }

        try {
            // The last comment fields come from the bean, which onReceive updates after a comment
            // is added, so the dialog can prefill the user's earlier comment.
            CommentContent content = new CommentContent.Builder()
                    .setAppId(downloadBean.getAppid_())
                    .setAppName(downloadBean.getName_())
                    .setAppIcon(downloadBean.getIcon_())
                    .setPackageName(downloadBean.getPackage_())
                    .setVersionCode(downloadBean.getVersionCode_())
                    .setVersionName(downloadBean.getVersionName_())
                    .setLastCommentContent(downloadBean.getLastCommentContent())
                    .setLastCommentID(downloadBean.getLastCommentID())
                    .setLastCommentRating(downloadBean.getLastCommentRating())
                    .setNaviBarColor(getNavigationBarColor())
                    .build();

            InterfaceBusManager
                    .callMethod(IDetailComment.class)
                    .commitComment(parent.getActivity(), content);
        } catch (Exception e) {
            // Any failure while building or committing is logged and swallowed, so a click never
            // crashes the card.
            DetailBaseLog.LOG.e(TAG, "showCommentDialog error", e);
        }
    }

    private void initPermitAppKit() {
        // Runs last in refreshDownloadStatus, so for ctype_ 0 with submitType_ 10 it overrides
        // whatever the state branch made visible for share and comment.
        if ((downloadBean.getCtype_() == 0
                && downloadBean.getSubmitType_() == 10)) {
            shareSubLayout.setVisibility(View.GONE);
            publishCommentBtn.setVisibility(View.GONE);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so layout params come from the layout file and initWidth can
        // change their widths directly.
        if (detailType == 3) {
            rootView = inflater.inflate(R.layout.detail_item_download_fast_app, null);
        } else {
            rootView = inflater.inflate(R.layout.detail_item_download, null);
        }
        ScreenUiHelper.addStartEndPadding(rootView);
        rootView.setBackgroundColor(rootView.getContext().getResources().getColor(
                R.color.appgallery_color_sub_background));

        shareSubLayout = rootView.findViewById(R.id.detail_download_share_sub_layout_linearlayout);

        // Needs rootView, so it must follow the inflate above.
        initWidth();

        shareBtn = rootView.findViewById(R.id.common_detail_download_share_button);
        cancelDownBtn = rootView.findViewById(R.id.detail_download_cancel_button_linearlayout);
        sharePlaceholder = rootView.findViewById(R.id.detail_download_share_placeholder_view);
        publishCommentBtn = rootView.findViewById(R.id.detail_download_comment_button_linearlayout);
        commentPlaceholder = rootView.findViewById(R.id.detail_download_comment_placeholder_view);
        downloadBtn = rootView.findViewById(R.id.detail_download_button);
        tryGameBtn = rootView.findViewById(R.id.detail_try_game_button);

        // One shared listener tells the three views apart by identity in onSingleClick.
        SingleItemClick click = new SingleItemClick();
        rootView.setOnClickListener(click);
        cancelDownBtn.setOnClickListener(click);
        publishCommentBtn.setOnClickListener(click);
        shareSubLayout.setOnClickListener(click);
        // The download button calls back onBeforeClick through this watcher.
        downloadBtn.setDownloadEventWatcher(this);
        if (buttonStyle != null) {
            downloadBtn.setButtonStyle(buttonStyle);
        }
        if (tryGameButtonStyle != null) {
            tryGameBtn.setButtonStyle(tryGameButtonStyle);
        }
        // Dims the try-game button to 70% while pressed and restores it on release; returning
        // false lets normal click handling go on.
        tryGameBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    tryGameBtn.setAlpha(0.7F);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    tryGameBtn.setAlpha(1F);
                }
                return false;
            }
        });
        return rootView;
    }

    private void initWidth() {
        LinearLayout downloadBtnLayout = rootView.findViewById(R.id.download_framelayout);
        // Fast-app pages size both areas from the column grid; other pages use half the screen
        // width except in phone mode, where the layout width is kept.
        if (detailType == 3) {
            initColumnParams(rootView.getContext());

            // 设置下载按钮宽度
            downloadBtnLayout.getLayoutParams().width = getButtonLayoutWidth();

            // 设置分享按钮宽度
            LinearLayout shareBtnLayout =
                    rootView.findViewById(R.id.detail_download_share_layout_linearlayout);
            shareBtnLayout.getLayoutParams().width = getShareLayoutWidth();
        } else {
            if (!UiHelper.isPhoneMode(downloadBtnLayout.getContext())) {
                downloadBtnLayout.getLayoutParams().width =
                        ScreenUiHelper.getScreenWidth(rootView.getContext()) / 2;
            }
        }
    }

    /**
     * 初始化屏幕参数
     */
    private void initColumnParams(Context context) {
        columnCount = ColumnUtils.getColumnCount(context);
        singleColumnWidth = ColumnUtils.getSingleColumnWidth(context);
        gutterWidth = ColumnUtils.getGutter(context);
    }

    /**
     * 计算安装按钮加分享按钮宽度
     *
     * @return 安装按钮加分享按钮宽度
     */
    private int getButtonLayoutWidth() {
        int columnSpanSize;
        // The span covers n columns plus the n-1 gutters between them. For example, with 4 columns
        // of 72 px and 24 px gutters, the span is 3 and the width is 3*72 + 2*24 = 264.
        if (columnCount == 4.0F) {
            columnSpanSize = 3;
        } else if (columnCount == 8.0F) {
            columnSpanSize = 4;
        } else {
            columnSpanSize = 6;
        }
        return (int) ((columnSpanSize * singleColumnWidth)
                + ((columnSpanSize - 1) * gutterWidth));
    }

    /**
     * 计算分享按钮宽度
     *
     * @return 分享按钮宽度
     */
    private int getShareLayoutWidth() {
        int columnSpanSize;
        // Each spanned column brings its own gutter. With 72 px columns and 24 px gutters, a
        // 4-column grid gives 96 and any other count gives 192.
        if (columnCount == 4.0F) {
            columnSpanSize = 1;
        } else {
            columnSpanSize = 2;
        }
        return (int) (columnSpanSize * (singleColumnWidth + gutterWidth));
    }

    private void refreshDownloadStatus(ButtonState status) {
        // Waiting, paused and resumed downloads and reservations show the cancel control;
        // ready-to-download and install states show the download row; any other state hides
        // try-game and cancel.
        switch (status) {
            case WAIT_DOWNLOAD_APP:
            case PAUSE_DOWNLOAD_APP:
            case RESUME_DONWLOAD_APP:
                // The detail fragment's jump flag is cleared only when a main task is set; the
                // reservation state leaves the flag unchanged.
                if (AppFrameworkUtils.isMainTaskSet()) {
                    setJumpFlag(false);
                }
                showCancelDownBtn();
                break;
            case RESERVE_DOWNLOAD_APP:
                showCancelDownBtn();
                break;
            case DOWNLOAD_APP:
            case INSTALL_APP:
                setJumpFlag(true);
                showDownloadBtn();
                break;
            default:
                tryGameBtn.setVisibility(View.GONE);
                cancelDownBtn.setVisibility(View.GONE);
                if (downloadBean.getIsExt_() == 1) {
                    shareSubLayout.setVisibility(View.GONE);
                    sharePlaceholder.setVisibility(View.VISIBLE);
                } else if (downloadBean.getCtype_() == 15) {
                    shareSubLayout.setVisibility(View.GONE);
                    sharePlaceholder.setVisibility(View.VISIBLE);
                } else {
                    shareSubLayout.setVisibility(View.VISIBLE);
                    sharePlaceholder.setVisibility(View.GONE);
                }
                break;
        }
        initPermitAppKit();
    }

    private void setJumpFlag(boolean isSetFalg) {
        TaskFragment fragment = getParent();
        // This is a no-op unless the parent fragment is a BaseDetailFragment.
        if (fragment instanceof BaseDetailFragment) {
            ((BaseDetailFragment) fragment).setmJump(isSetFalg);
        }
    }

    private void showCancelDownBtn() {
        // The cancel control takes the share area's place, and neither the share area nor its
        // placeholder stays visible.
        cancelDownBtn.setVisibility(View.VISIBLE);
        sharePlaceholder.setVisibility(View.GONE);
        shareSubLayout.setVisibility(View.GONE);
        tryGameBtn.setVisibility(View.GONE);
    }

    private void showDownloadBtn() {
        // Try-game is offered only when demo info has a package and its demo code is not "-102".
        if (downloadBean.getDemoPlayInfo_() != null
                && !TextUtils.isEmpty(downloadBean.getDemoPlayInfo_().getDemoPkg_())
                && !downloadBean.getDemoPlayInfo_().getDemoCode__().equals("-102")) {
            DemoPlayInfoBean demoPlayInfoBean = downloadBean.getDemoPlayInfo_();
            // Since the outer check ensures a demo package, the type here is 1 or 2, so the event
            // is reported on every refresh that reaches this branch.
            if (this.getPlayGameType(demoPlayInfoBean) != NO_SUPPORT_CLOUD_GAME) {
                reportCloudGameBIEvent(demoPlayInfoBean);
            }
            tryGameBtn.setVisibility(View.VISIBLE);
        } else {
            tryGameBtn.setVisibility(View.GONE);
        }
        cancelDownBtn.setVisibility(View.GONE);
        if (downloadBean.getIsExt_() == 1) {
            shareSubLayout.setVisibility(View.GONE);
            sharePlaceholder.setVisibility(View.VISIBLE);
        } else if (downloadBean.getCtype_() == 15) {
            shareSubLayout.setVisibility(View.GONE);
            sharePlaceholder.setVisibility(View.VISIBLE);
        } else {
            shareSubLayout.setVisibility(View.VISIBLE);
            sharePlaceholder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceive(Context context, SafeIntent intent) {
        String action = intent.getAction();
        // A download-status broadcast recomputes the layout exactly as onBindData does.
        if (DownloadBroadcastAction.getDownloadStatusAction().equals(action)) {
            ButtonState status = downloadBtn.refreshStatus();
            refreshDownloadStatus(status);
            tryGameBtn.refreshStatus();
        } else if ("com.huawei.appmarket.service.broadcast.CommentAdded".equals(action)) {
            String commentID = intent
                    .getStringExtra("ACTION_PARAM_COMMENT_REPLY_ADDED_TYPE_COMMENTID");
            String commentRating = intent
                    .getStringExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_RATING");
            String commentContent = intent
                    .getStringExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_CONTENT");
            // Stored only when both ID and rating arrive; empty content keeps the previous text.
            if (!TextUtils.isEmpty(commentID) && !TextUtils.isEmpty(commentRating)) {
                downloadBean.setLastCommentID(commentID);
                downloadBean.setLastCommentRating(commentRating);
                if (!TextUtils.isEmpty(commentContent)) {
                    downloadBean.setLastCommentContent(commentContent);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The buttons are null until onCreateView has run.
        if (downloadBtn != null) {
            downloadBtn.refreshStatus();
        }
        if (tryGameBtn != null) {
            tryGameBtn.refreshStatus();
        }
    }

    public boolean isCommentActivity() {
        return isCommentActivity;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public void setIsImmersion(boolean isImmersion) {
        // No null checks here, so this must be called after onCreateView.
        downloadBtn.setIsImmersion(isImmersion);
        downloadBtn.refreshStatus();
        tryGameBtn.setIsImmersion(isImmersion);
        tryGameBtn.refreshStatus();
    }

    public void setReserveButtonData(OrderAppCardBean orderAppCardBean) {
        // This is the reserve-page path for the download button's data, used in place of the bean
        // set in onBindData.
        downloadBtn.setParam(orderAppCardBean);
        downloadBtn.refreshStatus();
    }

    @Override
    public void onBeforeClick() {
        // Reports click type 6 before the download button handles its own click.
        DetailAnalyticProcessor.processClick(this, downloadBean, 6);
    }

    private class SingleItemClick extends SingleClickListener {
        @Override
        public void onSingleClick(View v) {
            if (v == shareSubLayout) {
                // Reserve pages share the order entry instead of the app itself.
                if (isReservePage()) {
                    shareBtn.shareOrderApp();
                } else {
                    shareBtn.share();
                }
            } else if (v == cancelDownBtn) {
                // Reports click type 7, cancels the task by package name, sends the analytics
                // event and then refreshes right away so the layout reflects the cancellation.
                DetailAnalyticProcessor.processClick(DetailDownloadCard.this, downloadBean, 7);

                // 删除Task
                InterfaceBusManager
                        .callMethod(IDetailCancelDownloadTask.class)
                        .cancelTask(downloadBean.getPackage_());
                // LinkedHashMap keeps the event parameters in insertion order.
                LinkedHashMap<String, String> onClick = new LinkedHashMap<>();
                onClick.put("appid", downloadBean.getAppid_());
                onClick.put("type", String.valueOf(7));
                onClick.put("service_type", String.valueOf(AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(v.getContext()))));
                onClick.put("detailid", downloadBean.getDetailId_());
                onClick.put("packageName", downloadBean.getPackage_());
                onClick.put("cType", String.valueOf(downloadBean.getCtype_()));
                onClick.put("submitType", String.valueOf(downloadBean.getSubmitType_()));
                onClick.put("detailType", String.valueOf(downloadBean.detailType_));
                onClick.put("fileName", downloadBean.getFileName());
                AnalyticsUtils.onEventWithMap("card_installbtn_click", onClick);

                ButtonState status = downloadBtn.refreshStatus();
                refreshDownloadStatus(status);
                tryGameBtn.refreshStatus();
            } else if (v == publishCommentBtn) {
                eventCommentClick(v);
            }
        }
    }

    private int getPlayGameType(DemoPlayInfoBean demoPlayInfoBean) {
        // A missing bean or empty demo package gives 0; a demo type of "2" gives 2; any other
        // value, including null, gives 1.
        if (demoPlayInfoBean == null
                || TextUtils.isEmpty(demoPlayInfoBean.getDemoPkg_())) {
            return NO_SUPPORT_CLOUD_GAME;
        }
        String directPlayGameType = String.valueOf(DIRECT_PLAY_BUTTON);
        HiAppLog.i(TAG, "demo type is " + demoPlayInfoBean.getDemoType_());
        if (directPlayGameType.equals(demoPlayInfoBean.getDemoType_())) {
            return DIRECT_PLAY_BUTTON;
        }
        return TRY_PLAY_BUTTON;
    }

    private void reportCloudGameBIEvent(DemoPlayInfoBean demoPlayInfoBean) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        // The game ID is added only when the card ID is not empty, while userId is always added,
        // even when it is null.
        String gameId = downloadBean.getCardId();
        if (!TextUtils.isEmpty(gameId)) {
            param.put("gameAppId", gameId);
        }
        // Direct-play demos are reported as gameType "3"; all other types are reported as "1".
        if (this.getPlayGameType(demoPlayInfoBean) == DIRECT_PLAY_BUTTON) {
            param.put("gameType", "3");
        } else {
            param.put("gameType", "1");
        }
        String userId = UserSession.getInstance().getUserId();
        param.put("userId", userId);
        AnalyticsUtils.onEventWithMap("1180100106", param);
    }
}
