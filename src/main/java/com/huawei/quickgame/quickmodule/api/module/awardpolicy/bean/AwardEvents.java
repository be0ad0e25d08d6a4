/*
 * Groups the four award event settings (browse, recover, share and shortcut) in one mutable
 * holder. Each reference starts null until its setter runs, and no getter checks or copies the
 * value it returns.
 */
package com.huawei.quickgame.quickmodule.api.module.awardpolicy.bean;

/**
 * 领奖事件
 *
 */
public class AwardEvents {

    private Browse browse;

    private Recover recover;

    private Share share;

    private Shortcut shortcut;

    public Browse getBrowse() {
        return browse;
    }

    public Recover getRecover() {
        return recover;
    }

    public Share getShare() {
        return share;
    }

    public Shortcut getShortcut() {
        return shortcut;
    }

    public void setBrowse(Browse browse) {
        this.browse = browse;
    }

    public void setRecover(Recover recover) {
        this.recover = recover;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public void setShortcut(Shortcut shortcut) {
        this.shortcut = shortcut;
    }
}
