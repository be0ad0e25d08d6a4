/*
 * Downloads one split of a session download. It validates the split, reuses or creates a temporary
 * file, asks dispatch URLs for a download URL plus up to two CDN backup URLs, fetches the file in
 * parallel byte ranges, then verifies it and turns it into the final file path. download() runs up
 * to two policy chains, diff then full; each chain is a series of downloadOnce rounds over http,
 * https and a direct IP, and each round tries every URL in downloadUrlList through
 * doDownloadWithOneServer. Range threads report back through the OnThreadDownloadListener
 * callbacks, which share threadTasks, lastThreadException and taskLock with the thread blocked in
 * waitAllDownloadThreadsDone. Failures inside a round are kept in lastException, and download()
 * rethrows one only once no round finished the split.
 */
package com.huawei.appgallery.downloadengine.impl;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;

import com.huawei.appgallery.downloadengine.DownloadEngineLog;
import com.huawei.appgallery.downloadengine.api.DiskSpaceProvider;
import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appgallery.downloadengine.impl.apkparser.ApkInfoParser;
import com.huawei.appgallery.downloadengine.impl.apkparser.ApkInfoResult;
import com.huawei.appgallery.downloadengine.impl.smartmerge.ApkMerge;
import com.huawei.appmarket.sdk.foundation.http.DNSUtil;
import com.huawei.appmarket.sdk.foundation.utils.FileUtil;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

import okhttp3.Response;

/**
 * One instance serves one split task. The range tasks it submits call onDownloadProgress,
 * onDownloadCompleted and onDownloadFailed on executor threads while download() blocks on
 * taskLock. For that reason threadTasks is a copy-on-write list and isGoing and isDirectIpMode are
 * volatile.
 */
class SplitTaskDownloader implements OnThreadDownloadListener
{
    private static final String TAG = "HiAppDownload";
    
    /**
     * Separator for domain lists, used for both the backup-domain header and the speed-test
     * result; for example "c1,c2" yields two domains.
     */
    private static final String CDN_SPEED_REPORT_SPLIT = ",";
    
    private SessionTaskDownloader sessionTaskDownloader;
    
    private SessionDownloadTask sessionDownloadTask;
    
    private SplitTask splitTask;
    
    /**
     * Counts downloadOnce rounds within one download() call and is reset to 0 there. getRound
     * hands it to the range tasks, and isMock uses it to fire a mock error in one chosen round.
     */
    private int roundCount = 0;
    
    /**
     * Set only after a round's file passed checkDownloadedFile and processDownloadedTempFile. It
     * ends the URL loop and the policy chain, and it keeps download() from rethrowing
     * lastException.
     */
    private boolean isSplitTaskDone = false;
    
    /**
     * True when a failure discarded bytes already downloaded, meaning sizeDownloaded was above 0
     * before doClear ran. checkIfContinue then allows another round only on unmetered Wi-Fi, so a
     * restart from zero does not happen on other networks. Reset at the start of every round.
     */
    private boolean progressNeedRestart = false;
    
    /**
     * True only while downloadWithDirectIp runs its round, and reset in its finally block. It
     * changes how dispatch URLs, Location headers and the request host are built. Range tasks read
     * it through isDirectIpMode().
     */
    private volatile boolean isDirectIpMode = false;
    
    /**
     * Only stop() writes this field, and only to false. After that, every throwIfInterrupt call in
     * this instance throws, and waitAllDownloadThreadsDone stops waiting.
     */
    private volatile boolean isGoing = true;
    
    /**
     * Reset for each dispatch URL and set by prepareDownloadParams once backup IPs are attached,
     * so DNSUtil backup IPs are looked up at most once per dispatch URL.
     */
    private boolean dnsBackupUsed = false;
    
    /**
     * Cancelled with interruption by stop(). It is set from outside through setDispatchFuture and
     * cleared when every dispatch URL has failed.
     */
    private Future<?> dispatchFuture = null;
    
    /**
     * Holds the first failure any range task reported in the current server attempt;
     * onDownloadFailed ignores later ones. doDownloadWithOneServer rethrows it when the ranges did
     * not all complete.
     */
    private DownloadException lastThreadException = null;
    
    /**
     * Failure of the latest round, or of the latest server within a round. isMergeError inspects
     * it, and download() rethrows it when the split did not finish.
     */
    private DownloadException lastException = null;
    
    // 调用wait和notify的锁
    private Object taskLock = new byte[0];
    
    /**
     * Per-URL failure text from one doDispatch call. It is cleared at the start of that call and
     * joined with "|" into the message of the 119 or 1191 exception.
     */
    private List<String> dispatchErrorInfo = new ArrayList<String>();
    
    /**
     * Ordered candidates for one round. First comes the dispatched URL (the Location header or the
     * dispatch URL itself), then up to two copies on backup CDN hosts; downloadOnce tries them in
     * this order.
     */
    private List<String> downloadUrlList = new ArrayList<String>();
    
    /**
     * Copy-on-write because doDynamicDownload adds tasks from a completion callback while the
     * waiting thread iterates the list in isThreadTasksDone and isAllComplete.
     */
    private List<SplitDownloadThreadTask> threadTasks = new CopyOnWriteArrayList<SplitDownloadThreadTask>();
    
    /**
     * Set by checkStorage. getDownloadPath and setFilePermissions dereference it, so checkStorage
     * must run before prepareDownloadFile, and checkLocalBeforeDownload keeps that order.
     */
    private DiskSpaceProvider.DiskInfo diskInfo;
    
    /**
     * Reason prepareDownloadFile returned false; it is appended to the error 102 message and stays
     * null when no reason was recorded.
     */
    private String subErrorMsg;
    
    /**
     * After startThreadDownload this is true only if every range, including skipped finished ones,
     * had zero finished bytes. For example, one resumed range with 500 finished bytes makes it
     * false.
     */
    private boolean downloadFromZero = false;
    
    /**
     * True while the last entry of downloadUrlList is being tried; each range task receives it as
     * it is submitted.
     */
    private boolean isLastDownloadUrl = false;
    
    /**
     * Comma-separated domains from the latest non-empty backup-domain header of a dispatch
     * response. It feeds both the backup URLs and the speed test.
     */
    private String cdnBackupDomain = "";
    
    /**
     * Domain list returned by the speed test, in the same comma form. It replaces the backup hosts
     * after the first URL of a round fails.
     */
    private String cdnBackupDomainInfo = "";
    
    /**
     * Set once a speed test returns a non-empty result; from then on doStartNetworkSpeedMeasure
     * does nothing for this instance.
     */
    private boolean isNetworkSpeedMeasureComplete = false;
    
    // 用于上报给CDN
    private String serverIp = null;
    
    /**
     * Copies the session's package name and the session itself onto the split task, so file
     * naming, range tasks and reports can read them from the split.
     */
    public SplitTaskDownloader(SessionTaskDownloader sessionTaskDownloader, SplitTask splitTask)
    {
        diskInfo = null;
        subErrorMsg = null;
        serverIp = null;
        this.sessionTaskDownloader = sessionTaskDownloader;
        sessionDownloadTask = sessionTaskDownloader.getSessionDownloadTask();
        this.splitTask = splitTask;
        this.splitTask.setPackageName(sessionDownloadTask.getPackageName());
        this.splitTask.setSessionTask(sessionDownloadTask);
    }
    
    private static boolean isHttpsDownload(String url)
    {
        if (url == null)
        {
            return false;
        }
        // Lowercases with the default locale before checking the prefix, so an upper-case HTTPS
        // prefix also counts and null counts as not https.
        String tmpUrl = url.toLowerCase(Locale.getDefault());
        return tmpUrl.startsWith("https");
    }
    
    private void checkAppSign(List<String> signList)
        throws DownloadException
    {
        // Only the first store signature is compared, and it passes if any apk signature matches
        // case-insensitively; for example, store "ab12" matches the apk list ["CD34", "AB12"]. The
        // only caller invokes this with a non-empty store list.
        List<String> storeSignList = splitTask.getSigns();
        String storeSign = storeSignList.get(0);
        boolean flag = false;
        for (String sign : signList)
        {
            if (sign.equalsIgnoreCase(storeSign))
            {
                flag = true;
            }
            
        }
        // On mismatch, throwDownloadException reports error 130 with the session extend data and
        // deletes the downloaded file.
        if (!flag)
        {
            String errMsg = "checkAppSign failed\uFF0C store sign\uFF1A" + storeSign + ", apk sign : " + signList.toString();
            throwDownloadException(130, errMsg, true);
        }
    }
    
    /**
     * effect：文件下载完成后的校验
     */
    private void checkDownloadedFile()
        throws DownloadException
    {
        
        // Returns early with an interruption before any costly read or hash. Non-external files
        // must match the expected size and then the SHA-256 in checkWithFileSha256; external
        // imports are validated by parsing the package instead.
        throwIfInterrupt();
        DownloadEngineLog.LOG.i(TAG, "begin checkDownloadedFile :" + splitTask.getPackageName());
        
        boolean result = false;
        RandomAccessFile raf = null;
        String errorMsg = "";
        int errorCode = 118;
        if (sessionDownloadTask.isExternal())
        {
            checkExternalDownloadedFile();
            return;
        }
        try
        {
            raf = new RandomAccessFile(splitTask.getDownloadPath(), "r");
            long fileSize = raf.length();
            // getCurrentSize is the size expected for the current policy; download() resets it to
            // getSize when it falls back to a full download.
            if (fileSize != splitTask.getCurrentSize())
            {
                errorMsg = "checkDownloadedFile error: file length wrong ";
                errorMsg += " downloadSize= " + raf.length();
                errorMsg += getDownloadInfo();
                result = false;
            }
            else if (checkWithFileSha256())
            {
                DownloadEngineLog.LOG.i(TAG, "checkDownloadedFile succeed");
                result = true;
            }
            else
            {
                errorMsg = "checkDownloadedFile error : file hash error. ";
                boolean isSmartDownload = splitTask.getCurrentDiffPolicy() == 1;
                errorMsg += " isSmart=" + isSmartDownload;
                errorMsg += ", currentHash=" + splitTask.getCurrentSha256();
                errorMsg += getDownloadInfo();
                // A hash mismatch also sets the global force-https flag. forceHttpsIfNecessary
                // reads that flag when the next round's policy is chosen and moves http tasks to
                // https.
                DownloadManager.getInstance().setForceUseHttps(true);
            }
        }
        catch (IOException e)
        {
            // An I/O failure while reading the file uses error 123 instead of the default 118,
            // with the exception text as the message.
            errorCode = 123;
            errorMsg = e.getMessage();
            DownloadEngineLog.LOG.e(TAG, "checkDownloadedFile IOException:", e);
        }
        finally
        {
            Utils.closeQuietly(raf);
        }
        
        if (!result)
        {
            DownloadEngineLog.LOG.e(TAG, "end checkDownloadedFile failed");
            // progressNeedRestart must be computed here, because throwDownloadException runs
            // doClear and zeroes sizeDownloaded before it throws.
            progressNeedRestart = splitTask.getSizeDownloaded() <= 0 ? false : true;
            throwDownloadException(errorCode, errorMsg, false);
        }
    }
    
    private void checkExternalDownloadedFile()
        throws DownloadException
    {
        // Parses the package file, asking for signatures only when the task has store signatures.
        // It then checks the package name, the version code and, when signatures were asked for,
        // the signature. Each failure throws 130 and deletes the file.
        Context context = DownloadManager.getInstance().getContext();
        ApkInfoParser apkInfoParser = new ApkInfoParser();
        
        long beginTime = System.currentTimeMillis();
        ApkInfoResult result = apkInfoParser.getApkInfo(splitTask.getDownloadPath(),
            splitTask.getSigns() != null && !splitTask.getSigns().isEmpty(),
            context);
        long endTime = System.currentTimeMillis();
        DownloadEngineLog.LOG.i(TAG, "parser apk cost time = " + (endTime - beginTime));
        // throwDownloadException always throws, so past this block result is non-null and
        // successful.
        if (result == null || !result.isSuccess())
        {
            String errMsg = "Failed to get apk info : " + (result == null ? null : result.getErrorMsg());
            throwDownloadException(130, errMsg, true);
        }
        String packageName = result.getApkInfo().getPackageName();
        long versionCode = result.getApkInfo().getVersionCode();
        DownloadEngineLog.LOG.i(TAG, "packageName=" + packageName + ", versionCode=" + versionCode);
        checkPackageName(packageName);
        checkVersionCode(versionCode);
        if (splitTask.getSigns() != null && !splitTask.getSigns().isEmpty())
        {
            checkAppSign(result.getApkInfo().getSignSha256List());
        }
    }
    
    private boolean checkIfContinue()
    {
        // Allows the next round whenever the device is on unmetered Wi-Fi. Elsewhere it allows one
        // only if the last failure kept its partial data; for example, on mobile data after a hash
        // error that wiped 5 MB it returns false.
        Context context = DownloadManager.getInstance().getContext();
        boolean result = NetworkUtil.isWifiConntection(context) && !NetworkUtil.isMeteredWifi(context);
        return result ? true : !progressNeedRestart;
    }
    
    private boolean checkLocalBeforeDownload()
        throws DownloadException
    {
        // Returns true or throws; it never returns false. checkStorage runs first because it sets
        // the diskInfo that prepareDownloadFile reads.
        DownloadEngineLog.LOG.i(TAG, "begin checkLocalBeforeDownload");
        
        // 检查存储空间
        checkStorage();
        if (!prepareDownloadFile())
        {
            DownloadEngineLog.LOG.e(TAG, "prepare file failed");
            throw new DownloadException(102, "prepare file failed:" + subErrorMsg);
        }
        else
        {
            return true;
        }
    }
    
    private void checkNet()
        throws DownloadException
    {
        // Without a context no check is made. A SecurityException from the network query is
        // logged, and the download goes on as if a network were present.
        Context context = DownloadManager.getInstance().getContext();
        if (context != null)
        {
            try
            {
                if (!NetworkUtil.hasActiveNetwork(context))
                {
                    DownloadEngineLog.LOG.i(TAG, "download interrupted as no active network");
                    throw new DownloadException(129, "no active network");
                }
            }
            catch (SecurityException e)
            {
                DownloadEngineLog.LOG.e(TAG, "checkNet exception");
            }
        }
    }
    
    private void checkPackageName(String apkPackageName)
        throws DownloadException
    {
        // A package name equal to the session id in text form is treated as a placeholder and
        // replaced by the parsed name; for example, session 42 with the name "42". Otherwise a
        // different non-null name fails with 130, and a null name is accepted as is.
        if (String.valueOf(sessionDownloadTask.getSessionId()).equals(sessionDownloadTask.getPackageName()))
        {
            // 如果session的packageName是sessionId，则用apk的packageName替换
            sessionDownloadTask.setPackageName(apkPackageName);
        }
        else if (sessionDownloadTask.getPackageName() != null && !apkPackageName.equals(sessionDownloadTask.getPackageName()))
        {
            String errMsg = "checkPackageName failed\uFF0C store packageName\uFF1A" + sessionDownloadTask.getPackageName()
                + ", apk packageName : " + apkPackageName;
            throwDownloadException(130, errMsg, true);
        }
    }
    
    private void checkSplitTask()
        throws DownloadException
    {
        // Checks three preconditions, each failing with error 100: a non-empty current URL, a URL
        // that java.net.URL can parse, and a positive current size unless the task is external.
        String errorMsg = null;
        if (TextUtils.isEmpty(splitTask.getCurrentUrl()))
        {
            errorMsg = "current url is null";
            DownloadEngineLog.LOG.e(TAG, "before download, check task failed:" + errorMsg);
            throw new DownloadException(100, errorMsg);
        }
        try
        {
            // The URL object is built only to detect a malformed string and is then discarded.
            URL url = new URL(splitTask.getCurrentUrl());
        }
        catch (MalformedURLException mue)
        {
            errorMsg = "url is wrong : " + Utils.replaceSubSourceInUrl(splitTask.getCurrentUrl());
            DownloadEngineLog.LOG.e(TAG, "before download, check task failed:" + errorMsg);
            throw new DownloadException(100, errorMsg);
        }
        if (!splitTask.getSessionTask().isExternal() && splitTask.getCurrentSize() <= 0)
        {
            errorMsg = "[size=" + splitTask.getSize() + ", diffSize=" + splitTask.getDiffSize() + "]";
            DownloadEngineLog.LOG.e(TAG, "before download, check task failed:size is wrong " + errorMsg);
            throw new DownloadException(100, "size is wrong " + errorMsg);
        }
    }
    
    private void checkThreadInfo(List<SplitDownloadThreadInfo> tmpThreadInfoList)
    {
        // tmpThreadInfoList会在后面使用
        if ((null != tmpThreadInfoList) && !tmpThreadInfoList.isEmpty())
        {
            // Ranges stored by an earlier run are dropped if any start or end reaches the current
            // size, for example ranges ending at 999 after the size became 800. tmpThreadInfoList
            // is the split's own range list. doClear also deletes the file, the stored ranges and
            // the progress, so the caller then splits the file from scratch.
            boolean valid = true;
            for (SplitDownloadThreadInfo splitDownloadThreadInfo : tmpThreadInfoList)
            {
                // start and end must both be smaller than the current size
                if (splitDownloadThreadInfo.getStart() >= splitTask.getCurrentSize() || splitDownloadThreadInfo.getEnd() >= splitTask.getCurrentSize())
                {
                    valid = false;
                    break;
                }
            }
            if (!valid)
            {
                tmpThreadInfoList.clear();
                doClear();
                DownloadEngineLog.LOG.i(TAG, "range is wrong ,reset");
            }
        }
    }
    
    private void checkVersionCode(long versionCode)
        throws DownloadException
    {
        
        // An apk version lower than the store version fails with 130; an equal or higher one
        // passes.
        if (versionCode < sessionDownloadTask.getVersionCode())
        {
            String errMsg = "checkVersionCode failed\uFF0C store versionCode\uFF1A" + sessionDownloadTask.getVersionCode()
                + ", apk versionCode : " + versionCode;
            throwDownloadException(130, errMsg, true);
        }
    }
    
    private boolean checkWithFileSha256()
    {
        // An empty expected hash skips the check with a warning and counts as success. A mock of
        // error 118 forces failure only after a real hash has matched.
        String currentHashcode = splitTask.getCurrentSha256();
        if (!TextUtils.isEmpty(currentHashcode))
        {
            String tempFileHashCode = FileUtil.getFileHashData(splitTask.getDownloadPath(),
                "SHA-256");
            if (!currentHashcode.equalsIgnoreCase(tempFileHashCode))
            {
                DownloadEngineLog.LOG.e(TAG, "file sha256 check failed");
                boolean result = false;
                return result;
            }
            if (isMock(118))
            {
                return false;
            }
            DownloadEngineLog.LOG.i(TAG, "file sha256 check succeed");
        }
        else
        {
            DownloadEngineLog.LOG.w(TAG, "checkDownloadedFile warning: file sha256 is null");
        }
        return true;
    }
    
    /**
     * Builds the ordered dispatch list for one scheme. It holds the current URL when its scheme
     * matches, then the URL that DownloadUtils.updataIP derives from it and the configured backup
     * IP, skipping duplicates. In direct IP mode no https backup is added. If neither entry
     * applies the list stays empty, and doDispatch fails with 119 without sending any request; for
     * example, an http current URL tried over https with no https backup IP.
     */
    private void configDispatchUrl(boolean isTryHttps, List<String> dispatchUrlList)
    {
        // http调度使用http地址和http备份IP，https调度使用https地址和https备份IP
        if (!isTryHttps)
        {
            // use the current url when it is http
            if (!isHttpsDownload(splitTask.getCurrentUrl()))
            {
                dispatchUrlList.add(splitTask.getCurrentUrl());
            }
            // then the http dispatch backup ip
            String tmpIp = DownloadManager.getInstance().getDownloadParams().getHttpDispatchBackupIp();
            if (!(TextUtils.isEmpty(tmpIp)))
            {
                String tmpUrl = DownloadUtils.updataIP(splitTask.getCurrentUrl(), tmpIp);
                if (!dispatchUrlList.contains(tmpUrl))
                {
                    dispatchUrlList.add(tmpUrl);
                }
            }
        }
        else
        {
            if (isHttpsDownload(splitTask.getCurrentUrl()))
            {
                dispatchUrlList.add(splitTask.getCurrentUrl());
            }
            if (!isDirectIpMode)
            {
                String tmpIp = DownloadManager.getInstance().getDownloadParams().getHttpsDispatchBackupIp();
                if (!(TextUtils.isEmpty(tmpIp)))
                {
                    String tmpUrl = DownloadUtils.updataIP(splitTask.getCurrentUrl(), tmpIp);
                    // Only the https branch also drops an empty derived URL.
                    if (!TextUtils.isEmpty(tmpUrl) && !dispatchUrlList.contains(tmpUrl))
                    {
                        dispatchUrlList.add(tmpUrl);
                    }
                }
            }
        }
    }
    
    /**
     * effect：配置下载备份地址:CDNBackupDomain用于替换
     */
    private void configureDownloadCDNBackupUrl(String cdnBackupDomain, boolean isInit)
    {
        // Does nothing for an empty domain list or in direct IP mode. Backup URLs are the first
        // download URL with its host replaced, for at most the first two domains.
        if (TextUtils.isEmpty(cdnBackupDomain))
        {
            return;
        }
        if (isDirectIpMode)
        {
            return;
        }
        List<String> cdnBackupDomainList = Arrays.asList(cdnBackupDomain.split(CDN_SPEED_REPORT_SPLIT));
        
        for (int i = 0; (i < cdnBackupDomainList.size() && i < 2); i++)
        {
            // 替换cndBackUpUrl
            DownloadEngineLog.LOG.i(TAG, "configureDownloadUrl cdnBackupDomainList" + i + " = " + cdnBackupDomainList.get(i));
            // Needs downloadUrlList to be non-empty; configureDownloadUrl adds the dispatched URL
            // before calling this.
            String cndBackUpUrl = DownloadUtils.replaceUrlHost(downloadUrlList.get(0), cdnBackupDomainList.get(i));
            
            // On init each new URL is appended, so "c1,c2" turns [A] into [A, A@c1, A@c2].
            // Otherwise slots 1 and 2 are overwritten in place and the list size never changes,
            // which keeps downloadOnce's cached size valid. For example, the measured order
            // "c2,c1" rewrites them as A@c2 and A@c1.
            if (isInit && !downloadUrlList.contains(cndBackUpUrl))
            {
                downloadUrlList.add(cndBackUpUrl);
            }
            else if (!isInit && (i + 1) < downloadUrlList.size())
            {
                downloadUrlList.set(i + 1, cndBackUpUrl);
            }
        }
    }
    
    /**
     * effect：配置下载地址
     */
    private void configureDownloadUrl(String dispatchBackUpUrl)
    {
		// 将调度得到的下载地址添加进去
		downloadUrlList.add(dispatchBackUpUrl);
		// 追加CDN备份域名的地址
		configureDownloadCDNBackupUrl(cdnBackupDomain, true);
    }
    
    private void doBeforeReportProgress()
    {
        // Sums the finished bytes of every range, including ranges skipped as already finished, so
        // resumed progress counts. Both progress callbacks call this before reporting.
        long downloadSize = 0;
        for (SplitDownloadThreadInfo downloadThreadInfo : splitTask.getThreadInfos())
        {
            downloadSize += downloadThreadInfo.getFinished();
        }
        splitTask.setSizeDownloaded(downloadSize);
    }
    
    private void doClear()
    {
        // Resets the split to nothing downloaded: it deletes the temp file, zeroes the size,
        // deletes the stored and in-memory ranges, then recomputes session progress. The download
        // path is kept, but because the file is gone, prepareDownloadFile creates a new one in the
        // next round.
        DownloadEngineLog.LOG.i(TAG, "SplitTaskDownloader.doClear");
        Utils.deleteFile(splitTask.getDownloadPath());
        splitTask.setSizeDownloaded(0);
        SessionDownloadDAO.getInstance().deleteThreadInfo(sessionDownloadTask.getSessionId(),
            splitTask.getSplitId());
        splitTask.getThreadInfos().clear();
        
        updateProgress();
    }
    
    private void doDispatch(boolean isTryHttps)
        throws DownloadException
    {
        DownloadEngineLog.LOG.i(TAG,
            "begin doDispatch, useHttps: " + isTryHttps + "  package:" + sessionDownloadTask.getPackageName());
        // Records this round's scheme on the split, 2 for https and 1 for http, before any early
        // return.
        splitTask.setProtocol((isTryHttps) ? 2 : 1);
        // 外部导入直接使用当前地址
        if (sessionDownloadTask.isExternal())
        {
            // External imports skip dispatch and download the current URL as is; the list is not
            // cleared on this path.
            downloadUrlList.add(splitTask.getCurrentUrl());
            DownloadEngineLog.LOG.i(TAG, "download url : " + splitTask.getCurrentUrl());
            return;
        }
        
        List<String> dispatchUrlList = new ArrayList<String>();
        // 初始化调度地址
        configDispatchUrl(isTryHttps, dispatchUrlList);
        
        // Both lists are cleared before the loop, so a non-external dispatch rebuilds
        // downloadUrlList from empty and keeps nothing from an earlier round.
        dispatchErrorInfo.clear();
        downloadUrlList.clear();
        
        String dispatchUrl = null;
        // 最后一个调度地址是否因证书问题失败
        boolean isCertPathError = false;
        // Tries dispatch URLs in order. The first one that yields a valid redirect, or a 200
        // accepted by doWithConnectResult, configures downloadUrlList and returns.
        Iterator<String> iterator = dispatchUrlList.iterator();
        int responseCode = -1;
        // 遍历所有的调度地址,调度成功就返回
        while (iterator.hasNext())
        {
            dispatchUrl = iterator.next();
            DownloadEngineLog.LOG.i(TAG, "doDispatch try one url : " + Utils.replaceSubSourceInUrl(dispatchUrl));
            DispatchResult result = doDispatchByOneUrl(dispatchUrl);
            // Checked after every attempt, so a stop during a long dispatch ends here with 128
            // instead of trying the next URL.
            throwIfInterrupt();
            if (result.resultOk)
            {
                // A mock of error 119 turns a successful dispatch into the failure path below.
                if (isMock(119))
                {
                    isCertPathError = false;
                    break;
                }
                responseCode = result.responseCode;
                DownloadEngineLog.LOG.i(TAG, "dispatch responseCode=" + responseCode);
				// 启动CDN服务器测速工作,对有CDN测速域名的进行测速
				if (isDirectIpMode == false)
				{
					// The speed test runs asynchronously and only outside direct IP mode, where
					// configureDownloadCDNBackupUrl would ignore backup hosts anyway.
					startNetworkSpeedMeasure(result);
				}
                if (result.responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                		|| result.responseCode == HttpURLConnection.HTTP_MOVED_PERM)
                {
                    // A redirect means the Location header is the download URL; a 200 means the
                    // dispatch URL itself serves the file.
                    configureDownloadUrl(result.locationHeader);
                    DownloadEngineLog.LOG.i(TAG, "doDispatch succeed, package: "
                        + sessionDownloadTask.getPackageName() + ", url=" + Utils.replaceSubSourceInUrl(result.locationHeader));
                    return;
                }
                else if (result.responseCode == HttpURLConnection.HTTP_OK)
                {
                    configureDownloadUrl(dispatchUrl);
                    DownloadEngineLog.LOG.i(TAG, "doDispatch succeed, no redirect, package: "
                        + sessionDownloadTask.getPackageName());
                    return;
                }
            }
            else if (result.dispatchException != null)
            {
                // The certificate flag follows the latest failed URL, so the final code is 1191
                // only if the last URL tried failed that way.
                isCertPathError = DownloadUtils.isCertPathValidatorException(result.dispatchException);
                DownloadEngineLog.LOG.e(TAG, " dispatch once failed: " + DownloadUtils.filterIOExceptionMessage(result.dispatchException.getMessage()));
                dispatchErrorInfo.add("url=" + Utils.replaceSubSourceInUrl(dispatchUrl) + " , exception=" + DownloadUtils.filterIOExceptionMessage(result.dispatchException.getMessage()));
                continue;
            }
            // Reached when an attempt failed without an exception, for example when tryConnect
            // returned null, so the flag is cleared for this URL.
            isCertPathError = false;
        }
        // 走到这里说明没有调度成功。抛出异常
        setDispatchFuture(null);
        DownloadEngineLog.LOG.e(TAG, "doDispatch failed, package: " + sessionDownloadTask.getPackageName());
        // Lists each failed URL with its exception, for example "dispatch failed [package = p,
        // errorInfo=url=u1 , exception=e1| ]".
        StringBuffer errInfo = new StringBuffer();
        errInfo.append("dispatch failed [package = ");
        errInfo.append(sessionDownloadTask.getPackageName());
        errInfo.append(", errorInfo=");
        for (String info : dispatchErrorInfo)
        {
            errInfo.append(info);
            errInfo.append("|");
        }
        errInfo.append(" ]");
        
        int errorCode = isCertPathError ? 1191 : 119;
        DownloadException exception = new DownloadException(errorCode, errInfo.toString());
        // The report data carries the last server ip/host seen and, when one was recorded, the
        // response code.
        exception.getCdnReportData().put("serverIp", serverIp);
        if (responseCode > 0)
        {
            exception.getCdnReportData().put("httpResponseCode", String.valueOf(responseCode));
        }
        
        throw exception;
    }
    
    // 使用一个调度地址发起调度请求，超时最多重试3次
    private DispatchResult doDispatchByOneUrl(String urlText)
        throws DownloadException
    {
        // Retries one dispatch URL. Timeouts are retried until three have occurred, and a DNS
        // failure reported by DNSUtil.getDnkeeperCode earns one extra attempt with backup IPs; any
        // other failure stops. So at most four attempts happen, for example a DNS failure followed
        // by three timeouts. The result carries the response fields or the last exception.
        int retryTimeoutCount = 0;
        int maxRetryTimeoutCount = 3;
        DispatchResult result = new DispatchResult();
        String host = DownloadUtils.getUrlHost(urlText);
        dnsBackupUsed = false;
        // Maps a host to its backup IPs. It stays empty until a DNS failure, and
        // prepareDownloadParams reads it on the next attempt.
        Map<String, List<String>> ips = new LinkedHashMap<String, List<String>>();
        do
        {
            // Outside the try block, so an interruption propagates instead of being stored as a
            // dispatch exception.
            throwIfInterrupt();
            Response res = null;
            try
            {
                DownloadUtils.ConnectResult connectResult = DownloadUtils.tryConnect(this,
                    prepareDownloadParams(urlText, host, ips));
                if (connectResult != null)
                {
                    if (connectResult.isResultOK())
                    {
                        res = connectResult.getResponse();
                        // The response fields are copied out before the finally block closes the
                        // response.
                        doWithConnectResult(res, result);
                        return result;
                    }
                    else
                    {
                        serverIp = connectResult.getServerIp() + "/" + connectResult.getServerHost();
                        Exception e = connectResult.getException();
                        if (e != null)
                        {
                            DownloadEngineLog.LOG.e(TAG,
                                "tryConnect exception:" + DownloadUtils.filterIOExceptionMessage(e.getMessage()));
                            result.dispatchException = e;
                            int dnsKeeperErrorCode = DNSUtil.getDnkeeperCode(0, e);
                            // 超时则重试；DNS解析失败时改用DNSKeeper的备份IP重试
                            if (DownloadUtils.isTimeoutException(e))
                            {
                                // Only timeouts consume the retry budget of three.
                                retryTimeoutCount++;
                            }
                            else if (dnsKeeperErrorCode > 0 && !dnsBackupUsed)
                            {
                                String urlHost = (new URL(urlText)).getHost();
                                
                                // A host that is already an IP literal has nothing to resolve, so
                                // no backup lookup is made.
                                if (CdnUtils.isIPAddress(urlHost))
                                {
                                    break;
                                }
                                List<String> dnsKeeperIps = DNSUtil.tryGetIpByDNSBackupLists(urlHost,
                                    e,
                                    dnsKeeperErrorCode);
                                // With no backup IPs the failure stands and the loop ends.
                                if (dnsKeeperIps.size() > 0)
                                {
                                    ips.put(urlHost, dnsKeeperIps);
                                    DownloadEngineLog.LOG.i(TAG, "download ok3 dnsKeeper error code:"
                                    + dnsKeeperErrorCode + " dnsKeeperIps=" + dnsKeeperIps.toString());
                                }
                                else
                                {
                                    break;
                                }
                            }
                            else
                            {
                                break;
                            }
                        }
                        else
                        {
                            break;
                        }
                    }
                }
                else
                {
                    break;
                }
            }
            catch (Exception e)
            {
                // Any other exception, such as a malformed URL in new URL, is stored and ends this
                // URL's attempts.
                DownloadEngineLog.LOG.e(TAG, "doDispatchByOneUrl:" + DownloadUtils.filterIOExceptionMessage(e.getMessage()));
                result.dispatchException = e;
                break;
            }
            finally
            {
                Utils.closeQuietly(res);
            }
        }
        while (retryTimeoutCount < maxRetryTimeoutCount);
        return result;
    }
    
    private void doDownloadWithOneServer(String url)
        throws DownloadException
    {
        // Makes one attempt at the given URL. It starts the range tasks, blocks until they all
        // finish or a stop occurs, stores server info and persists the split, then either verifies
        // and finishes the file or rethrows the first range failure. If the ranges finished
        // without completing and without an exception, it returns normally and the caller moves on
        // to the next URL.
        DownloadEngineLog.LOG.i(TAG, "doDownloadWithOneServer start");
        // 1、下载文件
        lastThreadException = null;
        splitTask.setDownloadUrl(url);
        startThreadDownload();
        waitAllDownloadThreadsDone();
        // If stop() ended the wait, this throws before anything is stored.
        throwIfInterrupt();
        // 设置CDN服务器信息
        setCdnServerInfo();
        // 2、 更新数据库
        updateSplitTask();
        // 3、检测文件
        if (isAllComplete())
        {
            // 检测文件
            checkDownloadedFile();
            // 处理下载的文件
            processDownloadedTempFile();
            isSplitTaskDone = true;
            DownloadEngineLog.LOG.i(TAG, "doDownloadOnce succeed!");
        }
        else if (lastThreadException != null)
        {
            // 出现这些错误后，后续强制使用https
            if (lastThreadException.getErrorCode() == 106
                    || lastThreadException.getErrorCode() == 122
                    || lastThreadException.getErrorCode() == 118
                    || lastThreadException.getErrorCode() == 127)
            {
                // Any of these four range error codes makes later rounds use https through the
                // global flag.
                DownloadManager.getInstance().setForceUseHttps(true);
            }
            // 出现这些错误后，清理已下载的文件重新开始下载
            if (lastThreadException.getErrorCode() == 122
                    || lastThreadException.getErrorCode() == 118
                    || lastThreadException.getErrorCode() == 127
                    || lastThreadException.getErrorCode() == 126)
            {
                // For these codes the partial file is discarded. progressNeedRestart and
                // sizeFinished are recorded first, because doClear zeroes the downloaded size.
                progressNeedRestart = splitTask.getSizeDownloaded() <= 0 ? false : true;
                lastThreadException.getCdnReportData().put("sizeFinished",
                    String.valueOf(DownloadUtils.getSessionDownloadTaskSizeFinished(sessionDownloadTask)));
                doClear();
            }
            throw lastThreadException;
        }
    }
    
    private void doDynamicDownload()
    {
        // Dynamic splitting is off when the support flag is 0.
        if (DownloadManager.getInstance().getSupportDynamicDownload() == 0)
        {
            DownloadEngineLog.LOG.i(TAG, "doDynamicDownload disabled");
            return;
        }
        
        // Synchronized on this instance so that concurrent completion callbacks cannot pick and
        // split the same range twice.
        synchronized (this)
        {
            // 找到最需要补齐的thread
            SplitDownloadThreadInfo maxRemainInfo = null;
            long savedTime = DownloadUtils.DYNAMIC_THRESHOLD;
            List<SplitDownloadThreadInfo> list = splitTask.getThreadInfos();
            
            for (SplitDownloadThreadInfo info : list)
            {
                if (info.getOneShotSizeDownloaded() > 0)
                {
                    // Each range with one-shot bytes gets an estimate of remaining bytes times
                    // elapsed ms divided by twice the one-shot bytes, which is half its projected
                    // remaining time. For example, start 0, end 9999, finished 2000, and 2000
                    // bytes in 4000 ms give 7999*4000/4000 = 7999 ms.
                    long timeUsed = System.currentTimeMillis() - info.getOneShotStartTime();
                    long remainSize = info.getEnd() - info.getStart() - info.getFinished();
                    long remainTime = (long) (remainSize * timeUsed / (info.getOneShotSizeDownloaded() * 2.0));
                    
                    // Keeps the largest estimate above DownloadUtils.DYNAMIC_THRESHOLD; ranges at
                    // or under the threshold are never split.
                    if (remainTime > savedTime)
                    {
                        maxRemainInfo = info;
                        savedTime = remainTime;
                    }
                }
            }
            if (maxRemainInfo != null)
            {
                // Halves what is left and moves the end forward. In the example, remainSize is
                // 7999/2 = 3999 and newEnd is 9999-3999 = 6000, so the old range becomes 0..6000
                // and a new range 6001..9999 is added.
                long oldEnd = maxRemainInfo.getEnd();
                // 砍半
                long remainSize = (maxRemainInfo.getEnd() - maxRemainInfo.getStart() - maxRemainInfo.getFinished()) / 2;
                long newEnd = maxRemainInfo.getEnd() - remainSize;
                
                // Rejects splits that would leave an empty or inverted range. For example, with
                // one byte left, remainSize is 0 and newEnd equals the old end.
                if (newEnd <= maxRemainInfo.getStart() || newEnd >= maxRemainInfo.getEnd())
                {
                    DownloadEngineLog.LOG.w(TAG, "bad new end, skip doDynamicDownload");
                    return;
                }
                DownloadEngineLog.LOG.i(TAG, "doDynamicDownload, update old threadInfo: start="
                    + maxRemainInfo.getStart() + ", end=" + newEnd + ", finished=" + maxRemainInfo.getFinished()
                    + ", timeSaved=" + savedTime);
                maxRemainInfo.setEnd(newEnd);
                maxRemainInfo.setDynamicSplit(true);
                SplitDownloadThreadInfo newDownloadThreadInfo = new SplitDownloadThreadInfo(sessionDownloadTask.getSessionId(),
                    splitTask.getSplitId(),
                    newEnd + 1,
                    oldEnd);
                // The new range joins the split's range list, so progress sums and later rounds
                // include it. Its task is added to threadTasks before onDownloadCompleted notifies
                // the waiter.
                splitTask.getThreadInfos().add(newDownloadThreadInfo);
                SplitDownloadThreadTask thread = new SplitDownloadThreadTask(splitTask, newDownloadThreadInfo, this);
                threadTasks.add(thread);
                Future<?> threadTaskFuture = DownloadManager.getInstance().getThreadTaskExecutor().submit(thread);
                thread.setThreadTaskFuture(threadTaskFuture);
                DownloadEngineLog.LOG.i(TAG, "doDynamicDownload:summit thread task, start=" + newDownloadThreadInfo.getStart()
                + " end=" + newDownloadThreadInfo.getEnd() + " finished=" + newDownloadThreadInfo.getFinished());
            }
        }
    }
    
    private void doStartNetworkSpeedMeasure()
    {
        // Skipped once a measurement has succeeded. An empty result leaves the flag false, so a
        // later dispatch can measure again.
        if (!isNetworkSpeedMeasureComplete)
        {
            List<String> cdnSpeedMeasureDomain = Arrays.asList(cdnBackupDomain.split(CDN_SPEED_REPORT_SPLIT));
            cdnBackupDomainInfo = new NetworkSpeedMeasurement().startSpeedMeasure(cdnSpeedMeasureDomain);
            if (!TextUtils.isEmpty(cdnBackupDomainInfo))
            {
                DownloadEngineLog.LOG.i(TAG, "cdnBackupDomain speed measure result = " + cdnBackupDomainInfo);
                isNetworkSpeedMeasureComplete = true;
            }
        }
    }
    
    private void doWithConnectResult(Response res, DispatchResult result)
    {
        // A null response leaves the result untouched: not ok and with no exception.
        if (res == null)
        {
            return;
        }
        result.responseCode = res.code();
        // The backup-domain header is read for every response code.
        result.backupDomain = res.header("backup-domain");
        if (result.responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                || result.responseCode == HttpURLConnection.HTTP_MOVED_PERM)
        {
            // A redirect without a Location, or with one that does not parse, is a failure
            // carrying an exception.
            result.locationHeader = res.header("location");
            if (TextUtils.isEmpty(result.locationHeader))
            {
                result.dispatchException = new Exception("bad dispatch location:null");
                return;
            }
            // In direct IP mode the first "/" plus the direct host is removed from Location; for
            // example, with direct host "h" a path beginning /h/f.apk becomes /f.apk.
            if (isDirectIpMode)
            {
                // 直连IP模式只取path，host就是directIp,需要把host去掉
                result.locationHeader = result.locationHeader.replaceFirst("/" + DownloadManager.getInstance().getDownloadParams().getDirectHost(),
                    "");
            }
            try
            {
                // 判断URL的合法性
                new URL(result.locationHeader);
                result.resultOk = true;
            }
            catch (MalformedURLException e)
            {
                DownloadEngineLog.LOG.e(TAG, "doWithConnectResult MalformedURLException happened");
                result.dispatchException = new Exception("bad dispatch location");
            }
        }
        else if (result.responseCode == HttpURLConnection.HTTP_OK)
        {
            // A plain 200 is accepted only outside direct IP mode; in that mode only a redirect
            // counts.
            if (!isDirectIpMode)
            {
                result.resultOk = true;
            }
            else
            {
                result.dispatchException = new Exception("bad dispatch directIPMode response: 200");
            }
        }
        else
        {
            // Every other status, for example 404, fails with its code in the message.
            result.dispatchException = new Exception("bad dispatch response:" + result.responseCode);
        }
    }
    
    private boolean downloadBaseOnDiffPolicy()
        throws DownloadException
    {
        // Runs the rounds for the current diff policy. First comes a round on the current http or
        // https policy, then an https round if that one was http and an https backup IP exists,
        // then a direct IP round when allowed. Between rounds it stops on interruption or when
        // checkIfContinue refuses. It returns true only once the split is done, and false on a
        // merge error so download() can fall back.
        initDownloadPolicy();
        // 非直连IP模式
        if (splitTask.getCurrentPolicy() != 3)
        {
            downloadOnce(isHttpsPolicy());
            if (isSplitTaskDone)
            {
                return true;
            }
            else if (isMergeError())
            {
                return false;
            }
            throwIfInterrupt();
            if (!checkIfContinue())
            {
                return false;
            }
            if (needDownloadInHttps() && !sessionDownloadTask.isExternal())
            {
                // Policy 2 is stored on the split, so the https choice carries over to later
                // rounds.
                splitTask.setCurrentPolicy(2);
                downloadOnce(true);
                if (isSplitTaskDone)
                {
                    return true;
                }
                else if (isMergeError())
                {
                    return false;
                }
                throwIfInterrupt();
                if (!checkIfContinue())
                {
                    return false;
                }
            }
        }
        
        // Also reached when the policy is already 3, since the first block is skipped in that
        // case.
        if (useDirectIp() && !sessionDownloadTask.isExternal())
        {
            downloadWithDirectIp();
            if (isSplitTaskDone)
            {
                return true;
            }
        }
        return false;
        
    }
    
    private void downloadOnce(boolean useHttps)
        throws DownloadException
    {
        // Resets per-round state; the round counter feeds getRound and mock rounds.
        progressNeedRestart = false;
        roundCount++;
        DownloadEngineLog.LOG.i(TAG, "doDownloadOnce begin:" + sessionDownloadTask.getPackageName()
            + ", roundCount=" + roundCount);
        lastThreadException = null;
        // Cleared until doDownloadWithOneServer sets the URL being tried.
        splitTask.setDownloadUrl(null);
        // The charging state is sampled once per round.
        splitTask.setCharging(isCharging());
        try
        {
            // 0、网络操作前的检测
            // 0.1 校验文件
            checkSplitTask();
            // 0.2 检查本地目录
            checkLocalBeforeDownload();
            // 0.3 联网检测
            checkNet();
            // 该方法需要设置在checkNet后
            setCdnInfoBeforeDownload();
            // 1、调度
            doDispatch(useHttps);
            // 初始化分段下载信息
            initSplitDownloadThreadInfo();
            // The size is read once. configureDownloadCDNBackupUrl called with false only
            // overwrites entries, so this count stays valid.
            int serviceCount = downloadUrlList.size();
            isLastDownloadUrl = false;
            for (int idx = 0; idx < serviceCount; idx++)
            {
                String url = downloadUrlList.get(idx);
				// The flag is passed to each range task started for the last URL.
				if (idx == (serviceCount - 1))
				{
					isLastDownloadUrl = true;
				}
				try
				{
					doDownloadWithOneServer(url);
					if (isSplitTaskDone)
					{
						break;
					}
				}
				catch (DownloadException e)
				{
					// After the first URL fails, the backup URLs are rebuilt in the measured
					// domain order if the speed test has finished.
					if (idx == 0 && isNetworkSpeedMeasureComplete)
					{
						// 用测速得到的结果重新替换
						configureDownloadCDNBackupUrl(cdnBackupDomainInfo, false);
					}
					DownloadEngineLog.LOG.e(TAG, "doDownloadWithOneServer exception, errorCode:" + e.getErrorCode());
					// Network-class errors (DownloadUtils.isNetworkError, 109 and 11310) are
					// reported, and the loop moves on to the next URL.
					lastException = e;
					// 网络异常，换下一个服务器
					if (needChangeCdnServer(e))
					{
						// 上报cdn信息
						CdnUtils.cdnReport(e.getCdnReportData(), sessionDownloadTask, splitTask);
					}
					else if (e.getErrorCode() == 125)
					{
						DownloadInfoReport.sendDownloadSpeedSlow2Chr();
						CdnUtils.cdnReport(e.getCdnReportData(), sessionDownloadTask, splitTask);
						// On the last URL, a 125 error retries the same URL: idx-- cancels the
						// loop increment. For example, with 3 URLs idx 2 becomes 1 and then 2
						// again, repeating until another error, success or a stop.
						if (idx == serviceCount - 1)
						{
							// 最后一个服务器时在当前服务器继续重试
							idx--;
							continue;
						}
						DownloadEngineLog.LOG.i(TAG, "doDownloadOnce: cdn server changed");
					}
					else
					{
						// Any other error ends the URL loop and reaches the outer catch.
						throw e;
					}
				}
			}
        }
        catch (DownloadException e)
        {
            lastException = e;
            // An interruption propagates so that a stopped download is not retried. Every other
            // DownloadException is only stored and reported, so callers learn of it through
            // lastException.
            if (DownloadUtils.isInterruptedException(e))
            {
                throw e;
            }
            DownloadEngineLog.LOG.e(TAG, "doDownloadOnce exception, errorCode:" + e.getErrorCode()
            + ", errorMessage:" + e.getErrorMessage());
            // 上报cdn信息
            CdnUtils.cdnReport(e.getCdnReportData(), sessionDownloadTask, splitTask);

        }
        catch (Throwable t)
        {
            String message = Utils.getDetailInfoFromException(t);
            DownloadEngineLog.LOG.e(TAG, "doDownloadOnce exception,  errorMessage:" + t.toString()
            + "\n" + message);
            // Unexpected Throwables become error 111 and are stored like the others.
            DownloadException e = new DownloadException(111, message);
            CdnUtils.cdnReport(e.getCdnReportData(), sessionDownloadTask, splitTask);
            lastException = e;
        }
    }
    
    private void downloadWithDirectIp()
        throws DownloadException
    {
        // On the first direct IP round, the current URL is rewritten to https on the direct IP and
        // the policy is set to 3. Later rounds already hold the rewritten URL.
        if (splitTask.getCurrentPolicy() != 3)
        {
            String directIp = DownloadManager.getInstance().getDownloadParams().getDirectIp();
            splitTask.setCurrentUrl(getDirectIpModeUrl(splitTask.getCurrentUrl(), directIp));
            splitTask.setCurrentPolicy(3);
        }
        // The mode is on for this round only; the finally block turns it off even on failure.
        isDirectIpMode = true;
        try
        {
            downloadOnce(true);
        }
        catch (Throwable t)
        {
            
            // DownloadExceptions pass through unchanged; other Throwables are wrapped as error
            // 111.
            if (t instanceof DownloadException)
            {
                throw t;
            }
            else
            {
                throw new DownloadException(111, t.getMessage());
            }

        }
        finally
        {
            isDirectIpMode = false;
        }
    }
    
    private void forceHttpsIfNecessary()
    {
        // An http policy moves to https when the global force flag or the session's suggestion is
        // set, but only if an https backup IP is configured; otherwise it stays on http.
        if ((DownloadManager.getInstance().isForceUseHttps()
            || sessionDownloadTask.isSuggestTryDownloadAgainInHttps())
            && splitTask.getCurrentPolicy() == 1)
        {
            String dispatchBackupIp = DownloadManager.getInstance().getDownloadParams().getHttpsDispatchBackupIp();
            if (!TextUtils.isEmpty(dispatchBackupIp))
            {
                splitTask.setCurrentPolicy(2);
            }
        }
    }
    
    /**
     * 根据下载文件生成合适的apk文件路径 根据是否是智能制作, 使用不同的逻辑
     */
    private String getApkPath(File downloadFile)
    {
        // 非智能制作
        String apkPath = splitTask.getDownloadPath();
        // 智能下载使用合并后文件的路径
        if (splitTask.getCurrentDiffPolicy() == 1)
        {
            // For diff downloads, the path is the canonical path of the given file, which after
            // merging is the merged file, and that file is made readable.
            apkPath = processApkPath(downloadFile);
        }
        // 普通应用移动到files目录下
        if (!sessionDownloadTask.isBundle() && !sessionDownloadTask.isObb()
                && !sessionDownloadTask.isHarmony()
                && !splitTask.getDownloadPath().contains("data/misc/installer"))
        {
            // Plain apps whose download path lies outside "data/misc/installer" are renamed into
            // the files directory, and that path replaces the one set above.
            apkPath = processUniverseApkPath(downloadFile);
        }
        
        return apkPath;
    }
    
    /**
     * Rebuilds the URL with scheme https, the given IP and port 443, keeping the raw path, query
     * and fragment; for example, path /a/b.apk with query x=1 keeps ":443/a/b.apk?x=1" after the
     * IP. A null URL returns null, and an unparsable one is returned unchanged.
     */
    public static String getDirectIpModeUrl(String url, String ip)
    {
        if (url == null)
        {
            return url;
        }
        String ret = url;
        try
        {
            URI uri = new URI(url);
            URI opUri = new URI("https",
                null,
                ip,
                443,
                null,
                null,
                null);
            ret = opUri.toString() + uri.getRawPath()
                + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery())
                + (uri.getRawFragment() == null ? "" : "#" + uri.getRawFragment());
            DownloadEngineLog.LOG.i(TAG, "update url with direct ip");
        }
        catch (URISyntaxException e)
        {
            // ignore
        }
        return ret;
    }
    
    /**
     * 生成下载保存的文件名 供应用分包和obb替换保存的文件名使用
     */
    private String getDownloadFileName()
    {
        // Picks a name in this order: the explicit apk name, then package_splitId for bundle or
        // harmony sessions, then the fixed name for obb files of type 5 (with no suffix added),
        // and otherwise package.timestamp. The suffix follows the diff policy; for example,
        // package "p", split 3, a bundle and a full download give "p_3.apk".
        String fileName = "";
        // 指定了apk名时使用apk名
        if (!TextUtils.isEmpty(splitTask.getApkName()))
        {
            fileName = splitTask.getApkName();
        }
        else if (sessionDownloadTask.isBundle() || sessionDownloadTask.isHarmony())
        {
            // 对应用分包的特殊处理
            fileName = splitTask.getPackageName() + "_" + splitTask.getSplitId();
        }
        else if (sessionDownloadTask.isObb() && splitTask.getFileType() == 5)
        {
            // obb使用指定的文件名
            if (!TextUtils.isEmpty(splitTask.getFileName()))
            {
                return splitTask.getFileName();
            }
            else
            {
                DownloadEngineLog.LOG.e(TAG, "obb file name is null");
                subErrorMsg = "obb file name is null";
                // A missing obb name returns null with subErrorMsg set, so prepareDownloadFile
                // fails and the round ends with 102.
                return null;
            }
        }
        else
        {
            // 生成唯一的文件名
            fileName = splitTask.getPackageName() + "." + System.currentTimeMillis();
        }
        fileName += getFileNameSuffix(splitTask);
        DownloadEngineLog.LOG.i(TAG, "downloadFileName=" + fileName);
        return fileName;
    }
    
    /**
     * effect：获取下载信息
     */
    private String getDownloadInfo()
    {
        // Diagnostic text for length and hash errors: the package, the expected size, the first
        // task's last URL, and each range task's bounds and counters.
        StringBuilder info = new StringBuilder();
        info.append(" package=").append(splitTask.getPackageName());
        info.append(", storeSize=").append(splitTask.getCurrentSize());
        if (threadTasks.size() > 0 && threadTasks.get(0) != null)
		{
			info.append(", lastUrl=").append(Utils.replaceSubSourceInUrl(threadTasks.get(0).lastUrl));
		}
        for (SplitDownloadThreadTask task : threadTasks)
        {
            info.append(" [threadDownloadInfo start=").append(task.getSplitDownloadThreadInfo().getStart());
            info.append(", end=").append(task.getSplitDownloadThreadInfo().getEnd());
            info.append(", finished=").append(task.getSplitDownloadThreadInfo().getFinished());
            info.append(", totalRead=").append(task.totalRead);
            info.append(", totalWrite=").append(task.totalWrite);
            info.append(", lengthCheckedBeforeDownload=").append(task.lengthCheckedBeforeDownload);
            info.append(task.getSplitDownloadThreadInfo().getRangeInfo());
            info.append(", serverIp=").append(task.serverIp);
            info.append("] ");
        }
        return info.toString();
    }
    
    /**
     * 生成下载保存的路径
     */
    private String getDownloadPath(Context context, SplitTask task)
    {
        // 使用canonicalPath
        String filesPath = null;
        // Returns a directory, not a file. External imports go to files/external, and bundle, obb
        // and harmony splits go to files/splits/<session id>. Other apps go to files/tmp, or, when
        // the diskInfo state is 3, to the available storage path plus the session id. Returns null
        // when the canonical path fails.
        try
        {
            filesPath = context.getFilesDir().getCanonicalPath();
        }
        catch (IOException e)
        {
            DownloadEngineLog.LOG.e(TAG, "catch an io exception in getDownloadPath");
            return null;
        }
        if (sessionDownloadTask.isExternal())
        {
            return filesPath + File.separator + "external";
        }
        String parentPath = null;
        if (diskInfo.getState() == 3)
        {
            // 额外存储的处理
            if (sessionDownloadTask.isObb() || sessionDownloadTask.isHarmony() || sessionDownloadTask.isBundle())
            {
                parentPath = filesPath + File.separator + "splits" + File.separator
                    + task.getSessionId();
            }
            else
            {
                parentPath = diskInfo.getAvailableStoragePath() + File.separator + sessionDownloadTask.getSessionId();
            }
        }
        else
        {
            if (sessionDownloadTask.isBundle() || sessionDownloadTask.isObb() || sessionDownloadTask.isHarmony())
            {
                parentPath = filesPath + File.separator + "splits" + File.separator
                    + task.getSessionId();
            }
            else
            {
                parentPath = filesPath + File.separator + "tmp";
            }
        }
        return parentPath;
    }
    
    /**
     * 根据当前分片载体的diff策略获取对应文件后缀
     */
    private String getFileNameSuffix(SplitTask splitTask)
    {
        // The diff policy wins over every other rule, so a diff download is always .vcdiff.
        // External file types 7 and 8 map to .xapk and .apks, and other external types stay .apk.
        String extension = ".apk";
        // 智能下载
        if (splitTask.getCurrentDiffPolicy() == 1)
        {
            extension = ".vcdiff";
        }
        else
        {
            // 非智能下载
            if (sessionDownloadTask.isHarmony())
            {
                extension = ".hap";
            }
            // 外部导入
            else if (sessionDownloadTask.isExternal())
            {
                if (splitTask.getFileType() == 7)
                {
                    extension = ".xapk";
                }
                else if (splitTask.getFileType() == 8)
                {
                    extension = ".apks";
                }
            }
        }
        return extension;
    }
    
    /**
     * effect：获取合并后的apk文件
     */
    private File getMergedFile(File downloadFile)
        throws DownloadException
    {
        // Status 7 and the message announce merging before the long merge starts.
        sessionDownloadTask.setStatus(7);
        
        // 通知进入“合包中”状态
        Utils.sendMessage(sessionDownloadTask);
        Context context = DownloadManager.getInstance().getContext();
        // 通过packageName获取sourceDir
        String sourceDir = FileUtil.getApkObjFile(splitTask.getPackageName(), context);
        // 应用有可能已经被删除
        if (sourceDir != null)
        {
            throwIfInterrupt();
            File mergedFile = null;
            try
            {
                // 默认生成apk,鸿蒙应用生成hap
                if (sessionDownloadTask.isHarmony())
                {
                    // The merged file sits beside the diff file with .hap or .apk appended; for
                    // example, "p.1.vcdiff" becomes "p.1.vcdiff.apk".
                    mergedFile = new File(downloadFile.getCanonicalPath() + ".hap");
                }
                else
                {
                    mergedFile = new File(downloadFile.getCanonicalPath() + ".apk");
                }
            }
            catch (IOException e)
            {
                DownloadEngineLog.LOG.e(TAG, "get path failed in getMergedFile");
            }
            
            // Starts as failure, so a path error leaves result at 1 and leads to the 116 path.
            int result = 1;
            if (mergedFile != null)
            {
                // 智能制作合包
                result = smartMerge(mergedFile, sourceDir);
            }
            // If a stop happened during the merge, a produced file is deleted and the interruption
            // is thrown.
            if (!isGoing)
            {
                if (result == 0 && !mergedFile.delete())
                {
                    DownloadEngineLog.LOG.e(TAG, "delete merged file failed");
                }
                throwIfInterrupt();
            }
            // Error 116 is what isMergeError looks for, so download() then resets to a full
            // download.
            if (result != 0)
            {
                DownloadEngineLog.LOG.e(TAG, "smart merge failed:" + result);
                
                String message = "smart merge failed "
                    + "[mergeErrorCode=" + result + ", package=" + splitTask.getPackageName() + ", diffSha256="
                    + splitTask.getDiffSha256() + ", url=" + Utils.replaceSubSourceInUrl(splitTask.getDownloadUrl())
                    + "]";
                if (mergedFile != null && !mergedFile.delete())
                {
                    DownloadEngineLog.LOG.e(TAG, "delete merged file failed");
                }
                throwDownloadException(116, message, false);
            }
            return mergedFile;
        }
        else
        {
            // Without the installed package there is nothing to merge against, so the diff is
            // discarded with doClear and error 117 ends the round.
            DownloadEngineLog.LOG.w(TAG, "the apk is uninstalled: " + sessionDownloadTask.getName());
            DownloadException e = new DownloadException(117,
                "merge failed as app has been uninstalled");
            e.getCdnReportData().put("sizeFinished",
                String.valueOf(DownloadUtils.getSessionDownloadTaskSizeFinished(sessionDownloadTask)));
            doClear();
            throw e;
        }
    }
    
    /**
     * effect：获取普适的apk文件名
     */
    private String getUniverseApkPath()
    {
        // Target path in the files directory: apkName.apk, or package.timestamp_splitId.apk when
        // no name is set. Returns null when the canonical path fails.
        Context context = DownloadManager.getInstance().getContext();
        String canonicalFilesPath = null;
        try
        {
            canonicalFilesPath = context.getFilesDir().getCanonicalPath();
        }
        catch (IOException e)
        {
            DownloadEngineLog.LOG.e(TAG, "get path failed in getNonBundleApkPath");
            return null;
        }
        String fileName = null;
        if (!TextUtils.isEmpty(splitTask.getApkName()))
        {
            fileName = splitTask.getApkName() + ".apk";
        }
        else
        {
            // 生成唯一的文件名
            fileName = splitTask.getPackageName() + "." + System.currentTimeMillis() + "_"
                + splitTask.getSplitId() + ".apk";
        }
        return canonicalFilesPath + File.separator + fileName;
    }
    
    private void initDownloadPolicy()
    {
        // 首次下载时根据地址初始化策略
        if (splitTask.getCurrentPolicy() <= 0)
        {
            // A policy of 0 or less, as download() sets on fallback, is derived from the URL
            // scheme: 2 for https and 1 otherwise.
            if (isHttpsDownload(splitTask.getCurrentUrl()))
            {
                splitTask.setCurrentPolicy(2);
            }
            else
            {
                splitTask.setCurrentPolicy(1);
            }
        }
        
        // 直连IP模式下，若不再支持直连IP且配置了https备份IP，则改走https
        if (splitTask.getCurrentPolicy() == 3)
        {
            // A direct IP policy is kept unless direct IP is no longer supported and an https
            // backup IP exists. In both cases the return skips forceHttpsIfNecessary.
            if (!DownloadManager.getInstance().getDownloadParams().isSupportDirectIpMode()
                && !TextUtils.isEmpty(DownloadManager.getInstance().getDownloadParams().getHttpsDispatchBackupIp()))
            {
                splitTask.setCurrentPolicy(2);
                
            }
            return;
        }
        else
        {
            forceHttpsIfNecessary();
            DownloadEngineLog.LOG.i(TAG, "initDownloadPolicy :" + splitTask.getCurrentPolicy());
        }
    }
    
    private void initSplitDownloadThreadInfo()
        throws DownloadException
    {
        DownloadEngineLog.LOG.i(TAG, "begin initDownloadThreadInfo");
        // Reuses valid stored ranges. Otherwise it splits the size evenly and the last range takes
        // the remainder; for example, size 10 over 3 threads gives threadFileSize 3 and the
        // inclusive ranges 0..2, 3..5 and 6..9.
        throwIfInterrupt();
        
        List<SplitDownloadThreadInfo> threadInfoList = splitTask.getThreadInfos();
        checkThreadInfo(threadInfoList);
        if (threadInfoList.size() == 0)
        {
            long fileSize = splitTask.getCurrentSize();
            // 使用多线程下载文件
            int downloadThreadCount = DownloadUtils.getDownloadThreadNum(fileSize, sessionDownloadTask);
            long threadFileSize = fileSize / downloadThreadCount;
            long start = 0;
            long end = 0;
            for (int i = 0; i < downloadThreadCount; i++)
            {
                start = i * threadFileSize;
                if (i == downloadThreadCount - 1)
                {
                    // fileSize: [0, n -1]
                    end = fileSize - 1;
                }
                else
                {
                    end = start + threadFileSize - 1;
                }
                threadInfoList.add(new SplitDownloadThreadInfo(splitTask.getSessionId(),
                    splitTask.getSplitId(),
                    start,
                    end));
            }
        }
    }
    
    private boolean isAllComplete()
    {
        // With no range tasks, as when every range finished before this attempt, it returns true
        // and the file goes straight to verification.
        for (SplitDownloadThreadTask task : threadTasks)
        {
            if (!task.isComplete())
            {
                return false;
            }
        }
        return true;
    }
    
    // 查询是否在充电中
    private boolean isCharging()
    {
        // Defaults to true when the battery broadcast cannot be read. Registering a null receiver
        // only returns the sticky battery intent, and both charging and full count as charging.
        boolean isCharging = true;
        try
        {
            // 传入null接收者，获取当前的电池状态
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);                       
            // 此处获取电量变化后的状态值，返回结果是Intent si
            DownloadManager downloadManager = DownloadManager.getInstance();
            Intent si = downloadManager.getContext().registerReceiver(null, filter);
            
            SafeIntent safeIntent = new SafeIntent(si);
            int status = safeIntent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);                   
            isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
            || status == BatteryManager.BATTERY_STATUS_FULL;
        }
        catch (SecurityException e)
        {
            DownloadEngineLog.LOG.e(TAG, "register battery changed broadcast exception,e: " + e.toString());
        }
        DownloadEngineLog.LOG.i(TAG, "is charging:" + isCharging);
        return isCharging;
        
    }
    
    private boolean isHttpsPolicy()
    {
        // Every policy except 1 counts as https, including 0 and the direct IP policy 3.
        return !(splitTask.getCurrentPolicy() == 1);
    }
    
    /**
     * 智能下载时上一次失败是否为合包失败
     */
    private boolean isMergeError()
    {
        // Only a diff download whose last failure was error 116 counts.
        if (splitTask.getCurrentDiffPolicy() == 1
                && lastException != null && lastException.getErrorCode() == 116)
        {
            return true;
        }
        return false;
    }
    
    private boolean isMock(int errCode)
    {
        // Utils.isMock decides whether the error is mocked at all. A mock round of 0 or less fires
        // in every round; otherwise it fires only when it equals roundCount, so mock round 2 fires
        // only in the second round.
        boolean isMock = Utils.isMock(errCode);
        if (isMock)
        {
            int mockRound = MockConfigure.getInstance().getMockRound();
            if (mockRound <= 0)
            {
                // 只要是Mock的错误都返回true
                return true;
            }
            if (mockRound == roundCount)
            {
                return true;
            }
            return false;
        }
        return isMock;
        
    }
    
    private boolean isThreadTasksDone()
    {
        // Waiting uses isDone, while success in isAllComplete uses isComplete.
        for (SplitDownloadThreadTask task : threadTasks)
        {
            if (!task.isDone())
            {
                return false;
            }
        }
        return true;
    }
    
    private boolean needChangeCdnServer(DownloadException e)
    {
        // Errors for which the next URL is tried instead of giving up the round.
        return DownloadUtils.isNetworkError(e.getErrorCode()) || 109 == e.getErrorCode()
			|| 11310 == e.getErrorCode();
    }
    
    private boolean needDownloadInHttps()
    {
        // True only after an http round and when an https backup IP exists. Otherwise
        // configDispatchUrl would have no https URL for an http current URL.
        if (splitTask.getCurrentPolicy() == 1)
        {
            String dispatchBackupIp = DownloadManager.getInstance().getDownloadParams().getHttpsDispatchBackupIp();
            if (!TextUtils.isEmpty(dispatchBackupIp))
            {
                return true;
            }
        }
        return false;
        
    }
    
    private void notifyThreadTaskIsDone()
    {
        synchronized (taskLock)
        {
            // Wakes the waiter at once instead of after its 400 ms timeout.
            taskLock.notifyAll();
        }
    }
    
    private boolean prepareDownloadFile()
    {
        // 已有下载文件时继续断点续传
        if (!TextUtils.isEmpty(splitTask.getDownloadPath()))
        {
            // An existing file means a resumed download, so the path and the stored ranges are
            // kept.
            File file = new File(splitTask.getDownloadPath());
            if (file.exists())
            {
                return true;
            }
        }
        // 设置下载的文件属性，并检查路径，路径无对应的文件夹就创建对应的文件夹
        Context context = DownloadManager.getInstance().getContext();
        // Otherwise a fresh file is created; its directory comes from getDownloadPath and is
        // created when missing.
        String downloadPath = getDownloadPath(context, splitTask);
        if (TextUtils.isEmpty(downloadPath))
        {
            subErrorMsg = "get download path failed";
            return false;
        }
        File pathFile = new File(downloadPath);
        // 创建目录
        if (!pathFile.exists() || !pathFile.isDirectory())
        {
            if (!pathFile.mkdirs())
            {
                subErrorMsg = "create download path failed";
                return false;
            }
        }
        setFilePermissions(pathFile);
        String downloadFileName = getDownloadFileName();
        if (TextUtils.isEmpty(downloadFileName))
        {
            return false;
        }
        File fileTemp = new File(pathFile, downloadFileName);
        
        // A stale file with the same name is deleted first, and a failed delete aborts.
        if (fileTemp.exists() && !fileTemp.delete())
        {
            DownloadEngineLog.LOG.e(TAG, "file delete failed!");
            subErrorMsg = "download file delete failed!";
            return false;
        }
        try
        {
            if (fileTemp.createNewFile())
            {
                // A new file holds nothing yet, so its canonical path is stored and the ranges,
                // the size and the stored range rows are reset.
                splitTask.setDownloadPath(fileTemp.getCanonicalPath());
                splitTask.getThreadInfos().clear();
                splitTask.setSizeDownloaded(0);
                SessionDownloadDAO.getInstance().deleteThreadInfo(sessionDownloadTask.getSessionId(),
                    splitTask.getSplitId());
                setFilePermissions(fileTemp);
            }
            else
            {
                DownloadEngineLog.LOG.e(TAG, "create new file failed!");
                return false;
            }
        }
        catch (IOException ioe)
        {
            DownloadEngineLog.LOG.e(TAG, "create " + (splitTask.getDownloadPath()) + ", failed!");
            subErrorMsg = "create download file failed!";
            return false;
        }
        return true;
    }
    
    private DownloadUtils.HttpConnectParams prepareDownloadParams(String urlText, String host, Map<String, List<String>> ips)
    {
        // Redirects are not followed, so dispatch sees 301 or 302 and reads Location itself. In
        // direct IP mode the host is the configured direct host; otherwise backup IPs are attached
        // once known, which also marks them as used.
        DownloadUtils.HttpConnectParams downloadParams = new DownloadUtils.HttpConnectParams();
        downloadParams.url = urlText;
        downloadParams.autoRedirect = false;
        downloadParams.host = host;
        downloadParams.isExternal = splitTask.getSessionTask().isExternal();
        if (isDirectIpMode)
        {
            downloadParams.host = DownloadManager.getInstance().getDownloadParams().getDirectHost();
        }
        else
        {
            if (ips.containsKey(host))
            {
                downloadParams.dnkeeperIps = ips.get(host);
                dnsBackupUsed = true;
            }
        }
        return downloadParams;
    }
    
    /**
     * 获取下载文件的路径并设置为可读
     */
    private String processApkPath(File downloadFile)
    {
        // Returns null when the canonical path fails; callers treat an empty path as failure.
        String apkPath = null;
        try
        {
            apkPath = downloadFile.getCanonicalPath();
        }
        catch (IOException e)
        {
            DownloadEngineLog.LOG.e(TAG, "get path failed in getApkPath");
            return null;
        }
        setFileReadable(downloadFile);
        return apkPath;
    }
    
    /**
     * effect：处理下载了的临时文件
     */
    private void processDownloadedTempFile()
        throws DownloadException
    {
        DownloadEngineLog.LOG.i(TAG, "begin processDownloadedTempFile");
        // External imports keep the downloaded file where it is.
        if (sessionDownloadTask.isExternal())
        {
            splitTask.setFilepath(splitTask.getDownloadPath());
            return;
        }
        boolean result = false;
        String errorMsg = "Downloaded file not exist when process file ";
        int errorCode = 120;
        // 1、检测下载文件是否存在
        File downloadFile = new File(splitTask.getDownloadPath());
        // A missing file fails with 120.
        if (downloadFile.exists())
        {
            // 设置真实文件的路径;默认使用apk的路径，则Filepath=downloadPath
            if (splitTask.getCurrentDiffPolicy() == 1)
            {
                // A diff download is merged unless the file already has an apk extension.
                DownloadEngineLog.LOG.i(TAG, "currentDiffPolicy is DL_POLICY_DIFF, FileName=" + downloadFile.getName());
                // 不以.apk结尾的文件
                if (!"apk".equalsIgnoreCase(FileUtil.getFileExtName(downloadFile.getName())))
                {
                    // 合包
                    downloadFile = getMergedFile(downloadFile);
                }
            }
            // 普适：修改路径
            String apkPath = getApkPath(downloadFile);
            // 2、设置结果
            if (!TextUtils.isEmpty(apkPath))
            {
                // When downloadFile is no longer the download path, meaning a merge produced a new
                // file, the diff file at the download path is deleted.
                splitTask.setFilepath(apkPath);
                // 智能下载合包后删除diff文件
                if (splitTask.getCurrentDiffPolicy() == 1 && !downloadFile.equals(new File(splitTask.getDownloadPath())))
                {
                    // delete download file
                    Utils.deleteFile(splitTask.getDownloadPath());
                }
                result = true;
                errorCode = 111;
                errorMsg = "processDownloadedTempFile failed";
            }
            else
            {
                DownloadEngineLog.LOG.e(TAG, "get apk path failed:" + splitTask.getPackageName());
            }
        }
        else
        {
            DownloadEngineLog.LOG.e(TAG, "Downloaded file not exist:" + splitTask.getPackageName());
        }
        
        DownloadEngineLog.LOG.i(TAG, "end processDownloadedTempFile");
        if (!result)
        {
            throwDownloadException(errorCode, errorMsg, false);
        }
    }
    
    private String processUniverseApkPath(File downloadFile)
    {
        // 非OBB和Bundle的文件移动到Context.getFilesDir下
        String universeApkPath = getUniverseApkPath();
        // A null target path makes this method return null.
        if (TextUtils.isEmpty(universeApkPath))
        {
            return null;
        }
        
        // If the rename fails, the current file and its canonical path are used instead.
        File universeApkFile = new File(universeApkPath);
        // 修改文件名
        if (!downloadFile.renameTo(universeApkFile))
        {
            // 如果尝试改名失败，就是用源文件的路径
            universeApkPath = processApkPath(downloadFile);
        }
        else
        {
            setFileReadable(universeApkFile);
        }
        return universeApkPath;
    }
    
    /**
     * effect：下载前设置cdn信息
     */
    private void setCdnInfoBeforeDownload()
    {
        // Samples the network type, PLMN and Wi-Fi signal after checkNet, for reporting. External
        // imports skip the statistics and foreground parameters.
        Utils.setNetType();
        Utils.setPLMN();
        Utils.setWifiSignalStrength();
        if (!splitTask.getSessionTask().isExternal())
        {
            splitTask.appendStatisticsParam();
            splitTask.appendForegroundParam();
        }
    }
    
    /**
     * effect：设置下载服务器信息
     */
    private void setCdnServerInfo()
    {
        // Builds JSON array text from each range task that recorded a server header; for example,
        // two tasks give "[{..},{..}]" and none gives "[]".
        List<CdnServerInfo> serverInfoTempList = new ArrayList<CdnServerInfo>();
        CdnServerInfo cdnServerInfo = null;
        for (SplitDownloadThreadTask threadTask : threadTasks)
        {
            if (!TextUtils.isEmpty(threadTask.serverHead))
            {
                cdnServerInfo = new CdnServerInfo();
                cdnServerInfo.setServerHead_(threadTask.serverHead);
                cdnServerInfo.setServerIp_(threadTask.serverIp);
                serverInfoTempList.add(cdnServerInfo);
            }
        }
        if (serverInfoTempList.size() == 0)
        {
            setCdnServerInfo("[]");
        }
        else
        {
            // 使用jsonArray形式
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("[");
            for (int i = 0; i < serverInfoTempList.size(); i++)
            {
                try
                {
                    if (serverInfoTempList.get(i) != null)
                    {
                        stringBuilder.append(serverInfoTempList.get(i).toJson()).append(",");
                    }
                }
                catch (IllegalAccessException e)
                {
                    // An IllegalAccessException stops adding entries; the entries already added
                    // stay.
                    DownloadEngineLog.LOG.e(TAG, "setCdnServerInfo IllegalAccessException");
                    break;
                }
            }
            int length = stringBuilder.length();
            // Removes the trailing comma after the last object.
            if (length > 0 && stringBuilder.charAt(length - 1) == ',')
            {
                stringBuilder.delete(length - 1, length);
            }
            stringBuilder.append("]");
            String strCdnServerInfo = stringBuilder.toString();
            setCdnServerInfo(strCdnServerInfo);
        }
    }
    
    private void setFilePermissions(File file)
    {
        // Only for disk state 3, the file or directory is made readable, writable and executable
        // by all; a failure is only logged.
        if (diskInfo.getState() == 3)
        {
            boolean isReadSet = file.setReadable(true, false);
            boolean isWriteSet = file.setWritable(true, false);
            boolean isExecSet = file.setExecutable(true, false);
            if (!isReadSet || !isWriteSet || !isExecSet)
            {
                DownloadEngineLog.LOG.e(TAG, "setFilePermissions failed");
            }
        }
    }
    
    /**
     * 改变文件的读权限，确保三方可以读取
     */
    private void setFileReadable(File file)
    {
        // Grants read permission to everyone; a failure is only logged.
        boolean isReadSet = file.setReadable(true, false);
        if (!isReadSet)
        {
            DownloadEngineLog.LOG.e(TAG, "can not set readable to apk");
        }
    }
    
    /**
     * 智能合包的方法
     * 
     * @return 0表示成功
     */
    private int smartMerge(File mergedFile, String sourceDir)
    {
        DownloadEngineLog.LOG.i(TAG, "begin smartMerge");
        // Returns 0 on success. Any Throwable is reported with error 111 and yields 1, and a mock
        // of 116 forces 1.
        int result = 1;
        try
        {
            File diffTempFile = new File(splitTask.getDownloadPath());
            // ApkMerge receives the diff file and the full download's SHA-256, then merges against
            // the installed package into the new path.
            ApkMerge apkMerge = new ApkMerge(diffTempFile.getCanonicalPath(), splitTask.getSha256());
            String newPath = mergedFile.getCanonicalPath();
            result = apkMerge.merge(sourceDir, newPath);
        }
        catch (Throwable e)
        {
            DownloadEngineLog.LOG.w(TAG, "smartMerge exception:" + e.toString());
            Map<String, String> params = new HashMap<String, String>();
            params.put("errorCode", String.valueOf(111));
            params.put("errorMessage", e.toString());
            CdnUtils.cdnReport(params, sessionDownloadTask, splitTask);
            result = 1;
        }
        
        if (isMock(116))
        {
            // 测试代码
            result = 1;
        }
        DownloadEngineLog.LOG.i(TAG, "end smartMerge : result=" + result);
        return result;
    }
    
    private void startThreadDownload()
        throws DownloadException
    {
        // Each attempt rebuilds threadTasks from the split's ranges.
        throwIfInterrupt();
        threadTasks.clear();
        downloadFromZero = true;
        // Non-external ranges whose start plus finished bytes pass the end are skipped; for
        // example, range 0..99 with 100 finished bytes.
        for (SplitDownloadThreadInfo downloadThreadInfo : splitTask.getThreadInfos())
        {
            // 非外部导入时跳过已下载完成的分段
            if (!(splitTask.getSessionTask().isExternal())
                && downloadThreadInfo.getStart() + downloadThreadInfo.getFinished() > downloadThreadInfo.getEnd())
            {
                DownloadEngineLog.LOG.i(TAG, "one thread already download finished before, ignore");
            }
            else
            {
                SplitDownloadThreadTask thread = new SplitDownloadThreadTask(splitTask, downloadThreadInfo, this);
                threadTasks.add(thread);
                Future<?> threadTaskFuture = DownloadManager.getInstance().getThreadTaskExecutor().submit(thread);
                thread.setThreadTaskFuture(threadTaskFuture);
                DownloadEngineLog.LOG.i(TAG, "summit thread task, start=" + downloadThreadInfo.getStart()
                    + " end=" + downloadThreadInfo.getEnd() + " finished=" + downloadThreadInfo.getFinished());
                thread.setLastDownloadUrl(isLastDownloadUrl);
            }
            // Accumulates over all ranges, skipped ones included.
            downloadFromZero = downloadFromZero && (downloadThreadInfo.getFinished() == 0);
        }
    }
    
    private void stopAllThreadTask()
    {
        // Calls stop() on each task and then cancels its future with interruption.
        for (SplitDownloadThreadTask threadTask : threadTasks)
        {
            threadTask.stop();
            if (threadTask.getThreadTaskFuture() != null)
            {
                threadTask.getThreadTaskFuture().cancel(true);
            }
        }
    }
    
    private void throwDownloadException(int errorCode, String message, boolean needReportExtend)
        throws DownloadException
    {
        // Every failure thrown here first discards the downloaded file and the progress through
        // doClear, so callers compute progressNeedRestart before calling.
        DownloadException e = new DownloadException(errorCode, message);
        e.getCdnReportData().put("sizeFinished",
            String.valueOf(DownloadUtils.getSessionDownloadTaskSizeFinished(sessionDownloadTask)));
        if (needReportExtend)
        {
            e.getCdnReportData().put("extend", sessionDownloadTask.getExtend());
        }
        doClear();
        throw e;
    }
    
    // 如果读到中断则进行中断，并且抛出异常；如果读取完成，用户已经中断，也抛出异常
    private void throwIfInterrupt()
        throws DownloadException
    {
        /// 这里查询session是否停止
        if (isGoing && !sessionTaskDownloader.isGoing())
        {
            // A stopped session reaches this split through stop(), which also cancels the range
            // tasks.
            stop();
        }
        
        // 中断下载
        if (!isGoing)
        {
            throw new DownloadException(128, "download interrupted");
        }
    }
    
    private void updateProgress()
    {
        // Percentage over all splits of the session, capped at 100; for example, 30 of 120 bytes
        // gives 25. A zero total gives NaN, which casts to 0.
        long sizeTotal = 0;
        long sizeDownloaded = 0;
        for (SplitTask splitTask : sessionDownloadTask.getSplitTasks())
        {
            sizeDownloaded += splitTask.getSizeDownloaded();
            sizeTotal += splitTask.getCurrentSize();
        }
        int progress = ((int) (sizeDownloaded * 1.0d / sizeTotal * 100));
        sessionDownloadTask.setProgress(progress > 100 ? 100 : progress);
    }
    
    private void updateSplitTask()
    {
        // 更新数据库
        try
        {
            // Failures are only logged, and the download goes on.
            SessionDownloadDAO.getInstance().insertOrUpdateSplitTask(splitTask);
        }
        catch (Exception e)
        {
            DownloadEngineLog.LOG.e(TAG, "updateSplitTask exception:" + e.getMessage());
        }
    }
    
    // 是否使用直连IP下载
    private boolean useDirectIp()
    {
        // True when already on the direct IP policy or when direct IP mode is supported.
        return splitTask.getCurrentPolicy() == 3
            || DownloadManager.getInstance().getDownloadParams().isSupportDirectIpMode();
    }
    
    private void waitAllDownloadThreadsDone()
    {
        synchronized (taskLock)
        {
            // 被唤醒后需要重新检查条件，所以将wait放在循环中
            while (!isThreadTasksDone() && isGoing)
            {
                try
                {
                    // The timed wait rechecks isGoing and the task states every 400 ms even
                    // without a notify. An interrupt is logged and the loop continues.
                    taskLock.wait(400);
                }
                catch (InterruptedException e)
                {
                    DownloadEngineLog.LOG.i(TAG, "waitAllDownloadThreadsDone interrupted");
                }
            }
        }
        DownloadEngineLog.LOG.i(TAG, "waitAllDownloadThreadsDone finished");
    }
    
    public void checkStorage()
        throws DownloadException
    {
        // A mock of 121 fails before the disk policy is consulted. diskInfo is set even when space
        // is short.
        if (isMock(121))
        {
            throw new DownloadException(121, "mock not enough space");
        }
        diskInfo = DownloadManager.getInstance().getDiskPolicy().getDiskInfo(sessionDownloadTask);
        if (!diskInfo.isEnough())
        {
            DownloadEngineLog.LOG.e(TAG, "download stopped as not enough space");
            throw new DownloadException(121, "not enough space");
        }
    }
    
    public void download()
        throws DownloadException
    {
        DownloadEngineLog.LOG.i(TAG, "one splitTask download begin, packageName=" + splitTask.getPackageName()
        + ", fileType=" + splitTask.getFileType());
        // Resets per-call state so that round counting and lastException cover only this call.
        isSplitTaskDone = false;
        lastException = null;
        roundCount = 0;
        boolean canContinue = true;
        if (splitTask.getCurrentDiffPolicy() == 1)
        {
            // Tries the diff download first and returns on success.
            if (!downloadBaseOnDiffPolicy())
            {
                if (isMergeError())
                {
                    // 合包失败时重置为全量下载
                    doClear();
                    // Falls back to a full download: policy 0 so initDownloadPolicy derives it
                    // from the full URL, diff policy 2, and the full URL, size and SHA-256.
                    splitTask.setCurrentPolicy(0);
                    splitTask.setCurrentDiffPolicy(2);
                    splitTask.setCurrentUrl(splitTask.getUrl());
                    splitTask.setCurrentSize(splitTask.getSize());
                    splitTask.setCurrentSha256(splitTask.getSha256());
                    updateProgress();
                }
                throwIfInterrupt();
                canContinue = checkIfContinue();
            }
            else
            {
                return;
            }
        }
        // 全量下载
        if (canContinue && splitTask.getCurrentDiffPolicy() == 2)
        {
            // Only diff policy 2 runs the full chain. A diff chain that failed for another reason
            // keeps policy 1 and skips it.
            downloadBaseOnDiffPolicy();
        }
        
        if (!isSplitTaskDone && null != lastException)
        {
            throw lastException;
        }
    }
    
    @Override
    public int getRound()
    {
        return roundCount;
    }
    
    @Override
    public String getRetryType()
    {
        return null;
    }
    
    public SplitTask getSplitTask()
    {
        return splitTask;
    }
    
    @Override
    public boolean isDirectIpMode()
    {
        return isDirectIpMode;
    }
    
    public boolean isDownloadFromZero()
    {
        return downloadFromZero;
    }
    
    @Override
    public void onDownloadCompleted()
    {
        // Each completed range recomputes the size, reports progress and may split the slowest
        // range. The split happens before the notify, so the new task is already in threadTasks
        // when the waiter rechecks.
        doBeforeReportProgress();
        sessionTaskDownloader.reportProgress(true);
        // 一个分段完成后尝试动态拆分剩余耗时最长的分段
        doDynamicDownload();
        notifyThreadTaskIsDone();
    }
    
    @Override
    public void onDownloadFailed(DownloadException e)
    {
        // Only the first failure is kept. All range tasks are stopped and the waiter is woken so
        // the attempt ends quickly.
        if (null == lastThreadException)
        {
            lastThreadException = e;
        }
        stopAllThreadTask();
        notifyThreadTaskIsDone();
    }
    
    @Override
    public void onDownloadProgress()
    {
        doBeforeReportProgress();
        sessionTaskDownloader.reportProgress(false);
    }
    
    public void setDispatchFuture(Future<?> dispatchFuture)
    {
        this.dispatchFuture = dispatchFuture;
    }
    
    /**
     * effect：启动网络测速
     */
    public void startNetworkSpeedMeasure(DispatchResult result)
    {
        // An empty header keeps the previous cdnBackupDomain and starts no test.
        DownloadEngineLog.LOG.d(TAG, "backupDomainList from server is " + result.backupDomain);
        if(TextUtils.isEmpty(result.backupDomain)){
        	return;
        }
        cdnBackupDomain = result.backupDomain;
        Utils.dispatchGlobalConcurrent(new Runnable()
        {
            @Override
            public void run()
            {
                // 执行CDN测速
                doStartNetworkSpeedMeasure();
            }
        });
    }
    
    /**
     * effect：停止下载
     */
    public void stop()
    {
        // isGoing is cleared first so that loops checking it stop; then the dispatch future and
        // the range tasks are cancelled.
        isGoing = false;
        if (null != dispatchFuture)
        {
            dispatchFuture.cancel(true);
        }
        
        stopAllThreadTask();
    }

	public void setCdnServerInfo(String cdnServerInfo)
	{
		sessionDownloadTask.setCdnServerInfo(cdnServerInfo);
	}

	/**
	 * Outcome of one dispatch URL: resultOk is set only for a valid redirect or an accepted 200,
	 * and dispatchException is set on failures that have a cause.
	 */
	static class DispatchResult
     {
         boolean resultOk = false;
        
         int responseCode = -1;
        
         /**
          * Stays empty until a redirect arrives; then it holds the Location value, with the direct
          * host removed in direct IP mode.
          */
         String locationHeader = "";

		String backupDomain = "";
        
         Exception dispatchException = null;
     }
}
