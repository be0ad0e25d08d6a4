// Stand-in for the FAQ/feedback SDK's FaqConstants: the error kinds its screens show.
package com.huawei.phoneservice.faq.base.constants;

public final class FaqConstants {
    private FaqConstants() {
    }

    /** What went wrong when a screen has nothing to show. */
    public enum FaqErrorCode {
        /** The server answered without data. */
        EMPTY_DATA_ERROR
    }
}
