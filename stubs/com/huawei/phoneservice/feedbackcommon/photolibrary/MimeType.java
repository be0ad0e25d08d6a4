// Stand-in for the feedback SDK photo library's MimeType: the kinds of media the picker offers.
package com.huawei.phoneservice.feedbackcommon.photolibrary;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    MP4("video/mp4");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
