/*
 * Describes an install task: a list of ApkInfo entries (path, module name, numeric type, file
 * name) plus the inherited task fields such as package name, version code, flag, priority and
 * callback. Callers fill a Builder2. Its build() takes a new id from TaskIdGenerator, sorts the
 * apk list with ApkOrderComparator and copies the builder fields onto a request made through the
 * private constructor. ApkInfo can also be written to a '|'-separated string with toString() and
 * read back with parse().
 */
package com.huawei.appgallery.packagemanager.api.bean;

import android.os.Handler;
import android.text.TextUtils;

import com.huawei.appgallery.packagemanager.api.callback.TaskStatusListener;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.TaskIdGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Install task bean. <br>
 */
public class InstallRequest extends TaskInfo2 {
    /**
     * Apk entries in ApkOrderComparator order, set by build(): base-module entries first, and
     * within each group type-1 entries before the rest.
     */
    List<ApkInfo> apkInfos;

    List<String> splitNames;
    boolean silent;

    /**
     * Components to leave disabled on install; ManagerTask copies it, and it is used only with
     * flag 0x2000.
     */
    List<String> forbidComponent;

    private InstallRequest() {
    }

    /**
     * Install apk file information.
     */
    public static class ApkInfo {
        /**
         * Field separator used by toString(); parse() splits on the escaped form because
         * String.split takes a regular expression, in which a bare '|' matches the empty string.
         */
        private static final String TAG_DIVIDER = "|";

        /**
         * Apk file path.
         */
        public String filePath;

        /**
         * Split name.
         */
        public String moduleName;

        /**
         * Split type.
         */
        public int fileType;

        /**
         * Apk file name.
         */
        public String fileName;

        /**
         * Parse task.
         *
         * @param apkInfoStr Str
         * @return ApkInfo
         */
        public static ApkInfo parse(String apkInfoStr) {
            ApkInfo apkInfo = new ApkInfo();
            // Null or empty input yields an entry with null strings and fileType 0 rather than
            // null.
            if (TextUtils.isEmpty(apkInfoStr)) {
                return apkInfo;
            }
            String[] splitArray = apkInfoStr.split("\\|");
            // Fewer than three fields, for example "/data/a.apk|base", also yields the all-default
            // entry; String.split drops trailing empty fields, so "/data/a.apk|base|" counts as
            // two.
            if (splitArray.length < 3) {
                return apkInfo;
            }
            apkInfo.filePath = splitArray[0];
            apkInfo.moduleName = splitArray[1];
            // A non-numeric type is logged and fileType stays 0, while the path and module name
            // already read are kept.
            try {
                apkInfo.fileType = Integer.parseInt(splitArray[2]);
            } catch (NumberFormatException t) {
                AppLogger2.logError("InstallApk", "can not parseInt:" + splitArray[2]);
            }
            // The file name is an optional fourth field: "/data/a.apk|base|1" gives filePath
            // "/data/a.apk", moduleName "base", fileType 1 and a null fileName after the index
            // error is logged; fields after the fourth are ignored.
            try {
                apkInfo.fileName = splitArray[3];
            } catch (ArrayIndexOutOfBoundsException e) {
                AppLogger2.logError("InstallApk", "can not split fileName");
            }
            return apkInfo;
        }

        @Override
        public String toString() {
            // Writes the four fields in the order parse() reads them, e.g.
            // "/data/a.apk|base|1|a.apk".
            String[] arr = new String[4];
            arr[0] = filePath;
            arr[1] = moduleName;
            arr[2] = String.valueOf(fileType);
            arr[3] = fileName;
            return TextUtils.join(TAG_DIVIDER, arr);
        }
    }

    /**
     * Collects the task fields; priority defaults to NORMAL and the apk list starts empty.
     */
    public static final class Builder2 {
        private String packageName;

        private String appId;

        private int versionCode;

        private List<ApkInfo> apkInfos = new ArrayList();

        private List<String> splitNames;

        private Handler handler;

        private TaskStatusListener callback;

        private int flag;

        private Object extra;

        private String sourceTag;

        private int taskId;

        private TaskPriority priority = TaskPriority.NORMAL;

        private int taskIndex;

        private boolean silent;

        public Builder2 setPackageName(String paramString) {
            this.packageName = paramString;
            return this;
        }

        public Builder2 setAppId(String paramString) {
            this.appId = paramString;
            return this;
        }

        public Builder2 setVersionCode(int paramInt) {
            this.versionCode = paramInt;
            return this;
        }

        /**
         * Add apk.
         *
         * @param filePath   Path
         * @param moduleName Name
         * @param fileType   Type
         * @param fileName   FileName
         * @return Builder2
         */
        public Builder2 addApkInfo(String filePath, String moduleName, int fileType, String fileName) {
            ApkInfo apkInfo = new ApkInfo();
            apkInfo.filePath = filePath;
            // A null or empty module name is stored as "base", which puts the entry in the first
            // sort group at build() and makes PackageInstallerImpl treat it as a base apk when
            // choosing the install mode.
            if (TextUtils.isEmpty(moduleName)) {
                apkInfo.moduleName = "base";
            } else {
                apkInfo.moduleName = moduleName;
            }
            apkInfo.fileType = fileType;
            apkInfo.fileName = fileName;
            apkInfos.add(apkInfo);
            return this;
        }

        public Builder2 setFlag(int paramInt) {
            this.flag = paramInt;
            return this;
        }

        public Builder2 setExtra(Object paramObject) {
            this.extra = paramObject;
            return this;
        }

        public Builder2 setPriority(TaskPriority paramTaskPriority) {
            this.priority = paramTaskPriority;
            return this;
        }

        public Builder2 setCallback(TaskStatusListener paramLoadStatusCallBack) {
            this.callback = paramLoadStatusCallBack;
            return this;
        }

        public Builder2 setHandler(Handler paramHandler) {
            this.handler = paramHandler;
            return this;
        }

        public Builder2 setSourceTag(String paramString) {
            this.sourceTag = paramString;
            return this;
        }

        public Builder2 setTaskIndex(int paramInt) {
            this.taskIndex = paramInt;
            return this;
        }

        public InstallRequest build() {
            InstallRequest installRequest = new InstallRequest();
            // Each build() call takes a new id, so building twice from one builder gives two tasks
            // with different ids.
            installRequest.taskId = TaskIdGenerator.nextId();
            installRequest.packageName = this.packageName;
            installRequest.appId = this.appId;
            installRequest.versionCode = this.versionCode;

            // The sort works in place on the builder's list, and the request keeps that same list
            // object, so apks added to the builder after build() also appear in the built request,
            // appended after the sorted ones.
            Collections.sort(this.apkInfos, new ApkOrderComparator());
            installRequest.apkInfos = this.apkInfos;

            installRequest.flag = this.flag;
            installRequest.extra = this.extra;
            installRequest.taskPriority = this.priority;
            installRequest.callback = this.callback;
            installRequest.handler = this.handler;
            installRequest.obbFileNames = this.sourceTag;
            installRequest.packingType = this.taskIndex;
            installRequest.maple = this.taskId;
            installRequest.splitNames = this.splitNames;
            installRequest.silent = this.silent;
            return installRequest;
        }
    }

    /**
     * Orders apks by score, highest first.
     */
    private static class ApkOrderComparator implements Comparator<ApkInfo>, Serializable {
        private static final long serialVersionUID = 2377006361665605363L;

        private ApkOrderComparator() {
        }

        // The base module sorts first, then apks of type 1.
        private int score(ApkInfo apkInfo) {
            // Scores: base module of type 1 = 11, base module of another type = 10, other module
            // of type 1 = 1, anything else = 0.
            int base = "base".equals(apkInfo.moduleName) ? 10 : 0;
            return base + (apkInfo.fileType == 1 ? 1 : 0);
        }

        @Override
        public int compare(ApkInfo apkInfo1, ApkInfo apkInfo2) {
            // Subtracting in reverse gives descending order, and with scores in 0..11 the
            // difference cannot overflow. Collections.sort is stable, so equal scores keep the
            // order in which addApkInfo added them.
            int score1 = score(apkInfo1);
            return score(apkInfo2) - score1;
        }
    }
}
