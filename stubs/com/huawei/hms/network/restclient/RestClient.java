// Stand-in for the HMS network kit's RestClient: makes a service interface whose methods are
// annotated HTTP calls (@GET/@POST with @Url, @HeaderMap, @FieldMap, @Body) and return
// Submit<ResponseBody>, and runs them on its HttpClient. Enqueued callbacks run on the callback
// executor when one is set.
package com.huawei.hms.network.restclient;

import com.huawei.hms.network.base.common.RequestBodyProviders;
import com.huawei.hms.network.httpclient.Callback;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.Body;
import com.huawei.hms.network.restclient.anno.FieldMap;
import com.huawei.hms.network.restclient.anno.FormUrlEncoded;
import com.huawei.hms.network.restclient.anno.GET;
import com.huawei.hms.network.restclient.anno.HeaderMap;
import com.huawei.hms.network.restclient.anno.POST;
import com.huawei.hms.network.restclient.anno.Url;
import com.huawei.hms.network.restclient.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.Executor;

public class RestClient {
    private final HttpClient httpClient;
    private final String baseUrl;
    private final GsonConverterFactory converterFactory;
    private final Executor callbackExecutor;
    private final boolean validateEagerly;

    private RestClient(Builder builder) {
        this.httpClient = builder.httpClient != null ? builder.httpClient : new HttpClient.Builder().build();
        this.baseUrl = builder.baseUrl;
        this.converterFactory = builder.converterFactory != null ? builder.converterFactory : GsonConverterFactory.create();
        this.callbackExecutor = builder.callbackExecutor;
        this.validateEagerly = builder.validateEagerly;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException(service + " is not an interface");
        }
        if (validateEagerly) {
            for (Method m : service.getDeclaredMethods()) {
                httpMethod(m);
            }
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            return new CallbackOnExecutor(httpClient.newSubmit(buildRequest(method, args == null ? new Object[0] : args)));
        });
    }

    private static String[] httpMethod(Method m) {
        POST post = m.getAnnotation(POST.class);
        GET get = m.getAnnotation(GET.class);
        if (post == null && get == null) {
            throw new IllegalArgumentException(m.getName() + ": no @GET or @POST");
        }
        return post != null ? new String[] {"POST", post.value()} : new String[] {"GET", get.value()};
    }

    @SuppressWarnings("unchecked")
    private Request buildRequest(Method method, Object[] args) {
        String[] verb = httpMethod(method);
        String url = null;
        Request.Builder builder = httpClient.newRequest().method(verb[0]);
        StringBuilder form = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            for (Annotation a : annotations[i]) {
                if (a instanceof Url) {
                    url = String.valueOf(args[i]);
                } else if (a instanceof HeaderMap && args[i] != null) {
                    for (Map.Entry<String, String> e : ((Map<String, String>) args[i]).entrySet()) {
                        builder.addHeader(e.getKey(), e.getValue());
                    }
                } else if (a instanceof FieldMap && args[i] != null) {
                    form = new StringBuilder();
                    for (Map.Entry<String, String> e : ((Map<String, String>) args[i]).entrySet()) {
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        form.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
                    }
                } else if (a instanceof Body) {
                    builder.requestBody(converterFactory.toRequestBody(args[i]));
                }
            }
        }
        if (method.getAnnotation(FormUrlEncoded.class) != null) {
            builder.requestBody(RequestBodyProviders.create("application/x-www-form-urlencoded",
                form == null ? "" : form.toString()));
        }
        if (url == null) {
            url = resolve(baseUrl, verb[1]);
        }
        return builder.url(url).build();
    }

    private static String resolve(String base, String path) {
        if (base == null || base.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        if (path.isEmpty()) {
            return base;
        }
        return base.endsWith("/") || path.startsWith("/") ? base + path : base + "/" + path;
    }

    private final class CallbackOnExecutor implements Submit<ResponseBody> {
        private final Submit<ResponseBody> delegate;

        CallbackOnExecutor(Submit<ResponseBody> delegate) {
            this.delegate = delegate;
        }

        @Override
        public Response<ResponseBody> execute() throws IOException {
            return delegate.execute();
        }

        @Override
        public void enqueue(Callback<ResponseBody> callback) {
            if (callbackExecutor == null) {
                delegate.enqueue(callback);
                return;
            }
            delegate.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Submit<ResponseBody> submit, Response<ResponseBody> response) {
                    callbackExecutor.execute(() -> callback.onResponse(CallbackOnExecutor.this, response));
                }

                @Override
                public void onFailure(Submit<ResponseBody> submit, Throwable throwable) {
                    callbackExecutor.execute(() -> callback.onFailure(CallbackOnExecutor.this, throwable));
                }
            });
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public boolean isCanceled() {
            return delegate.isCanceled();
        }
    }

    public static class Builder {
        private HttpClient httpClient;
        private String baseUrl;
        private GsonConverterFactory converterFactory;
        private Executor callbackExecutor;
        private boolean validateEagerly;

        public Builder httpClient(HttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder addConverterFactory(GsonConverterFactory factory) {
            this.converterFactory = factory;
            return this;
        }

        public Builder callbackExecutor(Executor executor) {
            this.callbackExecutor = executor;
            return this;
        }

        /** With true, create checks every method of a service at once. */
        public Builder validateEagerly(boolean validateEagerly) {
            this.validateEagerly = validateEagerly;
            return this;
        }

        public RestClient build() {
            return new RestClient(this);
        }
    }
}
