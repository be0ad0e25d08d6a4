/*
 * Renders one row of a game ranking list. bindCard caches the row's views, and it must run before
 * setCardBean, which reads every cached view. setCardBean then fills the rank number, the star and
 * user-count line, up to four tags and a rank-change arrow. bindStarScore and bindTags each report
 * whether their line has content. updateRankView uses both results to choose which of two
 * rank-change slots to show, overriding the visibility those two methods set. bindData gives the
 * row, icon and button one throttled click handler. That handler either shows an age-restriction
 * toast or opens the game, depending on the bean's non-adapt type.
 */
package com.huawei.litegames.service.store.card;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.widget.button.LiteGameButton;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.litegames.service.store.bean.RankListBean;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.tortetia.litegames.R;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ClickPlayCardHelper;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.DeviceInfo2;
import com.tortetia.litegames.NumberFormatter;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.UiHelper;

import java.util.List;

public class RankListCard extends BaseDistCard {

    /**
     * Separator below the row. It is shown with a start inset only when hasMoreChunks reports
     * true; otherwise it is hidden.
     */
    protected View dividerLine;
    private View mainLayout;
    private LiteGameButton liteGameButton;
    private LinearLayout secondLine;
    private LinearLayout thirdLine;
    private ImageView starIcon;
    private TextView starScoreText;
    private HwTextView userNumberText;
    /**
     * First rank-change slot, used when the star line is shown and the tag row is not.
     */
    private RelativeLayout upOrDownLayout;
    private ImageView upOrDownIcon;
    private TextView rankChangeNumber;
    /**
     * Second rank-change slot, used whenever the tag row is shown or the star line is hidden.
     */
    private RelativeLayout upOrDownTwoLayout;
    private ImageView upOrDownTwoIcon;
    private TextView rankChangeTwoNumber;
    private ImageView noChangeIcon;
    private ImageView noChangeTwoIcon;
    private HwTextView rankNumText;
    
    public RankListCard(Context context) {
        super(context);
    }

    /**
     * Appends one single-line, ellipsized text view per tag to thirdLine, putting a divider image
     * before every tag except the first. Callers must clear thirdLine first, because views are
     * only ever appended here.
     */
    private void addTagViews(List<RankListBean.TagInfo> tagList) {
        final int itemCount = tagList.size();
        Resources res = context.getResources();
        int itemPadding =
                res.getDimensionPixelSize(R.dimen.appgallery_card_elements_margin_m);
        for (int i = 0; i < itemCount; i++) {
            // At most four tags are shown
            if (i > 3) {
                break;
            }
            RankListBean.TagInfo tagInfo = tagList.get(i);
            TextView tagText = new HwTextView(context);
            tagText.setTextColor(context.getColor(R.color.appgallery_text_color_secondary));
            tagText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    res.getDimensionPixelSize(R.dimen.appgallery_text_size_body3));
            applyTextTypeface(tagText);
            tagText.setMaxLines(1);
            tagText.setEllipsize(TextUtils.TruncateAt.END);
            tagText.setText(tagInfo.getTagName());

            if (i != 0 && tagList.size() > 0) {
                ImageView dividerIcon = new ImageView(context);
                dividerIcon.setImageResource(R.drawable.minigame_divider);
                // The divider takes the tag text's vertical padding, so it lines up with the text
                // beside it.
                dividerIcon.setPadding(itemPadding, tagText.getPaddingTop(), itemPadding, tagText.getPaddingBottom());
                thirdLine.addView(dividerIcon);
            }
            thirdLine.addView(tagText);
        }
    }

    private void setViewStartMargin(RankListBean rankListBean, View view) {
        // The inset is the action bar height, plus twice the horizontal element margin, plus the
        // medal image width. This keeps the divider from starting under the rank column.
        int marginStart = UiHelper.getActionBarHeight() + context.getResources().getDimensionPixelSize(R.dimen.appgallery_elements_margin_horizontal_m) * 2
            + context.getResources().getDimensionPixelSize(R.dimen.ranking_medal_image_size);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMarginStart(marginStart);
        view.setLayoutParams(layoutParams);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the regular font family only when the reported EMUI SDK level is at least 11. Any
     * exception is logged, and the view keeps its current typeface.
     */
    private void applyTextTypeface(TextView textView) {
        try {
            // The regular font family is only applied from version code 11 on
            if(DeviceInfo2.getInstance().getEmuiSdkInt() >= 11) {
                Typeface typeface = Typeface.create(context.getString(R.string.appgallery_text_font_family_regular), Typeface.NORMAL);
                textView.setTypeface(typeface);
            }
        } catch (Exception e) {
            AppLogger2.logErrorException("RankListCard", "setTextViewType TextView Exception", e);
        }
    }

    /**
     * Arguments are raw Android visibility values: 0 is VISIBLE, 4 is INVISIBLE and 8 is GONE.
     */
    private void setSectionVisibilities(int secondLineVisibility, int thirdLineVisibility, int upOrDownVisibility, int upOrDownTwoVisibility) {
        secondLine.setVisibility(secondLineVisibility);
        thirdLine.setVisibility(thirdLineVisibility);
        upOrDownLayout.setVisibility(upOrDownVisibility);
        upOrDownTwoLayout.setVisibility(upOrDownTwoVisibility);
    }

    /**
     * In the call from setCardBean, rankChangeExist is bindStarScore's result (star line shown)
     * and isStarScoreZero is bindTags' result (tag row shown). The chosen slot's number, arrow and
     * no-change icon are passed on to updateRankChangeIcon.
     */
    private void updateRankView(RankListBean rankListBean, boolean rankChangeExist, boolean isStarScoreZero) {
        TextView rankChangeNumberView;
        ImageView upOrDownIconView;
        ImageView noChangeIconView;

        if (rankChangeExist && isStarScoreZero) {
            // Both lines shown: the first slot is made INVISIBLE rather than GONE, so it still
            // takes space in the star line, while the second slot in the tag row shows the change.
            setSectionVisibilities(0, 0, 4, 0);
            rankChangeNumberView = rankChangeTwoNumber;
            upOrDownIconView = upOrDownTwoIcon;
            noChangeIconView = noChangeTwoIcon;
        } else if (rankChangeExist) {
            setSectionVisibilities(0, 8, 0, 8);
            rankChangeNumberView = rankChangeNumber;
            upOrDownIconView = upOrDownIcon;
            noChangeIconView = noChangeIcon;
        } else {
            // Without the star line, the second line is removed and the rank change goes in the tag row.
            setSectionVisibilities(8, 0, 8, 0);
            rankChangeNumberView = rankChangeTwoNumber;
            upOrDownIconView = upOrDownTwoIcon;
            noChangeIconView = noChangeTwoIcon;
        }

        updateRankChangeIcon(rankChangeNumberView, upOrDownIconView, noChangeIconView, rankListBean.getRankChange());

        // A sort index of zero or below hides the rank number with INVISIBLE, keeping its width so
        // the rest of the row does not shift.
        if (rankListBean.getSortIndex() > 0) {
            rankNumText.setVisibility(View.VISIBLE);
            rankNumText.setText(String.valueOf(rankListBean.getSortIndex()));
        } else {
            AppLogger2.logWarning("RankListCard", " SortIndex is null");
            rankNumText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the star and user-count line when there is a star string or a positive seven-day open
     * count, and returns whether the line is shown. The score text falls back to the no-score
     * string when the stars value is empty, unparsable or not above zero. For example, "4.5" shows
     * 4.5, while "0", "abc" or an empty value with 1200 opens shows the no-score text.
     */
    private boolean bindStarScore(RankListBean cardBean) {
        if (cardBean == null || (TextUtils.isEmpty(cardBean.getStars_()) && cardBean.getSevenDaysOpenCount() <= 0)) {
            secondLine.setVisibility(View.GONE);
            return false;
        }

        secondLine.setVisibility(View.VISIBLE);
        boolean exist = true;
        String score = cardBean.getStars_();

        if (TextUtils.isEmpty(score)) {
            exist = false;
        } else {
            try {
                float fValue = Float.parseFloat(score);
                exist = !(fValue <= 0);
            } catch (NullPointerException | NumberFormatException e) {
                exist = false;
                AppLogger2.logWarning("RankListCard", " parse stars value error");
            }
        }

        starIcon.setImageResource(R.drawable.minigame_favourites_filled);

        if (exist) {
            starScoreText.setText(score);
        } else {
            starScoreText.setText(R.string.wisedist_no_score);
        }

        // The user count is hidden on its own when zero or negative, even while the score part of
        // the line stays visible.
        if (cardBean.getSevenDaysOpenCount() <= 0) {
            userNumberText.setVisibility(View.GONE);
        } else {
            userNumberText.setVisibility(View.VISIBLE);
            String formattedNum = NumberFormatter.formatNumber(cardBean.getSevenDaysOpenCount());
            userNumberText.setText(formattedNum);
        }

        return true;
    }

    /**
     * Rebuilds the tag row from the bean's tag list and returns whether any tags were added. The
     * row is cleared on every path, so tags from an earlier bind never stay behind or pile up.
     */
    private boolean bindTags(RankListBean cardBean) {
        if (cardBean == null) {
            thirdLine.removeAllViews();
            thirdLine.setVisibility(View.GONE);
            AppLogger2.logWarning("RankListCard", " cardBean is null");
            return false;
        }

        List<RankListBean.TagInfo> tagList = cardBean.getTagInfo();
        thirdLine.removeAllViews();
        if (CollectionUtils.isEmpty(tagList)) {
            AppLogger2.logWarning("RankListCard", " tagList is null");
            thirdLine.setVisibility(View.GONE);
            return false;
        }

        thirdLine.setVisibility(View.VISIBLE);

        addTagViews(tagList);
        return true;
    }

    /**
     * The sign of rankNumChange picks the arrow and colour, and the text shows the absolute value.
     * For example, -3 displays "3" in emui_color_3 with the down arrow. Zero hides the number and
     * arrow, shows the no-change icon, and returns before any arrow image is set.
     */
    private void updateRankChangeIcon(TextView rankChangeNumber, ImageView upOrDownIcon, ImageView noChangeIcon, int rankNumChange) {
        int absRankNum = Math.abs(rankNumChange);
        int iconResId;

        if (rankNumChange > 0) {
            noChangeIcon.setVisibility(View.GONE);
            upOrDownIcon.setVisibility(View.VISIBLE);
            rankChangeNumber.setVisibility(View.VISIBLE);
            rankChangeNumber.setText(String.valueOf(absRankNum));
            rankChangeNumber.setTextColor(context.getColor(R.color.minigame_theme_color));
            iconResId = R.drawable.minigame_rank_up;
        } else if (rankNumChange < 0) {
            noChangeIcon.setVisibility(View.GONE);
            upOrDownIcon.setVisibility(View.VISIBLE);
            rankChangeNumber.setVisibility(View.VISIBLE);
            rankChangeNumber.setText(String.valueOf(absRankNum));
            rankChangeNumber.setTextColor(context.getColor(R.color.emui_color_3));
            iconResId = R.drawable.minigame_rank_down;
        } else {
            rankChangeNumber.setVisibility(View.GONE);
            upOrDownIcon.setVisibility(View.GONE);
            noChangeIcon.setVisibility(View.VISIBLE);
            return;
        }

        upOrDownIcon.setImageResource(iconResId);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        // The superclass stores the bean first. getRankListBean reads that stored field, so this
        // call must come before it.
        super.setCardBean(cardBean);
        RankListBean rankListBean = getRankListBean();

        if (hasMoreChunks()) {
            setViewStartMargin(rankListBean, dividerLine);
        } else {
            dividerLine.setVisibility(View.GONE);
        }

        if (nameView != null) {
            // A missing name uses INVISIBLE, not GONE, so the title keeps its space in the layout.
            nameView.setVisibility(this.cardBean.getName_() != null ? View.VISIBLE : View.INVISIBLE);
        }

        // Java evaluates the arguments left to right, so the star line is bound before the tags.
        // updateRankView then runs last and overrides the visibility both of them set.
        updateRankView(rankListBean, bindStarScore(rankListBean), bindTags(rankListBean));

        // A nonzero non-adapt type dims the icon to 40% opacity. The same field makes a click show
        // the age-restriction toast instead of opening the game.
        if (((BaseDistCardBean) cardBean).getNonAdaptType_() != 0) {
            iconView.setAlpha(0.4f);
        } else {
            iconView.setAlpha(1f);
        }

        liteGameButton.applyStyle(context.getResources().getColor(R.color.minigame_button_bg), context.getResources().getColor(R.color.minigame_theme_color), rankListBean);
    }

    @Override
    public void bindData(CardDataSource cardDataSource) {
        // All three views share one click behaviour. A null data source leaves them without a
        // listener.
        bindClickListener(mainLayout, cardDataSource);
        bindClickListener(getIconView(), cardDataSource);
        bindClickListener(liteGameButton, cardDataSource);
    }

    @Override
    public BaseCard bindCard(View rootView) {
        setIconView((ImageView) rootView.findViewById(R.id.iv_appicon));
        setNameView((TextView) rootView.findViewById(R.id.tv_title));
        this.liteGameButton = (LiteGameButton) rootView.findViewById(R.id.downbtn);
        this.mainLayout = rootView.findViewById(R.id.main_layout);
        this.rankNumText = (HwTextView) rootView.findViewById(R.id.tv_rank_num);
        this.dividerLine = rootView.findViewById(R.id.devider_line);
        this.secondLine = (LinearLayout) rootView.findViewById(R.id.second_line);
        this.thirdLine = (LinearLayout) rootView.findViewById(R.id.third_line);
        this.starIcon = (ImageView) rootView.findViewById(R.id.iv_star);
        this.starScoreText = (TextView) rootView.findViewById(R.id.tv_score);
        this.userNumberText = (HwTextView) rootView.findViewById(R.id.tv_user_number);
        this.upOrDownLayout = (RelativeLayout) rootView.findViewById(R.id.upordown_layout);
        this.upOrDownIcon = (ImageView) rootView.findViewById(R.id.iv_upordown);
        this.rankChangeNumber = (TextView) rootView.findViewById(R.id.tv_number);
        this.upOrDownTwoLayout = (RelativeLayout) rootView.findViewById(R.id.upordown_two_layout);
        this.upOrDownTwoIcon = (ImageView) rootView.findViewById(R.id.iv_two_upordown);
        this.rankChangeTwoNumber = (TextView) rootView.findViewById(R.id.tv_two_number);
        this.noChangeIcon = (ImageView) rootView.findViewById(R.id.iv_nochange);
        this.noChangeTwoIcon = (ImageView) rootView.findViewById(R.id.iv_two_nochange);
        setRootView(rootView);
        return this;
    }

    /**
     * Casts the stored bean, so it assumes setCardBean was given a RankListBean. Returns null
     * until a bean is set.
     */
    public RankListBean getRankListBean() {
        if (cardBean != null) {
            return (RankListBean) cardBean;
        }
        return null;
    }

    protected void bindClickListener(View view, CardDataSource cardDataSource) {
        if (cardDataSource != null) {
            view.setOnClickListener(new ThrottledClickListener() {

                @Override
                public void onThrottledClick(View v) {
                    // The bean is read at click time, not at bind time, so a click always acts on
                    // the bean from the most recent setCardBean.
                    final RankListBean rankListBean = getRankListBean();
                    if (rankListBean == null) {
                        AppLogger2.logError("RankListCard", "Click CardBean is null");
                        return;
                    }

                    if (getRankListBean().getNonAdaptType_() != 0) {
                        ToastManager.makeText(context, context.getString(R.string.minigame_age_restriction),
                                1).show();
                    } else {
                        ClickPlayCardHelper.openCard(context, getRankListBean());
                    }
                }
            });
        }

    }
    
}
