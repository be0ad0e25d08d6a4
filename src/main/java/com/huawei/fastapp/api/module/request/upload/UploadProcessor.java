/*
 * Turns caller-supplied JSON lists of files and form fields into a multipart OkHttp request, and
 * turns the server's response into a result payload. buildRequest parses the input into
 * MultipartFiles and MultipartFormData objects and builds a form-type MultipartBody, whose file
 * parts read local paths resolved through FileUtil. It wraps that body in a RequestBodyProxy for
 * progress and attaches it as PUT or POST. extractHeaders adds the caller's headers and a default
 * user-agent. After the call, buildUploadPayload collects headers and status, and
 * parseResponseBody returns a text body as a string or saves any other body to a file and returns
 * its URI.
 */
package com.huawei.fastapp.api.module.request.upload;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.request.BaseRequestProcess;
import com.huawei.fastapp.api.module.request.MultipartFiles;
import com.huawei.fastapp.api.module.request.MultipartFormData;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.api.utils.HttpHeaderUtil;
import com.huawei.fastapp.api.utils.UserAgentBuilder;
import com.huawei.fastapp.core.AppContext;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.common.Result;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * upload processor
 */

public class UploadProcessor extends BaseRequestProcess {

    private static final String TAG = "UploadProcessor";

    /**
     * constant for json parse
     */
    private static final String KEY_URI = "uri";
    private static final String KEY_TYPE = "type";
    private static final String KEY_FILENAME = "filename";
    public static final String KEY_NAME = "name";
    public static final String KEY_VALUE = "value";

    /**
     * constant for OK_HTTP
     */
    private static final String KEY_USER_AGENT = "user-agent";

    /**
     * constant for result
     */
    private static final String KEY_DATA = "data";
    private static final String KEY_HEADERS = "headers";
    private static final String KEY_CODE = "code";
    private static final String KEY_STATUS_CODE = "statusCode";
    private static final String KEY_STATUS_TEXT = "statusText";

    /**
     * constant for response
     */
    private static final String PREFIX_TEXT = "text/";
    private static final String MIME_JSON = "application/json";
    private static final String MIME_JAVASCRIPT = "application/javascript";
    private static final String MIME_XML = "application/xml";

    private final QASDKInstance sdkInstance;

    public UploadProcessor(QASDKInstance sdkInstance) {
        this.sdkInstance = sdkInstance;

    }

    /**
     * body of request
     *
     * @param files files
     * @param fileFormDatas form data
     * @return form-date body
     */
    private RequestBody buildRequestBody(JSONArray files, JSONArray fileFormDatas) throws JSONException, UnsupportedEncodingException {

        // create file list
        ArrayList<MultipartFiles> fileList = parseFiles(files);

        // create form mutipartform-data
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // FORM gives the multipart/form-data type. Form fields are added before file parts, so
        // they come first in the body.
        builder.setType(MultipartBody.FORM);
        if (fileFormDatas != null) {
            ArrayList<MultipartFormData> multipartFormDataList = parseFormData(fileFormDatas);
            for (MultipartFormData multipartFormData : multipartFormDataList) {
                // parseFormData stores the "name" key in value and the "value" key in name.
                // Passing getValue() first therefore makes the JSON "name" the part name and the
                // JSON "value" its content. Entries missing either one are dropped.
                if (multipartFormData.getValue() != null && multipartFormData.getName() != null) {
                    builder.addFormDataPart(multipartFormData.getValue(), multipartFormData.getName());
                }
            }
        }
        // loop in to match files and raw data
        for (MultipartFiles multipartFile : fileList) {
            RequestBody fileBody = createFileBody(multipartFile);
            // A file is skipped when no body could be built, or when it lacks a part name
            // (fileType, from "name") or a file name (mimeType, from "filename" or the URI).
            if (fileBody == null || multipartFile.getFileType() == null
                    || multipartFile.getMimeType() == null) {
                continue;
            }
            // Both values are URL-encoded as UTF-8, so a file name such as "my photo.png" is sent
            // as "my+photo.png".
            String fileName = URLEncoder.encode(multipartFile.getMimeType(), "utf-8");
            String fileType = URLEncoder.encode(multipartFile.getFileType(), "utf-8");
            builder.addFormDataPart(fileType, fileName, fileBody);
        }
        return builder.build();
    }

    /**
     * Obtain the file extension name of a file
     *
     * @param fileName file name
     * @return fileexetension
     */
    private static String getFileExtension(String fileName) {
        String suffix = "";
        int dotIndex = fileName.lastIndexOf(".");
        // Requiring dotIndex > 0 means a name with no dot, or whose only dot is the first
        // character, gets no extension. For example "a.tar.gz" gives "gz", while ".profile" and
        // "readme" give "".
        if (dotIndex > 0) {
            suffix = fileName.substring(dotIndex + 1);
        }
        return suffix;
    }

    private String getFileNameFromUri(String uri) {
        String fileName = "";
        String filePath = FileUtil.transformToPath(sdkInstance, uri);
        if (filePath != null) {
            // Keeps the text after the last slash, so "/data/x/pic.jpg" gives "pic.jpg". With no
            // slash, lastIndexOf gives -1 and the whole path is kept.
            fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
            FastLogUtils.d(TAG, "getFileNameFromUri: fileName = " + fileName);
        }
        return fileName;
    }

    /**
     * Obtain the MediaType of the file
     *
     * @param multipartFile information of upload file
     * @return type
     */
    private MediaType getMediaType(MultipartFiles multipartFile) {
        if (multipartFile == null) {
            return null;
        }
        // Three sources are tried in order, and the first non-empty one wins. First the field name
        // (the "type" value) is looked up directly as an extension, then the extension of the file
        // name held in mimeType, then the extension of the URI held in fileName.
        String fieldName = multipartFile.getFieldName();
        if (!TextUtils.isEmpty(fieldName)) {
            return MediaType.parse(getMimeType(fieldName));
        }
        String uri = multipartFile.getMimeType();
        if (!TextUtils.isEmpty(uri)) {
            return MediaType.parse(getMimeType(getFileExtension(uri)));
        }
        String fileName = multipartFile.getFileName();
        if (!TextUtils.isEmpty(fileName)) {
            return MediaType.parse(getMimeType(MimeTypeMap.getFileExtensionFromUrl(fileName)));
        }
        return null;
    }

    private String getMimeType(String extension) {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // Unknown or empty extensions fall back to the generic binary type, so this never returns
        // an empty string.
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "application/octet-stream";
        }
        return mimeType;
    }

    private String parseResponseBody(Response response) {
        ResponseBody body = response.body();
        if (body == null) {
            FastLogUtils.e(TAG, "Response body is empty");
            return "";
        }
        MediaType type = body.contentType();
        if (type != null) {
            String mimeType = type.toString().toLowerCase(Locale.US);
            // The check is on the lower-cased type string, so "application/json; charset=utf-8"
            // matches through contains.
            boolean isText = mimeType.startsWith(PREFIX_TEXT) || mimeType.contains(MIME_XML)
                    || mimeType.contains(MIME_JSON) || mimeType.contains(MIME_JAVASCRIPT);
            if (isText) {
                try {
                    return body.string();
                } catch (IOException e) {
                    FastLogUtils.eF(TAG, "body.string: IOException.");
                    return "";
                }
            }
        }
        // Any other body, including one with no content type, is written to a file. This needs a
        // FastSDKInstance with a package name; without one, an empty string is returned.
        QASDKInstance instance = this.sdkInstance;
        if (!(instance instanceof FastSDKInstance)) {
            return "";
        }
        FastSDKInstance fastSDKInstance = (FastSDKInstance) instance;
        if (TextUtils.isEmpty(fastSDKInstance.getPackageInfo().getPackageName())) {
            FastLogUtils.eF(TAG, "rpk is illegal, no package info.");
            return "";
        }
        File responseTmpFile;
        try {
            responseTmpFile = saveResponseToFile(fastSDKInstance, response);
        } catch (IOException e) {
            FastLogUtils.eF(TAG, "getTmpFile: IOException.");
            return "";
        }

        if (responseTmpFile == null) {
            return "";
        }
        // The saved file's canonical path is converted by FileUtil into the URI form that is
        // returned as data.
        return FileUtil.transformToUri(fastSDKInstance.getAppContext(), FileUtil.getCanonicalPath(responseTmpFile));
    }

    /**
     * Save the response data to a file.
     *
     * @param instance sdk instance
     * @param response response data
     * @return file be saved, null if the body is empty or the file could not be created
     * @throws IOException data read error
     */
    private File saveResponseToFile(FastSDKInstance instance, Response response) throws IOException {
        File tmpFile = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        byte[] buf = new byte[2048];
        int len = -1;
        String fileName;
        try {
            inputStream = response.body().byteStream();
            len = inputStream.read(buf);
            // no file is created for an empty body
            if (len != -1) {
                // The name joins a fixed prefix, the current time in milliseconds, and an
                // extension derived from the response.
                fileName = "request_upload_" + System.currentTimeMillis() + "." + getFileExtension(response);
                tmpFile = new File(new AppContext(instance).getFilesDir(), fileName);
                // createNewFile returns false when the file already exists. The IOException thrown
                // then is caught by the generic handler below, so the method logs and returns
                // null.
                if (tmpFile.createNewFile()) {
                    fileOutputStream = new FileOutputStream(tmpFile);
                    do {
                        fileOutputStream.write(buf, 0, len);
                        len = inputStream.read(buf);
                    } while (len != -1);
                    fileOutputStream.flush();
                } else {
                    String canonicalPath = tmpFile.getCanonicalPath();
                    tmpFile = null;
                    throw new IOException("create file err!, path : " + canonicalPath);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "getResData write file err.");
        } finally {
            // Both streams are closed whether or not writing succeeded.
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(fileOutputStream);
        }
        return tmpFile;
    }


    /**
     * parse the my formData to multipartFormData
     *
     * @param formData form data array
     * @return form data list
     */
    private ArrayList<MultipartFormData> parseFormData(JSONArray formData) {
        ArrayList<MultipartFormData> MultipartFormDataList = new ArrayList<>();
        // Null or empty input gives an empty list, never null, so the caller can loop over it
        // without a check.
        if (formData == null || formData.isEmpty()) {
            return MultipartFormDataList;
        }
        int length = formData.size();
        for (int i = 0; i < length; i++) {
            JSONObject fileObj = formData.getJSONObject(i);
            if (fileObj == null) {
                continue;
            }
            MultipartFormData multipartData = new MultipartFormData();
            multipartData.setValue(fileObj.getString(KEY_NAME));
            multipartData.setName(fileObj.getString(KEY_VALUE));
            MultipartFormDataList.add(multipartData);
        }
        return MultipartFormDataList;
    }

    /**
     * json parse
     *
     * @param files files
     * @return file list
     */
    private ArrayList<MultipartFiles> parseFiles(JSONArray files) {
        ArrayList<MultipartFiles> fileList = new ArrayList<>();
        if (files == null || files.isEmpty()) {
            return fileList;
        }
        int length = files.size();
        for (int i = 0; i < length; i++) {
            JSONObject fileObj = files.getJSONObject(i);
            if (fileObj == null) {
                continue;
            }
            MultipartFiles multipartFile = new MultipartFiles();
            // Each field keeps a value from a different key: fileType holds the part name from
            // "name", fileName the URI, mimeType the file name, and fieldName the "type" value.
            // buildRequestBody, createFileBody and getMediaType read the fields in this sense.
            multipartFile.setFileType(fileObj.getString(KEY_NAME));

            String uri = fileObj.getString(KEY_URI);
            multipartFile.setFileName(uri);

            // If no filename was provided, try to take it from the uri.
            String fileName = fileObj.getString(KEY_FILENAME);
            // A file name that is empty or only whitespace is replaced by the last path segment of
            // the URI. If that is empty too, mimeType is left unset.
            if (TextUtils.isEmpty(fileName) || fileName.trim().isEmpty()) {
                String queryFileName = getFileNameFromUri(uri);
                if (!TextUtils.isEmpty(queryFileName)) {
                    multipartFile.setMimeType(queryFileName);
                }
            } else {
                multipartFile.setMimeType(fileName);
            }
            multipartFile.setFieldName(fileObj.getString(KEY_TYPE));
            fileList.add(multipartFile);
        }

        return fileList;
    }

    /**
     * create multipart-data
     *
     * @param multipartFiles files of upload
     * @return file body
     */
    private RequestBody createFileBody(MultipartFiles multipartFiles) {
        if (multipartFiles == null) {
            return null;
        }
        QASDKInstance instance = this.sdkInstance;
        if (!(instance instanceof FastSDKInstance)) {
            return null;
        }
        RequestBody requestBody = null;
        FastSDKInstance fastSDKInstance = (FastSDKInstance) instance;

        // fileName holds the URI here, so an empty URI gives no body.
        if (TextUtils.isEmpty(multipartFiles.getFileName())) {
            return null;
        }
        String path = FileUtil.transformFastPath(fastSDKInstance, multipartFiles.getFileName());
        if (path != null) {
            if (path.startsWith("content://")) {
                path = FileUtil.getFilePathFromUri(Uri.parse(path), fastSDKInstance.getContext());
            }

            File file = new File(path);
            // A File-backed body opens the file only when it is written, so a missing file fails
            // during the upload, not here.
            requestBody = RequestBody.create(getMediaType(multipartFiles), file);
        }
        return requestBody;
    }

    /**
     * request result
     *
     * @param response response
     * @return payload
     */
    public Result.Payload buildUploadPayload(Response response, boolean isNewSatus) {
        Map<String, Object> result = new HashMap<String, Object>(5);
        // A null response means the connection failed, and the payload carries only the error text
        // and code 203.
        if (response == null) {
            result.put(KEY_DATA, "ERR_CONNECT_FAILED");
            return Result.builder().fail(result, 203);
        }
        else {
            // return header and content.
            Headers headers = response.headers();
            JSONObject tempHeaders = new JSONObject();
            // a name that occurs more than once gets all of its values as a list
            Set keySet = new HashSet();
            for (int i = 0, size = headers.size(); i < size; i++) {
                String name = headers.name(i);
                if (!keySet.contains(name)) {
                    if (tempHeaders.containsKey(name)) {
                        keySet.add(name);
                        tempHeaders.put(name, headers.values(name));
                    } else {
                        tempHeaders.put(name, headers.value(i));
                    }
                }
            }
            result.put(KEY_HEADERS, tempHeaders);
            int code = response.code();
            // delegate the code for new api
            if (!isNewSatus) {
                result.put(KEY_CODE, code);
                result.put(KEY_STATUS_TEXT, response.message());
            } else {
                result.put(KEY_STATUS_CODE, code);
            }
            try {
                // If reading the body throws, the result fails with code 200 and a fixed error
                // text, and the headers and status already added stay in it.
                String jsonTmp = parseResponseBody(response);
                result.put(KEY_DATA, jsonTmp);
                return Result.builder().success(result);
            } catch (Exception e) {
                FastLogUtils.eF(TAG, "RequestModule parseData failed : " + e.getMessage());
                FastLogUtils.print2Ide(Log.ERROR, "RequestModule parseData failed.");
                result.put(KEY_DATA, "{'err':'Data parse failed!'}");
                return Result.builder().fail(result, 200);
            }
        }
    }

    public void extractHeaders(final JSONObject headers, Request.Builder builder) {
        UserAgentBuilder userAgentBuilder = new UserAgentBuilder();
        String userAgent = userAgentBuilder.getUserAgent(this.sdkInstance);
        JSONObject realHeaders = HttpHeaderUtil.getExtendedHeaders(headers);
        boolean containsUserAgent = false;
        for (String key : realHeaders.keySet()) {
            // Entries with a null key or null value are left out, and values are sent in their
            // string form.
            if (key != null && realHeaders.get(key) != null) {
                // The match ignores case, so a caller's "User-Agent" stops the default one from
                // being added.
                if (KEY_USER_AGENT.equalsIgnoreCase(key)) {
                    containsUserAgent = true;
                }
                builder.addHeader(key, realHeaders.getString(key));
            }
        }
        if (!containsUserAgent) {
            builder.addHeader(KEY_USER_AGENT, userAgent);
        }
    }

    public void buildRequest(Request.Builder builder, String url, String method, JSONArray files, JSONArray fileFormDatas, RequestBodyProxy.ProgressListener listener)
            throws IllegalArgumentException, UnsupportedEncodingException {
        RequestBody bodyToSend = buildRequestBody(files, fileFormDatas);
        RequestBodyProxy proxy = new RequestBodyProxy(bodyToSend, listener);
        // Any method other than PUT and POST, such as "DELETE", is logged and sent as POST. The
        // body is already built by then.
        switch (method) {
            case "PUT":
                builder.put(proxy);
                break;
            case "POST":
                builder.post(proxy);
                break;
            default:
                FastLogUtils.e(TAG, "Receive unSupport method : " + method);
                FastLogUtils.e(TAG, "Try to use post method");
                builder.post(proxy);
                break;
        }
        builder.url(url);
    }
}
