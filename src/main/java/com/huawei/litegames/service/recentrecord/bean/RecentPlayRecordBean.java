/*
 * Holds one recently played game for list cards. On top of the base list-card bean it adds a memo,
 * a tag name, the last play time and a selection flag used by the edit list.
 */
package com.huawei.litegames.service.recentrecord.bean;

import com.huawei.litegames.service.myapp.bean.MyAppListCardBean;

/**
 * 最近游玩记录数据模型
 */
public class RecentPlayRecordBean extends MyAppListCardBean {
    public static final int SELECTEDSTATE = 1;
    public static final int UNSELECTEDSTATE = 0;
    private static final long serialVersionUID = 5718741694790681392L;

    private String memo;

    private String tagName;

    // 最近游玩时间
    private long lastPlayTime;

    //选中状态
    private int selectState = UNSELECTEDSTATE;

    @Override
    public int getSelectState() {
        return selectState;
    }

    @Override
    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }

    @Override
    public boolean isSelectState() {
        // Only the value 1 counts as selected; any other value, such as 2, reads as unselected.
        return selectState == SELECTEDSTATE;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tname) {
        this.tagName = tname;
    }

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hash code come from the superclass alone; the fields declared in this class
        // play no part in these overrides.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
