/*
 * Shows the user that a quoted post or reply belongs to: avatar, nickname and section name, with
 * clicks that open that user's page. Each constructor runs initAttributes, initView and
 * adjustLayout in that order. The iconSize attribute sets openPostDetailEnabled, which initView
 * reads to decide whether a click on the whole view is forwarded to contentClickListener.
 * adjustLayout reads it to choose between a default layout with a minimum height and a compact one
 * sized to iconSize. setUser stores the user id, type and detail id that the click handlers read
 * at click time.
 */
package com.huawei.appgallery.forum.messagelite.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.forum.base.api.ForumVisibilityCallback;
import com.huawei.appgallery.forum.base.card.bean.User;
import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.forum.base.widget.UserInfoTextView;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.tortetia.litegames.ForumActionDispatcher;
import com.tortetia.litegames.ImageLoader;
import com.tortetia.litegames.MessageDimen;
import com.tortetia.litegames.MessageId;
import com.tortetia.litegames.MessageLayout;
import com.tortetia.litegames.MessageStyleable;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.UiHelper;

/**
 * 帖子、回复引用的用户布局
 *
 */
public class CommentReferenceUserView extends RelativeLayout implements UserInfoTextView.FakeWidthListener{
    protected Context context;

    /**
     * Copied from the user in setUser. A value of 1 makes a comment_user click open the page of
     * the signed-in session user rather than userId.
     */
    private int userType = 0;
    private String userId;
    private int iconSize;
    /**
     * If it contains comment_user, a click goes to the comment user page; anything else, empty
     * included, goes to the general user page.
     */
    private String detailId;
    /**
     * Stays true when there are no attributes, so the one-argument constructor always builds the
     * default layout.
     */
    private boolean openPostDetailEnabled = true;
    private String domainId = "";

    private ImageView avatarView;
    private TextView sectionNameView;
    private LinearLayout contentLayout;
    private UserInfoTextView nickNameView;
    private TextView fakeView;
    /**
     * Receives onVisibilityChanged(false) when the whole view is clicked; that click handler
     * exists only while openPostDetailEnabled is true.
     */
    private ForumVisibilityCallback contentClickListener;

    public CommentReferenceUserView(Context context) {
        super(context);
        initAttributes(null);
        initView(context);
        adjustLayout();
    }

    public CommentReferenceUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        initView(context);
        adjustLayout();
    }

    public CommentReferenceUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
        initView(context);
        adjustLayout();
    }

    /**
     * Reads iconSize, which is 0 if absent; exactly 32 switches to the compact layout by clearing
     * openPostDetailEnabled. A RuntimeException is logged and both fields keep their defaults, and
     * the TypedArray is recycled in every case.
     */
    private void initAttributes(AttributeSet attrs) {
        if (null != attrs) {
            TypedArray a = null;
            try {
                a = getContext().obtainStyledAttributes(attrs, MessageStyleable.CommentReferenceUserView);
                iconSize = a.getInteger(MessageStyleable.CommentReferenceUserView_iconSize, 0);
                openPostDetailEnabled = iconSize != 32;
            } catch (RuntimeException e) {
                ForumLog.logException("CommentReferenceUserView",
                    "init(AttributeSet attrs) ", e);
            } finally {
                if (a != null) {
                    a.recycle();
                }
            }

        }
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with attachment to this returns this view itself, so the post-detail click
        // handler below is set on the whole widget.
        View view = LayoutInflater.from(context).inflate(MessageLayout.comment_reference_user_view, this);
        avatarView = (ImageView) findViewById(MessageId.reference_user_icon);
        contentLayout = (LinearLayout) findViewById(MessageId.reference_user_content);
        nickNameView = (UserInfoTextView) findViewById(MessageId.reference_user_nick_name);
        sectionNameView = (TextView) findViewById(MessageId.reference_section_name);
        fakeView = (TextView) findViewById(MessageId.reference_user_fake_view);

        // Registers this view as the width listener, so nickname width changes come back through
        // onWidthChanged to resize fakeView.
        nickNameView.setFakeView(fakeView);
        nickNameView.setUserFakeViewChangeListener(this);

        setItemClickListener(avatarView);
        setItemClickListener(fakeView);

        if (openPostDetailEnabled) {
            setOpenPostDetail(view);
        }
    }

    // 点击时打开被引用用户的页面
    private void setItemClickListener(View view) {
        if (view != null) {
            view.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                // The fields are read at click time, so the values from the latest setUser call
                // are used.
                if (!StringUtils.isEmpty(detailId)
                    && detailId.contains("comment_user")) {
                    ForumActionDispatcher launcher = ForumActionDispatcher.getInstance();
                    launcher.openCommentUserPage(userType == 1 ? UserSession.getInstance()
                            .getUserId()
                            : userId, context);
                } else {
                    ForumActionDispatcher.getInstance().openUserPage(context, userId, userType, domainId);
                }
                }
            });
        }
    }

    private void adjustLayout() {
        if (openPostDetailEnabled) {
            // In the default layout only a 56dp minimum height is applied; the other sizes come
            // from the inflated layout.
            contentLayout.setMinimumHeight(UiHelper.dpToPx(context, 56));
        } else {
            // This is the compact layout. These casts require sectionNameView to sit in a
            // LinearLayout and avatarView directly in this RelativeLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sectionNameView.getLayoutParams();
            params.topMargin = 0;
            sectionNameView.setLayoutParams(params);

            nickNameView.setNickNameTextSize(getContext().getResources().
                                    getDimension(MessageDimen.reference_nick_name_text_size));

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
            lp.width = UiHelper.dpToPx(avatarView.getContext(), iconSize);
            lp.height = UiHelper.dpToPx(avatarView.getContext(), iconSize);
            lp.setMarginStart(getResources().getDimensionPixelSize(MessageDimen.reference_icon_margin));
            lp.setMarginEnd(getResources().getDimensionPixelSize(MessageDimen.reference_icon_margin));
            avatarView.setLayoutParams(lp);

            // The nickname width is the screen width less three content paddings, three icon
            // margins, 40dp and 32dp. For example, a 1080 px screen with 16 px padding, 8 px
            // margin, 40dp = 120 px and 32dp = 96 px gives 1080 − 48 − 24 − 120 − 96 = 792 px.
            int width = ScreenUiHelper.getScreenWidth(context) -
                            context.getResources().getDimensionPixelOffset(MessageDimen.reference_content_padding) * 3 -
                            UiHelper.dpToPx(context, 40) -
                            context.getResources().getDimensionPixelOffset(MessageDimen.reference_icon_margin) * 3 -
                            UiHelper.dpToPx(context, 32);
            nickNameView.setContentWidth(width);
        }
    }

    private void setOpenPostDetail(View view) {
        if (view != null) {
            view.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    if (contentClickListener != null) {
                        contentClickListener.onVisibilityChanged(false);
                    }
                }
            });
        }
    }

    /**
     * Makes fakeView wider than the reported nickname width by an icon size plus two paddings:
     * 40dp and two content paddings normally, or 32dp and two compact paddings in compact mode.
     * For example, width 300 px, 40dp = 120 px and 16 px padding give 300 + 120 + 32 = 452 px.
     */
    @Override
    public void onWidthChanged(int width) {
        int padding = 0;
        if (openPostDetailEnabled) {
            padding = UiHelper.dpToPx(context, 40) +
                            getResources().getDimensionPixelSize(MessageDimen.reference_content_padding) * 2;
        } else {
            padding = UiHelper.dpToPx(context, 32) +
                            getResources().getDimensionPixelSize(MessageDimen.reference_compact_padding) * 2;
        }
        fakeView.setWidth(width + padding);
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setSectionName(String name) {
        // A blank name hides the view with INVISIBLE, so it keeps its space in the layout.
        if (StringUtils.isBlank(name)) {
            sectionNameView.setVisibility(View.INVISIBLE);
        } else {
            sectionNameView.setVisibility(View.VISIBLE);
            sectionNameView.setText(name);
        }
    }

    public void setUser(User user) {
        nickNameView.setVisibility(View.VISIBLE);
        if (user != null) {
            ImageLoader.loadImage(avatarView, user.getIcon_(),
                      "head_default_icon");
            nickNameView.setData(user);
            detailId = user.getDetailId_();
            userId = user.getUserId_();
            userType = user.getType_();
        } else {
            ForumLog.info("CommentReferenceUserView", "---------user is null-----------");
            ImageLoader.loadImage(avatarView, "", "head_default_icon");
            nickNameView.setVisibility(View.INVISIBLE);
            detailId = "";
            userId = null;
            userType = 0;
        }
    }

    public void setUserContentClickLisenter(ForumVisibilityCallback listener) {
        contentClickListener = listener;
    }

    public void setUserContentMaxWidth(int width) {
        if (nickNameView != null) {
            nickNameView.setContentWidth(width);
        }
    }
}
