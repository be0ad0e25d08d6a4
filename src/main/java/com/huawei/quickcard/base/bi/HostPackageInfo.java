package com.huawei.quickcard.base.bi;

/**
 * Host Package Info.
 *
 */
public class HostPackageInfo {

    /**
     * The "unknown" defaults stand until a setter runs. Setters store whatever they get, including
     * null.
     */
    private String pkgName = "unknown";

    private String pkgVer = "unknown";

    /**
     * -1 is the default until setPkgVerCode is called, so it marks a code that was never set.
     */
    private int pkgVerCode = -1;

    /**
     * Get package name.
     *
     * @return String PkgName
     */
    public String getPkgName() {
        return pkgName;
    }

    /**
     * Get package version.
     *
     * @return String PkgVer
     */
    public String getPkgVer() {
        return pkgVer;
    }

    /**
     * Get package version code.
     *
     * @return int package version code
     */
    public int getPkgVerCode() {
        return pkgVerCode;
    }

    /**
     * Set package name.
     *
     * @param pkgName pkgName
     */
    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * Set package version.
     *
     * @param pkgVer pkgVer
     */
    public void setPkgVer(String pkgVer) {
        this.pkgVer = pkgVer;
    }

    /**
     * Set package version code.
     *
     * @param pkgVerCode pkgVerCode
     */
    public void setPkgVerCode(int pkgVerCode) {
        this.pkgVerCode = pkgVerCode;
    }

}
