/*
 * Shows and hides a full-window network-less fragment over an activity's main screen, and supplies
 * the game list behind it. showFragment hides the main view and bottom tab, records the activity
 * in a weak reference, and posts the fragment's insertion into the window container to the main
 * looper. hideFragment makes those views visible again and removes the stored fragment, but when
 * given an activity other than the recorded one it calls resetForActivity instead, which clears
 * any leftover fragment from that activity and adopts it. View and container IDs are picked by API
 * level, and view fields are cleared after each call, so only the fragment and activity reference
 * carry over between calls. queryGameList passes preset games to the loader first and then starts
 * a refresh from the cached package list.
 */
package com.huawei.litegames.service.networkless.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.huawei.litegames.LiteGamesMainActivity;
import com.tortetia.litegames.CardDataManager;
import com.tortetia.litegames.CardTaskInfo;
import com.tortetia.litegames.ConfigManager;
import com.tortetia.litegames.DownloadManager;
import com.tortetia.litegames.GameEntry;
import com.tortetia.litegames.GameListLoader;
import com.tortetia.litegames.AppLogger;
import com.tortetia.litegames.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * NetworkLess module manager
 */
public class NetworkLessManager {
    private static final String TAG = "NetworkLessManager";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile NetworkLessManager instance;
    /**
     * Not assigned. showFragment and hideFragment take the manager from the Activity they are
     * given.
     */
    private static FragmentManager fragmentManager;
    /**
     * Fragment created by the latest showFragment; hideFragment removes it only while this is
     * non-null, and clearFragment, reset and restoreViews drop it without any transaction.
     */
    private NetworkLessFragment networkLessFragment;
    private ViewGroup mainViewLayout;
    private ViewGroup bottomTabLayout;
    private ViewGroup windowContainer;
    /**
     * Weak so the singleton does not keep a finished activity reachable; hideFragment compares
     * against it to decide between normal removal and resetForActivity.
     */
    private WeakReference<Activity> activityRef;
    
    // Handler for main thread posting
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    
    private NetworkLessManager() {}
    
    /**
     * The first check skips locking once the instance exists; the second, inside the lock, stops
     * two threads that both saw null from each constructing one.
     */
    public static NetworkLessManager getInstance() {
        if (instance == null) {
            synchronized (NetworkLessManager.class) {
                if (instance == null) {
                    instance = new NetworkLessManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * Removal here looks the fragment up by container ID in the given activity's own manager
     * rather than using the stored field, so it works even when that field belongs to another
     * activity. The cast to FragmentActivity is unchecked, and a ClassCastException reaches
     * hideFragment's catch.
     */
    private void resetForActivity(Activity activity) {
        // Get and show new Activity's main views
        int currentApiLevel = Build.VERSION.SDK_INT;
        if (currentApiLevel >= Build.VERSION_CODES.O) {
            mainViewLayout = activity.findViewById(R.id.main_view_layout);
            bottomTabLayout = activity.findViewById(R.id.hiappgame_mainscreen_bottomtab);
        } else {
            mainViewLayout = activity.findViewById(R.id.main_view_layout_v2);
            bottomTabLayout = activity.findViewById(R.id.hiappgame_mainscreen_bottomtab_v2);
        }
        if (mainViewLayout != null) {
            mainViewLayout.setVisibility(View.VISIBLE);
        }
        if (bottomTabLayout != null) {
            bottomTabLayout.setVisibility(View.VISIBLE);
        }
        // Remove a leftover network-less fragment from the new Activity
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager();
        // Same API-level split as the view IDs: O and above use the unsuffixed container, older
        // levels the _v2 one.
        int containerId = currentApiLevel >= Build.VERSION_CODES.O 
            ? R.id.mainwindows_layout : R.id.mainwindows_layout_v2;
        androidx.fragment.app.Fragment existingFragment = fm.findFragmentById(containerId);
        if (existingFragment instanceof NetworkLessFragment) {
            fm.o().v(existingFragment).l();
        }
        // The view fields are only needed within this call, so they are cleared rather than kept
        // pointing into the activity.
        networkLessFragment = null;
        mainViewLayout = null;
        bottomTabLayout = null;
        activityRef = new WeakReference<>(activity);
    }
    
    /**
     * Fallback after a failed hide: forgets the fragment without a transaction and shows whichever
     * views the failed attempt had already looked up; fields it had cleared stay null and are
     * skipped.
     */
    private void restoreViews() {
        networkLessFragment = null;
        if (mainViewLayout != null) {
            mainViewLayout.setVisibility(View.VISIBLE);
        }
        if (bottomTabLayout != null) {
            bottomTabLayout.setVisibility(View.VISIBLE);
        }
    }
    
    public interface GameListCallback {
        void onGameListLoaded(List<CardTaskInfo> discoverDataList);
    }
    
    /**
     * Presets reach the callback through the loader before the refresh starts, and the refresh
     * receives a copy of the cached list with the loader as its second argument.
     */
    public void queryGameList(GameListCallback callback) {
        // Get pre-cached game list from ConfigManager (already parsed as List)
        List<String> preCachedGames = ConfigManager.getInstance().getList("cachedPackageList");
        
        // Get pre-set data from CardDataManager
        List<CardTaskInfo> presetGames = CardDataManager.getInstance().getLocalGames();
        
        // With nothing cached, the presets are converted and handed to cacheGames; the refresh
        // below still gets the list read earlier, which is empty in this case.
        if (preCachedGames.isEmpty()) {
            // Convert Discover list to GameEntry list
            List<GameEntry> gameEntryList = CardDataManager.getInstance().toGameEntries(presetGames);
            DownloadManager.getInstance().cacheGames(gameEntryList);
        }
        
        // First return pre-set data
        GameListLoader.getInstance().loadGameList(callback, presetGames);
        
        // Then refresh the game list
        DownloadManager.getInstance().refreshGames(new ArrayList<>(preCachedGames),
            GameListLoader.getInstance());
    }
    
    /**
     * Only drops the reference; the fragment stays attached, so a later hideFragment on the same
     * activity skips its removal.
     */
    public void clearFragment() {
        if (networkLessFragment != null) {
            networkLessFragment = null;
        }
    }
    
    public void hideFragment(Activity activity) {
        // Verify activity is not null and not finishing
        if (activity == null || activity.isFinishing()) {
            return;
        }
        
        try {
            // Check if we need to reset for a new Activity
            Activity currentActivity = activityRef != null ? activityRef.get() : null;
            // A null or cleared reference also differs from any activity, so the first hide after
            // the manager is created always takes the reset path.
            if (currentActivity != activity) {
                resetForActivity(activity);
                return;
            }
            // Get main views with null safety
            int currentApiLevel = Build.VERSION.SDK_INT;
            if (currentApiLevel >= Build.VERSION_CODES.O) {
                mainViewLayout = activity.findViewById(R.id.main_view_layout);
                bottomTabLayout = activity.findViewById(R.id.hiappgame_mainscreen_bottomtab);
            } else {
                mainViewLayout = activity.findViewById(R.id.main_view_layout_v2);
                bottomTabLayout = activity.findViewById(R.id.hiappgame_mainscreen_bottomtab_v2);
            }
            
            // Show views with null check
            if (mainViewLayout != null) {
                mainViewLayout.setVisibility(View.VISIBLE);
            }
            if (bottomTabLayout != null) {
                bottomTabLayout.setVisibility(View.VISIBLE);
            }
            
            // Clean up fragment
            if (networkLessFragment != null && activity instanceof FragmentActivity) {
                AppLogger.i(TAG, "Remove networkLessFragment");
                ((FragmentActivity) activity).getSupportFragmentManager().o().v(networkLessFragment).l();
                networkLessFragment = null;
            }
            mainViewLayout = null;
            bottomTabLayout = null;
        } catch (Exception e) {
            // The main activity type is notified so it can react to the views possibly staying
            // hidden.
            AppLogger.e(TAG, "Hide network less fragment failed", e);
            restoreViews();
            
            if (activity instanceof LiteGamesMainActivity) {
                LiteGamesMainActivity liteActivity = (LiteGamesMainActivity) activity;
                liteActivity.onNetworkLessHideFailed();
            }
        }
    }
    
    /**
     * Leaves activityRef untouched, so the next hideFragment for the same activity still takes the
     * normal path but finds no fragment to remove.
     */
    public void reset() {
        networkLessFragment = null;
        windowContainer = null;
    }
    
    public void showFragment(Activity activity) {
        // Verify activity is not null and not finishing
        if (activity == null || activity.isFinishing()) {
            return;
        }
        
        try {
            // Track current activity
            activityRef = new WeakReference<>(activity);
            int containerId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? R.id.mainwindows_layout : R.id.mainwindows_layout_v2;
            // Hide main views
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mainViewLayout = activity.findViewById(R.id.main_view_layout);
                bottomTabLayout = activity.findViewById(R.id.hiappgame_mainscreen_bottomtab);
            } else {
                mainViewLayout = activity.findViewById(R.id.main_view_layout_v2);
                bottomTabLayout = activity.findViewById(R.id.hiappgame_mainscreen_bottomtab_v2);
            }
            
            if (mainViewLayout != null) {
                mainViewLayout.setVisibility(View.GONE);
            }
            if (bottomTabLayout != null) {
                bottomTabLayout.setVisibility(View.GONE);
            }
            // Cleared once hidden; hideFragment looks the views up again by ID.
            mainViewLayout = null;
            bottomTabLayout = null;
            // Create and add fragment
            networkLessFragment = new NetworkLessFragment();
            // Unchecked cast: an activity that is not a FragmentActivity throws into the outer
            // catch after the views are already hidden.
            final FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            
            // Post fragment transaction to main thread
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs later on the main looper, so finishing is checked again, and the
                    // fragment is read from the field at run time, not captured when posted.
                    if (!activity.isFinishing()) {
                        try {
                            AppLogger.i(TAG, "Add networkLessFragment");
                            manager.o()
                                    .v(networkLessFragment)
                                    .Hwol(containerId, networkLessFragment)
                                    .l();
                        } catch (Exception e) {
                            // Failures here happen after showFragment has returned, so the outer
                            // catch cannot see them and they are only logged.
                            AppLogger.e(TAG, "add network less fragment failed", e);
                        }
                    }
                }
            });
            
        } catch (Exception e) {
            AppLogger.e(TAG, "Show network less fragment failed", e);
        }
    }
}
