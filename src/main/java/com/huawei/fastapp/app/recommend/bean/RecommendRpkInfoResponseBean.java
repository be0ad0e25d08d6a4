/*
 * Wraps one page of recommendations: the entry list, which RecommendViewDecorator copies into its
 * grid, and an int next-page flag; these stay null and 0 until their setters run.
 */
package com.huawei.fastapp.app.recommend.bean;

import java.util.List;

/**
 * Recommend Rpk Info ResponseBean
 */
public class RecommendRpkInfoResponseBean {
    private List<RecommendRpkInfo> recommendList;

    private int hasNextPage;

    public void setRecommendList(List<RecommendRpkInfo> recommendList) {
        this.recommendList = recommendList;
    }

    public List<RecommendRpkInfo> getRecommendList() {
        return recommendList;
    }

    public int getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(int nextPage) {
        hasNextPage = nextPage;
    }
}
