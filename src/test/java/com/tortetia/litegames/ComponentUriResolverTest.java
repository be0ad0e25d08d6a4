/*
 * Checks that resolveActivityUri replaces "usercomment.activity" with "main.activity" and returns
 * "appdetail.activity" unchanged.
 */
package com.tortetia.litegames;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComponentUriResolverTest {
    @Test
    public void pageOfAMissingModuleGoesToMainAndOtherPagesStay() {
        assertEquals("main.activity", ComponentUriResolver.resolveActivityUri("usercomment.activity"));
        assertEquals("appdetail.activity", ComponentUriResolver.resolveActivityUri("appdetail.activity"));
    }
}
