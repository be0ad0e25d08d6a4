/*
 * Protocol for an image preview page that carries an image list, an int offset, a save path, a
 * hide-saving flag and a page id; only the list, offset and save path have setters here.
 */
package com.huawei.appgallery.common.media.api;

import com.huawei.hmf.services.ui.PojoObject;

import java.util.ArrayList;

public interface IImagePreviewProtocol extends PojoObject{
    ArrayList<ImageBean> getImageBeans();

    void setImageBeans(ArrayList<ImageBean> imageBeans);

    int getOffset();

    void setOffset(int offset);

    String getSavePath();

    void setSavePath(String savePath);

    boolean isHideSaveImage();

    /**
     * Page id reported with the preview page's analytics.
     */
    String getDetailId();
}
