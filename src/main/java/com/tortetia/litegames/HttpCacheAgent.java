/*
 * Coordinates server requests that share a cache id, so that a request answered from the local
 * cache and the network requests for the same id are delivered together. execute makes this agent
 * each task's listener and starts the task. A cache request opens a per-id list in sessionCache,
 * and network results that finish while that list is open are queued behind it. When the cache
 * task finishes, processCacheResult does one of three things: notifies the whole list, fails the
 * queued tasks, or keeps the cache task at the head as prefetched so the next network execute
 * re-runs a copy of it. Cancelling a task drops its id's list and cancels its members, except the
 * most recently executed task.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Executor;

public class HttpCacheAgent implements ServerRequestTask2.TaskListener {
    /**
     * Weak handle on the task most recently passed to execute. removeSession leaves that task
     * uncancelled, and this field alone does not keep a finished task reachable.
     */
    private WeakReference<ServerRequestTask2> currentTaskRef;

    /**
     * Maps a cache id to its open session. The head is the cache request, possibly marked
     * prefetched, and later entries are network tasks waiting to be notified with it. An id is
     * removed once its session is resolved or cancelled.
     */
    private Map<String, LinkedList<ServerRequestTask2>> sessionCache = new HashMap();

    /**
     * Deletes the whole httpCache tree. Resolving the path first creates the directory if it is
     * missing, so this call may create it and then remove it.
     */
    public static void clearHttpCache() {
        String httpCacheDirectory = getHttpCacheDirectory();
        FileUtils.deleteRecursively(new File(httpCacheDirectory));
        ServerRequestKit.INSTANCE.i("ServerAgentImpl", "clear all http cache completed");
    }

    /**
     * Cancels every task in a session list and empties it, so a new cache request for the id
     * starts alone; the method argument only feeds the log line.
     */
    private void clearTimeoutTask(LinkedList<ServerRequestTask2> linkedList, String str, String str2) {
        ServerRequestKit.INSTANCE.i("ServerAgentImpl", "clearTimeoutTask, method:" + str2);
        Iterator it = linkedList.iterator();
        while (it.hasNext()) {
            ((ServerRequestTask2) it.next()).cancelTask(true);
        }
        linkedList.clear();
    }

    /**
     * Builds the cache root as <cache dir>/httpCache/ with a trailing separator; for example, a
     * cache dir of /c gives /c/httpCache/.
     */
    public static String getHttpCacheDirectory() {
        StringBuilder stringBuilder = new StringBuilder();
        // Fallback base of /data/data/<package>/files, used only when the context reports no cache
        // directory.
        stringBuilder.append("/data/data/");
        stringBuilder.append(ApplicationWrapper.getInstance().getContext().getPackageName());
        stringBuilder.append("/files");
        String stringBuilder2 = stringBuilder.toString();
        File cacheDir = ApplicationWrapper.getInstance().getContext().getCacheDir();
        if (cacheDir != null) {
            stringBuilder2 = cacheDir.getPath();
        }
        String separator = File.separator;
        stringBuilder = new StringBuilder();
        stringBuilder.append(stringBuilder2);
        stringBuilder.append(separator);
        stringBuilder.append("httpCache");
        stringBuilder.append(separator);
        File file2 = new File(stringBuilder.toString());
        // mkdir creates only the last path level. A failure is logged and the path is still
        // returned, so callers may get a directory that does not exist.
        if (!file2.exists() && !file2.mkdir()) {
            ServerRequestKit.INSTANCE.e("ServerAgentImpl", "cacheRoot mkdir failed!");
        }
        StringBuilder stringBuilder3 = new StringBuilder();
        stringBuilder3.append(file2.getAbsolutePath());
        stringBuilder3.append(separator);
        return stringBuilder3.toString();
    }

    /**
     * Resolves a finished cache request against the tasks queued for its id. str is that id and
     * linkedList is its session list, which is non-empty when reached from processTask.
     */
    private void processCacheResult(ServerRequestTask2 taskResult, String str, LinkedList<ServerRequestTask2> linkedList) {
        StringBuilder stringBuilder;
        // Success needs both the response code and the server return code to be 0. Then the
        // session is closed and every queued task is notified as-is.
        if (taskResult.getResponse().getResponseCode() == 0 && taskResult.getResponse().getRtnCode_() == 0) {
            Logger logger = ServerRequestKit.INSTANCE;
            stringBuilder = new StringBuilder("processTask, RequestCacheTask responseCode is ok, notifyAll, method:");
            stringBuilder.append(taskResult.getRequest().getMethod_());
            logger.i("ServerAgentImpl", stringBuilder.toString());
            this.sessionCache.remove(str);
            // A successful answer that came from cache is relabelled UPDATE_CACHE before listeners
            // see it.
            if (taskResult.isFromCache()) {
                taskResult.getResponse().setResponseType(ResponseBean.ResponseSource.UPDATE_CACHE);
            }
            Iterator it = linkedList.iterator();
            while (it.hasNext()) {
                ((ServerRequestTask2) it.next()).notifyListener();
            }
        } else if (taskResult.isFromCache()) {
            // Not successful but read from cache: the head is notified with its data, queued
            // network tasks are forced to response code 1, and the session stays open.
            Logger logger2 = ServerRequestKit.INSTANCE;
            StringBuilder stringBuilder2 = new StringBuilder("processTask, RequestCacheTask responseCode is not ok, read cache succ, method:");
            stringBuilder2.append(taskResult.getRequest().getMethod_());
            logger2.w("ServerAgentImpl", stringBuilder2.toString());
            // The head is normally this cache task itself, since a cache request clears the list
            // before adding itself.
            ServerRequestTask2 taskResult2 = (ServerRequestTask2) linkedList.removeFirst();
            if (taskResult2 != null) {
                taskResult2.notifyListener();
                logger2.i("ServerAgentImpl", "processTask, firstTask.notifyResult()");
            }
            Iterator it2 = linkedList.iterator();
            while (it2.hasNext()) {
                ServerRequestTask2 taskResult3 = (ServerRequestTask2) it2.next();
                taskResult3.getResponse().setResponseCode(1);
                taskResult3.notifyListener();
            }
            // As the prefetched sole entry, this task makes later network results fail in
            // processNetworkResult and lets checkAndReExecute re-run a copy. The early return
            // skips the final clear.
            taskResult.setPrefetched(true);
            linkedList.clear();
            linkedList.addFirst(taskResult);
            return;
        } else {
            this.sessionCache.remove(str);
            Logger logger3 = ServerRequestKit.INSTANCE;
            stringBuilder = new StringBuilder("processTask, RequestCacheTask responseCode is not ok, read cache failed, method:");
            stringBuilder.append(taskResult.getRequest().getMethod_());
            logger3.e("ServerAgentImpl", stringBuilder.toString());
            Iterator it3 = linkedList.iterator();
            while (it3.hasNext()) {
                ServerRequestTask2 taskResult4 = (ServerRequestTask2) it3.next();
                if (taskResult4 != taskResult) {
                    taskResult4.getResponse().setResponseCode(1);
                }
                taskResult4.notifyListener();
            }
        }
        linkedList.clear();
    }

    /**
     * Handles a finished network request whose id still has an open session; the list head decides
     * whether the task waits, fails or is notified at once.
     */
    private void processNetworkResult(ServerRequestTask2 taskResult, String str, LinkedList<ServerRequestTask2> linkedList) {
        ServerRequestTask2 taskResult2 = (ServerRequestTask2) linkedList.getFirst();
        // With a null head, the task is notified immediately without joining the session.
        if (taskResult2 == null) {
            taskResult.notifyListener();
        } else if (taskResult2.isPrefetched()) {
            // A prefetched head means the cache answer was already delivered. This network result
            // is removed from the list if present and delivered as a failure with response code 1.
            linkedList.remove(taskResult);
            Logger logger = ServerRequestKit.INSTANCE;
            StringBuilder stringBuilder = new StringBuilder("processTask, RequestNetworkTask, cacheTask need retry, set curTask error, task num:");
            stringBuilder.append(linkedList.size());
            stringBuilder.append(", method:");
            stringBuilder.append(taskResult.getRequest().getMethod_());
            logger.e("ServerAgentImpl", stringBuilder.toString());
            taskResult.getResponse().setResponseCode(1);
            taskResult.notifyListener();
        } else {
            // Otherwise the task is appended to the session and not notified now;
            // processCacheResult notifies it when the cache request finishes.
            cacheSessionTask(taskResult);
            Logger logger2 = ServerRequestKit.INSTANCE;
            StringBuilder stringBuilder2 = new StringBuilder("processTask, RequestNetworkTask, cache task, process task num:");
            stringBuilder2.append(linkedList.size());
            stringBuilder2.append(", method:");
            stringBuilder2.append(taskResult.getRequest().getMethod_());
            logger2.i("ServerAgentImpl", stringBuilder2.toString());
        }
    }

    /**
     * Dispatches a finished task. With no open session for its id, the task is delivered
     * immediately; otherwise the request type picks the cache or network handler.
     */
    private void processTask(ServerRequestTask2 taskResult) {
        LinkedList<ServerRequestTask2> linkedList = (LinkedList) this.sessionCache.get(taskResult.getCacheId());
        if (linkedList == null || linkedList.size() <= 0) {
            Logger logger = ServerRequestKit.INSTANCE;
            StringBuilder stringBuilder = new StringBuilder("processTask, sessionCache is null, method:");
            stringBuilder.append(taskResult.getRequest().getMethod_());
            stringBuilder.append(", requestType:");
            stringBuilder.append(taskResult.getRequest().getRequestType());
            stringBuilder.append(", responseType:");
            stringBuilder.append(taskResult.getResponse().getResponseType());
            logger.i("ServerAgentImpl", stringBuilder.toString());
            taskResult.notifyListener();
        } else if (taskResult.getRequest().getRequestType() == RequestBean.RequestType.REQUEST_CACHE) {
            processCacheResult(taskResult, taskResult.getCacheId(), linkedList);
        } else {
            processNetworkResult(taskResult, taskResult.getCacheId(), linkedList);
        }
    }

    /**
     * Closes a session and cancels its tasks, skipping the task held by currentTaskRef so the most
     * recently executed request is not cancelled with the others.
     */
    private void removeSession(String str) {
        LinkedList linkedList = (LinkedList) this.sessionCache.remove(str);
        if (linkedList != null && linkedList.size() > 0) {
            Iterator it = linkedList.iterator();
            while (it.hasNext()) {
                boolean z = true;
                ServerRequestTask2 taskResult = (ServerRequestTask2) it.next();
                if (this.currentTaskRef == null || this.currentTaskRef.get() != taskResult) {
                    z = false;
                }
                if (z) {
                    ServerRequestKit.INSTANCE.i("ServerAgentImpl", "currentTask == serverTask , not cancel");
                } else {
                    ServerRequestKit.INSTANCE.i("ServerAgentImpl", "removeSession");
                    taskResult.cancelTask(true);
                }
            }
        }
    }

    /**
     * Exceptions thrown while processing are logged and not rethrown to the task.
     */
    @Override
    public void onTaskFinished(ServerRequestTask2 taskResult) {
        try {
            processTask(taskResult);
        } catch (Exception unused) {
            ServerRequestKit.INSTANCE.e("ServerAgentImpl", "onPostExecute processTask error");
        }
    }

    /**
     * Cancelling any task that has a cache id tears down that id's whole session through
     * removeSession; an UnsupportedOperationException raised there is logged.
     */
    @Override
    public void onTaskCancelled(ServerRequestTask2 taskResult) {
        try {
            if (taskResult.getCacheId() != null) {
                ServerRequestKit.INSTANCE.i("ServerAgentImpl", "onCancelled, remove task");
                removeSession(taskResult.getCacheId());
            }
        } catch (UnsupportedOperationException e) {
            Logger logger = ServerRequestKit.INSTANCE;
            StringBuilder stringBuilder = new StringBuilder("onCancelled error, method:");
            stringBuilder.append(taskResult.getRequest().getMethod_());
            logger.e("ServerAgentImpl", stringBuilder.toString(), e);
        }
    }

    /**
     * Adds a task to its id's session, creating the list on first use. A cache request finding
     * entries already there cancels and clears them first, so it becomes the only entry. Tasks
     * without a cache id are not tracked.
     */
    protected void cacheSessionTask(ServerRequestTask2 taskResult) {
        StringBuilder stringBuilder;
        if (taskResult.getCacheId() != null) {
            LinkedList linkedList = (LinkedList) this.sessionCache.get(taskResult.getCacheId());
            if (linkedList == null) {
                linkedList = new LinkedList();
                this.sessionCache.put(taskResult.getCacheId(), linkedList);
            } else if (taskResult.getRequest().getRequestType() == RequestBean.RequestType.REQUEST_CACHE && linkedList.size() > 0) {
                clearTimeoutTask(linkedList, taskResult.getCacheId(), taskResult.getRequest().getMethod_());
            }
            linkedList.addLast(taskResult);
            Logger logger = ServerRequestKit.INSTANCE;
            stringBuilder = new StringBuilder("cacheSessionTask, sessionCacheSize:");
            stringBuilder.append(this.sessionCache.size());
            stringBuilder.append(", method:");
            stringBuilder.append(taskResult.getRequest().getMethod_());
            stringBuilder.append(", requestType:");
            stringBuilder.append(taskResult.getRequest().getRequestType());
            logger.i("ServerAgentImpl", stringBuilder.toString());
        }
    }

    /**
     * Before a network request runs, a prefetched head is replaced by a fresh copy started on the
     * same executor, so the cached request is issued again alongside the network one.
     */
    protected void checkAndReExecute(Executor executor, ServerRequestTask2 taskResult) {
        LinkedList linkedList = (LinkedList) this.sessionCache.get(taskResult.getCacheId());
        if (linkedList != null && linkedList.size() > 0) {
            ServerRequestTask2 taskResult2 = (ServerRequestTask2) linkedList.getFirst();
            if (taskResult2 != null && taskResult2.isPrefetched()) {
                ServerRequestTask2 copy = taskResult2.copy();
                linkedList.removeFirst();
                linkedList.addFirst(copy);
                ServerRequestTask2 taskResult3 = copy;
                RequestBean[] requestBeanArr = new RequestBean[1];
                requestBeanArr[0] = copy.getRequest();
                taskResult3.executeOnExecutor(executor, requestBeanArr);
                Logger logger = ServerRequestKit.INSTANCE;
                StringBuilder stringBuilder = new StringBuilder("checkAndReExecute, reExecute, method:");
                stringBuilder.append(taskResult.getRequest().getMethod_());
                stringBuilder.append(", requestType:");
                stringBuilder.append(taskResult.getRequest().getRequestType());
                logger.i("ServerAgentImpl", stringBuilder.toString());
            }
        }
    }

    /**
     * Records the task as current first, so a removeSession running after this point leaves it
     * uncancelled. Cache requests open or reset a session, and other requests may restart a
     * prefetched one.
     */
    public final void execute(Executor executor, ServerRequestTask2 taskResult) {
        this.currentTaskRef = new WeakReference(taskResult);
        if (taskResult.getRequest().getRequestType() == RequestBean.RequestType.REQUEST_CACHE) {
            cacheSessionTask(taskResult);
        } else {
            checkAndReExecute(executor, taskResult);
        }
        // The listener is set before the task starts because onTaskFinished and onTaskCancelled
        // are the only way its results reach processTask.
        taskResult.setListener(this);
        taskResult.executeOn(executor);
    }

    /**
     * Counts open sessions, including those kept open by a prefetched cache task.
     */
    public int getSessionCacheSize() {
        return this.sessionCache.size();
    }
}
