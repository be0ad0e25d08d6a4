package com.tortetia.litegames;

import java.util.List;

/**
 * A trusted app: its package name and the SHA-256 hashes of the signing certificates it may carry.
 */
public abstract class AppSignatureConfig {
    public abstract String getPackageName();

    public abstract List<String> getSignatureHashes();
}
