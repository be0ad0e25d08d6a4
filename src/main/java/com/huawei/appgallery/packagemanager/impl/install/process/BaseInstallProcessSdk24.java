/*
 * Installs an app through the platform PackageInstaller session API and maps failures to small
 * integer result codes. install builds the session params, setting hidden fields and methods by
 * reflection, and then calls doInstall. doInstall creates and opens a session. If
 * PackageInstallerHelper hands back a prepared directory, it copies the profile there as base.dm;
 * otherwise it streams each apk and the profile into the session. It then commits with a broadcast
 * PendingIntent aimed at InstallResultReceiver. A result of 12 makes install run doInstall once
 * more with an empty directory path. createInstallIntent is a separate path that builds an
 * ACTION_INSTALL_PACKAGE intent over a file provider Uri.
 */
package com.huawei.appgallery.packagemanager.impl.install.process;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.appgallery.datastorage.provider.CommonFileProvider;
import com.huawei.appgallery.datastorage.provider.RootConfig;
import com.huawei.appgallery.packagemanager.api.bean.InstallRequest;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.ProfileTask;
import com.huawei.appgallery.packagemanager.impl.PackageManagerImpl;
import com.huawei.appgallery.packagemanager.impl.base.PackageInstallerHelper;
import com.huawei.appgallery.packagemanager.impl.control.PackageTaskManager;
import com.huawei.appgallery.packagemanager.impl.install.control.InstallResultReceiver;
import com.huawei.appgallery.packagemanager.impl.appprofile.AppProfileManagerImpl;
import com.tortetia.litegames.InstallFailedUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.PackageManagerGroup;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BaseInstallProcessSdk24 {

    private static final String TAG = "BaseInstallProcessSdk24";

    private static boolean providerRegistered;

    /**
     * Turns a byte count into a fraction of totalSize and passes it to the session's reflective
     * addProgress method. For example, 65536 bytes out of 262144 reports 0.25. Nothing happens
     * when totalSize is zero or negative, which avoids dividing by zero, or when the method was
     * not found. Reflection errors are logged, not thrown.
     */
    private static void reportProgress(PackageInstaller.Session session, long totalSize, Method addProgressMethod,
                                       float size) {
        if (totalSize > 0 && addProgressMethod != null) {
            float progress = size / (float) totalSize;
            try {
                addProgressMethod.invoke(session, progress);
            } catch (IllegalAccessException | InvocationTargetException e) {
                PackageManagerGroup.INSTANCE.e(TAG, "invoke", e);
            }
        }
    }

    /**
     * Reads the public installFlags field by reflection and tests bit 0x8000. If the field is
     * missing or inaccessible, the flags stay 0 and the result is false.
     * handleOpenWriteSecurityException uses this to choose between -2 and 7.
     */
    private static boolean hasAllocateAggressiveFlag(PackageInstaller.SessionParams params) {
        int installFlags = 0;
        try {
            Field installFlagsField = params.getClass().getField("installFlags");
            installFlags = installFlagsField.getInt(params);
        } catch (NoSuchFieldException e) {
            PackageManagerGroup.INSTANCE.i(TAG, "can not get installFlags" + e.getMessage());
        } catch (IllegalAccessException e) {
            PackageManagerGroup.INSTANCE.i(TAG, "can not get installFlags" + e.getMessage());
        }
        return (installFlags & 0x8000) != 0;
    }

    /**
     * Closes a possibly null stream and logs any IOException instead of throwing it, so a finally
     * block can close both streams even if the first close fails.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                PackageManagerGroup.INSTANCE.e(TAG, ignored.toString());
            }
        }
    }

    /**
     * Commits the session with a broadcast PendingIntent to InstallResultReceiver that carries the
     * package name and task id, so the outcome arrives there asynchronously. The sessionId is the
     * request code, giving each session its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes
     * the extras for a repeated id. Returns true only when commit throws SecurityException, which
     * doInstall turns into 9. A null PendingIntent is only logged and returns false.
     */
    private static boolean commitSession(Context context, ManagerTask task, PackageInstaller.Session session,
                                         int sessionId) {
        Intent intent = new Intent(context, InstallResultReceiver.class);
        intent.putExtra("package_task_result_receiver_packagename", task.packageName);
        intent.putExtra("package_task_result_receiver_taskid", task.taskId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, sessionId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        if (pendingIntent != null) {
            try {
                session.commit(pendingIntent.getIntentSender());
                PackageManagerGroup.INSTANCE.i(TAG, "session commit " + sessionId);
            } catch (SecurityException e) {
                PackageManagerGroup.INSTANCE.e(TAG, "Install commit session exception: -10020");
                return true;
            }
        } else {
            PackageManagerGroup.INSTANCE.e(TAG, "No broadcast found " + sessionId);
        }
        return false;
    }

    /**
     * Copies the task's profile file into dirPath as base.dm in 64 KiB chunks; this is used when
     * doInstall works with a prepared directory rather than writing through the session. It does
     * nothing when the task is null, profiles are unsupported, the path is empty, the source is
     * missing or createProfileFile returns null. Copy errors are logged and never reach the
     * caller.
     */
    private static void copyProfile(Context context, ProfileTask profileTask, String dirPath) {
        if (profileTask == null) {
            return;
        }
        if (new AppProfileManagerImpl().supportAppProfile(context) && !TextUtils.isEmpty(profileTask.profilePath)) {
            File inFile = new File(profileTask.profilePath);
            File outFile = createProfileFile(dirPath);
            if (inFile.exists() && outFile != null) {
                PackageManagerGroup.INSTANCE.i(TAG, "begin copy profile:" + profileTask.packageName);
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    byte[] buf = new byte[65536];
                    inputStream = new FileInputStream(inFile);
                    outputStream = new FileOutputStream(outFile);
                    int n;
                    while ((n = inputStream.read(buf)) != -1) {
                        outputStream.write(buf, 0, n);
                    }
                    outputStream.flush();
                } catch (IOException e) {
                    PackageManagerGroup.INSTANCE.e(TAG, "copy profile failed:" + profileTask.packageName, e);
                } finally {
                    closeQuietly(outputStream);
                    closeQuietly(inputStream);
                    PackageManagerGroup.INSTANCE.i(TAG, "end write profile:" + profileTask.packageName);
                }
            }
        }
    }

    /**
     * Creates base.dm in dirPath and makes it readable, writable and executable for all users,
     * since ownerOnly is false. Returns null if the file already exists (createNewFile gives
     * false), if any permission change fails, or on IOException, so copyProfile never writes over
     * an existing base.dm.
     */
    private static File createProfileFile(String dirPath) {
        File outFile = new File(dirPath, "base.dm");
        try {
            boolean res = outFile.createNewFile();
            if (res) {
                boolean readable = outFile.setReadable(true, false);
                boolean writable = outFile.setWritable(true, false);
                boolean executable = outFile.setExecutable(true, false);
                if (readable && writable && executable) {
                    return outFile;
                }
            }
        } catch (IOException e) {
            PackageManagerGroup.INSTANCE.e(TAG, "create out File error:" + e.toString());
        }
        return null;
    }

    /**
     * Maps an IOException from doInstall's session steps to a result code. A message containing
     * "Failed to renameAppInstallPath" abandons the session and yields 12, which makes install
     * retry without the shared directory. Otherwise the result is 0 when isNotParcelableException
     * is true, that is when no ParcelableException.java frame is present, and 2 when such a frame
     * is present.
     */
    private static int handleSessionIoError(PackageInstaller installer, int sessionId, IOException exception) {
        String errorMessage = exception.getMessage();
        if (errorMessage != null) {
            if (errorMessage.contains("Failed to renameAppInstallPath")) {
                try {
                    // An abandon failure is only logged, so 12 is still returned and the retry
                    // still happens.
                    installer.abandonSession(sessionId);
                } catch (Exception exp) {
                    PackageManagerGroup.INSTANCE.e(TAG, "failed to abandon session, " + exp.toString());
                }
                return 12;
            }
        }
        return isNotParcelableException(exception) ? 0 : 2;
    }

    /**
     * Streams each apk of the task into the open session, reusing one 64 KiB buffer for every file
     * and for the profile. Returns null on success. It returns 6 when an input file is missing,
     * after removing the uninstalled-task record, deleting the apks if the policy allows and
     * abandoning the session. Any other non-1 code from writeApkFile is passed through. The
     * existence check comes before the type check, so a missing type-5 file also fails.
     */
    public static Integer writeInstallFiles(Context context, ManagerTask packageTask, PackageInstaller.SessionParams sessionParams,
                                            PackageInstaller.Session session, int sessionId) {
        byte[] buf = new byte[65536];
        for (InstallRequest.ApkInfo apkInfo : packageTask.apkInfos) {
            File inputFile = new File(apkInfo.filePath);
            if (!inputFile.exists()) {
                PackageManagerGroup.INSTANCE.e(TAG, "app file not exists");
                PackageTaskManager.getInstance().removeUninstalledTask(context, packageTask.packageName);
                // The default delete policy decides whether the downloaded apks are removed for
                // this failure.
                boolean needDelete = PackageManagerImpl.getDefaultDeleteApkPolicy().canDeleteOnError(packageTask, 4);
                if (needDelete) {
                    InstallFailedUtils.deleteApkFiles(context, packageTask);
                }
                session.abandon();
                return 6;
            }
            // files of type 5 are not written into the session
            if (5 == apkInfo.fileType) {
                continue;
            }
            int writeRet = writeApkFile(context, sessionParams, inputFile, session, buf);
            if (writeRet != 1) {
                return writeRet;
            }
            PackageManagerGroup.INSTANCE.i(TAG, "innerInstall fsync file end:" + packageTask.packageName + "-" + sessionId);
        }
        // writeProfile only logs its own errors, so a failed profile write never changes the null
        // success result.
        if (!packageTask.disableProfile) {
            // write profile
            writeProfile(context, session, buf,
                    new AppProfileManagerImpl().getProfilePath(context, packageTask.packageName, packageTask.versionCode));
        }
        return null;
    }

    /**
     * Runs one install attempt. setExistingPath returns the directory actually used. When that
     * directory is non-empty, the profile is copied into it first and no apk bytes go through the
     * session; when it is empty, writeInstallFiles streams them. It returns 3 or 4 when
     * createSession rejects the params and 5 when openSession is denied. After commit the result
     * stays 1 unless commitSession reports a SecurityException, which gives 9.
     */
    private static int doInstall(Context context, ManagerTask packageTask, PackageInstaller.SessionParams sessionParams,
                                 PackageInstaller installer, String dirPath) {
        String realDirPath = PackageInstallerHelper.setExistingPath(sessionParams, dirPath);
        copyProfileIfPresent(context, packageTask, realDirPath);
        int resultCode = 1;
        // Stays 0 if createSession throws IOException, and that 0 is then passed to
        // handleSessionIoError.
        int sessionId = 0;
        PackageInstaller.Session session = null;
        try {
            try {
                sessionId = installer.createSession(sessionParams);
            } catch (SecurityException e) {
                PackageManagerGroup.INSTANCE.e(TAG, "Install session unavailable exception: -10014");
                return 3;
            } catch (IllegalArgumentException e) {
                PackageManagerGroup.INSTANCE.e(TAG, "Install param invalid exception: -10015");
                return 4;
            }
            try {
                session = installer.openSession(sessionId);
            } catch (SecurityException e) {
                PackageManagerGroup.INSTANCE.e(TAG, "Install open session invalid exception: -10016");
                return 5;
            }
            // without a prepared directory the files are written into the session
            if (TextUtils.isEmpty(realDirPath)) {
                Integer errorCode = writeInstallFiles(context, packageTask, sessionParams, session, sessionId);
                if (errorCode != null) {
                    return errorCode;
                }
            }
            if (commitSession(context, packageTask, session, sessionId)) {
                resultCode = 9;
            }
        } catch (IOException e) {
            PackageManagerGroup.INSTANCE.e(TAG, "IOException: " + e.toString());
            resultCode = handleSessionIoError(installer, sessionId, e);
        } finally {
            // Session is null when createSession or openSession failed; otherwise it is closed on
            // every path, including the early error returns.
            if (session != null) {
                session.close();
            }
        }
        return resultCode;
    }

    /**
     * <p>Function： create Installation Intent</p>
     */
    @Nullable
    public static Intent createInstallIntent(Context context, String filePath) {
        // Adds the installfile root so CommonFileProvider can map the file to a Uri. If
        // getUriForFile returns null, this method returns null.
        registerFileProvider(context);
        File file = new File(filePath);
        Uri uri = CommonFileProvider.getUriForFile(context, file);
        if (uri == null) {
            PackageManagerGroup.INSTANCE.e(TAG, "error filePath");
            return null;
        }
        final Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE).setData(uri);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Lets the receiving installer read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    private static Method getAddProgressMethod() {
        // Looks up Session.addProgress(float) by reflection on every call; a null result turns
        // reportProgress into a no-op.
        Method addProgress = null;
        try {
            addProgress = PackageInstaller.Session.class.getMethod("addProgress", float.class);
        } catch (NoSuchMethodException e) {
            PackageManagerGroup.INSTANCE.e(TAG, "addProgress", e);
        }
        return addProgress;
    }

    private static PackageInstaller.SessionParams createSessionParams(Context context, ManagerTask packageTask,
                                                                      boolean isRetry) {
        // Builds the params in the task's mode for its package. It then applies, in order:
        // allocate-aggressive set to isRetry, originatingUid set to this process's uid through a
        // declared-field write, an extra flag bit for MODE_INHERIT_EXISTING, and finally the
        // task's install flags and HW flags via PackageInstallerHelper. Reflection failures are
        // logged and the params are still returned.
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(packageTask.mode);
        params.setAppPackageName(packageTask.packageName);
        applyAllocateAggressive(params, isRetry);
        try {
            Field originatingUid = PackageInstaller.SessionParams.class.getDeclaredField("originatingUid");
            originatingUid.setInt(params, Process.myUid());
        } catch (NoSuchFieldException | IllegalAccessException e) {
            PackageManagerGroup.INSTANCE.i(TAG, "can not set originatingUid:" + e.toString());
        }

        if (packageTask.mode == PackageInstaller.SessionParams.MODE_INHERIT_EXISTING) {
            PackageInstallerHelper.addInstallFlagBit(params);
        }

        PackageInstallerHelper.setInstallFlags(packageTask, params);

        PackageInstallerHelper.setHwInstallFlags(context, packageTask, params);
        return params;
    }

    private static void registerFileProvider(Context context) {
        // Registers a root named installfile that covers the app's files directory with the .apk
        // suffix, guarded by providerRegistered.
        if (!providerRegistered) {
            RootConfig config = new RootConfig();
            config.root = new File(context.getFilesDir(), "/");
            config.suffix = ".apk";
            CommonFileProvider.addRoot("installfile", config);
        }
    }

    public static int install(Context context, ManagerTask packageTask, boolean isRetry) {
        // Creates the params once and reuses them for both attempts. The first attempt uses the
        // shared install path. Only result 12 triggers a second attempt, with an empty path, which
        // doInstall passes to setExistingPath; an empty returned path means the apks are streamed
        // through a new session. isRetry only feeds the allocate-aggressive setting.
        PackageInstaller.SessionParams sessionParams = createSessionParams(context, packageTask, isRetry);

        PackageInstaller installer = context.getPackageManager().getPackageInstaller();

        int state = doInstall(context, packageTask, sessionParams, installer,
                PackageInstallerHelper.getSharedInstallPath(context, packageTask));
        if (state == 12) {
            state = doInstall(context, packageTask, sessionParams, installer, "");
        }
        return state;
    }

    public static boolean isNotParcelableException(Exception cause) {
        // Returns false only for an IOException whose stack trace has a frame from
        // ParcelableException.java. Any other exception, including one that is not an IOException,
        // gives true. Callers use this to split IOExceptions; writeApkFile, for example, returns 8
        // when true and 2 when false.
        boolean notParcelable = true;
        if (cause instanceof IOException && cause.getStackTrace() != null) {
            StackTraceElement[] stackTraces = cause.getStackTrace();
            for (StackTraceElement stackTrace : stackTraces) {
                if ("ParcelableException.java".equals(stackTrace.getFileName())) {
                    notParcelable = false;
                    break;
                }
            }
        }
        return notParcelable;
    }

    private static int handleOpenWriteSecurityException(PackageInstaller.SessionParams sessionParams, SecurityException e) {
        // Returns -2 when the params carry bit 0x8000 of installFlags and 7 otherwise. The caller
        // has already abandoned the session before this runs.
        if (hasAllocateAggressiveFlag(sessionParams)) {
            PackageManagerGroup.INSTANCE.i(TAG, "can not set ALLOCATE_AGGRESSIVE,do install again.");
            return -2;
        } else {
            PackageManagerGroup.INSTANCE.e(TAG, "can not openWrite: -10018", e);
            return 7;
        }
    }

    private static void applyAllocateAggressive(PackageInstaller.SessionParams params, boolean isRetry) {
        // Calls setAllocateAggressive(isRetry) by reflection when the params class exposes it.
        // Every failure, including any Throwable from the call, is logged as a warning and
        // ignored, so building the params continues.
        try {
            Method setAllocateAggressive = params.getClass()
                    .getMethod("setAllocateAggressive", boolean.class);
            setAllocateAggressive.invoke(params, isRetry);
        } catch (NoSuchMethodException e) {
            PackageManagerGroup.INSTANCE.w(TAG, "can not setAllocateAggressive" + e.getMessage());
        } catch (IllegalAccessException e) {
            PackageManagerGroup.INSTANCE.w(TAG, "can not setAllocateAggressive" + e.getMessage());
        } catch (InvocationTargetException e) {
            PackageManagerGroup.INSTANCE.w(TAG, "can not setAllocateAggressive" + e.getMessage());
        } catch (Throwable e) {
            PackageManagerGroup.INSTANCE.w(TAG, "can not setAllocateAggressive" + e.getMessage());
        }
    }

    // file input stream read, output stream write
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected static int writeApkFile(Context context, PackageInstaller.SessionParams params, File inputFile,
                                      PackageInstaller.Session session, byte[] buf) {
        // writeApkFile streams one apk into a session entry named after the file, declaring the
        // file length as its size, and abandons the session on each failure. It returns 6 for a
        // missing file and 10 for denied read access. A SecurityException from openWrite gives -2
        // or 7, and an IOException from openWrite gives 11 or 2. During the copy, a failure gives
        // 8, or 2 when a ParcelableException.java frame is present; success gives 1.
        int code = 2;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            try {
                inputStream = new FileInputStream(inputFile);
            } catch (FileNotFoundException e) {
                PackageManagerGroup.INSTANCE.e(TAG, "Install apk file is not exist exception: -10017");
                session.abandon();
                return 6;
            } catch (SecurityException e) {
                PackageManagerGroup.INSTANCE.e(TAG, "denies read access to the install apk file exception: -10021");
                session.abandon();
                return 10;
            }
            // Serves both as the declared entry length and as the progress denominator.
            long total = inputFile.length();
            try {
                outputStream = session.openWrite(inputFile.getName(), 0, total);
            } catch (SecurityException e) {
                session.abandon();
                return handleOpenWriteSecurityException(params, e);
            } catch (IOException e) {
                PackageManagerGroup.INSTANCE.e(TAG, "session openWrite IOException" + e.toString());
                session.abandon();
                if (isNotParcelableException(e)) {
                    PackageManagerGroup.INSTANCE.e(TAG, "Install session openWrite apk file exception: -10022");
                    return 11;
                }
                PackageManagerGroup.INSTANCE.e(TAG, "Install session openWrite apk file insufficient storage exception: -4");
                return 2;
            }
            int n;

            // Looked up once per file, before the copy loop.
            Method addProgressMethod = getAddProgressMethod();

            while ((n = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, n);
                reportProgress(session, total, addProgressMethod, n);
            }
            // fsync runs before code becomes 1, so success is reported only after the data is
            // synced; an fsync IOException goes to the catch.
            session.fsync(outputStream);
            code = 1;
        } catch (IOException e) {
            PackageManagerGroup.INSTANCE.e(TAG, "write apk failed", e);
            session.abandon();
            if (isNotParcelableException(e)) {
                PackageManagerGroup.INSTANCE.e(TAG, "Install write output stream exception: -10019");
                code = 8;
            } else {
                PackageManagerGroup.INSTANCE.e(TAG, "Install write output stream insufficient storage exception: -4");
            }
        } finally {
            closeQuietly(outputStream);
            closeQuietly(inputStream);
        }
        return code;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void writeProfile(Context context, PackageInstaller.Session session, byte[] buf,
                                     ProfileTask profileTask) {
        // Streams the profile into the session as base.dm with length -1 (unknown length), then
        // fsyncs and sends a local AppProfile.CommitResult broadcast with the package name and
        // version code. The broadcast goes out only after a successful fsync. Errors are logged,
        // the session is not abandoned and nothing is returned, so the install continues without
        // the profile.
        if (profileTask == null) {
            return;
        }
        if (new AppProfileManagerImpl().supportAppProfile(context) && !TextUtils.isEmpty(profileTask.profilePath)) {
            File inputFile = new File(profileTask.profilePath);
            if (inputFile.exists()) {
                PackageManagerGroup.INSTANCE.i(TAG, "begin write profile:" + profileTask.packageName);
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    inputStream = new FileInputStream(inputFile);
                    outputStream = session.openWrite("base.dm", 0, -1);

                    int n;
                    while ((n = inputStream.read(buf)) != -1) {
                        outputStream.write(buf, 0, n);
                    }
                    session.fsync(outputStream);
                    // send broadcast
                    Intent intent = new Intent("AppProfile.CommitResult");
                    intent.putExtra("AppProfile.DownloadResult.Param.PackageName", profileTask.packageName);
                    intent.putExtra("AppProfile.DownloadResult.Param.VersionCode", profileTask.versionCode);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } catch (IOException e) {
                    PackageManagerGroup.INSTANCE.e(TAG, "write profile failed:" + profileTask.packageName, e);
                } finally {
                    closeQuietly(outputStream);
                    closeQuietly(inputStream);
                    PackageManagerGroup.INSTANCE.i(TAG, "end write profile:" + profileTask.packageName);
                }
            }
        }
    }

    private static void copyProfileIfPresent(Context context, ManagerTask packageTask, String realDirPath) {
        // Copies the profile only when a prepared directory is in use and the task allows
        // profiles; when files are streamed through the session, writeInstallFiles sends the
        // profile through writeProfile instead.
        if (!TextUtils.isEmpty(realDirPath) && !packageTask.disableProfile) {
            copyProfile(context,
                    new AppProfileManagerImpl().getProfilePath(context, packageTask.packageName, packageTask.versionCode),
                    realDirPath);
        }
    }
}
