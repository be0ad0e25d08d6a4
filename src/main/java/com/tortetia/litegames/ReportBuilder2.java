/*
 * Each subclass fixes the event id used when the CallbackEvent.Builder is created and adds its own
 * chained setters; report() looks up EventCallback2 for the given context and passes it the built
 * event.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.ServiceRegistry;

/**
 * Collects the fields of a report event and hands the event to the registered {@link EventCallback2}.
 *
 * @param <T> the concrete builder type, so that the chained setters return the subclass
 */
public abstract class ReportBuilder2<T extends ReportBuilder2> {
    protected CallbackEvent.Builder report;

    protected ReportBuilder2() {
        // getEventId runs during this superclass constructor, before subclass fields are set, so
        // it must not depend on them; the shown subclasses return constants.
        report = new CallbackEvent.Builder(getEventId());
    }

    public T setElapse(long elapse) {
        // Negative durations are dropped; zero is kept.
        if (elapse >= 0) {
            putNumber("elapse", elapse);
        }
        // Unchecked cast to T; correct only when a subclass passes itself as the type argument.
        return (T) this;
    }

    public T setErrorCode(int errorCode) {
        putNumber("errorCode", errorCode);
        return (T) this;
    }

    public T setErrorMsg(String errorMsg) {
        putString("errorMsg", errorMsg);
        return (T) this;
    }

    public T setRelationId(String id) {
        putString("relationId", id);
        return (T) this;
    }

    public T setResult(int result) {
        putNumber("result", result);
        return (T) this;
    }

    public void report(Context context) {
        EventCallback2 eventCallback =
            ServiceRegistry.getInstance(context).getService(EventCallback2.class);
        // Without a registered EventCallback2 the event is silently dropped.
        if (eventCallback != null) {
            eventCallback.onEvent(report.build());
        }
    }

    protected CallbackEvent.Builder putString(String key, String value) {
        // Empty or null keys and values are skipped, so e.g. setErrorMsg("") adds no errorMsg
        // field.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            report.addString(key, value);
        }
        return report;
    }

    protected CallbackEvent.Builder putNumber(String key, Number value) {
        // Only the key is checked; the value is passed through as given.
        if (!TextUtils.isEmpty(key)) {
            report.addNumber(key, value);
        }
        return report;
    }

    @NonNull
    protected abstract String getEventId();

    public static class DefaultReportBuilder extends ReportBuilder2<DefaultReportBuilder> {
        @NonNull
        @Override
        protected String getEventId() {
            return "0x2010304";
        }
    }

    /**
     * used to report quickcard events
     */
    public static class QCardReportBuilder extends ReportBuilder2<QCardReportBuilder> {

        @NonNull
        @Override
        protected String getEventId() {
            return "0x2010501";
        }

        /**
         * The quick card setters chain like the base ones but return QCardReportBuilder directly.
         */
        public QCardReportBuilder setUri(String uri) {
            putString("uri", uri);
            return this;
        }

        public QCardReportBuilder setLazy(int lazy) {
            putNumber("lazy", lazy);
            return this;
        }

        public QCardReportBuilder setRenderStage(String stage) {
            putString("renderStage", stage);
            return this;
        }

        public QCardReportBuilder setQCardId(String qCardId) {
            putString("qcardId", qCardId);
            return this;
        }
    }

    public static class UriReportBuilder extends ReportBuilder2<UriReportBuilder> {
        @NonNull
        @Override
        protected String getEventId() {
            return "0x2010305";
        }

        /**
         * Same uri key as the quick card builder, but under its own event id.
         */
        public UriReportBuilder setUri(String uri) {
            putString("uri", uri);
            return this;
        }
    }
}
