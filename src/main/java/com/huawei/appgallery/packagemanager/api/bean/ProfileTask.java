/*
 * Record for one profile file tied to a package version, stored in the ProfileTask table.
 * createTempProfileFile picks profileName from profileUrl or from the package name and version,
 * creates a target file under filesDir/ProfileCache/tmp and records its path. getProfileFile then
 * points profilePath at ProfileCache/<profileName>.dm, so it relies on profileName already being
 * set.
 */
package com.huawei.appgallery.packagemanager.api.bean;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.appgallery.datastorage.database.EnableDatabase;
import com.huawei.appgallery.datastorage.database.RecordBean;
import com.tortetia.litegames.PackageManagerGroup;
import com.tortetia.litegames.Logger;

import java.io.File;
import java.io.IOException;

public class ProfileTask extends RecordBean {
    @EnableDatabase
    public String packageName;
    @EnableDatabase
    public String profileName;
    @EnableDatabase
    public String profilePath;
    @EnableDatabase
    public String profileUrl;
    @EnableDatabase
    public String sha256;
    @EnableDatabase
    public int status = 0;
    private String tag = "";
    @EnableDatabase
    public int versionCode;

    public File createTempProfileFile(Context context) {
        File file = null;
        File filesDir = context.getFilesDir();
        File profileCacheDir = new File(filesDir, "ProfileCache");
        File tmpDir = new File(profileCacheDir, "tmp");
        ensureDir(tmpDir);
        if (TextUtils.isEmpty(this.profileUrl)) {
            this.profileName = this.packageName + this.versionCode;
        } else {
            String segment = Uri.parse(this.profileUrl).getLastPathSegment();
            // Slashes in the segment become underscores so the name stays a single path component.
            // An empty segment falls back to the package name plus the version: com.example.app
            // and 12 give com.example.app12.
            this.profileName = TextUtils.isEmpty(segment) ? this.packageName + this.versionCode
                    : segment.replace('/', '_').replace('\\', '_');
        }
        try {
            // createTempFile needs a prefix of at least three characters, so a shorter name is
            // padded: ab becomes ab___. With a null suffix the file name ends in .tmp.
            String prefix = this.profileName.length() < 3 ? this.profileName + "___" : this.profileName;
            file = File.createTempFile(prefix, null, tmpDir);
            this.profilePath = file.getCanonicalPath();
        } catch (IOException unused) {
            PackageManagerGroup.INSTANCE.e("ProfileTask", "createTempFile failed.");
            // Fall back to a fixed ".tmp" file name in the same directory.
            try {
                this.profilePath = tmpDir.getCanonicalPath() + File.separator + this.profileName + ".tmp";
                file = new File(this.profilePath);
            } catch (IOException unused2) {
                PackageManagerGroup.INSTANCE.e("ProfileTask", "tmpDir failed.");
                // Returns null here, because the temp file was never created and file was not yet
                // assigned.
                return file;
            }
            try {
                // Any leftover file from an earlier run is removed and recreated empty; failures
                // are only logged, and the File is returned anyway.
                boolean delete = file.delete();
                Logger taggedLogger = PackageManagerGroup.INSTANCE;
                if (!delete) {
                    taggedLogger.e("ProfileTask", "delete failed");
                }
                boolean createNewFile = file.createNewFile();
                Logger taggedLogger2 = PackageManagerGroup.INSTANCE;
                if (!createNewFile) {
                    taggedLogger2.e("ProfileTask", "createNewFile failed");
                }
            } catch (IOException unused3) {
                PackageManagerGroup.INSTANCE.e("ProfileTask", "createNewFile failed.");
            }
            return file;
        }
        return file;
    }

    protected void ensureDir(File file) {
        if (!file.exists() && !file.mkdirs()) {
            PackageManagerGroup.INSTANCE.i("ProfileTask", "mkdir failed");
        }
    }

    @Override // com.huawei.appgallery.datastorage.database.RecordBean
    public String getDefaultTableName() {
        return "ProfileTask";
    }

    /**
     * Also creates ProfileCache if it is missing. Overwrites profilePath, which
     * createTempProfileFile had pointed at the temp file.
     */
    public File getProfileFile(Context context) {
        File file = new File(context.getFilesDir(), "ProfileCache");
        if (!file.exists() && !file.mkdirs()) {
            PackageManagerGroup.INSTANCE.e("ProfileTask", "make dir failed");
        }
        File profileFile = new File(file, this.profileName + ".dm");
        try {
            this.profilePath = profileFile.getCanonicalPath();
        } catch (IOException e) {
            PackageManagerGroup.INSTANCE.e("ProfileTask", "profilePath error\uff1a" + e.getMessage());
        }
        return profileFile;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
