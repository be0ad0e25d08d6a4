/*
 * Holds the state of one download session: identity fields, sizes and progress, status and
 * interrupt flags, the list of split downloads, and an "extend" string of key=value pairs joined
 * by '&'. A task built with the public constructor draws a fresh session id from a static counter
 * seeded with the wall clock. fromBundle instead rebuilds a task whose EnableBundle fields are
 * copied from a Bundle by field name, the reverse of writeToBundle. Interrupt and status changes
 * lock the task itself, split-list additions lock splitLock, and extend edits lock one static lock
 * shared by every task. The total size is summed from the splits on first demand and then cached.
 */
package com.huawei.appgallery.downloadengine.api;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.appgallery.datastorage.database.EnableDatabase;
import com.huawei.appgallery.datastorage.database.RecordBean;
import com.tortetia.litegames.DownloadEngine;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public class SessionDownloadTask extends RecordBean {
    /**
     * Seeded with the current time in milliseconds and incremented for each new task under
     * sessionIdLock, so ids drawn in one process climb upward from roughly the startup time.
     */
    private static long sessionIdCounter = System.currentTimeMillis();
    /**
     * Used only as the monitor that guards sessionIdCounter.
     */
    private static Object sessionIdLock = new byte[0];
    /**
     * Static, so extend edits on different tasks also wait on each other; putExtendValue,
     * setExtend and appendExtend all hold it.
     */
    private static final Object extendLock = new Object();
    @EnableDatabase
    @EnableBundle
    private String appID_;
    @EnableDatabase
    private int processorType_;
    @EnableDatabase
    @EnableBundle
    private int versionCode_;
    @EnableDatabase
    @EnableBundle
    private String iconUrl_;
    @EnableDatabase
    private int packingType_;
    @EnableDatabase
    private String universalUrl_;
    @EnableDatabase
    @EnableBundle
    private long sessionId_;
    @EnableDatabase
    private String wishId_;
    @EnableDatabase
    @EnableBundle
    private String detailID_;
    @EnableDatabase
    @EnableBundle
    private String packageName_;
    private int mode;
    @EnableDatabase
    private int serviceType_;
    @EnableDatabase
    @EnableBundle
    private String name_;
    /**
     * Written together with interrupted by setInterrupt, or alone by setInterruptReason.
     */
    @EnableDatabase
    @EnableBundle
    public int interruptReason_;
    @EnableDatabase
    private long totalSize_;
    @EnableDatabase
    private String featureTitleResIds_;
    @EnableDatabase
    private boolean isForeGroundTask_;
    @EnableDatabase
    @EnableBundle
    private long alreadyDownloadSize_;
    @EnableDatabase
    @EnableBundle
    private int progress_;
    @EnableDatabase
    @EnableBundle
    private int status_;
    @EnableDatabase
    private int maple_;
    /**
     * Additions go through splitLock; getSplitTasks hands out this same list, so callers see
     * splits added later.
     */
    private List<SplitTask> splitTasks = new ArrayList<>();
    /**
     * Per-task monitor for additions to splitTasks, separate from the task monitor taken by
     * setInterrupt and setStatus.
     */
    private Object splitLock = new Object();
    @EnableDatabase
    private int dlType_;
    /**
     * Volatile so isInterrupted sees a flag set by setInterrupt on another thread without locking.
     */
    private volatile boolean interrupted;
    /**
     * Set by setDownloadFuture and cancelled and cleared by setInterrupt, both under the task
     * monitor.
     */
    private Future<?> downloadFuture;
    @EnableDatabase
    @EnableBundle
    private int installType_;
    @EnableDatabase
    private String accessId_;
    @EnableDatabase
    private String initParam_;
    @EnableDatabase
    private String extraParam_;
    @EnableDatabase
    private String extend_;
    /**
     * Null until setChildTasks is called, so getChildTasks may return null.
     */
    private List<SessionDownloadTask> childTasks;
    private DiskSpaceProvider callback;
    @EnableDatabase
    private boolean allowMobileNetworkDownload_;
    @EnableDatabase
    private long taskSubmitTime_;
    @EnableDatabase
    private int taskType_;
    private boolean completed;
    private boolean pendingFlag;
    @EnableDatabase
    private String trace_;
    /**
     * Bundled but not marked EnableDatabase, unlike most bundled fields.
     */
    @EnableBundle
    private boolean silent;
    private boolean enabled;
    private ProgressListener sliceInfo;
    @EnableDatabase
    private int reportDownloadStartStatus_;
    @EnableDatabase
    private int reportCdnDownloadStartStatus_;
    @EnableDatabase
    private String sliceCheckDataStringSha256_;
    private Future<?> retryFuture;
    @EnableDatabase
    private int dlPolicy_;
    private String filePath;
    @EnableDatabase
    private int taskNet_;
    /**
     * Volatile so isRunning reads the latest setRunning value from any thread.
     */
    private volatile boolean running;
    private boolean scheduled;
    private boolean failToPause;
    /**
     * True by default, as on the host's download DTO: a failed download may be paused for a retry.
     */
    private boolean canFailToPause = true;
    private int downloadRate;
    private boolean suggestTryDownloadAgainInHttps;
    private String cdnServerInfo;
    private Controllable controller;
    @EnableDatabase
    private boolean isInstant_;
    @EnableDatabase
    private boolean shouldShowNotification_;
    @EnableDatabase
    private int retryCount_;
    /**
     * Created once per task and handed out by getErrorInfo; callers fill its public fields
     * directly.
     */
    private ErrorInfo errorInfo;
    /**
     * Created once per task; setInterrupt(true, ...) marks it interrupted, and callers record
     * timing and bytes through getNetState.
     */
    private NetState netState;
    @EnableDatabase
    private String relatedDetailId_;
    @EnableDatabase
    private boolean isExternal_;

    /**
     * Plain holder filled by callers; toString joins code and message with '-', so code 0 with no
     * message prints "0-null".
     */
    public static class ErrorInfo {
        public int code;
        public String message;

        @Override
        public String toString() {
            return this.code + "-" + this.message;
        }
    }

    /**
     * Records the network path and timing of one download: each change of network type is appended
     * to netPath, and the interrupted flag is set when the owning task is interrupted.
     */
    public static class NetState {
        private String netPath;
        private long startTime;
        private long endTime;
        private long bytes;
        private boolean interrupted;
        private String lastNetType;

        /**
         * Empty strings rather than null, so updateNetType can compare and append without null
         * checks.
         */
        public NetState() {
            this.netPath = "";
            this.interrupted = false;
            this.lastNetType = "";
        }

        /**
         * Prefers the subtype name and falls back to the type name when the subtype is null or
         * empty. A name is appended only when it differs from the last one, so WIFI, LTE, LTE
         * gives "WIFI/LTE/". A null info changes nothing.
         */
        public void updateNetType(NetworkInfo info) {
            if (info != null) {
                String netType = info.getSubtypeName();
                if (netType == null || netType.length() <= 0) {
                    netType = info.getTypeName();
                }
                if (!this.lastNetType.equals(netType)) {
                    this.lastNetType = netType;
                    this.netPath += this.lastNetType + "/";
                }
            }
        }

        public long getBytes() {
            return this.bytes;
        }

        public String getNetPath() {
            return this.netPath;
        }

        public long getStartTime() {
            return this.startTime;
        }

        public long getEndTime() {
            return this.endTime;
        }

        public boolean isInterrupted() {
            return this.interrupted;
        }

        public void setBytes(long bytes) {
            this.bytes = bytes;
        }

        public void setInterrupted(boolean interrupted) {
            this.interrupted = interrupted;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }

    /**
     * Every field gets an explicit default: dlPolicy_ 2 and taskNet_ 4 are the only non-zero
     * numbers set here, and enabled starts true. The bundle constructor repeats this list, so a
     * default changed here must be changed there too.
     */
    public SessionDownloadTask() {
        this.interruptReason_ = 0;
        this.versionCode_ = 0;
        this.packingType_ = 0;
        this.alreadyDownloadSize_ = 0;
        this.totalSize_ = 0;
        this.progress_ = 0;
        this.status_ = 0;
        this.dlType_ = 0;
        this.interrupted = false;
        this.downloadFuture = null;
        this.installType_ = 0;
        this.accessId_ = null;
        this.initParam_ = null;
        this.extraParam_ = null;
        this.extend_ = null;
        this.childTasks = null;
        this.allowMobileNetworkDownload_ = false;
        this.taskSubmitTime_ = 0;
        this.taskType_ = 0;
        this.completed = false;
        this.pendingFlag = false;
        this.silent = false;
        this.enabled = true;
        this.sliceInfo = null;
        this.reportDownloadStartStatus_ = 0;
        this.reportCdnDownloadStartStatus_ = 0;
        this.sliceCheckDataStringSha256_ = "";
        this.retryFuture = null;
        this.dlPolicy_ = 2;
        this.taskNet_ = 4;
        this.running = false;
        this.isInstant_ = false;
        this.shouldShowNotification_ = false;
        this.retryCount_ = 0;
        this.errorInfo = new ErrorInfo();
        this.netState = new NetState();
        this.relatedDetailId_ = "";
        this.isExternal_ = false;
        // Drawn last, from the shared counter, so tasks built this way get distinct ids until the
        // counter wraps.
        this.sessionId_ = nextSessionId();
    }

    /**
     * Increments before reading, so the first id is the seed plus one. When the increment reaches
     * Long.MAX_VALUE the counter restarts at 0, so MAX_VALUE itself is never returned and the id
     * after MAX_VALUE - 1 is 0, then 1.
     */
    private static long nextSessionId() {
        long sessionId;
        synchronized (sessionIdLock) {
            sessionIdCounter++;
            if (sessionIdCounter == Long.MAX_VALUE) {
                sessionIdCounter = 0;
            }
            sessionId = sessionIdCounter;
        }
        return sessionId;
    }

    /**
     * A null bundle gives null rather than an empty task.
     */
    public static SessionDownloadTask fromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        return new SessionDownloadTask(bundle);
    }

    /**
     * Sets the same defaults as the public constructor, then overwrites every EnableBundle field
     * from the bundle. No session id is drawn here: sessionId_ is bundled, so it comes from the
     * "sessionId_" key.
     */
    private SessionDownloadTask(Bundle bundle) {
        this.interruptReason_ = 0;
        this.versionCode_ = 0;
        this.packingType_ = 0;
        this.alreadyDownloadSize_ = 0;
        this.totalSize_ = 0;
        this.progress_ = 0;
        this.status_ = 0;
        this.dlType_ = 0;
        this.interrupted = false;
        this.downloadFuture = null;
        this.installType_ = 0;
        this.accessId_ = null;
        this.initParam_ = null;
        this.extraParam_ = null;
        this.extend_ = null;
        this.childTasks = null;
        this.allowMobileNetworkDownload_ = false;
        this.taskSubmitTime_ = 0;
        this.taskType_ = 0;
        this.completed = false;
        this.pendingFlag = false;
        this.silent = false;
        this.enabled = true;
        this.sliceInfo = null;
        this.reportDownloadStartStatus_ = 0;
        this.reportCdnDownloadStartStatus_ = 0;
        this.sliceCheckDataStringSha256_ = "";
        this.retryFuture = null;
        this.dlPolicy_ = 2;
        this.taskNet_ = 4;
        this.running = false;
        this.isInstant_ = false;
        this.shouldShowNotification_ = false;
        this.retryCount_ = 0;
        this.errorInfo = new ErrorInfo();
        this.netState = new NetState();
        this.relatedDetailId_ = "";
        this.isExternal_ = false;
        // Scans all declared fields, static ones included, but acts only on those carrying
        // EnableBundle; the bundle key is the field's own name, e.g. "packageName_", matching what
        // writeToBundle writes.
        Field[] fields = SessionDownloadTask.class.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            try {
                fields[i].setAccessible(true);
                if (fields[i].isAnnotationPresent(EnableBundle.class)) {
                    String classType = fields[i].getType().getSimpleName();
                    String classField = fields[i].getName();
                    // Types are matched by simple name, so only String and the primitives int,
                    // long, float and boolean are read. A key missing from the bundle still
                    // overwrites the default, giving null for a String, 0 for numbers and false
                    // for booleans.
                    if (classType.equals("String")) {
                        fields[i].set(this, bundle.getString(classField));
                    } else if (classType.equals("int")) {
                        fields[i].set(this, Integer.valueOf(bundle.getInt(classField)));
                    } else if (classType.equals("long")) {
                        fields[i].set(this, Long.valueOf(bundle.getLong(classField)));
                    } else if (classType.equals("float")) {
                        fields[i].set(this, Float.valueOf(bundle.getFloat(classField)));
                    } else if (classType.equals("boolean")) {
                        fields[i].set(this, Boolean.valueOf(bundle.getBoolean(classField)));
                    } else {
                        DownloadEngine.INSTANCE.e("SessionDownloadTask", "unsupported field type:" + classType + " " + fields[i].getName());
                    }
                }
            } catch (RuntimeException | IllegalAccessException e) {
                // A failure on one field is logged and the loop moves on, so the task is returned
                // with whatever fields were set.
                DownloadEngine.INSTANCE.e("SessionDownloadTask", "SessionDownloadTask exception:", e);
            }
        }
    }

    public int getPackingType() {
        return this.packingType_;
    }

    /**
     * packingType_ codes as these predicates test them: 4 or 5 for isHarmony, 3 for isObb, 1 for
     * isBundle; any other value makes all three false.
     */
    public boolean isHarmony() {
        return this.packingType_ == 4 || this.packingType_ == 5;
    }

    public boolean isObb() {
        return this.packingType_ == 3;
    }

    public boolean isBundle() {
        return this.packingType_ == 1;
    }

    /**
     * Holds the task monitor, the same one setDownloadFuture and setStatus take, so the future
     * cannot be replaced while it is being cancelled. Only true marks netState interrupted;
     * passing false clears this task's flag but leaves netState's flag set.
     */
    public void setInterrupt(boolean isInterrupt, int code) {
        synchronized (this) {
            this.interrupted = isInterrupt;
            this.interruptReason_ = code;
            if (isInterrupt) {
                this.netState.interrupted = true;
            }
            DownloadEngine.INSTANCE.i("SessionDownloadTask", "setInterrupt,package:" + getPackageName() + ", isInterrupt:" + isInterrupt + ",reason:" + code);
            // Cancels with interruption allowed, then drops the reference, so a second call finds
            // nothing to cancel; an exception from cancel is logged and the reference is still
            // cleared.
            if (this.downloadFuture != null) {
                try {
                    this.downloadFuture.cancel(true);
                } catch (Exception e) {
                    DownloadEngine.INSTANCE.e("HiAppDownload", "DownloadTask internal cancel exception:", e);
                }
                this.downloadFuture = null;
            }
        }
    }

    public int getProcessorType() {
        return this.processorType_;
    }

    public void setInterruptReason(int interruptReason) {
        this.interruptReason_ = interruptReason;
    }

    /**
     * Caps at 100 for readers, so a stored 130 reads as 100; the stored value is unchanged, and
     * negatives pass through.
     */
    public int getProgress() {
        return this.progress_ > 100 ? 100 : this.progress_;
    }

    public void setMaple(int maple) {
        this.maple_ = maple;
    }

    public int getReportCdnDownloadStartStatus() {
        return this.reportCdnDownloadStartStatus_;
    }

    public void setName(String name) {
        this.name_ = name;
    }

    public int getReportDownloadStartStatus() {
        return this.reportDownloadStartStatus_;
    }

    public void setPackageName(String packageName) {
        this.packageName_ = packageName;
    }

    public int getRetryCount() {
        return this.retryCount_;
    }

    public void setPackingType(int packingType) {
        this.packingType_ = packingType;
    }

    public int getServiceType() {
        return this.serviceType_;
    }

    public void setProcessorType(int processorType) {
        this.processorType_ = processorType;
    }

    public long getSessionId() {
        return this.sessionId_;
    }

    public void setProgress(int progress) {
        this.progress_ = progress;
    }

    /**
     * Returns the live list, not a copy; add through addSplitTask or addSplitTasks so the
     * additions hold splitLock.
     */
    public List<SplitTask> getSplitTasks() {
        return this.splitTasks;
    }

    public void setReportCdnDownloadStartStatus(int status) {
        this.reportCdnDownloadStartStatus_ = status;
    }

    public int getStatus() {
        return this.status_;
    }

    public void setReportDownloadStartStatus(int status) {
        this.reportDownloadStartStatus_ = status;
    }

    public int getTaskNet() {
        return this.taskNet_;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount_ = retryCount;
    }

    public long getTaskSubmitTime() {
        return this.taskSubmitTime_;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public int getTaskType() {
        return this.taskType_;
    }

    public void setServiceType(int serviceType) {
        this.serviceType_ = serviceType;
    }

    /**
     * A positive totalSize_ is returned as is, so once it is set or computed the splits are not
     * summed again until setTotalSize resets it to zero or less.
     */
    public long getTotalSize() {
        if (this.totalSize_ > 0) {
            return this.totalSize_;
        }
        long size = 0;
        // Each split contributes one size, chosen by priority: its current size when its diff
        // policy is positive, else its diff size if positive, else its full size if positive, else
        // nothing. Splits (policy 0, diff 300, size 1000) and (policy 0, diff 0, size 500) give
        // 800.
        for (SplitTask sliceDownloadTask : this.splitTasks) {
            if (sliceDownloadTask.getCurrentDiffPolicy() > 0) {
                size += sliceDownloadTask.getCurrentSize();
            } else if (sliceDownloadTask.getDiffSize() > 0) {
                size += sliceDownloadTask.getDiffSize();
            } else if (sliceDownloadTask.getSize() > 0) {
                size += sliceDownloadTask.getSize();
            }
        }
        // Stored even when zero, but a zero total is recomputed on every call because only a
        // positive value short-circuits.
        this.totalSize_ = size;
        return this.totalSize_;
    }

    public void setSessionId(long sessionId) {
        this.sessionId_ = sessionId;
    }

    public String getUniversalUrl() {
        return this.universalUrl_;
    }

    public void setShouldShowNotification(boolean shouldShow) {
        this.shouldShowNotification_ = shouldShow;
    }

    public int getVersionCode() {
        return this.versionCode_;
    }

    public void setSliceCheckDataStringSha256(String value) {
        this.sliceCheckDataStringSha256_ = value;
    }

    public boolean isAllowMobileNetworkDownload() {
        return this.allowMobileNetworkDownload_;
    }

    /**
     * Writes under the task monitor shared with setInterrupt.
     */
    public void setStatus(int status) {
        synchronized (this) {
            this.status_ = status;
        }
    }

    public boolean isScheduled() {
        return this.scheduled;
    }

    public void setScheduled(boolean scheduled) {
        this.scheduled = scheduled;
    }

    public boolean isCanFailToPause() {
        return this.canFailToPause;
    }

    public void setFailToPause(boolean failToPause) {
        this.failToPause = failToPause;
    }

    /**
     * Bytes per second, as last measured while downloading.
     */
    public void setDownloadRate(int downloadRate) {
        this.downloadRate = downloadRate;
    }

    public boolean isSuggestTryDownloadAgainInHttps() {
        return this.suggestTryDownloadAgainInHttps;
    }

    /**
     * The servers the splits came from, as a JSON array of head and IP.
     */
    public void setCdnServerInfo(String cdnServerInfo) {
        this.cdnServerInfo = cdnServerInfo;
    }

    /**
     * The running download of this task, or null when nothing runs it.
     */
    public Controllable getController() {
        return this.controller;
    }

    public void setController(Controllable controller) {
        this.controller = controller;
    }

    /**
     * Synchronized on the task so it pairs with setInterrupt, which cancels and clears this
     * future.
     */
    public synchronized void setDownloadFuture(Future<?> future) {
        this.downloadFuture = future;
    }

    public void setTaskNet(int value) {
        this.taskNet_ = value;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setTaskSubmitTime(long taskSubmitTime) {
        this.taskSubmitTime_ = taskSubmitTime;
    }

    public boolean isExternal() {
        return this.isExternal_;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize_ = totalSize;
    }

    public boolean isSilent() {
        return this.silent;
    }

    public void setTrace(String trace) {
        this.trace_ = trace;
    }

    public boolean isForeGroundTask() {
        return this.isForeGroundTask_;
    }

    public void setUniversalUrl(String universalUrl) {
        this.universalUrl_ = universalUrl;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode_ = versionCode;
    }

    public boolean isInstant() {
        return this.isInstant_;
    }

    public void setWishId(String wishId) {
        this.wishId_ = wishId;
    }

    public boolean isInterrupted() {
        return this.interrupted;
    }

    /**
     * Rebuilds the whole string: parse it into an ordered map, set or remove the key, clear
     * extend_, then append every pair back. Replacing a key keeps its position, so "a=1&b=2" with
     * a set to 3 becomes "a=3&b=2", and removing b then gives "a=3". If the map ends up empty,
     * extend_ stays null. appendExtend takes extendLock again, which a Java monitor allows from
     * the same thread.
     */
    public void putExtendValue(String key, String value) {
        synchronized (extendLock) {
            Map<String, String> map = parseExtend(this.extend_);
            if (value == null) {
                map.remove(key);
            } else {
                map.put(key, value);
            }
            this.extend_ = null;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                appendExtend(entry.getKey() + "=" + entry.getValue());
            }
        }
    }

    /**
     * Guarded by splitLock, so concurrent adds from several threads do not interleave inside the
     * list.
     */
    public void addSplitTask(SplitTask splitTask) {
        synchronized (this.splitLock) {
            this.splitTasks.add(splitTask);
        }
    }

    /**
     * Mirrors the bundle constructor: EnableBundle fields go in under their own names, with the
     * same five types. Renaming an annotated field changes its key, so a reader using the new name
     * no longer finds values written under the old one.
     */
    public void writeToBundle(Bundle bundle) {
        Field[] fields = SessionDownloadTask.class.getDeclaredFields();
        for (Field declaredField : fields) {
            try {
                declaredField.setAccessible(true);
                if (declaredField.isAnnotationPresent(EnableBundle.class)) {
                    String classType = declaredField.getType().getSimpleName();
                    String fieldName = declaredField.getName();
                    Object value = declaredField.get(this);
                    // Only a String field can be null here, since Field.get boxes primitives; a
                    // null String is skipped, and reading it back yields null anyway.
                    if (value != null) {
                        if (classType.equals("String")) {
                            bundle.putString(fieldName, (String) value);
                        } else if (classType.equals("int")) {
                            bundle.putInt(fieldName, ((Integer) value).intValue());
                        } else if (classType.equals("long")) {
                            bundle.putLong(fieldName, ((Long) value).longValue());
                        } else if (classType.equals("float")) {
                            bundle.putFloat(fieldName, ((Float) value).floatValue());
                        } else if (classType.equals("boolean")) {
                            bundle.putBoolean(fieldName, ((Boolean) value).booleanValue());
                        } else {
                            DownloadEngine.INSTANCE.e("SessionDownloadTask", "unsupport type");
                        }
                    }
                }
            } catch (RuntimeException | IllegalAccessException e) {
                // As on reading, a failed field is logged and the remaining fields are still
                // written.
                DownloadEngine.INSTANCE.e("SessionDownloadTask", "writeToBundle exception:", e);
            }
        }
    }

    /**
     * Appends in list order under splitLock; passing a null list makes addAll throw.
     */
    public void addSplitTasks(List<SplitTask> sliceDownloadTasks) {
        synchronized (this.splitLock) {
            this.splitTasks.addAll(sliceDownloadTasks);
        }
    }

    public boolean isRunning() {
        return this.running;
    }

    public boolean isCompleted() {
        return this.completed;
    }

    // Parses "key=value&key=value" into an ordered map; a key without '=' maps to "".
    protected Map<String, String> parseExtend(String extend) {
        // Each '&' segment is split on '=', keeping only the text between the first and second
        // '=', so a value must contain neither '&' nor '=' to come back unchanged. A repeated key
        // keeps its first position but takes the later value, and a string of separators only,
        // such as "&&", yields an empty map.
        Map<String, String> sessionDownloadTaskExtendKeyValMap = new LinkedHashMap<>();
        if (TextUtils.isEmpty(extend)) {
            return sessionDownloadTaskExtendKeyValMap;
        }
        String[] subTaskArray = extend.split("&");
        if (subTaskArray.length <= 0) {
            return sessionDownloadTaskExtendKeyValMap;
        }
        for (String strTmp : subTaskArray) {
            if (strTmp != null) {
                String[] arrTmp = strTmp.split("=");
                if (arrTmp.length > 1) {
                    sessionDownloadTaskExtendKeyValMap.put(arrTmp[0], arrTmp[1]);
                } else if (arrTmp.length > 0) {
                    sessionDownloadTaskExtendKeyValMap.put(arrTmp[0], "");
                }
            }
        }
        return sessionDownloadTaskExtendKeyValMap;
    }

    public void clearFlag(boolean isStaging) {
    }

    public String getAccessId() {
        return this.accessId_;
    }

    public void setAccessId(String accessId) {
        this.accessId_ = accessId;
    }

    public long getAlreadyDownloadSize() {
        return this.alreadyDownloadSize_;
    }

    public void setAllowMobileNetworkDownload(boolean value) {
        this.allowMobileNetworkDownload_ = value;
    }

    public String getAppID() {
        return this.appID_;
    }

    public void setAlreadyDownloadSize(long alreadyDownloadSize) {
        this.alreadyDownloadSize_ = alreadyDownloadSize;
    }

    /**
     * Returns the class's simple name as the table name this RecordBean reports.
     */
    @Override
    public String getDefaultTableName() {
        return "SessionDownloadTask";
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setAppID(String appID) {
        this.appID_ = appID;
    }

    public ProgressListener getSliceInfo() {
        return this.sliceInfo;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<SessionDownloadTask> getChildTasks() {
        return this.childTasks;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDetailID() {
        return this.detailID_;
    }

    public void setSliceInfo(ProgressListener sliceInfo) {
        this.sliceInfo = sliceInfo;
    }

    public DiskSpaceProvider getCallback() {
        return this.callback;
    }

    public void setChildTasks(List<SessionDownloadTask> childTasks) {
        this.childTasks = childTasks;
    }

    public int getDlPolicy() {
        return this.dlPolicy_;
    }

    public void setDetailID(String detailID) {
        this.detailID_ = detailID;
    }

    public int getDlType() {
        return this.dlType_;
    }

    public void setCallback(DiskSpaceProvider callback) {
        this.callback = callback;
    }

    public NetState getNetState() {
        return this.netState;
    }

    public void setDlPolicy(int value) {
        this.dlPolicy_ = value;
    }

    /**
     * Returns null for an empty extend or key and for an absent key; a key stored without '='
     * gives "". The string is parsed again on every call.
     */
    public String getExtendValue(String key) {
        if (TextUtils.isEmpty(this.extend_) || TextUtils.isEmpty(key)) {
            return null;
        }
        return parseExtend(this.extend_).get(key);
    }

    public void setDlType(int dlType) {
        this.dlType_ = dlType;
    }

    public String getExtend() {
        return this.extend_;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getExtraParam() {
        return this.extraParam_;
    }

    /**
     * Replaces the whole string under extendLock; passing null clears every pair.
     */
    public void setExtend(String extend) {
        synchronized (extendLock) {
            this.extend_ = extend;
        }
    }

    /**
     * Adds the pair without checking for an existing key, so appending "a=2" to "a=1" gives
     * "a=1&a=2", and getExtendValue("a") then returns "2"; use putExtendValue to replace a key.
     */
    public void appendExtend(String keyValue) {
        synchronized (extendLock) {
            this.extend_ = this.extend_ != null ? this.extend_ + "&" + keyValue : keyValue;
        }
    }

    public String getIconUrl() {
        return this.iconUrl_;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam_ = extraParam;
    }

    public String getInitParam() {
        return this.initParam_;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public int getInstallType() {
        return this.installType_;
    }

    public int getInterruptReason() {
        return this.interruptReason_;
    }

    public void setForeGroundTask(boolean isForeGroundTask) {
        this.isForeGroundTask_ = isForeGroundTask;
    }

    public ErrorInfo getErrorInfo() {
        return this.errorInfo;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl_ = iconUrl;
    }

    public int getMaple() {
        return this.maple_;
    }

    public void setInitParam(String initParam) {
        this.initParam_ = initParam;
    }

    public String getName() {
        return this.name_;
    }

    public void setInstallType(int installType) {
        this.installType_ = installType;
    }

    public String getPackageName() {
        return this.packageName_;
    }

    public void setInstant(boolean isInstant) {
        this.isInstant_ = isInstant;
    }
}
