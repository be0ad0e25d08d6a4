/*
 * Holds the web-page jump configuration as three serializable lists of package-name entries, which
 * the config loader fills directly from parsed JSON.
 */
package com.huawei.fastapp.app.webpagejump;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WebPageJumpConfig implements Serializable{
    private static final long serialVersionUID = -2967166762436377738L;
    /**
     * The lists start empty rather than null so the parser can append to them right away; the
     * setters may replace them with any list, null included.
     */
    public List<ListBean> jumpBlockedList = new ArrayList<ListBean>();
    public List<ListBean> jumpChannelPromptList = new ArrayList<ListBean>();
    public List<ListBean> jumpPromptList = new ArrayList<ListBean>();

    public List<ListBean> getJumpBlockedList() {
        return jumpBlockedList;
    }

    public List<ListBean> getJumpPromptList() {
        return jumpPromptList;
    }

    public void setJumpBlockedList(List<ListBean> jumpBlockedList) {
        this.jumpBlockedList = jumpBlockedList;
    }

    public List<ListBean> getJumpChannelPromptList() {
        return jumpChannelPromptList;
    }

    public void setJumpChannelPromptList(ArrayList<ListBean> jumpChannelPromptList) {
        this.jumpChannelPromptList = jumpChannelPromptList;
    }

    public void setJumpPromptList(ArrayList<ListBean> jumpPromptList) {
        this.jumpPromptList = jumpPromptList;
    }

    /**
     * One list entry wrapping a package name, which is empty when the source JSON item lacks one;
     * toString prints only that name, for logging.
     */
    public static final class ListBean implements Serializable {
        private static final long serialVersionUID = 7029388214300686046L;
        public String packageName;

        public ListBean(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public String toString() {
            return "ListBean{" +
                    "packageName='" + packageName + '\'' +
                    '}';
        }
    }
}
