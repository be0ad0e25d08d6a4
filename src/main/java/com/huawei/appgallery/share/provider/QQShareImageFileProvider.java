/*
 * Serves exactly one shared image through a read-only content URI. openFile accepts only a URI
 * whose authority equals the one recorded in attachInfo. resolveTempFile then maps the single path
 * /opensdk_external/sharetemp.jpg to Images/tmp/sharetemp.jpg under the app's external files
 * directory, provided external storage is reported present and the file exists. Each failure is
 * logged and answered with null rather than an exception, and insert, delete and update are
 * refused.
 */
package com.huawei.appgallery.share.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.core.content.FileProvider;

import com.huawei.appgallery.share.ShareLogger;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appmarket.support.common.SdcardUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class QQShareImageFileProvider extends FileProvider {
    private String authority;

    private File resolveTempFile(Uri uri) {
        String uriPath = uri.getPath();
        if (AppLogger2.isEnabled()) {
            ShareLogger.LOGGER.w("QQShareImageFileProvider", "getFile uriPath = " + uriPath);
        }
        // Only this exact path is mapped; any other path, even one differing by a single
        // character, returns null.
        if (!"/opensdk_external/sharetemp.jpg".equals(uriPath)) {
            ShareLogger.LOGGER.w("QQShareImageFileProvider", "uriPath not equal");
            return null;
        } else if (!SdcardUtil.checkSdcardExist()) {
            ShareLogger.LOGGER.w("QQShareImageFileProvider", "sdcard not available");
            return null;
        } else {
            // The child path resolves under the app-specific external files directory, giving for
            // example <external files dir>/Images/tmp/sharetemp.jpg.
            File file = new File(ApplicationWrapper.getInstance().getContext().getExternalFilesDir(""), "/Images/tmp/sharetemp.jpg");
            if (file.exists()) {
                return file;
            }
            ShareLogger.LOGGER.w("QQShareImageFileProvider", "file not exist");
            return null;
        }
    }

    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        // The provider's own authority is captured when the system attaches it, before any
        // openFile call, so that openFile can reject URIs aimed at other authorities.
        this.authority = info.authority;
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String logMessage;
        if (uri == null) {
            logMessage = "openFile uri = null, return ";
        } else if (uri.getAuthority() == null || !uri.getAuthority().equals(this.authority)) {
            logMessage = "openFile authority is not right , return ";
        } else {
            File file = resolveTempFile(uri);
            if (file != null) {
                // 268435456 is ParcelFileDescriptor.MODE_READ_ONLY, so the receiver can read the
                // image but not write to it.
                return ParcelFileDescriptor.open(file, 268435456);
            }
            logMessage = "openFile  file = null, return ";
        }
        ShareLogger.LOGGER.w("QQShareImageFileProvider", logMessage);
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ShareLogger.LOGGER.e("QQShareImageFileProvider", "unsupport insert");
        return null;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ShareLogger.LOGGER.e("QQShareImageFileProvider", "unsupport delete");
        return 0;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ShareLogger.LOGGER.e("QQShareImageFileProvider", "unsupport update");
        // update reports -1 while delete reports 0, so callers see different failure values for
        // the two refused operations.
        return -1;
    }
}
