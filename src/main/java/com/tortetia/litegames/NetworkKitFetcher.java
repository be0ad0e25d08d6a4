/*
 * Glide DataFetcher that downloads an image URL through the HMS network client and hands Glide an
 * InputStream. loadData builds the request from the URL's headers plus Keep-Alive and User-Agent,
 * then enqueues it. It blocks on a latch until a callback has stored either the body or an
 * IOException in fields. After that it reports a failure, or wraps the body in a length-checked
 * stream. The stream and the body stay open until Glide calls cleanup. submit is volatile, so
 * cancel running on another thread sees the request loadData stored. Start, error and end of each
 * download are reported to ImageDownloadReporter.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.huawei.appmarket.sdk.foundation.http.NetworkClientManager;
import com.huawei.appmarket.support.app.ApplicationSession;
import com.huawei.hms.network.httpclient.Callback;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class NetworkKitFetcher implements DataFetcher<InputStream> {

    private final Submit.Factory submitFactory;
    private final GlideUrl urlModel;
    /**
     * Both are set during loadData and stay open after it returns, until cleanup closes them.
     */
    private InputStream stream;
    private ResponseBody responseBody;
    /**
     * Written on the callback thread before countDown and read after await, so the latch makes the
     * write visible to loadData.
     */
    private IOException exception = null;
    private volatile Submit<ResponseBody> submit;

    public NetworkKitFetcher(Submit.Factory submitFactory, GlideUrl urlModel) {
        this.submitFactory = submitFactory;
        this.urlModel = urlModel;
    }

    /**
     * Sends the request through NetworkKit and blocks until the callback has delivered the result.
     */
    @Override
    public void loadData(@NonNull Priority glide, @NonNull DataFetcher.DataCallback<? super InputStream> callback) {
        ImageDownloadReporter.getInstance().onDownloadStart(urlModel.toStringUrl());

        Request.Builder requestBuilder = NetworkClientManager.getStoreHttpClient().newRequest().url(urlModel.toStringUrl());
        Map<String, String> headers = urlModel.getHeaders();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }

        requestBuilder.addHeader("Connection", "Keep-Alive");
        requestBuilder.addHeader("User-Agent", buildUserAgent());

        Request request = requestBuilder.build();

        // The request is stored in the field before enqueue, so a cancel arriving during the wait
        // can reach it.
        submit = submitFactory.newSubmit(request);

        // The count is one, so the first callback to fire releases the waiting thread.
        CountDownLatch latch = new CountDownLatch(1);
        submit.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Submit<ResponseBody> submit, Throwable throwable) {
                AGImageLoaderType.INSTANCE.w("NetworkKitGlideFetcher", throwable.toString());
                // A throwable that is not an IOException sets no exception; loadData then fails
                // through the missing-body check instead.
                if (throwable instanceof IOException) {
                    exception = (IOException) throwable;
                }
                latch.countDown();
                // Cancelled requests skip the error log.
                if (!NetworkKitFetcher.this.submit.isCanceled()) {
                    AGImageLoaderType.INSTANCE.e("NetworkKitGlideFetcher", urlModel.toStringUrl());
                }

                ImageDownloadReporter.getInstance().onDownloadError(urlModel.toStringUrl());
            }

            @Override
            public void onResponse(Submit<ResponseBody> submit, Response<ResponseBody> response) {
                responseBody = response.getBody();
                if (responseBody == null) {
                    // Falling back to the error body keeps it in the field, so cleanup still
                    // closes it.
                    responseBody = response.getErrorBody();
                }
                // A non-success code sets an exception, so loadData reports failure even when a
                // body is present.
                if (!response.isSuccessful()) {
                    exception = new IOException("Request failed with code: " + response.getCode());
                    if (submit != null && !submit.isCanceled()) {
                        AGImageLoaderType.INSTANCE.e("NetworkKitGlideFetcher", urlModel.toStringUrl() + " ,onResponse code: " + response.getCode());
                    }
                }
                latch.countDown();

                ImageDownloadReporter.getInstance().onDownloadEnd(urlModel.toStringUrl());
            }
        });

        try {
            // An interrupt ends the wait and is only logged; the checks below then run on whatever
            // the callback has stored so far.
            latch.await();
        } catch (InterruptedException e) {
            AGImageLoaderType.INSTANCE.d("NetworkKitGlideFetcher", "InterruptedException:" + e.toString());
        }

        if (exception != null) {
            AGImageLoaderType.INSTANCE.d("NetworkKitGlideFetcher", "InterruptedException:" + exception.toString());
            callback.onLoadFailed(exception);
            return;
        }

        if (responseBody == null) {
            callback.onLoadFailed(new IOException("No response body for: " + urlModel.toStringUrl()));
            return;
        }

        long contentLength = responseBody.getContentLength();
        // The body stream is wrapped together with its declared content length before it is passed
        // to Glide.
        stream = ContentLengthInputStream.obtain(responseBody.getInputStream(),
                contentLength);
        callback.onDataReady(stream);
    }

    @Override
    public void cleanup() {
        // Releases what loadData left open, including a body kept only as the error body.
        FileUtils.closeQuietly(stream);
        FileUtils.closeQuietly(responseBody);
    }

    @Override
    public void cancel() {
        // The field is read once into a local, so the null check and the cancel act on the same
        // request.
        Submit<ResponseBody> currentSubmit = submit;
        if (currentSubmit != null) {
            currentSubmit.cancel();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    private String buildUserAgent() {
        // Uses a fixed fallback agent when the session supplies none.
        String agent = ApplicationSession.getUserAgent();
        if (TextUtils.isEmpty(agent)) {
            agent = "Android/1.0";
        }
        return agent;
    }
}
