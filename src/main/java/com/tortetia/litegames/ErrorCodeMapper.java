package com.tortetia.litegames;

/**
 * Tells the loader how a load failure is shown. Failures of a single page of an app that did load
 * (32: empty page uri, 33: page or its template not found) are shown as a toast; every other code
 * means the app itself could not be loaded and gets the full error page.
 */
public final class ErrorCodeMapper {
    public static final ErrorCodeMapper INSTANCE = new ErrorCodeMapper();

    private static final int PAGE_URI_EMPTY = 32;

    private static final int PAGE_NOT_FOUND = 33;

    private ErrorCodeMapper() {
    }

    public boolean shouldShowErrorPage(int errorCode) {
        return errorCode != PAGE_URI_EMPTY && errorCode != PAGE_NOT_FOUND;
    }
}
