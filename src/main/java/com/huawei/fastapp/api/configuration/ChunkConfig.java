/*
 * Loads the current package's app-chunks.json and page-chunks.json into a single shared instance.
 * It exposes each file's raw text along with a flag telling whether that file was found. The
 * instance is built when the class is first used, so a later change to the current package path is
 * not picked up.
 */
package com.huawei.fastapp.api.configuration;

import com.huawei.quickapp.framework.utils.QAFileUtils;
import com.tortetia.litegames.RpkUtils;

import java.io.File;

public class ChunkConfig {

    private static ChunkConfig instance = new ChunkConfig();
    private String appChunks;
    private String pageChunks;
    private boolean hasAppChunks;
    private boolean hasPageChunks;

    /**
     * 解析chunk文本
     */
    private ChunkConfig(){
        // These are the defaults for a missing file: callers get the text of an empty JSON object
        // and a false flag.
        appChunks = "{}";
        pageChunks = "{}";
        hasAppChunks  = false;
        hasPageChunks = false;
        String rpkPath = RpkUtils.getCurrentRpkPath();
        String appChunkPath = rpkPath + File.separator + "app-chunks.json" ;
        String pageChunkPath = rpkPath + File.separator + "page-chunks.json" ;
        File appChunksFile = new File(appChunkPath);
        File pageChunkFile = new File(pageChunkPath);
        // The flag is set only when the file exists, so it shows whether the file was found rather
        // than whether its text was valid.
        if (appChunksFile.exists()) {
            appChunks = QAFileUtils.loadFileOrAsset(appChunkPath , null);
            hasAppChunks = true;
        }

        if (pageChunkFile.exists()) {
            pageChunks = QAFileUtils.loadFileOrAsset(pageChunkPath , null);
            hasPageChunks = true;
        }

    }

    public static ChunkConfig getInstance() {
        return instance;
    }

    public String getAppChunks() {
        return appChunks;
    }

    public String getPageChunks() {
        return pageChunks;
    }

    public boolean hasAppChunks() {
        return hasAppChunks;
    }

    public boolean hasPageChunks() {
        return hasPageChunks;
    }

}
