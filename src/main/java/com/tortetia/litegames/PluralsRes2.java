package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class PluralsRes2 {
    public static final int fileSizeLimitToast = R.plurals.file_size_limit_toast;
    public static final int selectedCountTitle = R.plurals.selected_count_title;
}
