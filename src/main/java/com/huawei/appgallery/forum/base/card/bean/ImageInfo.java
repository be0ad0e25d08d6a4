/*
 * JSON bean for one image, holding its file id, url, compressed url and a combined size string
 * that getImgWidth and getImgHeight parse on each call.
 */
package com.huawei.appgallery.forum.base.card.bean;

import android.text.TextUtils;

import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.io.Serializable;

public class ImageInfo extends JsonBean implements Serializable {
    private static final long serialVersionUID = 6203407664835719758L;
    private static final String TAG = "ImageInfo";
    public static final String IMG_INFO_SPLIT = "_";

    long fileId_;

    String img_;

    /**
     * Expected as width and height joined by "_", e.g. "640_480" gives width 640 and height 480.
     */
    String fileWidthHeight_;

    String imgCompress_;

    public long getFileId() {
        return fileId_;
    }

    public String getImgCompress_() {
        return imgCompress_;
    }

    public int getImgHeight() {
        // Returns 0 for a null or empty string and when the split does not yield exactly two
        // parts, e.g. "640_480_2". String.split drops trailing empty parts, so "640_" splits into
        // one part and also gives 0.
        if (!TextUtils.isEmpty(fileWidthHeight_)) {
            String[] widthHeight = fileWidthHeight_.split(IMG_INFO_SPLIT);
            if (widthHeight.length == 2) {
                // A non-numeric part such as "640_abc" is logged and falls through to 0.
                try {
                    return Integer.parseInt(widthHeight[1]);
                } catch (Exception e) {
                    ForumLog.logException(TAG, "getImgHeight e", e);
                }
            }
        }
        return 0;
    }

    public int getImgWidth() {
        // Same rules as getImgHeight, reading the first part instead of the second.
        if (!TextUtils.isEmpty(fileWidthHeight_)) {
            String[] widthHeight = fileWidthHeight_.split(IMG_INFO_SPLIT);
            if (widthHeight.length == 2) {
                try {
                    return Integer.parseInt(widthHeight[0]);
                } catch (Exception e) {
                    ForumLog.logException(TAG, "getImgWidth e", e);
                }
            }
        }
        return 0;
    }

    public String getImg_() {
        return img_;
    }

    public void setFileId(long fileId_) {
        this.fileId_ = fileId_;
    }

    public void setFileWidthHeight_(String fileWidthHeight_) {
        this.fileWidthHeight_ = fileWidthHeight_;
    }

    public void setImgCompress_(String imgCompress_) {
        this.imgCompress_ = imgCompress_;
    }

    public void setImg_(String img_) {
        this.img_ = img_;
    }
}
