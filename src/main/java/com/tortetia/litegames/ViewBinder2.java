package com.tortetia.litegames;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * A view binder class which used to bind some common properties to the view.
 */
public interface ViewBinder2 {

    /**
     * Binds properties of the configuration to the view.
     *
     * @param view   the view which bind property to.
     * @param config the configuration of view.
     */
    void onBindView(@NonNull View view, @NonNull ViewConfig config);

    /**
     * Binds the image of the configuration to the image view.
     *
     * @param imageview the imageview to bind the image
     * @param config view configuration
     */
    void onBindImage(@NonNull ImageView imageview, @NonNull ViewConfig config);
}
