// Stand-in for the HMS location lite SDK's DownLoadFileBean: a downloadable file and its access
// info (version).
package com.huawei.location.lite.common.util.filedownload;

public class DownLoadFileBean {
    private final FileAccessInfo fileAccessInfo;

    public DownLoadFileBean(FileAccessInfo fileAccessInfo) {
        this.fileAccessInfo = fileAccessInfo;
    }

    public FileAccessInfo getFileAccessInfo() {
        return fileAccessInfo;
    }

    /** Where and in which version the file is. */
    public static class FileAccessInfo {
        private final String version;

        public FileAccessInfo(String version) {
            this.version = version;
        }

        public String getVersion() {
            return version;
        }
    }
}
