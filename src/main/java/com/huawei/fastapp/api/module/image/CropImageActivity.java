/*
 * Shows a picked image in a crop view, lets the user rotate it and pick a region, then writes the
 * cropped region to a JPEG in the app cache and returns its file URI to the caller. onCreate reads
 * the image URI and a package name from the launching intent, and onClick routes the close,
 * confirm and rotate buttons. The package name read in onCreate is later used by saveCropPhoto to
 * choose the cache directory, so saving depends on onCreate having read it.
 */
package com.huawei.fastapp.api.module.image;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.fastapp.api.module.image.view.CropImageView;
import com.huawei.fastapp.sdk.R;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crop activity class.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "CropImageActivity";

    private CropImageView mCropImageView;

    private ImageView mCloseImage;

    private ImageView mSaveImage;

    private TextView mRotate;

    private int degree = 90;

    private String mPackageName;

    /**
     * Draws the layout behind the system bars: on Lollipop and later the status and navigation
     * bars become transparent over the content; on KitKat only a translucent status bar flag is
     * set; on older versions nothing changes.
     */
    private void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                // OR-ing keeps whatever visibility flags are already set.
                int option = decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * Returns the file URI of the written JPEG, or null when any step throws; a null bitmap also
     * ends in null because compress throws inside the try.
     */
    private Uri saveCropPhoto(Bitmap bitmap) {
        Uri result = null;

        // The name comes from the current time in milliseconds, so two saves in the same
        // millisecond target the same file.
        File outputImage = new File(
            AppFileUtils.getCacheAppDir(this, mPackageName, true),
            "image_" + System.currentTimeMillis() + ".jpg");
        // A leftover file with the same name is removed first; if removal fails it is only logged
        // and the write still goes ahead.
        if (outputImage.exists() && !outputImage.delete()) {
            FastLogUtils.e("delete file fail");
        }
        Closeable closeable = null;
        try {
            closeable = new FileOutputStream(outputImage);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, (FileOutputStream) closeable);
            ((FileOutputStream) closeable).flush();
            ((FileOutputStream) closeable).close();
            // The URI is set only after compress, flush and close have all finished, so a failure
            // at any of these leaves result null.
            result = Uri.fromFile(outputImage.getAbsoluteFile());
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "Exception ");
            result = null;
        } finally {
            // The bitmap is recycled on success and on failure alike, so the caller must not draw
            // or reuse it after this call.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            IOUtils.closeQuietly((FileOutputStream) closeable);
        }
        FastLogUtils.e("return");
        return result;
    }

    @Override
    public void onClick(View view) {
        // Clicks on the crop view itself, which is also registered here, match no id and fall
        // through to the last branch.
        if (view.getId() == R.id.close) {
            finish();
        } else if (view.getId() == R.id.cropOk) {
            if (mCropImageView != null) {
                Bitmap croppedImage = mCropImageView.getCroppedImage();
                Uri uri = saveCropPhoto(croppedImage);
                // If saving fails, the activity stays open and sets no result, so the user can try
                // again or close.
                if (uri == null) {
                    return;
                }
                Intent intent = new Intent();
                // The caller receives the URI as a string under the "uri" extra, together with
                // RESULT_OK.
                intent.putExtra("uri", uri.toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else if (view.getId() == R.id.rotate) {
            if (mCropImageView != null) {
                mCropImageView.rotateImageView();
            }
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources sysRes = Resources.getSystem();
        // The system theme is looked up by name and applied only when it exists, because
        // getIdentifier returns 0 for an unknown name.
        int dialogTheme = sysRes.getIdentifier("androidhwext:style/Theme.Emui", null, null);
        if (dialogTheme != 0) {
            setTheme(dialogTheme);
        }
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.crop_image);
        fullScreen(this);
        mCropImageView = findViewById(R.id.cropImageView);
        mCloseImage = findViewById(R.id.close);
        mSaveImage = findViewById(R.id.cropOk);
        mRotate = findViewById(R.id.rotate);
        mRotate.setOnClickListener(this);
        mCropImageView.setOnClickListener(this);
        mSaveImage.setOnClickListener(this);
        mCloseImage.setOnClickListener(this);
        Intent intent = getIntent();
        // Extras are read only for a non-null intent that SystemUtils.hasParseException does not
        // flag.
        if (null != intent && !SystemUtils.hasParseException(intent)) {
            try {
                Uri uri = intent.getParcelableExtra("uri");
                mPackageName = intent.getStringExtra("packageName");
                // If loading fails, the exception is only logged and the crop view stays empty,
                // but the activity remains open.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                mCropImageView.setImageBitmap(bitmap);
            } catch (IOException exception) {
                FastLogUtils.e(TAG, "IOException ");
            } catch (Exception exception) {
                FastLogUtils.e(TAG, "Exception ");
            }
        } else {
            FastLogUtils.e(TAG, "null == intent ");
        }
    }
}
