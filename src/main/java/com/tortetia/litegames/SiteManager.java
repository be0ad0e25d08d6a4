package com.tortetia.litegames;

public interface SiteManager {

    void bindTask(GrsParam task, GrsCallback taskCallback);

    void removeTask(GrsCallback taskCallback);

    /**
     * 判断当前站点是否可以启动访问
     * @param task 需要执行的请求
     * @return 是否可用
     */
    boolean canStart(GrsParam task);

    boolean isRunning();

    boolean isPaused();

    /**
     * 获取站点id
     * @return
     */
    int getSiteId();

    /**
     * 获取当前站点的名称
     * @return 名称
     */
    String getSiteName();

    int getCodeForName(String name);

    /**
     * 添加监听
     * @param listener 监听对象
     */
    void setSiteListener(IndexListener listener);
}
