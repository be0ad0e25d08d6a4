/*
 * Reads the package name, version code and, optionally, signing-certificate digests from a .apk,
 * .xapk or .apks file. getApkInfo chooses the route by file extension. A plain APK goes straight
 * to PackageManager.getPackageArchiveInfo. A bundle is opened as a zip, and each inner APK's
 * binary manifest is parsed until a base split is found; that APK is copied to disk when
 * PackageManager must read its signatures. Every step writes into one ApkInfoResult held by the
 * instance, and seenManifestElement carries state between the manifest loop and
 * processEventStartElement.
 */
package com.huawei.appgallery.downloadengine.impl.apkparser;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.huawei.appgallery.downloadengine.impl.apkparser.splitmeta.BaseSplitMeta;
import com.huawei.appgallery.downloadengine.impl.apkparser.splitmeta.SplitMeta;
import com.android.apksig.internal.apk.AndroidBinXmlParser;
import com.huawei.appgallery.downloadengine.impl.apkparser.utils.CommonUtils;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.util.Base64;
import com.huawei.appmarket.sdk.foundation.utils.ByteUtil;
import com.huawei.secure.android.common.encrypt.hash.SHA;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ApkInfoParser {
    private static final String TAG = "ApkInfoParser";
    private static final String MANIFEST_FILE = "AndroidManifest.xml";
    /**
     * Set when a top-level manifest element is met; cleared before each inner APK is parsed.
     */
    private boolean seenManifestElement = false;
    /**
     * Shared by all steps: a later error message overwrites an earlier one, and success stays
     * false unless a route finishes.
     */
    private ApkInfoResult apkInfoResult = new ApkInfoResult();

    public ApkInfoParser () {
        this.apkInfoResult.setApkInfo(new ApkInfo());
    }

    /**
     * Empty digests are not added. A null PackageInfo, such as for an unreadable archive, records
     * an error and leaves success false.
     */
    private void getApkInfoByPackageManager(String path, boolean isParseSign, Context context) {
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(path,
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);

        if (packageInfo != null) {
            this.apkInfoResult.getApkInfo().setPackageName(packageInfo.packageName);
            this.apkInfoResult.getApkInfo().setVersionCode(packageInfo.versionCode);
            if (isParseSign) {
                for (Signature signature : packageInfo.signatures) {
                    String sha256 = getSha256(signature);
                    if (!TextUtils.isEmpty(sha256)) {
                        this.apkInfoResult.getApkInfo().getSignSha256List().add(sha256);
                    }
                }
            }
            this.apkInfoResult.setSuccess(true);
        } else {
            this.apkInfoResult.setErrorMsg("Fail to get apk info by PackageManager");
        }
    }

    /**
     * Adds one digest per signature and marks success; a null PackageInfo records an error
     * instead.
     */
    private void getApkSignByPackageManager(final String path, Context context) {
        PackageInfo pkgInfo = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (pkgInfo == null) {
            this.apkInfoResult.setErrorMsg("Fail to get apk sign by package manager");
        } else {
            for (Signature signature : pkgInfo.signatures) {
                this.apkInfoResult.getApkInfo().getSignSha256List().add(getSha256(signature));
            }
            this.apkInfoResult.setSuccess(true);
        }
    }

    /**
     * toCharsString gives the certificate as hex, hexToBytes turns it back into raw bytes, and
     * those bytes are Base64-encoded. The SHA-256 is taken over that Base64 text.
     */
    public static String getSha256(Signature signature) {
        return SHA.sha256Encrypt(Base64.encode(ByteUtil.hexToBytes(signature.toCharsString())));
    }

    /**
     * getPackageArchiveInfo needs a file path, so the base APK entry is written out to
     * files/external/.base.apk. A failure to resolve the path or to copy is stored as the error
     * message, and success is left unchanged.
     */
    private void parseSign(ApkSourceFile source, ApkSourceFile.Entry apkFileEntry, Context context) {
        String baseApkStr;
        try {
            baseApkStr = context.getFilesDir().getCanonicalPath() + File.separator + "external" + File.separator + ".base.apk";
        } catch (IOException e) {
            this.apkInfoResult.setErrorMsg(e.getMessage());
            return;
        }
        try {
            final File baseApk = new File(baseApkStr);
            CommonUtils.copyStream(source.openEntryInputStream(apkFileEntry), new FileOutputStream(baseApk));
            getApkSignByPackageManager(baseApk.getCanonicalPath(), context);
        } catch (Exception e) {
            this.apkInfoResult.setErrorMsg(e.getMessage());
        }
    }

    /**
     * When no signatures are wanted, reaching this point already counts as success.
     */
    private void parseSignIfNeed(boolean isParseSign, ApkSourceFile source, ApkSourceFile.Entry apkFileEntry, Context context) {
        if (isParseSign) {
            parseSign(source, apkFileEntry, context);
        } else {
            this.apkInfoResult.setSuccess(true);
        }
    }

    /**
     * Entries are scanned in listing order, and only names ending in ".apk" (in any case) are
     * parsed. An inner APK with no manifest, or with no manifest element, ends the whole parse
     * with an error. The scan stops at the first base split. The source is closed in the finally
     * block on every path, including the early returns.
     */
    private void parseViaParsingManifests(final ApkSourceFile source, boolean isParseSign, Context context) throws Exception {
        try {
            boolean foundApkFiles = false;
            String packageName = null;
            long versionCode = 0;
            boolean foundBasePackage = false;
            ApkSourceFile.Entry apkFileEntry = null;
            Iterator<ApkSourceFile.Entry> it = source.listEntries().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ApkSourceFile.Entry file = it.next();
                if (file.getName().toLowerCase(Locale.ENGLISH).endsWith(".apk")) {
                    seenManifestElement = false;
                    // Each inner APK gets a fresh attribute map, so values from one APK never leak
                    // into the next.
                    HashMap<String, String> data = new HashMap<>();
                    ByteBuffer manifest = stealManifestFromApk(source.openEntryInputStream(file));
                    if (manifest == null) {
                        this.apkInfoResult.setErrorMsg("AndroidManifest.xml not found in an APK");
                        return;
                    }
                    AndroidBinXmlParser abxml = new AndroidBinXmlParser(manifest);
                    // 2: end of document, 3: start of element
                    for (int eventType = abxml.getEventType(); eventType != 2; eventType = abxml.next()) {
                        if (eventType == 3) {
                            processEventStartElement(abxml, data);
                        }
                    }
                    if (!seenManifestElement) {
                        this.apkInfoResult.setErrorMsg("Manifest entry was not found in AndroidManifest.xml");
                        return;
                    }
                    foundApkFiles = true;
                    // Only a BaseSplitMeta result ends the scan; entries classed as other splits
                    // are passed over.
                    SplitMeta from = SplitMeta.from(data);
                    if (from instanceof BaseSplitMeta) {
                        foundBasePackage = true;
                        packageName = from.packageName();
                        versionCode = from.versionCode();
                        apkFileEntry = file;
                        break;
                    }
                }
            }
            // Signatures are read only after a base APK has been found, so apkFileEntry is set
            // whenever parseSignIfNeed runs.
            if (processResult(foundApkFiles, foundBasePackage, packageName, versionCode)) {
                parseSignIfNeed(isParseSign, source, apkFileEntry, context);
            }
            return;
        } finally {
            if (source != null) {
                source.close();
            }
        }
    }

    /**
     * Only the root manifest element is used: depth 1, empty namespace. Attribute keys get their
     * namespace and ":" as a prefix, so a plain "package" stays "package" while a namespaced
     * versionCode becomes "<namespace>:versionCode". A second root manifest records an error and
     * its attributes are skipped.
     */
    private void processEventStartElement(AndroidBinXmlParser abxml, HashMap<String, String> data) throws Exception {
        if (abxml.getName().equals("manifest") && abxml.getDepth() == 1 && abxml.getNamespace().isEmpty()) {
            if (this.seenManifestElement) {
                this.apkInfoResult.setErrorMsg("Found duplicate manifest entry in AndroidManifest.xml");
                return;
            }
            this.seenManifestElement = true;
            for (int i = 0; i < abxml.getAttributeCount(); i++) {
                if (!abxml.getAttributeName(i).isEmpty()) {
                    String prefix = "";
                    if (!abxml.getAttributeNamespace(i).isEmpty()) {
                        prefix = abxml.getAttributeNamespace(i) + ":";
                    }
                    data.put(prefix + abxml.getAttributeName(i), abxml.getAttributeStringValue(i));
                }
            }
        }
    }

    /**
     * Checks in order: no APK at all, then no base APK. The first failure sets the error message;
     * otherwise the package name and version are stored.
     */
    private boolean processResult(boolean foundApkFiles, boolean foundBasePackage, String packageName, long versionCode) {
        if (!foundApkFiles) {
            this.apkInfoResult.setErrorMsg("Source doesn\\'t contain any APK files");
            return false;
        } else if (!foundBasePackage) {
            this.apkInfoResult.setErrorMsg("Source doesn\\'t contain base APK file");
            return false;
        } else {
            this.apkInfoResult.getApkInfo().setPackageName(packageName);
            this.apkInfoResult.getApkInfo().setVersionCode(versionCode);
            return true;
        }
    }

    /**
     * Matches only an entry named exactly AndroidManifest.xml at the zip root, and returns null
     * when none exists. The zip stream, and through it the caller's entry stream, is closed on
     * every path.
     */
    private ByteBuffer stealManifestFromApk(InputStream inputStream) throws IOException {
        ZipInputStream zis = new ZipInputStream(inputStream);
        try {
            while (true) {
                ZipEntry entry = zis.getNextEntry();
                if (entry == null) {
                    return null;
                }
                if (entry.getName().equals(MANIFEST_FILE)) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    CommonUtils.copyStream(zis, baos);
                    return ByteBuffer.wrap(baos.toByteArray());
                }
                zis.closeEntry();
            }
        } finally {
            zis.close();
        }
    }

    /**
     * The extension comes from the file name resolved through the UriHost, and an unknown or
     * missing extension is recorded as an error. The same result object is returned on every path,
     * so callers must check isSuccess.
     */
    public ApkInfoResult getApkInfo(String path, boolean isParseSign, Context context) {
        if (TextUtils.isEmpty(path) || context == null) {
            this.apkInfoResult.setErrorMsg("Apk patch or context is null");
            return this.apkInfoResult;
        }
        UriHost host = new AndroidUriHost(context);
        Uri uri = Uri.fromFile(new File(path));
        String fileName = host.getFileNameFromUri(uri);
        String extension = CommonUtils.getExtension(fileName);
        if (extension == null) {
            this.apkInfoResult.setErrorMsg("Unable to get extension for uri " + uri);
            return this.apkInfoResult;
        }
        switch (extension.toLowerCase(Locale.ENGLISH)) {
            case "xapk":
            case "apks":
                try {
                    // The descriptor is closed in the finally block even when parsing throws. Any
                    // exception on this route is kept as the error message rather than rethrown.
                    final ParcelFileDescriptor fd = host.openUriAsParcelFd(uri);
                    try {
                        ZipFileApkSourceFile source = new ZipFileApkSourceFile(CommonUtils.parcelFdToFile(fd), fileName);
                        parseViaParsingManifests(source, isParseSign, context);
                    } finally {
                        if (fd != null) {
                            fd.close();
                        }
                    }
                } catch (Exception e) {
                    this.apkInfoResult.setErrorMsg(e.getMessage());
                }
                break;
            case "apk":
                getApkInfoByPackageManager(path, isParseSign, context);
                break;
            default:
                this.apkInfoResult.setErrorMsg("UnKnown extension:" + extension.toLowerCase(Locale.ENGLISH));
                break;
        }
        return this.apkInfoResult;
    }
}
