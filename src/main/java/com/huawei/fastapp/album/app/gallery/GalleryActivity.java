package com.huawei.fastapp.album.app.gallery;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.fastapp.album.Album;

import java.util.ArrayList;

/**
 * Full-screen gallery of image paths or urls, swiped one at a time and opened at the given
 * position. The title shows the position as "current/total".
 */
public class GalleryActivity extends AppCompatActivity {
    /**
     * Extra: the items to show, in order.
     */
    public static final String KEY_INPUT_CHECKED_LIST = "KEY_INPUT_CHECKED_LIST";

    /**
     * Extra: index of the item shown first.
     */
    public static final String KEY_INPUT_CURRENT_POSITION = "KEY_INPUT_CURRENT_POSITION";

    private ArrayList<String> paths;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent() == null ? null : getIntent().getExtras();
        if (bundle != null) {
            readItems(bundle);
        }
        int count = getCount();
        if (count == 0) {
            finish();
            return;
        }
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return GalleryActivity.this.getCount();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(GalleryActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                loadItem(image, position);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        setContentView(pager);
        int current = bundle.getInt(KEY_INPUT_CURRENT_POSITION, 0);
        current = Math.max(0, Math.min(current, count - 1));
        pager.setCurrentItem(current, false);
        showPosition(current);
    }

    private void showPosition(int position) {
        setTitle((position + 1) + "/" + getCount());
    }

    /**
     * Reads the items to show from the launch extras.
     *
     * @param bundle the extras
     */
    protected void readItems(@NonNull Bundle bundle) {
        paths = bundle.getStringArrayList(KEY_INPUT_CHECKED_LIST);
    }

    /**
     * Number of items shown.
     *
     * @return the count
     */
    protected int getCount() {
        return paths == null ? 0 : paths.size();
    }

    /**
     * Loads one item into its page.
     *
     * @param image the page
     * @param position the item's index
     */
    protected void loadItem(ImageView image, int position) {
        Album.getConfiguration().getImageLoader().loadPath(image, paths.get(position));
    }
}
