/*
 * Static helpers for rpk packages and the installed engine. Most of the class locates and patches
 * the ZIP end-of-central-directory record of an rpk opened as a RandomAccessFile. findZipEndRecord
 * returns that record as a little-endian slice plus its file offset. getCentralDirOffset,
 * getCentralDirSize and setCentralDirOffset then work on the slice, and hasZip64Locator checks the
 * bytes before it. Other methods validate strings or read engine details from PackageManager.
 */
package com.huawei.fastapp.app.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.regex.Pattern;

public class RpkUtils {
    private static final String LOG_TAG = "RpkUtils";

    /**
     * The ZIP end-of-central-directory signature, bytes PK 05 06, as read little-endian.
     */
    private static final int EOCD_SIG = 0x06054b50;

    /**
     * Size of that record with an empty comment; its last two bytes hold the comment length.
     */
    private static final int ENDHDR = 22;

    /**
     * Default rpk type, returned when the engine is absent or the host meta-data cannot be read.
     */
    private static final int ZIP_TYPE = 1;

    /**
     * At least two dot-separated segments; the first starts with a letter, later ones may start
     * with a digit or underscore, so a.1 matches while example and 1a.b do not.
     */
    private static final Pattern packageNamePattern = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_]*(\\.[a-zA-Z0-9_]+)+$");

    public static boolean hasNoTemplateMarkers(String text) {
        // True only for non-empty text containing neither ${ nor {{$.
        return !TextUtils.isEmpty(text) && !text.contains("${") && !text.contains("{{$");
    }

    private static void checkLittleEndian(ByteBuffer b) {
        if (b.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
    }

    /**
     * True when the path names an image file by its extension (png, jpg, jpeg, webp, gif, bmp),
     * whatever its case; null or empty paths return false.
     */
    public static boolean isIcon(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String lower = path.toLowerCase(java.util.Locale.ROOT);
        return lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                || lower.endsWith(".webp") || lower.endsWith(".gif") || lower.endsWith(".bmp");
    }

    public static boolean isValidPackageName(String name) {
        return !TextUtils.isEmpty(name) && name.length() <= 255 && packageNamePattern.matcher(name).matches();
    }

    private static int findEndOfCentralDirOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);

        int bufSize = eocd.capacity();
        if (bufSize < ENDHDR) {
            return -1;
        }

        // Last position where a 22-byte record fits; i counts the bytes after a candidate record,
        // which must equal its stored comment length, capped at 65535, the most a 16-bit field
        // holds.
        int bufOffset = bufSize - ENDHDR;
        int commentSize = Math.min(bufOffset, 65535);
        for (int i = 0; i <= commentSize; i++) {
            final int eocdOffset = bufOffset - i;
            // Checking the length field as well as the signature skips signature bytes that occur
            // inside a comment. Example: a 100-byte buffer gives bufOffset 78; a record with a
            // 10-byte comment matches at i = 10, offset 68, whose length field at 88 reads 10.
            if (eocd.getInt(eocdOffset) == EOCD_SIG && getUnsignedShort(eocd, eocdOffset + ENDHDR - 2) == i) {
                return eocdOffset;
            }
        }

        return -1;
    }

    static Pair<ByteBuffer, Long> findZipEndRecord(RandomAccessFile rpk) throws IOException {
        if (rpk.length() < ENDHDR) {
            return null;
        }

        // The first pass reads only the last 22 bytes, enough when there is no comment; the second
        // reads up to 65535 more and rescans.
        Pair<ByteBuffer, Long> result = readEndOfCentralDirectory(rpk, 0);
        if (result != null) {
            return result;
        }

        return readEndOfCentralDirectory(rpk, 65535);
    }

    private static Pair<ByteBuffer, Long> readEndOfCentralDirectory(
            RandomAccessFile rpk, int maxCommentSize) throws IOException {
        if (maxCommentSize < 0 || maxCommentSize > 65535) {
            throw new IllegalArgumentException("maxCommentSize: " + maxCommentSize);
        }

        long rpkLength = rpk.length();
        if (rpkLength < ENDHDR) {
            return null;
        }

        // At most 22 + 65535 bytes, so the int cast is exact; a short file shrinks the read to the
        // whole file.
        long maxEocdSize = ENDHDR + Math.min(maxCommentSize, rpkLength - ENDHDR);
        ByteBuffer buf = ByteBuffer.allocate((int) maxEocdSize);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        rpk.seek(rpkLength - buf.capacity());
        rpk.readFully(buf.array(), buf.arrayOffset(), buf.capacity());
        int eocdOffset = findEndOfCentralDirOffset(buf);
        if (eocdOffset == -1) {
            return null;
        }

        buf.position(eocdOffset);
        // The slice starts at the record, so the getters' offsets are relative to it; it shares
        // content with buf but comes back big-endian, hence the order call.
        ByteBuffer eocd = buf.slice();
        eocd.order(ByteOrder.LITTLE_ENDIAN);

        // Absolute file offset of the record: file length minus bytes read plus the in-buffer
        // offset; for the 100-byte file above this is 100 - 100 + 68 = 68.
        return Pair.create(eocd, rpkLength - buf.capacity() + eocdOffset);
    }

    public static final boolean hasZip64Locator(RandomAccessFile rpk, long endOffset) throws IOException {
        long zipLocatorOffset = endOffset - 20;
        if (zipLocatorOffset < 0) {
            return false;
        }
        final int zipLocator = 0x504b0607;
        rpk.seek(zipLocatorOffset);
        // The 20-byte ZIP64 locator would sit right before the record; readInt is big-endian, so
        // its signature bytes PK 06 07 read as 0x504b0607, and the call moves the file pointer.
        return rpk.readInt() == zipLocator;
    }

    public static long getCentralDirOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);

        // The central directory offset lies 16 bytes into the record and its size 12 bytes in;
        // both are unsigned 32-bit values widened to long.
        return getUnsignedInt(eocd, eocd.position() + 16);
    }

    public static long getCentralDirSize(ByteBuffer eocd) {
        checkLittleEndian(eocd);

        return getUnsignedInt(eocd, eocd.position() + 12);
    }

    public static void setCentralDirOffset(ByteBuffer eocd, long offset) {
        checkLittleEndian(eocd);

        // Changes only the buffer contents, not the file they were read from.
        putUnsignedInt(eocd, eocd.position() + 16, offset);
    }

    private static int getUnsignedShort(ByteBuffer buf, int offset) {
        // Masking undoes sign extension; bytes ff ff give 65535, not -1.
        return buf.getShort(offset) & 0xffff;
    }

    private static long getUnsignedInt(ByteBuffer buf, int offset) {
        return buf.getInt(offset) & 0xffffffffL;
    }

    private static void putUnsignedInt(ByteBuffer buf, int offset, long value) {
        if ((value < 0) || (value > 0xffffffffL)) {
            throw new IllegalArgumentException("uint32 value of out range: " + value);
        }
        buf.putInt(offset, (int) value);
    }

    public static boolean isFastAppEngineInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo("com.huawei.fastapp", PackageManager.GET_SIGNATURES);
                // A package that is found but has a versionCode of 0 or less counts as not
                // installed.
                if (packageInfo.versionCode > 0) {
                    FastLogUtils.i(LOG_TAG, "Fastapp Engine is installed ");
                    return true;
                } else {
                    FastLogUtils.w(LOG_TAG, "Fastapp Engine's versionCode is incorrect! ");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                FastLogUtils.w(LOG_TAG, "Fastapp Engine is not installed! ");
                return false;
            } catch (RuntimeException e) {
                FastLogUtils.e("RuntimeException." + e.getMessage());
            }
        }
        return false;
    }

    public static int getApiLevel(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int apilevel = -1;
        if (packageManager != null) {
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(HostUtil.getHostPackageName(),
                        PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    Bundle bundle = appInfo.metaData;
                    if (bundle != null) {
                        // Stays -1 when the host has no apilevel entry, the package is missing,
                        // the manager is null or a runtime error occurs.
                        apilevel = bundle.getInt("com.huawei.fastapp.apilevel", -1);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // host package not found: keep the default api level
            } catch (RuntimeException e) {
                FastLogUtils.e(LOG_TAG, "RuntimeException" + e.getMessage());
            }
        }
        return apilevel;
    }

    public static int getSupportedRpkType(Context context) {
        FastLogUtils.i(LOG_TAG, "getSupportRpkType start");
        if (context == null) {
            FastLogUtils.e(LOG_TAG, "getSupportRpkType context is null");
            return ZIP_TYPE;
        }

        if (!isFastAppEngineInstalled(context)) {
            return ZIP_TYPE;
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            FastLogUtils.e(LOG_TAG, "getSupportRpkType packageManager is null");
            return ZIP_TYPE;
        }
        // Stays 1 when the lookup throws; a meta-data bundle that lacks the key yields 0 instead.
        int supportRpkType = ZIP_TYPE;
        String errMsg = "getSupportRpkType error";
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(HostUtil.getHostPackageName(),
                    PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                Bundle bundle = applicationInfo.metaData;
                if (bundle != null) {
                    supportRpkType = bundle.getInt("com.huawei.fastapp.supportRpkType", 0);
                } else {
                    FastLogUtils.eF(LOG_TAG, "bundle is null");
                }
            } else {
                FastLogUtils.e(LOG_TAG, "appInfo is null");
            }
        } catch (PackageManager.NameNotFoundException e) {
            FastLogUtils.e(LOG_TAG, errMsg);
        } catch (RuntimeException e) {
            FastLogUtils.e(LOG_TAG, "RuntimeException" + e.getMessage());
        }
        FastLogUtils.i(LOG_TAG, "getSupportRpkType " + supportRpkType);
        return supportRpkType;
    }
}
