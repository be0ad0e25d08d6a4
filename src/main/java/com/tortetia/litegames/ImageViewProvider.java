package com.tortetia.litegames;

import android.widget.ImageView;

/**
 * Implemented by an activity that hosts the image shown behind the tab header, so the list
 * fragments it holds can draw into it.
 */
public interface ImageViewProvider {
    ImageView getTabHeaderImageView();
}
