/*
 * Turns a web download request into a saved file. prepareDownload records the URL, type, MIME type
 * and a proposed name, then shows a dialog where the name can be edited. The dialog's confirm
 * button stores the edited name and calls the caller's listener, and startDownload then acts on
 * the stored type. Blob URLs are not read here: buildBlobFetchScript yields page JavaScript that
 * fetches the blob and hands a data URL to system.getBase64InfoFromBlobURL, and downloadBase64Url
 * decodes that data URL and saves it. A later prepareDownload overwrites the fields set by an
 * earlier one.
 */
package com.huawei.fastapp.api.view.webview;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.fastapp.api.dialog.DialogHelper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.UrlUtils;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.tortetia.litegames.IdRes3;
import com.tortetia.litegames.LayoutRes4;
import com.tortetia.litegames.StringResIds7;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a confirm dialog for a web download, then saves it: http(s) through the system
 * DownloadManager, data URLs by decoding to bytes for WebDownloadAsyncTask. startDownload reads
 * the state that prepareDownload and the dialog record, so prepareDownload must run first.
 */
public class WebDownloader {

    private static final String TAG = "WebDownloader";

    /**
     * Group 1 is the media type, taken lazily up to the first ";base64,", and group 2 is the
     * payload. For example, "data:image/png;base64,iVBO" gives "image/png" and "iVBO".
     */
    private static final Pattern DATA_URL_BASE64_PATTERN = Pattern.compile("^data:(.*?);base64,(.*)");

    /**
     * Group 1 is everything before the first comma, so parameters such as ";charset=utf-8" stay in
     * it. Group 2 is the still percent-encoded payload; "data:text/plain,a%20b" gives "text/plain"
     * and "a%20b".
     */
    private static final Pattern DATA_URL_PATTERN = Pattern.compile("^data:(.*?),(.*)");

    /**
     * Group 3 is the file name. Group 1 absorbs an optional "UTF-8''"-style prefix, and group 2 is
     * an optional opening quote that must also close the name. For example, `attachment;
     * filename="report.pdf"` gives "report.pdf", and `attachment; filename*=UTF-8''a.pdf` gives
     * "a.pdf".
     */
    private static final Pattern CONTENT_DISPOSITION_PATTERN =
            Pattern.compile("attachment;\\s*filename[^;\\n]*=(UTF-\\d['\"]*)?(\"?)((['\"]).*?[.]$\\2|[^;\\n]*)\\2.*?",
                    Pattern.CASE_INSENSITIVE);

    /**
     * Starts as the proposed name, then is replaced by the trimmed text the user confirms. It is
     * used as the DownloadManager title and destination, and as the name for saved data bytes.
     */
    private String fileName = "";

    private String userAgent = "";

    /**
     * Holds the decoded bytes of a data URL. Each prepareDownload resets it to null, so a failed
     * decode leaves nothing for saveBase64Data to write.
     */
    private byte[] data = null;

    private String url = null;

    private String mimeType = null;

    /**
     * Assigned only when prepareDownload reaches the dialog. startDownload does nothing while it
     * is BLOB or BUTT.
     */
    private UrlType type = UrlType.BUTT;

    private Context context;

    /**
     * The latest confirm dialog; null until prepareDownload has shown one.
     */
    private AlertDialog dialog;

    public WebDownloader(Context context) {
        this.context = context;
    }

    private void showDownloadDialog(View view, View.OnClickListener listener) {
        AlertDialog.Builder builder = DialogHelper.createAlertDialogBuilder(context);
        builder.setView(view);
        builder.setTitle(StringResIds7.download_title);
        builder.setPositiveButton(StringResIds7.download_confirm, null);
        // The name field is looked up in the same inflated view, so the text read at confirm time
        // is whatever the user typed into the dialog.
        HwEditText input = view.findViewById(IdRes3.download_file_name);
        builder.setNegativeButton(StringResIds7.download_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
        // The positive button exists only after show(). Replacing its View listener here also
        // stops AlertDialog from dismissing on that click, so the dialog closes only when this
        // code or the caller's listener closes it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name after trimming only closes the dialog and nothing downloads. A
                // non-empty name is stored in fileName before the listener runs, so startDownload
                // sees it. With a null listener the click does nothing.
                if (listener != null && input != null && input.getText() != null) {
                    fileName = input.getText().toString().trim();
                    if (TextUtils.isEmpty(fileName)) {
                        dismissDialog();
                    } else {
                        listener.onClick(v);
                    }
                }
            }
        });
    }

    /**
     * Passes the bytes to WebDownloadAsyncTask together with the current fileName and mimeType.
     * With no decoded bytes it only logs.
     */
    private void saveBase64Data() {
        if (data == null) {
            FastLogUtils.e(TAG, "create file from base64 failed. Input params error.");
            return;
        }
        WebDownloadAsyncTask task = new WebDownloadAsyncTask(context, fileName, mimeType);
        task.execute(data);
    }

    /**
     * Divides by 1024 up to five times and picks the unit string at each step, then prints two
     * decimals with the English locale so the separator is a dot. For example, 1572864 becomes
     * 1536 KB, then 1.5 MB, shown as "1.50". A size of zero or less gives the "unknown" string,
     * and a null context gives "".
     */
    private static String formatFileSize(Context context, long size) {
        if (context == null) {
            return "";
        }
        int res;
        if (size <= 0) {
            return context.getResources().getString(StringResIds7.file_size_unknown);
        } else {
            float sizeFloat = size;
            res = StringResIds7.file_size_byte;
            if (sizeFloat >= 1024) {
                res = StringResIds7.file_size_kb;
                sizeFloat = sizeFloat / 1024;
            }
            if (sizeFloat >= 1024) {
                res = StringResIds7.file_size_mb;
                sizeFloat = sizeFloat / 1024;
            }
            if (sizeFloat >= 1024) {
                res = StringResIds7.file_size_gb;
                sizeFloat = sizeFloat / 1024;
            }
            if (sizeFloat >= 1024) {
                res = StringResIds7.file_size_tb;
                sizeFloat = sizeFloat / 1024;
            }
            if (sizeFloat >= 1024) {
                res = StringResIds7.file_size_pb;
                sizeFloat = sizeFloat / 1024;
            }
            return context.getString(res, String.format(Locale.ENGLISH, "%.2f", sizeFloat));
        }
    }

    /**
     * Builds "file", the current epoch milliseconds and an extension from the MIME type. For
     * example, "image/png" gives "file<millis>.png".
     */
    public static String generateFileName(String mimeType) {
        return "file" + System.currentTimeMillis() + getExtensionFromMime(mimeType);
    }

    /**
     * Builds a javascript: URL with the target URL passed through UrlUtils.encodeUrl inside a
     * single-quoted string. On status 200 the page reads the blob as a data URL and calls
     * system.getBase64InfoFromBlobURL(true, dataUrl). On any other status or a network error it
     * calls the same method with (false, null).
     */
    public static String buildBlobFetchScript(String url) {
        return "javascript: var xhr = new XMLHttpRequest();"
                + "xhr.open('GET', '"
                + UrlUtils.encodeUrl(url)
                + "', true);"
                + "xhr.responseType = 'blob';"
                + "xhr.onload = function(e) {"
                + "    if (this.status == 200) {"
                + "        var blobFile = this.response;"
                + "        var reader = new FileReader();"
                + "        reader.readAsDataURL(blobFile);"
                + "        reader.onloadend = function() {"
                + "            base64data = reader.result;"
                + "            system.getBase64InfoFromBlobURL(true,base64data);"
                + "        }"
                + "    } else {"
                + "        console.log('get response failed:' + this.status);"
                + "       system.getBase64InfoFromBlobURL(false,null);"
                + "    }"
                + "};"
                + "xhr.onerror = function(e){"
                + "console.log('xhr request error.');"
                + "system.getBase64InfoFromBlobURL(false,null);};"
                + "xhr.send();";
    }

    /**
     * Uses MimeTypeMap first, adding a leading dot, so "application/pdf" gives ".pdf". An unmapped
     * "text/html" gives ".html", any other unmapped text type gives ".txt", and null or anything
     * else gives ".bin".
     */
    public static String getExtensionFromMime(String mimeType) {
        String extension = null;
        if (mimeType != null) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (extension != null) {
                extension = "." + extension;
            }
        }
        if (extension == null) {
            if (mimeType != null && mimeType.toLowerCase(Locale.ROOT).startsWith("text/")) {
                if (mimeType.equalsIgnoreCase("text/html")) {
                    extension = ".html";
                } else {
                    extension = ".txt";
                }
            } else {
                extension = ".bin";
            }
        }
        return extension;
    }

    /**
     * Works like generateFileName, except that a null or empty MIME type gives ".txt" instead of
     * ".bin".
     */
    public static String defaultFileName(String mimeType) {
        String name;
        if (!TextUtils.isEmpty(mimeType)) {
            name = "file" + System.currentTimeMillis() + getExtensionFromMime(mimeType);
        } else {
            name = "file"
                    + System.currentTimeMillis()
                    + ".txt";
        }
        return name;
    }

    /**
     * Decodes percent escapes before matching, so an encoded name comes out readable. Returns null
     * when the header is empty, when nothing matches, or when matching throws.
     */
    private String parseFileNameFromHeader(String contentDisposition) {
        if (TextUtils.isEmpty(contentDisposition)) {
            return null;
        }
        String disposition = Uri.decode(contentDisposition);
        String fileName = null;

        try {
            Matcher match = CONTENT_DISPOSITION_PATTERN.matcher(disposition);
            if (match.find()) {
                fileName = match.group(3);
            }
        } catch (IllegalStateException | IndexOutOfBoundsException e) {
            FastLogUtils.d("WebDownloader", "Cannot parse the header.");
        }

        return fileName;
    }

    /**
     * Checks in this order: http or https, then data, then blob. Anything else, including null,
     * gives BUTT.
     */
    public static UrlType getUrlType(String url) {
        if (isHttpUrl(url)) {
            return UrlType.HTTP;
        }
        if (isDataUrl(url)) {
            return UrlType.DATA;
        }
        if (isBlobUrl(url)) {
            return UrlType.BLOB;
        }
        return UrlType.BUTT;
    }

    /**
     * The length check keeps substring(0, 5) in range. The comparison ignores case, so "BLOB:..."
     * also counts.
     */
    private static boolean isBlobUrl(String url) {
        return (url != null && url.length() > 4 && url.substring(0, 5)
                .equalsIgnoreCase("blob:"));
    }

    private static boolean isDataUrl(String url) {
        return android.webkit.URLUtil.isDataUrl(url);
    }

    /**
     * A name that is null, longer than 255 characters or contains ".." is rejected, and
     * prepareDownload then replaces it with defaultFileName.
     */
    private static boolean isValidFileName(String fileName) {
        return fileName != null
                && fileName.length() <= 255
                && !fileName.contains("..");
    }

    private static boolean isHttpUrl(String url) {
        return android.webkit.URLUtil.isHttpUrl(url) || android.webkit.URLUtil.isHttpsUrl(url);
    }

    /**
     * HTTP enqueues a system download of the stored URL into the public Downloads folder under the
     * confirmed name. It forwards the WebView's cookies for that URL and the stored user agent, so
     * the server sees the same session. DATA writes the bytes decoded in prepareDownload.
     */
    public void startDownload() {
        switch (type) {
            case HTTP:
                Object manager = context.getSystemService(Context.DOWNLOAD_SERVICE);
                // If DOWNLOAD_SERVICE does not return a DownloadManager, an HTTP download is
                // silently skipped.
                if (manager instanceof DownloadManager) {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setAllowedNetworkTypes(
                            DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                    // Shows a notification during the download and keeps it after completion.
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setTitle(fileName);
                    CookieManager cookieManager = CookieManager.getInstance();
                    String cookie = cookieManager.getCookie(url);
                    if (!TextUtils.isEmpty(cookie)) {
                        request.addRequestHeader("cookie", cookie);
                    }
                    if (!TextUtils.isEmpty(userAgent)) {
                        request.addRequestHeader("User-Agent", userAgent);
                    }
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                    ((DownloadManager) manager).enqueue(request);
                }
                break;
            case DATA:
                saveBase64Data();
                break;
            default:
                break;
        }
    }

    /**
     * Meant for the data URL delivered by the blob fetch script. Everything after the first comma
     * is decoded as Base64 and saved under the fileName and mimeType left by prepareDownload.
     * Input that is empty or not a data URL is ignored, and decode errors are only logged.
     */
    public void downloadBase64Url(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("data:")) {
            return;
        }
        try {
            data = Base64.decode(url.substring(url.indexOf(",") + 1), Base64.DEFAULT);
            saveBase64Data();
        } catch (Exception e) {
            FastLogUtils.e(TAG, "decode base64 failed. Exception = " + e.getMessage());
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public UrlType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Has effect only on a dialog that already exists, so call it after prepareDownload has shown
     * one. A later prepareDownload creates a new dialog without this listener.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    /**
     * Prepare download
     *
     * @param url url
     * @param userAgent ua
     * @param contentDisposition contentDisposition
     * @param mimeType mimeType
     * @param contentLength length
     * @param listener listener
     * @param type UrlType
     */
    public void prepareDownload(String url, String userAgent, String contentDisposition,
                                String mimeType, long contentLength, View.OnClickListener listener,
                                UrlType type) {
        // Closes any earlier dialog so that only the newest request is on screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        data = null;
        // The caller's MIME type is kept. The DATA and BLOB branches fill it in only when it is
        // empty.
        this.mimeType = mimeType;
        View view = LayoutInflater.from(context).inflate(LayoutRes4.web_download_dialog, null);
        TextView size = view.findViewById(IdRes3.download_file_size);
        HwEditText input = view.findViewById(IdRes3.download_file_name);
        String fileSize;
        switch (type) {
            case HTTP:
                // The name comes from the Content-Disposition pattern first. If that fails,
                // URLUtil.guessFileName derives one from the URL, the header and the MIME type.
                size.setText(formatFileSize(context, contentLength));
                fileName = parseFileNameFromHeader(contentDisposition);
                if (TextUtils.isEmpty(fileName)) {
                    fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
                }
                this.userAgent = userAgent;
                break;
            case DATA:
                // A decode failure returns before any dialog appears, so url and type keep the
                // values from the previous call.
                Matcher dataUrlBase64Matcher = DATA_URL_BASE64_PATTERN.matcher(url);
                if (dataUrlBase64Matcher.matches()) {
                    if (TextUtils.isEmpty(mimeType)) {
                        this.mimeType = dataUrlBase64Matcher.group(1);
                    }
                    fileName = generateFileName(this.mimeType);
                    try {
                        data = Base64.decode(dataUrlBase64Matcher.group(2), Base64.DEFAULT);
                    } catch (Exception e) {
                        data = null;
                        FastLogUtils.e(TAG, "Decode base64 failed. Exception = " + e.getMessage());
                        return;
                    }
                } else {
                    // Non-Base64 payloads are URL-decoded as UTF-8 and stored as UTF-8 bytes. For
                    // example, "data:text/plain,a%20b" saves the bytes of "a b" as
                    // "file<millis>.txt".
                    Matcher dataUrlMatcher = DATA_URL_PATTERN.matcher(url);
                    if (!dataUrlMatcher.matches()) {
                        FastLogUtils.e(TAG, "Cannot find data info from data url.");
                        return;
                    }
                    if (TextUtils.isEmpty(mimeType)) {
                        this.mimeType = dataUrlMatcher.group(1);
                    }
                    fileName = generateFileName(this.mimeType);
                    try {
                        data = URLDecoder.decode(dataUrlMatcher.group(2), "UTF-8")
                                .getBytes(StandardCharsets.UTF_8);
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        FastLogUtils.e(TAG, "Fail to decode url parameter: "
                                + dataUrlMatcher.group(2));
                        return;
                    }
                }
                // The size shown is the decoded byte count, not the length of the URL.
                fileSize = formatFileSize(context, data.length);
                size.setText(fileSize);
                break;
            case BLOB:
                // The name is chosen from the caller's MIME type before that type defaults to
                // text/plain, so an empty type gives a ".txt" name.
                fileName = defaultFileName(mimeType);
                if (TextUtils.isEmpty(mimeType)) {
                    this.mimeType = "text/plain";
                }
                // A negative length is clamped to 0, which formatFileSize shows as unknown.
                if (contentLength <= 0) {
                    contentLength = 0;
                }
                fileSize = formatFileSize(context, contentLength);
                size.setText(fileSize);
                break;
            default:
                break;
        }
        if (!isValidFileName(fileName)) {
            fileName = defaultFileName(this.mimeType);
        }
        input.setText(fileName);
        // Puts the cursor at the end of the proposed name. An out-of-range index is only logged.
        try {
            input.setSelection(fileName.length());
        } catch (IndexOutOfBoundsException indexException) {
            FastLogUtils.e(TAG, "setCursor error");
        }
        // URL and type are stored only here, just before the dialog, for startDownload to read
        // after the user confirms.
        this.url = url;
        this.type = type;
        showDownloadDialog(view, listener);
    }

    /**
     * BUTT is the "none of these" value: getUrlType returns it for any other URL, and it is the
     * initial type.
     */
    public enum UrlType {
        HTTP,
        DATA,
        BLOB,
        BUTT;
    }
}
