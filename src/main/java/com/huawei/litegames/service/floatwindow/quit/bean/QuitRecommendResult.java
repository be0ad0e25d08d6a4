/*
 * Holds one response as a return code plus an optional title and an optional list of
 * QuitRecommendBean items, all set once by a constructor and never changed.
 */
package com.huawei.litegames.service.floatwindow.quit.bean;

import java.util.List;

public class QuitRecommendResult {
    private final int rtnCode;
    private final String title;
    private final List<QuitRecommendBean> recommendList;

    /**
     * A result built this way carries only the code, so getTitle and getRecommendList return null.
     */
    public QuitRecommendResult(int rtnCode) {
        this(rtnCode, null, null);
    }

    public QuitRecommendResult(int rtnCode, String title, List<QuitRecommendBean> recommendList) {
        this.rtnCode = rtnCode;
        this.title = title;
        this.recommendList = recommendList;
    }

    /**
     * Returns the list passed to the constructor itself, not a copy.
     */
    public List<QuitRecommendBean> getRecommendList() {
        return recommendList;
    }

    public int getRtnCode() {
        return rtnCode;
    }

    public String getTitle() {
        return title;
    }
}
