/*
 * Shows the image URLs from the launch intent full screen in a CustomViewPager backed by
 * ImagePagerAdapter, with a localized n/total indicator updated on page changes. A tap closes the
 * viewer, and a long press offers share or save. Either choice registers a callback on
 * LiteEventBus under the storage request code. That callback asks for storage permission, and
 * onRequestPermissionsResult publishes the answer on the same key. The callback then runs a task
 * that downloads the image with Glide, and either copies it into Pictures and scans it, or copies
 * it to a temp file and opens a share chooser.
 */
package com.huawei.fastapp.api.module.media.imgviewer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickgame.quickmodule.api.permission.GamePermissionRequest;
import com.huawei.quickgame.quickmodule.hms.agent.common.ProcessManagerAgent;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.huawei.quickgame.quickmodule.utils.ToastHelper;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.fastapp.api.utils.FileUtil;
import com.tortetia.litegames.IdRes3;
import com.tortetia.litegames.LayoutRes4;
import com.tortetia.litegames.LiteEventBus;
import com.tortetia.litegames.StringResIds7;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图片查看器
 */
public class ImgViewerActivity extends Activity implements PhotoActionListener, ViewPager.OnPageChangeListener {
    /**
     * Used both as the permission request code and, through String.valueOf, as the LiteEventBus
     * key shared by register, publish and unregister.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 4864861;

    private List<String> imageUrls = new ArrayList<>();
    private String currentUrl = null;
    /**
     * Taken from the intent; it names the sub-folder for saved images and selects the app folder
     * for temp share files.
     */
    String packageName = null;
    /**
     * Temp files made for sharing; the share task and onDestroy each access this list only while
     * synchronized on it.
     */
    List<File> tempFiles = new ArrayList<>();
    private ImagePagerAdapter adapter;
    /**
     * Weak references, so tracked dialogs can still be collected; onDestroy dismisses those still
     * alive.
     */
    private List<WeakReference<DialogInterface>> dialogs =
            new ArrayList<>();

    private TextView pageIndicator;

    /**
     * Re-runs updateIndicator on every layout of the indicator, so the LTR/RTL check reads the
     * view's current layout direction.
     */
    private View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
            updateIndicator(currentIndex);
        }
    };

    /**
     * Last page passed to updateIndicator, read again by layoutListener.
     */
    private int currentIndex = 0;

    @Override
    public Intent getIntent() {
        // Each call wraps the launch intent in a new SafeIntent, so every getIntent() in this
        // class reads through that wrapper.
        return new SafeIntent(super.getIntent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView because requestWindowFeature must be called before content is
        // added.
        makeWindowTransparent();
        setContentView(LayoutRes4.activity_img_viewer);

        Intent intent = getIntent();
        if (intent == null || SystemUtils.hasParseException(intent)) {
            SystemUtils.finishSafely(this);
            FastLogUtils.e("ImgViewerActivity", "intent is invalid");
            return;
        }

        packageName = intent.getStringExtra("package_name");
        imageUrls = intent.getStringArrayListExtra("image_array_key");
        if (imageUrls == null || imageUrls.isEmpty()) {
            FastLogUtils.e("ImgViewerActivity", "img uris is empty");
            SystemUtils.finishSafely(this);
            return;
        }

        currentUrl = intent.getStringExtra("current_item_key");
        if (currentUrl == null) {
            currentUrl = imageUrls.get(0);
        }

        // Example: the list [a, b, c] with current_item_key "b" gives index 1 and the indicator
        // "2/3"; a current value not in the list falls back to the first page.
        int index = imageUrls.indexOf(currentUrl);
        if (index < 0) {
            index = 0;
        }

        pageIndicator = (TextView) findViewById(IdRes3.page_indicator);
        CustomViewPager viewPager = (CustomViewPager) findViewById(IdRes3.view_pager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        adapter = new ImagePagerAdapter(this, imageUrls, this);
        viewPager.setAdapter(adapter);
        // The page is selected before the listener is added, so the indicator is set by the direct
        // call below rather than by onPageSelected.
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(this);
        updateIndicator(index);
        if (pageIndicator != null) {
            pageIndicator.addOnLayoutChangeListener(layoutListener);
        }
    }

    @Override
    public void onPhotoTap(int position, String url) {
        // Any tap on a photo closes the viewer; position and url are unused.
        finish();
    }

    @Override
    public void onPhotoLongPress(final int position, final String url) {
        final String[] actionsList = {
            getResources().getString(StringResIds7.img_viewer_share),
            getResources().getString(StringResIds7.img_viewer_save),
        };
        // 将action String列表item显示在alertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Item order must match actionsList: which 0 shares and which 1 saves, and the share label
        // is reused as the chooser title.
        builder.setItems(actionsList, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String tmpUrl = url;
                // A null URL from the adapter is looked up again by position.
                if (tmpUrl == null) {
                    tmpUrl = imageUrls.get(position);
                }
                if (tmpUrl == null) {
                    FastLogUtils.e("ImgViewerActivity", "tmpUrl is null");
                    return;
                }
                // Name and extension come from the last path segment. Example: "img/cat.png" gives
                // name "cat" and subfix ".png", while "img/file." gives name "file" and no subfix.
                // A URL made only of slashes splits to nothing and is rejected below.
                String[] arrPath = tmpUrl.trim().replace('\\', '/').split("/");
                if (arrPath.length <= 0) {
                    FastLogUtils.e("ImgViewerActivity", "arrPath.length = 0");
                    return;
                }
                String name = arrPath[arrPath.length - 1];
                String subfix = "";
                int pos = name.lastIndexOf('.');
                if (pos >= 0 && pos < name.length() - 1) {
                    subfix = name.substring(pos);
                }
                if (pos >= 0) {
                    name = name.substring(0, pos);
                }
                if (which == 0) {
                    // 分享
                    shareWithPermission(tmpUrl, name, subfix, actionsList[0]);
                } else if (which == 1) {
                    // 保存
                    saveWithPermission(tmpUrl, name, subfix);
                } else {
                    FastLogUtils.d("ImgViewerActivity", "Other cases.");
                }
            }
        });
        AlertDialog dlg = builder.create();
        trackDialog(dlg);
        dlg.show();
    }

    private void saveWithPermission(String tmpUrl, String name, String subfix) {
        // Registers a save callback under the bus key; both the permission request and the save go
        // through that callback.
        LiteEventBus.instance.register(String.valueOf(ImgViewerActivity.WRITE_EXTERNAL_STORAGE_REQUEST_CODE),
            new SaveImagePermissionCallback(this, name, subfix, tmpUrl));
    }

    private void shareWithPermission(final String file, final String name, final String extension,
            String shareStr) {
        LiteEventBus.instance.register(String.valueOf(ImgViewerActivity.WRITE_EXTERNAL_STORAGE_REQUEST_CODE),
            new SharePermissionCallback(this, file, name, extension, shareStr));
    }

    private boolean copyImageTo(String url, String dest, String suffix) {
        try {
            // future.get() blocks until Glide has downloaded the file, and the file is then copied
            // to dest. Any failure, including an interrupted wait, returns false.
            FutureTarget<File> future = Glide.with(ImgViewerActivity.this)
                .downloadOnly()
                .load(url)
                .submit();
            File source = future.get();
            FileUtil.copyFile(source.getCanonicalPath(), dest);
            return true;
        } catch (Exception e) {
            FastLogUtils.e("ImgViewerActivity", "saveImgToAlbum failed with special subfix.");
        }
        return false;
    }

    private void scanMediaFile(final String path) {
        ProcessManagerAgent.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // KitKat and later use MediaScannerConnection; older releases get the
                    // scan-file broadcast for the path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        String[] paths = new String[] {
                            path
                        };
                        MediaScannerConnection.scanFile(ImgViewerActivity.this, paths, null, null);
                    } else {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(path)));
                    }
                } catch (Exception e) {
                    // A scan failure is only logged; the success toast still follows because the
                    // file is already copied.
                    FastLogUtils.e("ImgViewerActivity", "saveImgToAlbum scan failed.");
                }
                // 出Toast提示用户保存成功
                ToastHelper.showSdkToast(ImgViewerActivity.this, StringResIds7.img_viewer_save_success,
                        Toast.LENGTH_LONG, true).show();

            }
        });
    }

    final void saveToAlbum(String name, String subfix, String url) {
        // Target path: Pictures/packageName/, then the hashed name from getSHA256StrJava(name +
        // subfix), then the allowed extension. Example: name "cat" and subfix ".png" hash
        // "cat.png" and append ".png", adding _0, _1 and so on if the file already exists.
        File dirsFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String parentPath = dirsFile.getPath();
        // An empty Pictures path ends with the failure toast and no file is written.
        if (TextUtils.isEmpty(parentPath)) {
            showSaveFailureToast();
            return;
        }

        String path = parentPath;
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }

        // 子目录
        path += packageName + File.separator;

        String hashedName = DeviceInfoUtil.getSHA256StrJava(name + subfix);
        path = buildUniqueFileName(hashedName, subfix, path);

        // 判断是否创建文件夹
        File desc = new File(path);
        File dirs = desc.getParentFile();
        // The parent folder is created before copying; a mkdirs failure is only logged.
        ensureDirectory(dirs);

        if (copyImageTo(url, path, subfix)) {
            // Only a successful copy is scanned and reported as saved.
            scanMediaFile(path);
        } else {
            showSaveFailureToast();
        }
    }

    private void showSaveFailureToast() {
        // Failure toasts go through ProcessManagerAgent.execute, like the success toast and the
        // chooser, while downloads go through executeAsync.
        ProcessManagerAgent.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                ToastHelper.showSdkToast(ImgViewerActivity.this,
                        StringResIds7.img_viewer_save_failed, Toast.LENGTH_SHORT, true).show();
            }
        });
    }

    private void ensureDirectory(File dirs) {
        // A null folder is ignored, and an existing directory is left as it is.
        if (dirs == null) ;
        else if (!dirs.exists() || !dirs.isDirectory()) {
            if (!dirs.mkdirs()) {
                FastLogUtils.e("ImgViewerActivity", "saveBitmap mkdirs fail");
            }
        }
    }

    @Nullable
    private File createTempFile(String packageName, String name, String subfix) throws IOException {
        // Temp share files go under a tmp folder inside the directory AppFileUtils returns for
        // packageName; the result is null when no directory is returned.
        File file = AppFileUtils.getExternalFilesEngineDir(this, packageName, true);
        if (file == null) {
            return null;
        }
        String path = file.getCanonicalPath();
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        path += "tmp" + File.separator;

        path = buildUniqueFileName(name, subfix, path);

        file = new File(path);
        File dirs = file.getParentFile();
        ensureDirectory(dirs);
        return file;
    }

    private String buildUniqueFileName(String name, String subfix, String path) {
        if (!path.endsWith(File.separator)) {    // 文件目录
            path += File.separator;
        }

        String nameSuffix = "";
        // Only .jpeg, .jpg, .png, .gif or .webp, in any case, survives as the file extension; any
        // other suffix gives a file with no extension.
        String regex = "\\.jpeg|\\.jpg|\\.png|\\.gif|\\.webp";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(subfix);
        while (matcher.find()) {
            nameSuffix = matcher.group();
        }
        String filePath = path + name + nameSuffix;       // 保存文件的绝对路径
        int index = 0;
        // 判断文件是否已存在，重命名
        while (new File(filePath).exists()) {
            filePath = path + name + "_" + index + nameSuffix;
            index++;
        }
        return filePath;
    }

    private void trackDialog(DialogInterface dialog) {
        if (dialog == null) return;
        // Only dialogs passed here are dismissed in onDestroy; null is ignored.
        dialogs.add(new WeakReference<>(dialog));
    }

    private void updateIndicator(int index) {
        // The index is stored even when the indicator view is missing, so the layout listener
        // always redraws the latest page.
        currentIndex = index;
        if (pageIndicator == null) {
            return;
        }

        int cur = currentIndex + 1;
        // Numbers are formatted for the default locale; index 0 of 3 shows "1/3".
        String currentIndex = NumberFormat.getIntegerInstance().format(cur);
        String count = NumberFormat.getIntegerInstance().format(imageUrls.size());
        if (pageIndicator.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            pageIndicator.setText(currentIndex + "/" + count);
        } else {
            // U+200F is the right-to-left mark, placed before the slash.
            pageIndicator.setText(currentIndex + "\u200F/" + count);    // 增加RTL右对齐
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }

    @Override
    public void onPageSelected(int position) {
        updateIndicator(position);
    }

    private void makeWindowTransparent() {
        try {
            // Sets fullscreen, no title bar and a translucent status bar; failures are only
            // logged, so the viewer still opens.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            Window window = getWindow();
            if (null != window) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } catch (Exception e) {
            FastLogUtils.w("requestActivityTransparent failed.");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == ImgViewerActivity.WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            // An empty result array, as from an interrupted request, counts as denied.
            boolean hasPermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            // Publishing on the bus key hands the result to the registered share or save callback.
            LiteEventBus.instance.publish(
                String.valueOf(ImgViewerActivity.WRITE_EXTERNAL_STORAGE_REQUEST_CODE), hasPermission);
            GamePermissionRequest.dismissPermissionReasonDialog(this, permissions);
        }
    }

    final void requestStoragePermission() {
        String[] permissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(this, permissions,
                ImgViewerActivity.WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        // The reason dialog shown here is dismissed in onRequestPermissionsResult.
        GamePermissionRequest.showPermissionReasonDialog(this, permissions);
    }

    /**
     * Carries a share request through the permission step: onFirstRegisterInLoop requests storage
     * permission, and onEvent starts ShareImageTask through executeAsync.
     */
    static final class SharePermissionCallback implements LiteEventBus.EventCallback {
        final ImgViewerActivity activity;
        final String url;
        final String name;
        final String extension;
        final String label;

        SharePermissionCallback(ImgViewerActivity activity, String url, String name,
                String extension, String label) {
            this.activity = activity;
            this.url = url;
            this.name = name;
            this.extension = extension;
            this.label = label;
        }

        @Override
        public void onFirstRegisterInLoop() {
            activity.requestStoragePermission();
        }

        @Override
        public void onEvent(Object param, boolean success) {
            ProcessManagerAgent.INSTANCE.executeAsync(new ShareImageTask(this));
        }

        static final class ShareImageTask implements Runnable {
            final SharePermissionCallback callback;

            ShareImageTask(SharePermissionCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                // Downloads into a temp file; imgFile is null on any failure, and shareImage then
                // does nothing.
                File imgFile = callback.activity.saveTempPicture(callback.url,
                    callback.activity.packageName,
                    callback.name,
                    callback.extension);
                // Checking isDestroyed under the same lock that onDestroy holds for its sweep
                // means the file is either deleted here or added to the list that the sweep
                // deletes.
                synchronized (callback.activity.tempFiles) {
                    if (callback.activity.isDestroyed()) {
                        if (imgFile != null && imgFile.exists() && !imgFile.delete()) {
                            FastLogUtils.e("ImgViewerActivity", "tmpUrl delete fail");
                        }
                    } else {
                        callback.activity.tempFiles.add(imgFile);
                    }
                }
                callback.activity.shareImage(imgFile, callback.label);
            }
        }
    }

    final File saveTempPicture(String url, String packageName, String name, String extension) {
        File file = null;
        try {
            // The temp file is named by getSHA256StrJava of name plus extension, not by the URL's
            // own file name.
            String hashedName = DeviceInfoUtil.getSHA256StrJava(name + extension);
            file = createTempFile(packageName, hashedName, extension);
            if (file == null) {
                return null;
            }
            boolean copyRet = copyImageTo(url, file.getCanonicalPath(), extension);
            if (!copyRet) {
                return null;
            }
        } catch (Exception e) {
            FastLogUtils.e("ImgViewerActivity", "share save tmp pic fail");
            file = null;
        }
        return file;
    }

    final void shareImage(final File imgFile, final String label) {
        ProcessManagerAgent.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                if (imgFile == null || !imgFile.exists()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");
                Uri shareUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareUri = FileProvider.getUriForFile(
                            ImgViewerActivity.this, getPackageName() + ".fileprovider", imgFile);
                } else {
                    shareUri = Uri.fromFile(imgFile);
                }

                intent.putExtra(Intent.EXTRA_STREAM, FileUtil.getMediaUri(ImgViewerActivity.this,
                    imgFile.toString(), shareUri));

                // The chooser is titled with the share action's label; a missing target or a
                // denied URI grant is only logged.
                Intent shareIntent = Intent.createChooser(intent, label);
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException e) {
                    FastLogUtils.e("ImgViewerActivity", "start activity throw");
                } catch (SecurityException e) {
                    FastLogUtils.e("ImgViewerActivity", "startActivity failed, have no read uri permission");
                }
            }
        });
    }

    /**
     * Follows the same permission flow as SharePermissionCallback, ending in saveToAlbum on the
     * task run through executeAsync.
     */
    static final class SaveImagePermissionCallback implements LiteEventBus.EventCallback {
        final ImgViewerActivity activity;
        final String name;
        final String extension;
        final String url;

        SaveImagePermissionCallback(ImgViewerActivity activity, String name, String extension, String url) {
            this.activity = activity;
            this.name = name;
            this.extension = extension;
            this.url = url;
        }

        @Override
        public void onFirstRegisterInLoop() {
            activity.requestStoragePermission();
        }

        @Override
        public void onEvent(Object param, boolean success) {
            ProcessManagerAgent.INSTANCE.executeAsync(new SaveImageTask(this));
        }

        static final class SaveImageTask implements Runnable {
            final SaveImagePermissionCallback callback;

            SaveImageTask(SaveImagePermissionCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                callback.activity.saveToAlbum(callback.name, callback.extension, callback.url);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleanup order: stop indicator updates, release the adapter's references, dismiss tracked
        // dialogs, delete temp files under the lock shared with ShareImageTask, then drop the bus
        // registration.
        if (pageIndicator != null) {
            pageIndicator.removeOnLayoutChangeListener(layoutListener);
        }

        if (adapter != null) {
            adapter.release();
        }

        for (WeakReference<DialogInterface> subRef : dialogs) {
            ImgViewerActivity.dismissDialog(subRef.get());
        }
        dialogs.clear();

        synchronized (tempFiles) {
            for (File tempFile : tempFiles) {
                if (tempFile != null && tempFile.exists() && !tempFile.delete()) {
                    FastLogUtils.e("ImgViewerActivity", "tmpUrl delete fail");
                }
            }
            tempFiles.clear();
        }

        LiteEventBus.instance.unregister(String.valueOf(ImgViewerActivity.WRITE_EXTERNAL_STORAGE_REQUEST_CODE));
    }

    private static void dismissDialog(DialogInterface dlg) {
        if (dlg == null) {
            return;
        }

        try {
            // Dismiss errors are logged so that the rest of onDestroy still runs.
            dlg.dismiss();
        } catch (Exception e) {
            FastLogUtils.e("ImgViewerActivity", "dismiss dialog fail");
        }
    }
}
