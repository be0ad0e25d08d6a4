/*
 * Loads one page of a flow list at a time and reports how it went through PageCallback. loadPage
 * gets a LayoutTaskProvider from the layout's engine and either reuses a task from taskCache or
 * creates a new one. When that task returns a LayoutDataResponse, its layout array is checked for
 * emptiness, parsed by the layout's FLDataParser into an FLDataStream and handed to the callback.
 * Each path also settles a TaskCompletionSource, whose task loadPage returns. A second listener on
 * that task sends a success or failure statistics event. flowListData, set through
 * setFlowListData, is passed as it stands to every task created after it is set.
 */
package com.huawei.page;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.parser.FLDataParser;
import com.huawei.flexiblelayout.parser.FLDataStream;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.page.exception.FLPageException;
import com.huawei.page.flowlist.FlowListData;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.LayoutDataResponse;
import com.tortetia.litegames.LayoutTaskProvider;
import com.tortetia.litegames.PageRequestFactory;
import com.tortetia.litegames.RequestDescriptor;

import org.json.JSONArray;

public class FlowListLoader {
    private ServiceRegistry engine;
    private FLContext context;

    private FlowListData flowListData;
    private PageCallback callback;

    private FLayout layout;
    private FLDataParser dataParser;

    /**
     * Tasks started ahead of time, keyed by request id; take removes the entry, so a prefetched
     * task is reused at most once.
     */
    private RequestTaskCache<Task<LayoutDataResponse>> taskCache;

    public FlowListLoader(@NonNull FLContext context, @NonNull FLayout layout,
                          @NonNull PageCallback callback) {
        this.context = context;
        this.callback = callback;
        this.layout = layout;
        this.dataParser = FLDataParser.getDefault(layout);
        this.taskCache = new RequestTaskCache<>();
        this.engine = layout.getEngine();
    }

    /**
     * After onPageStart, one of onDataLoaded, onPageEmpty, onPageError or onPageCancelled follows
     * once the layout task and parsing finish; when no provider is registered, only onPageStart is
     * called.
     */
    public interface PageCallback {
        void onPageStart(int pageNum);

        void onPageCancelled(int pageNum);

        void onPageError(FLPageException error, int pageNum);

        void onDataLoaded(FLDataStream dataStream, LayoutDataResponse result,
                          int pageNum);

        void onPageEmpty(int pageNum);
    }

    /**
     * Links the layout task to source: success goes to parsing and failure to handleRequestError,
     * and each of those paths settles source.
     */
    private void observeTask(final TaskCompletionSource<Void> source, final RequestDescriptor request,
                             Task<LayoutDataResponse> task) {
        task.addOnSuccessListener(
                result -> parseLayoutData(request, source, result))
                .addOnFailureListener(
                        e -> handleRequestError(source, request, e));
    }

    private void handleRequestError(TaskCompletionSource source, RequestDescriptor request, Exception e) {
        source.setException(e);
        // A failure that is not an FLPageException keeps -1 and 0, so an IOException is logged as
        // "errorCode: -1, responseCode: 0".
        int errorCode = -1, responseCode = 0;
        if (e instanceof FLPageException) {
            errorCode = ((FLPageException) e).getErrorCode();
            responseCode = ((FLPageException) e).getResponseCode();
        }
        String message = "request load error, errorCode: " + errorCode + ", responseCode: " + responseCode
                + ", e: " + e.getMessage();
        // Code 3 goes to onPageCancelled; every other code, including -1, is wrapped with the
        // built message in a new FLPageException for onPageError.
        if (errorCode == 3) {
            callback.onPageCancelled(request.getPageNum());
        } else {
            callback.onPageError(new FLPageException(errorCode, responseCode, message),
                    request.getPageNum());
        }
        Logger4.error("DataLoader", message);
    }

    private void reportLoadResult(TaskCompletionSource<Void> source, String pageId, int pageNum) {
        // The callback's hash code is sent as flowListHashCode, the same value reportRequest
        // sends, so request and result events for a loader carry a matching id.
        int id = callback.hashCode();
        // Fires once source settles: success after onDataLoaded, failure after an empty page, a
        // parse error or a request error.
        source.getTask().addOnSuccessListener(
                result -> reportLoadSuccess(pageId, pageNum, id, result))
                .addOnFailureListener(
                        e -> reportLoadFailure(pageId, pageNum, id, e));
    }

    private void parseLayoutData(RequestDescriptor request, TaskCompletionSource source, LayoutDataResponse result) {
        JSONArray dataSource = result.getLayoutData();
        // A null or zero-length array counts as an empty page: the callback gets onPageEmpty and
        // source fails with code 8, which reportLoadFailure records as errorCode 8, responseCode
        // 0.
        if (dataSource == null || dataSource.length() == 0) {
            callback.onPageEmpty(request.getPageNum());
            String message = " request error, dataSource: " + (dataSource == null ? "null" : "is empty");
            source.setException(new FLPageException(8, 0,
                    "DataLoader" + message));
            Logger4.error("DataLoader", message);
            return;
        }
        // Parsing completes later, so source stays pending until one of these listeners runs.
        dataParser.parse(dataSource).addOnSuccessListener(
                stream -> onDataParsed(result, request, source, stream))
                .addOnFailureListener(
                        e -> onParseError(request, source, e));
    }

    private void onParseError(RequestDescriptor request, TaskCompletionSource source, Exception e) {
        String message = " request parse error: " + e.getMessage();
        // Both exceptions use code 5, so the failure event records errorCode 5 and responseCode 0.
        callback.onPageError(new FLPageException(5, message), request.getPageNum());
        source.setException(
                new FLPageException(5, 0, "DataLoader" + message));
        Logger4.error("DataLoader", message);

    }

    private void onDataParsed(LayoutDataResponse result, RequestDescriptor request, TaskCompletionSource source,
                              FLDataStream stream) {
        callback.onDataLoaded(stream, result,
                request.getPageNum());
        // Completing source only after the callback makes the returned task succeed after the data
        // has been delivered, and triggers reportLoadSuccess.
        source.setResult(null);
    }

    private void reportLoadFailure(String pageId, int pageNum, int id, Exception e) {
        // These defaults are reported when the failure is not an FLPageException.
        int errorCode = -1;
        int responseCode = 0;
        FlowListEvents.Builder statBuilder =
                FlowListEvents.RESULT.with("dataId", pageId)
                        .put("pageNum", pageNum)
                        .put("flowListHashCode", id);
        if (e instanceof FLPageException) {
            errorCode = ((FLPageException) e).getErrorCode();
            responseCode = ((FLPageException) e).getResponseCode();
        }
        statBuilder.put("errorCode", errorCode)
                .put("responseCode", responseCode)
                .bind(context.getContext()).report();
    }

    private void reportLoadSuccess(String pageId, int pageNum, int id, Void result) {
        FlowListEvents.RESULT.with("dataId", pageId)
                .put("pageNum", pageNum)
                .put("flowListHashCode", id)
                .put("errorCode", 0)
                .put("responseCode", 0)
                .bind(context.getContext()).report();
    }

    private LayoutTaskProvider getDataService() {
        // loadPage and prefetchPage both treat a null result as no registered provider.
        return engine.getServiceFor(LayoutTaskProvider.class, layout);
    }

    private void reportRequest(String pageId, int pageNum) {
        int id = callback.hashCode();
        FlowListEvents.REQUEST.with("dataId", pageId)
                .put("pageNum", pageNum)
                .put("flowListHashCode", id)
                .bind(context.getContext()).report();
    }

    public Task<Void> loadPage(String flowListId, int pageNum, boolean isFirstPage) {
        // The start callback and request event happen before the provider check, so they occur
        // even when loadPage fails below.
        callback.onPageStart(pageNum);
        reportRequest(flowListId, pageNum);
        LayoutTaskProvider layoutTaskProvider = getDataService();
        if (layoutTaskProvider == null) {
            return Tasks.fromException(
                    new FLPageException(4, "must register FLFlowListDataService before call it")
            );
        }
        // The request id from PageRequestFactory is the cache key; prefetchPage builds its request
        // the same way, so the same flowListId and pageNum give the same key.
        RequestDescriptor request = new PageRequestFactory(pageNum, flowListId).buildRequest();
        Task<LayoutDataResponse> task = null;
        if (isFirstPage) {
            // reuse a prefetched task if there is one and prefetch the following page
            task = taskCache.take(request.getRequestId());
            // For example, a first-page load of page 1 takes any task cached for page 1 and caches
            // a new task for page 2; a load with isFirstPage false never reads the cache.
            prefetchPage(flowListId, pageNum + 1);
        }
        if (task == null) {
            task =
                    layoutTaskProvider.createLayoutTask(context.getContext(), request, flowListData);
        }
        // The returned task is separate from the layout task, so callers see success only after
        // parsing and onDataLoaded, not when the raw response arrives.
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        observeTask(source, request, task);
        reportLoadResult(source, flowListId, pageNum);
        return source.getTask();
    }

    public void clearCache() {
        // Only drops the stored task references; tasks already started are left running.
        taskCache.clear();
    }

    public void setFlowListData(FlowListData flowListData) {
        this.flowListData = flowListData;
    }

    /**
     * Does nothing without a provider; otherwise starts the task at once and stores it, replacing
     * any task already cached under the same request id.
     */
    public void prefetchPage(String flowListId, int pageNum) {
        LayoutTaskProvider layoutTaskProvider = getDataService();
        if (layoutTaskProvider == null) {
            return;
        }
        RequestDescriptor request = new PageRequestFactory(pageNum, flowListId).buildRequest();
        taskCache.put(request.getRequestId(),
                layoutTaskProvider.createLayoutTask(context.getContext(), request, flowListData));
    }
}
