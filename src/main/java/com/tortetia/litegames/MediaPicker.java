package com.tortetia.litegames;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.phoneservice.feedbackcommon.photolibrary.MimeType;
import com.huawei.phoneservice.feedbackcommon.photolibrary.internal.entity.MediaItem;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

public final class MediaPicker {
    /**
     * Weak references keep the picker from holding the activity or fragment alive. The getters
     * return null once they are collected.
     */
    private final WeakReference<Activity> activityRef;
    private final WeakReference<Fragment> fragmentRef;

    private MediaPicker(Activity activity) {
        // An activity-only picker wraps a null fragment, so getFragment returns null.
        this(activity, null);
    }

    private MediaPicker(Activity activity, Fragment fragment) {
        activityRef = new WeakReference<Activity>(activity);
        fragmentRef = new WeakReference<Fragment>(fragment);
    }

    /**
     * Create a MediaPicker for an Activity.
     *
     * @param activity Activity instance.
     * @return MediaPicker instance.
     */
    public static MediaPicker from(Activity activity) {
        return new MediaPicker(activity);
    }

    /**
     * Obtain the user selected media {@link List}.
     *
     * @param data result Intent.
     * @return User selected media {@link List}.
     */
    public static List<MediaItem> obtainResult(Intent data) {
        // data must not be null. The result is null when the "extra_result_selection" extra is
        // absent.
        return data.getParcelableArrayListExtra("extra_result_selection");
    }

    @Nullable
    Activity getActivity() {
        return activityRef.get();
    }

    @Nullable
    Fragment getFragment() {
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    /**
     * Create a builder for selecting media of the given types.
     *
     * @param mediaTypes      MimeTypes to select, see {@link MimeType}.
     * @param mediaTypeExclusive whether only the specified MimeTypes are used.
     * @return builder for configuration.
     */
    public MediaSelectionBuilder filter(Set<MimeType> mediaTypes, boolean mediaTypeExclusive) {
        // The builder keeps this picker, and through it the weak references, for the later launch.
        return new MediaSelectionBuilder(this, mediaTypes, mediaTypeExclusive);
    }
}
