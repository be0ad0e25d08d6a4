/*
 * Bean for the rating card. It holds an overall score, a stars value, a total rating count and a
 * list of RatingDst entries, each pairing a star level with its count. All fields are
 * network-transmitted, and CommentAppScoreCard passes them unchanged to the score view.
 */
package com.huawei.appgallery.appcomment.card.commentappscorecard;

import com.huawei.appgallery.appcomment.card.base.BaseCommentBean;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.List;

/**
 * ：应用评分卡片
 *
 */
public class CommentAppScoreCardBean extends BaseCommentBean
{
    /**
     * An unset list stays null, and the card passes it on to the score view without a null check.
     */
    @NetworkTransmission
    private List<RatingDst> ratingDstList;
    
    /**
     * Also copied into the view model's page number by CommentAppScoreCard.
     */
    @NetworkTransmission
    private int ratingCounts;
    
    @NetworkTransmission
    private float score;
    
    /**
     * Passed to updateScore as a separate argument from score.
     */
    @NetworkTransmission
    private float stars;
    
    public int getRatingCounts()
    {
        return ratingCounts;
    }
    
    public List<RatingDst> getRatingDstList()
    {
        return ratingDstList;
    }
    
    public float getScore()
    {
        return score;
    }
    
    public float getStars()
    {
        return stars;
    }
    
    public void setRatingCounts(int ratingCounts)
    {
        this.ratingCounts = ratingCounts;
    }
    
    public void setRatingDstList(List<RatingDst> ratingDstList)
    {
        this.ratingDstList = ratingDstList;
    }
    
    public void setScore(float score)
    {
        this.score = score;
    }
    
    public void setStars(float stars)
    {
        this.stars = stars;
    }
    
    /**
     * ：各星级统计的人数
     *
     */
    public static class RatingDst extends JsonBean
    {
        /**
         * Both ints stay 0 unless set.
         */
        @NetworkTransmission
        private int rating; // 星级数
        
        @NetworkTransmission
        private int ratingCounts; // 该星级的评论数
        
        public int getRating()
        {
            return rating;
        }
        
        public int getRatingCounts()
        {
            return ratingCounts;
        }
        
        public void setRating(int rating)
        {
            this.rating = rating;
        }
        
        public void setRatingCounts(int ratingCounts)
        {
            this.ratingCounts = ratingCounts;
        }
    }
}
