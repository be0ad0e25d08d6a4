/*
 * Bundles a value, a DownloadType and optional success and failure listeners into a read-only task
 * object. Instances come only from ConvertedTaskBuilder, whose setters chain and whose build
 * copies the collected fields into a new task; any field never set stays null.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

/**
 * 下载转化的Task
 */
public class ConvertedTask<T> {
    private OnFailureListener failureListener;
    private T value;
    private DownloadType converter;
    private OnSuccessListener<SessionDownloadTask> successListener;

    private ConvertedTask() {
    }

    /**
     * The builder may be reused: each build call creates a separate task from the builder's
     * current fields, so later setter calls leave tasks already built unchanged.
     */
    public static class ConvertedTaskBuilder<T> {
        private OnFailureListener failureListener;
        private T component;
        private OnSuccessListener<SessionDownloadTask> successListener;
        private DownloadType converterType;

        @NonNull
        public ConvertedTask build() {
            // The private constructor is reachable here because the builder is nested inside
            // ConvertedTask.
            ConvertedTask convertedTask = new ConvertedTask();
            convertedTask.value = component;
            convertedTask.converter = converterType;
            convertedTask.successListener = successListener;
            convertedTask.failureListener = failureListener;
            return convertedTask;
        }

        public ConvertedTaskBuilder setValue(T component) {
            this.component = component;
            return this;
        }

        public ConvertedTaskBuilder setConverter(DownloadType converterType) {
            this.converterType = converterType;
            return this;
        }

        public ConvertedTaskBuilder setFailureListener(OnFailureListener failureListener) {
            this.failureListener = failureListener;
            return this;
        }

        public ConvertedTaskBuilder setSuccessListener(OnSuccessListener<SessionDownloadTask> successListener) {
            this.successListener = successListener;
            return this;
        }
    }

    public T getValue() {
        return this.value;
    }

    public DownloadType getConverter() {
        return this.converter;
    }

    /**
     * Null when setFailureListener was never called on the builder or was given null.
     */
    @Nullable
    public OnFailureListener getFailureListener() {
        return this.failureListener;
    }

    /**
     * Same rule as the failure listener.
     */
    @Nullable
    public OnSuccessListener<SessionDownloadTask> getSuccessListener() {
        return this.successListener;
    }
}
