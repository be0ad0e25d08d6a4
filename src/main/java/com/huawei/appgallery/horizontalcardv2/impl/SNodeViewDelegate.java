/*
 * Builds the parts of a horizontal card for the flexible layout: one data provider per node, a
 * horizontally laid out SNodeRecyclerView, and an adapter over the node's data source. One shared
 * instance holds two pieces of state: the recycler view created most recently, which createAdapter
 * reads for the isOnScrolled flag, and a map from layout name to live providers. Recycler views
 * call bindProviderLifecycle when attached. Each provider stays in that map until its fragment or
 * activity is destroyed, and then it saves its card ids.
 */
package com.huawei.appgallery.horizontalcardv2.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.horizontalcardv2.impl.view.AbsSNodeRecyclerView;
import com.huawei.appgallery.horizontalcardv2.impl.view.SNodeRecyclerView;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.data.FLSNodeData;
import com.huawei.flexiblelayout.FLContext;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.FlexibleRecyclerAdapter;
import com.tortetia.litegames.FLayoutNodeAdapter;
import com.tortetia.litegames.HorizontalCardV2Layout;
import com.huawei.flexiblelayout.json.JsonObj;
import com.tortetia.litegames.RecyclerViewBinder;
import com.tortetia.litegames.SNodeDataProvider;
import com.tortetia.litegames.SNodeLayoutDelegate;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SNodeViewDelegate implements FLayoutNodeAdapter {

    /**
     * The registrar and AbsSNodeRecyclerView both reach this through getInstance, so the fields
     * below are shared by all cards.
     */
    private static final SNodeViewDelegate instance = new SNodeViewDelegate();

    public static SNodeViewDelegate getInstance() {
        return instance;
    }

    /**
     * Holds only the last view made by createRecyclerView; each call replaces it.
     */
    private SNodeRecyclerView recyclerView;
    /**
     * Maps a layout name to the providers bound to a live lifecycle owner. Entries are added in
     * bindProviderLifecycle and removed on ON_DESTROY; a set stays in the map even after it is
     * emptied.
     */
    private final Map<String, Set<SNodeDataProvider>> providersByLayout = new HashMap<>();

    @Override
    public RecyclerViewBinder createNode(FLContext flContext, FLayout fLayout, FLSNodeData flsNodeData) {
        if (flsNodeData == null) {
            HorizontalCardV2Layout.INSTANCE.i("SNodeViewDelegate", "onCreateController flsNodeData null");
            return null;
        }
        HorizontalCardV2Layout.INSTANCE.i("SNodeViewDelegate", "onCreateController flsNodeData " + flsNodeData);
        final SNodeDataProvider controller = new SNodeDataProvider(flContext.getContext(), flsNodeData);
        if (fLayout != null) {
            fLayout.registerLayoutDelegate(new SNodeLayoutDelegate(controller));
        }
        return controller;
    }

    @Override
    public RecyclerView createRecyclerView(FLContext flContext, FLayout fLayout) {
        HorizontalCardV2Layout.INSTANCE.i("SNodeViewDelegate", "onCreateView");
        Context context = flContext.getContext();
        recyclerView = new SNodeRecyclerView(context);
        return recyclerView;
    }

    @Override
    public RecyclerView.Adapter createAdapter(FLContext flContext, FLayout fLayout, FLSNodeData flsNodeData) {
        if (flsNodeData == null) {
            HorizontalCardV2Layout.INSTANCE.i("SNodeViewDelegate", "onCreateAdapter flsNodeData null");
            return null;
        }
        // Acts on the view stored by createRecyclerView, so that call must come first; with the
        // field still null the failure is caught inside the helper and only logged.
        applyOnScrolledFlag(flsNodeData);
        HorizontalCardV2Layout.INSTANCE.i("SNodeViewDelegate", "onCreateAdapter flsNodeData " + flsNodeData + ", dataSource " + flsNodeData.getDataSource());
        return new FlexibleRecyclerAdapter(flsNodeData.getDataSource());
    }

    @Override
    public void bindRecyclerView(FLContext flContext, FLayout fLayout, RecyclerView recyclerView) {
        HorizontalCardV2Layout.INSTANCE.i("SNodeViewDelegate", "onViewCreated fLayout " + fLayout);
        // Only AbsSNodeRecyclerView instances get snapping; any other RecyclerView passes through
        // unchanged.
        if (recyclerView instanceof AbsSNodeRecyclerView) {
            ((AbsSNodeRecyclerView) recyclerView).attachSnapHelper();
        }
    }

    /**
     * Prefers the fragment that hosts the view. findFragment throws IllegalStateException when
     * there is none; the hosting activity is then used if it is a LifecycleOwner, and null is
     * returned otherwise.
     */
    private LifecycleOwner getLifecycleOwner(@NonNull View view) {
        LifecycleOwner lifecycleOwner;
        try {
            lifecycleOwner = FragmentManager.findFragment(view);
        } catch (IllegalStateException e) {
            HorizontalCardV2Layout.INSTANCE.w("SNodeViewDelegate", "getLifecycleOwner " + e.toString());
            Activity activity = ActivityUtil.findActivity(view.getContext());
            lifecycleOwner = activity instanceof LifecycleOwner ? (LifecycleOwner) activity : null;
        }
        return lifecycleOwner;
    }

    public void bindProviderLifecycle(@NonNull final SNodeDataProvider provider, @NonNull final RecyclerView recyclerView) {
        JsonObj data = provider.getNodeData().getData();
        final String layoutName = (String) data.get("layoutName");
        final LifecycleOwner lifecycleOwner = getLifecycleOwner(recyclerView);
        // Providers are tracked only when both an owner and a non-empty layoutName exist;
        // otherwise nothing is registered and only a warning is logged.
        if (lifecycleOwner != null && !TextUtils.isEmpty(layoutName)) {
            Set<SNodeDataProvider> providers;
            if (!providersByLayout.containsKey(layoutName)) {
                providers = new HashSet<>();
                providersByLayout.put(layoutName, providers);
            } else {
                providers = providersByLayout.get(layoutName);
            }
            // The set check keeps one observer per provider while it is tracked; a provider that
            // was removed on destroy and is bound again gets a fresh observer.
            if (!providers.contains(provider)) {
                providers.add(provider);
                HorizontalCardV2Layout.INSTANCE.i("SNodeViewDelegate", "add provider " + provider + " for node " + layoutName);
                lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                        // Looks the set up again at event time instead of using the captured one.
                        // Only ON_DESTROY acts: it removes the provider and then calls
                        // saveCardIds.
                        Set<SNodeDataProvider> providers = providersByLayout.get(layoutName);
                        if (event == Lifecycle.Event.ON_DESTROY && providers != null) {
                            providers.remove(provider);
                            HorizontalCardV2Layout.INSTANCE.i("SNodeViewDelegate", "remove provider " + provider + ", for " + layoutName);
                            provider.saveCardIds();
                        }
                    }
                });
            }
        } else {
            HorizontalCardV2Layout.INSTANCE.w("SNodeViewDelegate", "lifecycleOwner null");
        }
    }

    private void applyOnScrolledFlag(FLSNodeData flsNodeData) {
        try {
            JsonObj mutableJsonMap = flsNodeData.getData();
            if (mutableJsonMap == null || mutableJsonMap.get("isOnScrolled") == null) {
                return;
            }
            // Only the exact text 1 turns the flag on: the integer 1 or the string "1" match
            // through toString, while 1.0, "true" or 0 leave the view unchanged. Nothing here sets
            // the flag back to false.
            if (TextUtils.equals("1", mutableJsonMap.get("isOnScrolled").toString())) {
                recyclerView.setOnScrolled(true);
            }
        } catch (Exception e) {
            HorizontalCardV2Layout.INSTANCE.i("SNodeViewDelegate", "Exception, e: " + e.toString());
        }
    }
}
