// Stand-in for the JS bridge SDK's JsClientApi: gives a WebView's pages a JavaScript object
// ("HwCloudJsApi") whose call(api, method, argument) runs a public method taking one String (or
// none) of a registered API class and answers its result as a string. Only pages whose URL the
// white list (the registered URL prefixes, or the validate listener) lets through may call it;
// others, unknown APIs and failures get a JSON error. The option to ask the user first is kept
// but no dialog is shown here.
package com.huawei.hwCloudJs;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.hwCloudJs.api.ValidateWhiteListListener;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class JsClientApi {
    static final String JS_NAME = "HwCloudJsApi";

    private static final Map<String, Class<?>> APIS = new ConcurrentHashMap<>();
    private static final List<String> WHITE_LIST = new CopyOnWriteArrayList<>();
    private static final Map<String, WebView> VIEWS = new ConcurrentHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger();
    private static volatile ValidateWhiteListListener validator;
    private static volatile SdkOpt defaultOpt = new SdkOpt.Builder().build();

    private JsClientApi() {
    }

    /** Options of the bridge: whether the user is asked before a page uses it. */
    public static final class SdkOpt {
        final boolean showAuthDlg;

        private SdkOpt(boolean showAuthDlg) {
            this.showAuthDlg = showAuthDlg;
        }

        public static final class Builder {
            private boolean showAuthDlg = true;

            public Builder setShowAuthDlg(boolean show) {
                showAuthDlg = show;
                return this;
            }

            public SdkOpt build() {
                return new SdkOpt(showAuthDlg);
            }
        }
    }

    public static void registerJsApi(Class<?> api) {
        APIS.put(api.getSimpleName(), api);
    }

    public static void registerUrlWhiteList(List<String> urls) {
        WHITE_LIST.clear();
        if (urls != null) {
            WHITE_LIST.addAll(urls);
        }
    }

    public static void registerValidateWhiteListListener(ValidateWhiteListListener listener) {
        validator = listener;
    }

    public static void setJSOption(SdkOpt opt) {
        if (opt != null) {
            defaultOpt = opt;
        }
    }

    /** Gives view's pages the bridge; the answer is the id to destroy it with. */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface", "SetJavaScriptEnabled"})
    public static String createApi(final WebView view, SdkOpt opt) {
        final String id = JS_NAME + IDS.incrementAndGet();
        final Handler main = new Handler(Looper.getMainLooper());
        view.getSettings().setJavaScriptEnabled(true);
        view.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String api, String method, String argument) {
                String[] url = new String[1];
                Runnable read = () -> url[0] = view.getUrl();
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    read.run();
                } else {
                    java.util.concurrent.FutureTask<Void> task = new java.util.concurrent.FutureTask<>(read, null);
                    main.post(task);
                    try {
                        task.get();
                    } catch (Exception e) {
                        return error("cannot read the page URL");
                    }
                }
                if (!allowed(url[0])) {
                    return error("page not allowed: " + url[0]);
                }
                return invoke(api, method, argument);
            }
        }, JS_NAME);
        VIEWS.put(id, view);
        return id;
    }

    public static void destroyApi(String id) {
        WebView view = id == null ? null : VIEWS.remove(id);
        if (view != null) {
            view.removeJavascriptInterface(JS_NAME);
        }
    }

    static boolean allowed(String url) {
        if (url == null) {
            return false;
        }
        ValidateWhiteListListener v = validator;
        if (v != null) {
            return v.validate(url, url);
        }
        for (String prefix : new ArrayList<>(WHITE_LIST)) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    static String invoke(String api, String method, String argument) {
        Class<?> cls = api == null ? null : APIS.get(api);
        if (cls == null) {
            return error("no such api: " + api);
        }
        try {
            Object target = cls.getConstructor().newInstance();
            for (Method m : cls.getMethods()) {
                if (m.getName().equals(method) && m.getDeclaringClass() != Object.class) {
                    Object result = m.getParameterTypes().length == 0 ? m.invoke(target)
                        : m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == String.class
                            ? m.invoke(target, argument) : null;
                    return String.valueOf(result);
                }
            }
            return error("no such method: " + api + "." + method);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return error(e.getClass().getSimpleName() + ": " + e.getMessage());
        }
    }

    private static String error(String message) {
        return JSONObject.quote("error: " + message);
    }
}
