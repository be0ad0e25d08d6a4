/*
 * This card shows a comment header, one line of filter tags and a grid of comment sub-cards.
 * addCard registers the sub-cards in slot order and setCardsPerLine sets the row width before any
 * data arrives. bindCard must run before setData, because it finds the tag layout and creates the
 * inflater. setData uses only the first comment entry: it rebuilds the tag buttons, then shows,
 * blanks or removes each slot across three rows. Tapping a tag reports an event and sends a
 * broadcast through BroadcastHelper carrying the tag name.
 */
package com.huawei.appgallery.appcomment.ui.card.detailcommentcard;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.MultiLineLabelLayout;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.BroadcastHelper;
import com.tortetia.litegames.ClickListenerWrapper;
import com.tortetia.litegames.EventReporter;
import com.tortetia.litegames.ResourceIds;
import com.tortetia.litegames.ViewUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 详情页评论卡片，展示评论标签和评论子卡
 */
public class DetailCommentContainerCard extends BaseDistCard {
    /**
     * Any tag count above this is shown as this value through a string resource instead of the
     * real number.
     */
    private static final int MAX_DISPLAY_COUNT = 999;

    private static final int DEFAULT_CARDS_PER_LINE = 1;

    private View headerView;

    private MultiLineLabelLayout tagLayout;

    private LayoutInflater layoutInflater;

    /**
     * This value must be nonzero, because setData divides by it and takes it modulo.
     */
    private int cardsPerLine = DEFAULT_CARDS_PER_LINE;

    /**
     * 子卡列表
     */
    private List<BaseCard> cards = new ArrayList<>();




    DetailCommentContainerCard(Context context) {
        super(context);
    }

    /**
     * 通知列表
     *
     * @param tag 标签名称
     */
    private void notifyCommentListUpdate(String tag) {
        // The chosen tag name travels in this extra, so a listener for this action can filter its
        // comment list by it.
        Intent intent = new Intent("com.huawei.appmarket.service.broadcast.UpdateCommentList");
        intent.putExtra("ACTION_PARAM_UPDATE_COMMENT_TAG", tag);
        BroadcastHelper.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void setData(CardBean cardBean) {
        super.setData(cardBean);
        // The reset runs before any check, so each early return below leaves the card reset with
        // no new content.
        resetViews();
        if (!(cardBean instanceof DetailCommentCardBean)) {
            return;
        }
        List<DetailCommentCardBean.DetailCommentBean> adapterLoaderList = ((DetailCommentCardBean) cardBean).getList_();
        if (adapterLoaderList == null || adapterLoaderList.isEmpty()) {
            return;
        }
        DetailCommentCardBean.DetailCommentBean detailCommentBean = adapterLoaderList.get(0);
        if (detailCommentBean == null) {
            return;
        }
        // The card's layout ID is copied down here and then passed on to each item bean in
        // bindCommentCard.
        detailCommentBean.setLayoutID(cardBean.getLayoutID());
        bindTags(detailCommentBean.getTags_());
        List<DetailCommentItemCardBean> list = detailCommentBean.getList_();
        // A null item list counts as zero cards.
        int cardCount = (list == null) ? 0 : list.size();

        // lineNumber rows
        int lineNumber = (cardCount % cardsPerLine == 0) ? (cardCount / cardsPerLine)
            : (cardCount / cardsPerLine + 1);

        // Only three rows are walked, so items past 3 * cardsPerLine are never shown. For example,
        // with 2 per line and 3 items, lineNumber is 2: slots 0 to 2 are visible, slot 3 is
        // invisible and slots 4 and 5 are gone.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < cardsPerLine; col++) {
                bindCommentCard(detailCommentBean, row * cardsPerLine + col, cardCount, lineNumber,
                    row);
            }
        }
        refreshLayout();
    }

    private void bindCommentCard(DetailCommentCardBean.DetailCommentBean detailCommentBean, int cardIndex,
                                 int cardCount, int lineNumber, int currentRow) {
        // Slots with no registered sub-card return null and are skipped.
        DetailCommentItemCard card = (DetailCommentItemCard) getCard(cardIndex);
        if (card == null) {
            return;
        }
        View commentView = card.getContainer();
        // Whole unused rows are removed from layout. A gap inside the last row stays invisible so
        // that it still takes up its cell and the row keeps its alignment.
        if (currentRow >= lineNumber) {
            commentView.setVisibility(View.GONE);
            return;
        }
        if (cardIndex >= cardCount) {
            commentView.setVisibility(View.INVISIBLE);
            return;
        }
        commentView.setVisibility(View.VISIBLE);
        // Reaching this line means cardIndex < cardCount, so the list is non-null and the index is
        // in range.
        DetailCommentItemCardBean itemBean =
            (DetailCommentItemCardBean) detailCommentBean.getList_().get(cardIndex);
        itemBean.setLayoutID(detailCommentBean.getLayoutID());
        card.setData(itemBean);
        // The item's detail ID is attached to its view under detail_id_tag before the view is
        // registered.
        commentView.setTag(ResourceIds.id.detail_id_tag, itemBean.getDetailId_());
        registerView(commentView);
    }

    /**
     * The inflated view is inflated with a null root and may carry no params, so a wrap-content
     * set is created in that case; either way the bottom margin comes from a dimension resource.
     */
    private FrameLayout.LayoutParams createItemLayoutParams(View frameLayout, int index, int tagCount) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.bottomMargin = ApplicationWrapper.getInstance().getContext().getResources()
                    .getDimensionPixelSize(ResourceIds.dimen.tag_item_bottom_margin);
        return params;
    }

    private void bindTags(final List<DetailCommentCardBean.Tag> tagList) {
        // With fewer than two tags, the old tag views are cleared and no new ones are added.
        if (tagLayout == null) {
            return;
        }
        tagLayout.removeAllViews();
        if (tagList == null || tagList.size() < 2) {
            return;
        }
        for (int i = 0; i < tagList.size(); i++) {
            // The inflater is only set in bindCard; without it the loop stops and no tags are
            // added.
            if (layoutInflater == null) {
                return;
            }
            View frameLayout = layoutInflater.inflate(ResourceIds.layout.comment_tag_item, null);
            frameLayout.setLayoutParams(createItemLayoutParams(frameLayout, i, tagList.size()));
            ToggleButton button = (ToggleButton) frameLayout.findViewById(ResourceIds.id.tag_toggle_button);
            // The toggle button is kept as the item view's tag for later lookup.
            frameLayout.setTag(button);
            final DetailCommentCardBean.Tag tag = tagList.get(i);
            String nameAndCount = tag.getName_();
            // A count of zero or less shows the bare name. For example, 42 gives "Name(42)"
            // formatted for the default locale, while 1500 uses the tag_count_limit string filled
            // with 999.
            if (tag.getCount_() > 0) {
                // 如果评论数量大于 999，则按上限 999 显示而非实际数值
                if (tag.getCount_() > MAX_DISPLAY_COUNT) {
                    int limitedMaxDisplayCount = MAX_DISPLAY_COUNT;
                    nameAndCount += "(" + context.getString(ResourceIds.string.tag_count_limit,
                        limitedMaxDisplayCount) + ")";

                } else {
                    nameAndCount +=
                        "(" + NumberFormat.getInstance().format(tag.getCount_()) + ")";
                }
            }
            // All three texts are the same, so toggling the button never changes its label.
            button.setText(nameAndCount);
            button.setTextOn(nameAndCount);
            button.setTextOff(nameAndCount);
            button.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag name and the inherited bean are checked at click time, not at bind
                    // time.
                    if (tag != null && bean != null && tag.getName_() != null) {
                        // 评论卡筛选标签
                        EventReporter.report("1230600105",
                            bean.getDetailId_());
                        notifyCommentListUpdate(tag.getName_());
                    }
                }
            }));
            tagLayout.addView(frameLayout);
        }
    }



    @Override
    public DetailCommentContainerCard bindCard(View view) {
        // The header view is stored so getHeaderView can return it, and it is styled at the same
        // time.
        ViewUtils.applyHeaderStyle(headerView = view.findViewById(ResourceIds.id.comment_header));
        title = (TextView) view.findViewById(ResourceIds.id.card_title);
        view.findViewById(ResourceIds.id.extra_info_layout).setVisibility(View.GONE);
        ViewUtils.applyContentStyle(view.findViewById(ResourceIds.id.comment_content_layout));

        tagLayout = (MultiLineLabelLayout) view.findViewById(ResourceIds.id.tag_layout);
        // The spacing between labels is read from a dimension resource, and the layout is limited
        // to a single line of tags.
        tagLayout.labelSpacing =
            (int) context.getResources().getDimension(ResourceIds.dimen.tag_spacing);
        tagLayout.setMaxLine(1);
        // This inflater is required by bindTags; tags bound before this point are not created.
        layoutInflater = LayoutInflater.from(context);
        setContainer(view);
        return this;
    }

    @Override
    public boolean isContainerCard() {
        return true;
    }

    /**
     * 获取一道子卡
     *
     * @param position 卡片位置
     * @return BaseCard
     */
    public BaseCard getCard(int position) {
        // An out-of-range position returns null instead of throwing.
        if (cards != null && position >= 0 && position < cards.size()) {
            return cards.get(position);
        }
        return null;
    }


    /* package */ View getHeaderView() {
        return headerView;
    }

    /**
     * 返回子卡的数量
     *
     * @return 返回子卡的数量
     */
    public int getCardCount() {
        return cards.size();
    }

    void addCard(BaseCard card) {
        // Null cards are ignored; the order of the calls decides each card's slot index.
        if (card != null) {
            cards.add(card);
        }
    }

    void setCardsPerLine(int cardNumPerLine) {
        // The value is stored without any check; passing zero would make setData fail on division.
        this.cardsPerLine = cardNumPerLine;
    }
}
