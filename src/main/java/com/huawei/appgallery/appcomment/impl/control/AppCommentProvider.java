/*
 * Caches paged comment data for one app's comment list: the comment cards, the paging cursor
 * (maxId, hasMore), a rating summary, developer words and the user's own comment card.
 * addCommentData merges each server page into this state. reset clears the list and the cursor
 * before a fresh first page. The update methods patch single cards in place and then notify
 * listeners. Two listeners are kept apart: OnDataListener hears list changes from reset and the
 * card updates, while MyCommentChangeListener hears only changes to the user's own comment.
 */
package com.huawei.appgallery.appcomment.impl.control;

import android.text.TextUtils;

import com.huawei.appgallery.appcomment.AppCommentLog;
import com.huawei.appgallery.appcomment.impl.bean.CommentAppInfoBean;
import com.huawei.appgallery.appcomment.impl.bean.CommentCardBean;
import com.huawei.appgallery.appcomment.impl.bean.CommentLabelBean;
import com.huawei.appgallery.appcomment.impl.bean.GetCommentReqBean;
import com.tortetia.litegames.ListUtils;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppCommentProvider extends CommentProvider {

    private static final String TAG = "AppCommentProvider";

    /**
     * Stored and returned for callers; no method in this class reads it.
     */
    private BaseRequestBean lastRequest;

    /**
     * Comment cards from all pages so far; it is changed in place and never replaced, so getData,
     * getSize and the lookups all see the same list object.
     */
    private List<CommentCardBean.MyCommentCardBean> data = new ArrayList<>();

    /**
     * Holds either the server's count or, when a page has cards, that page's card count; see
     * addCommentData.
     */
    private int count = 0;

    /**
     * Paging cursor; the empty string marks the first page, and addCommentData only takes
     * developer words then.
     */
    private String maxId = "";

    /**
     * Starts true so the first load may proceed; reset sets it back to true.
     */
    private boolean hasMore = true;

    /**
     * Notified only for changes to the user's own comment card, never for list changes.
     */
    private MyCommentChangeListener myCommentChangeListener;

    private OnDataListener listener = null;

    private List<CommentCardBean.WordsOfDevCardBean> wordsOfDevInfo;

    private float stars;

    private float score;

    private List<CommentCardBean.RatingDst> ratingDstList;

    /**
     * Sum of the per-star rating counts, rebuilt whenever a page carries a non-empty rating
     * distribution.
     */
    private int ratingCounts = 0;

    private String cssSelect;

    private CommentCardBean.MyCommentCardBean myCommentCardBean;

    private CommentAppInfoBean commentAppInfoBean;

    private CommentLabelBean commentLabelBean;

    private boolean isNoComment = false;

    private int devCount = 0;

    private int hotCount = 0;

    private String commentTag = "";

    private int tagNumber = 0;

    private boolean isRequestSuccessed = false;

    private List<CommentCardBean.MyCommentCardBean> getData() {
        return data;
    }

    private void setCount(int count) {
        this.count = count;
    }

    private void setRatingCounts(int ratingCounts) {
        this.ratingCounts = ratingCounts;
    }

    private void setRatingDstList(List<CommentCardBean.RatingDst> ratingDstList) {
        this.ratingDstList = ratingDstList;
    }

    private void setScore(float score) {
        this.score = score;
    }

    private void setStars(float stars) {
        this.stars = stars;
    }

    /**
     * Merges one server page into the cache and notifies no listener, so the caller must trigger
     * any refresh.
     */
    public void addCommentData(GetCommentReqBean requestBean, CommentCardBean olderData) {

        // 根据maxid判定是否为第一页数据
        if ("".equals(requestBean.getMaxId_()) && !ListUtils.isEmpty(olderData.getDevWords_())) {
            // Developer words replace any earlier ones, and devCount follows their size; pages
            // after the first leave both untouched.
            setWordsOfDevInfo(olderData.getDevWords_());
            setDevCount(olderData.getDevWords_().size());
        }

        // count first takes the server value; if the page has cards it is overwritten with this
        // page's card count, e.g. count_ 120 with 20 cards leaves count at 20.
        setCount(olderData.getCount_());
        if (!ListUtils.isEmpty(olderData.getList_())) {
            // Appends rather than replaces, so adding the same page twice duplicates its cards;
            // only reset empties the list.
            getData().addAll(olderData.getList_());
            setCount(olderData.getList_().size());
        }

        // The rating block runs only for a non-empty distribution, so pages without one keep the
        // earlier stars, score and ratingCounts.
        if (null != olderData.getRatingDstList_() && 0 < olderData.getRatingDstList_().size()) {
            setRatingDstList(olderData.getRatingDstList_());
            try {
                setStars(Float.parseFloat(olderData.getStars_()));
            } catch (NumberFormatException e) {
                // On a bad number, stars keeps its previous value, which is 0 before any
                // successful parse.
                AppCommentLog.LOG.e(TAG, "addData NumberFormatException:stars=" + olderData.getStars_());
            }
            try {
                setScore(Float.parseFloat(olderData.getScore_()));
            } catch (NumberFormatException e) {
                AppCommentLog.LOG.e(TAG, "addData NumberFormatException:score=" + olderData.getScore_());
                // Score falls back to stars, e.g. stars "4.5" and score "n/a" give score 4.5.
                setScore(getStars());
            }

            // Zeroed before summing so the total reflects only the current distribution and does
            // not pile up across pages.
            setRatingCounts(0);
            for (CommentCardBean.RatingDst ratingDst : this.getRatingDstList()) {
                // Null entries are skipped, e.g. counts 10, null, 5, 3 add up to 18.
                if (null == ratingDst) {
                    continue;
                }
                setRatingCounts(getRatingCounts() + ratingDst.getRatingCounts_());
            }
        }

    }

    /**
     * Drops the user's own comment and notifies the my-comment listener; the list listener is not
     * called.
     */
    public void clearMyAppCommentInfo() {
        this.myCommentCardBean = null;

        if (null != myCommentChangeListener) {
            myCommentChangeListener.update();
        }
    }

    public CommentAppInfoBean getCommentAppInfoBean() {

        return commentAppInfoBean;
    }

    /**
     * Returns null for a position outside the list. On a hit it writes the index into the stored
     * card itself, so the card carries its position for later update calls.
     */
    public CommentCardBean.MyCommentCardBean getCommentInfo(int position) {
        if (position < getData().size() && position >= 0) {
            CommentCardBean.MyCommentCardBean commentCardBean = getData().get(position);
            if (commentCardBean != null) {
                commentCardBean.setPosition(position);
            }
            return commentCardBean;
        }
        return null;
    }

    public CommentLabelBean getCommentLabelData() {
        return commentLabelBean;
    }

    public String getCommentTag() {
        return commentTag;
    }

    public int getCount() {
        return count;
    }

    public String getCssSelect() {
        return cssSelect;
    }

    public int getDevCount() {
        return devCount;
    }

    public int getHotCount() {
        return hotCount;
    }

    public BaseRequestBean getLastRequest() {
        return lastRequest;
    }

    public String getMaxId() {
        return maxId;
    }

    public CommentCardBean.MyCommentCardBean getMyCommentCardBean() {
        return myCommentCardBean;
    }

    public int getRatingCounts() {
        return ratingCounts;
    }

    public List<CommentCardBean.RatingDst> getRatingDstList() {
        return ratingDstList;
    }

    public float getScore() {
        return score;
    }

    public int getSize() {
        return getData().size();
    }

    public float getStars() {
        return stars;
    }

    public int getTagNumber() {
        return tagNumber;
    }

    public List<CommentCardBean.WordsOfDevCardBean> getWordsOfDevInfo() {
        return wordsOfDevInfo;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isNoComment() {
        return isNoComment;
    }

    public boolean isRequestSuccessed() {
        return isRequestSuccessed;
    }

    /**
     * Clears the cards and paging cursor and notifies the list listener; count, ratings, developer
     * words and the user's own card are kept.
     */
    @Override
    public void reset() {
        getData().clear();
        hasMore = true;
        // The empty string is the value that addCommentData reads as the first page.
        maxId = "";
        if (null != listener) {
            listener.onDataUpdated();
        }
    }

    public void setCommentAppInfoBean(CommentAppInfoBean commentAppInfoBean) {
        this.commentAppInfoBean = commentAppInfoBean;
    }

    public void setCommentLabelData(CommentLabelBean commentLabelBean) {
        this.commentLabelBean = commentLabelBean;
    }

    public void setCommentTag(String commentTag) {
        this.commentTag = commentTag;
    }

    public void setCssSelect(String cssSelect) {
        this.cssSelect = cssSelect;
    }

    public void setDevCount(int devCount) {
        this.devCount = devCount;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setHotCount(int hotCount) {
        this.hotCount = hotCount;
    }

    public void setLastRequest(BaseRequestBean lastRequest) {
        this.lastRequest = lastRequest;
    }

    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    /**
     * Replaces the user's own card; null is accepted and clears it. No listener is notified.
     */
    public void setMyCommentCardBean(CommentCardBean.MyCommentCardBean myCommentCardBean) {
        if (null != this.myCommentCardBean) {
            this.myCommentCardBean = null;
        }
        this.myCommentCardBean = myCommentCardBean;
    }

    public void setMyCommentChangeListener(MyCommentChangeListener myCommentChangeListener) {
        this.myCommentChangeListener = myCommentChangeListener;
    }

    public void setNoComment(boolean isNoComment) {
        this.isNoComment = isNoComment;
    }

    @Override
    public void setOnDataListener(OnDataListener onDataListener) {
        this.listener = onDataListener;
    }

    public void setRequestSuccessed(boolean requestSuccessed) {
        isRequestSuccessed = requestSuccessed;
    }

    public void setTagNumber(int tagNumber) {
        this.tagNumber = tagNumber;
    }

    public void setWordsOfDevInfo(List<CommentCardBean.WordsOfDevCardBean> wordsOfDevInfo) {
        this.wordsOfDevInfo = wordsOfDevInfo;
    }

    /**
     * Finds the card by list position and acts only if its id still matches, so a stale position
     * left after the list changed does nothing. Any exception, such as one from a card with a null
     * id, is logged and swallowed. The list listener fires only when a card was updated.
     */
    public void updateCollectInfo(CommentUpdateInfo commentUpdateInfo) {
        try {
            if (null == commentUpdateInfo) {
                return;
            }

            CommentCardBean.MyCommentCardBean commentInfo = getCommentInfo(commentUpdateInfo.getPosition());
            if (commentInfo == null) {
                return;
            }

            if (commentInfo.getId_().equals(commentUpdateInfo.getId())) {
                CommentAccessController.updateAppCollectInfo(commentUpdateInfo, commentInfo);
                if (null != listener) {
                    listener.onDataUpdated();
                }
            }
        } catch (Exception e) {
            AppCommentLog.LOG.w(TAG, "updateCollectInfo error" + e.toString());
        }
    }

    /**
     * Finds the card by id rather than by position. The list listener fires even when no card
     * matched or the update threw.
     */
    public void updateCommentInfo(CommentUpdateInfo commentUpdateInfo) {
        try {
            if (null != commentUpdateInfo) {
                CommentCardBean.MyCommentCardBean commentInfo = getCommentInfo(commentUpdateInfo.getId());
                if (commentInfo != null) {
                    CommentAccessController.updateAppCommentInfo(commentUpdateInfo, commentInfo);
                }
            }
        } catch (Exception e) {
            AppCommentLog.LOG.w(TAG, "updateCommentInfo error" + e.toString());
        }
        if (null != listener) {
            listener.onDataUpdated();
        }
    }

    /**
     * Writes the new score and text into the user's own card if one exists; the my-comment
     * listener is notified in either case.
     */
    public void updateMyCommentInfo(String commentScore, String commentContent) {
        if (null != myCommentCardBean) {
            myCommentCardBean.setRating(commentScore);
            myCommentCardBean.setCommentInfo(commentContent);
        }

        if (null != myCommentChangeListener) {
            myCommentChangeListener.update();
        }
    }

    /**
     * Callback fired by clearMyAppCommentInfo and by the updateMyCommentInfo overloads.
     */
    public interface MyCommentChangeListener {
        void update();
    }

    /**
     * Serializable description of one change to a comment card: its id and list position, liked,
     * collected and dissed values, and count deltas. It is passed to CommentAccessController
     * together with the matching card.
     */
    public static class CommentUpdateInfo implements Serializable {
        private static final long serialVersionUID = 8518475017159785826L;
        private String appId;
        private String id;
        private int liked;
        private int collected;
        private int dissed;
        /**
         * Used only by updateCollectInfo to locate the card; the id-based paths ignore it.
         */
        private int position;

        private int approveCntIncrease = 0;// 点赞数增量
        private int dissCntIncrease = 0;// 反对数增量

        public String getAppId() {
            return appId;
        }

        public int getApproveCntIncrease() {
            return approveCntIncrease;
        }

        public int getCollected() {
            return collected;
        }

        public int getDissCntIncrease() {
            return dissCntIncrease;
        }

        public int getDissed() {
            return dissed;
        }

        public String getId() {
            return id;
        }

        public int getLiked() {
            return liked;
        }

        public int getPosition() {
            return position;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setApproveCntIncrease(int approveCntIncrease) {
            this.approveCntIncrease = approveCntIncrease;
        }

        public void setCollected(int collected) {
            this.collected = collected;
        }

        public void setDissCntIncrease(int dissCntIncrease) {
            this.dissCntIncrease = dissCntIncrease;
        }

        public void setDissed(int dissed) {
            this.dissed = dissed;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLiked(int liked) {
            this.liked = liked;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Linear scan that returns the first card whose id equals the argument. A null or empty id, or
     * an empty list, yields null.
     */
    public CommentCardBean.MyCommentCardBean getCommentInfo(String id) {
        List<CommentCardBean.MyCommentCardBean> myCommentCardBeans = getData();
        if (myCommentCardBeans != null && myCommentCardBeans.size() > 0) {
            for (CommentCardBean.MyCommentCardBean myCommentCardBean : myCommentCardBeans) {
                if (TextUtils.isEmpty(id) || !id.equals(myCommentCardBean.getId_())) {
                    continue;
                }
                return myCommentCardBean;
            }
        }
        return null;
    }

    /**
     * Unlike the two-string overload, this one does nothing and notifies no one when there is no
     * own comment card.
     */
    public void updateMyCommentInfo(CommentUpdateInfo commentUpdateInfo) {
        if (null == commentUpdateInfo) {
            return;
        }

        if (null != myCommentCardBean) {
            CommentAccessController.updateAppCommentInfo(commentUpdateInfo, myCommentCardBean);
            if (null != myCommentChangeListener) {
                myCommentChangeListener.update();
            }
        }

    }

    /**
     * Only notifies the my-comment listener, for callers that already changed the card directly.
     */
    public void updateMyCommentInfo() {
        if (null != this.myCommentChangeListener) {
            this.myCommentChangeListener.update();
        }
    }

}
