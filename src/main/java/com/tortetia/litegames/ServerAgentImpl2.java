/*
 * Coordinates CacheStore requests that share a session id, pairing a cache-type request with
 * network requests queued after it. The execute method registers the task: a cache request is
 * appended to its session's list, while a network request may first restart the list's head if it
 * needs a retry. Completion then arrives through onPostExecute and cancellation through
 * onCancelled. On completion the session's tasks are notified, marked with response code 1 as
 * errors, or kept waiting, depending on the response codes and on whether the cache was hit. The
 * sessionTasks map is the state shared by all these paths.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Executor;

public class ServerAgentImpl2 implements CacheStore.TaskCallback {


    /**
     * 保存正在执行的请求，key为sessionId
     */
    private Map<String, LinkedList<CacheStore> > sessionTasks;

    /**
     * Held weakly so the agent does not keep a finished task alive. removeSession uses it to spare
     * the task most recently passed to execute from cancellation.
     */
    private WeakReference<CacheStore> currentTask;


    public ServerAgentImpl2() {
        sessionTasks = new HashMap<>();
    }

    /**
     * 清除所有的HTTP EXCHANGE缓存.
     */
    public static void clearHttpCache() {
        // getHttpCacheDir creates the directory if it is absent, so it exists just before it is
        // deleted.
        String cacheDir = getHttpCacheDir();

        FileUtils.deleteRecursively(new File(cacheDir));
        AppLogs.LOG.i("ServerAgentImpl", "clear all http cache completed");
    }

    private void clearTimeoutTask(LinkedList<CacheStore> tasks, String sessionId, String method) {
        AppLogs.LOG.i("ServerAgentImpl", "clearTimeoutTask, method:" + method);
        // cancel all tasks of the session
        for (CacheStore task : tasks) {
            // Each queued task is cancelled with interruption and the list is emptied, so a new
            // cache request starts a fresh list for the session.
            task.cancel(true);
        }
        tasks.clear();
    }

    /**
     * Gets http cache root path.
     *
     * @return 缓存路径 String
     */
    public static String getHttpCacheDir() {
        // This app-files path is the fallback, used only when the context returns no cache
        // directory.
        String path = "/data/data/" + ApplicationWrapper.getInstance().getContext().getPackageName() + "/files";
        File file = ApplicationWrapper.getInstance().getContext().getCacheDir();
        if (file != null) {
            path = file.getPath();
        }

        // For example, a cache dir of /x/cache yields /x/cache/httpCache/. mkdir creates only this
        // last level, and a failure is logged but not thrown.
        String httpRootPath = path + File.separator + "httpCache" + File.separator;
        File httpRootFile = new File(httpRootPath);
        if (!httpRootFile.exists() && !httpRootFile.mkdir()) {
            AppLogs.LOG.e("ServerAgentImpl", "cacheRoot mkdir failed!");
        }

        return httpRootFile.getAbsolutePath() + File.separator;
    }

    private void processCacheTask(CacheStore task, String sessionId, LinkedList<CacheStore> tasks) {
        // Success requires both the transport response code and the server return code to be 0.
        // The session is then dropped, and every queued task, including this one, is notified.
        if (task.getResponse().getResponseCode() == 0
                && task.getResponse().getRtnCode_() == 0) {
            AppLogs.LOG.i("ServerAgentImpl",
                    "processTask, RequestCacheTask responseCode is ok, notifyAll, method:" + task.getRequest().getMethod_());
            sessionTasks.remove(sessionId);

            // A cached answer was already delivered, so the network result is marked as a cache
            // update.
            if (task.isCacheHit()) {
                task.getResponse().setResponseType(ResponseBean.ResponseType.UPDATE_CACHE);
            }

            for (CacheStore serverTask : tasks) {
                serverTask.notifyResult();
            }
        } else if (task.isCacheHit()) {
            AppLogs.LOG.w("ServerAgentImpl", "processTask, RequestCacheTask responseCode is not ok, read cache succ, method:" + task.getRequest().getMethod_());

            // After a failed request that still read the cache, the first queued task is notified,
            // every other queued task is notified with code 1, and the list is reduced to this
            // task alone. The session stays in the map, so network tasks that arrive later are
            // queued behind this task again.
            CacheStore firstTask = tasks.removeFirst();
            if (null != firstTask) {
                firstTask.notifyResult();
                AppLogs.LOG.i("ServerAgentImpl", "processTask, firstTask.notifyResult()");
            }

            for (CacheStore serverTask : tasks) {
                serverTask.getResponse().setResponseCode(1);
                serverTask.notifyResult();
            }
            //Use cache data
            task.setUseCache(true);

            tasks.clear();
            tasks.addFirst(task);

            return;
        } else {
            // Neither the network nor the cache produced data, so the session is dropped; every
            // other task gets code 1, and this task keeps its own response.
            sessionTasks.remove(sessionId);
            AppLogs.LOG.e("ServerAgentImpl",
                    "processTask, RequestCacheTask responseCode is not ok, read cache failed, method:" + task.getRequest().getMethod_());
            // failed, not cache task will set error
            for (CacheStore serverTask : tasks) {
                if (serverTask != task) {
                    serverTask.getResponse().setResponseCode(1);
                }
                serverTask.notifyResult();
            }
        }
        tasks.clear();
    }

    private void processNetworkTask(CacheStore task, String sessionId, LinkedList<CacheStore> tasks) {
        // processTask has already rejected an empty list, so getFirst finds an element here.
        CacheStore first = tasks.getFirst();
        if (first == null) {
            task.notifyResult();
        } else if (first.needRetry()) {
            tasks.remove(task);
            AppLogs.LOG.e("ServerAgentImpl", "processTask, RequestNetworkTask, cacheTask need retry, set curTask error, task num:"
                    + tasks.size() + ", method:" + task.getRequest().getMethod_());

            // retry net work task, set error
            task.getResponse().setResponseCode(1);
            task.notifyResult();
        } else {
            // cache network task, wait server network task return
            cacheSessionTask(task);
            AppLogs.LOG.i("ServerAgentImpl", "processTask, RequestNetworkTask, cache task, process task num:"
                    + tasks.size() + ", method:" + task.getRequest().getMethod_());
        }
    }

    private void processTask(CacheStore task) {
        LinkedList<CacheStore> tasks = sessionTasks.get(task.getSessionId());
        // A task with no pending session is simply notified with its own result.
        if (tasks == null || tasks.size() <= 0) {
            AppLogs.LOG.i("ServerAgentImpl", "processTask, sessionCache is null, method:" + task.getRequest().getMethod_() + ", requestType:"
                    + task.getRequest().getRequestType() + ", responseType:" + task.getResponse().getResponseType());
            task.notifyResult();
            return;
        }

        // user task finished, notify all task finished
        if (task.getRequest().getRequestType() == RequestBean.RequestType.REQUEST_CACHE) {
            processCacheTask(task, task.getSessionId(), tasks);
        } else {
            processNetworkTask(task, task.getSessionId(), tasks);
        }
    }

    private void removeSession(String sessionId) {
        // The session is removed before cancelling, so the tasks' own cancellation callbacks find
        // no session to process.
        LinkedList<CacheStore> tasks = sessionTasks.remove(sessionId);
        if (tasks == null || tasks.size() <= 0) {
            return;
        }

        for (CacheStore task : tasks) {
            // Identity comparison keeps the task from the latest execute call running while its
            // siblings are cancelled.
            if (currentTask != null && currentTask.get() == task) {
                AppLogs.LOG.i("ServerAgentImpl", "currentTask == serverTask , not cancel");
            } else {
                AppLogs.LOG.i("ServerAgentImpl", "removeSession");
                task.cancel(true);
            }
        }
    }

    @Override
    public void onPostExecute(CacheStore task) {
        // Any exception from processing is logged and swallowed, so the completion callback never
        // throws.
        try {
            processTask(task);
        } catch (Exception e1) {
            AppLogs.LOG.e("ServerAgentImpl", "onPostExecute processTask error");
        }
    }

    @Override
    public void onCancelled(CacheStore task) {
        try {
            if (null != task.getSessionId()) {
                AppLogs.LOG.i("ServerAgentImpl", "onCancelled, remove task");
                removeSession(task.getSessionId());
            }
        } catch (UnsupportedOperationException e1) {
            AppLogs.LOG.e("ServerAgentImpl", "onCancelled error, method:" + task.getRequest().getMethod_(), e1);
        }
    }

    protected void cacheSessionTask(CacheStore task) {
        // Tasks with no session id are never tracked, so they complete through the empty-session
        // path of processTask.
        if (task.getSessionId() == null) {
            return;
        }
        LinkedList<CacheStore> tasks = sessionTasks.get(task.getSessionId());
        if (tasks == null) {
            tasks = new LinkedList<>();
            sessionTasks.put(task.getSessionId(), tasks);
        }

        // A new cache request cancels whatever is still queued for the session, so at most one
        // cache round is pending per session.
        if (task.getRequest().getRequestType() == RequestBean.RequestType.REQUEST_CACHE && tasks.size() > 0) {
            clearTimeoutTask(tasks, task.getSessionId(), task.getRequest().getMethod_());
        }

        tasks.addLast(task);
        AppLogs.LOG.i("ServerAgentImpl", "cacheSessionTask, sessionCacheSize:" + sessionTasks.size() + ", method:" + task.getRequest().getMethod_() + ", requestType:" + task.getRequest().getRequestType());
    }

    protected void checkAndReExecute(Executor workerExecutor, CacheStore task) {
        LinkedList<CacheStore> tasks = sessionTasks.get(task.getSessionId());
        if (tasks == null || tasks.size() <= 0) {
            return;
        }

        CacheStore firstTask = tasks.getFirst();
        if (firstTask == null || !firstTask.needRetry()) {
            return;
        }

        // A copy of the head task replaces it at the head of the list and runs on the worker
        // executor. Tasks queued behind it stay in place.
        CacheStore newTask = firstTask.copy();
        tasks.removeFirst();
        tasks.addFirst(newTask);
        newTask.executeOnExecutor(workerExecutor, newTask.getRequest());
        AppLogs.LOG.i("ServerAgentImpl", "checkAndReExecute, reExecute, method:" + task.getRequest().getMethod_() + ", requestType:" + task.getRequest().getRequestType());
    }

    /**
     * Execute.
     *
     * @param workerExecutor      the worker executor
     * @param callTask            the call task
     */
    public final void execute(Executor workerExecutor, CacheStore callTask) {
        // Recorded before any queueing, so a cancellation that arrives during this call already
        // sees the new current task.
        currentTask = new WeakReference<>(callTask);
        if (callTask.getRequest().getRequestType() == RequestBean.RequestType.REQUEST_CACHE) {
            cacheSessionTask(callTask);
        } else {
            checkAndReExecute(workerExecutor, callTask);
        }
        // The callback is set before the task starts, so onPostExecute and onCancelled are reached
        // even for a task that finishes at once.
        callTask.setCallback(this);
        callTask.executeTask(workerExecutor);
    }


    public int getSessionCacheSize() {
        // Counts sessions, not tasks; a session with three queued tasks counts as 1.
        return sessionTasks.size();
    }

}
