/*
 * Declares the user-agent marker substrings that WebViewAgentUtil searches for, plus getters
 * through which an implementation supplies the buoy, buoy-tab, detail and global agent strings.
 */
package com.huawei.appgallery.agwebview.api;

public interface IWebViewAgent {
    /**
     * Each global marker is a prefix of its detail marker, so detail agents also pass global
     * checks.
     */
    public static final String HIAPP_AGENT_DETAIL = " hispace_detail";
    public static final String HIAPP_AGENT_GLOBAL = " hispace";
    public static final String HIGAME_AGENT_BUOY = " higame_buoy";
    public static final String HIGAME_AGENT_BUOY_TAB = "higame_buoy_segment";
    public static final String HIGAME_AGENT_DETAIL = " higame_detail";
    public static final String HIGAME_AGENT_GLOBAL = " higame";

    String getBuoyAgent();

    String getBuoyTabAgent();

    String getDetailAgent();

    String getGlobalAgent();
}
