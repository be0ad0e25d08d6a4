/*
 * Keys 0 to 5 under which DownloadProcessorManager registers and looks up processors.
 */
package com.huawei.appgallery.foundation.download;

public interface ProcessorType {
    int CUSTOMER_DOWNLOAD = 0;
    int PRE_DOWNLOAD = 1;
    int MULTY_DEVICE_SYNC = 2;
    int THIRD_DOWNLOAD = 3;
    int CHECK_HMS = 4;
    int DYNAMIC_SDK_DOWNLOAD = 5;
}
