package com.huawei.fastapp.album.mvp;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.huawei.fastapp.album.IdRes;

/**
 * Binds an album page's views to its presenter. The page's toolbar (IdRes.toolbar), when there is
 * one, gets the menu of onCreateMenu, reports its item clicks to onMenuItemSelected and closes the
 * page from its navigation button.
 *
 * @param <Presenter> the contract that the view reports to
 */
public abstract class BaseView<Presenter> {
    private final Activity activity;

    private final Presenter presenter;

    private Toolbar toolbar;

    public BaseView(Activity activity, Presenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
        if (activity.findViewById(IdRes.toolbar) instanceof Toolbar) {
            toolbar = activity.findViewById(IdRes.toolbar);
            toolbar.setNavigationOnClickListener(v -> this.activity.onBackPressed());
            toolbar.setOnMenuItemClickListener(item -> {
                onMenuItemSelected(item);
                return true;
            });
            onCreateMenu(toolbar.getMenu());
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public Presenter getPresenter() {
        return presenter;
    }

    public MenuInflater getMenuInflater() {
        return activity.getMenuInflater();
    }

    public void setTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        } else {
            activity.setTitle(title);
        }
    }

    public int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(activity, colorRes);
    }

    public void setNavigationIcon(@DrawableRes int iconRes) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(iconRes);
        }
    }

    /**
     * Fills the toolbar's menu.
     *
     * @param menu the toolbar's menu
     */
    protected void onCreateMenu(Menu menu) {
    }

    /**
     * A toolbar menu item was clicked.
     *
     * @param item the item
     */
    protected void onMenuItemSelected(MenuItem item) {
    }
}
