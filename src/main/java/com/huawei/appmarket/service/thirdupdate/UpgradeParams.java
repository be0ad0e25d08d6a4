/*
 * Plain holder for the values an upgrade prompt needs: dialog text, two button labels, package
 * name, version code, an integer upgrade-kind flag and a raw params string. Each of the seven
 * fields has a getter and a setter with no checks, and nothing here reads them otherwise.
 */
package com.huawei.appmarket.service.thirdupdate;

public class UpgradeParams {
    /**
     * String keys paired with the fields below; the class itself never reads or writes anything by
     * these keys, so callers must use them consistently.
     */
    public static final String PARAMS = "params";
    private String params;
    public static final String UPGRADE_DLG_CONTENT_KEY = "upgradeDlgContent";
    public static final String BUTTON_DLG_Y_KEY = "buttonDlgY";
    public static final String BUTTON_DLG_N_KEY = "buttonDlgN";
    public static final String PKG_NAME = "pkgName";
    public static final String VERSION_CODE_KEY = "versioncode";
    public static final String IS_HMS_OR_APK_UPGRADE_KEY = "isHmsOrApkUpgrade";
    /**
     * Stored as an int rather than a boolean, so callers decide which values mean which upgrade
     * kind; it defaults to 0.
     */
    private int isHmsOrApkUpgrade;
    private String upgradeDlgContent;
    private String buttonDlgY;
    private String buttonDlgN;
    private String pkgName;
    /**
     * Stays 0 until setVersionCode is called, and the String fields stay null until set.
     */
    private int versionCode;

    public String getParams() {
        return params;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getButtonDlgN() {
        return buttonDlgN;
    }

    public void setHmsOrApkUpgrade(int param) {
        isHmsOrApkUpgrade = param;
    }

    public void setButtonDlgN(String buttonDlgN) {
        this.buttonDlgN = buttonDlgN;
    }

    public String getUpgradeDlgContent() {
        return upgradeDlgContent;
    }

    public void setUpgradeDlgContent(String upgradeDlgContent) {
        this.upgradeDlgContent = upgradeDlgContent;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setButtonDlgY(String buttonDlgY) {
        this.buttonDlgY = buttonDlgY;
    }

    public int getHmsOrApkUpgrade() {
        return isHmsOrApkUpgrade;
    }

    public String getButtonDlgY() {
        return buttonDlgY;
    }
}
