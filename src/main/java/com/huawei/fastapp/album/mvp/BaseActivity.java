package com.huawei.fastapp.album.mvp;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Base of the album pages: asks for the permissions a page needs and reports the outcome.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Permissions for recording sound.
     */
    public static final String[] AUDIO_PERMISSIONS = new String[] {Manifest.permission.RECORD_AUDIO};

    /**
     * Permissions for taking a photo.
     */
    public static final String[] IMAGE_CAPTURE_PERMISSIONS = new String[] {Manifest.permission.CAMERA};

    /**
     * Permissions for recording a video.
     */
    public static final String[] VIDEO_CAPTURE_PERMISSIONS =
        new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Permissions for reading the files of the album.
     */
    public static final String[] STORAGE_PERMISSIONS = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};

    public static String[] getAudioPermissions() {
        return AUDIO_PERMISSIONS.clone();
    }

    public static String[] getStoragePermissions() {
        return STORAGE_PERMISSIONS.clone();
    }

    /**
     * Ask for the permissions; onPermissionGranted or onPermissionDenied follows with the code.
     *
     * @param permissions permissions
     * @param requestCode request code
     */
    protected void requestPermission(String[] permissions, int requestCode) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            onPermissionGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            onPermissionGranted(requestCode);
        } else {
            onPermissionDenied(requestCode);
        }
    }

    /**
     * All the permissions asked for are granted.
     *
     * @param requestCode request code
     */
    protected abstract void onPermissionGranted(int requestCode);

    /**
     * A permission was refused; the page is given up.
     *
     * @param requestCode request code
     */
    protected void onPermissionDenied(int requestCode) {
        onCancelRequested(requestCode);
    }

    /**
     * The page is given up without a result.
     *
     * @param requestCode request code
     */
    protected void onCancelRequested(int requestCode) {
        finish();
    }
}
