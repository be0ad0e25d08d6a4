package com.tortetia.litegames;

import android.graphics.Path;

/**
 * Supplies a Path on top of the DependencyNode2 contract.
 */
interface PathProvider extends DependencyNode2 {
    Path getPath();
}
