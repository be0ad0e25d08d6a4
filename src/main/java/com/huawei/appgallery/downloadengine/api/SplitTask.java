/*
 * Holds the state of one split file's download as a database record in the SplitTask table; only
 * fields marked @EnableDatabase are mapped to columns. Slice check entries are kept twice: as an
 * in-memory list and as the JSON string sliceCheckData_. setSliceCheckList writes both, and
 * getSliceCheckList rebuilds the list from the JSON when memory is empty. The two append methods
 * rewrite currentUrl_ in place, adding or replacing the isforeground and net query parameters.
 * Both need currentUrl_ set first.
 */
package com.huawei.appgallery.downloadengine.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.appgallery.datastorage.database.EnableDatabase;
import com.huawei.appgallery.datastorage.database.RecordBean;
import com.huawei.appgallery.downloadengine.impl.SplitDownloadThreadInfo;
import com.huawei.appgallery.downloadengine.impl.DownloadManager;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.tortetia.litegames.DownloadEngine;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单个split文件的下载任务信息，持久化到数据库。
 */
public class SplitTask extends RecordBean {

    /**
     * Wraps the slice check entries for JSON conversion through JsonBean; checkData_ holds the
     * entries that toJson writes and fromJson fills.
     */
    public static class SliceCheckListBean extends JsonBean {

        private static String TAG = "SliceCheckListBean";

        List<DownloadChkInfo> checkData_;

        /**
         * Returns null both for text that StringUtils does not accept as JSON and when parsing or
         * filling the bean throws. Callers must test for null rather than catch.
         */
        public static SliceCheckListBean fromJsonStr(String jsonStr) {
            if (!StringUtils.isJSONString(jsonStr)) {
                DownloadEngine.INSTANCE.e(TAG, "not a valid json string");
                return null;
            }

            SliceCheckListBean sliceCheckList = new SliceCheckListBean();
            try {
                sliceCheckList.fromJson(new JSONObject(jsonStr));
            } catch (IllegalArgumentException | IllegalAccessException
                    | InstantiationException | ClassNotFoundException | JSONException e) {
                DownloadEngine.INSTANCE.e(TAG, "fromJsonStr error : ", e);
                return null;
            }
            return sliceCheckList;
        }

        public List<DownloadChkInfo> getSliceChkList() {
            return checkData_;
        }

        public void setSliceChkList(List<DownloadChkInfo> sliceChkList) {
            this.checkData_ = sliceChkList;
        }
    }

    @EnableDatabase
    private String apkName_;

    @EnableDatabase
    private String diffSha256_;

    @EnableDatabase
    private String diffUrl_;

    @EnableDatabase
    private String downloadPath_;

    @EnableDatabase
    private String featureName_;

    @EnableDatabase
    private String fileName_;

    @EnableDatabase
    private String filepath_;

    @EnableDatabase
    private long sessionId_;

    @EnableDatabase
    private String sha256_;

    @EnableDatabase
    private long splitId_;

    @EnableDatabase
    private String target_;

    @EnableDatabase
    private String url_;

    @EnableDatabase
    private long size_ = 0;

    @EnableDatabase
    private long diffSize_ = 0;

    @EnableDatabase
    private int fileType_ = 0;

    /**
     * Stays null until setCurrentUrl; while it is null, both append methods return without change.
     */
    @EnableDatabase
    private String currentUrl_ = null;

    @EnableDatabase
    private long currentSize_ = 0;

    @EnableDatabase
    private String currentSha256_ = null;

    @EnableDatabase
    private int currentPolicy_ = 0;

    @EnableDatabase
    private int currentDiffPolicy_ = 0;

    private String packageName;

    private String tempFileName = null;

    /**
     * Final, so getSliceCheckList always hands out this same list object. setSliceCheckList also
     * shares it with the JSON bean it serializes.
     */
    private final List<DownloadChkInfo> sliceChkList = new ArrayList<>();

    /**
     * Guards clearing, restoring and adding to sliceChkList together with the reset of
     * sliceCheckData_.
     */
    private Object lock = new Object();

    /**
     * Persisted JSON form of sliceChkList. Empty text means no slices are saved, and
     * getSliceCheckList rebuilds the list from it when memory is empty.
     */
    @EnableDatabase
    private String sliceCheckData_ = "";

    /**
     * CopyOnWriteArrayList lets callers iterate the thread infos while others add to it, without
     * ConcurrentModificationException.
     */
    private List<SplitDownloadThreadInfo> threadInfos = new CopyOnWriteArrayList<>();

    @EnableDatabase
    private long sizeDownloaded_ = 0;

    @EnableDatabase
    private int result_ = 1;

    /**
     * Comma-separated signatures, split apart by getSigns.
     */
    @EnableDatabase
    private String sign_ = null;

    @EnableDatabase
    private int supportRange_ = -1;

    private int splitIndex = 1;

    private boolean interrupted = false;

    /**
     * Back-reference to the owning session; appendForegroundParam reads its foreground flag.
     */
    private SessionDownloadTask sessionTask;

    private boolean forcedRetry = false;

    private String downloadUrl;

    /**
     * 1 for http, 2 for https.
     */
    private int protocol;

    private boolean charging;

    /**
     * 为Uri添加或替换参数.
     *
     * @param uri Uri.
     * @param key 参数名.
     * @param value 参数值.
     * @return 替换参数后的Uri.
     */
    private Uri appendOrReplaceQueryParam(Uri uri, String key, String value) {
        // The names come back in first-occurrence order, so the rebuild keeps the parameter order
        // and puts the new value in the old slot. For example, x=1&isforeground=0 with value 1
        // becomes x=1&isforeground=1.
        Set<String> set = uri.getQueryParameterNames();
        if (set.contains(key)) {
            Uri.Builder builder = uri.buildUpon().clearQuery();
            for (String paramName : set) {
                String paramValue;
                if (paramName.equals(key)) {
                    paramValue = value;
                } else {
                    // getQueryParameter gives only the first value, so a name that appears several
                    // times comes out once after the rebuild.
                    paramValue = uri.getQueryParameter(paramName);
                }
                builder.appendQueryParameter(paramName, paramValue);
            }
            return builder.build();
        } else {
            // An absent key is appended at the end and the existing parameters are left as they
            // are.
            return uri.buildUpon().appendQueryParameter(key, value).build();
        }
    }


    /**
     * 获取切片校验信息.
     *
     * @return 切片校验信息.
     */
    public String getSliceCheckData() {
        return this.sliceCheckData_;
    }

    /**
     * 获取切片校验信息列表.
     *
     * @return 切片校验信息列表.
     */
    public List<DownloadChkInfo> getSliceCheckList() {
        // Once the list is filled it is returned as is, so the JSON is parsed only while memory is
        // empty.
        if (!sliceChkList.isEmpty()) {
            return sliceChkList;
        }

        if (!TextUtils.isEmpty(sliceCheckData_)) { // 内存中无数据时从持久化的切片校验数据恢复
            SliceCheckListBean bean = SliceCheckListBean.fromJsonStr(sliceCheckData_);
            if (bean != null) {
                List<DownloadChkInfo> list = bean.getSliceChkList();
                try {
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            // Each slice text is a start-end pair: "0-1023" gives start 0 and end
                            // 1023. Text that does not split into exactly two parts is skipped,
                            // but that entry still stays in the list with start and end as parsed.
                            String range[] = list.get(i).getSlice_().split("-");
                            if (2 != range.length) {
                                continue;
                            }
                            list.get(i).setStart(Long.parseLong(range[0]));
                            list.get(i).setEnd(Long.parseLong(range[1]));
                            // Every restored entry starts with status 0, whatever status was
                            // saved.
                            list.get(i).setStatus(0);
                        }
                        // Emptiness is checked again under lock so two threads restoring at once
                        // add the entries only once. The earlier unlocked check only avoids
                        // locking once the list is filled.
                        synchronized (lock) {
                            if (sliceChkList.isEmpty()) {
                                sliceChkList.addAll(bean.getSliceChkList());
                                DownloadEngine.INSTANCE.i("SplitTask", "sliceChkList restored`");
                            }
                        }
                    }
                } catch (RuntimeException e) {
                    DownloadEngine.INSTANCE.w("SplitTask", "getSliceChkList exception:"
                            + e.toString());
                }
            }
        }

        // This can be empty: when no data is saved, the JSON is rejected, or the parsed list is
        // null or empty.
        return this.sliceChkList;
    }

    /**
     * 获取切片下载线程信息.
     *
     * @return 切片下载线程信息.
     */
    public List<SplitDownloadThreadInfo> getThreadInfos() {
        return this.threadInfos;
    }

    /**
     * 获取split的标识ID.
     *
     * @return split的标识ID.
     */
    public long getSplitId() {
        return this.splitId_;
    }

    /**
     * 获取是否支持断点续传的标志.
     *
     * @return supportRange 是否支持断点续传的标志，-1为默认值.
     */
    public int getSupportRange() {
        return this.supportRange_;
    }

    /**
     * 获取split的target.
     *
     * @return split的target.
     */
    public String getTarget() {
        return this.target_;
    }

    /**
     * 获取split下载url地址.
     *
     * @return split下载url地址.
     */
    public String getUrl() {
        return this.url_;
    }

    /**
     * 获取下载中断标志.
     *
     * @return 下载中断标志.
     */
    public boolean isInterrupted() {
        return interrupted;
    }

    /**
     * 设置下载中断标志.
     *
     * @param interrupted 下载中断标志.
     */
    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    /**
     * 设置增量下载策略.
     *
     * @param currentDiffPolicy 增量下载策略.
     */
    public void setCurrentDiffPolicy(int currentDiffPolicy) {
        this.currentDiffPolicy_ = currentDiffPolicy;
    }

    /**
     * 设置下载策略.
     *
     * @param currentPolicy 下载策略.
     */
    public void setCurrentPolicy(int currentPolicy) {
        this.currentPolicy_ = currentPolicy;
    }

    /**
     * 设置sha256.
     *
     * @param currentSha256 sha256.
     */
    public void setCurrentSha256(String currentSha256) {
        this.currentSha256_ = currentSha256;
    }

    /**
     * 设置文件大小.
     *
     * @param currentSize 文件大小.
     */
    public void setCurrentSize(long currentSize) {
        this.currentSize_ = currentSize;
    }

    /**
     * 设置url.
     *
     * @param currentUrl url.
     */
    public void setCurrentUrl(String currentUrl) {
        this.currentUrl_ = currentUrl;
    }

    /**
     * 设置差分文件sha256.
     *
     * @param diffSha256 差分文件sha256.
     */
    public void setDiffSha256(String diffSha256) {
        this.diffSha256_ = diffSha256;
    }

    /**
     * 设置差分文件大小.
     *
     * @param diffSize 差分文件大小.
     */
    public void setDiffSize(long diffSize) {
        this.diffSize_ = diffSize;
    }

    /**
     * 设置差分文件url.
     *
     * @param diffUrl 差分文件url.
     */
    public void setDiffUrl(String diffUrl) {
        this.diffUrl_ = diffUrl;
    }

    /**
     * 设置文件存储路径.
     *
     * @param downloadPath 文件存储路径.
     */
    public void setDownloadPath(String downloadPath) {
        this.downloadPath_ = downloadPath;
    }

    /**
     * 设置临时文件名.
     *
     * @param tempFileName 临时文件名.
     */
    public void setTempFileName(String tempFileName) {
        this.tempFileName = tempFileName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public boolean isCharging() {
        return charging;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    public void setForcedRetry(boolean forcedRetry) {
        this.forcedRetry = forcedRetry;
    }

    /**
     * 设置该split对应的feature名称.
     *
     * @param featureName feature名称.
     */
    public void setFeatureName(String featureName) {
        this.featureName_ = featureName;
    }

    /**
     * 设置文件类型.
     *
     * @param fileType 文件类型.
     */
    public void setFileType(int fileType) {
        this.fileType_ = fileType;
    }

    /**
     * 设置文件路径.
     *
     * @param filePath 文件路径.
     */
    public void setFilepath(String filePath) {
        this.filepath_ = filePath;
    }

    /**
     * 设置应用包名.
     *
     * @param packageName 应用包名.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 设置子任务索引.
     *
     * @param index 子任务索引.
     */
    public void setSplitIndex(int index) {
        this.splitIndex = index;
    }

    /**
     * 在下载url中添加是否是前台任务的字段.
     */
    public void appendForegroundParam() {
        // Needs both setCurrentUrl and setSessionTask beforehand; without them the URL is left
        // unchanged.
        if (this.currentUrl_ == null || sessionTask == null) {
            return;
        }
        try {
            Uri oldUri = Uri.parse(this.currentUrl_);
            // The value is 1 for a foreground session task and 0 otherwise. It replaces any
            // earlier value, so repeated calls do not stack up parameters.
            Uri newUri = appendOrReplaceQueryParam(oldUri, "isforeground",
                    sessionTask.isForeGroundTask() ? "1" : "0");
            this.currentUrl_ = newUri.toString();
        } catch (RuntimeException e) {
            DownloadEngine.INSTANCE.e("SplitTask", "addIsForegroundInfo exception:" + e.getMessage());
        }
    }

    /**
     * 设置下载结果.
     *
     * @param result 下载结果.
     */
    public void setResult(int result) {
        this.result_ = result;
    }

    /**
     * 在下载url中添加网络类型参数.
     */
    public void appendStatisticsParam() {
        // Takes the Context from the DownloadManager singleton, so this does nothing until that
        // manager holds one.
        Context context = DownloadManager.getInstance().getContext();
        if (context == null) {
            return;
        }

        if (this.currentUrl_ == null) {
            return;
        }

        try {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, and that null is passed
            // to NetworkUtil.getNetworkType as it is.
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            Uri oldUri = Uri.parse(currentUrl_);
            // net carries the number from NetworkUtil.getNetworkType and replaces any existing net
            // value.
            Uri newUri = appendOrReplaceQueryParam(oldUri, "net",
                    String.valueOf(NetworkUtil.getNetworkType(networkInfo)));
            this.currentUrl_ = newUri.toString();
        } catch (RuntimeException e) {
            DownloadEngine.INSTANCE.e("SplitTask", "addStatisticsParam exception:" + e.getMessage());
        }

    }

    /**
     * 设置该split所属的SessionDownloadTask.
     *
     * @param session 该split所属的SessionDownloadTask.
     */
    public void setSessionTask(SessionDownloadTask session) {
        this.sessionTask = session;
    }

    /**
     * 获取apk名称.
     *
     * @return apk名称.
     */
    public String getApkName() {
        return this.apkName_;
    }

    /**
     * 设置session的标识.
     *
     * @param sessionId session的标识.
     */
    public void setSessionId(long sessionId) {
        this.sessionId_ = sessionId;
    }

    /**
     * 得到单个split的增量下载的策略.
     *
     * @return 增量下载策略.
     */
    public int getCurrentDiffPolicy() {
        return this.currentDiffPolicy_;
    }

    /**
     * 设置split的sha256.
     *
     * @param sha256 sha256.
     */
    public void setSha256(String sha256) {
        this.sha256_ = sha256;
    }

    /**
     * 得到单个split的下载策略.
     *
     * @return 下载策略.
     */
    public int getCurrentPolicy() {
        return this.currentPolicy_;
    }

    /**
     * 设置已下载的文件大小.
     *
     * @param sizeDownloaded 已下载的文件大小.
     */
    public void setSizeDownloaded(long sizeDownloaded) {
        this.sizeDownloaded_ = sizeDownloaded;
    }

    /**
     * 得到单个split的sha256.
     *
     * @return sha256.
     */
    public String getCurrentSha256() {
        return this.currentSha256_;
    }

    /**
     * 获取文件大小.
     *
     * @return 文件大小.
     */
    public long getSize() {
        return this.size_;
    }

    /**
     * 设置文件大小.
     *
     * @param size 文件大小.
     */
    public void setSize(long size) {
        this.size_ = size;
    }

    /**
     * 获取split的下载url.
     *
     * @return split的下载url.
     */
    public String getCurrentUrl() {
        return this.currentUrl_;
    }

    /**
     * 返回split的size.
     *
     * @return split的size.
     */
    public long getCurrentSize() {
        return this.currentSize_;
    }

    /**
     * 设置切片校验信息.
     *
     * @param sliceCheckData 切片校验信息.
     */
    public void setSliceCheckData(String sliceCheckData) {
        this.sliceCheckData_ = sliceCheckData;
    }

    /**
     * 获取文件类型.
     *
     * @return 文件类型.
     */
    public int getFileType() {
        return this.fileType_;
    }

    /**
     * 获取数据库表名.
     *
     * @return 所属的表名称.
     */
    @Override
    public String getDefaultTableName() {
        return "SplitTask";
    }

    /**
     * 设置切片校验信息列表，并同步更新切片校验信息.
     *
     * @param list 切片校验信息列表.
     */
    public void setSliceCheckList(List<DownloadChkInfo> list) {
        // The list and its JSON are cleared first, so a null or rejected argument leaves the task
        // with no slice data, not the old data.
        synchronized (lock) {
            sliceChkList.clear();
            sliceCheckData_ = "";
        }
        if (list != null && list.size() > 0) {
            int size = list.size();
            // 相邻切片必须首尾相接
            for (int i = 0; i < size - 1; i++) {
                if (list.get(i).getEnd() + 1 != list.get(i + 1).getStart()) {
                    DownloadEngine.INSTANCE.e("SplitTask", "bad slice data, package="
                            + (StringUtils.isBlank(getPackageName()) ? "null" : getPackageName()));
                    return;
                }
            }
        }
        // A null list stops after the reset. An empty list goes on and is saved as JSON with no
        // entries.
        if (list == null) {
            return;
        }
        synchronized (lock) {
            // The caller's entries are copied into the list by reference; the entry objects
            // themselves are shared, not cloned.
            sliceChkList.addAll(list);
        }
        SliceCheckListBean bean = new SliceCheckListBean();
        // The bean is given sliceChkList itself, so the JSON reflects its contents at this moment.
        bean.setSliceChkList(sliceChkList);
        try {
            setSliceCheckData(bean.toJson());
        } catch (Exception e) {
            DownloadEngine.INSTANCE.e("SplitTask", "toJson exception :" + e.getMessage());
        }
    }

    /**
     * 获取差分文件sha256.
     *
     * @return 差分文件sha256.
     */
    public String getDiffSha256() {
        return this.diffSha256_;
    }

    /**
     * 设置split的标识ID.
     *
     * @param splitId split的标识ID.
     */
    public void setSplitId(long splitId) {
        this.splitId_ = splitId;
    }

    /**
     * 获取差分文件大小.
     *
     * @return 差分文件大小.
     */
    public long getDiffSize() {
        return this.diffSize_;
    }

    /**
     * 设置是否支持断点续传的标志.
     *
     * @param supportRange 是否支持断点续传的标志.
     */
    public void setSupportRange(int supportRange) {
        this.supportRange_ = supportRange;
    }

    /**
     * 获取差分文件url.
     *
     * @return 差分文件url.
     */
    public String getDiffUrl() {
        return this.diffUrl_;
    }

    /**
     * 设置split的target.
     *
     * @param target split的target.
     */
    public void setTarget(String target) {
        this.target_ = target;
    }

    /**
     * 设置split下载url地址.
     *
     * @param url split下载url地址.
     */
    public void setUrl(String url) {
        this.url_ = url;
    }

    /**
     * 获取feature名称.
     *
     * @return feature名称.
     */
    public String getFeatureName() {
        return this.featureName_;
    }

    /**
     * 获取文件名称.
     *
     * @return 文件名称.
     */
    public String getFileName() {
        return this.fileName_;
    }

    /**
     * 获取文件路径.
     *
     * @return 文件路径.
     */
    public String getFilepath() {
        return this.filepath_;
    }

    /**
     * 获取文件存储路径.
     *
     * @return 文件存储路径.
     */
    public String getDownloadPath() {
        return this.downloadPath_;
    }

    /**
     * 获取临时文件名.
     *
     * @return 临时文件名.
     */
    public String getTempFileName() {
        return this.tempFileName;
    }

    /**
     * 获得软件包名称.
     *
     * @return String 软件包名称。
     */
    public String getPackageName() {
        return this.packageName;
    }

    /**
     * 获取子任务索引.
     *
     * @return 子任务索引.
     */
    public int getSplitIndex() {
        return splitIndex;
    }

    /**
     * 获取结果.
     *
     * @return 结果.
     */
    public int getResult() {
        return result_;
    }

    /**
     * 获得session task.
     *
     * @return session task.
     */
    public SessionDownloadTask getSessionTask() {
        return sessionTask;
    }

    /**
     * 获取session的标识.
     *
     * @return session的标识.
     */
    public long getSessionId() {
        return sessionId_;
    }

    /**
     * 获取split 的sha256.
     *
     * @return split的sha256.
     */
    public String getSha256() {
        return sha256_;
    }

    /**
     * 获取整个split的所有签名.
     *
     * @return 所有签名.
     */
    public List<String> getSigns() {
        // Returns null when sign_ is null or empty. Otherwise it returns a fixed-size list split
        // on commas, so "a,b" gives [a, b].
        if (!TextUtils.isEmpty(sign_)) {
            return Arrays.asList(sign_.split(","));
        }
        return null;
    }

    /**
     * 获取已下载的文件大小.
     *
     * @return 已下载的文件大小.
     */
    public long getSizeDownloaded() {
        return sizeDownloaded_;
    }
}
