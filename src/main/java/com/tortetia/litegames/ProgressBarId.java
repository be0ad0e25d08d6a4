package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ProgressBarId {
    public static final int progressBar = R.id.progress_bar;
}
