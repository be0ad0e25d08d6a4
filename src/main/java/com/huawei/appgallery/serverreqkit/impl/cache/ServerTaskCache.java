package com.huawei.appgallery.serverreqkit.impl.cache;

import com.huawei.appgallery.serverreqkit.ServerReqKitLog;
import com.huawei.appgallery.serverreqkit.api.task.ServerTask;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Keeps the list requests that are under way, from their start until their result is delivered
 * or they are cancelled, and owns the directory under the app's cache directory where responses
 * that may be read from cache are kept, one file a request.
 */
public class ServerTaskCache implements ServerTask.TaskListener {
    private static final String TAG = "ServerTaskCache";

    private static final String CACHE_DIR = "servertask";

    private final Set<ServerTask> runningTasks = ConcurrentHashMap.newKeySet();

    private static File getCacheDir() {
        return new File(ApplicationWrapper.getInstance().getContext().getCacheDir(), CACHE_DIR);
    }

    /**
     * The directory path, ending with a separator; the directory is created when missing.
     */
    public static String getCachePath() {
        File dir = getCacheDir();
        if (!dir.exists() && !dir.mkdirs()) {
            ServerReqKitLog.LOG.w(TAG, "can not create cache dir");
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Deletes every cached response.
     */
    public static void clearCache() {
        File[] files = getCacheDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.delete()) {
                ServerReqKitLog.LOG.w(TAG, "can not delete cache file " + file.getName());
            }
        }
    }

    /**
     * The number of list requests under way.
     */
    public int size() {
        return runningTasks.size();
    }

    /**
     * Runs the task on the executor and keeps it until it ends; its result is then delivered from
     * here.
     */
    public void execute(Executor executor, ServerTask task) {
        runningTasks.add(task);
        task.setOnPostExecuteListener(this);
        task.execute(executor);
    }

    @Override
    public void onCancelled(ServerTask task) {
        runningTasks.remove(task);
    }

    @Override
    public void onPostExecute(ServerTask task) {
        runningTasks.remove(task);
        task.notifyResult();
    }
}
