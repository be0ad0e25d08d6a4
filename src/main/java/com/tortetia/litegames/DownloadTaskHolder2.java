/*
 * Bundles a typed result, a DownloadType and optional success and failure listeners for a
 * SessionDownloadTask into a holder that exposes only getters. The constructor is private, so
 * instances come from Builder2. Each Builder2 setter stores one value and returns the builder for
 * chaining, and build copies all four values into a new holder.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

public class DownloadTaskHolder2<T> {

    private T result;

    private DownloadType extra;

    private OnSuccessListener<SessionDownloadTask> successListener;

    private OnFailureListener failureListener;

    private DownloadTaskHolder2() {
    }

    public T getResult() {
        return result;
    }

    public DownloadType getExtra() {
        return extra;
    }

    /**
     * Returns null unless setFailureListener received a listener before build.
     */
    @Nullable
    public OnFailureListener getFailureListener() {
        return failureListener;
    }

    /**
     * Returns null unless setSuccessListener received a listener before build.
     */
    @Nullable
    public OnSuccessListener<SessionDownloadTask> getSuccessListener() {
        return successListener;
    }

    /**
     * A builder can be built more than once; each build makes a new holder from the values set so
     * far, and any value never set stays null.
     */
    @SuppressWarnings("unused")
    public static class Builder2<T> {

        private T result;

        private DownloadType extra;

        private OnSuccessListener<SessionDownloadTask> successListener;

        private OnFailureListener failureListener;

        /**
         * Values are copied at build time, so setters called afterwards do not affect holders
         * already built.
         */
        @NonNull
        public DownloadTaskHolder2 build() {
            DownloadTaskHolder2 downloadTaskHolder2 = new DownloadTaskHolder2();
            downloadTaskHolder2.result = result;
            downloadTaskHolder2.extra = extra;
            downloadTaskHolder2.successListener = successListener;
            downloadTaskHolder2.failureListener = failureListener;
            return downloadTaskHolder2;
        }

        public Builder2 setResult(T result) {
            this.result = result;
            return this;
        }

        public Builder2 setExtra(DownloadType extra) {
            this.extra = extra;
            return this;
        }

        public Builder2 setFailureListener(OnFailureListener failureListener) {
            this.failureListener = failureListener;
            return this;
        }

        public Builder2 setSuccessListener(OnSuccessListener<SessionDownloadTask> successListener) {
            this.successListener = successListener;
            return this;
        }
    }
}
