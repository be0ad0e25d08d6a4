/*
 * Glide request listener for failed image loads. It logs a warning with the class names of the
 * failure causes, then sends an analytics event carrying an error code, an error name, the request
 * model as url, a device name and a fixed operation type. Exception classes map to codes through a
 * static table, and null or unmapped exceptions fall back to a generic code. Successful loads are
 * ignored, and both callbacks return false so Glide goes on with its own handling.
 */
package com.tortetia.litegames;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.database.SQLException;
import android.os.OperationCanceledException;
import android.util.AndroidRuntimeException;
import android.view.InflateException;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public class ImageLoadErrorReporter
        implements com.bumptech.glide.request.RequestListener {
    private static String operationTypeKey = "operationType";
    /**
     * Lookup is by exact runtime class, so a subclass such as FileNotFoundException does not get
     * IOException's 114 and falls back to 100.
     */
    private static HashMap<Class, String> exceptionCodes = new HashMap();

    static {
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

    public ImageLoadErrorReporter() {
    }

    /**
     * Starts with the cause count, then adds one line per non-null cause class name; two causes
     * give "There were 2 causes:" followed by two names. The count includes null entries, which
     * are then skipped. A null exception or a null or empty cause list gives an empty string.
     */
    public static String getCauseDescription(GlideException e) {
        if (e == null)
            return "";
        List<Throwable> throwables = e.getCauses();
        if (throwables != null && !throwables.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("There were ");
            stringBuilder.append(throwables.size());
            stringBuilder.append(" causes:");
            Iterator<Throwable> iterator = throwables.iterator();
            while (iterator.hasNext()) {
                Throwable throwable = iterator.next();
                if (throwable != null) {
                    stringBuilder.append('\n');
                    stringBuilder.append(throwable.getClass().getName());
                }
            }
            return stringBuilder.toString();
        } else {
            return "";
        }
    }

    /**
     * A null throwable gives 100, as does a class missing from the table; a NullPointerException
     * gives 105.
     */
    private static String getErrorCode(Throwable throwable) {
        if (throwable == null)
            return "100";
        String string = exceptionCodes.get(throwable.getClass());
        if (StringUtils.isEmpty(string))
            string = "100";
        return string;
    }

    /**
     * A null throwable gives a fixed placeholder; otherwise the result is the simple class name
     * without its package.
     */
    private static String getErrorName(Throwable throwable) {
        if (throwable == null)
            return "NUKNOW";
        return throwable.getClass().getSimpleName();
    }

    /**
     * The model's toString becomes the url field, or an empty string for a null model.
     * LinkedHashMap keeps the keys in insertion order in the event. The versionName field is
     * filled from DeviceInfoUtil2.getDeviceName, the operation type is always "3", and the event
     * goes out under id "018".
     */
    static void reportLoadError(Exception exception, Object object) {
        String string;
        if (object == null) {
            string = "";
        } else {
            string = object.toString();
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        String versionName = DeviceInfoUtil2.getDeviceName(ApplicationWrapper.getInstance().getContext());
        map.put("error_code", getErrorCode(exception));
        map.put("error_desc", getErrorName(exception));
        map.put("url", string);
        map.put("versionName", versionName);
        map.put(operationTypeKey, "3");
        AnalyticsApi.logPrefixedEvent("018", map);
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target drawable, boolean isFirstResource) {
        StringBuilder sb = new StringBuilder();
        sb.append("ImageRequest onException: ");
        sb.append(getCauseDescription(exception));
        sb.append(" , model : ");
        sb.append(model);
        AppLogger2.logWarning("ImageRequest", sb.toString());
        reportLoadError(exception, model);
        // Returning false leaves the failure to Glide's normal handling on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target drawable, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
