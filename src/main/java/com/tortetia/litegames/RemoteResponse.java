package com.tortetia.litegames;

/**
 * Replies that carry the outcome of a remote task across an orb AIDL call.
 */
public final class RemoteResponse {
    private RemoteResponse() {
    }

    /**
     * One outcome: statusCode 0 with the value in ret; else a failure, with the RemoteException (task
     * results) or the error code (direct calls) in ret.
     */
    public static class Result implements IpcMessage {
        public ObjectWrapper ret;

        public int statusCode;

        public boolean isSuccessful() {
            return statusCode == 0;
        }
    }
}
