/*
 * Declares the view-side callbacks of an MVP screen: camera click, album choice by position, check
 * changes, data loaded, refresh and album list display.
 */
package com.tortetia.litegames;

import android.view.View;
import android.widget.CompoundButton;

import com.huawei.fastapp.album.mvp.MvpView;

public interface CameraPickView extends MvpView {
    void clickCamera(View view);

    void onAlbumSelected(int position);

    void onCheckedChanged(CompoundButton compoundButton, int position);

    void onDataLoaded();

    void refreshView();

    void showAlbumList();
}
