/*
 * Downloads one byte range of a split download over HTTP into a local file, with retries, stop
 * handling, integrity checks and quality reporting. run() calls downloadPreProcess and then
 * downloadOneRange, and repeats while the range still has bytes left. downloadOneRange connects
 * from start + finished to the range end and validates the response. saveToFile then opens the
 * file at that offset, and readStream copies the body through a 1 MB buffer, feeding each flushed
 * chunk to SliceChecker for per-slice SHA-256 comparison. Failures become DownloadException
 * carrying CDN report data, and the result reaches the listener through notifyFailed or
 * notifySucceed. stop() only clears the volatile isGoing flag, which the loops poll.
 */
package com.huawei.appgallery.downloadengine.impl;

import android.content.Context;

import com.huawei.appgallery.downloadengine.DownloadEngineLog;
import com.huawei.appgallery.downloadengine.api.DownloadChkInfo;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appmarket.sdk.foundation.http.DNSUtil;
import com.huawei.appmarket.sdk.foundation.utils.ByteUtil;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.foundation.utils.network.ApnUtil;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.secure.android.common.util.SafeString;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Future;

import javax.net.ssl.SSLProtocolException;

import okhttp3.Protocol;
import okhttp3.Response;

/**
 * download a range of file
 * 
 */
class SplitDownloadThreadTask implements Runnable
{
    /**
     * Hashes written bytes slice by slice against the SHA-256 values in splitTask's slice check
     * list. Its state carries across update calls in file order, and it initialises lazily on the
     * first update that finds a non-empty list.
     */
    class SliceChecker
    {
        /**
         * Running digest of the current slice; it is reset at every slice boundary.
         */
        private MessageDigest md = null;

        /**
         * Position in the slice check list; it stays -1 until init finds the slice holding the
         * resume position.
         */
        private int currentCheckIndex = -1;

        /**
         * Full inclusive length of the current slice, end - start + 1; for example, 0..1023 gives
         * 1024.
         */
        private int currentSliceSize = 0;

        /**
         * Bytes hashed for the current slice so far; the digest is compared only when this equals
         * currentSliceSize.
         */
        private int currentUpdatedSize = 0;

        /**
         * Bytes still to be hashed before the current slice's end is reached.
         */
        private int currentNeededSize = 0;

        /**
         * Becomes true only when init finds a matching slice; while false, every update returns
         * without hashing.
         */
        private boolean initialized = false;

        /**
         * Linear scan that returns the first slice whose inclusive start..end contains the
         * position, or -1 when none does, such as a position past the last slice.
         */
        private int calcSliceChkIndex(long currentEnd)
        {
            List<DownloadChkInfo> list = splitTask.getSliceCheckList();
            for (int i = 0; i < list.size(); i++)
            {
                if ((currentEnd >= list.get(i).getStart())
                        && (currentEnd <= list.get(i).getEnd()))
                {
                    return i;
                }
            }

            return -1;
        }

        private void init()
        {
            try
            {
                md = MessageDigest.getInstance("SHA-256");
            }
            catch (NoSuchAlgorithmException e)
            {
                DownloadEngineLog.LOG.e(TAG, "create sha256 messageDigest failed" + e.getMessage());
            }

            // First file byte this thread has not yet written, i.e. the resume point.
            long rangeEnd = splitDownloadThreadInfo.getStart()
                    + splitDownloadThreadInfo.getFinished();
            // The slice is looked up at position start + finished, and the bytes still needed
            // are counted from start + finished to that slice's end. For example, start 0,
            // finished 100 and a slice 0..1023 give index 0 and needed 924, while the slice size
            // is 1024, so this first partial slice is never compared.
            int index = calcSliceChkIndex(rangeEnd);
            // A -1 index (no slice contains the resume point) leaves initialized false, so
            // checking stays off for this thread.
            if (index >= 0 && index < splitTask.getSliceCheckList().size())
            {
                currentCheckIndex = index;
                currentSliceSize = (int) (splitTask.getSliceCheckList().get(index).getEnd()
                        - splitTask.getSliceCheckList().get(index).getStart() + 1);
                currentUpdatedSize = 0;
                currentNeededSize = (int) (splitTask.getSliceCheckList().get(index).getEnd()
                        - rangeEnd + 1);
                initialized = true;
                DownloadEngineLog.LOG.i(TAG, "slice check inited: currentCheckIndex="
                        + currentCheckIndex + ", currentSliceSize=" + currentSliceSize);
            } // end if
        }

        /**
         * Consumes a buffer in file order, stopping at each slice boundary to compare the digest
         * and then advancing to the next slice. The bytes beyond the boundary are handled by a
         * recursive call. A hash mismatch throws DownloadException 122 with the CDN report data
         * filled in.
         */
        public void update(byte[] buf, int off, int len) throws DownloadException
        {
            // Checking is skipped entirely when the diff policy is 1 or the session is external.
            if (splitTask.getCurrentDiffPolicy() == 1)
            {
                return;
            }
            if (splitTask.getSessionTask().isExternal())
            {
                return;
            }
            
            // Lazy init runs only when a non-empty slice list exists, and may run again on a later
            // call if the earlier attempt found no slice.
            if (!initialized
                    && (splitTask.getSliceCheckList() != null)
                    && (splitTask.getSliceCheckList().size() > 0))
            {
                init();
            }

            if (!initialized)
            {
                return;
            }

            // bytes still needed by the current slice before this update
            int neededSize = currentNeededSize;
            // The chunk ends inside the current slice, so all of it is hashed and no boundary is
            // crossed.
            if (len < neededSize)
            {
                md.update(buf, off, len);
                currentUpdatedSize += len;
                currentNeededSize -= len;
            }
            else
            {
                // The chunk reaches or crosses the slice end. For example, needed 924 and len 8192
                // hash 924 bytes here, and the remaining 7268 starting at off + 924 go to the next
                // slice.
                md.update(buf, off, neededSize);
                currentUpdatedSize += currentNeededSize;
                currentNeededSize = 0;
                // A slice entered part-way, as on resume, never reaches its full size in this
                // counter, so its digest is not compared.
                if (currentUpdatedSize == currentSliceSize)
                {
                    // calc SHA-256
                    byte[] dig = md.digest();
                    String sha256 = ByteUtil.byteArrayToHex(dig);
                    // Hex digests are compared case-insensitively against the slice's stored hash.
                    if (!sha256.equalsIgnoreCase(splitTask.getSliceCheckList().get(currentCheckIndex)
                            .getHash_()))
                    {
                        String msg = "checkSlice error : sha256 error "
                                + "[package=" + splitTask.getPackageName()
                                + ", sliceIndex=" + currentCheckIndex
                                + ", serverip=" + serverIp
                                + ", lastUrl=" + Utils.replaceSubSourceInUrl(lastUrl)
                                + ", checkData="
                                + ((StringUtils.isBlank(splitTask.getSliceCheckData())) ? "null"
                                        : splitTask.getSliceCheckData())
                                + "]";
                        throw constructCdnReportData(new DownloadException(122, msg));
                    }
                    else
                    {
                        // In mock mode, error 122 is forced even when the hash matched.
                        if (isMock(122))
                        {
                            throw constructCdnReportData(new DownloadException(
                                    122, "mock slice check failed"));
                        }
                        else
                        {
                            DownloadEngineLog.LOG.i(TAG, "check slice ok, index="
                                    + currentCheckIndex);
                        }
                    }
                }
                
                // The digest must be cleared here as well, because a partial slice never called
                // digest().
                md.reset();
                currentCheckIndex++;
                // The state advances only when another slice exists in the list.
                if ((currentCheckIndex) < splitTask.getSliceCheckList().size())
                {
                    currentSliceSize = (int) (splitTask.getSliceCheckList().get(currentCheckIndex)
                            .getEnd()
                            - splitTask.getSliceCheckList().get(currentCheckIndex).getStart() + 1);
                    currentUpdatedSize = 0;
                    currentNeededSize = currentSliceSize;
                    // Handles the bytes past the boundary; each boundary inside the buffer adds
                    // one level of recursion.
                    update(buf, off + neededSize, len - neededSize);
                }
            }
        }

    }

    /**
     * parameters for saveToFile
     * 
     *
     */
    static class StreamReadParams
    {
        private InputStream is;

        /**
         * Absolute file offset where writing starts, equal to start + finished at connect time.
         */
        private long startPos;

        /**
         * Time taken before connecting, so the reported totalTime includes connection setup.
         */
        private long startTime;

        /**
         * The thread's finished count when the connection was made; saveToFile subtracts it to get
         * the bytes written by this connection.
         */
        private long startFinished;

        /**
         * Inclusive last byte requested for this connection.
         */
        private long endRange;

        public StreamReadParams()
        {

        }

        public long getEndRange()
        {
            return endRange;
        }

        public InputStream getIs()
        {
            return is;
        }

        public long getStartFinished()
        {
            return startFinished;
        }

        public long getStartPos()
        {
            return startPos;
        }

        public long getStartTime()
        {
            return startTime;
        }

        public void setEndRange(long endRange)
        {
            this.endRange = endRange;
        }

        public void setIs(InputStream is)
        {
            this.is = is;
        }

        public void setStartFinished(long startFinished)
        {
            this.startFinished = startFinished;
        }

        public void setStartPos(long startPos)
        {
            this.startPos = startPos;
        }

        public void setStartTime(long startTime)
        {
            this.startTime = startTime;
        }
    }

    public static final String TAG = "HiAppDownload";

    private static final int HTTP_REQUESTED_RANGE_NOT_SATISFIABLE = 416;

    /**
     * Host to backup IP list, filled by doWithDNKeeper and handed once to
     * constructHttpConnectParams. It is cleared at the start of every downloadOneRange.
     */
    Map<String, List<String>> dnkeeperMap = new LinkedHashMap<>();

    /**
     * value of the dl-from or Server header of the last response
     */
    String serverHead = "";

    /**
     * server ip and host of the last connection
     */
    String serverIp = "";

    /**
     * last requested url
     */
    String lastUrl = "";

    /**
     * protocol of the last response
     */
    String httpVersion = "";

    /**
     * 是否在下载之前就已经验证过文件长度是吻合的
     */
    boolean lengthCheckedBeforeDownload = false;

    /**
     * 读取的字节总数（包括到终端的读取，包括超过finished部分被丢弃的数据）
     */
    long totalRead = 0;

    /**
     * 写入的字节总数
     */
    long totalWrite = 0;

    /**
     * 是否结束，由线程执行结束时自己改为true
     */
    private volatile boolean isDone = false;

    /**
     * Volatile because stop() may run on another thread. It is polled by checkStop between reads
     * and gates every listener callback.
     */
    private volatile boolean isGoing = true;

    /**
     * Set only when run leaves its loop without a DownloadException.
     */
    private boolean isComplete = false;

    /**
     * Receives progress and result callbacks, and also serves as the monitor those callbacks
     * synchronise on.
     */
    private OnThreadDownloadListener mOnThreadDownloadListener = null;

    /**
     * 每个url连接后面会自动重试两次下载,如果都没有err等下载错误，再下载下一个url
     * retryCount作为一个重试计数使用
     */
    private int retryCount = 0;

    /**
     * URL used for connecting, refreshed from splitTask at the start of downloadOneRange and of
     * the external pre-process probe.
     */
    private String urlStr = "";

    /**
     * Start of the current speed window; readStream resets it, together with the other speed
     * fields, for every connection.
     */
    private long lastSpeedCheckTime = System.currentTimeMillis();

    private long lastReadCount = 0;

    /**
     * Speed in KB/s measured over the last window.
     */
    private long speed = 0;

    private long readCount = 0;

    /**
     * True while the speed has stayed under the threshold since speedWarningStartTime.
     */
    private boolean speedWarning = false;

    private long speedWarningStartTime = 0;

    /**
     * Holds the first bytes written on the current connection, at most 4096, for the HTML hijack
     * test in saveToFile.
     */
    private byte[] startBytes = new byte[4096 + 1];

    /**
     * Reset to 0 before each attempt, so startBytes always reflects the latest connection.
     */
    private int startBytesCount = 0;

    /**
     * Limits backup IPs to one use. It is set when they are handed to a request, and cleared at
     * range start and whenever data is read.
     */
    private boolean dnsBackupUsed = false;

    private Future<?> threadTaskFuture = null;

    private SliceChecker sliceChecker = null;

    /**
     * When true, readStream skips the speed check.
     */
    private boolean isLastDownloadUrl = false;

    /**
     * Diagnostic trail of ranges, headers and errors, copied into splitDownloadThreadInfo when a
     * result is reported.
     */
    private StringBuffer rangeInfoStringBuffer = new StringBuffer();

    /**
     * constructor
     * 
     * @param task
     *            download task
     * @param threadInfo
     *            thread info to be downloaded
     * @param listener
     *            listener of this thread
     */
    public SplitDownloadThreadTask(SplitTask task, SplitDownloadThreadInfo threadInfo,
            OnThreadDownloadListener listener)
    {
        super();
        this.splitTask = task;
        this.splitDownloadThreadInfo = threadInfo;
        this.mOnThreadDownloadListener = listener;
        isGoing = true;
        // The checker reads splitTask and splitDownloadThreadInfo only on first update, long after
        // both are assigned above.
        sliceChecker = new SliceChecker();
        rangeInfoStringBuffer.append(" rangeInfo=");
    }

    /**
     * fix write error when re-write for dynamic downloading.
     */
    private void adjustFinished()
    {
        // Clamps finished to the range length. For example, start 100 and end 199 give size 100,
        // so a finished value of 130 is cut to 100.
        long size = splitDownloadThreadInfo.getEnd() - splitDownloadThreadInfo.getStart() + 1;
        if (splitDownloadThreadInfo.getFinished() > size)
        {
            rangeInfoStringBuffer.append("|finish > size");
            splitDownloadThreadInfo.setFinished(size);
        }
    }

    private boolean checkAlreadyDownloadSize()
    {
        // Returns false once finished exceeds the inclusive range length, which makes readStream
        // stop reading; nothing is thrown.
        long size = splitDownloadThreadInfo.getEnd() - splitDownloadThreadInfo.getStart() + 1;
        if (splitDownloadThreadInfo.getFinished() > size)
        {
            DownloadEngineLog.LOG.e(TAG, "write size  > range size");
            rangeInfoStringBuffer.append("|write size  > range size |finish = ")
                    .append(splitDownloadThreadInfo.getFinished()).append(" ");
            return false;
        }
        return true;
    }

    private void checkDownloadSpeed() throws DownloadException
    {
        long now = System.currentTimeMillis();
        // Measures speed at most once every 3 seconds of reading.
        if (now >= lastSpeedCheckTime + 3000)
        {
            // KB/s since the last check
            speed = (readCount - lastReadCount) * 1000
                    / ((now - lastSpeedCheckTime) * 1024);
            // A window below 30 KB/s starts a warning. If the speed is still low at a check at
            // least 20 s after the warning began, and the connection is Wi-Fi, error 125 is
            // thrown. Any faster window clears the warning.
            if (speed < 30)
            {
                if (speedWarning == true)
                {
                    if (now - speedWarningStartTime >= 20000
                            && NetworkUtil.isWifiConntection(DownloadManager.getInstance().getContext()))
                    {
                        throw constructCdnReportData(new DownloadException(
                                125, "download speed too slow"));
                    }
                }
                else
                {
                    speedWarning = true;
                    speedWarningStartTime = now;
                }
            }
            else
            {
                speedWarning = false;
            }
            // The window restarts at every check, whatever its result.
            lastSpeedCheckTime = now;
            lastReadCount = readCount;
        }
    }

    private void checkNet() throws DownloadException
    {
        // In mock mode this reports no network even when one exists.
        if (isMock(129))
        {
            throw new DownloadException(129, "mock no active network");
        }
        
        Context context = DownloadManager.getInstance().getContext();
        // With no context the network check is skipped; with one, the absence of an active network
        // raises 129.
        if (context != null && !NetworkUtil.hasActiveNetwork(context))
        {
            DownloadEngineLog.LOG.i(TAG,
                    "thread download interrupted as no active network");
            throw new DownloadException(129,
                    "no active network");
        }
    }

    /**
     * Parses a header such as "bytes 100-199/1000" by taking the text between the first space and
     * "/", then splitting on "-". The outcome is only written to the trail and never throws. A
     * blank header, a non-"bytes" unit or a parse failure leaves -1, which is recorded as a
     * failure.
     */
    private void checkRangeHeader(long startPos, long endRange, String contentRange)
    {
        long start = -1;
        long end = -1;
        if (!StringUtils.isBlank(contentRange)
                && contentRange.startsWith("bytes"))
        {
            String[] range = SafeString.substring(contentRange,
                    contentRange.indexOf(" ") + 1,
                    contentRange.indexOf("/"))
                    .split("-");
            try
            {
                start = Long.parseLong(range[0]);
                end = Long.parseLong(range[1]);
            }
            catch (Exception e)
            {
                DownloadEngineLog.LOG.w(TAG, "checkRangeHeader Exception");
            }
        }

        if (start == -1 || start != startPos || end == -1 || end != endRange)
        {
            rangeInfoStringBuffer.append("| range info check fail");
        }
        else
        {
            rangeInfoStringBuffer.append("| range info check success");
        }
    }

    private void checkResponseCode(int responseCode, long startPos, long endRange)
            throws DownloadException
    {
        // A code of -1 means there was no response at all and maps to 108.
        if (responseCode == -1)
        {
            String msg = " thread download failed,response null, lastUrl="
                    + Utils.replaceSubSourceInUrl(lastUrl);
            throw constructCdnReportData(new DownloadException(108, msg));
        }
        
        // The mock flags can replace the real code with 416 or 404 before the checks below.
        if (isMock(1061))
        {
            responseCode = HTTP_REQUESTED_RANGE_NOT_SATISFIABLE;
        }

        if (isMock(109))
        {
            responseCode = 404;
        }

        // 416 is reported as 106, a server file problem, with the requested range and stored size
        // in the message.
        if (responseCode == HTTP_REQUESTED_RANGE_NOT_SATISFIABLE)
        {
            String msg = "server file is wrong : 416 response" + " [package= "
                    + splitTask.getPackageName()
                    + ", rangeStart=" + startPos
                    + ", rangeEnd=" + endRange
                    + ", currentSize=" + splitTask.getCurrentSize()
                    + ", lastUrl=" + Utils.replaceSubSourceInUrl(lastUrl) + "]";
            DownloadException downloadException = new DownloadException(106, msg);
            downloadException.getCdnReportData().put("httpResponseCode", String.valueOf(responseCode));
            throw constructCdnReportData(downloadException);
        }
        else if (responseCode != 200
                && responseCode != 206)
        {
            String msg = "thread download failed:bad http response " + "[responseCode="
                    + responseCode
                    + ", lastUrl=" + Utils.replaceSubSourceInUrl(lastUrl)
                    + "]";
            DownloadException downloadException = new DownloadException(109, msg);
            downloadException.getCdnReportData().put("httpResponseCode", String.valueOf(responseCode));
            throw constructCdnReportData(downloadException);
        } // end if
    }

    private void checkServerFileByResponse(int responseCode, String contentRange,
            String contentLength) throws DownloadException
    {
        // A length of -1 (unknown) skips the check, leaving lengthCheckedBeforeDownload false.
        long l = getStreamLength(responseCode, contentRange, contentLength);
        lengthCheckedBeforeDownload = false;
        if (l > 0)
        {
            if (isMock(1062))
            {
                // mock content-length error
                l = 1;
            }
            // The total length from the headers must equal splitTask's current size; for an
            // external session a mismatch is only logged.
            if (l == splitTask.getCurrentSize())
            {
                lengthCheckedBeforeDownload = true;
                DownloadEngineLog.LOG.i(TAG, "lengthCheckedBeforeDownload" + ", responseCode=" + responseCode);
            }
            else if(splitTask.getSessionTask().isExternal())
            {
                // 外部下载时，不严格校验
                DownloadEngineLog.LOG.i(TAG, "streamLength=" + l
                        + ", storeSize=" + splitTask.getCurrentSize());
            }
            else
            {
                // 非外部下载，文件长度不对，算严重错误。
                String msg = "server file length is wrong " + "[package= "
                        + splitTask.getPackageName()
                        + ", streamLength=" + l
                        + ", storeSize=" + splitTask.getCurrentSize()
                        + ", lastUrl=" + Utils.replaceSubSourceInUrl(lastUrl)
                        + "]";
                DownloadEngineLog.LOG.e(TAG, msg);
                throw constructCdnReportData(new DownloadException(106, msg));
            }
        }
    }

    private void checkStop() throws DownloadException
    {
        // Error 103 unwinds the download loops once stop() has cleared isGoing.
        if (!isGoing)
        {
            throw new DownloadException(103,
                    "thread download quit because " + " stopped");
        }
    }

    /**
     * Stamps the last connection's server, URL, protocol and error onto the exception and returns
     * the same object, so callers can write throw constructCdnReportData(...).
     */
    private DownloadException constructCdnReportData(DownloadException e){
        e.getCdnReportData().put("serverIp", serverIp);
        e.getCdnReportData().put("dlFrom", serverHead);
        e.getCdnReportData().put("lastUrl", lastUrl);
        e.getCdnReportData().put("httpVersion", httpVersion);
        e.getCdnReportData().put("errorCode", String.valueOf(e.getErrorCode()));
        e.getCdnReportData().put("errorMessage", e.getErrorMessage());
        return e;
    }

    /**
     * construct HttpConnectParams
     * 
     * @param startPos
     * @param endRange
     * @param host
     * @return connection param
     */
    private DownloadUtils.HttpConnectParams constructHttpConnectParams(long startPos,
            long endRange,
            String host)
    {
        // Redirects are always followed, and the external flag is passed to the connection layer.
        DownloadUtils.HttpConnectParams httpConnectParams = new DownloadUtils.HttpConnectParams();
        httpConnectParams.url = urlStr;
        httpConnectParams.autoRedirect = true;
        httpConnectParams.host = host;
        httpConnectParams.isExternal = splitTask.getSessionTask().isExternal();

        // 外部且不支持range的情况下，不发送range头
        if (splitTask.getSessionTask().isExternal() && !(splitTask.getSupportRange() != 0))
        {
            // Both ends are -1 only when supportRange is exactly 0; an unknown value of -1 still
            // sends the range.
            httpConnectParams.start = -1;
            httpConnectParams.end = -1;
            // The exception is created only so its stack trace can be written into the trail; it
            // is never thrown.
            Exception e = new Exception("constructHttpConnectParams");
            rangeInfoStringBuffer.append("|stackTrace=").append(Utils.getDetailInfoFromException(e)).append(" ");
        }
        else
        {
            httpConnectParams.start = startPos;
            httpConnectParams.end = endRange;
        }
        rangeInfoStringBuffer.append("|start=").append(httpConnectParams.start).append(
                "|end=").append(httpConnectParams.end).append(" ");
        
        // Direct-IP mode overrides the host. Otherwise, backup IPs stored for this host are
        // attached once, and dnsBackupUsed blocks reuse until data flows again.
        if (mOnThreadDownloadListener.isDirectIpMode())
        {
            // use direct host for this download
            httpConnectParams.host = DownloadManager.getInstance().getDownloadParams()
                    .getDirectHost();
        }
        else if (!dnsBackupUsed && dnkeeperMap.containsKey(host))
        {
            httpConnectParams.dnkeeperIps = dnkeeperMap.get(host);
            DownloadEngineLog.LOG.w(TAG, "DownloadThreadTask download ok3" +
                    "   start url=" + Utils.replaceSubSourceInUrl(urlStr));
            dnsBackupUsed = true;
        }
        return httpConnectParams;
    }

    /**
     * handle IOException with dnkeeper
     * 
     * @param e
     *            IOException
     * @param code
     *            code return by dnkeeper
     * @return false if backup ips were found, otherwise true
     */
    private boolean doWithDNKeeper(IOException e, int code)
    {
        // Returns false, meaning retry this URL with backup IPs, only when the host is not an IP
        // literal, backup IPs have not been tried yet, and the lookup returns at least one IP.
        // Every other case, including a malformed URL, returns true, meaning give up on this URL.
        try
        {
            URL url = new URL(urlStr);
            String serverHost = url.getHost();
            if (!CdnUtils.isIPAddress(serverHost))
            {
                if (!dnsBackupUsed) // 判断是否走过dnkeeper分支
                {
                    List<String> iplist = DNSUtil.tryGetIpByDNSBackupLists(serverHost, e, code);
                    if (iplist.size() > 0)
                    {
                        dnkeeperMap.put(serverHost, iplist);
                        DownloadEngineLog.LOG.i(TAG, "download ok3 dnkeeper error code:"
                                + code + " iplist=" + iplist.toString());
                        return false;
                    }
                }
            }
        }
        catch (MalformedURLException e1)
        {
            DownloadEngineLog.LOG.e(TAG, "MalformedURLException", e1);
        }
        return true;
    }

    /**
     * Decides whether an IOException leads to a retry or to a thrown DownloadException. Returning
     * normally sends downloadOneRange round its loop again. For example, three timeouts with no
     * data between them take retryCount to 1 and 2, which retry, and then to 3, which throws 112.
     */
    private void doWithIOException(IOException e) throws DownloadException
    {
        checkStop();
        boolean needTryNextUrl = false;
        Context context = DownloadManager.getInstance().getContext();
        // Losing the network beats every other classification and fails at once with 129.
        if (context != null && !NetworkUtil.hasActiveNetwork(context))
        {
            DownloadEngineLog.LOG.i(TAG, "thread download interrupted as no active network");
            throw new DownloadException(129, "no active network");
        }

        int errorCode = getErrorCodeFromException(e);
        String msg = DownloadUtils.filterIOExceptionMessage(e.getMessage());
        int dnkeeperCode = DNSUtil.getDnkeeperCode(0, e);

        // Timeouts are counted as ordinary retries and reported as 112, whatever code the message
        // suggested.
        if (DownloadUtils.isTimeoutException(e))
        {
            // timeout的异常，作为普通重试
            retryCount++;
            errorCode = 112;
        }
        else if (needRetryByErrorCode(errorCode))
        {
            retryCount++;
        }
        else
        {
            // Other errors either get one DNS backup attempt, when DNSUtil yields a positive code,
            // or give up immediately.
            if (dnkeeperCode > 0)
            {
                needTryNextUrl = doWithDNKeeper(e, dnkeeperCode);
            }
            else
            {
                needTryNextUrl = true;
            }
        } // end if/else

        if (retryCount > 2) 
        {
            needTryNextUrl = true;
        }
        else
        {
            // The message goes into the trail only when another attempt will follow.
            rangeInfoStringBuffer.append("|errorMessage=").append(msg);
        }

        if (needTryNextUrl)
        {
            DownloadException downloadException = new DownloadException(errorCode, msg);

            // The APN name is attached only for non-timeout failures on a mobile WAP connection.
            if (NetworkUtil.isMobileConntection(context) && NetworkUtil.psIsWap(context)
                    && (errorCode != 112))
            {
                downloadException.getCdnReportData().put("apn", getApnInfo(context));
            }
            throw constructCdnReportData(downloadException);
        }
    }

    /**
     * download one range of file
     * 
     * @throws DownloadException
     */
    private void downloadOneRange() throws DownloadException
    {

        // Starts each call with a fresh retry count and the task's current URL.
        Response response = null;
        retryCount = 0;
        urlStr = splitTask.getDownloadUrl();

        DownloadEngineLog.LOG.i(TAG, "downloadOneRange begin :" + splitTask.getPackageName());

        String serverHost = null;
        // On a malformed URL, serverHost stays null and the connection is still attempted.
        try
        {
            URL url = new URL(urlStr);
            serverHost = url.getHost();
        }
        catch (MalformedURLException e)
        {
            rangeInfoStringBuffer.append("|MalformedURLException ");
            DownloadEngineLog.LOG.e(TAG, "downloadOneRange:" + e.getMessage());
        }

        // DNS backup state is reset for every range, so each call may use backup IPs once.
        dnsBackupUsed = false;
        dnkeeperMap.clear();

        // retry the remaining range until it succeeds or doWithIOException gives up
        while (true)
        {
            try
            {
                // Clears per-attempt state so report data and the hijack sample describe only this
                // attempt.
                serverIp = "";
                lastUrl = "";
                serverHead = "";
                startBytesCount = 0;

                checkNet();
                checkStop();

                // Resumes after the bytes already written. For example, start 1000 and finished
                // 250 request 1250 through the range end.
                long startPos = splitDownloadThreadInfo.getStart()
                        + splitDownloadThreadInfo.getFinished();
                long endRange = splitDownloadThreadInfo.getEnd();
                // The range is already complete, so the method returns without connecting.
                if (startPos > endRange)
                {
                    DownloadEngineLog.LOG.i(TAG, "startPos is greater than endRange, skip");
                    return;
                }
                DownloadEngineLog.LOG.i(TAG, "downloadOneRange before connect :"
                        + splitTask.getPackageName() + ", protocol=" + splitTask.getProtocol() +
                        " range:" + startPos + "---" + endRange);
                long downloadStart = splitDownloadThreadInfo.getFinished();
                long startTime = System.currentTimeMillis();
                // add range info to variable rangeInfoStringBuffer
                rangeInfoStringBuffer.append(" ").append(startPos).append("|").append(endRange).append("|").append(downloadStart);

                lastUrl = urlStr;
                DownloadUtils.ConnectResult connectResult = DownloadUtils.tryConnect(null,
                        constructHttpConnectParams(startPos, endRange, serverHost));
                checkStop();
                if (connectResult != null)
                {
                    serverIp = connectResult.getServerIp() + "/" + connectResult.getServerHost();

                    if (connectResult.isResultOK())
                    {
                        response = connectResult.getResponse();
                    }
                    else
                    {
                        // The connection's own exception is rethrown here and handled below
                        // according to its type.
                        throw connectResult.getException();
                    }
                } // end if
                else
                {
                    // Returns without writing anything; run then decides from needContinueDownload
                    // whether to call again.
                    rangeInfoStringBuffer.append("|ConnectResult=null ");
                    return;
                }

                int responseCode = response.code();
                rangeInfoStringBuffer.append("|response header=").append(response.headers()).append("|responseCode=").append(responseCode).append(" ");
                // 设置serverhead
                setServerHead(response.header("dl-from"), response.header("Server"));
                httpVersion = response.protocol().toString();
                // lastUrl is replaced by the final URL after any redirects.
                lastUrl = response.request().url().toString();

                // A bad status throws before the range and length checks. The range check only
                // logs, while the length check may throw 106.
                checkResponseCode(responseCode, startPos, endRange);
                checkRangeHeader(startPos, endRange, response.header("Content-Range"));
                checkServerFileByResponse(responseCode, response.header("Content-Range"), response.header("Content-Length"));
                InputStream is = response.body().byteStream();
                StreamReadParams streamReadParams = new StreamReadParams();
                streamReadParams.setIs(is);
                streamReadParams.setStartPos(startPos);
                streamReadParams.setStartTime(startTime);
                streamReadParams.setStartFinished(downloadStart);
                streamReadParams.setEndRange(endRange);
                // The flag is cleared so that readStream reacts only to a dynamic split made while
                // this stream is being read.
                splitDownloadThreadInfo.setDynamicSplit(false);
                saveToFile(streamReadParams);
                // Returns even after a short transfer; run reconnects while bytes remain.
                return;
            }
            catch (IOException e)
            {
                // IO errors after stop() are not logged, though they still go through
                // doWithIOException, whose checkStop throws 103.
                if (isGoing)
                {
                    DownloadEngineLog.LOG.e(TAG,
                            "catch IO exception in downloadOneRange: "
                                    + DownloadUtils.filterIOExceptionMessage(e.getMessage())
                                    + ", serverIp=" + serverIp + 
                                    ", lastUrl = " + Utils.replaceSubSourceInUrl(lastUrl));
                }
                doWithIOException(e);
            }
            catch (Exception e)
            {
                // DownloadExceptions pass through unchanged, while any other exception becomes 111
                // with its stack details.
                if (e instanceof DownloadException)
                {
                    throw (DownloadException) e;
                }
                else
                {
                    String error = Utils.getDetailInfoFromException(e);
                    DownloadEngineLog.LOG.w(TAG, "unknown exception:\n" + error);
                    throw constructCdnReportData(
                            new DownloadException(111, error));
                }
            }
            finally
            {
                // The response is closed after every iteration, whether it succeeded, retried or
                // threw.
                if (response != null)
                {
                    response.close();
                    response = null;
                }
            } // end try finally
        }
    }

    /**
     * check download task before real downloading, get range support info, file size, etc.
     * 
     * @throws DownloadException
     *             when failed and should re-download
     */
    private void downloadPreProcess() throws DownloadException
    {
        if (splitTask.getSessionTask().isExternal())
        {
            // Only an external task whose range support is still unknown (-1) gets a probe
            // request.
            if (splitTask.getSupportRange() == -1)
            {
                long size = splitTask.getSize();
                String temUrl = splitTask.getDownloadUrl();
                String serverHost = null;

                this.urlStr = temUrl;
                try
                {
                    URL url = new URL(temUrl);
                    serverHost = url.getHost();
                }
                catch (MalformedURLException e)
                {
                    DownloadEngineLog.LOG.e(TAG, "downloadPreProcess:" + e.getMessage());
                }

                checkStop();
                // The probe asks for 0..size so the response shows whether ranges are honoured and
                // reveals the real length.
                DownloadUtils.ConnectResult connectResult = DownloadUtils.tryConnect(null,
                        constructHttpConnectParams(0, size, serverHost));
                checkStop();
                // Any failed probe throws 111, using the connection's message when one exists.
                if (connectResult == null || !connectResult.isResultOK())
                {
                    //http failed,can't get range support type, maybe http error or link error
                    DownloadEngineLog.LOG.e(TAG, "result is null or result is not ok");
                    if (connectResult != null && connectResult.getException() != null)
                    {
                        throw new DownloadException(111,
                                connectResult.getException().getMessage());
                    }
                    else
                    {
                        throw new DownloadException(111, "failed to get range support");
                    }
                }

                Response response = connectResult.getResponse();
                int responseCode = response.code();
                DownloadEngineLog.LOG.i(TAG, "header=" + response.headers());
                // The result is stored as 1 or 0, so later runs of this loop skip the probe.
                if (isSupportRangeRequest(response))
                {
                    splitTask.setSupportRange(1);
                }
                else
                {
                    splitTask.setSupportRange(0);
                }

                long streamLength = getStreamLength(responseCode, response.header(
                                "Content-Range"),
                        response.header("Content-Length"));
                // The probe's body is never read, and the response is closed right after its
                // headers are used.
                response.close();
                // A known length replaces the stored sizes and sets the first thread's end to
                // length - 1; for example, 5000 gives end 4999.
                if (streamLength > 0)
                {
                    DownloadEngineLog.LOG.i(TAG, "streamLength=" + streamLength
                            + ", store size=" + splitTask.getSize());
                    splitTask.setSize(streamLength);
                    splitTask.setCurrentSize(streamLength);
                    splitTask.getThreadInfos().get(0).setEnd(streamLength - 1);
                }
            }
            DownloadEngineLog.LOG.i(TAG, "supportRange=" + splitTask.getSupportRange());
        }//外部下载预处理结束
        else
        {
            // 非外部下载，不做 range 的预下载处理，直接视为支持 range
            splitTask.setSupportRange(1);
        }
    }

    private String getApnInfo(Context context)
    {
        // Returns the default APN name, "Null" when that name is missing, or "ApnNode is null"
        // when there is no default APN or reading it throws SecurityException.
        String apnInfo = "ApnNode is null";
        try
        {
            ApnUtil.ApnNode apnNode = ApnUtil.getDefaultAPN(context);
            if (apnNode == null)
            {
                return apnInfo; // "ApnNode is null";
            } // end if
            apnInfo = apnNode.getApn() == null ? "Null" : apnNode.getApn();
        }
        catch (SecurityException e)
        {
            DownloadEngineLog.LOG.w(TAG, "getApnInfo(), SecurityException: " + e.toString());
        }

        return apnInfo;
    }

    /**
     * 下载质量上报数据
     * @param downloadTotalTime
     * @param sizeDownloaded
     * @return report data
     */
    private Map<String, String> getDownloadQualityReportData(long downloadTotalTime, long sizeDownloaded)
    {
        // Same keys as the failure report data, but errorCode is 200 and the message is empty,
        // marking a successful transfer.
        Map<String, String> data = new HashMap<>();
        data.put("serverIp", serverIp);
        data.put("dlFrom", serverHead);
        data.put("lastUrl", lastUrl);
        data.put("httpVersion", httpVersion);
        data.put("errorCode", String.valueOf(200));
        data.put("errorMessage", "");
        data.put("totalTime", String.valueOf(downloadTotalTime));
        data.put("sizeDownload", String.valueOf(sizeDownloaded));
        data.put("isCharging", (splitTask.isCharging()) ? "1" : "0");
        return data;
    }

    /**
     * translate IOException to error code
     * 
     * @param e
     *            IOException
     * @return int
     */
    private int getErrorCodeFromException(IOException e)
    {
        // 113 is the fallback, also used when the exception or its message is null.
        int errorCode = 113;

        if (e != null)
        {
            // Exception type is checked first; only then is the message searched, and the first
            // substring that matches decides the code.
            if ((e instanceof SSLProtocolException))
            {
                errorCode = 1139;
            }
            else if (DownloadUtils.isCertPathValidatorException(e))
            {
                errorCode = 11310;
            }
            else
            {
                String msg = e.getMessage();
                if (msg == null)
                {
                    return errorCode;
                }
                if (msg.contains("unexpected end of stream"))
                {
                    errorCode = 1130;
                }
                else if (msg.contains("Unable to resolve host"))
                {
                    errorCode = 1131;
                }
                else if (msg.contains("Read error"))
                {
                    errorCode = 1132;
                }
                else if (msg.contains("Connection reset"))
                {
                    errorCode = 1133;
                }
                else if (msg.contains("Software caused connection abort"))
                {
                    errorCode = 1134;
                }
                else if (msg.contains("failed to connect to"))
                {
                    errorCode = 1135;
                }
                else if (msg.contains("No route to host "))
                {
                    errorCode = 1136;
                }
                else if (msg.contains("Network is unreachable"))
                {
                    errorCode = 1137;
                }
                else if (msg.contains("Connection refused"))
                {
                    errorCode = 1138;
                }
            }
        }

        return errorCode;
    }

    /**
     * get exact file length of underlying media
     * 
     * @param responseCode
     *            http response code
     * @param contentRange
     *            Content-Range header
     * @param contentLength
     *            Content-Length header
     * @return exact file length on success,-1 on failure
     */
    private long getStreamLength(int responseCode, String contentRange, String contentLength)
    {
        // Returns the total file length: from Content-Range on 206, from Content-Length on 200,
        // and -1 for other codes, blank headers or an unparsable length.
        long l = -1;
        if (206 == responseCode)
        { // 部分内容响应
            // get file length from "Content-Range"
            if (!StringUtils.isBlank(contentRange))
            {
                l = DownloadUtils.getServerFileLengthByRange(contentRange);
            }
        }
        else if (200 == responseCode)
        {
            // get file length from "Content-Length"
            if (!StringUtils.isBlank(contentLength))
            {
                try
                {
                    l = Long.parseLong(contentLength);
                }
                catch (NumberFormatException e)
                {
                    DownloadEngineLog.LOG.e(TAG, "checkServerFileByResponse exception:" + e.getMessage());
                }
            }
        }
        return l;
    }

    private String getThreadDownloadInfo()
    {
        // Builds the log line used when a thread starts and ends, including the read and write
        // byte totals.
        StringBuffer sb = new StringBuffer();
        sb.append(" package=").append(splitTask.getPackageName()).append(", splitId=")
                .append(splitTask.getSplitId()).append(", start = ")
                .append(splitDownloadThreadInfo.getStart()).append(", end = ")
                .append(splitDownloadThreadInfo.getEnd()).append(" , totalRead = ")
                .append(totalRead).append(", totalWrite=").append(totalWrite);
        return sb.toString();
    }

    private boolean isHtml(byte[] start, int count)
    {
        try
        {
            // At most 4096 bytes are examined, matching how many startBytes can hold.
            if (count > 4096)
            {
                count = 4096;
            }
            String s = new String(start, 0, count, "UTF-8");
            // Uppercasing and removing all whitespace lets "< head" match "<HEAD"; all three of
            // HTML, HEAD and BODY must be present.
            s = s.toUpperCase(Locale.getDefault()).replaceAll("\\s*", "");
            if (s.indexOf("<HEAD") >= 0 && s.indexOf("<BODY") >= 0 && s.indexOf("<HTML") >= 0)
            {
                return true;
            }
        }
        catch (UnsupportedEncodingException e)
        {
            DownloadEngineLog.LOG.i(TAG, "isHtml UnsupportedEncodingException");
        }

        return false;
    }

    /**
     * 测试模式下 模拟出现send error
     *
     * @param errCode
     * @return whether the error should be mocked in this round
     */
    private boolean isMock(int errCode)
    {
        // Applies only when Utils reports the code as mocked. A configured mock round above 0
        // limits it to the listener's matching round; otherwise it fires on every call.
        if (Utils.isMock(errCode))
        {
            if (MockConfigure.getInstance().getMockRound() > 0)
            {
                if (MockConfigure.getInstance().getMockRound() == mOnThreadDownloadListener.getRound())
                {
                    return true;
                }
            }
            else
            {
                return true;
            }
        }
        return false;
    }

    private boolean isSupportRangeRequest(Response response)
    {
        if (response == null)
        {
            return false;
        }
        String eTag = response.header("eTag");
        String lastModified = response.header("Last-Modified");
        String acceptRanges = response.header("Accept-Ranges");
        String contentRange = response.header("Content-Range");
        int statusCode = response.code();
        Protocol protocol = response.protocol();

        // Range support needs eTag or Last-Modified, a 206 status, and an Accept-Ranges of "bytes"
        // or else a Content-Range header, all over HTTP/1.1 or HTTP/2. Each failed condition
        // returns false.
        if (StringUtils.isEmpty(eTag) && StringUtils.isEmpty(lastModified))
        {
            //既没有etag，也没有Last modified
            DownloadEngineLog.LOG.i(TAG, "neither etag nor last-modified is present");
            return false;
        }
        if (statusCode != 206)
        {
            DownloadEngineLog.LOG.i(TAG, "status-code is not 206");
            return false;
        }
        if (StringUtils.isEmpty(acceptRanges))
        {
            if (StringUtils.isEmpty(contentRange))
            {
                DownloadEngineLog.LOG.i(TAG, "accept-range and content-range");
                return false;
            }
        }
        else
        {
            if (!"bytes".equalsIgnoreCase(acceptRanges))
            {
                if (StringUtils.isEmpty(contentRange))
                {
                    DownloadEngineLog.LOG.i(TAG, "accept-range and content-range");
                    return false;
                }
            }
        }
       if (!Protocol.HTTP_1_1.equals(protocol) && !Protocol.HTTP_2.equals(protocol)) {
         DownloadEngineLog.LOG.i(TAG, "protocol is not HTTP/1.1 or HTTP/2.0");
            return false;
          }

        return true;
    }

    private void mockTest() throws IOException
    {
        // Called on every read, so mocked IO failures appear mid-stream just as real ones would.
        if (isMock(1122))
        {
            throw new SocketTimeoutException("mock SocketTimeoutException");
        }

        if (isMock(113))
        {
            throw new IOException("mock IOException:unexpected end of stream");
        }
    }

    private boolean needContinueDownload()
    {
        // 获取完整线程的报文长度
        long threadSize = splitDownloadThreadInfo.getEnd()
                - splitDownloadThreadInfo.getStart() + 1;

        if (threadSize > splitDownloadThreadInfo.getFinished())
        {
            return true; // 当前线程没有下载完，需启动下一次报文请求下载
        }

        return false;
    }

    private void notifyFailed(DownloadException e)
    {
        // Stopped threads report nothing. Locking on the listener keeps the trail copy and the
        // callback from interleaving with other holders of that lock.
        if (isGoing)
        {
            synchronized (mOnThreadDownloadListener)
            {
                splitDownloadThreadInfo.setRangeInfo(rangeInfoStringBuffer.toString());
                mOnThreadDownloadListener.onDownloadFailed(e);
            }
        } // end if
    }

    private void notifySucceed()
    {
        // Same gating and locking as notifyFailed, but for successful completion.
        if (isGoing)
        {
            synchronized (mOnThreadDownloadListener)
            {
                splitDownloadThreadInfo.setRangeInfo(rangeInfoStringBuffer.toString());
                mOnThreadDownloadListener.onDownloadCompleted();
            }
        } // end if
    }

    /**
     * Selects the message-derived codes that doWithIOException counts as retries instead of
     * treating them as a change of URL.
     */
    private boolean needRetryByErrorCode(int errorCode){
        switch(errorCode){
            case 1139:
            case 1133:
            case 1134:
            case 1132:
            case 1130:
                return true;
            default:
                return false;
        }
    }

    private void readStream(BufferedInputStream is, RandomAccessFile fos)
            throws IOException, DownloadException
    {
        // Network reads go into 8 KB chunks, which are collected into a 1 MB buffer before being
        // hashed and written.
        byte[] buffer = new byte[8192]; // 读取的 8K 内存数据
        byte[] sliceBuffer = new byte[1024 * 1024]; // 批量保存在存一块数据后（1M）再写入存储
        int len = 0;
        int sliceOffset = 0;
        // Starting 500 ms in the past makes the first time-based flush happen about 500 ms after
        // reading begins.
        long lastWriteTime = System.currentTimeMillis() - 500;
        lastSpeedCheckTime = System.currentTimeMillis();
        lastReadCount = 0;
        speed = 0;
        readCount = 0;
        speedWarning = false;
        speedWarningStartTime = 0;
        // Baseline for detecting that a dynamic split has shortened this range.
        long startFinished = splitDownloadThreadInfo.getFinished();
        splitDownloadThreadInfo.setOneShotStartTime(System.currentTimeMillis());

        try
        {
            // The loop ends on end of stream or on a break; stop and speed failures leave it by
            // throwing.
            while ((len = is.read(buffer)) > 0)
            {
                mockTest();
                // Any data proves the connection works, so the retry and DNS backup counters start
                // over.
                retryCount = 0;
                dnsBackupUsed = false;
                totalRead += len;
                readCount += len;
                splitDownloadThreadInfo.setOneShotSizeDownloaded(readCount);

                // Flushes before copying when the next chunk would overflow the buffer or more
                // than a second has passed since the last write.
                if ((sliceOffset + len > sliceBuffer.length)
                        || (System.currentTimeMillis() > lastWriteTime + 1000))
                {
                    if (sliceOffset > 0)
                    {
                        try
                        {
                            // Hashing comes before the write, so a slice mismatch throws before
                            // this buffer reaches the file or advances finished.
                            sliceChecker.update(sliceBuffer, 0, sliceOffset);
                            fos.write(sliceBuffer, 0, sliceOffset);
                            setStartBytesData(sliceBuffer, sliceOffset);
                            lastWriteTime = System.currentTimeMillis();
                            // finished advances only after a successful write, so resuming never
                            // skips bytes that were never stored.
                            splitDownloadThreadInfo.setFinished(
                                    splitDownloadThreadInfo.getFinished() + sliceOffset);
                            totalWrite += sliceOffset;
                            sliceOffset = 0;
                            updateProgress();
                        }
                        catch (IOException e)
                        {
                            DownloadEngineLog.LOG.e(TAG, "write file failed:" + e.getMessage());
                            splitTask.getSessionTask().setInterruptReason(6);
                            throw new DownloadException(121, e.getMessage());
                        }
                    }
                }

                System.arraycopy(buffer, 0, sliceBuffer, sliceOffset, len);
                sliceOffset += len;

                checkStop();

                // range of this thread already finished after dynamic splitting
                if (splitDownloadThreadInfo.isDynamicSplit()
                        && (splitDownloadThreadInfo.getEnd()
                                - splitDownloadThreadInfo.getStart() + 1)
                                - (startFinished + readCount) < 0)
                {
                    DownloadEngineLog.LOG.i(TAG, "splitDownloadThreadInfo finished" +
                            " before stream ends for dynamic download");
                    break;
                }

                if(!isLastDownloadUrl){
                    // 最后一个url的下载不做速度检查
                    checkDownloadSpeed();
                }

                // Stops reading when finished has grown past the range length.
                boolean isChecked = checkAlreadyDownloadSize();
                if(!isChecked){
                    break;
                }
            } // end while

            rangeInfoStringBuffer.append("|readCount=").append(readCount).append(" ");
            // Writes the tail left in the buffer after a normal end of loop.
            if (sliceOffset > 0)
            {
                try
                {
                    sliceChecker.update(sliceBuffer, 0, sliceOffset);
                    fos.write(sliceBuffer, 0, sliceOffset);
                    setStartBytesData(sliceBuffer, sliceOffset);
                    splitDownloadThreadInfo.setFinished(
                            splitDownloadThreadInfo.getFinished() + sliceOffset);
                    totalWrite += sliceOffset;
                    sliceOffset = 0;
                    updateProgress();
                }
                catch (IOException e)
                {
                    DownloadEngineLog.LOG.e(TAG, "write file failed:" + e.getMessage());
                    splitTask.getSessionTask().setInterruptReason(6);
                    throw new DownloadException(121, e.getMessage());
                }
            }
        }
        finally
        {
            // keep the data already read when the loop ends abnormally
            if (sliceOffset > 0)
            {
                try
                {
                    // In this path write errors are only logged, so the exception that ended the
                    // loop is the one that propagates.
                    sliceChecker.update(sliceBuffer, 0, sliceOffset);
                    fos.write(sliceBuffer, 0, sliceOffset);
                    setStartBytesData(sliceBuffer, sliceOffset);
                    splitDownloadThreadInfo.setFinished(
                            splitDownloadThreadInfo.getFinished() + sliceOffset);
                    totalWrite += sliceOffset;
                    updateProgress();
                }
                catch (IOException e)
                {
                    DownloadEngineLog.LOG.e(TAG, "write file failed:" + e.getMessage());
                }
            }
        }
    }

    /**
     * write file,if dynamic downloading,check range size ok
     * 
     * @param streamReadParams
     *            stream and range to be saved
     * @throws DownloadException
     * @throws IOException
     */
    private void saveToFile(StreamReadParams streamReadParams) throws IOException,
            DownloadException
    {
        RandomAccessFile fos = null;
        BufferedInputStream bis = null;

        InputStream is = streamReadParams.getIs();
        long startPos = streamReadParams.getStartPos();
        long startTime = streamReadParams.getStartTime();
        long startFinished = streamReadParams.getStartFinished();
        long endRange = streamReadParams.getEndRange();

        if (is != null)
        {
            try
            {
                bis = new BufferedInputStream(is);
                try
                {
                    // "rwd" mode makes every content write reach storage synchronously. Each call
                    // opens its own handle positioned at startPos.
                    fos = new RandomAccessFile(new File(splitTask.getDownloadPath()),
                            "rwd");
                    fos.seek(startPos);
                }
                catch (IOException e)
                {
                    DownloadEngineLog.LOG.e(TAG, "get file failed", e); // save output file failed;
                    // Failure to open or seek the file is reported as 110.
                    throw new DownloadException(110, e.getMessage());
                } // end try/catch

                readStream(bis, fos);

                long now = System.currentTimeMillis();

                // 得到当前线程下载的总字节数
                long currentDownloadCount = splitDownloadThreadInfo.getFinished()
                        - startFinished;
                // 调整动态拆分时的完成链表，避免异常情况下重复写
                if (splitDownloadThreadInfo.isDynamicSplit())
                {
                    adjustFinished();
                }

                // Example: a request for 1250..1999 expects 750 bytes.
                long expectSize = endRange - startPos + 1;
                if (isMock(127))
                {
                    currentDownloadCount = 1;
                }

                // A transfer that is short, not dynamic, and under 10240 bytes triggers a
                // reachability test. If the network is reachable, the first bytes are tested for
                // an HTML page, giving 126 or 127.
                if (!splitDownloadThreadInfo.isDynamicSplit()
                        && (expectSize != currentDownloadCount)
                        && (currentDownloadCount < 10240))
                { // 动态拆分不检查连接是否被劫持
                    // 检查服务器文件长度错误，判断是否网络断开
                    if(!NetworkUtil.isReachable()){
                        throw constructCdnReportData(new DownloadException(126,
                                "local network error, not reachable"));
                    }

                    // 若不是断网，则认为是连接被劫持了，记一次错误
                    if (isHtml(startBytes, startBytesCount))
                    {
                        throw constructCdnReportData(new DownloadException(127,
                                "download possibly hijacked"));
                    }

                    if (isMock(127))
                    {
                        throw constructCdnReportData(new DownloadException(127,
                                "mock download possibly hijacked"));
                    }
                }

                // 是否重新连接成功(下载文件有效)
                long totalTime = now - startTime;
                // The quality report is sent only when this connection wrote at least one byte.
                if (currentDownloadCount > 0 )
                {
                    Map<String, String> reportData = getDownloadQualityReportData(totalTime, currentDownloadCount);
                    reportData.put("retryType", mOnThreadDownloadListener.getRetryType());
                    CdnUtils.cdnReport(reportData, splitTask.getSessionTask(), splitTask);
                }

            }
            finally
            {
                // All three streams are closed whether saving succeeded or threw.
                Utils.closeQuietly(fos);
                Utils.closeQuietly(is);
                Utils.closeQuietly(bis);
            } // end try fianlly
        } // end if
    }

    private void setServerHead(String dlFrom, String server)
    {
        // dl-from takes precedence over Server, and both blank gives an empty value.
        if (!StringUtils.isBlank(dlFrom))
        {
            serverHead = dlFrom;
        }
        else if (!StringUtils.isBlank(server))
        {
            serverHead = server;
        }
        else
        {
            serverHead = "";
        }
    }

    private void setStartBytesData(byte[] buf, int count)
    {
        // Only the first flush after startBytesCount was reset fills the sample.
        if (startBytesCount == 0)
        {
            int size = Math.min(4096, count);
            System.arraycopy(buf, 0, startBytes, 0, size);
            startBytesCount = size;
            DownloadEngineLog.LOG.i(TAG, "setStartBytesData done");
        }
    }

    private void updateProgress()
    {
        if (isGoing)
        {
            // Called after every flushed write; it is skipped once stopped.
            synchronized (mOnThreadDownloadListener)
            {
                // 每写入一段内容，通知下载进度
                mOnThreadDownloadListener.onDownloadProgress();
            }
        } // end if
    }

    public SplitDownloadThreadInfo getSplitDownloadThreadInfo()
    {
        return splitDownloadThreadInfo;
    }

    public Future<?> getThreadTaskFuture()
    {
        return threadTaskFuture;
    }

    public boolean isComplete()
    {
        return isComplete;
    }

    public boolean isDone()
    {
        return isDone;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        // Runs at background priority so downloading yields to foreground work.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        DownloadEngineLog.LOG.i(TAG, "one download thread begin: " + getThreadDownloadInfo());
        // Each pass connects once for the remaining range; a short transfer or a null connection
        // result triggers another pass.
        do
        {
            try
            {
                downloadPreProcess();
                downloadOneRange();
            }
            catch (DownloadException e)
            {
                // isDone is set before the listener is told, so a callback that inspects this task
                // sees it finished.
                isDone = true;
                notifyFailed(e);
                DownloadEngineLog.LOG.e(TAG, "one download thread end:"
                        + getThreadDownloadInfo() +
                        ", errorCode:" + e.getErrorCode() + ", errorMsg:" + e.getMessage());
                return;
            }

            // After stop() the loop exits to the completion code below, which sets isDone and
            // isComplete; notifySucceed then does nothing because isGoing is false.
            if (!isGoing)
            {
                break;
            }
        }
        while (needContinueDownload());

        isDone = true;
        isComplete = true;
        DownloadEngineLog.LOG.i(TAG, "one download thread end:" + getThreadDownloadInfo());
        notifySucceed();
    }

    public void setLastDownloadUrl(boolean lastDownloadUrl)
    {
        isLastDownloadUrl = lastDownloadUrl;
    }

    public void setThreadTaskFuture(Future<?> threadTaskFuture)
    {
        this.threadTaskFuture = threadTaskFuture;
    }

    /**
     * Only clears the flag, so the thread exits at its next checkStop, which can be delayed by a
     * read that is blocked.
     */
    public void stop()
    {
        isGoing = false;
    }

    /**
     * Shared task state: the URL, sizes, slice list, range support and file path.
     */
    private SplitTask splitTask;

    /**
     * This thread's range (start and end), its finished count, and the dynamic-split flag.
     */
    private SplitDownloadThreadInfo splitDownloadThreadInfo;
}
