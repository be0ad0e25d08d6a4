package com.huawei.quickgame.quickmodule.api.module.share;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalletPathStrategyTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each call builds a strategy with authority "auth" and one root named "cache" at tmp/share;
     * the TemporaryFolder rule gives every test a fresh folder.
     */
    private WalletPathStrategy strategy() throws Exception {
        WalletPathStrategy strategy = new WalletPathStrategy("auth");
        strategy.addRoot("cache", tmp.newFolder("share"));
        return strategy;
    }

    @Test
    public void filesUnderARootMapToContentUrisAndBack() throws Exception {
        WalletPathStrategy strategy = strategy();
        File file = new File(tmp.getRoot(), "share/img/a b.png");
        Uri uri = strategy.getUriForFile(file);
        // The folder "share" is replaced by the root name "cache", the rest of the path is kept,
        // and the space is percent-encoded as %20.
        assertEquals("content://auth/cache/img/a%20b.png", uri.toString());
        // getFileForUri returns the canonical file, so the expected file is canonicalised as well.
        assertEquals(file.getCanonicalFile(), strategy.getFileForUri(uri));
    }

    @Test(expected = SecurityException.class)
    public void uriClimbingOutOfTheRootIsRefused() throws Exception {
        // The "../" resolves to tmp/secret.txt, outside tmp/share, so getFileForUri throws instead
        // of returning that file.
        strategy().getFileForUri(Uri.parse("content://auth/cache/../secret.txt"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void fileOutsideEveryRootIsRefused() throws Exception {
        strategy().getUriForFile(new File(tmp.getRoot(), "other/a.png"));
    }

    /** A folder whose name starts with the root's name is not under the root. */
    @Test(expected = IllegalArgumentException.class)
    public void fileInAFolderNamedLikeTheRootIsRefused() throws Exception {
        // tmp/share2/a.png begins with the text tmp/share, yet it is expected to be refused.
        strategy().getUriForFile(new File(tmp.getRoot(), "share2/a.png"));
    }
}
