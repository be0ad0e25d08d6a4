/*
 * Mutable request object that gathers the inputs for a rule-engine query: channel and sub-channel,
 * user group info, last-use time, an int per jump type, the jump interval, a random code and the
 * current package name. Callers use either the no-arg constructor and setters, or the channel and
 * package constructor and set the rest afterwards. No value is checked; each setter stores its
 * argument as given.
 */
package com.huawei.fastapp.ruleengine.bean;

public class RuleEngineRequestBean {
    private String channel;//渠道号
    private String kindInfo;//用户分群信息
    /**
     * -1 marks a value that was never set and keeps it apart from 0. jumpUserReject and
     * jumpInterval start at -1 too, while the other int fields start at 0.
     */
    private long lastUseTime = -1;//最近使用时间
    private int jumpUserReject = -1;//跳转用户态-R驳回拉起
    private int jumpUserGlobal;//跳转用户态-K全局弹窗
    private int jumpUserSingle;//跳转用户态-K单应用弹窗
    private int jumpSelfPull;//自我拉起
    private int h5ComponentPull;//H5组件拉起
    private long jumpInterval = -1;//跳转间隔
    private String subChannel;//子渠道号
    private String randomCode;//随机信息
    private String rpk;//当前环境包名

    public RuleEngineRequestBean() {
    }

    public int getJumpSelfPull() {
        return jumpSelfPull;
    }

    public int getH5ComponentPull() {
        return h5ComponentPull;
    }

    public String getChannel() {
        return channel;
    }

    public int getJumpUserGlobal() {
        return jumpUserGlobal;
    }

    public int getJumpUserReject() {
        return jumpUserReject;
    }

    public long getJumpInterval() {
        return jumpInterval;
    }

    public int getJumpUserSingle() {
        return jumpUserSingle;
    }

    public String getKindInfo() {
        return kindInfo;
    }

    public long getLastUseTime() {
        return lastUseTime;
    }

    public String getRandomCode() {
        return randomCode;
    }

    public String getRpk() {
        return rpk;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setH5ComponentPull(int h5ComponentPull) {
        this.h5ComponentPull = h5ComponentPull;
    }

    public void setJumpInterval(long jumpInterval) {
        this.jumpInterval = jumpInterval;
    }

    public void setJumpSelfPull(int jumpSelfPull) {
        this.jumpSelfPull = jumpSelfPull;
    }

    public void setJumpUserGlobal(int jumpUserGlobal) {
        this.jumpUserGlobal = jumpUserGlobal;
    }

    public void setJumpUserReject(int jumpUserReject) {
        this.jumpUserReject = jumpUserReject;
    }

    public void setJumpUserSingle(int jumpUserSingle) {
        this.jumpUserSingle = jumpUserSingle;
    }

    public void setKindInfo(String kindInfo) {
        this.kindInfo = kindInfo;
    }

    public void setLastUseTime(long lastUseTime) {
        this.lastUseTime = lastUseTime;
    }

    public void setRandomCode(String randomCode) {
        this.randomCode = randomCode;
    }

    public void setRpk(String rpk) {
        this.rpk = rpk;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    /**
     * Sets only channel and rpk, so lastUseTime, jumpUserReject and jumpInterval stay -1, the
     * other ints 0 and the other strings null.
     */
    public RuleEngineRequestBean(String channel, String rpk) {
        this.channel = channel;
        this.rpk = rpk;
    }
}
