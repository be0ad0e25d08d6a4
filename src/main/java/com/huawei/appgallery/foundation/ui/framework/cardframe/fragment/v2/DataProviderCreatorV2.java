/*
 * Turns a detail response into provider state. parse first records the paging values and page type
 * on the provider, then parseResponse reads the response's original JSON. From that JSON it builds
 * a CSS definition, takes the CSS link from the first layout entry, and has the card data parser
 * fill the provider's data source from the layoutData array. Parse failures are logged by
 * exception class only, and whatever was already set is kept.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.v2;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.flexiblelayout.css.CSSDefinition;
import com.huawei.flexiblelayout.css.CSSLink;
import com.huawei.flexiblelayout.parser.CardDataParser;
import com.huawei.flexiblelayout.parser.FLDataEngine;
import com.huawei.flexiblelayout.parser.csslink.CSSLinkManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a {@link BaseDetailResponse} and fills the given {@link CardDataProviderV2}
 * with the parsed css link and card data.
 *
 */
public class DataProviderCreatorV2 {
    private static final String TAG = "DataProviderCreator";
    private static final String LAYOUT_KEY = "layout";
    private static final String CSS_STYLE_KEY = "css";
    private static final String LAYOUT_DATA_KEY = "layoutData";
    /**
     * A hasNextPage_ equal to this marks the last page; any other value, not only 1, means more
     * pages follow.
     */
    private static final int LAST_PAGE = 0;
    public static final String CURR_PAGE_NUM = "curr_page_num";

    /**
     * Replaced on each parse that gets past the JSON constructor. optJSONArray gives null when the
     * layout key is absent, so getLayoutArr can then return null. Empty or unparsable original
     * data keeps the previous array.
     */
    private JSONArray layoutArr = new JSONArray();

    private CSSLink getLink(CSSDefinition cssDom, JSONArray layoutArray) {
        if (layoutArray == null || layoutArray.length() <= 0) {
            return null;
        }
        // Only the first layout entry's css value is used to build the link; later entries are
        // ignored.
        JSONObject cssObject = layoutArray.optJSONObject(0);
        if (cssObject == null) {
            return null;
        }
        String link = cssObject.optString(CSS_STYLE_KEY);
        return CSSLinkManager.getInstance().createLinkProvider(cssDom, link).getCssLink();
    }

    private void parseResponse(CardDataProviderV2 dataProvider, CardDataParser parser,
        String originalData) {
        JSONObject jsonObject;
        try {
            if (TextUtils.isEmpty(originalData)) {
                HiAppLog.w(TAG, "parseResponse, originalData is empty");
                return;
            }
            jsonObject = new JSONObject(originalData);
            layoutArr = jsonObject.optJSONArray(LAYOUT_KEY);
            JSONObject cssNode = jsonObject.optJSONObject(CSS_STYLE_KEY);
            FLDataEngine engine = FLDataEngine.getInstance(ApplicationWrapper.getInstance().getContext());
            CSSDefinition cssDefinition = engine.newCSSParser().parse(cssNode);
            // Gets the skin link
            CSSLink cssLink = getLink(cssDefinition, layoutArr);
            // bind cssLink to dataProvider
            dataProvider.setCssLink(cssLink);
            // gets the layoutData array
            JSONArray layoutDataArray = jsonObject.optJSONArray(LAYOUT_DATA_KEY);
            // The CSS link is already on the provider at this point, so a failure in parsing or
            // applying layout data leaves the new link beside the old card data. setCSSDefinition
            // comes before parse so the layout data is parsed against this response's CSS.
            parser.setCSSDefinition(cssDefinition);
            parser.reset();
            parser.parse(layoutDataArray);
            parser.getDataStream().apply(dataProvider.getDataSource());
        } catch (Exception e) {
            HiAppLog.w(TAG, "parseResponse, e: " + e.getClass().getSimpleName());
        }
    }

    public JSONArray getLayoutArr() {
        return layoutArr;
    }

    public void parse(CardDataProviderV2 dataProvider, CardDataParser parser, BaseDetailRequest baseDetailRequest,
        BaseDetailResponse baseDetailResponse) {
        // initialize the pageType
        dataProvider.initPageType(baseDetailResponse.getResponseType() == ResponseBean.ResponseDataType.UPDATE_CACHE);
        // set the page number to the arg
        dataProvider.getArg().putInt(CURR_PAGE_NUM, baseDetailRequest.getReqPageNum_());
        // Example: requested page 3 stores 3 under CURR_PAGE_NUM and sets nextPageNum to 4.
        // initPageType above runs before parseResponse sets this response's CSS link, so the page
        // type reflects the link left by the previous parse, which is null on the first.
        dataProvider.nextPageNum = baseDetailRequest.getReqPageNum_() + 1;
        // if the current page is last page,set hasMore = false
        dataProvider.setHasMore(baseDetailResponse.getHasNextPage_() != LAST_PAGE);
        // parse css & layout data
        parseResponse(dataProvider, parser, baseDetailResponse.getOriginalData());
    }
}
