/*
 * Screen that hosts the file browser. On creation it builds the presenter, shows the bottom bar
 * with the select menu hidden, and asks for storage read permission. A grant swaps the bar for the
 * select menu and loads the first listing. A denial or the back key sends a cancel message
 * instead. onAlbumRefresh passes the chosen paths to the result callback and closes the screen.
 * Both callbacks are static, so every instance shares them; FileMultipleWrapper sets them before
 * launch.
 */
package com.huawei.fastapp.album.app.multifile;

import android.Manifest;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.fastapp.album.AlbumConsumer;
import com.huawei.fastapp.album.LayoutRes2;
import com.huawei.fastapp.album.mvp.BaseActivity;
import com.tortetia.litegames.AlbumMvpView;

import java.util.ArrayList;

public class MultiFilePickActivity extends BaseActivity implements AlbumMvpView {
    private static AlbumConsumer<ArrayList<String>> resultCallback;

    private static AlbumConsumer<String> cancelCallback;

    private static final String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    private MultiFilePickPresenter presenter;

    public static void setCancelCallback(AlbumConsumer<String> cancelCallback) {
        MultiFilePickActivity.cancelCallback = cancelCallback;
    }

    public static void setResultCallback(AlbumConsumer<ArrayList<String>> resultCallback) {
        MultiFilePickActivity.resultCallback = resultCallback;
    }

    @Override
    public void onAlbumRefresh() {
        if (resultCallback != null) {
            // The presenter's own selectedPaths list is handed over, not a copy.
            resultCallback.accept(presenter.getSelectedPaths());
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (cancelCallback != null) {
            cancelCallback.accept("User canceled.");
        }
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.multiFilePickLayout);
        presenter = new MultiFilePickPresenter(this, this);
        presenter.applyTheme();
        presenter.setTitle("");
        presenter.setSelectMenuVisible(false); // hide menu item
        presenter.setBottomBarVisible(true);
        // Neither permission handler checks request code 1.
        requestPermission(storagePermissions, 1);
    }

    @Override
    protected void onPermissionDenied(int requestCode) {
        if (cancelCallback != null) {
            cancelCallback.accept("User canceled.");
        }
        finish();
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        // The listing is loaded only here. Before a grant the presenter shows no files.
        presenter.setBottomBarVisible(false);
        presenter.setSelectMenuVisible(true);
        presenter.refresh();
    }
}
