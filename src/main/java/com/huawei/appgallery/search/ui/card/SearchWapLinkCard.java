package com.huawei.appgallery.search.ui.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.search.ui.cardbean.SearchWapLinkCardBean;
import com.huawei.appgallery.search.ui.widget.TagTextView;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.SearchDimens;
import com.tortetia.litegames.SearchViewIds;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

/**
 * Displays one web-link search result. bindCard must run first, because it looks up the title,
 * icon, subtitle, tag and click-area views and stores them in fields. bindBeanData then fills
 * those views from a SearchWapLinkCardBean and registers the click area for exposure tracking.
 * bindData attaches a throttled click handler that reports the card's exposure position back to
 * the data source. The click-area field is shared by all three methods, so a layout without that
 * view shows the data but gets neither click handling nor exposure tracking.
 */
public class SearchWapLinkCard extends BaseCard {

    private TextView             titleView;
    private ImageView            iconView;
    private TextView             subTitleView;
    private TagTextView          tagTextView;
    private View                 clickView;

    public SearchWapLinkCard(Context context) {
        super(context);
    }

    @Override
    public void bindData(final CardDataSource dataSource) {
        // clickView is assigned only in bindCard, so calling this before bindCard, or with a
        // layout lacking the click area, attaches no listener.
        if (clickView != null) {
            clickView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (dataSource != null) {
                        // A null data source makes the click a no-op; otherwise the source
                        // receives this card and its current exposure position.
                        dataSource.onLoadResult(getExposurePosition(), SearchWapLinkCard.this);
                    }
                }
            });
        }
    }

    @Override
    public BaseCard bindCard(View rootView) {
        // The result is used without a null check, so the inflated layout must contain the hidden
        // view id or this throws.
        rootView.findViewById(SearchViewIds.hiddenView).setVisibility(View.GONE);
        titleView = (TextView) rootView.findViewById(SearchViewIds.titleText);
        iconView = (ImageView) rootView.findViewById(SearchViewIds.iconImage);
        subTitleView = (TextView) rootView.findViewById(SearchViewIds.subTitleText);
        tagTextView = (TagTextView) rootView.findViewById(SearchViewIds.tagText);
        clickView = rootView.findViewById(SearchViewIds.clickArea);
        setRootView(rootView);
        return this;
    }

    @Override
    public boolean isExposureEnabled() {
        return true;
    }

    @Override
    protected void bindBeanData(BaseCardBean baseCardBean) {
        super.bindBeanData(baseCardBean);
        // Beans of any other type pass through the base binding only and leave this card's views
        // untouched.
        if(baseCardBean instanceof SearchWapLinkCardBean){
            SearchWapLinkCardBean cardBean = (SearchWapLinkCardBean) baseCardBean;
            titleView.setText(cardBean.getTitle_());
            String subtitle = cardBean.getSubTitle_();
            String tag = cardBean.getContent_();
            String tagColor = cardBean.getAdTagInfo_();
            // An empty or null subtitle hides the subtitle line, so no blank row takes up space.
            if(StringUtils.isEmpty(subtitle)){
                subTitleView.setVisibility(View.GONE);
            }else{
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(subtitle);
            }
            int paddingLeft = 0;
            // Without a tag colour, the tag is plain text that is shown or hidden depending on
            // whether it is empty. With a colour, setTagText is always called, even for an empty
            // tag, and left padding is added only when the tag has text.
            if(StringUtils.isEmpty(tagColor)){
                if(StringUtils.isEmpty(tag)){
                    tagTextView.setVisibility(View.GONE);
                }else{
                    tagTextView.setVisibility(View.VISIBLE);
                    tagTextView.setText(tag);
                }
            }else{
                if(!StringUtils.isEmpty(tag)){
                    // The dimension resource is cast to int, dropping any fraction; for example,
                    // 8.75 px becomes 8.
                    paddingLeft = (int)context.getResources().getDimension(SearchDimens.tagPadding);
                }
                tagTextView.setTagText(tag, tagColor, paddingLeft);
            }
            // If the bean's icon cannot be used, the loader falls back to the named default icon.
            ImageUtils2.loadImageWithIconName(iconView, cardBean.getIcon_(), "image_default_icon");
            if(clickView != null){
                // Stores the bean's detail id on the click view under the detail-id tag key, so
                // click handling can read it from the view.
                clickView.setTag(SearchViewIds.detailIdTag, baseCardBean.getDetailId_());
                // Exposure is resumed, then the click view is added, then exposure is refreshed,
                // so the newly added view is measured in the same pass.
                resumeExposure();
                addExposureView(clickView);
                refreshExposure();
            }
        }
    }
}
