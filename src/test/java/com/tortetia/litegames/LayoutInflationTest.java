package com.tortetia.litegames;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.fastsdk.FastSDKFrescoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Each layout that a built file names as R.layout.X inflates in a plain AppCompat activity with the app's theme, and a
 * page that sets one layout as its content finds there each view it looks up by id (tools/layout_ids.py checks more).
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {
    /** The files that the build compiles (tools/sources.py links them here, under app/). */
    private static final Path BUILT = Paths.get("target/sources");
    /** Layouts left out, each with its reason. */
    private static final Set<String> EXCLUDED = Set.of(
            // Only a holder class names it: its one user, TopBannerAdapter, is left out, and its view TopBanner is unwritten.
            "top_banner_item");

    /** Per layout, the ids that a page setting it as its content looks up on itself. */
    private static final Map<String, Set<String>> LOOKED_UP = new HashMap<>();

    @Test
    public void everyLayoutThatBuiltCodeNamesInflates() throws Exception {
        Set<String> named = namedLayouts();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        // The app sets Fresco up (AppInitializer.initFresco) before its drawee views show.
        FastSDKFrescoUtils.initialize(activity.getApplication(), null);
        LayoutInflater inflater = activity.getLayoutInflater();
        List<String> failures = new ArrayList<>();
        int tried = 0;
        for (Field field : R.layout.class.getFields()) {
            if (!named.contains(field.getName()) || EXCLUDED.contains(field.getName())) {
                continue;
            }
            int id = field.getInt(null);
            tried++;
            try {
                FrameLayout parent = new FrameLayout(activity);
                boolean merge = isMerge(activity.getResources().getLayout(id));
                View root = inflater.inflate(id, parent, merge);
                if (!merge) {
                    parent.addView(root);
                }
                Set<Integer> ids = new HashSet<>();
                collectIds(parent, ids);
                for (String lookedUp : LOOKED_UP.getOrDefault(field.getName(), Set.of())) {
                    if (!ids.contains(R.id.class.getField(lookedUp).getInt(null))) {
                        failures.add(field.getName() + ": no view " + lookedUp + " that its page looks up");
                    }
                }
            } catch (Throwable e) {
                System.out.println("layout/" + field.getName() + ":");
                e.printStackTrace(System.out);
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(field.getName() + ": " + e + (cause == e ? "" : " <- " + cause));
            }
        }
        assertTrue("no built file names a layout", tried > 0);
        assertTrue(failures.size() + " of " + tried + " layouts fail to inflate:\n" + String.join("\n", failures),
                failures.isEmpty());
    }

    /** Collects the ids in the view tree, inflating each view stub as its page does after taking its id. */
    private static void collectIds(View view, Set<Integer> ids) {
        ids.add(view.getId());
        if (view instanceof ViewStub) {
            collectIds(((ViewStub) view).inflate(), ids);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectIds(group.getChildAt(i), ids);
            }
        }
    }

    private static boolean isMerge(XmlResourceParser parser) throws Exception {
        try (parser) {
            while (parser.next() != XmlPullParser.START_TAG) {
                // skips to the root element
            }
            return "merge".equals(parser.getName());
        }
    }

    private static Set<String> namedLayouts() throws IOException {
        Pattern use = Pattern.compile("\\bR\\.layout\\.(\\w+)");
        Pattern content = Pattern.compile("setContentView\\(\\s*R\\.layout\\.(\\w+)\\s*\\)");
        Pattern lookUp = Pattern.compile("(?<![\\w.])(?:this\\.)?findViewById\\(\\s*R\\.id\\.(\\w+)\\s*\\)");
        Set<String> names = new TreeSet<>();
        try (Stream<Path> files = Files.walk(BUILT)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String text = new String(Files.readAllBytes(file), "UTF-8");
                Matcher m = use.matcher(text);
                while (m.find()) {
                    names.add(m.group(1));
                }
                Set<String> contents = new TreeSet<>();
                for (m = content.matcher(text); m.find(); ) {
                    contents.add(m.group(1));
                }
                if (contents.size() == 1) {
                    for (m = lookUp.matcher(text); m.find(); ) {
                        LOOKED_UP.computeIfAbsent(contents.iterator().next(), k -> new TreeSet<>()).add(m.group(1));
                    }
                }
            }
        }
        return names;
    }
}
