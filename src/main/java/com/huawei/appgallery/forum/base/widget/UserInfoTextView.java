/*
 * Lays out one user row: the nickname, an optional level icon, and either a stamp badge or a
 * duties label, all sharing one width budget. setData picks the level icon and lets resolveStamp
 * choose a host or moderator stamp, which hides the duties label. It then sets the left margin,
 * subtracts the level and margin widths from getContentWidth, and splits the rest between the
 * nickname and the stamp or duties. The final nickname width goes to the optional fake view or to
 * its width listener. The stamp flags, priorities, fromBuoy and content width must be set before
 * setData for them to take effect.
 */
package com.huawei.appgallery.forum.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.forum.base.ForumDimens;
import com.huawei.appgallery.forum.base.ForumDrawables;
import com.huawei.appgallery.forum.base.ForumIdRes;
import com.huawei.appgallery.forum.base.ForumViewIds;
import com.huawei.appgallery.forum.base.card.bean.User;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.ApkMergeStatus;
import com.huawei.appgallery.forum.base.util.BuoyUtil;
import com.tortetia.litegames.ItemRegistry;
import com.tortetia.litegames.StringUtils2;
import com.tortetia.litegames.TextWidthUtil;
import com.tortetia.litegames.UiHelper;

public class UserInfoTextView extends LinearLayout {

    /**
     * 假视图宽度变化监听
     */
    public interface FakeWidthListener {
        /**
         * Receives the nickname width in place of the fake view being resized directly.
         */
        void onWidthChanged(int width);
    }

    private TextView nickNameView;
    private HwTextView userDutiesView;
    private HwTextView stampTextView;
    private ImageView levelImageView;
    private Context context;
    /**
     * 内容区域的最大宽度
     */
    private int contentWidth;
    /**
     * Selects the buoy width over the screen width when the content width is computed.
     */
    private boolean fromBuoy;
    private boolean showHostStamp = false;
    private boolean showModeratorStamp = false;
    /**
     * The priorities are compared only when both stamps apply; host wins only when its priority is
     * strictly greater, so a tie picks the moderator stamp.
     */
    private int moderatorStampPriority = 0;
    private int hostPriority = 0;
    /**
     * Optional view sized to the nickname's final width unless a width listener is set.
     */
    private TextView fakeView;
    private FakeWidthListener userFakeViewChangeListener;

    public UserInfoTextView(Context context) {
        super(context);
        initViews(context);
    }

    public UserInfoTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public UserInfoTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Returns null when neither enabled stamp matches the user. A stamp that applies alone is
     * used; if both apply, the priority decides. E.g. both priorities at 0 give the moderator
     * stamp, type 10.
     */
    private ApkMergeStatus resolveStamp(User user) {
        boolean shouldShowHost = showHostStamp && user.isHost();
        boolean shouldShowMod = showModeratorStamp && user.isModerator();
        if (!shouldShowHost && !shouldShowMod) {
            return null;
        }
        boolean useHost = shouldShowHost && !shouldShowMod ? true
                : !shouldShowHost && shouldShowMod ? false : hostPriority > moderatorStampPriority;
        int stampType = useHost ? 11 : 10;
        return applyStamp(stampType);
    }

    /**
     * Looks up the registry entry for the type and, if one exists, styles the stamp view with its
     * getRetryCount value as a colour, getErrorCode as text and getState as background. A missing
     * entry returns null, which setData treats as no stamp.
     */
    private ApkMergeStatus applyStamp(int stampType) {
        ApkMergeStatus stamp = ItemRegistry.getEntry(stampType);
        if (stamp != null) {
            Context stampContext = stampTextView.getContext();
            stampTextView.setTextColor(stampContext.getResources().getColor(stamp.getRetryCount()));
            stampTextView.setText(stamp.getErrorCode());
            stampTextView.setBackground(stampContext.getResources().getDrawable(stamp.getState()));
        }
        return stamp;
    }

    /**
     * Puts the spacing on whichever of duties or stamp is shown, using the wider spacing when a
     * level icon sits between. Returns the pixels used so the caller can take them out of the
     * budget; with neither shown, nothing is changed and 0 is returned.
     */
    private int applyLeftMargin(boolean hasDuties, boolean hasStamp, boolean hasLevel) {
        int leftMarginWidth = 0;
        if (hasDuties || hasStamp) {
            int marginId = hasLevel ? ForumDimens.itemSpacingWithLevel : ForumDimens.itemSpacing;
            leftMarginWidth = context.getResources().getDimensionPixelOffset(marginId);
            LayoutParams params = (LayoutParams) (hasDuties ? userDutiesView : stampTextView)
                    .getLayoutParams();
            params.leftMargin = leftMarginWidth;
        }
        return leftMarginWidth;
    }

    /**
     * Slack left in rowWidth after measuredWidth, clamped at 0.
     */
    private int remainingSpace(int measuredWidth, int rowWidth) {
        return measuredWidth > rowWidth ? 0 : rowWidth - measuredWidth;
    }

    /**
     * Runs from every constructor, so the child-view fields are set before any setter or setData
     * call.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(ForumIdRes.userInfoTextView, this);
        nickNameView = rootView.findViewById(ForumViewIds.userNickName);
        levelImageView = rootView.findViewById(ForumViewIds.userLevelIcon);
        userDutiesView = rootView.findViewById(ForumViewIds.userDuties);
        stampTextView = rootView.findViewById(ForumViewIds.userStamp);
    }

    /**
     * Takes the stamp width, capped at 64dp, out of the budget; e.g. 500px available and a 200px
     * stamp with a 168px cap leaves a 332px nickname limit. The fake width is the smaller of the
     * nickname's measured width and that limit.
     */
    private void adjustWidthWithStamp(User user, ApkMergeStatus stamp, int availableWidth) {
        int nickNameRequiredWidth = TextWidthUtil.measureTextWidth(nickNameView, user.getNickName_());
        if (stamp != null) {
            int stampWidth = TextWidthUtil.measureTextWidth(stampTextView, getContext().getResources().getString(
                    stamp.getErrorCode()));
            int stampMaxWidth = UiHelper.dpToPx(context, 64);
            availableWidth -= stampWidth > stampMaxWidth ? stampMaxWidth : stampWidth;
        }
        nickNameView.setMaxWidth(availableWidth);
        nickNameRequiredWidth = availableWidth > nickNameRequiredWidth ? nickNameRequiredWidth
                : availableWidth;
        setFakeViewsWidth(nickNameRequiredWidth);
    }

    /**
     * Halves the budget and lends each side's unused half to the other. E.g. 400px with a nickname
     * of 120 and duties of 250: half is 200, the nickname spares 80, so duties may take 280 and
     * the nickname 200, and the fake width is 120.
     */
    private void adjustWidthWithDuties(User user, boolean hasDuties, int availableWidth) {
        int nickNameRequiredWidth = TextWidthUtil.measureTextWidth(nickNameView, user.getNickName_());
        if (hasDuties) {
            int dutiesHalfWidth = availableWidth / 2;
            int nickNameExcessWidth = remainingSpace(nickNameRequiredWidth, dutiesHalfWidth);
            int dutiesRequiredWidth = TextWidthUtil.measureTextWidth(userDutiesView, user.getDuties_());
            int dutiesExcessWidth = remainingSpace(dutiesRequiredWidth, dutiesHalfWidth);
            availableWidth = dutiesHalfWidth + dutiesExcessWidth;
            int dutiesMaxWidth = dutiesHalfWidth + nickNameExcessWidth;
            userDutiesView.setMaxWidth(dutiesMaxWidth);
        }
        nickNameView.setMaxWidth(availableWidth);
        int nickNameMaxWidth = availableWidth > nickNameRequiredWidth ? nickNameRequiredWidth
                : availableWidth;
        setFakeViewsWidth(nickNameMaxWidth);
    }

    /**
     * Does nothing without a fake view; a registered listener replaces the direct setWidth.
     */
    private void setFakeViewsWidth(int width) {
        if (fakeView != null) {
            if (userFakeViewChangeListener != null) {
                userFakeViewChangeListener.onWidthChanged(width);
                return;
            }
            fakeView.setWidth(width);
        }
    }

    /**
     * Computed once, then cached: the screen or buoy width minus three card paddings and 40dp for
     * the avatar and its margin. E.g. 1080 minus 3×48 minus 120 gives 816. A positive
     * setContentWidth overrides it.
     */
    public int getContentWidth() {
        if (contentWidth <= 0) {
            int totalWidth = fromBuoy ? BuoyUtil.getBuoyWidth(context) : ScreenUiHelper
                    .getScreenWidth(context);
            int sidePadding =
                    context.getResources().getDimensionPixelOffset(ForumDimens.cardPadding) * 3;
            int userImageAndMargin = UiHelper.dpToPx(context, 40);
            contentWidth = totalWidth - sidePadding - userImageAndMargin;
        }
        return contentWidth;
    }

    public int getHostPriority() {
        return hostPriority;
    }

    public int getModeratorStampPriority() {
        return moderatorStampPriority;
    }

    public HwTextView getStampTextView() {
        return stampTextView;
    }

    public HwTextView getUserDutiesView() {
        return userDutiesView;
    }

    public TextView getUserNikeNameView() {
        return nickNameView;
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }

    /**
     * A null user is ignored and the views keep their earlier content. The official level icon
     * takes precedence over the personal one.
     */
    public void setData(User user) {
        if (user != null) {
            String userNickName = user.getNickName_();
            nickNameView.setText(userNickName);
            boolean hasLevel = false;
            if (user.isOfficialLevel()) {
                levelImageView.setVisibility(VISIBLE);
                levelImageView.setImageResource(ForumDrawables.officialLevelIcon);
                hasLevel = true;
            } else if (user.isPersonalLevel()) {
                levelImageView.setVisibility(VISIBLE);
                levelImageView.setImageResource(ForumDrawables.personalLevelIcon);
                hasLevel = true;
            } else {
                levelImageView.setVisibility(GONE);
            }
            // A shown level icon costs its own size plus one item spacing from the nickname
            // budget.
            int levelMarginWidth =
                    hasLevel ? context.getResources().getDimensionPixelOffset(ForumDimens.levelIconSize)
                            + context.getResources()
                            .getDimensionPixelOffset(ForumDimens.itemSpacing) : 0;
            ApkMergeStatus stamp = resolveStamp(user);
            boolean hasStamp = stamp != null;
            boolean hasDuties = false;
            // A stamp replaces the duties label, so duties are checked only when there is no
            // stamp.
            if (hasStamp) {
                userDutiesView.setVisibility(GONE);
                stampTextView.setVisibility(VISIBLE);
            } else {
                hasDuties = !StringUtils2.isEmpty(user.getDuties_());
                if (!hasDuties) {
                    userDutiesView.setVisibility(GONE);
                } else {
                    userDutiesView.setVisibility(VISIBLE);
                    userDutiesView.setText(user.getDuties_());
                }
                stampTextView.setVisibility(GONE);
            }
            int dutiesMarginWidth = applyLeftMargin(hasDuties, hasStamp, hasLevel);
            int availableWidth = getContentWidth() - levelMarginWidth - dutiesMarginWidth;
            if (hasStamp) {
                adjustWidthWithStamp(user, stamp, availableWidth);
            } else {
                adjustWidthWithDuties(user, hasDuties, availableWidth);
            }
        }
    }

    public void setFakeView(TextView textView) {
        this.fakeView = textView;
    }

    public void setFakeViewColor(int color) {
        fakeView.setTextColor(color);
    }

    /**
     * Affects only the next content-width computation, since a computed width stays cached.
     */
    public void setFromBuoy(boolean fromBuoy) {
        this.fromBuoy = fromBuoy;
    }

    public void setHostPriority(int hostPriority) {
        this.hostPriority = hostPriority;
    }

    public void setModeratorStampPriority(int modeStampPriority) {
        this.moderatorStampPriority = modeStampPriority;
    }

    /**
     * The size is taken in pixels, not scaled units.
     */
    public void setNickNameTextSize(float textSize) {
        nickNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setShowHostStamp(boolean showHostStamp) {
        this.showHostStamp = showHostStamp;
    }

    public void setShowModeratorStamp(boolean showModeratorStamp) {
        this.showModeratorStamp = showModeratorStamp;
    }

    public void setStampTextViewColor(int color) {
        stampTextView.setTextColor(color);
    }

    public void setUserDutiesViewColor(int color) {
        userDutiesView.setTextColor(color);
    }

    public void setUserFakeViewChangeListener(FakeWidthListener listener) {
        userFakeViewChangeListener = listener;
    }

    public void setUserNickNameColor(int color) {
        nickNameView.setTextColor(color);
    }

}
