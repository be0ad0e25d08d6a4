/*
 * Runs the list footer through an error and a reset: showError hides the loading progress, and
 * resetState shows it again and clears the errorShown flag.
 */
package com.huawei.appgallery.foundation.ui.framework.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;

import com.huawei.appmarket.hiappbase.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FooterViewTest {
    /** Resetting the footer after an error shows the loading progress again and clears the error. */
    @Test
    public void resetAfterAnErrorShowsLoadingAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // The theme is set before the footer is built, since its views are inflated from the
        // application context.
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        FooterView footer = new FooterView(app);
        // Looked up once; the same view is checked after each state change.
        View progress = footer.findViewById(ViewIds.nativeLoadingProgress);
        footer.showError("Network error", null);
        assertEquals(View.GONE, progress.getVisibility());
        footer.resetState();
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertFalse(footer.errorShown);
    }
}
