/*
 * Shared string keys for download-related data. As interface fields they are implicitly public
 * static final, so any code refers to them as DownloadConstants.KEY. Each value is distinct.
 */
package com.huawei.appgallery.foundation.download;

public interface DownloadConstants {
    String DOWNLOAD_CALL_PARAM = "callParam";

    String DOWNLOAD_DETAIL_TYPE = "detailType";

    /**
     * CLICK_TIME and DOWNLOAD_CLICK_TIME are separate keys with different values, so data stored
     * under one is not found under the other.
     */
    String CLICK_TIME = "clickTime";

    String DOWNLOAD_CLICK_TIME = "downloadClickTime";

    String DOWNLOAD_EXTEND_PARAMS = "downloadParams";

    String DOWNLOAD_FILE_PATH = "filePath";

    String DOWNLOAD_EXTEND_OBB_FILENAME = "obbFileNames";

    String DOWNLOAD_EXTEND_MEDIA_PKG = "mediaPkg";

    String DOWNLOAD_EXTEND_REFERRER = "referrer";

    String DOWNLOAD_EXTEND_REFERRER_EX = "referrerEx";

    String DOWNLOAD_EXTEND_FLAGS = "downloadFlags";

    String DOWNLOAD_EXTEND_CONTENTID = "contentId";

    String DOWNLOAD_EXTEND_ADVPLATFORM = "advPlatform";

    String DOWNLOAD_EXTEND_CALLER_PKG = "callerPkg";

    String DOWNLOAD_EXTEND_LOG_SOURCE = "logSource";

    String DOWNLOAD_EXTEND_FAMILYSHARE = "familyShare";

    String DOWNLOAD_EXTEND_CALLTYPE = "callType";

    String DOWNLOAD_EXTEND_CHANNELID = "channelId";

    /**
     * Its value "provide" does not follow the name, so match it by the constant and not by the
     * spelling of the name.
     */
    String REFERRER_PROVIDER = "provide";

    String DOWNLOAD_SUBMIT_TYPE = "submitType";

    String DOWNLOAD_EXTEND_ADVINFO = "advInfo";

    String DIST_WAY = "distWay";

    String INSTALL_TIME = "installTime";

    String DOWNLOAD_EXTEND_TRACKID = "trackId";

    String DOWNLOAD_C_TYPE = "cType";
}
