/*
 * Holds, per page id, a task that will yield the page's data stream, and turns a stored task into
 * a task for a LayoutDataBinder when the page is requested. Storing and taking share one
 * lock-guarded static map, and taking removes the entry, so each stored stream can be resolved by
 * getPage only once.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.parser.FLDataStream;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.page.exception.FLPageException;

import java.util.HashMap;
import java.util.Map;

public class PendingPageRegistry {
    private static final Map<String, Task<FLDataStream>> pendingStreams = new HashMap<>();
    private static final Object lock = new Object();

    static void storePendingStream(String pageId, Task<FLDataStream> task) {
        // An empty id or null task is ignored; a new task for an existing id replaces the older
        // one.
        if (!TextUtils.isEmpty(pageId) && task != null) {
            synchronized (lock) {
                pendingStreams.put(pageId, task);
            }
        }
    }

    static Task<FLDataStream> takePendingStream(String pageId) {
        if (TextUtils.isEmpty(pageId)) {
            return null;
        }
        synchronized (lock) {
            // Removing rather than reading makes a second request for the same id fail with code
            // 8.
            return pendingStreams.remove(pageId);
        }
    }

    /**
     * Checks for an entry without consuming it.
     */
    public static boolean hasPendingStream(String pageId) {
        if (TextUtils.isEmpty(pageId)) {
            return false;
        }
        synchronized (lock) {
            return pendingStreams.containsKey(pageId);
        }
    }

    @NonNull
    static Task<FLayoutListener> resolvePage(String pageId, final TaskCompletionSource<FLayoutListener> completionSource) {
        if (TextUtils.isEmpty(pageId)) {
            // This path returns its own failed task and leaves completionSource unset.
            return Tasks.fromException(new FLPageException(4, "pageId must not be null or empty"));
        }
        Task<FLDataStream> streamTask = takePendingStream(pageId);
        if (streamTask == null) {
            completionSource.setException(new FLPageException(8, "failed to get the page by pageId: " + pageId));
            return completionSource.getTask();
        }
        // Whichever listener fires completes the source, so the returned task follows the stream
        // task's outcome.
        streamTask.addOnSuccessListener(new OnSuccessListener<FLDataStream>() {
            public void onSuccess(FLDataStream stream) {
                completionSource.setResult(new LayoutDataBinder(stream));
            }
        });
        streamTask.addOnFailureListener(new OnFailureListener() {
            public void onFailure(Exception exception) {
                completionSource.setException(exception);
            }
        });
        return completionSource.getTask();
    }

    @NonNull
    public static Task<FLayoutListener> getPage(String pageId) {
        return resolvePage(pageId, new TaskCompletionSource<>());
    }
}
