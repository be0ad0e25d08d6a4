/*
 * Turns a page's server JSON into flexible-layout data. parseResponse reads the "layout",
 * "layoutData" and "css" parts and builds the FLDataParser on the first call. That first build
 * fixes the style parser, the layout id key and the callback. It then blocks while the layoutData
 * array is parsed into an FLDataStream. applyResponse updates the provider's paging state and
 * applies a stream tagged on the response to the provider's data source. PageParserCallback hooks
 * into parsing: for each layout it registers the layout with CardDataFilter and adds a strategy
 * and css, for each item it copies fields, and for each node it sets filter tags and drops
 * filtered nodes. Page uris that start with "gss" use layoutNo as the layout id.
 */
package com.huawei.appgallery.pageframe.framework;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.data.DataSource2;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.flexiblelayout.layoutstrategy.GroupLayoutStrategy;
import com.huawei.flexiblelayout.parser.FLDataParser;
import com.huawei.flexiblelayout.parser.FLDataStream;
import com.huawei.flexiblelayout.parser.ParseException;
import com.huawei.flexiblelayout.parser.ParseCallback;
import com.huawei.flexiblelayout.parser.ParseNode;
import com.huawei.flexiblelayout.parser.ParserKeyConfig;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.xcardsupport.cards.XLayoutStrategy;
import com.tortetia.litegames.RequestParams;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.FlexibleCardParser;
import com.tortetia.litegames.ResultMerger;
import com.tortetia.litegames.ModeDataManager;
import com.tortetia.litegames.StyleParser;
import com.tortetia.litegames.ResourceNode;
import com.tortetia.litegames.CardLoader2;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageDataProcessor {
    /**
     * Built once and then reused, so the css, style parser and id key from the first parsed
     * response stay for later responses.
     */
    protected FLDataParser parser;

    private Context context;
    private PageParserCallback callback;
    private StyleParser styleParser;
    private String pageUri;

    /**
     * Both arrays are replaced on each parseLayoutData call. onParseLayout reads the current
     * layoutArray while the parse is running.
     */
    private JSONArray layoutArray;
    private JSONArray layoutDataArray;

    /**
     * A callback that be used to map service card config to
     * parsed node data.
     */
    private static class PageParserCallback implements ParseCallback {
        /**
         * Held weakly. Once the processor is gone, onParseLayout returns the raw layout unchanged
         * and onParseItem skips the gss layout id rewrite.
         */
        private WeakReference<PageDataProcessor> processor;
        private String layoutUri;

        private PageParserCallback(PageDataProcessor processor) {
            this.processor = new WeakReference<>(processor);
        }

        @Override
        public FLCardDataGroup onGroupCreated(DataSource2 source, FLCardDataGroup group, ParseNode parseNode) {
            GroupLayoutStrategy manager = parseNode.getLayoutStrategy();
            if (manager instanceof ModeDataManager) {
                ((ModeDataManager) manager).setMode(ModeDataManager.Mode.loose);
            }
            return group;
        }

        @Override
        public FLNodeData onNodeCreated(FLCardDataGroup group, FLNodeData node, ParseNode parseNode) {

            if (node != null) {
                node.setTag("nodeJsonData", parseNode.getData());
                node.setTag("isInstalledFilter", group.getJsonData().optInt("isInstalledFilter"));
                node.setTag("isUpdatableFilter", group.getJsonData().optInt("isUpdatableFilter"));
            }

            boolean shouldFilter = CardDataFilter.shouldFilter(group, parseNode, node);
            if (shouldFilter) {
                return null;
            }
            return node;
        }

        @Override
        public ParseNode onParseLayout(@NonNull ParseNode layoutNode,
                @NonNull ParseNode rawLayoutNode) {

            // Registration comes first and runs even when the processor is gone, so repeats are
            // tracked for every parsed layout id. It also resets any ids already seen for that id.
            CardDataFilter.registerLayout(rawLayoutNode.getLayoutId());

            PageDataProcessor processor = this.processor.get();
            if (processor == null) {
                return rawLayoutNode;
            }

            String name = rawLayoutNode.getData().optString("layoutName");

            // XLayoutStrategy is attached only when CardFactory knows a node class for this
            // layoutName.
            if (CardFactory.getNodeClass(CardFactory.getCardTypeByName(name)) != null) {
                rawLayoutNode.setLayoutStrategy(new XLayoutStrategy(
                        processor.getContext().getApplicationContext(), name));
            }

            // Copies the css of the first layout entry whose layoutId matches. When no entry
            // matches, no css key is added.
            JSONArray layouts = processor.getLayoutArray();
            for (int i = 0, cnt = layouts != null ? layouts.length() : 0; i < cnt; i++) {
                JSONObject json = layouts.optJSONObject(i);

                if (json != null && json.optInt("layoutId") == rawLayoutNode.getLayoutId()) {
                    String styleSheet = json.optString("css");
                    rawLayoutNode.getData().put("css", styleSheet);
                    break;
                }
            }
            rawLayoutNode.getData().put("pageUri", processor.getPageUri());
            return rawLayoutNode;
        }

        @Override
        public boolean onParseError(ParseNode rawLayout, ParseNode processedLayout,
                ParseException e, Retry action) {
            // Returning false means a parse error is not retried.
            return false;
        }

        @Override
        public ParseNode onParseItem(@NonNull ParseNode parseNode,
                @NonNull ParseNode flexibleJsonDataNode) {
            String quickCard = parseNode.getData().optString("quickCard", "");
            if (quickCard.startsWith("fastView://")) { // quick card link
                flexibleJsonDataNode.getData().put("quickCard", quickCard);
            }
            JsonObj componentData = parseNode.getData().optJsonObj("componentData");
            flexibleJsonDataNode.getData().put("componentData", componentData);
            JsonObj displayConfig = parseNode.getData().optJsonObj("displayConfig");
            flexibleJsonDataNode.getData().put("displayConfig", displayConfig);

            String layoutName = parseNode.getData().optString("layoutName", "");
            if (!TextUtils.isEmpty(layoutName)) {
                flexibleJsonDataNode.getData().put("layoutName", layoutName);
            }
            String layoutId = parseNode.getData().optString("layoutId", "");
            if (!TextUtils.isEmpty(layoutId)) {
                flexibleJsonDataNode.getData().put("layoutId", layoutId);
            }
            String layoutNo = parseNode.getData().optString("layoutNo", "");
            if (!TextUtils.isEmpty(layoutNo)) {
                flexibleJsonDataNode.getData().put("layoutNo", layoutNo);
                // On gss pages layoutNo overwrites layoutId on both nodes. For example, an item
                // with layoutId "12" and layoutNo "5" ends up with layoutId "5" on both.
                if (processor.get() != null && processor.get().isGssPage()) {
                    parseNode.getData().put("layoutId", layoutNo);
                    flexibleJsonDataNode.getData().put("layoutId", layoutNo);
                }
            }
            String maxId = parseNode.getData().optString("maxId", "");
            if (!TextUtils.isEmpty(maxId)) {
                flexibleJsonDataNode.getData().put("maxId", maxId);
            }
            String hasNextPage = parseNode.getData().optString("hasNextPage", "");
            if (!TextUtils.isEmpty(hasNextPage)) {
                flexibleJsonDataNode.getData().put("hasNextPage", hasNextPage);
            }

            flexibleJsonDataNode.getData().put("clientVersionCode",
                    DeviceInfoUtil2.getDeviceCategory(ApplicationWrapper.getInstance().getContext()));

            return flexibleJsonDataNode;
        }

        /**
         * The filter cache is cleared only for a non-empty uri that differs from the last one.
         * Repeated calls with the same uri keep the seen ids, so repeats are caught across pages
         * of that uri.
         */
        public void updateLayoutUri(String uri) {
            if (!TextUtils.isEmpty(uri) && !uri.equals(layoutUri)) {
                CardDataFilter.clearCache();
                layoutUri = uri;
            }
        }
    }

    public PageDataProcessor(Context context) {
        super();
        this.context = context;
    }

    /**
     * Everything here, including setting the provider's style sheet, happens only when no parser
     * exists yet. The id key is chosen from the page uri that is current at that moment.
     */
    private FLDataParser createParser(CardDataProviderV2 dataProvider,
                                      JSONObject styleSheet) {
        if (parser == null) {
            callback = new PageParserCallback(this);
            styleParser = StyleParser.fromJson(styleSheet);
            if (dataProvider != null) {
                dataProvider.setStyleSheet(buildStyleSheet());
            }
            ServiceRegistry registry = ServiceRegistry.getInstance(context.getApplicationContext());
            parser = FLDataParser.builder(registry)
                    .setParserConfig(new LayoutParserConfig(isGssPage()
                            ? "layoutNo"
                            : "layoutId"))
                    .setCssStyle(styleParser)
                    .register(CardLoader2.create(registry))
                    .register(FlexibleCardParser.getInstance(registry))
                    .setParseCallback(callback)
                    .build();
        }
        return parser;
    }

    private Context getContext() {
        return context;
    }

    /**
     * Uses the css string of the first layout entry as the key to merge styles from styleParser.
     * Returns null when there is no layout or the first entry is not an object.
     */
    private ResourceNode buildStyleSheet() {
        if (layoutArray != null && layoutArray.length() > 0) {
            JSONObject jsonObject = layoutArray.optJSONObject(0);
            if (jsonObject != null) {
                String css = jsonObject.optString("css");
                return new ResultMerger.Builder2(styleParser).setKey(css).build().getMergedResult();
            }
        }
        return null;
    }

    private JSONArray getLayoutArray() {
        return layoutArray;
    }

    private String getPageUri() {
        return pageUri;
    }

    private boolean isGssPage() {
        return !TextUtils.isEmpty(pageUri) && pageUri.startsWith("gss");
    }

    /**
     * Errors are logged and swallowed, and values set before the failure stay. For example,
     * pageUri is already updated when a malformed document leaves the arrays from the previous
     * response. updateLayoutUri must come after createParser because the callback is created
     * there.
     */
    private void parseLayoutData(CardDataProviderV2 dataProvider, String jsonStr, String uri) {
        try {
            setPageUri(uri);

            JSONObject json = new JSONObject(jsonStr);
            layoutArray = json.optJSONArray("layout");
            layoutDataArray = json.optJSONArray("layoutData");
            parser = createParser(dataProvider, json.optJSONObject("css"));
            callback.updateLayoutUri(uri);
        } catch (Exception e) {
            AppLogger2.logError("PageDataProcessor",
                    "parseLayoutData, e: " + e.toString());
        }
    }

    private void setPageUri(String uri) {
        pageUri = uri;
    }

    public boolean hasLayoutData() {
        return layoutArray != null && layoutArray.length() > 0
                && layoutDataArray != null && layoutDataArray.length() > 0;
    }

    /**
     * Returns null for empty input, invalid JSON or any exception during parsing, including a
     * parser that was never built. Otherwise it blocks the calling thread until the stream is
     * ready.
     */
    public FLDataStream parseResponse(@Nullable CardDataProviderV2 dataProvider, String jsonStr, String requestUri) {
        try {
            if (TextUtils.isEmpty(jsonStr)) {
                AppLogger2.logWarning("PageDataProcessor",
                        "parseResponse, originalData is empty");
                return null;
            }

            // Invalid JSON throws here and yields null instead of parsing earlier layout data.
            new JSONObject(jsonStr);
            parseLayoutData(dataProvider, jsonStr, requestUri);
            return Tasks.await(parser.parse(layoutDataArray));
        } catch (Exception e) {
            AppLogger2.logError("PageDataProcessor",
                    "parseResponse, e: " + e.toString());
            return null;
        }
    }

    /**
     * The requested page number is stored, and pageStatus is set to the next page; for example,
     * page 2 gives curr_page_num 2 and pageStatus 3. A hasNextPage value other than 0 means more
     * pages exist.
     */
    public void applyResponse(CardDataProviderV2 dataProvider,
                              RequestParams params, BaseDetailResponse res) {
        dataProvider.updatePageType(res.getResponseType() == ResponseBean.ResponseSource.UPDATE_CACHE);
        dataProvider.getArguments().putInt("curr_page_num",
                params.getReqPageNum());
        dataProvider.pageStatus = params.getReqPageNum() + 1;
        dataProvider.setHasMore(res.getHasNextPage_() != 0);

        // This only prepares the parser and layout arrays when parseResponse has not run; it
        // parses no items itself.
        if (parser == null) {
            parseLayoutData(dataProvider, res.getOriginalData(), params.getUri());
        }

        // Items are added only from a stream stored on the response under this tag; otherwise the
        // data source is left unchanged.
        Object taggedObject = res.getTag("page_data_stream_tag");
        if (taggedObject instanceof FLDataStream) {
            ((FLDataStream) taggedObject).apply(dataProvider.getFlexibleData());
        }
    }

    /**
     * Tells the parser which JSON keys to read. The template and style keys are null, and the
     * layout id key is the one chosen in createParser, which overrides the field's default.
     */
    private static class LayoutParserConfig extends ParserKeyConfig {
        private String idKey = "layoutId";

        public LayoutParserConfig(String idKey) {
            this.idKey = idKey;
        }

        @Override
        public String getTemplateKey() {
            return null;
        }

        @Override
        public String getDataListKey() {
            return "dataList";
        }

        @Override
        public String getLayoutIdKey() {
            return idKey;
        }

        @Override
        public String getCssKey() {
            return "css";
        }

        @Override
        public String getStyleKey() {
            return null;
        }

        @Override
        public String getLayoutNameKey() {
            return "layoutName";
        }

        @Override
        public String getCardTypeKey() {
            return "quickCard";
        }
    }
}
