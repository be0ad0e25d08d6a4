/*
 * Parses a JSON pages bundle asynchronously into flexible-layout pages and resolves the returned
 * task with the layout listener for the entry page. parse2 checks the input, then, off the calling
 * path, reads the router entry and parses each page into a pending stream stored by page id. It
 * then resolves the entry through PendingPageRegistry. Node parsers added with addParsers are
 * registered on every page's data parser, and every failure is logged and delivered as an
 * exception on the returned task.
 */
package com.tortetia.litegames;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.parser.FLDataParser;
import com.huawei.flexiblelayout.parser.NodeParser;
import com.huawei.flexiblelayout.parser.ParseException;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.page.exception.FLPageException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageParser extends AbstractPageParser {
    private final ServiceRegistry context;
    private final List<NodeParser> parsers;

    public PageParser(ServiceRegistry c) {
        this.context = c;
        this.parsers = new ArrayList<>();
    }

    /**
     * Off the main thread the callable goes to Tasks.call; on the main thread it is sent to the
     * shared two-thread pool, so parsing does not run on the UI thread.
     */
    static <TResult> Task<TResult> runAsync(Callable<TResult> callable) {
        return (Looper.myLooper() != Looper.getMainLooper())
                ? Tasks.call(callable)
                : Tasks.callInBackground(ExecutorHolder.executor, callable);
    }

    @NonNull
    @Override
    public Task<FLayoutListener> parse2(final JSONObject pagesData) {
        final TaskCompletionSource<FLayoutListener> completionSource = new TaskCompletionSource<>();
        // Null or {} fails the task immediately with code 8, without starting any background work.
        if (pagesData == null || pagesData.length() == 0) {
            completionSource.setException(newPageException(8, "parse, pagesData must not be empty.", null));
        } else {
            runAsync(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    try {
                        // The entry is read before any page, so a missing router fails before
                        // anything is stored, and all pages are stored before resolvePage runs.
                        // Example: {"router":{"entry":"home"},"pages":[{"id":"home"}]} stores page
                        // home, then resolves entry home.
                        String entry = parseEntry(pagesData);
                        parsePages(pagesData);
                        PendingPageRegistry.resolvePage(entry, completionSource);
                    } catch (Exception e) {
                        // Any exception, including a ParseException from the helpers, becomes code
                        // -1 with the cause attached; pages stored before the failure stay stored.
                        completionSource.setException(newPageException(-1,
                                "parse, Exception when parsing pagesData.", e));
                    }
                    return null;
                }
            });
        }
        return completionSource.getTask();
    }

    /**
     * Requires a non-empty router object with a non-empty entry string; optString yields an empty
     * string when entry is absent, which the check below rejects.
     */
    String parseEntry(@NonNull JSONObject pagesData) throws ParseException {
        JSONObject router = pagesData.optJSONObject("router");
        if (router == null || router.length() == 0) {
            throw newParseException("parseEntry, Not found 'router' or empty.");
        }
        String entry = router.optString("entry");
        if (TextUtils.isEmpty(entry)) {
            throw newParseException("parseEntry, Not found 'entry' or empty.");
        }
        return entry;
    }

    void parsePage(JSONObject page) throws ParseException {
        String id = page.optString("id");
        if (TextUtils.isEmpty(id)) {
            throw newParseException("parsePage, Not found 'id' or empty.");
        }

        // A fresh builder is made for each page, so one page's CSS style does not carry over to
        // the next.
        FLDataParser.Builder builder = FLDataParser.builder(context);
        // add parsers
        for (NodeParser parser : parsers) {
            builder.register(parser);
        }
        // page style
        JSONObject style = page.optJSONObject("style");
        // A missing or empty style object leaves the builder without CSS.
        if (style != null && style.length() > 0) {
            builder.setCssStyle(StyleParser.fromJson(style));
        }
        // result
        PendingPageRegistry.storePendingStream(id, builder.build().parse(page));
    }

    void parsePages(@NonNull JSONObject pagesData) throws ParseException {
        // parse pages
        JSONArray pages = pagesData.optJSONArray("pages");
        if (pages == null || pages.length() == 0) {
            throw newParseException("parsePages, Not found 'pages' or empty.");
        }
        int size = pages.length();
        for (int i = 0; i < size; i++) {
            // Pages are parsed in array order, and the first invalid page aborts the rest.
            parsePage(pages.optJSONObject(i));
        }
    }

    /**
     * Null is ignored and duplicates are kept; parsers added before parse2 are registered on every
     * page's builder in insertion order.
     */
    public void addParsers(List<NodeParser> parsers) {
        if (parsers != null) {
            this.parsers.addAll(parsers);
        }
    }

    /**
     * Logs when created; callers still throw or set the returned exception themselves.
     */
    static ParseException newParseException(String message) {
        ParseException exception = new ParseException(message);
        Logger4.error("PageParser", message);
        return exception;
    }

    static FLPageException newPageException(int code, String message, Throwable exception) {
        FLPageException e = new FLPageException(code, message, exception);
        Logger4.error("PageParser", e.getMessage());
        return e;
    }

    /**
     * The holder class defers creating the pool until runAsync first takes the main-thread branch.
     */
    private static class ExecutorHolder {
        private static final Executor executor = Executors.newFixedThreadPool(2);
    }
}
