/*
 * Builds the detail-page editor-comment section and keeps its vote counts current. createChildNode
 * inflates the node layout, binds one DetailCommentCard, and fills it with a grid of
 * DEFAULT_SHOW_NUM rows by getCardNumberPreLine() columns of DetailCommentItemCard views, adding
 * every item card to receiveRefreshes. The local broadcast receiver, registered in the constructor
 * and unregistered in onDestroy, turns approve and diss broadcasts into onCommentChanged calls on
 * all those item cards. Clicks on the header or the "more" row send an UpdateCommentList local
 * broadcast, while clicks on an item start a reply and report an exposure.
 */
package com.huawei.appgallery.appcomment.ui.card.detailcommentcard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.appcomment.impl.control.ApprovedReplyInfo;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardDimensions;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.DimenRes3;
import com.tortetia.litegames.ExposureManager2;
import com.tortetia.litegames.LayoutRes2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.ReportHelper3;
import com.tortetia.litegames.ResourceIds19;

import java.util.ArrayList;

/**
 *  详情页 小编评论卡片
 */
public class DetailCommentNode extends BaseDistNode {

    private static final String TAG = "DetailCommentNode";
    /**
     * Number of item-card rows built in createChildNode; each row holds one card per column.
     */
    static final int DEFAULT_SHOW_NUM = 3;

    /**
     * 通过点赞,点低的方式刷新当前各个ItemCard中的点赞数
     */
    private ArrayList<CommentRefreshListener> receiveRefreshes = new ArrayList<>();
    /**
     * 接收小编评论点赞,踩成功后的广播
     */
    private BroadcastReceiver receiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            // The action decides which extra key holds the ApprovedReplyInfo. Any other action,
            // including the CommentAdded action the filter also admits, returns without
            // refreshing.
            SafeIntent safeIntent = new SafeIntent(intent);
            String action = safeIntent.getAction();
            String comment = null;
            if ("com.huawei.appmarket.service.broadcast.Approved".equals(action)) {
                comment = "ACTION_PARAM_COMMENT_APPROVED";
            } else if ("com.huawei.appmarket.service.broadcast.Dissed".equals(action)) {
                comment = "ACTION_PARAM_COMMENT_DISSED";
            } else {
                return;
            }
            ApprovedReplyInfo ApprovedReplyInfo = (ApprovedReplyInfo) safeIntent.getSerializableExtra(comment);
            // The same object is forwarded to every registered item card.
            refreshCommentView(ApprovedReplyInfo);
        }
    };

    public DetailCommentNode(Context context) {
        super(context, 1);
        // Registering in the constructor keeps the receiver active for the node's whole lifetime,
        // until onDestroy unregisters it.
        registerCommentReceiver();
    }

    private void changeToCommentTabAndUpdate() {
        // Used by both the header and "more" clicks to ask the page, through a local broadcast, to
        // switch to and reload the comment list.
        Intent newUpdateIntent = new Intent("com.huawei.appmarket.service.broadcast.UpdateCommentList");
        newUpdateIntent.putExtra("ACTION_PARAM_UPDATE_COMMENT_TAG", "");
        LocalBroadcastManager.getInstance(context).sendBroadcast(newUpdateIntent);
    }

    private void commentClickExposureAndBiReport(BaseCardBean cardBean) {
        ReportHelper3.reportDetail("1230600102", cardBean.getDetailId_());
        // The service type comes from the activity that hosts this node's context and tags the
        // click exposure for the reporting page.
        int pageReportType = AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(context));
        ExposureManager2.getInstance().addClickExposure(pageReportType, cardBean);
    }

    private void refreshCommentView(ApprovedReplyInfo approvedReplyInfo) {
        // With no item cards built yet, the broadcast has no effect.
        if (receiveRefreshes.size() > 0) {
            for (CommentRefreshListener receiveRefresh : receiveRefreshes) {
                receiveRefresh.onCommentChanged(approvedReplyInfo);
            }
        }
    }

    /**
     * 注册小编评论的广播接收器,接收点赞成功后的广播
     */
    private void registerCommentReceiver() {
        // The receiver is added to the app-local broadcast manager, so only broadcasts sent
        // through that same manager reach it.
        IntentFilter intentFilter = new IntentFilter("com.huawei.appmarket.service.broadcast.CommentAdded");
        intentFilter.addAction("com.huawei.appmarket.service.broadcast.Approved");
        intentFilter.addAction("com.huawei.appmarket.service.broadcast.Dissed");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    private void unRegisterCommentReceiver() {
        // Failures during unregistering are caught and logged as a warning, so onDestroy can
        // finish.
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        } catch (Exception e) {
            AppCommentType.INSTANCE.w(TAG, "onDestroy:" + e.getMessage());
        }
    }

    @Override
    public boolean createChildNode(ViewGroup root, ViewGroup diff) {
        // Inflated without a parent, so the node view gets its MATCH_PARENT layout params only
        // when it is added to root at the end.
        LinearLayout nodeView = (LinearLayout) LayoutInflater.from(context).inflate(LayoutRes2.detail_comment_node, null);

        LinearLayout contentView = (LinearLayout) nodeView.findViewById(ResourceIds19.comment_content_layout);
        LinearLayout moreCommentLl = (LinearLayout) nodeView.findViewById(ResourceIds19.more_comment_layout);
        final DetailCommentCard commentCard = new DetailCommentCard(context);
        // The outer card is bound before the item cards are added to it one by one in the loop
        // below.
        commentCard.bindCard(nodeView);
        // 更多小编评论
        moreCommentLl.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (commentCard != null && commentCard.getCardBean() != null) {
                    ReportHelper3.reportDetail("1230600106",
                            commentCard.getCardBean().getDetailId_());
                }
                // The list-update broadcast is sent even when there is no bean to report.
                changeToCommentTabAndUpdate();
            }
        });
        int columnCount = getCardNumberPreLine();
        commentCard.setCardsPerLine(columnCount);

        // Column width is the screen width minus both default margins, the gaps between columns,
        // and the card's horizontal padding on both sides, split evenly. For example, a 1080
        // screen with margins of 48 and 48, 2 columns, a divider of 24 and padding of 16 gives
        // contentWidth 96+24+32=152 and a width of (1080-152)/2=464.
        int screenWidth = ScreenUiHelper.getScreenWidth(context);
        int dividerSize = CardDimensions.getDividerSize();
        int contentWidth = 0;
        contentWidth += ScreenUiHelper.getDefaultStartMargin(context) + ScreenUiHelper
                .getDefaultEndMargin(context);
        contentWidth += (columnCount - 1) * dividerSize;
        contentWidth += context.getResources().getDimensionPixelOffset(DimenRes3.card_horizontal_padding) * 2;
        int childWidthDp = (screenWidth - contentWidth) / columnCount;
        for (int row = 0; row < DEFAULT_SHOW_NUM; row++) {
            LinearLayout rowView = new LinearLayout(context);
            LinearLayout.LayoutParams rowLayLp =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < columnCount; ++i) {
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(childWidthDp, LinearLayout.LayoutParams.WRAP_CONTENT);
                View boardView = LayoutInflater.from(context).inflate(LayoutRes2.detail_comment_item_card, null);
                DetailCommentItemCard boardCard = new DetailCommentItemCard(context);
                // Only columns after the first get a start margin, which matches the (columnCount
                // - 1) dividers subtracted from the width above.
                if (i == 0) {
                    layoutParams.setMarginStart(0);
                } else {
                    layoutParams.setMarginStart(dividerSize);
                }
                //记录一下需要刷新的view，用于后续点赞，点踩，更新。
                receiveRefreshes.add(boardCard);
                boardCard.bindCard(boardView);
                commentCard.addCard(boardCard);
                rowView.addView(boardView, layoutParams);
            }
            contentView.addView(rowView, rowLayLp);
        }
        // The outer card is registered with the node so that setOnClickListener can find it later
        // through getItem.
        addCard(commentCard);
        root.addView(nodeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterCommentReceiver();
    }

    @Override
    public void setOnClickListener(final CardDataSource cardDataSource) {
        // 小编评论列表
        for (int i = 0; i < getCardSize(); i++) {
            // The cast holds for the cards this node adds itself, because createChildNode adds
            // only DetailCommentCard instances.
            final DetailCommentCard detailCard = (DetailCommentCard) getItem(i);
            //点击Title时触发
            View contentView = detailCard.getHeaderView();
            if (contentView != null) {
                // A header click reports only when a bean is bound, but it always requests the
                // comment-list switch.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (detailCard != null && detailCard.getCardBean() != null) {
                            ReportHelper3.reportDetail("1230600101",
                                    detailCard.getCardBean().getDetailId_());
                        }
                        changeToCommentTabAndUpdate();
                    }
                });
            }

            //点击评论时触发
            for (int j = 0; j < detailCard.getCardCount(); j++) {
                // Each item card's view, when both the card and the view returned by createView
                // are non-null, gets its own throttled listener bound to that card.
                BaseCard board_card = detailCard.getCard(j);
                View boardView = null;
                if (board_card != null) {
                    boardView = board_card.createView();
                }
                if (boardView != null) {
                    boardView.setOnClickListener(new CardClickListener(board_card));
                }
            }
        }
    }

    /**
     * A throttled click handler tied to one item card. Only DetailCommentItemCard cards react: the
     * card starts a reply, and the click is reported only when its bean is a BaseCardBean.
     */
    private class CardClickListener extends ThrottledClickListener {
        private final BaseCard card;

        CardClickListener(final BaseCard card) {
            this.card = card;
        }

        @Override
        public void onThrottledClick(View v) {
            if (card instanceof DetailCommentItemCard) {
                DetailCommentItemCard itemCard =
                        (DetailCommentItemCard) card;
                itemCard.startReply();
                if (itemCard.getCardBean() instanceof BaseCardBean) {
                    commentClickExposureAndBiReport((BaseCardBean) itemCard.getCardBean());
                }
            }
        }
    }
}
