package com.huawei.appgallery.appcomment.ui.card.detailcommentcard;

import com.huawei.appgallery.appcomment.impl.control.ApprovedReplyInfo;

/**
 * 监听小编评论是否点赞或踩成功后,刷新当前显示的ItemCard中点赞或踩的数字
 */
public interface CommentRefreshListener {
    /**
     * 小编评论内容的序列化对象发生变更时刷新
     * @param approvedReplyInfo 当前进入详情页面的评论序列化对象
     */
    void onCommentChanged(ApprovedReplyInfo approvedReplyInfo);
}
