/*
 * Holds a rating summary (overall score, rated count and star text) plus a per-grade breakdown,
 * and converts that breakdown into CommentCardBean.RatingDst objects. transToRatingDstList walks
 * gradeList_ and asks each DetailCommentGradeBean for its own RatingDst, keeping the list order.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.appcomment.impl.bean.CommentCardBean.RatingDst;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailCommentSummaryInfoCardBean extends BaseCardBean {
    private String score_;
    private int rated_;
    private String stars_;
    /**
     * Starts null, and no constructor fills it, so it stays null until setGradeList_ runs.
     */
    private List<DetailCommentGradeBean> gradeList_ = null;

    public List<DetailCommentGradeBean> getGradeList_() {
        return gradeList_;
    }

    public int getRated_() {
        return rated_;
    }

    public String getScore_() {
        return score_;
    }

    public String getStars_() {
        return stars_;
    }

    public void setGradeList_(List<DetailCommentGradeBean> gradeList_) {
        this.gradeList_ = gradeList_;
    }

    public void setRated_(int rated_) {
        this.rated_ = rated_;
    }

    public void setScore_(String score_) {
        this.score_ = score_;
    }

    public void setStars_(String stars_) {
        this.stars_ = stars_;
    }

    public List<RatingDst> transToRatingDstList() {
        List<RatingDst> list = new ArrayList<CommentCardBean.RatingDst>();
        // When CollectionUtils.isEmpty reports the grade list empty, a new empty list is returned
        // rather than null.
        if (!CollectionUtils.isEmpty(gradeList_)) {
            for (DetailCommentGradeBean collectGrade : gradeList_) {
                list.add(collectGrade.transToRatingDstInfo());
            }
        }
        return list;
    }

    /**
     * 评论各等级星详细
     */
    public static class DetailCommentGradeBean extends BaseCardBean {
        private int gradeScore_;
        private long gradeRated_;

        public long getGradeRated_() {
            return gradeRated_;
        }

        public int getGradeScore_() {
            return gradeScore_;
        }

        public void setGradeRated_(long gradeRated_) {
            this.gradeRated_ = gradeRated_;
        }

        public void setGradeScore_(int gradeScore_) {
            this.gradeScore_ = gradeScore_;
        }

        public RatingDst transToRatingDstInfo() {
            RatingDst dst = new CommentCardBean.RatingDst();
            dst.setRating(gradeScore_);
            // The long count is narrowed to int, which wraps above Integer.MAX_VALUE:
            // 3,000,000,000 becomes -1,294,967,296.
            dst.setRatingCounts((int) gradeRated_);
            return dst;
        }
    }

}
