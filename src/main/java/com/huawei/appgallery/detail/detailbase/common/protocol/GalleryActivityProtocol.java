/*
 * Carries the arguments for an image viewing screen: the protocol holds one Request, which lists
 * image strings, the start offset, a save path, per-image rotation flags and a horizontal flag.
 * The protocol object only stores and hands back that Request.
 */
package com.huawei.appgallery.detail.detailbase.common.protocol;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivityProtocol implements Protocol {
    /**
     * Null until setRequest is called; getRequest hands back the last Request set.
     */
    private Request request;

    public Request getRequest() {
        return this.request;
    }

    public static class Request implements Protocol.Request {
        private ArrayList<String> images;
        private boolean isHorizental;
        /**
         * 进入图片浏览界面时查看的图片位置
         */
        private int offset;

        /**
         * 进入图片浏览界面后保存图片的路径
         */
        private String savePath;

        /**
         * 截图是否被旋转
         */
        private List<Boolean> screenShotRotatedList;

        public ArrayList<String> getImages() {
            return images;
        }

        public int getOffset() {
            return offset;
        }

        public String getSavePath() {
            return savePath;
        }

        public List<Boolean> getScreenShotRotatedList() {
            return screenShotRotatedList;
        }

        public boolean isHorizental() {
            return isHorizental;
        }
    }

    public void setRequest(Request request) {
        this.request = request;
    }
}
