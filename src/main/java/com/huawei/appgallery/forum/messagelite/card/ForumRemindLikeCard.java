/*
 * Binds a like notification into a card view: bindCard looks up the child views once and hides the
 * bottom marker, then each setCardBean call fills them from a ForumRemindLikeCardBean. The liker's
 * user view gets the domain, the user and the like time, and the description text is picked by the
 * bean's type. The quoted content view gets a reference type mapped from that same type and a
 * title width computed from the screen width. A missing user or user id replaces the description
 * with an error message shown in gray with a prompt icon.
 */
package com.huawei.appgallery.forum.messagelite.card;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.forum.base.card.ForumCard;
import com.huawei.appgallery.forum.base.card.bean.CommentReference;
import com.huawei.appgallery.forum.base.card.bean.PostTime;
import com.huawei.appgallery.forum.base.card.bean.User;
import com.huawei.appgallery.forum.base.ui.IForumError;
import com.huawei.appgallery.forum.base.util.PostTimeUtil;
import com.huawei.appgallery.forum.messagelite.R;
import com.huawei.appgallery.forum.messagelite.bean.ForumRemindLikeCardBean;
import com.huawei.appgallery.forum.messagelite.widget.CommentReferenceUserView;
import com.huawei.appgallery.forum.messagelite.widget.CommentReferenceView;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.UiHelper;
import com.huawei.appmarket.support.util.LocalRuleAdapter;

public class ForumRemindLikeCard extends ForumCard {
    private CommentReferenceUserView mainCardUserView;
    private TextView likeDesc;
    /**
     * Captured in bindCard and restored on each bind that has a user, so the gray set by
     * setContentTvLeftDrawable does not carry over when the view is reused.
     */
    private ColorStateList likeDescDefaultColors;
    private CommentReferenceView likeReferenceView;
    private View deviderLine;
    private View bottomRemindNewCard;

    public ForumRemindLikeCard(Context context) {
        super(context);
    }

    /**
     * A null bean also returns false, so the divider shows only for a bound bean that is not last
     * on its page.
     */
    protected boolean isDivideLineVisiable() {
        if (cardBean == null || cardBean.isPageLast()) {
            return false;
        }
        return true;
    }

    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);
        mainCardUserView = (CommentReferenceUserView) view.findViewById(R.id.like_card_user_view);
        likeDesc = (TextView) view.findViewById(R.id.like_card_desc);
        // Must run before any setCardBean, because binding resets the text to these colors.
        likeDescDefaultColors = likeDesc.getTextColors();
        likeReferenceView = (CommentReferenceView) view.findViewById(R.id.like_card_comment_reference_view);
        deviderLine = view.findViewById(R.id.devider_line_bottom);
        bottomRemindNewCard = view.findViewById(R.id.bottom_forum_remind_new_card);
        // Starts hidden; setCardBeanData shows it only when the bean asks for it.
        bottomRemindNewCard.setVisibility(View.GONE);

        return this;
    }

    @Override
    public void setCardBean(CardBean bean) {
        super.setCardBean(bean);
        // Other bean types keep only the base binding and leave every view, the divider included,
        // as it was.
        if (!(bean instanceof ForumRemindLikeCardBean)) {
            return;
        }
        ForumRemindLikeCardBean remindLikeCardBean = (ForumRemindLikeCardBean) bean;
        setCardBeanData(remindLikeCardBean);
        deviderLine.setVisibility(isDivideLineVisiable() ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取当前喜欢的种类
     */
    private int getCommentReferenceType(ForumRemindLikeCardBean bean) {
        // Maps the bean type to the reference type: 0 gives 1, 1 gives 2, 2 gives 4 and 3 gives 5,
        // and any other value gives 0.
        switch (bean.getType_()) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 4;
            case 3:
                return 5;
        }
        return 0;
    }

    private void setCardBeanData(ForumRemindLikeCardBean bean) {
        // Both branches set visibility explicitly because a reused view may still show the marker
        // from an earlier bean.
        if (bean.isNewCardPositionShow()) {
            bottomRemindNewCard.setVisibility(View.VISIBLE);
        } else {
            bottomRemindNewCard.setVisibility(View.GONE);
        }
        mainCardUserView.setDomainId(bean.getDomainId());
        User user = bean.getUser_();
        if (user != null) {
            // Removes a prompt icon and gray text that an earlier bind with a missing user may have left.
            likeDesc.setCompoundDrawables(null,null,null,null);
            likeDesc.setTextColor(likeDescDefaultColors);
            mainCardUserView.setUser(user);
            // A user without an id gets the error text and icon, and the early return skips the
            // type text, the like time and the reference section for this bind.
            if (user.getUserId_() == null) {
                setContentTvLeftDrawable();
                likeDesc.setText(IForumError.IMPL
                        .getErrorByRtnCode(400012).getMsgStrId());
                return;
            }
            // These type values also drive getCommentReferenceType, so a new type needs a case in
            // both switches.
            switch (bean.getType_()) {
                case 0:
                    likeDesc.setText(R.string.forum_message_like_my_posts);
                    break;
                case 1:
                    likeDesc.setText(R.string.forum_message_like_my_reply);
                    break;
                case 2:
                    likeDesc.setText(R.string.forum_message_like_my_comment);
                    break;
                case 3:
                    likeDesc.setText(R.string.forum_message_like_my_comment_reply);
                    break;
                default:
                    likeDesc.setText("");
            }

            PostTime likeTime = bean.getLikeTime_();
            // With a null like time the section name is not reset, so it keeps whatever the view
            // showed before.
            if (likeTime != null) {
                mainCardUserView.setSectionName(PostTimeUtil.getShowTime(context, likeTime));
            }
        } else {
            // Clears the user and the section name so a reused view shows no earlier liker.
            mainCardUserView.setUser(null);
            mainCardUserView.setSectionName(null);
            setContentTvLeftDrawable();
            likeDesc.setText(IForumError.IMPL
                    .getErrorByRtnCode(400012).getMsgStrId());
        }

        CommentReference reference = bean.getReference_();
        // The type is written onto the bean's own reference; a null reference is still passed to
        // setReference.
        if (reference != null) {
            reference.setType(getCommentReferenceType(bean));
        }
        // Title width is the screen width minus (margin_m plus 72 dp) minus margin_l; for example,
        // a 1080 px screen with values of 24, 216 and 32 px gives 1080 - 240 - 32 = 808 px.
        int containerHorizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.margin_m) +
                UiHelper.dpToPx(context, 72);
        int containerHorizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_l);
        int postTitleWidth = ScreenUiHelper.getScreenWidth(context) - containerHorizontalPadding -
                containerHorizontalMargin;
        likeReferenceView.setPostTitleWidth(postTitleWidth);
        likeReferenceView.setReference(reference);
        likeReferenceView.setDomainId(bean.getDomainId());
    }

    private void setContentTvLeftDrawable() {
        // 用户不存在，设置删除图标
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_prompt_gray);
        // setCompoundDrawables draws nothing without bounds, so the icon is given a 64 by 64 pixel
        // box.
        drawable.setBounds(0, 0, 64, 64);
        likeDesc.setTextColor(ApplicationWrapper.getInstance().getContext().getResources()
                .getColor(R.color.emui_color_gray_7));
        // In right-to-left layouts the icon goes on the right so that it still comes before the
        // text.
        if (LocalRuleAdapter.isRTL(context)) {
            likeDesc.setCompoundDrawables(null, null, drawable, null);
        } else {
            likeDesc.setCompoundDrawables(drawable, null, null, null);
        }
        likeDesc.setCompoundDrawablePadding(8);
    }
}
