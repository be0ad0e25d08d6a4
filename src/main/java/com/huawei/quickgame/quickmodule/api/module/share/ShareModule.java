/*
 * Implements a JavaScript share call that hands text or a local file to the system share chooser.
 * share checks the instance type and app type, then either runs doShare at once or keeps the
 * parameter and callback in fields until onActivityResume replays them. doShare parses the JSON
 * parameter and sends text types as text extras. Other types go through shareOtherType, which
 * resolves the file, copies app-package files into the cache and exposes the file through a
 * ShareFileProvider content URI. startShareActivity stores the callback so that onActivityResult
 * can report cancel or failure when the chooser returns.
 */
package com.huawei.quickgame.quickmodule.api.module.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.quickmodule.utils.GameBiReportUtil;
import com.huawei.fastapp.api.utils.FileUtil;
import com.tortetia.litegames.StringResources2;

import java.io.File;
import java.io.IOException;

public class ShareModule extends QAModule {
    private static final String CONTENT_SHACHEMA = "content://";

    private static final String DATA = "data";

    private static final String EXTERNAL_FILE = "external_files";

    private static final String FILE_SHACHEMA = "file://";

    private static final int N = 24;

    private static final String TAG = "ShareModule";

    private static final String TEXT_HTML_MIME_TYPE = "text/html";

    private static final String TEXT_MIME_TYPE_PREF = "text/";

    private static final String TYPE = "type";

    private static final String TYPE_OF_WEBAPP = "webapp";

    /**
     * Callback of the pending or running share; set by share or startShareActivity, and cleared by
     * onActivityResult, onActivityResume or a failed launch.
     */
    private JSCallback callback;

    private boolean isFileExist = true;

    /**
     * JSON parameter of a deferred share, replayed and cleared by onActivityResume.
     */
    private String mParam;

    /**
     * Returns true when the parameter is unusable, after reporting fail code 202 through the
     * callback. type is checked before data, so a parameter missing both reports only the type
     * message; a key that is present with a null value passes this check.
     */
    private boolean checkParam(JSCallback jsCallback, JSONObject params) {
        String message;
        if (!params.containsKey("type")) {
            message = "[ShareModule] No value for type.";
        } else if (!params.containsKey("data")) {
            message = "[ShareModule] No value for data.";
        } else {
            return false;
        }
        notifyInvalidParam(jsCallback, message);
        FastLogUtils.print2Ide(6, message);
        return true;
    }

    /**
     * Only paths under the app root are copied. The destination is dataPath placed under the cache
     * directory, so cache "/c" with "img/a.png" or "/img/a.png" gives "/c/img/a.png". It must
     * canonicalize to a path inside the cache, otherwise the original path is returned.
     */
    private String copyAppResourceToCache(String filePath, QASDKInstance instance, String dataPath) {
        if (!(instance instanceof FastSDKInstance)) {
            return filePath;
        }
        FastSDKInstance fastSDKInstance = (FastSDKInstance) instance;
        String rootPath = fastSDKInstance.getSdkFacade().resolveAppPath("/");
        String separator = File.separator;
        // Only files inside the app's root directory are copied; every other path is returned
        // unchanged.
        if (filePath.startsWith(rootPath + separator)) {
            try {
                String cacheDir = fastSDKInstance.getSdkFacade().getCacheDir().getCanonicalPath();
                String cachePath = dataPath.startsWith("/") ? cacheDir + dataPath : cacheDir + separator + dataPath;
                // Canonicalizing rejects a dataPath that leaves the cache: with cache /c, dataPath
                // ../x gives /c/../x, which resolves to /x and fails the prefix test, so the
                // original path is kept.
                if (!new File(cachePath).getCanonicalPath().startsWith(cacheDir + separator)) {
                    FastLogUtils.eF(TAG, " copyAppResourceToCache fail");
                    return filePath;
                }
                try {
                    // A failed copy keeps the original path; a successful one makes the cache copy
                    // the file that is shared.
                    FileUtil.copyFile(filePath, cachePath);
                    filePath = cachePath;
                } catch (IOException e) {
                    FastLogUtils.eF(TAG, " copyAppResourceToCache fail");
                    return filePath;
                }
            } catch (IOException e) {
                FastLogUtils.eF(TAG, " copyAppResourceToCache fail");
            }
        }
        return filePath;
    }

    private void doShare(String param, JSCallback jsCallback) {
        // In prefetch mode nothing is shared and the callback is never invoked.
        if (mQASDKInstance.isPrefetchMode()) {
            return;
        }
        if (TextUtils.isEmpty(param)) {
            String message = "[ShareModule] Param is empty.";
            notifyInvalidParam(jsCallback, message);
            FastLogUtils.eF(message);
            FastLogUtils.print2Ide(6, message);
            return;
        }
        try {
            Context context = mQASDKInstance.getContext();
            // From here on, any exception is reported as fail 202 with the message Invalid Param.
            // This covers malformed JSON, a null type value, and exceptions thrown inside
            // shareOtherType.
            JSONObject params = JSON.parseObject(param);
            if (checkParam(jsCallback, params)) {
                return;
            }
            String type = params.getString("type");
            String data = params.getString("data");
            // Types starting with text/ send data itself as the text extra, and text/html also
            // adds it as HTML text; for example type text/plain with data hello shares the string
            // hello, not a file.
            if (type.startsWith(TEXT_MIME_TYPE_PREF)) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TEXT", data);
                if (TEXT_HTML_MIME_TYPE.equals(type)) {
                    intent.putExtra("android.intent.extra.HTML_TEXT", data);
                }
                intent.setType(type);
                startShareActivity(intent, jsCallback);
                return;
            }
            shareOtherType(jsCallback, context, type, data);
        } catch (Exception e) {
            notifyInvalidParam(jsCallback, "[ShareModule] Invalid Param");
            FastLogUtils.eF("[ShareModule] confirm param parse error ", e);
            FastLogUtils.print2Ide(6, "[ShareModule] confirm param parse error " + System.lineSeparator() + Log.getStackTraceString(e));
        }
    }

    private void notifyInvalidParam(JSCallback jsCallback, String message) {
        if (jsCallback != null) {
            jsCallback.invoke(Result.builder().fail(message, 202));
        }
    }

    private void shareOtherType(JSCallback jsCallback, Context context, String type, String data) {
        // Data that FileUtil.isLocal rejects is refused with fail 202 before any path is resolved.
        if (!FileUtil.isLocal(data)) {
            FastLogUtils.eF("[ShareModule] Data cannot be network file!");
            notifyInvalidParam(jsCallback, "[ShareModule] Data cannot be network file!");
            return;
        }
        String filePath = FileUtil.transformToPath(mQASDKInstance, data);
        if (TextUtils.isEmpty(filePath)) {
            FastLogUtils.eF("[ShareModule] Cannot find data file!");
            notifyInvalidParam(jsCallback, "[ShareModule] Cannot find data file!");
            return;
        }
        // data doubles as the cache-relative destination, so an app resource is shared from its
        // copy in the cache.
        String copyAppResourceToCache = copyAppResourceToCache(filePath, mQASDKInstance, data);
        Intent intent = new Intent("android.intent.action.SEND");
        // Grants the app receiving the intent read access to the content URI placed in the stream
        // extra.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType(type);
        File file = new File(copyAppResourceToCache);
        FastLogUtils.d("share filesave inner file isExist=" + file.exists());
        if (!file.exists()) {
            FastLogUtils.eF("[ShareModule] File does not exist!");
            notifyInvalidParam(jsCallback, "[ShareModule] File does not exist!");
            return;
        }
        // The authority is the package name plus .fastappfileprovider, which ShareFileProvider
        // looks up in its resource; no match gives a null URI, and a file under no configured root
        // throws IllegalArgumentException, which doShare reports as fail 202.
        Uri uriForFile = ShareFileProvider.getUriForFile(context, context.getPackageName() + ".fastappfileprovider", file);
        // Below API 24, a content URI containing external_files is replaced with a plain file URI
        // for the same file.
        if (uriForFile != null && uriForFile.toString().contains(EXTERNAL_FILE) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uriForFile = Uri.fromFile(file);
        }
        intent.putExtra("android.intent.extra.STREAM", uriForFile);
        startShareActivity(intent, jsCallback);
    }

    private void startShareActivity(Intent intent, JSCallback jsCallback) {
        // The callback is stored before launching so that onActivityResult can answer it; only an
        // Activity context starts the chooser, otherwise nothing is launched and the callback
        // stays stored.
        this.callback = jsCallback;
        try {
            Context context = mQASDKInstance.getContext();
            if (context instanceof Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ((Activity) context).startActivityForResult(Intent.createChooser(intent, context.getResources().getString(StringResources2.SHARE_TITLE)), 3);
                GameBiReportUtil.reportGameShare(context, "SYSTEM");
            }
        } catch (Exception e) {
            // A failed launch clears the stored callback and reports fail code 203 directly.
            this.callback = null;
            if (jsCallback != null) {
                jsCallback.invoke(Result.builder().fail("share fail", 203));
            }
            FastLogUtils.eF("[ShareModule] start share Activity exception ", e);
            FastLogUtils.print2Ide(6, "[ShareModule] start share Activity ecxeption " + System.lineSeparator() + Log.getStackTraceString(e));
        }
    }

    @Override // com.huawei.quickapp.framework.common.QAModule
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any request code is handled the same way while a callback is stored; when none is
        // stored, the result is ignored.
        if (this.callback == null) {
            return;
        }
        if (!this.isFileExist) {
            FastLogUtils.eF("[ShareModule] Invalid Param file not exist");
            this.callback.invoke(Result.builder().fail("[ShareModule] Invalid Param file not exist", 202));
            this.isFileExist = true;
            return;
        }
        FastLogUtils.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);
        // Result -1 only logs and does not invoke the callback; 0 reports a cancel, and any other
        // code reports fail 202.
        if (resultCode == -1) {
            FastLogUtils.d(TAG, "onActivityResult: ok");
        } else if (resultCode == 0) {
            this.callback.invoke(Result.builder().cancel("[ShareModule] cancel"));
        } else {
            FastLogUtils.eF("[ShareModule] Invalid Param file not exist");
            this.callback.invoke(Result.builder().fail("[ShareModule] Invalid Param file not exist", 202));
        }
        // Clearing both fields ends the share, so a later resume has nothing to replay.
        this.callback = null;
        this.mParam = null;
    }

    @Override // com.huawei.quickapp.framework.common.QAModule
    public void onActivityResume() {
        super.onActivityResume();
        // The pending share is read and cleared before doShare runs, so each deferred share is
        // replayed once; with nothing pending, param is null and doShare only logs its empty-param
        // message.
        String param = this.mParam;
        JSCallback jsCallback = this.callback;
        this.mParam = null;
        this.callback = null;
        doShare(param, jsCallback);
    }

    @JSMethod(uiThread = true)
    public void share(String param, JSCallback jsCallback) {
        // Only a FastSDKInstance can share; any other instance only logs and never invokes the
        // callback.
        if (mQASDKInstance instanceof FastSDKInstance) {
            IBiNormAdapter biReporter = QASDKManager.getInstance().getmBiNormAdapter();
            if (biReporter != null) {
                biReporter.flush();
                biReporter.reportLaunch(mQASDKInstance.getContext(), mQASDKInstance.getPackageName());
            }
            String bizType = ((FastSDKInstance) mQASDKInstance).getBizType();
            boolean isResumed = ((FastSDKInstance) mQASDKInstance).isResumed();
            // Sharing runs at once for fastapp and webapp apps or when the instance is resumed;
            // other app types wait in mParam and callback for onActivityResume. An empty app type
            // logs and drops the request without invoking the callback.
            if (TextUtils.isEmpty(bizType)) {
                FastLogUtils.eF(TAG, " The app type is null ");
            } else if (bizType.equals("fastapp") || bizType.equals(TYPE_OF_WEBAPP) || isResumed) {
                doShare(param, jsCallback);
            } else {
                this.mParam = param;
                this.callback = jsCallback;
                FastLogUtils.iF(TAG, " The app type is not fast app or webapp");
            }
            return;
        }
        FastLogUtils.i(TAG, " QASDKInstance is wrong ");
    }
}
