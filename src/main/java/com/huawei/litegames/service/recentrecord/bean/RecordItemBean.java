/*
 * Plain holder for one recent-play record's name, icon, tag name, memo and ctype, of which only
 * name and tag name have getters.
 */
package com.huawei.litegames.service.recentrecord.bean;

/**
 * 最近游玩记录信息
 */
public class RecordItemBean {
    private String name;
    private String icon;
    private String tagName;
    private String memo;
    private int ctype;


    public String getTagName() {
        return tagName;
    }

    public String getName() {
        return name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTagName(String tname) {
        this.tagName = tname;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
