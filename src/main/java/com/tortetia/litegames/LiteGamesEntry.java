/*
 * Declares the operations of a lite games entry: initialization with the Application, launching or
 * removing by id, refreshing and releasing.
 */
package com.tortetia.litegames;

import android.app.Application;

import androidx.annotation.NonNull;

/**
 * Interface of LiteGamesEntry.
 *
 */
public interface LiteGamesEntry extends MarkerInterface3 {

    void launch(@NonNull String id);

    void release();

    void refresh();

    void remove(@NonNull String id);

    void init(Application application);
}
