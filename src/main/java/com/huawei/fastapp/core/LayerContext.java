package com.huawei.fastapp.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Context whose resources and assets come from the fast app resources when given, otherwise from
 * the base context's resources.
 */
public class LayerContext extends ContextWrapper {
    /**
     * fast app resource
     */
    private final Resources fastAppResources;

    /**
     * host app resource
     */
    private final Resources baseResources;

    /**
     * create LayerContext
     *
     * @param base
     * @param fastAppRes
     */
    public LayerContext(Context base, Resources fastAppRes) {
        super(base);
        FastLogUtils.i("LayerContext", "LayerContext create");
        // Read once here, so the fallback stays the base resources from construction time.
        baseResources = base.getResources();
        fastAppResources = fastAppRes;
    }

    /**
     * Returns an AssetManager instance for the application's package.
     * <p>
     * <strong>Note:</strong> Resources obtained through {@link #getResources
     * getResources} will provide only the {@link AssetManager} with those
     * assets, so give preference to {@link #getResources getResources}. If you
     * know what you are doing, you can get the same {@link AssetManager}
     * instance that underlies these resources by calling {@link
     * Resources#getAssets Resources.getAssets}.
     * </p>
     *
     * @return an AssetManager instance for the application's package
     * @see #getResources()
     */
    @Override
    public AssetManager getAssets() {
        FastLogUtils.i("LayerContext", "LayerContext getAssets");
        // Assets come from getResources(), so they always match the resource source chosen there.
        return getResources().getAssets();
    }

    /**
     * Return a Resources instance for your application's package. Note: do not
     * cache the returned Resources object, or anything retrieved from it. As
     * Resources are volatile, with some configuration changes, there are no
     * guarantees that the previous Resources object will continue to exist, in
     * which case using anything retrieved from it will not work correctly.
     *
     * @return Resources object for accessing the application's resources.
     */
    @Override
    public final Resources getResources() {
        FastLogUtils.i("LayerContext", "LayerContext getResources: " + (fastAppResources == null));
        // A null fastAppRes falls back to the base resources on every call. Being final keeps
        // getAssets tied to this choice.
        return fastAppResources == null ? baseResources : fastAppResources;
    }
}
