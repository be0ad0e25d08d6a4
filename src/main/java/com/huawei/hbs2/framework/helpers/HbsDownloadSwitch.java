/*
 * Process-wide holder for the current HbsDownloadType, built lazily with double-checked locking
 * and starting at DEFAULT; setDownloadType stores its argument without any check, so null can be
 * stored.
 */
package com.huawei.hbs2.framework.helpers;

public class HbsDownloadSwitch {
    /**
     * volatile lets the unlocked first null check see a fully built instance.
     */
    private static volatile HbsDownloadSwitch sSwitch = null;

    private static final Object SWITCH_LOCKER = new Object();

    private HbsDownloadType downloadType = HbsDownloadType.DEFAULT;

    private  HbsDownloadSwitch(){ }


    public static HbsDownloadSwitch getInstance(){
        if (sSwitch == null) {
            synchronized (SWITCH_LOCKER){
                if (sSwitch == null) {
                    sSwitch = new HbsDownloadSwitch();
                }
            }
        }
        return sSwitch;
    }


    public HbsDownloadType getDownloadType(){
        return downloadType;
    }


    public void setDownloadType(HbsDownloadType downloadType){
        this.downloadType = downloadType;
    }
}
