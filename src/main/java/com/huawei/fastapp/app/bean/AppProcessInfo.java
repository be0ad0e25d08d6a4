/*
 * Describes one running app process by its path, process name, pid, type, time value and owning
 * package name. Every field keeps the Java default until its setter runs, so strings are null and
 * pid and time are 0.
 */
package com.huawei.fastapp.app.bean;

/**
 * app process information
 *
 */
public class AppProcessInfo {

    private String path;

    private String processName;

    private int pid;

    private String type;

    private long time;

    private String appPackageName;

    public int getPid(){
        return pid;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }

    public String getProcessName() {
        return processName;
    }

    public String getType(){
        return type;
    }

    public String getAppPackageName(){
        return appPackageName;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setAppPackageName(String appPackageName){
        this.appPackageName = appPackageName;
    }

    public void setPid(int pid){
        this.pid = pid;
    }

    public void setProcessName(String processName){
        this.processName = processName;
    }

    public void setType(String type){
        this.type = type;
    }
}
