package com.huawei.fastapp.core;

/**
 * A singleton storing replace page data.
 *
 */
public class ReplacePageState {
    /**
     * The single instance of {@link ReplacePageState}.
     */
    private static ReplacePageState instance = new ReplacePageState();

    /**
     * Flag to indicate whether launch starts because of replace page.
     */
    private boolean hasReplacePage;

    /**
     * If it is now replacing a page, store the uri of the old page.
     */
    private String replacePageUri;

    /**
     * Whether the app is launched by recreating.
     */
    private boolean recreating;

    /**
     * The eagerly created instance is the only one.
     */
    private ReplacePageState() {
    }


    /**
     * Return the single instance of {@link ReplacePageState}.
     * @return {@link ReplacePageState}
     */
    public static ReplacePageState getInstance() {
        return instance;
    }

    /**
     * Get the uri of the page which was destroyed by replacing.
     *
     * @return the uri of page.
     */
    public String getReplacePageUri() {
        // Null until setReplacePageUri is called.
        return replacePageUri;
    }

    /**
     * Return whether the launch procedure is started by replacing page.
     *
     * @return true if launch procedure starts by replacing, false otherwise.
     */
    public boolean hasReplacePage() {
        return hasReplacePage;
    }

    /**
     * Return whether the launch procedure is started by recreating.
     *
     * @return true if launch procedure starts by recreating, false otherwise.
     */
    public boolean isRecreating() {
        return recreating;
    }

    /**
     * Record whether the launch procedure is started by replacing page.
     *
     * @param hasReplacePage whether launch procedure is started by replacing page.
     */
    public void setHasReplacePage(boolean hasReplacePage) {
        // Stays set until cleared here. While it or recreating is true, AppLifecycleManager skips
        // its stack-empty listeners, so both flags must be reset once the launch completes.
        this.hasReplacePage = hasReplacePage;
    }

    /**
     * Record whether the launch procedure is started by recreating.
     *
     * @param recreating whether the launch procedure is started by recreating.
     */
    public void setRecreating(boolean recreating) {
        this.recreating = recreating;
    }

    /**
     * Record the uri of the page which was destroyed by replacing.
     *
     * @param uri the uri of the page which was destroyed by replacing.
     */
    public void setReplacePageUri(String uri) {
        replacePageUri = uri;
    }
}
