/*
 * Base for one-shot diagnostic tasks driven through DownloadTask. enqueue splits the URL into
 * scheme, host and port suffix for the subclass, then runs this object on the concurrent
 * BackgroundExecutor. run stores the subclass's diagnose string as the result, sets finished and
 * notifies the listener.
 */
package com.tortetia.litegames;

import java.net.MalformedURLException;
import java.net.URL;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public abstract class DiagnoseTask implements DownloadTask, Runnable {

    protected String tag = "LoggerMaker";

    protected String result;

    private DownloadTask.TaskListener callback;

    /**
     * Starts true so an idle task reads as finished; enqueue clears it and complete sets it again.
     */
    protected boolean finished = true;

    protected String hostName = "";

    protected String scheme;

    protected String portSuffix = "";

    private boolean checkUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            AppLogger2.logWarning(tag, "checkUrl invalid , url is empty");
            return false;
        }

        try {
            URL urlObj = new URL(url);
            scheme = urlObj.getProtocol();
            scheme = StringUtils.isEmpty(scheme) ? "http://" : scheme + "://";

            hostName = urlObj.getHost();
            if (StringUtils.isEmpty(hostName)) {
                AppLogger2.logWarning(tag, "checkUrl invalid , host is empty");
                return false;
            }
            portSuffix = "";
            if (urlObj.getPort() != -1) {
                portSuffix = ":" + urlObj.getPort();
            }
            return true;
        } catch (MalformedURLException e) {
            AppLogger2.logWarning(tag,
                "checkUrl invalid , url is not valid.MalformedURLException=" + e.toString());
            return false;
        }
    }

    @Override
    public String getFileName() {
        return tag;
    }

    @Override
    public String getTaskId() {
        // Empty until a diagnose result is stored.
        return StringUtils.nullStrToEmpty(result);
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void enqueue(String url, DownloadTask.TaskListener callback) {
        // An invalid URL returns without calling the listener or changing finished.
        if (!checkUrl(url)) {
            return;
        }
        this.callback = callback;
        this.finished = false;
        BackgroundExecutor.INSTANCE.execute(ThreadMode.CONCURRENT, this);
    }

    @Override
    public void run() {
        AppLogger2.logInfo(tag, tag + " excute() start ");
        String currResult = "";
        try {
            currResult = diagnose();
        } catch (Exception e) {
            AppLogger2.logWarning(tag, "diagnose Exception:" + e.toString());
        }
        complete(currResult);
    }

    protected abstract String diagnose();

    private void complete(String res) {
        result = res;
        finished = true;
        if (null != callback) {
            callback.onFinish(this);
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
