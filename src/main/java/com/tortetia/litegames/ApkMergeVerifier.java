/*
 * Merges a patch onto an APK through ApkPatcher using mergeConfig, then checks the SHA-256 of the
 * merged file against expectedHash, comparing without regard to case. A missing source or a
 * patcher result of 4 returns 4, and a null or mismatched hash returns 3. Other patcher results
 * are shifted by 100, so 2 becomes 102 and a thrown exception, mapped to 1, becomes 101.
 */
package com.tortetia.litegames;

/**
 * This class is used to check merge file again.
 */
public class ApkMergeVerifier {
    private String mergeConfig;
    private String expectedHash;

    public ApkMergeVerifier(String mergeConfig, String expectedHash) {
        this.mergeConfig = mergeConfig;
        this.expectedHash = expectedHash;
    }

    /**
     * Returns 0 only when the patch succeeded and the hash matched.
     */
    public int mergeAndVerify(String apk, String merge) {
        if (!IoUtils2.isFileExists(apk)) {
            // If the diff file not exist, no need to do this time merge.
            return 4;
        }
        final int state = merge(apk, merge);
        if (state == 0) {
            String destFileCalculateHashCode = IoUtils2.getFileHash(merge, "SHA-256");
            if (destFileCalculateHashCode == null
                    || !destFileCalculateHashCode.equalsIgnoreCase(expectedHash)) {
                final DownloadEngine xHostUtil = DownloadEngine.INSTANCE;
                xHostUtil.error("ApkMerge", "destFileCalculateHashCode=" + destFileCalculateHashCode + ", destFileHashCode=" + expectedHash);

                return 3;
            }
        } else if (4 == state) {
            return state;
        } else {
            return state + 100;
        }
        return 0;
    }

    /**
     * Wraps the patcher so that any exception becomes result 1 instead of propagating.
     */
    private int merge(String apk, String merge) {
        int ret;
        try {
            ret = ApkPatcher.getInstance().patch(apk, merge, mergeConfig);
        } catch (Exception ex) {
            DownloadEngine.INSTANCE.error("ApkMerge", "catch a exception:" + ex.getMessage());
            ret = 1;
        }
        return ret;
    }


}
