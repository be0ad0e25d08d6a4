/*
 * Holds the text of app-chunks.json and page-chunks.json from the current package directory, read
 * when an instance is built. The static instance is created when the class is initialized, and
 * resetInstance replaces it with a fresh read. Each chunk defaults to "{}" with its loaded flag
 * false when its file is absent. Setters can change content and flags independently.
 */
package com.huawei.fastapp.api.configuration;

import com.huawei.fastapp.api.utils.RpkUtils;
import com.huawei.quickapp.framework.utils.QAFileUtils;

import java.io.File;

/**
 * js chunk provider
 */
public class JsChunksProvider {
    private static final String TAG = "JsChunksProvider";
    private static final String APP_CHUNKS_FILE = "app-chunks.json";
    private static final String PAGE_CHUNKS_FILE = "page-chunks.json";
    /**
     * Built at class initialization, so the package path in effect at that moment is the one that
     * is read.
     */
    private static JsChunksProvider instance = new JsChunksProvider();

    /**
     * "{}" gives callers empty JSON object text when a file does not exist.
     */
    private String appChunks = "{}";
    private String pageChunks = "{}";
    private boolean appChunksLoaded = false;
    private boolean pageChunksLoaded = false;

    private JsChunksProvider() {
        // The path is resolved only here, so a later change of the current package is not seen
        // until resetInstance runs.
        String rootDir = RpkUtils.getCurrentRpkPath();
        String fileAppChunksFullPath = rootDir + File.separator + APP_CHUNKS_FILE;
        String filePageChunksFullPath = rootDir + File.separator + PAGE_CHUNKS_FILE;

        File appChunksFile = new File(fileAppChunksFullPath);
        File pageChunksFile = new File(filePageChunksFullPath);

        // The flag is set on the file's existence alone, whatever loadFileOrAsset returns.
        if (appChunksFile.exists()) {
            appChunks = QAFileUtils.loadFileOrAsset(fileAppChunksFullPath, null);
            appChunksLoaded = true;
        }
        if (pageChunksFile.exists()) {
            pageChunks = QAFileUtils.loadFileOrAsset(filePageChunksFullPath, null);
            pageChunksLoaded = true;
        }
    }

    /**
     * get instance
     * @return JsChunksProvider
     */
    public static JsChunksProvider getInstance() {
        return instance;
    }

    /**
     * resetInstance
     */
    public static void resetInstance() {
        // Any content or flags changed through the setters are discarded by this rebuild.
        instance = new JsChunksProvider();
    }

    /**
     * isAppChunksLoaded
     * @return boolean
     */
    public boolean isAppChunksLoaded() {
        return appChunksLoaded;
    }

    /**
     * getAppChunks
     * @return string
     */
    public String getAppChunks() {
        return appChunks;
    }

    /**
     * hasChunks
     * @return boolean
     */
    public boolean hasChunks() {
        // True when either file was found; for example, with only page-chunks.json present, this
        // returns true.
        return appChunksLoaded || pageChunksLoaded;
    }

    /**
     * isPageChunksLoaded
     * @return boolean
     */
    public boolean isPageChunksLoaded() {
        return pageChunksLoaded;
    }

    /**
     * getPageChunks
     * @return string
     */
    public String getPageChunks() {
        return pageChunks;
    }

    /**
     * setAppChunks
     * @param appChunks chunk content
     */
    public void setAppChunks(String appChunks) {
        // Setting content does not change appChunksLoaded, so callers set the flag separately.
        this.appChunks = appChunks;
    }

    /**
     * setAppChunksLoaded
     * @param jsAppChunksFlag flag
     */
    public void setAppChunksLoaded(boolean jsAppChunksFlag) {
        this.appChunksLoaded = jsAppChunksFlag;
    }

    /**
     * setPageChunksLoaded
     * @param jsPageChunksFlag flag
     */
    public void setPageChunksLoaded(boolean jsPageChunksFlag) {
        this.pageChunksLoaded = jsPageChunksFlag;
    }

    /**
     * setPageChunks
     * @param pageChunks chunk content
     */
    public void setPageChunks(String pageChunks) {
        this.pageChunks = pageChunks;
    }
}
