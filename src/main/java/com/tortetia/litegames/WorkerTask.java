package com.tortetia.litegames;

/**
 * Task run on a worker thread whose outcome reaches a WorkerResultCallback.
 */
public interface WorkerTask {
}
