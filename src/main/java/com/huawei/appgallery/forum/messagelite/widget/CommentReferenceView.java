/*
 * Shows a quoted post or reply inside a message: the author row, a title line and a second title
 * line for the viewer's own content. setReference drives everything: it stores detailId and
 * status, fills the author row and calls bindContent, which picks the title text and styling by
 * status. Clicks on this view and on the author row's content both end in onVisibilityChanged,
 * which reports the card click and then opens a topic, post or app comment page chosen by the text
 * in detailId.
 */
package com.huawei.appgallery.forum.messagelite.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.appgallery.forum.base.api.ForumVisibilityCallback;
import com.huawei.appgallery.forum.base.card.bean.CommentReference;
import com.huawei.appgallery.forum.base.card.bean.User;
import com.huawei.appgallery.forum.base.ForumResources;
import com.huawei.appgallery.forum.base.ui.ForumErrorMapper;
import com.huawei.appgallery.forum.base.widget.PostTitleTextView;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportData;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportClickHelper;
import com.tortetia.litegames.ForumActionDispatcher;
import com.tortetia.litegames.FormatUtils;
import com.tortetia.litegames.MessageColor;
import com.tortetia.litegames.MessageDrawable;
import com.tortetia.litegames.MessageId;
import com.tortetia.litegames.MessageLayout;
import com.tortetia.litegames.MessageString;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

/**
 * 帖子、回复等引用布局
 *
 */
public class CommentReferenceView extends RelativeLayout implements ForumVisibilityCallback{

    protected Context context;

    private PostTitleTextView titleView;
    /**
     * Shown only for statuses 1 to 4 when the quoted user's type is 1, and hidden again at the
     * start of every bindContent.
     */
    private PostTitleTextView myselfTitleView;
    private CommentReferenceUserView userView;

    private CommentReference reference;
    private String detailId;
    /**
     * 0 is the normal display and 1 to 4 choose status texts. Only a non-null reference sets it,
     * so setReference(null) keeps the previous value, which still affects the status 4 check in
     * onVisibilityChanged.
     */
    private int status;
    private String domainId;
    // 帖子标题宽度
    private int postTitleWidth = 0;


    public CommentReferenceView(Context context) {
        super(context);
        initView(context);
    }

    public CommentReferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentReferenceView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Attaching to this makes inflate return this, so the click listener below covers the
        // whole widget; the author row's content clicks are routed to the same handler.
        View view = LayoutInflater.from(context).inflate(MessageLayout.comment_reference_view, this);
        userView = (CommentReferenceUserView) findViewById(MessageId.reference_user_view);
        titleView = (PostTitleTextView) findViewById(MessageId.reference_title);
        myselfTitleView = (PostTitleTextView) findViewById(MessageId.reference_myself_title);
        userView.setUserContentClickLisenter(this);
        view.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                onVisibilityChanged(false);
            }
        });
    }

    /**
     * Styles titleView as a status line: a 64x64 px icon, an 8 px gap and the status colour.
     * setCompoundDrawables takes left, top, right, bottom, so the icon goes on the right when
     * FormatUtils.isFeatureEnabled is true and on the left otherwise.
     */
    private void setTitleDrawable() {
        Drawable colorDrawable = context.getResources().getDrawable(MessageDrawable.reference_status_icon);
        colorDrawable.setBounds(0, 0, 64, 64);
        titleView.setTextColor(ApplicationWrapper.getInstance().getContext().getResources()
                .getColor(MessageColor.reference_status_color));
        if (FormatUtils.isFeatureEnabled(getContext())) {
            titleView.setCompoundDrawables(null, null, colorDrawable, null);
        } else {
            titleView.setCompoundDrawables(colorDrawable, null, null, null);
        }
        titleView.setCompoundDrawablePadding(8);
    }

    /**
     * The cases are checked in order. A non-blank title wins. Then null content hides the view.
     * Then a user with a null id shows error 400012 with status styling, even for empty content.
     * Then empty content shows the image placeholder if the reference has an image, and otherwise
     * hides the view. Any other content is shown with each [br] turned into a newline, so a[br]b
     * takes two lines.
     */
    private void bindTitle(PostTitleTextView titleView, CommentReference ref) {
        if (!StringUtils.isBlank(ref.getTitle_())) {
            // The width is set before setTitle and only on this path; content text does not get
            // it.
            titleView.setTextViewWidth(postTitleWidth);
            titleView.setTitle(ref.getTitle_(), ref.getStamps_());
            titleView.setVisibility(View.VISIBLE);
        } else {
            String content = ref.getContent_();
            if (content == null) {
                titleView.setVisibility(GONE);
            } else if (ref.getUser_() != null && ref.getUser_().getUserId_() == null) {
                setTitleDrawable();
                ForumErrorMapper mapper = ForumErrorMapper.INSTANCE;
                titleView.setText(mapper.buildErrorStyle(400012).getMessageResId());
                titleView.setVisibility(VISIBLE);
            } else if ("".equals(content)) {
                if (ref.getHasImg_()) {
                    titleView.setText(ForumResources.image_placeholder);
                    titleView.setVisibility(VISIBLE);
                } else {
                    titleView.setVisibility(GONE);
                }
            } else {
                titleView.setVisibility(VISIBLE);
                titleView.setText(content.replace("[br]", "\n"));
            }
        }
    }

    /**
     * Picks the status 3 text by reference type: types 2 and 3 share one string, and types outside
     * 1 to 5 get the default.
     */
    private void setTypeTitle() {
        switch (reference.getType()) {
            case 1:
                titleView.setText(MessageString.reference_status3_type1);
                break;
            case 2:
            case 3:
                titleView.setText(MessageString.reference_status3_type2);
                break;
            case 4:
                titleView.setText(MessageString.reference_status3_type4);
                break;
            case 5:
                titleView.setText(MessageString.reference_status3_type5);
                break;
            default:
                titleView.setText(MessageString.reference_status3_default);
                break;
        }
    }

    /**
     * Uses the same type mapping as setTypeTitle, with the status 4 strings.
     */
    private void setTypeContent() {
        switch (reference.getType()) {
            case 1:
                titleView.setText(MessageString.reference_status4_type1);
                break;
            case 2:
            case 3:
                titleView.setText(MessageString.reference_status4_type2);
                break;
            case 4:
                titleView.setText(MessageString.reference_status4_type4);
                break;
            case 5:
                titleView.setText(MessageString.reference_status4_type5);
                break;
            default:
                titleView.setText(MessageString.reference_status4_default);
                break;
        }
    }

    /**
     * Hides myselfTitleView first, so a previous binding does not leave it showing. Status 0
     * resets the drawable and colour left by an earlier status before binding the normal title.
     * Statuses 1 to 4 show a status line and may add the viewer's own content. Any other status
     * changes only the myself title.
     */
    private void bindContent(CommentReference ref) {
        PostTitleTextView titleTextView = myselfTitleView;
        titleTextView.setVisibility(GONE);
        if (status == 0) {
            titleView.setCompoundDrawables(null, null, null, null);
            titleView.setTextColor(ApplicationWrapper.getInstance().getContext().getResources()
                    .getColor(MessageColor.reference_title_color));
            bindTitle(titleView, ref);
        } else if (status == 1) {
            setTitleDrawable();
            titleView.setText(MessageString.reference_status1_text);
            setMyselfContent(ref);
        } else if (status == 2) {
            setTitleDrawable();
            titleView.setText(MessageString.reference_status2_text);
            setMyselfContent(ref);
        } else if (status == 3) {
            setTitleDrawable();
            setTypeTitle();
            setMyselfContent(ref);
        } else if (status == 4) {
            setTitleDrawable();
            setTypeContent();
            setMyselfContent(ref);
        }
    }

    /**
     * Runs only for a quoted user of type 1; the myself title then goes through bindTitle with the
     * same rules as the normal title.
     */
    private void setMyselfContent(CommentReference ref) {
        User user = ref.getUser_();
        if (user != null && user.getType_() == 1) {
            myselfTitleView.setVisibility(VISIBLE);
            bindTitle(myselfTitleView, ref);
        }
    }

    public int getPostTitleWidth() {
        return postTitleWidth;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The card click report runs on every click, even with a null detailId, before the routing by
        // detailId.
        CardReportData cardInfo = new CardReportData.Builder().detailId(detailId).build();
        CardReportClickHelper.onCardClicked(context, cardInfo);
        // The order sets priority, so a detailId containing both topic_detail and post_detail
        // opens the topic. App comment and reply ids open nothing while status is 4, and unmatched
        // ids open nothing.
        if (!TextUtils.isEmpty(detailId)) {
            if (detailId.contains("topic_detail")) {
                ForumActionDispatcher.getInstance().openTopicDetail(context, detailId, 0, domainId);
            } else if (detailId.contains("post_detail")) {
                ForumActionDispatcher.getInstance().openPostDetail(context, detailId, 0, domainId);
            } else if ((detailId.contains("app_detail_comment")
                || detailId.contains("app_detail_reply")) && status != 4) {
                ForumActionDispatcher.openAppCommentDetail(context, detailId);
            }
        } else if (reference == null
                || (reference.getUser_() != null && reference.getUser_().getUserId_() == null)) {
            // Reached only with an empty detailId when the reference is null or its user has a
            // null id; the topic page is then opened with code 400012. Any other empty detailId
            // does nothing after the report.
            ForumActionDispatcher.getInstance().openTopicDetail(context, detailId, 400012, domainId);
        }
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
        // The author row needs domainId for its own user-page clicks.
        userView.setDomainId(domainId);
    }

    public void setPostTitleWidth(int width) {
        this.postTitleWidth = width;
    }

    /**
     * A null reference shows the 400012 error line, hides the author's nickname, blanks the
     * section and clears detailId, leaving titleView visibility and myselfTitleView as they were.
     * Otherwise the author row is replaced only when the user is non-null, so a null user keeps
     * the previous author's avatar, name and ids.
     */
    public void setReference(CommentReference ref) {
        reference = ref;
        if (ref == null) {
            setTitleDrawable();
            ForumErrorMapper mapper = ForumErrorMapper.INSTANCE;
            titleView.setText(mapper.buildErrorStyle(400012).getMessageResId());
            userView.setUser(null);
            userView.setSectionName("");
            detailId = null;
        } else {
            User user = ref.getUser_();
            if (user != null) {
                userView.setUser(user);
            }
            userView.setSectionName(ref.getSectionName_());
            detailId = ref.getDetailId_();
            status = ref.getStatus_();
            bindContent(ref);
        }
    }

    public void setUserContentMaxWidth(int width) {
        if (userView != null) {
            userView.setUserContentMaxWidth(width);
        }
    }
}
