/*
 * Relays comment events from the in-process local broadcast bus to the reply head card. The
 * constructor registers the receiver, and onDestroy unregisters it. createChildNode inflates and
 * binds a CommentReplyHeadCard, then stores that card as the CommentReplyRefresher that every
 * event is forwarded to. Until createChildNode has run, the refresher is null, so any broadcast
 * that arrives earlier is dropped. Approved and Dissed both end in onCommentVoted. CommentCollect
 * ends in onCollectCanceled, CommentDeleted in onCommentDeleted, and CommentAdded in
 * onCommentAdded.
 */
package com.huawei.appgallery.appcomment.card.commentreplyheadcard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.appcomment.impl.control.ApprovedReplyInfo;
import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.appgallery.appcomment.AppCommentLog;
import com.tortetia.litegames.CommentLayouts;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.Serializable;

/**
 * 回复评论
 */
public class CommentReplyHeadNode extends BaseNode {
    private static final String TAG = "CommentReplyHeadNode";

    private CommentReplyHeadCard card;
    /**
     * Holds the card created in createChildNode. It is null before then, which is why every branch
     * of the receiver checks it.
     */
    private CommentReplyRefresher receiveReplyCommentRefresh;

    /**
     * Handles the five actions in registerCommentReceiver's filter; any other action falls through
     * every branch and does nothing.
     */
    private BroadcastReceiver receiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            SafeIntent safeIntent = new SafeIntent(intent);
            if ("com.huawei.appmarket.service.broadcast.Approved".equals(safeIntent.getAction())) {
                Serializable commentInfo = safeIntent.getSerializableExtra("ACTION_PARAM_COMMENT_APPROVED");
                // A missing extra, or one of another type, fails instanceof and ends handling, so
                // only ApprovedReplyInfo payloads reach the card.
                if (!(commentInfo instanceof ApprovedReplyInfo)) {
                    return;
                }
                ApprovedReplyInfo c = (ApprovedReplyInfo) commentInfo;
                if (receiveReplyCommentRefresh == null)
                    return;
                receiveReplyCommentRefresh.onCommentVoted(c);
            } else if ("com.huawei.appmarket.service.broadcast.CommentCollect".equals(safeIntent.getAction())) {
                // The extra is read twice, once for the type check and once for the cast; both
                // reads use the same key.
                if (safeIntent.getSerializableExtra("ACTION_PARAM_COMMENT_CANCEL_COLLECT_TYPE_COMMENTID")
                        instanceof ApprovedReplyInfo) {
                    ApprovedReplyInfo c = (ApprovedReplyInfo) safeIntent
                            .getSerializableExtra("ACTION_PARAM_COMMENT_CANCEL_COLLECT_TYPE_COMMENTID");
                    if (receiveReplyCommentRefresh != null)
                        receiveReplyCommentRefresh.onCollectCanceled(c);
                }
            } else if ("com.huawei.appmarket.service.broadcast.Dissed".equals(safeIntent.getAction())) {
                Serializable commentInfo = safeIntent.getSerializableExtra("ACTION_PARAM_COMMENT_DISSED");
                if (!(commentInfo instanceof ApprovedReplyInfo)) {
                    return;
                }
                ApprovedReplyInfo c = (ApprovedReplyInfo) commentInfo;
                if (receiveReplyCommentRefresh == null) {
                    return;
                }
                receiveReplyCommentRefresh.onCommentVoted(c);
            } else if ("com.huawei.appmarket.service.broadcast.CommentDeleted".equals(safeIntent.getAction())) {
                if (receiveReplyCommentRefresh != null) {
                    receiveReplyCommentRefresh.onCommentDeleted();
                }
            } else if ("com.huawei.appmarket.service.broadcast.CommentAdded".equals(safeIntent.getAction())) {
                // getStringExtra returns null for an absent key, so the card may receive null
                // content or a null rating.
                String replyContent = safeIntent.getStringExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_CONTENT");
                String rating = safeIntent.getStringExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_RATING");
                if (receiveReplyCommentRefresh != null) {
                    receiveReplyCommentRefresh.onCommentAdded(replyContent, rating);
                }
            }
        }
    };

    public CommentReplyHeadNode(Context context) {
        super(context, 1);
        // Registration happens at construction, before any view exists, so events can arrive while
        // receiveReplyCommentRefresh is still null.
        registerCommentReceiver();
    }

    private void registerCommentReceiver() {
        IntentFilter filter = new IntentFilter("com.huawei.appmarket.service.broadcast.CommentAdded");
        filter.addAction("com.huawei.appmarket.service.broadcast.Approved");
        filter.addAction("com.huawei.appmarket.service.broadcast.CommentCollect");
        filter.addAction("com.huawei.appmarket.service.broadcast.Dissed");
        filter.addAction("com.huawei.appmarket.service.broadcast.CommentDeleted");
        // Only broadcasts sent through the same LocalBroadcastManager inside this process reach
        // the receiver, not system-wide broadcasts.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    private void unRegisterCommentReceiver() {
        // Any exception from unregistering is logged as a warning, so onDestroy always finishes.
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        } catch (Exception e) {
            AppCommentLog.LOG.w(TAG, "onDestroy:" + e.getMessage());
        }
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup grandParent) {
        View view = LayoutInflater.from(context).inflate(CommentLayouts.comment_reply_head_card, null);
        ScreenUiHelper.addStartEndPadding(view);
        card = new CommentReplyHeadCard(context);
        card.bindCard(view);
        addCard(card);
        // From here on, the receiver forwards events to this card.
        receiveReplyCommentRefresh = card;
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown so that no later broadcast reaches a destroyed card.
        unRegisterCommentReceiver();
    }

    @Override
    public boolean setData(CardChunk chunk, ViewGroup viewGroup) {
        return super.setData(chunk, viewGroup);
    }
}
