package com.tortetia.litegames;

import android.os.Bundle;

/**
 * Holds a fragment object that is not an android.app.Fragment, with the arguments it is to get.
 */
public interface FragmentObjectHolder {
    Object getTarget();

    Bundle getArguments();
}
