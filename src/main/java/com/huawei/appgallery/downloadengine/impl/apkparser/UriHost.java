/*
 * Resolves a Uri to a file name and opens it as a file descriptor.
 */
package com.huawei.appgallery.downloadengine.impl.apkparser;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

public interface UriHost {
    String getFileNameFromUri(Uri uri);

    ParcelFileDescriptor openUriAsParcelFd(Uri uri) throws Exception;
}
