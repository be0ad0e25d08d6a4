/*
 * Supplies card data for a paged RecyclerView section built from a flexible-layout node. The
 * constructor reads paging state from the nearest tagged ancestor and the page URI from the
 * enclosing data group. createLoadMoreRequest builds the next-page request. Its processor parses
 * the raw JSON into an FLDataStream and tags the response with it. onResponseParsed reads that tag
 * back and either replaces the data (page 1) or appends to it. The item count adds a footer slot
 * while more pages exist. The no-more-pages and no-network paths remove that slot.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.horizontalcardv2.impl.loadmore.LoadMoreListener;
import com.huawei.appgallery.horizontalcardv2.impl.loadmore.LoadMoreRequest;
import com.huawei.appgallery.horizontalcardv2.impl.view.SNodeRecyclerView;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.DataSource2;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.FLSNodeData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.flexiblelayout.parser.FLDataParser;
import com.huawei.flexiblelayout.parser.FLDataStream;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SNodeDataProvider implements RecyclerViewBinder {
    private final Context context;
    private int layoutId;
    private int layoutNo;
    private String pageUri;
    private FLSNodeData flSNodeData;
    private DataSource2 dataSource;
    private FLDataParser dataParser;
    private StyleParser cssStyle;
    private LoadMoreListener loadMoreListener;
    private boolean hasNextPage = false;
    /**
     * Paging cursor, sent only in gss requests. It is first set from the node tag, then replaced
     * by the first layoutData entry of each parsed response.
     */
    private int maxId;
    /**
     * Card ids that passed the duplicate check in tryAddCardId. saveCardIds hands them to
     * DataFilter.
     */
    private final Set<String> requestedCardIds = new HashSet<>();
    /**
     * Held weakly so the provider does not keep a detached view alive. Every use checks for a
     * cleared reference.
     */
    private WeakReference<RecyclerView> pageViewRef = null;
    private boolean loadMoreEnabled = true;
    /**
     * Lets processNoNetwork remove the footer once. It stays false until
     * setNoNetworkNotified(true) is called.
     */
    private boolean noNetworkNotified = true;

    public SNodeDataProvider(Context context, FLSNodeData flSNodeData) {
        this.context = context;
        this.dataSource = flSNodeData.getDataSource();
        this.flSNodeData = flSNodeData;
        loadMoreListener = new LoadMoreListener(this);
        initFromData(flSNodeData);
    }

    private void refreshWithStream(FLDataStream dataStream) {
        // Posted to the main looper because it clears and refills the data source and scrolls the
        // view. The clear must come before apply so page 1 replaces the content rather than
        // appending to it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dataSource.clear();
                FLayout fLayout = dataSource.getFLayout();
                if (fLayout != null && fLayout.getView() != null) {
                    ((RecyclerView) fLayout.getView()).scrollToPosition(0);
                }
                dataStream.apply(dataSource);
            }
        });
    }

    private FLDataParser buildDataParser(JSONObject layoutJson) {
        // Built lazily from the first parsed response and reused afterwards, so css and layout
        // entries in later responses are ignored.
        if (dataParser == null) {
            ServiceRegistry serviceRegistry = ServiceRegistry.getInstance(context.getApplicationContext());
            JSONArray layouts = optLayoutArray(layoutJson, "layout");
            cssStyle = StyleParser.fromJson(layoutJson.optJSONObject("css"));

            // Gss pages key their layouts by "layoutNo" and others by "layoutId", matching the
            // field createLoadMoreRequest sends.
            dataParser = FLDataParser.builder(serviceRegistry)
                    .setParserConfig(new QuickCardParserConfig(isGssLayout() ? "layoutNo" : "layoutId"))
                    .setCssStyle(cssStyle)
                    .register(CardLoader2.create(serviceRegistry))
                    .register(FlexibleCardParser.getInstance(serviceRegistry))
                    .setParseCallback(new FlexParseCallback(pageUri, layouts, cssStyle))
                    .build();
        }
        return dataParser;
    }

    // Walks up the node's parents until one carries the tag.
    private static JsonObj findNodeTag(@NonNull FLSNodeData flsNodeData, String tagKey) {
        FLNodeData currentNode = flsNodeData;
        while (currentNode != null) {
            JsonObj mutableJsonMap = (JsonObj) currentNode.getTag(tagKey);
            if (mutableJsonMap != null) {
                return mutableJsonMap;
            }
            CardData parent = currentNode.getParent();
            if (parent instanceof FLNodeData) {
                currentNode = (FLNodeData) parent;
            } else {
                // Stops at the first parent that is not an FLNodeData. Null is returned if no node
                // along the way has the tag.
                currentNode = null;
            }
        }
        return null;
    }

    private int getServiceType() {
        // The config code is only a fallback for a null context. Otherwise the service type comes
        // from the activity found from the context.
        int currentServiceType = HiSpaceConfig.getCode();
        if (context != null) {
            currentServiceType = AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(context));
        }
        return currentServiceType;
    }

    private void bindLoadListener(RecyclerView recyclerView) {
        if (recyclerView instanceof SNodeRecyclerView) {
            ((SNodeRecyclerView) recyclerView).setOnLoadListener(loadMoreListener);
        }
    }

    private boolean isGssLayout() {
        return !TextUtils.isEmpty(pageUri) && pageUri.startsWith("gss");
    }

    private void processResponse(RequestBean requestBean, ResponseBean responseBean) {
        FLDataStream dataStream = parseResponse(responseBean.getOriginalData());
        responseBean.setTag("snode_data_stream_tag", dataStream);
    }

    private JSONArray optLayoutArray(JSONObject layout, String key) {
        JSONArray array;
        // Accepts a single object or an array under the key. {"layout": {...}} becomes a
        // one-element array, and an array is returned as is. A missing or other-typed value gives
        // null.
        Object opt = layout.opt(key);
        if (opt instanceof JSONObject) {
            array = new JSONArray();
            array.put(opt);
        } else {
            array = opt instanceof JSONArray ? layout.optJSONArray(key) : null;
        }
        return array;
    }

    private void initFromData(FLSNodeData flsNodeData) {
        FLCardDataGroup group;
        if (flsNodeData != null) {
            JsonObj mutableJsonMap = findNodeTag(flsNodeData, "nodeJsonData");
            if (mutableJsonMap != null) {
                // optInt yields 0 for missing keys, so absent paging fields mean no next page and
                // ids of 0.
                hasNextPage = mutableJsonMap.optInt("hasNextPage") == 1;
                layoutId = mutableJsonMap.optInt("layoutId");
                layoutNo = mutableJsonMap.optInt("layoutNo");
                maxId = mutableJsonMap.optInt("maxId");
            }

            group = DataSource2.findDataGroup(flsNodeData);
            if (group != null) {
                pageUri = group.getJsonData().optString("pageUri");
            }

            // Registers the id set even when no data group was found, in which case pageUri is
            // still null.
            DataFilter.getInstance().registerUniqueIdSet(pageUri, layoutId);
        }
    }

    private FLDataStream parseResponse(@NonNull String originalData) {
        if (TextUtils.isEmpty(originalData)) {
            HorizontalCardV2Layout.INSTANCE.w("SNodeDataProvider", "parseResponse, originalData is empty");
            return null;
        }

        try {
            JSONObject responseJson = new JSONObject(originalData);
            JSONArray layoutData = optLayoutArray(responseJson, "layoutData");
            if (layoutData != null) {
                if (layoutData.length() > 0) {
                    JSONObject firstLayout = layoutData.getJSONObject(0);
                    // The next request's cursor comes from the first layout entry only.
                    maxId = firstLayout.optInt("maxId");
                }
                // Waits for the parse to finish. Any exception, including malformed JSON, is
                // logged and becomes a null stream.
                return Tasks.await(buildDataParser(responseJson).parse(layoutData));
            } else {
                HorizontalCardV2Layout.INSTANCE.w("SNodeDataProvider", "layout data empty");
                return null;
            }
        } catch (Exception e) {
            HorizontalCardV2Layout.INSTANCE.e("SNodeDataProvider", "JSONException, e: " + e.toString());
            return null;
        }
    }

    @Override
    public void onBind(RecyclerView page) {
        pageViewRef = new WeakReference<>(page);
        bindLoadListener(page);
        RecyclerView.Adapter adapter = page.getAdapter();
        // Only a FlexibleRecyclerAdapter is pointed at this provider; other adapters are left
        // untouched.
        if (adapter instanceof FlexibleRecyclerAdapter) {
            ((FlexibleRecyclerAdapter) adapter).setDataSource(this);
        }
    }

    @Override
    public void onUnbind(RecyclerView page) {

    }

    public LoadMoreRequest createLoadMoreRequest() {
        LoadMoreRequest loadMoreRequest = new LoadMoreRequest();
        // Gss pages call the gs method with layoutNo and the maxId cursor on a separate server.
        // Other pages send layoutId and no cursor.
        if (isGssLayout()) {
            loadMoreRequest.setMethod_("client.gs.getLayoutDetail");
            loadMoreRequest.setLayoutId(String.valueOf(layoutNo));
            loadMoreRequest.setMaxId(String.valueOf(maxId));
            loadMoreRequest.setStoreApi("gbClientApi");
            loadMoreRequest.targetServer = "jxs.url";
        } else {
            loadMoreRequest.setMethod_("client.getLayoutDetail");
            loadMoreRequest.setLayoutId(String.valueOf(layoutId));
        }

        List<String> ignoreFields = new ArrayList<>();
        ignoreFields.add("layout");
        ignoreFields.add("layoutData");
        loadMoreRequest.setResIgnoreFileds(ignoreFields);

        loadMoreRequest.setUri(pageUri);
        loadMoreRequest.setMaxResults(12);
        loadMoreRequest.setServiceType_(getServiceType());
        loadMoreRequest.setClientVersionCode(DeviceInfoUtil2.getDeviceCategory(AppContextHolder2.getContext()));
        loadMoreRequest.setClientVersionName(DeviceInfoUtil2.getDeviceName(AppContextHolder2.getContext()));
        loadMoreRequest.setLocale_(VersionInfoManager.getVersionInfo());

        // The processor runs parseResponse on the raw body. It stores the result on the response
        // under "snode_data_stream_tag", the key onResponseParsed reads.
        loadMoreRequest.setResponseProcessor((bean, bean1) -> processResponse(bean, bean1));
        return loadMoreRequest;
    }

    public int getItemCount() {
        // An empty data source shows nothing, not even a footer. With 5 items and a next page the
        // count is 6; with load-more disabled it stays 5.
        if (dataSource.getSize() == 0) {
            return 0;
        }

        if (!loadMoreEnabled) {
            return dataSource.getSize();
        }

        // One extra item while another page can be loaded.
        return dataSource.getSize() + (hasNextPage ? 1 : 0);
    }

    public FLSNodeData getNodeData() {
        return flSNodeData;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    /**
     * Returns true when DataFilter already knows the id, telling the caller to drop it. Only new
     * ids are recorded, and an empty id is never treated as a duplicate.
     */
    public boolean tryAddCardId(String cardId) {
        if (TextUtils.isEmpty(cardId)) {
            return false;
        }

        boolean isDuplicateUniqueId = DataFilter.getInstance().isDuplicateUniqueId(pageUri, layoutId, cardId);
        if (!isDuplicateUniqueId) {
            requestedCardIds.add(cardId);
        }
        return isDuplicateUniqueId;
    }

    public void saveCardIds() {
        // Removes every id this provider accepted from DataFilter's set for this page and layout.
        DataFilter.getInstance().removeUniqueIds(pageUri, layoutId, requestedCardIds);
    }

    public void onResponseParsed(@NonNull DetailResponse<CardBean> response, int reqPageNum) {
        HorizontalCardV2Layout.INSTANCE.i("SNodeDataProvider", "parseResponse reqPageNum " + reqPageNum);

        // isChanged first holds the old flag. It then becomes true only if the server's flag
        // differs from it.
        boolean isChanged = hasNextPage;
        boolean newHasNextPage = response.getHasNextPage_() != 0;
        this.hasNextPage = newHasNextPage;

        isChanged = isChanged != newHasNextPage;

        Object streamTag = response.getTag("snode_data_stream_tag");
        if (streamTag instanceof FLDataStream) {
            FLDataStream flDataStream = (FLDataStream) streamTag;
            // Page 1 replaces the content asynchronously on the main thread. Later pages are
            // appended on the calling thread.
            if (reqPageNum == 1) {
                refreshWithStream(flDataStream);
            } else {
                flDataStream.apply(dataSource);
            }
        } else if (isChanged && !hasNextPage) {
            WeakReference<RecyclerView> weakReference = pageViewRef;
            if (weakReference != null) {
                RecyclerView recyclerView = weakReference.get();
                if (recyclerView != null) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter != null) {
                        int size = dataSource.getSize();
                        adapter.notifyItemRemoved(size);
                        HorizontalCardV2Layout.INSTANCE.i("SNodeDataProvider", "process adapter notifyItemRemoved position" + size);
                    }
                }
            }
        }
    }

    public void processNoNetwork() {
        WeakReference<RecyclerView> weakReference = pageViewRef;
        if (weakReference != null) {
            RecyclerView recyclerView = weakReference.get();
            if (recyclerView != null && noNetworkNotified) {
                noNetworkNotified = false;
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null) {
                    int size = dataSource.getSize();
                    // Removes index size, the footer slot past the data items, as onResponseParsed
                    // does.
                    adapter.notifyItemRemoved(size);
                    HorizontalCardV2Layout.INSTANCE.i("SNodeDataProvider", "processNoNetwork adapter notifyItemRemoved position" + size + ", adapter.getItemCount() " + adapter.getItemCount());
                }
            }
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // Takes effect at the next getItemCount call; no adapter notification is sent here.
        loadMoreEnabled = enabled;
    }

    public void setNoNetworkNotified(boolean notified) {
        noNetworkNotified = notified;
    }
}
