/*
 * Describes one module version as it is read from or written to JSON: package, id, name, version,
 * hash, download URL, size, description, certificate and signature. It also builds the local file
 * name for that version.
 */
package com.huawei.hmf.dynamicmodule.manager.impl;

import android.text.TextUtils;

/**
 * module info.
 */
public class ModuleInfo2 implements JsonBean2 {
    @JsonField("modulePkg")
    public String modulePkg;

    @JsonField("id")
    public String moduleId;

    @JsonField("moduleName")
    public String moduleName;

    @JsonField("versionCode")
    public int versionCode;

    @JsonField("versionName")
    public String versionName;

    @JsonField("sha256")
    public String sha256;

    @JsonField("downUrl")
    public String downloadUrl;

    @JsonField("fileSize")
    public long fileSize;

    @JsonField("describe")
    public String describe;

    @JsonField("cert")
    public String cert;

    @JsonField("signature")
    public String signature;

    /**
     * Requires sha256 to be non-null. Only the last four characters of the hash are used, and a
     * shorter hash is used whole. For example, package "a.b", version 3 and a hash ending "9f2c"
     * give ".a.b_3_9f2c".
     */
    public String getFileName() {
        String hash = sha256;
        if (hash.length() >= 4) {
            hash = hash.substring(hash.length() - 4);
        }
        return "." + modulePkg + "_" + versionCode + "_" + hash;
    }

    /**
     * versionCode, fileSize, cert and signature are not checked here.
     */
    public boolean isValid() {
        return (!TextUtils.isEmpty(moduleId)) && (!TextUtils.isEmpty(moduleName)) && (!TextUtils.isEmpty(sha256))
                && (!TextUtils.isEmpty(downloadUrl));
    }

}
