/*
 * Renders a detail-page comment section: a row of filter tags followed by a grid of up to three
 * rows of comment item cards. bindCard looks up the header, title and tag views and creates the
 * inflater. Item cards are registered through addCard, and setCardsPerLine sets the grid width.
 * setCardBean then binds the first comment group of the bean to those cards. Tapping a tag reports
 * the event and broadcasts the tag name locally so that a receiver can reload the comment list.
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
import com.tortetia.litegames.ReportHelper3;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;

public class DetailCommentCard extends BaseDistCard {

    /**
     * Tag counts above this value are shown as the tag_count_max string instead of the number.
     */
    private static final int MAX_DISPLAY_COUNT = 999;
    private LayoutInflater inflater;
    private MultiLineLabelLayout tagLayout;
    /**
     * setCardBean divides by this value to count rows and uses it as the number of columns per
     * row.
     */
    private int cardsPerLine = 1; // 每行多少个comment
    /**
     * Item cards in row-major order; setCardBean addresses the slot in row r and column c as r *
     * cardsPerLine + c.
     */
    private List<BaseCard> cards = new ArrayList<>(); // comment cards
    private View headerView;

    DetailCommentCard(Context context) {
        super(context);
    }

    private static final int DEFAULT_CARDS_PER_LINE = 1;

    /**
     * Goes through LocalBroadcastManager, so only receivers registered with it in this process get
     * the tag name.
     */
    private void sendCommentListUpdate(String tag) {
        Intent intent = new Intent("com.huawei.appmarket.service.broadcast.UpdateCommentList");
        intent.putExtra("ACTION_PARAM_UPDATE_COMMENT_TAG", tag);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void bindCommentItem(DetailCommentCardBean.DetailCommentBean detailCommentBean,
        int cardIndex, int cardBeanNum, int lineNumber, int index) {
        // getCard returns null when fewer cards were added than this grid position needs; such
        // slots are skipped.
        DetailCommentItemCard card = (DetailCommentItemCard) getCard(cardIndex);
        // 如果超出了数据列表范围,就隐藏
        if (card != null) {
            View view = card.getView();
            if (index >= lineNumber) { // 超出数据行数的，全部隐藏
                view.setVisibility(View.GONE);
            } else {
                // Inside a used row but past the data, INVISIBLE keeps the slot's space, unlike
                // GONE for whole unused rows.
                if (cardIndex < cardBeanNum) {
                    DetailCommentItemCardBean commentCardBean = detailCommentBean
                            .getList_().get(cardIndex);
                    // Each item takes its group's layout ID, which setCardBean copied from the
                    // card bean.
                    commentCardBean.setLayoutID(detailCommentBean.getLayoutID());
                    view.setVisibility(View.VISIBLE);
                    card.setCardBean(commentCardBean);
                    // The item's detail ID is set as the view's tag before the view is registered
                    // for exposure.
                    view.setTag(R.id.card_detail_id_tag, commentCardBean.getDetailId_());
                    addExposureView(view);
                } else {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Reuses the inflated view's params when it has any, otherwise creates wrap-content ones; in
     * both cases the bottom margin comes from tag_item_bottom_margin.
     */
    private FrameLayout.LayoutParams createItemLayoutParams(View view, int i, int tagNum) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null){
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.bottomMargin =
            ApplicationWrapper.getInstance().getContext().getResources()
                    .getDimensionPixelSize(R.dimen.tag_item_bottom_margin);
        return layoutParams;
    }

    /**
     * Nothing is bound before bindCard has run; fewer than two tags leave the tag layout empty.
     */
    private void bindTags(List<DetailCommentCardBean.Tag> tagBeans) {
        if (tagLayout == null) {
            return;
        }
        tagLayout.removeAllViews(); // 防止view复用,需要先remove
        if (tagBeans == null) {
            return;
        }
        int tagNum = tagBeans.size();
        // 2个以上的才需要显示
        if (tagNum < 2) {
            return;
        }

        for (int i = 0; i < tagNum; i++) {
            // The inflater is set in bindCard; without it the loop stops and no tag views are
            // added.
            if (inflater == null) {
                return;
            }
            View view = inflater.inflate(R.layout.comment_tag_item, null);
            FrameLayout.LayoutParams layoutParams = createItemLayoutParams(view, i, tagNum);
            view.setLayoutParams(layoutParams);
            ToggleButton button = (ToggleButton) view.findViewById(R.id.tag_button);
            // The toggle button is stored as the item view's tag, so code holding the view can
            // reach it.
            view.setTag(button);
            DetailCommentCardBean.Tag tagBean = tagBeans.get(i);
            String tagName = tagBean.getName_();
            // Example: a count of 0 leaves the bare name; 42 gives "name(42)" with locale
            // grouping; 1500 exceeds 999 and uses tag_count_max formatted with 999.
            if (tagBean.getCount_() > 0) {
                if (tagBean.getCount_() > MAX_DISPLAY_COUNT) {
                    tagName = tagName + "(" + context
                            .getString(R.string.tag_count_max, MAX_DISPLAY_COUNT) + ")";
                } else {
                    tagName = tagName + "(" + NumberFormat.getInstance().format(tagBean.getCount_()) + ")";
                }
            }
            button.setText(tagName);
            button.setTextOn(tagName);
            button.setTextOff(tagName);

            // tagBean is captured per tag, while cardBean is read at click time, so the report
            // uses the detail ID of whichever bean is bound when the tag is tapped.
            button.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagBean != null && cardBean != null && tagBean.getName_() != null) {
                        ReportHelper3.reportDetail("1230600105", cardBean.getDetailId_());
                        sendCommentListUpdate(tagBean.getName_());
                    }
                }
            }));
            tagLayout.addView(view);
        }
    }

    @Override
    public void setCardBean(CardBean t0) {
        super.setCardBean(t0);
        resetExposure();
        // super.setCardBean and resetExposure still run for other bean types; only the binding
        // below is skipped.
        if (!(t0 instanceof DetailCommentCardBean)) {
            return;
        }
        DetailCommentCardBean detailCommentCardBean = (DetailCommentCardBean) t0;

        List<DetailCommentCardBean.DetailCommentBean> beanList = detailCommentCardBean.getList_();
        if ((beanList == null) || beanList.isEmpty()) {
            return;
        }

        // Only the first group in the list is bound; any later groups are ignored.
        DetailCommentCardBean.DetailCommentBean detailCommentBean = ((DetailCommentCardBean) t0).getList_().get(0);
        if (detailCommentBean == null) {
            return;
        }

        detailCommentBean.setLayoutID(t0.getLayoutID());
        // Tags are rebound before the items, and bindTags removes the old tag views first.
        bindTags(detailCommentBean.getTags_());

        int cardBeanNum = 0; // 真正的数据数量
        List<DetailCommentItemCardBean> cardBeans = detailCommentBean.getList_();
        if (cardBeans != null) {
            cardBeanNum = cardBeans.size();
        }

        // Rows needed, rounded up. Example with cardsPerLine 2 and 3 items: 3 % 2 = 1, so
        // lineNumber = 3 / 2 + 1 = 2.
        int lineNumber = (cardBeanNum % cardsPerLine == 0 ? (cardBeanNum / cardsPerLine)
                : (cardBeanNum / cardsPerLine) + 1);
        // Always walks three rows. Continuing the example: row 0 binds items 0 and 1, and row 1
        // binds item 2 and makes slot 3 INVISIBLE. Row 2 equals lineNumber, so slots 4 and 5 are
        // GONE. Items beyond the last slot of the third row are never shown.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < cardsPerLine; j++) {
                bindCommentItem(detailCommentBean, (i * cardsPerLine) + j, cardBeanNum, lineNumber, i);
            }
        }

        // Runs once addExposureView has been called for every item bound in this pass.
        refreshExposure();
    }

    @Override
    public DetailCommentCard bindCard(View view) {
        // Must run before setCardBean, because it supplies tagLayout and the inflater that
        // bindTags needs.
        headerView = view.findViewById(R.id.comment_header);
        ScreenUiHelper.addStartEndPadding(headerView);
        nameView = (TextView) view.findViewById(R.id.title_text);
        view.findViewById(R.id.header_extra_view).setVisibility(View.GONE);
        ScreenUiHelper.addStartEndPadding(view.findViewById(R.id.bottom_view));

        // 标签展示
        tagLayout = ((MultiLineLabelLayout) view.findViewById(R.id.tag_layout));
        tagLayout.horizontalSpacing = (int) (context
                .getResources().getDimension(R.dimen.tag_layout_spacing));
        // Tags are limited to a single line in the label layout.
        tagLayout.setMaxLineCount(1);
        this.inflater = LayoutInflater.from(context);
        setRootView(view);

        return this;
    }

    public boolean supportsCustomLayout() {
        return true;
    }

    /**
     * Get a BaseCard by position.
     *
     * @param position The position of the card
     * @return BaseCard
     */
    public BaseCard getCard(int position) {
        // Positions out of range return null instead of throwing, and bindCommentItem relies on
        // that.
        if (cards != null && position >= 0 && position < cards.size()) {
            return cards.get(position);
        }
        return null;
    }

    /**
     * Null cards are dropped, so the indices used by getCard count only the cards actually added.
     */
    void addCard(BaseCard card) {
        if (card != null) {
            cards.add(card);
        }
    }

    View getHeaderView() {
        return headerView;
    }

    /**
     * Get the number of cards.
     *
     * @return Number of cards
     */
    public int getCardCount() {
        return cards.size();
    }

    /**
     * Takes effect on the next setCardBean call; DEFAULT_CARDS_PER_LINE and the field's initial
     * value are both 1.
     */
    void setCardsPerLine(int cardNumPerLine) {
        cardsPerLine = cardNumPerLine;
    }

}
