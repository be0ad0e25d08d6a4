/*
 * Holds a single download URL string, set directly on the public field.
 */
package com.huawei.hms.mlsdk.model.download.impl.translate.data;

import com.huawei.hms.ml.common.utils.KeepOriginal;

public class ModelDownloadMeta {
    @KeepOriginal
    public String url;
}
