/*
 * Caches the replies to a single comment page by page, together with that comment's card and the
 * reply input state. addData appends each page's replies and notifies the list listener, and reset
 * empties the list and cursor before a fresh load.
 */
package com.huawei.appgallery.appcomment.impl.control;

import com.huawei.appgallery.appcomment.impl.bean.CommentCardBean;
import com.huawei.appgallery.appcomment.impl.bean.GetReplyResBean;

import java.util.ArrayList;
import java.util.List;

public class AppReplyProvider extends CommentProvider{
    private List<GetReplyResBean.ReplyComment> data = new ArrayList<>();

    /**
     * Starts false, unlike AppCommentProvider; only setHasMore changes it, and reset leaves it as
     * it is.
     */
    private boolean hasMore = false;

    private OnDataListener listener = null;

    private String maxId = "";

    private CommentCardBean.MyCommentCardBean myCommentCardBean;

    private int inputStates;

    /**
     * Appends the page's replies, adding nothing for a null or empty list, but always replaces the
     * comment card, even with null, and then notifies the listener.
     */
    public void addData(GetReplyResBean olderData) {
        if (olderData.getList_() != null && olderData.getList_().size() > 0) {
            data.addAll(olderData.getList_());
        }
        myCommentCardBean = olderData.getCommentInfo_();
        if (null != listener) {
            listener.onDataUpdated();
        }
    }

    public CommentCardBean.MyCommentCardBean getCommentInfo() {

        return myCommentCardBean;
    }

    /**
     * Returns null for a position outside the list.
     */
    public GetReplyResBean.ReplyComment getCommentReplyInfo(int position) {
        if (position < data.size() && position >= 0) {
            return data.get(position);
        }
        return null;
    }

    public List<GetReplyResBean.ReplyComment> getData() {
        return data;
    }

    public int getInputStates() {
        return inputStates;
    }

    public String getMaxId() {
        return maxId;
    }

    public int getSize() {
        return data.size();
    }

    public boolean isHasMore() {
        return hasMore;
    }

    @Override
    public void reset() {
        // hasMore, the comment card and the input state all survive a reset.
        data.clear();
        maxId = "";
        if (null != listener) {
            listener.onDataUpdated();
        }
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setInputStates(int inputStates) {
        this.inputStates = inputStates;
    }

    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    @Override
    public void setOnDataListener(OnDataListener listener) {
        this.listener = listener;
    }

}
