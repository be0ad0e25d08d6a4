/*
 * Renders one comment row. bind copies a CommentLiteGameBean into the avatar, nickname, time, star
 * rating, folding text and approve count, and keeps the liked state, approve count and comment id
 * in fields. Tapping the approve area runs a permission check; toggleApprove then flips the liked
 * state and count at once and sends the change to a content provider on one shared background
 * thread through ApproveTask. The task's result either writes the new state into the bean or
 * reloads the fields from the bean, and it updates the views only while the row still shows that
 * same bean. Tapping the fold label toggles the text between folded and expanded.
 */
package com.huawei.appgallery.appcomment.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.appcomment.impl.bean.CommentLiteGameBean;
import com.huawei.appgallery.appcomment.ui.view.ApproveImageView;
import com.huawei.appgallery.appcomment.ui.view.FoldTextView;
import com.huawei.appgallery.foundation.deviceinfo.DeviceMetricsUtil;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.CommentTimeFormatter;
import com.tortetia.litegames.CommentUtil;
import com.tortetia.litegames.DimenRes3;
import com.tortetia.litegames.DrawableRes2;
import com.tortetia.litegames.ImageLoader;
import com.tortetia.litegames.LayoutRes2;
import com.tortetia.litegames.MiniGameCallback;
import com.tortetia.litegames.PermissionChecker2;
import com.tortetia.litegames.ResourceIds19;
import com.tortetia.litegames.StringUtils2;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class CommentPetalItemView extends LinearLayout
        implements View.OnClickListener, FoldTextView.FoldListener, FoldTextView.FoldStateListener  {

    /**
     * One thread shared by every item view, so approve requests from the whole list run one at a
     * time, in the order they were submitted.
     */
    private static final Executor threadPool =
            Executors.newFixedThreadPool(1, new ApproveThreadFactory());

    private CommentLiteGameBean comment;
    private ImageView headView = null;
    private TextView nickNameView = null;
    private TextView timeView = null;
    private FoldTextView foldableContent = null;
    private HwTextView approveCountView;
    private RatingBar ratingBar = null;
    private HwTextView foldView;
    private ApproveImageView approveIcon;
    private View approveLayout;
    /**
     * Passed to bindContent on each bind and kept when the view is rebound to another bean.
     */
    private boolean expanded = false;
    private ViewStub stubView;
    /**
     * Set to true by the inflate listener and never reset; bind passes it to
     * DisplayIpAddressHelper together with stubView.
     */
    private boolean stubInflated = false;
    /**
     * View-side copies of the bean's approve count, liked state (1 means liked) and id;
     * toggleApprove changes the first two before the provider answers.
     */
    private int approveCount;
    private int likedState;
    private String commentId;

    private final Context context;

    /**
     * Zero-length array used only as the monitor for likedState and approveCount, in toggleApprove
     * and in ApproveTask's failure branch.
     */
    private final byte[] lock = new byte[0];

    /**
     * Names each thread with a number that starts at 1 and increases; with a pool of one thread, a
     * new thread is made only if the previous one has ended.
     */
    private static class ApproveThreadFactory implements ThreadFactory {
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable,
                    "CommentPetalListWindow AsyncTask #" + threadCounter.getAndIncrement());
        }
    }

    /**
     * The fields are captured when the task is constructed, which is after toggleApprove has
     * applied the new state, so they hold the requested liked state and count, together with the
     * bean the row showed at that moment.
     */
    private class ApproveTask extends AsyncTask<Integer, Void, Integer> {
        private final String taskCommentId = commentId;
        private final CommentLiteGameBean taskComment = comment;
        private final int taskLiked = likedState;
        private final int taskCount = approveCount;

        @Override
        protected Integer doInBackground(Integer... params) {
            // Updates the doapprove path through the content resolver with the comment id and the
            // operation code; the number it returns becomes the task result.
            Uri uri = Uri.parse("content://com.tortetia.litegames.comment.minigame.CONTENT_URI/doapprove");
            ContentResolver contentResolver =  context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("commentId", taskCommentId);
            values.put("operation", params[0]);
            return contentResolver.update(uri, values, null, null);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // A result of 0 is treated as success here; any other value logs and restores the
            // bean's state.
            if (result != 0) {
                AppCommentType.INSTANCE.i("CommentPetalItemView", "do approve error.");
                // The identity check skips the view fields when the row has been rebound to
                // another bean. Otherwise the fields are reloaded from the bean, which still holds
                // its pre-toggle values.
                if (taskComment == comment) {
                    synchronized (lock) {
                        likedState = taskComment.getLiked();
                        approveCount = taskComment.getApproveCounts();
                    }
                }
            } else {
                // The view is redrawn only if it still shows the same bean, but the bean is
                // written in either case, so a later bind of that bean shows the new state.
                if (taskComment == comment) {
                    updateApproveState();
                    bindApproveCount(approveCountView, approveCount, context.getString(
                            AnalyticsEvents.appcomment_approve_description));
                }
                taskComment.setLiked(taskLiked);
                taskComment.setApproveCounts(taskCount);
            }
        }
    }

    public CommentPetalItemView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutRes2.comment_item_layout, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Adds the standard start and end padding to the inflated row.
        ScreenUiHelper.addStartEndPadding(view);

        approveLayout = view.findViewById(ResourceIds19.appcomment_approve_container);
        approveLayout.setOnClickListener(this);
        approveIcon = (ApproveImageView) view.findViewById(ResourceIds19.appcomment_approve);

        approveCountView = (HwTextView) view.findViewById(ResourceIds19.approve_count);
        headView = (ImageView) view.findViewById(ResourceIds19.user_headicon_image_view);

        nickNameView = (TextView) view.findViewById(ResourceIds19.user_name);
        timeView = (TextView) view.findViewById(ResourceIds19.update_time);
        initStub(view);
        ratingBar = (RatingBar) view.findViewById(ResourceIds19.user_app_score);
        foldableContent = (FoldTextView) view.findViewById(ResourceIds19.comment);
        foldView = (HwTextView) view.findViewById(ResourceIds19.comment_fold);
        // The same fold label goes to both listeners: one shows or hides it, and the other swaps
        // its text.
        foldableContent.setFoldStateListener(this, foldView);
        foldableContent.setFoldListener(this, foldView);
        foldView.setOnClickListener(this);
    }

    /**
     * The IP stub may be absent from the layout; in that case no listener is set and stubView
     * stays null.
     */
    private void initStub(View view) {
        stubView = (ViewStub) view.findViewById(ResourceIds19.stub_view_ip);
        if (stubView != null) {
            stubView.setOnInflateListener(
                    (stub, inflated) -> onStubInflated(stub, inflated)
            );
        }
    }

    private void onStubInflated(ViewStub stub, View view) {
        stubInflated = true;
    }

    private void updateApproveState() {
        // Only the value 1 counts as liked; 0 or any other value shows the icon as not approved.
        approveIcon.setApproved((likedState == 1) ? true : false);
    }

    /**
     * Limits the text to two lines. Null or empty content hides the text view and leaves the fold
     * label untouched; otherwise the label shows the fold string when expanded and the unfold
     * string when not.
     */
    private void bindContent(String content, boolean isExpanded) {
        foldableContent.setMaxLine(2);
        if (TextUtils.isEmpty(content)) {
            foldableContent.setVisibility(View.GONE);
        } else {
            foldableContent.setVisibility(View.VISIBLE);
            foldView.setText(context.getString(isExpanded
                    ? AnalyticsEvents.appcomment_fold : AnalyticsEvents.appcomment_unfold));
            foldableContent.setContent(content, isExpanded);
        }
    }

    /**
     * A positive count shows the formatted number. A count of zero or less shows contentDesc
     * instead, with auto-sized text and, outside landscape, a maximum width from
     * DeviceMetricsUtil.
     */
    private void bindApproveCount(HwTextView approveView, int approveCount, String contentDesc) {
        if (approveCount > 0) {
            approveView.setVisibility(View.VISIBLE);
            approveView.setText(StringUtils2.formatDouble(approveCount));
        } else {
            if (!CommentUtil.isLandscape(approveView.getContext())) {
                approveView.setMaxWidth(
                        DeviceMetricsUtil.getDisplayValue(approveView.getContext(),
                                42));
            }
            approveView.setAutoTextInfo(
                    approveView.getContext().getResources().getDimensionPixelSize(
                            DimenRes3.appcomment_text_auto_size_min),
                    approveView.getContext().getResources().getDimensionPixelSize(
                            DimenRes3.appcomment_text_auto_size_max),
                    0);
            approveView.setVisibility(View.VISIBLE);
            approveView.setText(contentDesc);
        }
    }

    /**
     * The view's tag holds the last URL loaded, so rebinding with the same URL skips the reload. A
     * null or empty URL shows the default head icon and sets the tag to empty, so the next real
     * URL always loads.
     */
    private void setHeadPhoto(String url) {
        if (!TextUtils.isEmpty(url)) {
            String oldUrl = (String) headView.getTag();
            if (!url.equals(oldUrl)) {
                headView.setTag(url);
                ImageLoader.loadImage(headView, url, "head_default_icon");
            }
        } else {
            headView.setImageResource(DrawableRes2.default_head_icon);
            headView.setTag("");
        }
    }

    @Override
    public void onFoldChanged(boolean isFolded, HwTextView view) {
        // The label is visible only while isFolded is true.
        if (view != null) {
            view.setVisibility(isFolded ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * bind值.
     */
    public void bind(CommentLiteGameBean bean) {
        // A null bean leaves the previous content and state in place.
        if (bean == null) {
            return;
        }
        comment = bean;
        setHeadPhoto(bean.getPhotoUrl());
        nickNameView.setText(bean.getNickName());
        String time = CommentTimeFormatter.formatCommentTime(getContext(),
                bean.getOperTimeStamp());
        // A missing or non-numeric rating is shown as 0.
        float rateScore = 0f;
        String rating = bean.getRating();
        if (rating != null) {
            try {
                rateScore = Float.parseFloat(rating);
            } catch (NumberFormatException e) {
                AppCommentType.INSTANCE.i("CommentPetalItemView", "invalid rating.");
            }
        }
        ratingBar.setRating(rateScore);
        timeView.setText(time);
        // DisplayIpAddressHelper gets the bean, whether the stub was inflated, and the stub view
        // itself.
        DisplayIpAddressHelper.setIpAddressArea(bean, stubInflated, stubView);
        approveCount = bean.getApproveCounts();
        bindApproveCount(approveCountView, approveCount, context.getString(
                AnalyticsEvents.appcomment_approve_description));
        bindContent(bean.getCommentInfo(), expanded);
        // The liked state and comment id are stored only after the other views are filled, and the
        // icon is then drawn from them.
        likedState = bean.getLiked();
        commentId = bean.getCommentId();
        updateApproveState();
    }

    @Override
    public void onFoldStateChanged(boolean isFolded, HwTextView view) {
        if (view != null) {
            view.setText(getContext().getString(isFolded
                    ? AnalyticsEvents.appcomment_fold : AnalyticsEvents.appcomment_unfold));
        }
    }

    /**
     * toggle为点赞状态.
     */
    public void toggleApprove() {
        // Example: liked 1 with 10 approvals becomes 0 with 9 and sends operation 1; liked 0 with
        // 9 becomes 1 with 10 and sends operation 0. Any liked value other than 1 counts as not
        // liked. Only the fields change here; the icon and count are redrawn when ApproveTask
        // succeeds.
        int action;
        synchronized (lock) {
            if (likedState == 1) {
                likedState = 0;
                approveCount -= 1;
                action = 1;
            } else {
                likedState = 1;
                approveCount += 1;
                action = 0;
            }
        }
        // Each toggle queues its own task on the shared single thread.
        new ApproveTask().executeOnExecutor(threadPool, new Integer[]{action});
    }

    @Override
    public void onClick(View v) {
        if (v == approveLayout) {
            // Same permission pattern as the publish flow: on success the toggle runs through a
            // main-looper handler, because the stub's methods can run on a binder thread.
            PermissionChecker2.getInstance().checkApprovePermission(context.getApplicationContext(), new MiniGameCallback.Stub() {
                @Override
                public void onStateChanged(boolean result) throws RemoteException {
                    if (result) {
                        new Handler(Looper.getMainLooper()).post(() -> toggleApprove());
                    }
                }

                @Override
                public void onFinished() throws RemoteException {
                    PermissionChecker2.getInstance().startPermissionsActivity(context, false);
                }
            });
        } else if (v == foldView) {
            foldableContent.toggleFold();
            // expanded takes the value isFolded reports after the toggle, and bind passes it to
            // bindContent for the next bean.
            expanded = foldableContent.isFolded();
        }
    }
}
