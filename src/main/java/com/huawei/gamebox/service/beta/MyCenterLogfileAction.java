/*
 * Answers an external request for this app's log files, but only after checking the caller's
 * package name, its signing-certificate hash, and whether that package has an activity for a
 * launcher action. For a verified caller it zips each subdirectory of the private "Log" directory
 * and grants the caller read access to the files it finds there. SignUtils does the certificate
 * comparison and ZipUtils builds the archives. The caller always gets RESULT_OK; the URI list
 * extra is added only when verification passes, the platform is at least Android N, and the Log
 * directory holds files.
 */
package com.huawei.gamebox.service.beta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ExternalAction;
import com.tortetia.litegames.ExternalActionRegistry;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyCenterLogfileAction extends ExternalAction {
    private static final String TAG = "MyCenterLogfileAction";

    private static final String MYCENTER_PKG_NAME = "";

    private static final String[] MYCENTER_PKG_SIGNS = {""};

    private static final String MYCENTER_ACTION = "com.huawei.mycenter.launcher";

    /**
     * Appended to this app's package name to form the FileProvider authority; getUriForFile looks
     * up the provider's path configuration through this authority.
     */
    private static final String AUTHORITIES_SUFFIX = ".logfile.provider";

    public MyCenterLogfileAction(ExternalActionRegistry.ActivityHost iSecurity) {
        super(iSecurity);
    }

    @Override
    public void onAction() {
        // A missing callback gives a null package, and verifyCaller rejects a null package.
        String pkgName = callback != null ? callback.getCallingPackage() : null;
        boolean isVerified = verifyCaller(ApplicationWrapper.getInstance().getContext(), pkgName);
        // The result intent is created before verification so that a rejected caller still
        // receives a result, just with no extras.
        SafeIntent outIntent = new SafeIntent(null);
        if (isVerified) {
            fileToGrantUri(outIntent);
        }
        callback.setResult(Activity.RESULT_OK, outIntent);
        callback.finish();
    }

    private void fileToGrantUri(SafeIntent outIntent) {
        // Below API 24 the method returns before adding the extra, so the result carries no URI
        // list at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            AppLogger2.logWarning(TAG, "unsupported grantUriPermission");
            return;
        }
        File logDir = new File(ApplicationWrapper.getInstance().getContext().getFilesDir(), "Log");
        // zipFiles writes a .zip next to each log subdirectory and returns only the regular files
        // in Log, so both the new archives and any loose files are shared.
        File[] fileList = zipFiles(logDir);
        if (fileList == null || fileList.length <= 0) {
            return;
        }
        AppLogger2.logInfo(TAG, "log file count=" + fileList.length);
        String authorities = ApplicationWrapper.getInstance().getContext().getPackageName() + AUTHORITIES_SUFFIX;
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : fileList) {
            try {
                // A file outside the provider's configured paths makes getUriForFile throw
                // IllegalArgumentException. It is logged and skipped, so the remaining files are
                // still granted.
                Uri uri = FileProvider.getUriForFile(ApplicationWrapper.getInstance().getContext(), authorities, file);
                ApplicationWrapper.getInstance().getContext().grantUriPermission(
                    MYCENTER_PKG_NAME, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uris.add(uri);
            } catch (IllegalArgumentException e) {
                AppLogger2.logErrorException(TAG, "onAction getUriForFile error: the given File is outside the paths "
                        + "supported by the provider", e);
            }
        }
        // The list may be empty when every getUriForFile call failed; an empty list is still
        // attached.
        outIntent.putParcelableArrayListExtra("log_file_uri_list", uris);
    }

    /**
     * Runs three checks in order: exact package-name equality, a certificate-hash match, and an
     * activity for the action that belongs to that same package. The first failure logs and
     * returns false.
     */
    private boolean verifyCaller(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName) || !MYCENTER_PKG_NAME.equals(pkgName)) {
            AppLogger2.logWarning(TAG, "callerPkg[" + pkgName + "] not match");
            return false;
        }
        if (!SignUtils.isCallerSignMatch(context, pkgName, MYCENTER_PKG_SIGNS)) {
            AppLogger2.logWarning(TAG, "callerSign not match");
            return false;
        }

        // MATCH_DEFAULT_ONLY limits the query to activities whose filters include the DEFAULT
        // category.
        Intent intent = new Intent(MYCENTER_ACTION);
        List<ResolveInfo> rinfoList =
                context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (rinfoList != null) {
            for (ResolveInfo rinfo : rinfoList) {
                if (MYCENTER_PKG_NAME.equals(rinfo.activityInfo.packageName)) {
                    return true;
                }
            }
        }
        AppLogger2.logWarning(TAG, "caller[" + pkgName + "] not contain action>>" + MYCENTER_ACTION);
        return false;
    }

    /**
     * For example, directories Log/a and Log/b produce Log/a.zip and Log/b.zip, each replacing any
     * earlier archive. The second listing then returns those archives plus any files already in
     * Log, but not the directories. A failure on one directory is logged and the rest continue.
     * The method returns null when Log is missing or cannot be listed.
     */
    private File[] zipFiles(@NonNull File logDir) {
        File[] logList = logDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isDirectory();
            }
        });
        if (logList != null && logList.length > 0) {
            for (File logDirectory : logList) {
                try {
                    File destinationFile = new File(logDirectory.getCanonicalPath() + ".zip");
                    ZipUtils.zip(logDirectory, destinationFile,true);
                } catch (IOException | RuntimeException e) {
                    AppLogger2.logErrorException(TAG, "onAction createZipFile error", e);
                }
            }
        }
        return logDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isFile();
            }
        });
    }
}
