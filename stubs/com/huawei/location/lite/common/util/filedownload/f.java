// Stand-in for the HMS location lite SDK's download check (obfuscated name f): whether a file
// found on the server is to be downloaded.
package com.huawei.location.lite.common.util.filedownload;

public interface f {
    boolean a(DownLoadFileBean bean);
}
