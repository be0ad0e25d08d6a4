/*
 * Plain mutable holder for one prefetch record, whose fields match the columns of the PREFETCH
 * table in PrefetchDBHelper: package name, prefetch and analyze URLs with their encrypted forms,
 * and an analyze count. It has no logic beyond getters and setters.
 */
package com.huawei.hbs2.framework.downloadinservice;

public class PrefetchAppInfo {

    /**
     * Every string field starts as "" rather than null, so getters return an empty string until a
     * setter runs.
     */
    private String packageName = "";
    private String prefetchUrl = "";
    private String analyzeUrl = "";
    private String analyzeUrlEncrypt = "";
    private String prefetchUrlEncrypt = "";
    /**
     * Starts at 0, the same default the ANALYZE_TIMES column uses.
     */
    private int analyzeTimes = 0;

    public int getAnalyzeTimes() {
        return analyzeTimes;
    }

    public String getAnalyzeUrl() {
        return analyzeUrl;
    }

    public String getAnalyzeUrlEncrypt() {
        return analyzeUrlEncrypt;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPrefetchUrl() {
        return prefetchUrl;
    }

    public String getPrefetchUrlEncrypt() {
        return prefetchUrlEncrypt;
    }

    public void setAnalyzeTimes(int analyzeTimes) {
        this.analyzeTimes = analyzeTimes;
    }

    public void setAnalyzeUrl(String analyzeUrl) {
        this.analyzeUrl = analyzeUrl;
    }

    public void setAnalyzeUrlEncrypt(String analyzeUrlEncrypt) {
        this.analyzeUrlEncrypt = analyzeUrlEncrypt;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPrefetchUrl(String prefetchUrl) {
        this.prefetchUrl = prefetchUrl;
    }

    public void setPrefetchUrlEncrypt(String prefetchUrlEncrypt) {
        this.prefetchUrlEncrypt = prefetchUrlEncrypt;
    }
}
