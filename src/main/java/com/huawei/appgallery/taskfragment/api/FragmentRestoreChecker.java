/*
 * Clears stale entries from a fragment manager's map of retained fragments after a restore,
 * entirely through reflection. checkRestore reads field L of FragmentManager from the fragment's
 * parent manager. removeInvalidRetainedFragments then reads mRetainedFragments from that object,
 * calls the Fragment method K0 on each fragment with its key, and drops the keys for which K0
 * returns null. Nothing runs unless a RestoreCondition is set and does not ask to skip. Reflection
 * errors are logged and swallowed.
 */
package com.huawei.appgallery.taskfragment.api;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tortetia.litegames.TaskFragmentType;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 清理恢复后已失效的 retained Fragment。
 */
public class FragmentRestoreChecker {

    public interface RestoreCondition {
        boolean shouldSkip();
    }

    private static RestoreCondition restoreChecker;

    public static void checkRestore(Fragment fragment) {
        if (fragment == null) {
            return;
        }

        if (canSkipCheck()) {
            return;
        }

        FragmentManager manager;
        try {
            Field field = FragmentManager.class.getDeclaredField("L");
            field.setAccessible(true);

            // getParentFragmentManager needs the fragment to be attached; TaskFragment calls
            // checkRestore from onAttach, after super.onAttach.
            manager = fragment.getParentFragmentManager();

            Object fm = field.get(manager);

            removeInvalidRetainedFragments(fm);
        } catch (NoSuchFieldException | IllegalAccessException exception) {
            TaskFragmentType.INSTANCE.i("FragmentRestoreChecker", "checkParentFragment Exception: " + exception.toString());
        }
    }

    private static boolean canSkipCheck() {
        return restoreChecker == null || restoreChecker.shouldSkip();
    }

    /**
     * 通过反射读取 mRetainedFragments，移除已失效的条目
     */
    private static void removeInvalidRetainedFragments(Object target) {
        if (target == null) {
            return;
        }

        try {
            Field field = target.getClass().getDeclaredField("mRetainedFragments");
            field.setAccessible(true);

            HashMap<String, Fragment> retainedFragment = (HashMap<String, Fragment>) field.get(target);

            field.setAccessible(false);
            if (null == retainedFragment || retainedFragment.isEmpty()) {
                return;
            }

            // 通过反射调用 K0 校验 key 是否仍然有效
            Set<String> invaldKeys = new HashSet<>();
            // Keys are gathered first and removed after the loop, because removing from a HashMap
            // while iterating its entry set throws ConcurrentModificationException. An exception
            // partway through therefore leaves the map unchanged.
            for (Map.Entry<String, Fragment> entry : retainedFragment.entrySet()) {
                String key = entry.getKey();
                Fragment value = retainedFragment.get(key);

                Method method = Fragment.class.getDeclaredMethod("K0", String.class);
                method.setAccessible(true);
                // A null result from K0 marks the key invalid. K0 is made accessible before each
                // call and made inaccessible again after it.
                if (method.invoke(value, key) == null) {
                    invaldKeys.add(key);
                    TaskFragmentType.INSTANCE.e("FragmentRestoreChecker", "invalidKey: " + key + ", fragment: " + value);
                }

                method.setAccessible(false);
            }

            if (invaldKeys.size() > 0) {
                for (String invaldKey : invaldKeys) {
                    retainedFragment.remove(invaldKey);
                }
            }
        } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            TaskFragmentType.INSTANCE.e("FragmentRestoreChecker", "removeInvalidRetainFragment Exception " + e.toString());
        }
    }

}
