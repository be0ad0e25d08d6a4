/*
 * Shows the stored search history as a single row of word views beside a clear button. bindCard
 * must run first, because it caches the root, the word row, the clear button and the minimum word
 * width that the other methods read. setCardBean reloads the history from
 * SearchHistorySharedPreference into the bean and rebuilds the row through addWordViews.
 * addWordViews places words while their summed measured widths fit, squeezes in at most one more,
 * and stops. shownKeywordList records the placed words for getKeywords, and isLastWordComplete
 * decides whether a cut-off last word may be clicked or reported. The clear button wipes the
 * stored history and collapses the root to zero height.
 */
package com.huawei.appgallery.search.ui.card;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.foundation.card.base.bean.KeywordInfo;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.search.ui.cardbean.HistorySearchCardBean;
import com.huawei.appgallery.search.ui.widget.SearchHistorySharedPreference;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.DeviceInfo2;
import com.tortetia.litegames.R;
import com.tortetia.litegames.SearchCategory;

import java.util.ArrayList;
import java.util.List;

public class HistorySearchCardV2 extends SearchKeywordCard {
    /**
     * Holds the keywords whose views were added to wordsLayout, in the order they were added,
     * skipping entries that contains() already finds.
     */
    private List<KeywordInfo> shownKeywordList = new ArrayList();
    private TextView clearButton;
    private CardDataSource cardEventListener;
    private View footerView;
    /**
     * Set in bindCard to the width of one ellipsis character plus twice app_left_padding, and
     * stays 0 before that.
     */
    private int minWordWidth = 0;
    private LinearLayout wordsLayout;

    private View.OnClickListener clearClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            // The clear only acts when the card's context is an Activity, because the preference
            // store is cleared through it.
            if (HistorySearchCardV2.this.context instanceof Activity) {
                SearchHistorySharedPreference.getInstance().clearSearchHistory((Activity) HistorySearchCardV2.this.context);
                // Exposure is stopped only when there were keywords, and it is stopped before the
                // list is emptied.
                if (!CollectionUtils.isEmpty(HistorySearchCardV2.this.keywordList)) {
                    HistorySearchCardV2.this.onExposureStop();
                    HistorySearchCardV2.this.keywordList.clear();
                }
                HistorySearchCardV2.this.hideContainer();
            }
        }
    };

    public HistorySearchCardV2(Context context) {
        super(context);
    }

    // Tells whether the last word view counts as fully shown; a word cut off without an ellipsis character does not.
    private boolean isLastWordComplete(TextView lastWord) {
        boolean hasEllipsis = false;
        boolean hasEllipsisLastWord = true;
        Layout hisSearchLayout = lastWord.getLayout();
        int ellipsisCount = 0;
        // With no layout yet, hasEllipsis stays false and the word counts as complete.
        if (hisSearchLayout != null) {
            int lines = hisSearchLayout.getLineCount();
            if (lines > 0 && hisSearchLayout.getEllipsisCount(lines - 1) > 0) {
                hasEllipsis = true;
                // An ellipsized last line counts only if the laid-out text really contains a
                // one-dot or two-dot leader character.
                if (hisSearchLayout.getText().toString().contains("…") || hisSearchLayout.getText().toString().contains("‥")) {
                    ellipsisCount = 1;
                } else {
                    ellipsisCount = 0;
                }
            }
        }
        // On EMUI SDK below 21, an ellipsized word narrower than one ellipsis plus both side
        // paddings is incomplete. For example, with an ellipsis of 10px and a padding of 8px, a
        // 20px word is under the 26px threshold.
        if (DeviceInfo2.getInstance().getEmuiSdkInt() < 21 && hasEllipsis && lastWord.getWidth() < new Paint().measureText("…") + (this.context.getResources().getDimensionPixelSize(R.dimen.app_left_padding) * 2)) {
            hasEllipsisLastWord = false;
        } else if (hasEllipsis && ellipsisCount == 0) {
            hasEllipsisLastWord = false;
        }
        return hasEllipsisLastWord;
    }

    private View createWordView(KeywordInfo info) {
        // The view is inflated against wordsLayout without attaching it, so addWordViews sets its
        // layout params and adds it itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.search_history_layout_v2, this.wordsLayout, false);
        ((TextView) view.findViewById(R.id.search_word)).setText(info.getKeyword_());
        return view;
    }

    /**
     * Example with an available width of 600 and words measuring 200, 250 and 300: the first two
     * fit (running total 450), the third would reach 750, so it gets a fixed width of 150 if
     * minWordWidth is at most 150. Every later word is skipped.
     */
    private void addWordViews(LinearLayout parent, List<KeywordInfo> list) {
        int maxLineWidth = calculateAvailableWidth();
        int accLineWidth = 0;
        // Exposure is resumed before views are registered, and both exits end with
        // refreshExposure.
        resumeExposure();
        for (int i = 0; i < list.size(); i++) {
            KeywordInfo info = list.get(i);
            View wordView = createWordView(info);
            TextView wordTextView = (TextView) wordView.findViewById(R.id.search_word);
            int tmpWidth = accLineWidth;
            // The tag is the word's index in the list, and the click listener stores it as the
            // bean's selected index.
            wordView.setTag(Integer.valueOf(i));
            setWordClickListener(wordView, wordTextView);
            tmpWidth += measureWordWidth(wordTextView, info.getKeyword_());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (tmpWidth <= maxLineWidth) {
                wordView.setLayoutParams(params);
                parent.addView(wordView);
                if (!this.shownKeywordList.contains(info)) {
                    this.shownKeywordList.add(info);
                }
                // Only words with a detail id are registered for exposure.
                if (!TextUtils.isEmpty(info.getDetailId_())) {
                    wordView.setTag(R.id.exposure_detail_id_tag, info.getDetailId_());
                    addExposureView(wordView);
                }
                // The running width advances only for words that fully fit.
                accLineWidth = tmpWidth;
            } else {
                // The word that does not fit is squeezed into the remaining width, if that is wide enough.
                int rightWidth = maxLineWidth - accLineWidth;
                if (rightWidth >= getMinWordWidth()) {
                    wordView.setLayoutParams(new LinearLayout.LayoutParams(rightWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                    parent.addView(wordView);
                    if (!this.shownKeywordList.contains(info)) {
                        this.shownKeywordList.add(info);
                    }
                    // The squeezed word is exposed only if isLastWordComplete accepts it.
                    if (isLastWordComplete(wordTextView) && !TextUtils.isEmpty(info.getDetailId_())) {
                        wordView.setTag(R.id.exposure_detail_id_tag, info.getDetailId_());
                        addExposureView(wordView);
                    }
                }
                refreshExposure();
                return;
            }
        }
        refreshExposure();
    }

    // Width left for the history words beside the clear button.
    private int calculateAvailableWidth() {
        // The clear button's text width and its paddings are subtracted, so clearButton must be
        // bound before this runs.
        return ColumnUtils.getContentWidth(this.context, 0) + this.context.getResources().getDimensionPixelSize(R.dimen.app_margin)
                + this.context.getResources().getDimensionPixelSize(R.dimen.margin_l)
                - this.context.getResources().getDimensionPixelSize(R.dimen.wisedist_content_start_end_padding) * 2
                - (int) this.clearButton.getPaint().measureText(this.clearButton.getText().toString())
                - this.clearButton.getPaddingLeft() - this.clearButton.getPaddingEnd()
                - this.context.getResources().getDimensionPixelSize(R.dimen.padding_m);
    }

    private int getMinWordWidth() {
        return this.minWordWidth;
    }

    private int measureWordWidth(TextView textView, String word) {
        if (textView == null || TextUtils.isEmpty(word)) {
            return 0;
        }
        // Returns the text width plus the left and right paddings, and 0 for a null view or an
        // empty word, so such a word never pushes the row over the limit.
        return ((int) textView.getPaint().measureText(word)) + (textView.getPaddingLeft() + textView.getPaddingRight());
    }

    /**
     * The root is collapsed by setting its height to 0, not by changing visibility; setCardBean
     * looks for that 0 height to restore it.
     */
    private void hideContainer() {
        if (this.footerView != null) {
            ViewGroup.LayoutParams layoutParams = this.footerView.getLayoutParams();
            layoutParams.height = 0;
            this.footerView.setLayoutParams(layoutParams);
        }
    }

    private void setWordClickListener(final View wordView, final TextView wordTextView) {
        wordView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if (view != null && (HistorySearchCardV2.this.getCardBean() instanceof HistorySearchCardBean)) {
                    // A last word cut off without an ellipsis swallows the click and only logs it.
                    if (!HistorySearchCardV2.this.isLastWordComplete(wordTextView)) {
                        SearchCategory.SEARCH.d("HistorySearchCardV2", "history word click: the last one but need return ");
                        return;
                    }
                    ((HistorySearchCardBean) HistorySearchCardV2.this.getCardBean()).setSelectedIndex((Integer) view.getTag());
                    // cardEventListener must be set through setKeywordClickListener before any
                    // click.
                    HistorySearchCardV2.this.cardEventListener.onLoadResult(7, HistorySearchCardV2.this);
                }
            }
        });
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if ((this.context instanceof Activity) && (cardBean instanceof HistorySearchCardBean)) {
            HistorySearchCardBean bean = (HistorySearchCardBean) cardBean;
            // The history is re-read from preferences on every bind and replaces the bean's list,
            // keeping the bean's detail id.
            bean.setList_(SearchHistorySharedPreference.getInstance().getSearchHistory((Activity) this.context), bean.getDetailId_());
            this.keywordList = bean.getList_();
            // The layout and shownKeywordList are cleared together so they stay in step.
            this.wordsLayout.removeAllViews();
            this.shownKeywordList.clear();
            if (CollectionUtils.isEmpty(this.keywordList)) {
                hideContainer();
            } else {
                // The height is restored to WRAP_CONTENT only if an earlier clear or empty bind
                // set it to 0.
                if (this.footerView != null && this.footerView.getLayoutParams() != null
                        && this.footerView.getLayoutParams().height == 0) {
                    ViewGroup.LayoutParams layoutParams = this.footerView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    this.footerView.setLayoutParams(layoutParams);
                }
                addWordViews(this.wordsLayout, this.keywordList);
            }
        }
    }

    @Override
    public BaseCard bindCard(View view) {
        // footerView is the whole card root, which hideContainer resizes.
        this.footerView = view;
        this.wordsLayout = (LinearLayout) view.findViewById(R.id.searchhishistory_words_layout);
        this.clearButton = (TextView) view.findViewById(R.id.history_clear_button);
        this.clearButton.setOnClickListener(this.clearClickListener);
        view.setClickable(true);
        setRootView(view);
        // Measured with a default Paint rather than the word text's paint.
        this.minWordWidth = ((int) new Paint().measureText("…")) + (this.context.getResources().getDimensionPixelSize(R.dimen.app_left_padding) * 2);
        return this;
    }

    @Override
    public ArrayList<String> getKeywords() {
        // Returns an empty list when nothing was placed, there is no bean, or the card has no
        // detail id.
        if (CollectionUtils.isEmpty(this.shownKeywordList) || this.cardBean == null || TextUtils.isEmpty(this.cardBean.getDetailId_())) {
            return new ArrayList();
        }
        ArrayList<String> keywords = new ArrayList();
        for (int i = 0; i < this.shownKeywordList.size(); i++) {
            String word = this.shownKeywordList.get(i) == null ? "" : this.shownKeywordList.get(i).getDetailId_();
            // Only the entry whose index matches the last child of wordsLayout is checked with
            // isLastWordComplete. Every other entry needs only a non-empty detail id.
            if (!TextUtils.isEmpty(word) && (i != this.wordsLayout.getChildCount() - 1 || this.wordsLayout.getChildAt(i) == null || isLastWordComplete((TextView) this.wordsLayout.getChildAt(i).findViewById(R.id.search_word)))) {
                keywords.add(word);
            }
        }
        return keywords;
    }

    @Override
    public void setKeywordClickListener(CardDataSource cardDataSource) {
        // The word click listener calls this listener, so it must be set before any click.
        this.cardEventListener = cardDataSource;
    }

    @Override
    public boolean isExposureEnabled() {
        return true;
    }
}
