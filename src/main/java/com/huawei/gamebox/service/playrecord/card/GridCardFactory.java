/*
 * Builds grid item cards by type name. register maps a name to a card class in a static map, and
 * createCardByName looks the name up and creates the class through its public constructor that
 * takes a Context. A name that was never registered, a null class or any reflection failure gives
 * null, and a failure is logged as a warning, so callers must handle a missing card.
 */
package com.huawei.gamebox.service.playrecord.card;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.gamebox.Logger3;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class GridCardFactory {

    private static final String TAG = "GridCardFactory";
    /**
     * Shared by every caller; registering the same name again replaces the earlier class.
     */
    private static final Map<String, Class<? extends BaseGridItemCard>> registry = new HashMap<>();

    @Nullable
    public static BaseGridItemCard createCard(@NonNull Context context,
            Class<? extends BaseGridItemCard> cardClass) {
        if (cardClass == null) {
            return null;
        }
        String str;
        try {
            // getConstructor finds only a public constructor, so a card class without a public
            // (Context) constructor ends in NoSuchMethodException and null.
            Object newInstance = cardClass.getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
            // Guards the cast even though the parameter type already restricts the class.
            if (newInstance instanceof BaseGridItemCard) {
                return (BaseGridItemCard) newInstance;
            }
            return null;
        } catch (InstantiationException e) {
            str = "createCard InstantiationException";
            Logger3.warn(TAG, str);
            return null;
        } catch (InvocationTargetException e2) {
            str = "createCard InvocationTargetException";
            Logger3.warn(TAG, str);
            return null;
        } catch (NoSuchMethodException e3) {
            str = "createCard NoSuchMethodException";
            Logger3.warn(TAG, str);
            return null;
        } catch (IllegalAccessException e4) {
            str = "createCard IllegalAccessException";
            Logger3.warn(TAG, str);
            return null;
        }
    }

    @Nullable
    public static BaseGridItemCard createCardByName(@NonNull Context context, String str) {
        // Checked first so an unknown name returns null without reflection.
        if (registry.containsKey(str)) {
            return createCard(context, registry.get(str));
        }
        return null;
    }

    public static void register(String str, Class<? extends BaseGridItemCard> cls) {
        registry.put(str, cls);
    }
}
