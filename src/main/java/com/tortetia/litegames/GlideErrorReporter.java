/*
 * Glide request listener that logs image load failures and reports them as analytics events. On a
 * failed load it logs the model with the class names of the exception's causes. It then builds an
 * ordered map holding an error code, the exception's simple name, the model text, the client
 * version name and a fixed operation type, and sends that map as event "018". Error codes come
 * from a static table keyed by exact exception class, filled once in the static initializer; a
 * null exception or a class absent from the table maps to "100". Successful loads pass through
 * untouched.
 */
package com.tortetia.litegames;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.database.SQLException;
import android.os.OperationCanceledException;
import android.util.AndroidRuntimeException;
import android.view.InflateException;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public class GlideErrorReporter implements RequestListener {
    /**
     * Lookup is by exact class, so a subclass such as FileNotFoundException does not inherit the
     * IOException code. That is why ArrayIndexOutOfBoundsException needs its own entry beside
     * IndexOutOfBoundsException.
     */
    private static HashMap<Class, String> exceptionCodes = new HashMap<Class, String>();

    /**
     * Returns "" for a null exception or one with no causes; otherwise a header with the cause
     * count followed by one line per non-null cause class. Example: causes [IOException, null]
     * give "There were 2 causes:\njava.io.IOException", because the count includes the null even
     * though its line is skipped.
     */
    public static String describeCauses(GlideException exception) {
        if(exception == null) return "";
        List<Throwable> causes = exception.getCauses();
        if(causes != null && !causes.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append("There were ").append(causes.size()).append(" causes:");

            for (Throwable cause : causes) {
                if(cause != null) {
                    sb.append('\n').append(cause.getClass().getName());
                }
            }
            return sb.toString();
        }
        return "";
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        // Logging happens before reporting, so the log entry exists even if building or sending
        // the event throws.
        AppLogger2.logError("ImageRequest", "ImageRequest onException: " + describeCauses(e) + " , model : " + model);
        reportFailure(e, model);
        // Returning false lets Glide carry on with its normal failure handling on the target
        // instead of treating the failure as consumed.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Returning false leaves the loaded resource to be delivered to the target as usual.
        return false;
    }

    private static void reportFailure(Exception e, Object model) {
        String ecode = "3";
        // A null model gives an empty URL; any other model is sent as its toString, whatever its
        // type.
        String url = model == null ? "" : model.toString();

        // LinkedHashMap keeps insertion order, so the keys reach the event in the order they are
        // put below.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The version name is looked up again on every failure rather than cached.
        String versionName = DeviceInfoUtil.getClientVersionName(ApplicationWrapper.getInstance().getContext());
        map.put("error_code", errorCodeOf(e));
        map.put("error_desc", exceptionSimpleName(e));
        map.put("url", url);
        map.put("versionName", versionName);
        map.put("operationType", ecode);

        AnalyticsApi.onEvent("018", map);
    }

    private static String errorCodeOf(Throwable throwable) {
        if (throwable == null) {
            return "100";
        }
        String code = exceptionCodes.get(throwable.getClass());
        // An empty string stored in the table would also fall back to "100".
        if (StringUtils.isEmpty(code)) {
            code = "100";
        }
        return code;
    }

    private static String exceptionSimpleName(Throwable throwable) {
        // A null throwable yields the fixed placeholder "NUKNOW"; otherwise the simple class name,
        // e.g. "IOException" with no package.
        return throwable == null ? "NUKNOW" : throwable.getClass().getSimpleName();
    }

    static {
        // Runs once at class load and assigns codes 101 through 114, one per exception class;
        // nothing else writes to the map.
        exceptionCodes.put(IndexOutOfBoundsException.class, "101");
        exceptionCodes.put(ActivityNotFoundException.class, "102");
        exceptionCodes.put(UnsatisfiedLinkError.class, "103");
        exceptionCodes.put(IllegalArgumentException.class, "104");
        exceptionCodes.put(NullPointerException.class, "105");
        exceptionCodes.put(ClassNotFoundException.class, "106");
        exceptionCodes.put(ArrayIndexOutOfBoundsException.class, "107");
        exceptionCodes.put(Resources.NotFoundException.class, "108");
        exceptionCodes.put(InflateException.class, "109");
        exceptionCodes.put(ClassCastException.class, "110");
        exceptionCodes.put(SQLException.class, "111");
        exceptionCodes.put(OperationCanceledException.class, "112");
        exceptionCodes.put(AndroidRuntimeException.class, "113");
        exceptionCodes.put(IOException.class, "114");
    }
}
