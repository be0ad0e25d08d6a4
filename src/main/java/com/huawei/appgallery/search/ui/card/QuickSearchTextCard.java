/*
 * Shows one keyword suggestion in the quick search list and highlights the typed text inside it.
 * setCardBean writes the title, optionally with a bracketed flag prefix. highlightKeyword then
 * reads that title back and styles the first match of the original keyword after the prefix, and
 * bindGmsFlags and the divider toggle follow. bindCard must run first, because titleView is used
 * without a null check. Taps go through bindData's listener, which sends code 0 or code 7 to the
 * data source, while onSearchClick starts a search with the bean's keyword and sends a click
 * report.
 */
package com.huawei.appgallery.search.ui.card;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;

import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.servicetype.ServiceType;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.search.ui.bean.QuickSearchTextCardBean;
import com.huawei.appgallery.search.ui.widget.NormalSearchView;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportClickHelper;
import com.tortetia.litegames.ExposureManager2;
import com.tortetia.litegames.R;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportData;
import com.tortetia.litegames.SearchClickHandler;
import com.huawei.appmarket.support.widget.SingleClickListener;

import java.util.Locale;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;

public class QuickSearchTextCard extends BaseDistCard implements SearchClickHandler {
    /**
     * Font family applied last over the matched keyword, after the color span and the medium font
     * resource span.
     */
    private static final String FONT_NAME = "HwChinese-medium";

    private HwTextView titleView;


    private ImageView iconView;


    private HwTextView flagView;

    /**
     * Row index stored by setPosition and returned by getPosition.
     */
    private int position;

    /**
     * Service type for click exposures; taken from the hosting activity when the context is one,
     * otherwise the default.
     */
    private int cardId;

    private String detailId;

    public QuickSearchTextCard(Context context) {
        super(context);
        cardId = ServiceType.getDefaultServiceType();
        if (context instanceof Activity) {
            cardId = ServiceType.getServiceType((Activity) context);
        }
    }

    @Override
    public void setPosition(int row) {
        this.position = row;
    }

    @Override
    public BaseCard bindCard(View view) {
        super.bindCard(view);
        ScreenUiHelper.addStartEndPaddingById(view, R.id.quick_search_text_layout);
        titleView = view.findViewById(R.id.quick_search_keyword);
        flagView = view.findViewById(R.id.gms_flag);
        iconView = view.findViewById(R.id.quick_search_text_divider);
        ScreenUiHelper.setDefaultSideMargins(iconView);
        setRootView(view);
        return this;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The divider is shown for every card but the last one of a page, and never while no bean is
     * bound.
     */
    protected boolean needsDivider() {
        return cardBean != null && !cardBean.isPageLast();
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (!(cardBean instanceof QuickSearchTextCardBean)) {
            return;
        }
        QuickSearchTextCardBean textCardBean = (QuickSearchTextCardBean) cardBean;
        detailId = textCardBean.getDetailId_();

        // The prefix is written into the title before highlighting, because highlightKeyword reads
        // its text from titleView and needs the prefix length to skip a match inside the flag.
        String prefix = applyFlagPrefix(textCardBean);
        highlightKeyword(prefix, textCardBean.getOriginalKeyword());
        bindGmsFlags(textCardBean);
        if (iconView != null) {
            iconView.setVisibility(needsDivider() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * For prefix "[Hot]", keyword "hot" and title "[Hot]hotel", the first match is at 1, inside
     * the prefix, so the search restarts at 5 and characters 5 up to 8 are styled. With no match
     * startIndex is -1 and the title stays plain.
     */
    private void highlightKeyword(String prefix, String keyword) {
        String titleText = titleView.getText().toString();

        String lowerKeyword = keyword.toLowerCase(Locale.US);
        String titleLower = titleText.toLowerCase(Locale.US);
        // Both strings are lower-cased with Locale.US, so matching ignores case.
        int startIndex = titleLower.indexOf(lowerKeyword);
        // Skip the flag prefix when the keyword also appears in it
        if (!TextUtils.isEmpty(prefix) && prefix.toLowerCase(Locale.US).contains(lowerKeyword)) {
            startIndex = titleLower.indexOf(lowerKeyword, prefix.length());
        }
        int endIndex = lowerKeyword.length() + startIndex;
        // The end check keeps the spans within the title's bounds.
        if (startIndex >= 0 && endIndex <= titleText.length()) {
            SpannableStringBuilder builder = new SpannableStringBuilder(titleText);
            ForegroundColorSpan span = new ForegroundColorSpan(ApplicationWrapper.getInstance().getContext()
                    .getResources().getColor(R.color.highlight_text_color));
            // The color span and the final typeface span are inclusive at the end, so text
            // inserted right after the match would take their style.
            builder.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            TypefaceSpan spanStyle = new TypefaceSpan(ApplicationWrapper.getInstance()
                    .getContext().getResources().getString(R.string.medium_font_family));
            builder.setSpan(spanStyle, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStyle = new TypefaceSpan(FONT_NAME);
            builder.setSpan(spanStyle, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            titleView.setText(builder);
        }
    }

    /**
     * With flag "Hot" and keyword "hotel", the title becomes "[Hot]hotel" and "[Hot]" is returned;
     * without a flag name the bare keyword is shown and an empty prefix is returned.
     */
    private String applyFlagPrefix(QuickSearchTextCardBean cardBean) {
        if (!TextUtils.isEmpty(cardBean.getFlagName())) {
            String displayText = "[" + cardBean.getFlagName() + "]" + cardBean.getKeyword();
            titleView.setText(displayText);
            return "[" + cardBean.getFlagName() + "]";
        } else {
            titleView.setText(cardBean.getKeyword());
            return "";
        }
    }

    /**
     * A non-empty flag string shows the flag view and caps the title at one line; an empty one
     * hides the flag view and lifts the line limit.
     */
    private void bindGmsFlags(QuickSearchTextCardBean textCardBean) {
        if (flagView == null || titleView == null) {
            return;
        }
        if (TextUtils.isEmpty(textCardBean.getGmsFlags())) {
            flagView.setVisibility(View.GONE);
            titleView.setMaxLines(Integer.MAX_VALUE);
        } else {
            titleView.setMaxLines(1);
            flagView.setVisibility(View.VISIBLE);
            flagView.setText(textCardBean.getGmsFlags());
        }
    }

    @Override
    public void bindData(CardDataSource cardEventListener) {
        // With no listener or no root view, no click handler is installed.
        if (cardEventListener == null || getView() == null) {
            return;
        }
        SingleClickListener onClickListener = new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The bean is read at tap time through getCardBean, so the currently bound bean
                // decides the route.
                CardBean bean = getCardBean();
                if (bean instanceof QuickSearchTextCardBean) {
                    QuickSearchTextCardBean keywordCardBean = (QuickSearchTextCardBean) bean;
                    String detailId = keywordCardBean.getDetailId_();

                    // Type 1 keywords that carry a detail id send code 0; every other keyword
                    // sends code 7 and records a click exposure.
                    if (1 == keywordCardBean.getType()
                            && !TextUtils.isEmpty(detailId)) {
                        cardEventListener.onLoadResult(0,
                                QuickSearchTextCard.this);
                    } else {
                        cardEventListener.onLoadResult(7,
                                QuickSearchTextCard.this);
                        ExposureManager2.getInstance().addClickExposure(cardId,
                                keywordCardBean);
                    }
                }
            }
        };
        getView().setOnClickListener(onClickListener);
    }

    private static final String TAG = "QuickSearchTextCard";

    @Override
    public void onSearchClick(NormalSearchView.SearchActionListener iSearchListener, Object... params) {
        // The bean is cast without a type check, so this must only be called while a
        // QuickSearchTextCardBean is bound.
        Object object = getCardBean();
        QuickSearchTextCardBean textBean = (QuickSearchTextCardBean) object;
        String keyword = textBean.getKeyword();
        // A non-empty search word replaces the displayed keyword as the search query.
        if (!TextUtils.isEmpty(textBean.getSearchWord())) {
            keyword = textBean.getSearchWord();
        }

        iSearchListener.onSearch(keyword, textBean.getDetailId_(), false, true);


        // Unlike the app card's report, this one is built without a service type.
        CardReportData logEvent = new CardReportData.Builder(textBean).build();
        CardReportClickHelper.onCardClicked(context, logEvent);
    }


}
