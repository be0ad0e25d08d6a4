/*
 * Holds the row's videos in list_; each is a content item, so base filtering also runs its
 * content-type check.
 */
package com.huawei.appmarket.service.store.awk.bean;


import java.util.List;

/**
 * 横向视频流卡片：一行视频，点开进入视频流。
 */
public class HorizontalVideoStreamCardBean extends BaseHorizontalCardBean<VideoStreamListCardBean> {
    private static final long serialVersionUID = 440656673172643730L;

    protected List<VideoStreamListCardBean> list_;

    @Override
    protected List<VideoStreamListCardBean> getChildList() {
        return list_;
    }
}
