/*
 * Wraps an Android WebView in a FrameLayout with a thin progress bar and links it to the quick-app
 * runtime: it sets up WebView settings, a JavaScript bridge, chrome and page clients, and a
 * download listener. When a page asks for a file, requestShowFileChooser stores the WebView's
 * callback and accept types, and showChooseDialog opens a camera, recorder, album or system-picker
 * flow. Those flows report their result through handleShowFileChooserCallbackValue, which also
 * clears the shared chooser state. Permissions come in two layers: DynamicPermission for the app's
 * own grants, replayed through mRequestAction, and system runtime permissions, whose results come
 * back through onRequestPermissionsResult keyed by request code.
 */
package com.huawei.fastapp.webapp.component.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.huawei.fastapp.album.Action;
import com.huawei.fastapp.album.Album;
import com.huawei.fastapp.album.AlbumConsumer;
import com.huawei.fastapp.album.AlbumFile;
import com.huawei.fastapp.album.AudioFile;
import com.huawei.fastapp.album.Filter;
import com.huawei.fastapp.album.api.widget.Widget;
import com.huawei.fastapp.album.util.AlbumUtils;
import com.huawei.fastapp.api.dialog.DialogUtil;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.IdynamicPerCallBack;
import com.huawei.fastapp.api.permission.PermisssionUtils;
import com.huawei.fastapp.api.utils.UserAgentBuilder;
import com.huawei.fastapp.api.utils.permissionguide.PermissionsGuideDialog;
import com.huawei.fastapp.api.utils.permissionguide.location.LocationGuideHelper;
import com.huawei.fastapp.api.view.webview.UrlHandler;
import com.huawei.fastapp.api.view.webview.WebDownloader;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ImageFilterUtil;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.fastapp.webapp.component.webview.webviewinterface.IJsBridgeInterface;
import com.huawei.fastapp.webapp.component.webview.webviewinterface.OnPermissionCallback;
import com.huawei.fastapp.webapp.component.webview.webviewinterface.WebviewEventHandlerInterface;
import com.huawei.fastapp.webapp.component.webview.webviewinterface.WebviewInterface;
import com.huawei.fastapp.webapp.module.WebViewModule;
import com.huawei.secure.android.common.webview.SafeWebSettings;
import com.huawei.webapp.R;
import com.huawei.quickapp.framework.QASDKInstance;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import com.tortetia.litegames.AlbumActivityRegistry;
import java.util.Locale;

public class WebviewWrapper extends FrameLayout
    implements WebviewInterface, IdynamicPerCallBack, IJsBridgeInterface {
    /**
     * Values stored in mRequestAction so that onRequestDynamicPermissionResult knows which capture
     * to replay once the app-level permission is granted; -1 means nothing is pending.
     */
    private static final int AUDIO_ACTION = 3;

    private static final int IMAGE_ACTION = 1;

    private static final String TAG = "WebviewWrapper";

    private static final int VIDEO_ACTION = 2;

    private String mAcceptType;

    /**
     * The downloader for the most recent download prompt; it is replaced on each new download and
     * reused when the write-storage permission result arrives.
     */
    private WebDownloader mDownloader;

    /**
     * Created lazily by checkDynamicPermission; requestDynamicPermission does nothing while it is
     * still null, so a check has to come before any request.
     */
    private DynamicPermission mDynamicPermission;

    /**
     * The WebView's pending file-chooser callback. It is answered once and then nulled in
     * handleShowFileChooserCallbackValue.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    /**
     * Location callback kept only while a system location-permission request (code 12) is pending.
     */
    private OnPermissionCallback mGeoCallback;

    private LocationGuideHelper mLocationGuideHelper;

    private PermissionsGuideDialog mLocationNoPermissionGuideDialog;

    private PermissionsGuideDialog mLocationUnableGuideDialog;

    private WebChromeClient mWebChromeClient;

    private FrameLayout videoFullView;

    WebView mWebView = null;

    ProgressView progressView = null;

    private int mRequestAction = -1;

    /**
     * Number of system location-permission requests still waiting for a result;
     * checkNoPermissionNeedGuide shows no guide while it is above zero.
     */
    private int mLocationPermissionRequestCount = 0;

    /**
     * URL last passed to setSrc; isTrustURL accepts it without consulting WebViewModule.
     */
    private String mSrcURL = null;

    /**
     * Set by showImageDialog when the accept list names specific image formats, so that
     * ImageListener applies a MIME filter.
     */
    private boolean mIsImageFilter = false;

    private boolean mIsVideoFilter = false;

    private AudioListener mAudioListener = new AudioListener();

    private VideoListener mVideoListener = new VideoListener();

    /**
     * Gets the lower-cased name or type from the album and keeps entries ending in "mp4"; used
     * when the accept list names mp4.
     */
    private Filter<String> mMp4Filter = new Filter<String>() {
        public boolean filter(String lowerCaseString) {
            return lowerCaseString.endsWith("mp4");
        }
    };

    /**
     * Capture result for camera flows: turns the saved file path into a content Uri via AlbumUtils
     * and answers the chooser, or cancels when there is no context.
     */
    private Action<String> mResultAction =
        new Action<String>() {
            public void onAction(@NonNull String pathName) {
                if (context != null) {
                    Uri uri = AlbumUtils.getUriForFile(context, new File(pathName));
                    handleShowFileChooserCallbackValue(uri);
                } else {
                    handleShowFileChooserCallbackValue(null);
                }
            }
        };

    private Action<Uri> mAudioResultAction =
        new Action<Uri>() {
            public void onAction(@NonNull Uri uri) {
                if (context != null) {
                    handleShowFileChooserCallbackValue(uri);
                } else {
                    handleShowFileChooserCallbackValue(null);
                }
            }
        };

    /**
     * Shared cancel handler for the camera and recorder flows; it answers the chooser with null so
     * the page's request is closed.
     */
    private Action<String> mCancelAction =
        new Action<String>() {
            public void onAction(@NonNull String pathName) {
                handleShowFileChooserCallbackValue(null);
            }
        };

    private ImageListener mImageListener = new ImageListener();

    private ChooseAllFilesListener mChooseAllFilesListener = new ChooseAllFilesListener();

    Context context;

    private QASDKInstance mWXSDKInstance;

    WebviewEventHandlerInterface mComponentCallback;

    private UrlHandler urlHandler;

    /**
     * Handles the two-item image dialog: item 0 takes a photo, item 1 opens the album. When an
     * image filter is active and the accept list names an extension, setSystemPicker gets false.
     * Example: ".png, .jpg" gives isSingleFilterCheck true, so the call is selectImage(filter,
     * false).
     */
    private class ImageListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    takePicture();
                    break;
                case 1:
                    if (mIsImageFilter) {
                        Filter<String> mimeTypeFilter = ImageFilterUtil.getFilterForTypes(mAcceptType);
                        boolean isSingleFilterCheck =
                                mAcceptType.contains(".png")
                                        || mAcceptType.contains(".gif")
                                        || mAcceptType.contains(".jpg")
                                        || mAcceptType.contains(".jpeg");
                        selectImage(mimeTypeFilter, !isSingleFilterCheck);
                    } else {
                        selectImage(null, true);
                    }
                    break;
                default:
                    break;
            }
            dialog.dismiss();
        }
    }

    /**
     * Handles the two-item video dialog. When mIsVideoFilter is set and the accept list contains
     * "mp4", the album is limited by mMp4Filter with the system picker off; otherwise every video
     * is shown with the system picker on.
     */
    private class VideoListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    takeVideo();
                    break;
                case 1:
                    if (mIsVideoFilter) {
                        if (mAcceptType.contains("mp4")) {
                            selectVideo(mMp4Filter, false);
                        } else {
                            FastLogUtils.i(TAG, "识别不了需要选择的格式，显示全部视频文件");
                            selectVideo(null, true);
                        }
                    } else {
                        selectVideo(null, true);
                    }
                    break;
                default:
                    break;
            }
            dialog.dismiss();
        }
    }

    /**
     * Item 0 records new audio and item 1 picks existing audio; both flows finish by answering the
     * file chooser.
     */
    private class AudioListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    takeAudio();
                    break;
                case 1:
                    selectAudio();
                    break;
                default:
                    break;
            }
            dialog.dismiss();
        }
    }

    /**
     * Black full-screen container that is put on the activity's decor view around the page's
     * custom (fullscreen video) view. Back presses close that custom view instead of reaching the
     * page.
     */
    class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                return super.dispatchKeyEvent(event);
            }
            // Returning false while no custom view is shown lets the back key continue to the
            // window's normal handling.
            if (mWebChromeClient.inCustomView()) {
                Log.e(TAG, "dispatchKeyEvent: isCustomView");
                hideCustomView();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Four-item fallback dialog: photo, video, audio, or the system file picker. The system picker
     * needs READ_EXTERNAL_STORAGE; if that is missing, the request uses code 13 and
     * doChooseAfterByRequestPermissions finishes the choice.
     */
    private class ChooseAllFilesListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    takePicture();
                    break;
                case 1:
                    takeVideo();
                    break;
                case 2:
                    takeAudio();
                    break;
                case 3:
                    if (checkReadStoragePermission()) {
                        showSystemFileChooser();
                    } else {
                        requestReadStoragePermission();
                    }
                    break;
                default:
                    break;
            }
            dialog.dismiss();
        }
    }

    /**
     * Turns WebView download requests into a WebDownloader prompt. Empty URLs and the BUTT and
     * BLOB URL types are logged and dropped.
     */
    private class DownloadListenerImp
        implements DownloadListener {
        public void onDownloadStart(
                String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if (TextUtils.isEmpty(url)) {
                FastLogUtils.e("WebviewWrapper", "download url invalid");
                return;
            }

            WebDownloader.UrlType format = WebDownloader.getUrlType(url);
            if (format == WebDownloader.UrlType.BUTT || format == WebDownloader.UrlType.BLOB) {
                FastLogUtils.e("WebviewWrapper", "Current download url format not support");
                return;
            }

            // Closes the previous download prompt before replacing mDownloader, so only one prompt
            // stays open.
            if (mDownloader != null) {
                mDownloader.dismissDialog();
            }
            mDownloader = new WebDownloader(WebviewWrapper.this.mWXSDKInstance.getContext());
            mDownloader.prepareDownload(
                    url,
                    userAgent,
                    contentDisposition,
                    mimetype,
                    contentLength,
                    new View.OnClickListener(){
                        // The confirm click starts the download at once if write storage is
                        // already granted; otherwise it requests the permission with code 27, and
                        // dealWritePermissionResult starts the download later.
                        @Override
                        public void onClick(View v) {
                            if (checkWriteStoragePermission()) {
                                if (mDownloader != null) {
                                    mDownloader.startDownload();
                                    mDownloader.dismissDialog();
                                }
                            } else {
                                requestWriteStoragePermission();
                            }
                        }
                    },
                    format
            );
        }
    }

    /**
     * Main constructor. If the WebView cannot be created, it returns early: mWebView stays null,
     * nothing is added as a child, and urlHandler and the clients stay unset.
     */
    public WebviewWrapper(
            @NonNull AppInstance instance, WebviewEventHandlerInterface webviewEventHandlerInterface) {
        super(instance.getContext());
        context = instance.getContext();
        mWXSDKInstance = instance;
        mComponentCallback = webviewEventHandlerInterface;
        try {
            mWebView = new WebView(context);
        } catch (AndroidRuntimeException e) {
            FastLogUtils.e(TAG, "create webview wrapper failed.");
            return;
        }
        urlHandler = new UrlHandler(mWebView);
        // The progress view has to exist before init, because init passes it to WebChromeClient
        // and WebClient.
        initProgressView(context);
        init();
        addView(mWebView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added after the WebView so it draws over the page's top edge; the height of 3 is in
        // pixels.
        if (progressView != null) {
            addView(
                    progressView,
                    LayoutParams.MATCH_PARENT,
                    3);
        }
    }

    /**
     * Inflation constructors create no WebView or clients; only the AppInstance constructor builds
     * a working view.
     */
    public WebviewWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WebviewWrapper(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Asks DynamicPermission whether the app's own package holds the named capability. packageName
     * comes from the FastSDKInstance package info, and the DynamicPermission object is created on
     * first use.
     */
    private boolean checkDynamicPermission(String mask) {
        String packageName = null;
        if (mWXSDKInstance != null) {
            packageName = ((FastSDKInstance) mWXSDKInstance).getPackageInfo().getPackageName();
            if (mDynamicPermission == null) {
                mDynamicPermission = new DynamicPermission(mWXSDKInstance.getContext());
            }
        }
        return mDynamicPermission.checkDynamicPermission(packageName, mask);
    }

    /**
     * When location services are off and the helper says a guide is needed, it shows a lazily
     * created, cached dialog. Otherwise it destroys any cached dialog, so a later need builds a
     * fresh one. It does nothing unless the context is an Activity.
     */
    private void checkLocationUnableNeedGuide() {
        if (context instanceof Activity) {
            if (getLocationGuideHelper().checkLocationEnableNeedGuide(context)) {
                if (mLocationUnableGuideDialog == null) {
                    mLocationUnableGuideDialog =
                            getLocationGuideHelper().createLocationUnableDialog((Activity) context);
                }
                if (mLocationUnableGuideDialog != null) {
                    mLocationUnableGuideDialog.show();
                }
            } else {
                if (mLocationUnableGuideDialog != null) {
                    mLocationUnableGuideDialog.destroy();
                    mLocationUnableGuideDialog = null;
                }
            }
        }
    }

    private void checkNoPermissionNeedGuide() {
        // While any location request is still pending, the guide stays hidden, so only the last
        // result can open it. Example: one request raises the count to 1; its result lowers it to
        // 0, so a denial can show the guide.
        if (mLocationPermissionRequestCount > 0) {
            return;
        }
        if (context instanceof Activity) {
            String[] locationPermissionList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            if (getLocationGuideHelper()
                    .checkLocationPermissionNeedGuide(context, Arrays.asList(locationPermissionList))) {
                if (mLocationNoPermissionGuideDialog == null) {
                    mLocationNoPermissionGuideDialog =
                            getLocationGuideHelper()
                                    .createLocationNoPermissionDialog((Activity) context);
                }
                if (mLocationNoPermissionGuideDialog != null) {
                    mLocationNoPermissionGuideDialog.show();
                }
            } else {
                if (mLocationNoPermissionGuideDialog != null) {
                    mLocationNoPermissionGuideDialog.destroy();
                    mLocationNoPermissionGuideDialog = null;
                }
            }
        }
    }

    private boolean checkReadStoragePermission() {
        return PackageManager.PERMISSION_GRANTED
                == ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private boolean checkWriteStoragePermission() {
        return PackageManager.PERMISSION_GRANTED
                == ContextCompat.checkSelfPermission(
                mWXSDKInstance.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Runs for request code 27. It starts the prepared download only if the first result is a
     * grant, and it dismisses the download prompt whether or not permission was given.
     */
    private void dealWritePermissionResult(@NonNull int[] grantResults) {
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            if (mDownloader != null) {
                mDownloader.startDownload();
            }
        } else {
            FastLogUtils.e(TAG, "Cannot get permission of write storage");
        }

        if (mDownloader != null) {
            mDownloader.dismissDialog();
        }
    }

    /**
     * Runs for request code 13 from the all-files dialog: a grant opens the system picker, and any
     * other result cancels the chooser.
     */
    private void doChooseAfterByRequestPermissions(int requestCode, int[] grantResults) {
        if (requestCode == 13) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                showSystemFileChooser();
            } else {
                handleShowFileChooserCallbackValue(null);
            }
        }
    }

    @NonNull
    private LocationGuideHelper getLocationGuideHelper() {
        if (mLocationGuideHelper == null) {
            mLocationGuideHelper = new LocationGuideHelper();
        }
        return mLocationGuideHelper;
    }

    /**
     * Both fine and coarse location must be granted at system level.
     */
    private boolean hasGeoPermission() {
        return PermisssionUtils.hasSystemPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && PermisssionUtils.hasSystemPermission(
                context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void requestDynamicPermission(String mask) {
        if (mDynamicPermission != null) {
            mDynamicPermission.requestDynamicPermission(mWXSDKInstance, this, mask);
        }
    }

    /**
     * Second stage of a location request, after the app-level grant. It fails at once if location
     * services are off (possibly showing the enable guide), succeeds at once if system permission
     * is already held, and otherwise asks for both location permissions with code 12. The answer
     * arrives in onRequestPermissionsResult.
     */
    private void requestLocPermission(OnPermissionCallback geoCallback) {
        if (!getLocationGuideHelper().isLocationEnabled(context)) {
            if (geoCallback != null) {
                geoCallback.onResult(false);
            }
            checkLocationUnableNeedGuide();
            return;
        }
        if (hasGeoPermission()) {
            geoCallback.onResult(true);
            return;
        }
        if (context instanceof Activity) {
            mGeoCallback = geoCallback;
            Activity activity = (Activity) context;
            // Counted before the request so that checkNoPermissionNeedGuide can tell a request is
            // still waiting.
            updatePermissionRequestCount(1);
            String[] permissions = new String[2];
            permissions[0] = Manifest.permission.ACCESS_FINE_LOCATION;
            permissions[1] = Manifest.permission.ACCESS_COARSE_LOCATION;
            ActivityCompat.requestPermissions(
                    activity, permissions, 12);
        } else
            geoCallback.onResult(false);
    }

    private void requestReadStoragePermission() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(
                (Activity) context, permissions, 13);
    }

    private void requestWriteStoragePermission() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(
                (Activity) mWXSDKInstance.getContext(),
                permissions,
                27);
    }

    /**
     * Opens the album in single-audio mode with no MIME filter; the picked files go to
     * uploadAudioFileToServer and a cancel answers the chooser with null.
     */
    private void selectAudio() {
        if (context != null) {
            AlbumActivityRegistry.setProcessName(ImageFilterUtil.getProcessName(context));
            Album.createAudioSingle(context)
                    .setMimeTypeFilter(null)
                    .setColumnCount(2)
                    .setCameraEnabled(false)
                    .setWidget(Widget.newDarkBuilder(context).title(R.string.web_dialog_choose).build())
                    .setResultAction(
                            new AlbumConsumer<ArrayList<AudioFile>>() {
                                public void accept(@NonNull ArrayList<AudioFile> result) {
                                    uploadAudioFileToServer(result);
                                }
                            })
                    .setCancelAction(
                            new AlbumConsumer<String>() {
                                public void accept(@NonNull String result) {
                                    handleShowFileChooserCallbackValue(null);
                                }
                            })
                    .start();
        } else {
            handleShowFileChooserCallbackValue(null);
        }
    }

    /**
     * Opens the album for one image. A null filter means no MIME filtering, and isCheck is passed
     * to setSystemPicker. The first picked file becomes the chooser's result.
     */
    private void selectImage(Filter<String> mimeTypeFilter, boolean isCheck) {
        if (context != null) {
            AlbumActivityRegistry.setProcessName(ImageFilterUtil.getProcessName(context));
            Album.createImageChoice(context)
                    .singleChoice()
                    .setSystemPicker(isCheck)
                    .setCameraEnabled(false)
                    .setMimeTypeFilter(mimeTypeFilter == null ? null : mimeTypeFilter::filter)
                    .setColumnCount(2)
                    .setWidget(Widget.newDarkBuilder(context).title(R.string.web_dialog_choose).build())
                    .setResultAction(
                            new AlbumConsumer<ArrayList<AlbumFile>>() {
                                public void accept(@NonNull ArrayList<AlbumFile> result) {
                                    uploadFileToServer(result);
                                }
                            })
                    .setCancelAction(
                            new AlbumConsumer<String>() {
                                public void accept(@NonNull String result) {
                                    handleShowFileChooserCallbackValue(null);
                                }
                            })
                    .start();
        } else {
            handleShowFileChooserCallbackValue(null);
        }
    }

    /**
     * Same flow as selectImage but for videos; ImageListener and VideoListener choose the filter
     * and picker flag from the accept list.
     */
    private void selectVideo(Filter<String> mimeTypeFilter, boolean isCheck) {
        if (context != null) {
            AlbumActivityRegistry.setProcessName(ImageFilterUtil.getProcessName(context));
            Album.createVideoChoice(context)
                    .singleChoice()
                    .setSystemPicker(isCheck)
                    .setMimeTypeFilter(mimeTypeFilter == null ? null : mimeTypeFilter::filter)
                    .setColumnCount(2)
                    .setCameraEnabled(false)
                    .setWidget(Widget.newDarkBuilder(context).title(R.string.web_dialog_choose).build())
                    .setResultAction(
                            new AlbumConsumer<ArrayList<AlbumFile>>() {
                                public void accept(@NonNull ArrayList<AlbumFile> result) {
                                    uploadFileToServer(result);
                                }
                            })
                    .setCancelAction(
                            new AlbumConsumer<String>() {
                                public void accept(@NonNull String result) {
                                    handleShowFileChooserCallbackValue(null);
                                }
                            })
                    .start();
        } else {
            handleShowFileChooserCallbackValue(null);
        }
    }

    private void showAudioDialog(AlertDialog.Builder builder) {
        builder.setItems(
                new String[]{context.getString(R.string.web_dialog_video), context.getString(R.string.web_dialog_choose_video)},
                mVideoListener);
    }

    private void showChooseDialog() {
        if (context != null) {
            AlertDialog.Builder builder = DialogUtil.get(context);
            builder.setTitle(R.string.web_dialog_choose);
            boolean isDialogShown = false;
            if (!TextUtils.isEmpty(mAcceptType)) {
                int bType = -1;
                // Switch on the string hash with an equals check in each case: if the hash matches
                // but the text differs, control falls through to the next case and ends at default
                // with bType still -1.
                switch (mAcceptType.hashCode()) {
                    case -661257167:
                        if (mAcceptType.equals("audio/*")) {
                            bType = 2;
                            break;
                        }
                    case 452781974:
                        if (mAcceptType.equals("video/*")) {
                            bType = 1;
                            break;
                        }
                    case 1478659:
                        if (mAcceptType.equals(".mp4")) {
                            bType = 0;
                            break;
                        }
                    default:
                        break;
                }
                switch (bType) {
                    case 0:
                        mIsVideoFilter = true;
                        showAudioDialog(builder);
                        isDialogShown = true;
                        break;
                    case 1:
                        showAudioDialog(builder);
                        isDialogShown = true;
                        break;
                    case 2:
                        builder.setItems(
                                new String[]{String.valueOf(context.getString(R.string.web_dialog_audio)), String.valueOf(context.getString(R.string.web_dialog_choose_audio))},
                                mAudioListener);
                        isDialogShown = true;
                        break;
                    default:
                        break;
                }
                if (!isDialogShown) {
                    isDialogShown = showImageDialog(builder);
                }
            }
            if (!isDialogShown) {
                builder.setItems(
                        new String[]{String.valueOf(context.getString(R.string.web_dialog_camera)), String.valueOf(context.getString(R.string.web_dialog_video)), String.valueOf(context.getString(R.string.web_dialog_audio)), String.valueOf(context.getString(R.string.web_dialog_choose_file))},
                        mChooseAllFilesListener);
            }
            builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    handleShowFileChooserCallbackValue(null);
                }
            });
            AlertDialog dialog = builder.create();
            // A touch outside cannot dismiss the dialog; dismissal goes through the cancel button
            // or back, and both answer the callback.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    handleShowFileChooserCallbackValue(null);
                }
            });
            dialog.show();
        }
    }

    private boolean showImageDialog(AlertDialog.Builder builder) {
        boolean isImageDialogShown = false;
        String lowerCaseAcceptType = mAcceptType.toLowerCase(Locale.getDefault());
        String[] typesArray = lowerCaseAcceptType.split(",");
        boolean isAllowImageType = lowerCaseAcceptType.contains("image/") || lowerCaseAcceptType.contains(".png") || lowerCaseAcceptType.contains(".jpg") || lowerCaseAcceptType.contains(".jpeg") || lowerCaseAcceptType.contains(".gif");
        if (isAllowImageType) {
            isAllowImageType = lowerCaseAcceptType.contains("image/") && (lowerCaseAcceptType.contains(".png") || lowerCaseAcceptType.contains(".jpg") || lowerCaseAcceptType.contains(".jpeg") || lowerCaseAcceptType.contains(".gif"));
            if (!isAllowImageType) {
                if (typesArray.length != 1) {
                    mIsImageFilter = true;
                } else mIsImageFilter = !typesArray[0].trim().equals("image/*");

                builder.setItems(
                        new String[]{String.valueOf(context.getString(R.string.web_dialog_camera)), String.valueOf(context.getString(R.string.web_dialog_choose_image))},
                        mImageListener);
                isImageDialogShown = true;
            }
        }
        return isImageDialogShown;
    }

    /**
     * Opens the system content picker for any openable type with request code 12. If no activity
     * can be started, the chooser is answered with null so the page is not left waiting.
     */
    private void showSystemFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        try {
            ((Activity) context).startActivityForResult(intent, 12);
        } catch (Exception e) {
            handleShowFileChooserCallbackValue(null);
            FastLogUtils.e("WebviewWrapper", "showFileChooser start activity failed.");
        }
    }

    /**
     * Needs the app-level RECORD_AUDIO grant. Without it, the request goes out and AUDIO_ACTION is
     * stored so that onRequestDynamicPermissionResult can call this method again after a grant.
     */
    private void takeAudio() {
        boolean hasPermission = checkDynamicPermission("RECORD_AUDIO");
        if (!hasPermission) {
            requestDynamicPermission("RECORD_AUDIO");
            mRequestAction = AUDIO_ACTION;
        } else if (context != null) {
            AlbumActivityRegistry.setProcessName(ImageFilterUtil.getProcessName(context));
            String audionName = ImageFilterUtil.getExternalImagePath(mWXSDKInstance, "Audio", ".amr");
            Album.createAudioRecorder(context).setFilePath(audionName).setResultCallback(mAudioResultAction::onAction)
                .setCancelCallback(mCancelAction::onAction).start();
        } else {
            handleShowFileChooserCallbackValue(null);
        }
    }

    /**
     * Needs the app-level CAMERA grant. With it, the camera writes to a cache path and a save
     * path, both made by ImageFilterUtil with the "Image" prefix and ".jpg"; mResultAction turns
     * the path it receives into the chooser's Uri.
     */
    private void takePicture() {
        boolean hasPermission = checkDynamicPermission("CAMERA");
        if (!hasPermission) {
            requestDynamicPermission("CAMERA");
            mRequestAction = IMAGE_ACTION;
        } else if (context != null) {
            AlbumActivityRegistry.setProcessName(ImageFilterUtil.getProcessName(context));
            String fileName = ImageFilterUtil.getCacheImagePath(mWXSDKInstance, "Image",".jpg");
            String savefileName = ImageFilterUtil.getExternalImagePath(mWXSDKInstance, "Image",".jpg");
            Album.createCamera(context).image()
                    .filePath(fileName)
                    .savefilePath(savefileName)
                    .setResultAction(mResultAction::onAction).setCancelAction(mCancelAction::onAction).start();
        } else {
            handleShowFileChooserCallbackValue(null);
        }
    }

    /**
     * Video version of takePicture with "Video" and ".mp4" paths and quality 1; a missing CAMERA
     * grant stores VIDEO_ACTION for replay.
     */
    private void takeVideo() {
        boolean hasPermission = checkDynamicPermission("CAMERA");
        if (!hasPermission) {
            requestDynamicPermission("CAMERA");
            mRequestAction = VIDEO_ACTION;
        } else if (context != null) {
            AlbumActivityRegistry.setProcessName(ImageFilterUtil.getProcessName(context));
            String fileName = ImageFilterUtil.getCacheImagePath(mWXSDKInstance, "Video",".mp4");
            String saveFileName = ImageFilterUtil.getExternalImagePath(mWXSDKInstance, "Video", ".mp4");
            Album.createCamera(context).video().filePath(fileName).savefilePath(saveFileName).quality(1)
                .setResultAction(mResultAction::onAction).setCancelAction(mCancelAction::onAction).start();
        } else {
            handleShowFileChooserCallbackValue(null);
        }
    }

    /**
     * Called with +1 when a location request is sent and -1 when its result is handled.
     */
    private void updatePermissionRequestCount(int i) {
        mLocationPermissionRequestCount += i;
    }

    /**
     * Only the first picked file is used; an empty list or missing context cancels the chooser.
     */
    private void uploadAudioFileToServer(@NonNull ArrayList<AudioFile> result) {
        if (context != null && result.size() > 0) {
            Uri uri = AlbumUtils.getUriForFile(context, new File(result.get(0).getPath()));
            handleShowFileChooserCallbackValue(uri);
        } else {
            handleShowFileChooserCallbackValue(null);
        }
    }

    private void uploadFileToServer(@NonNull ArrayList<AlbumFile> result) {
        if (context != null && result.size() > 0) {
            Uri uri = AlbumUtils.getUriForFile(context, new File(result.get(0).getPath()));
            handleShowFileChooserCallbackValue(uri);
        } else {
            handleShowFileChooserCallbackValue(null);
        }
    }

    /**
     * Detaches and tears down the WebView and the fullscreen holder. Clients are cleared before
     * destroy so no callbacks reach this wrapper afterwards. mWebView is null after this, and
     * later calls that use it without a null check will fail.
     */
    public void destroy() {
        if (videoFullView != null) {
            videoFullView.removeAllViews();
            videoFullView = null;
        }
        if (mWebView != null) {
            ViewGroup viewGroup =
                    CommonUtils.checkedCast(mWebView.getParent(), ViewGroup.class, true);
            if (viewGroup != null) {
                viewGroup.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.stopLoading();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
            mWebView = null;
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key down, not key up: first it closes a fullscreen custom view, then
        // it goes back in history. If the previous history entry is about:blank, the key goes to
        // the normal dispatch instead, so the user is not taken to a blank page.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            Log.e(TAG, "dispatchKeyEvent: " + event.getKeyCode());
            if (mWebChromeClient.inCustomView()) {
                Log.e(TAG, "dispatchKeyEvent: isCustomView");
                hideCustomView();
                return true;
            } else if (mWebView.canGoBack()) {
                WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
                String url = "";
                // At index 0 there is no earlier entry; url stays "" and the method goes back.
                if (webBackForwardList.getCurrentIndex() > 0) {
                    WebHistoryItem webHistoryItem = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1);
                    url = webHistoryItem.getUrl();
                }
                if (url.equals("about:blank")) {
                    return super.dispatchKeyEvent(event);
                }
                mWebView.goBack();
                return true;
            }
            return super.dispatchKeyEvent(event);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_FORWARD && event.getAction() != KeyEvent.ACTION_UP) {
            // forward key
            if (mWebView.canGoForward()) {
                mWebView.goForward();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Puts the page's fullscreen view inside a FullscreenHolder on top of the activity's decor
     * view; the context must be an Activity. videoFullView keeps the holder so destroy and the
     * show/hide methods can reach it.
     */
    public void fullViewAddView(View view) {
        FrameLayout decor =
                CommonUtils.checkedCast(
                        CommonUtils.checkedCast(context, Activity.class, false)
                                .getWindow()
                                .getDecorView(),
                        FrameLayout.class,
                        true);
        videoFullView = new FullscreenHolder(context);
        videoFullView.addView(view);
        decor.addView(videoFullView);
    }

    /**
     * Returns an empty AppPackageInfo rather than null when there is no SDK instance.
     */
    public AppPackageInfo getPackageInfo() {
        if (mWXSDKInstance != null) {
            return ((FastSDKInstance) mWXSDKInstance).getPackageInfo();
        }
        return new AppPackageInfo();
    }

    /**
     * Single exit point of every chooser flow. It gives the WebView a one-element Uri array or
     * null, then clears the callback, accept type and pending action so the next request starts
     * clean. Calling it with no pending callback only resets that state. Before Lollipop it always
     * passes null.
     */
    public void handleShowFileChooserCallbackValue(Uri result) {
        if (mFilePathCallback != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (result == null) {
                    mFilePathCallback.onReceiveValue(null);
                } else {
                    mFilePathCallback.onReceiveValue(new Uri[]{result});
                }
            } else {
                mFilePathCallback.onReceiveValue(null);
            }
        }
        mFilePathCallback = null;
        mAcceptType = null;
        mRequestAction = -1;
    }

    /**
     * Closes the custom view through the chrome client and locks the activity back to portrait.
     */
    public void hideCustomView() {
        mWebChromeClient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void hindVideoFullView() {
        videoFullView.setVisibility(GONE);
    }

    public void hindWebView() {
        mWebView.setVisibility(INVISIBLE);
    }

    /**
     * Must run after mWebView and progressView exist. It applies SafeWebSettings first, then
     * overrides individual settings, appends " mode-quickapp" to the user agent built from the
     * default one, and exposes WebViewBridge to page script as "QaJSBridge". mWebChromeClient is
     * set here and is needed by the key handling and hideCustomView.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void init() {
        SafeWebSettings.initWebviewAndSettings(mWebView);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setTextZoom(100);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSaveFormData(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);
        webSettings.setGeolocationEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webSettings.setForceDark(WebSettings.FORCE_DARK_OFF);
        }
        UserAgentBuilder userAgentBuilder = new UserAgentBuilder();
        String webViewUserAgent = userAgentBuilder.getUserAgentFor(mWXSDKInstance, WebSettings.getDefaultUserAgent(mWXSDKInstance.getContext()));
        webViewUserAgent = webViewUserAgent + " mode-quickapp";
        webSettings.setUserAgentString(webViewUserAgent);
        mWebView.setInitialScale(100);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mWebView.addJavascriptInterface(
                new WebViewBridge(mWXSDKInstance, this, mComponentCallback), "QaJSBridge");
        mWebChromeClient = new WebChromeClient(progressView, this);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(new WebClient(mWXSDKInstance, progressView, this));
        mWebView.setDownloadListener(new DownloadListenerImp());
    }

    /**
     * The bar starts hidden; the chrome and page clients receive it in init.
     */
    public void initProgressView(Context h5Context) {
        progressView = new ProgressView(h5Context);
        progressView.setVisibility(INVISIBLE);
        progressView.setColor(h5Context.getResources().getColor(R.color.progress_bar_color));
    }

    /**
     * Falls back to the package name from AppLifecycleManager when this instance has none.
     */
    public boolean isOpenThirdApp(String url, WebResourceRequest request) {
        // urlHandler decides whether the URL is taken over outside the WebView, using the package
        // name found here.
        String packageName = getPackageInfo().getName();
        if (TextUtils.isEmpty(packageName)) {
            AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
            if (packageInfo != null) {
                packageName = packageInfo.getName();
            }
        }
        return urlHandler.shouldOverrideUrlLoading(url, packageName, request);
    }

    /**
     * The URL given to setSrc is accepted directly; any other URL must pass
     * WebViewModule.checkIsTrustUrl before the page may use the JS SDK.
     */
    public boolean isTrustURL(String url) {
        if (mSrcURL.equals(url)) return true;

        if (!WebViewModule.checkIsTrustUrl(url)) {
            FastLogUtils.e(TAG, "this url is not permit to use js sdk");
            return false;
        }
        return true;
    }

    public String getUrl() {
        return mWebView != null ? mWebView.getUrl() : null;
    }

    public void loadCallBack(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    public void onError(String cbHtml) {
        mComponentCallback.bindError(cbHtml);
    }

    public void onLoad(String cbHtml) {
        mComponentCallback.bindLoad(cbHtml);
    }

    /**
     * Called by DynamicPermission after an app-level request. A grant replays the capture stored
     * in mRequestAction, and a denial cancels the chooser.
     */
    public void onRequestDynamicPermissionResult(boolean result) {
        FastLogUtils.d(TAG, "requestDynamicPerResult");
        if (result) {
            if (mRequestAction == IMAGE_ACTION) {
                takePicture();
            } else if (mRequestAction == VIDEO_ACTION) {
                takeVideo();
            } else if (mRequestAction == AUDIO_ACTION) {
                takeAudio();
            } else {
                FastLogUtils.d(TAG, "Unknown request action:" + mRequestAction);
            }
        } else {
            handleShowFileChooserCallbackValue(null);
        }
    }

    /**
     * Receives every system permission result: code 13 goes to the file picker, 27 to the
     * download, and 12 to the pending location callback. A location denial may also show the
     * permission guide once no other location request is pending.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        doChooseAfterByRequestPermissions(requestCode, grantResults);
        if (27 == requestCode) {
            dealWritePermissionResult(grantResults);
        }
        if (requestCode == 12 && mGeoCallback != null) {
            updatePermissionRequestCount(-1);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mGeoCallback.onResult(true);
            } else {
                mGeoCallback.onResult(false);
                checkNoPermissionNeedGuide();
            }
        }
        mGeoCallback = null;
    }

    /**
     * First stage of a location request: check the app-level ACCESS_FINE_LOCATION grant, asking
     * for it if missing, then pass to requestLocPermission for system checks. Without an SDK
     * instance the callback gets false at once. A new DynamicPermission is made for each call
     * instead of reusing mDynamicPermission.
     */
    public void requestGeoLocationPermission(OnPermissionCallback callback) {
        if (mWXSDKInstance != null) {
            String packageName = ((FastSDKInstance) mWXSDKInstance).getPackageInfo().getPackageName();
            DynamicPermission checkMask = new DynamicPermission(context);
            boolean hasDynamicPermissionFlag = checkMask.checkDynamicPermission(packageName, "ACCESS_FINE_LOCATION");
            if (hasDynamicPermissionFlag) {
                requestLocPermission(callback);
            } else {
                checkMask.requestDynamicPermission(mWXSDKInstance, new IdynamicPerCallBack() {
                    public void onRequestDynamicPermissionResult(boolean result) {
                        if (result) {
                            requestLocPermission(callback);
                        } else {
                            callback.onResult(false);
                        }
                    }
                }, "ACCESS_FINE_LOCATION");
            }
        } else {
            callback.onResult(false);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean requestShowFileChooser(WebView webView,
                                          ValueCallback<Uri[]> filePathCallback,
                                          android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
        FastLogUtils.i(TAG, "requestShowFileChooser has been called with callVersion of > Android 5.0 ");
        mFilePathCallback = filePathCallback;
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null) {
            String acceptTypes = Arrays.toString(fileChooserParams.getAcceptTypes());
            mAcceptType = acceptTypes.substring(1, acceptTypes.length() - 1);
            FastLogUtils.i(TAG, " mAcceptType " + mAcceptType + " acceptTypes " + fileChooserParams.getAcceptTypes().length);
        }
        if (context instanceof Activity) {
            showChooseDialog();
            return true;
        } else {
            FastLogUtils.i(TAG, "requestShowFileChooser has been failed with a wrong context ");
            handleShowFileChooserCallbackValue(null);
            return false;
        }
    }

    public void setRequestedOrientation(int requestedOrientation) {
        ((Activity) context).setRequestedOrientation(requestedOrientation);
    }

    /**
     * Records the URL before loading so that isTrustURL treats it as trusted.
     */
    public void setSrc(String url) {
        mSrcURL = url;
        mWebView.loadUrl(url);
    }

    public void showVideoFullView() {
        videoFullView.setVisibility(VISIBLE);
    }

    public void showWebView() {
        mWebView.setVisibility(VISIBLE);
    }

    public FrameLayout getVideoFullView() {
        return null;
    }
}
