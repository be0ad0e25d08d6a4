package com.tortetia.litegames;

/**
 * A download task that can be started, queried for its id and file name,
 * and checked for completion.
 */
public interface DownloadTask {

    /**
     * Returns the identifier of the download task.
     *
     * @return the task ID as a string.
     */
    String getTaskId();

    /**
     * Starts the download task.
     *
     * @param url              The URL of the resource to download.
     * @param completeListener Listener that is called when the download finishes.
     */
    void enqueue(String url, TaskListener completeListener);

    /**
     * Returns the name of the file associated with this download task.
     *
     * @return the file name as a string.
     */
    String getFileName();

    /**
     * Checks whether the download task has been completed.
     *
     * @return true if the task is finished; false otherwise.
     */
    boolean isFinished();

    /**
     * Callback for the end of a download task.
     */
    interface TaskListener {

        /**
         * Called when the download task finishes.
         *
         * @param task The DownloadTask that finished.
         */
        void onFinish(DownloadTask task);
    }

    /**
     * Callback for download progress and completion.
     */
    interface ProgressListener {
        /**
         * Reports the progress of the download.
         *
         * @param fileName        The name of the file being downloaded.
         * @param alreadyReadSize The number of bytes already downloaded.
         */
        void onProgress(String fileName, long alreadyReadSize);

        /**
         * Called when the download completes.
         *
         * @param completeFilePath The file path to which the resource was saved.
         */
        void onComplete(String completeFilePath);
    }

    /**
     * Callback for download failure.
     */
    interface ErrorListener {

        /**
         * Called when the download fails with an error message.
         *
         * @param errorMsg The error message describing the failure.
         */
        void onFailure(String errorMsg);
    }
}
