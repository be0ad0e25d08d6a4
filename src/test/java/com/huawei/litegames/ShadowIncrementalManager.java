// Stand-in for the host: a shadow of the platform's IncrementalManager, so the platform's verifier reads files on a JVM.
package com.huawei.litegames;

import java.io.FileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host shadow (robolectric.properties): the platform's APK signature verifier reads a file through a
 * memory map, which needs the platform's own java.nio classes that a JVM keeps closed; every file counts
 * as incremental here, so the verifier reads it with plain reads, as it does for such files on a device.
 * The verification itself (signing block, signatures, content digests) stays the platform's.
 */
@Implements(className = "android.os.incremental.IncrementalManager", isInAndroidSdk = false)
public class ShadowIncrementalManager {
    @Implementation
    protected static boolean isIncrementalFileFd(FileDescriptor fd) {
        return true;
    }
}
