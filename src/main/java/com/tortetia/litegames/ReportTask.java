/*
 * Defines a report task that is run through execute and configured with the chainable TaskBuilder,
 * whose values are handed to a ReportTask2. A static helper records a package's first activity
 * through FirstActiveTracker while holding the class lock.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.distreport.impl.daily.FirstActiveTracker;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;

public abstract class ReportTask {

    /**
     * Collects report parameters. Both build and execute create a ReportTask2 from the
     * builder's current values.
     */
    public static class TaskBuilder {
        private String eventName;
        /**
         * Package-private, unlike the other fields, so same-package code can read or set it
         * directly.
         */
        int count; // 用于上报 数量/次数
        private String sessionId;
        private IServerCallBack callback;
        private String url;
        private String packageName;
        private String traceId;
        private int timeoutMillis;
        /**
         * Stays 0 unless setPriority is called.
         */
        private int priority = 0;

        public ReportTask build() {
            return new ReportTask2(this);
        }

        /**
         * Shortcut for build().execute() that does not keep the task.
         */
        public void execute() {
            new ReportTask2(this).execute();
        }

        public String getSessionId() {
            return sessionId;
        }

        public int getPriority() {
            return priority;
        }

        public String getUrl() {
            return url;
        }

        public IServerCallBack getCallback() {
            return callback;
        }

        public int getTimeoutMillis() {
            return timeoutMillis;
        }

        public String getTraceId() {
            return traceId;
        }

        public String getEventName() {
            return eventName;
        }
        public int getCount() {
            return count;
        }

        public String getPackageName() {
            return packageName;
        }

        public TaskBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public TaskBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public TaskBuilder setTimeoutMillis(int timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public TaskBuilder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public TaskBuilder setCount(int itemCount) {
            this.count = itemCount;
            return this;
        }

        public TaskBuilder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }
    }

    /**
     * Static synchronized, so concurrent calls serialize on the ReportTask class. It returns
     * whatever markFirstActive reports for the package.
     */
    public static synchronized boolean isDailyReported(String packageName) {
        return FirstActiveTracker.getInstance().markFirstActive(packageName);
    }

    public abstract void execute();
}
