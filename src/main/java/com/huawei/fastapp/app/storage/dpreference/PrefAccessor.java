/*
 * Static helpers read and write typed preference values through a content provider, addressing
 * each entry by a URI built from the preference name, the key and a per-type code. Reads query the
 * URI and take the "value" column of the first row, returning the caller's default when there is
 * no row; writes send key and value through update, and removal goes through delete. When a
 * provider call throws, every operation falls back to this process's own SharedPreferences file of
 * the same name. String lists are kept as a single comma-space-joined string under the string type
 * code.
 */
package com.huawei.fastapp.app.storage.dpreference;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.fastapp.app.utils.IoUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Holds no instance state: every method is static and works only from its arguments, so the class
 * is used without construction.
 */
class PrefAccessor {
    private static final String TAG = "PrefAccessor";

    public static boolean getBoolean(Context context, String prefName, String key, boolean defaultValue) {
        // The default is carried as 1 or 0 because the provider returns the boolean as an int
        // column; for example, defaultValue true gives 1, and if the query yields no row the
        // method returns 1 == 1, which is true.
        int value = defaultValue ? 1 : 0;
        // Type code 1 is passed to buildUri by both getBoolean and setBoolean, so reader and
        // writer address the same provider entry.
        Uri uri = PreferenceProvider.buildUri(prefName, key, 1);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            // moveToFirst is false for an empty cursor, which leaves the default in place; only
            // the first row is read.
            if (cursor != null && cursor.moveToFirst()) {
                value = cursor.getInt(cursor.getColumnIndex("value"));
            }
        }catch (SecurityException se){
            FastLogUtils.e("SecurityException");
            // The SharedPreferences lookup turns the 1/0 default back into a boolean, then turns
            // the result back into 1/0 for the shared return expression.
            value = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(key,
                    (value == 1) ? true : false) ? 1 : 0;
        }catch (Exception ex){
            FastLogUtils.w(TAG,"getBoolean| context.getContentResolver().query Exception, try getSharedPreferences");
            value = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(key,
                    (value == 1) ? true : false) ? 1 : 0;
        }finally {
            // Runs on every path, including the fallback ones, so a cursor opened before a failure
            // is still released.
            IoUtils.closeStream(cursor);
        }
        return value == 1;
    }

    /**
     * A write that fails through the provider is repeated against local SharedPreferences rather
     * than reported to the caller, so the method never signals a failed write.
     */
    public static void setBoolean(Context context, String prefName, String key, boolean value) {
        Uri uri = PreferenceProvider.buildUri(prefName, key, 1);
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);

        try {
            update(context, uri, values);
        }catch (SecurityException se){
            FastLogUtils.w(TAG,"SecurityException");
            // apply updates the in-memory preferences at once and writes to disk asynchronously,
            // so the caller does not wait for storage.
            context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
        }catch (Exception ex){
            FastLogUtils.w(TAG,"setBoolean| context.getContentResolver().query Exception, try getSharedPreferences");
            context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
        }
    }

    /**
     * The defaultValue parameter doubles as the result holder: the provider row or the
     * SharedPreferences lookup overwrites it, and it is returned unchanged when neither finds the
     * key.
     */
    public static int getInt(Context context, String prefName, String key, int defaultValue) {
        // Type code 3 pairs int reads here with setInt.
        Uri uri = PreferenceProvider.buildUri(prefName, key, 3);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                defaultValue = cursor.getInt(cursor.getColumnIndex("value"));
            }
        }catch (SecurityException se){
            FastLogUtils.e("SecurityException");
            defaultValue = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(key,defaultValue);
        }catch (Exception ex){
            FastLogUtils.w(TAG,"getInt| context.getContentResolver().query Exception, try getSharedPreferences");
            defaultValue = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(key,defaultValue);
        }finally {
            IoUtils.closeStream(cursor);
        }
        return defaultValue;
    }

    public static void setInt(Context context, String prefName, String key, int value) {
        Uri uri = PreferenceProvider.buildUri(prefName, key, 3);
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);

        try {
            update(context, uri, values);
        }catch (SecurityException se){
            FastLogUtils.w(TAG,"SecurityException");
            context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
        }catch (Exception ex){
            FastLogUtils.w(TAG,"setInt| context.getContentResolver().query Exception, try getSharedPreferences");
            context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
        }
    }

    /**
     * Follows the same flow as getInt, but uses type code 4 and reads the column as a long.
     */
    public static long getLong(Context context, String prefName, String key, long defaultValue) {
        Uri uri = PreferenceProvider.buildUri(prefName, key, 4);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                defaultValue = cursor.getLong(cursor.getColumnIndex("value"));
            }
        }catch (SecurityException se){
            FastLogUtils.e("SecurityException");
            defaultValue = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getLong(key, defaultValue);
        }catch (Exception ex){
            FastLogUtils.w(TAG,"getLong| context.getContentResolver().query Exception, try getSharedPreferences");
            defaultValue = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getLong(key, defaultValue);
        }finally {
            IoUtils.closeStream(cursor);
        }
        return defaultValue;
    }

    public static void setLong(Context context, String prefName, String key, long value) {
        Uri uri = PreferenceProvider.buildUri(prefName, key, 4);
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);

        try {
            update(context, uri, values);
        }catch (SecurityException se){
            FastLogUtils.w(TAG,"SecurityException");
            context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
        }catch (Exception ex){
            FastLogUtils.w(TAG,"setLong| context.getContentResolver().query Exception, try getSharedPreferences");
            context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
        }
    }

    public static String getString(Context context, String prefName, String key, String defaultValue) {
        // Type code 2 is shared by plain strings, string lists, the presence check and removal.
        Uri uri = PreferenceProvider.buildUri(prefName, key, 2);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                defaultValue = cursor.getString(cursor.getColumnIndex("value"));
            }
        }catch (SecurityException se){
            FastLogUtils.e("SecurityException");
            defaultValue = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key,defaultValue);
        }catch (Exception ex){
            FastLogUtils.w(TAG,"getString| context.getContentResolver().query Exception, try getSharedPreferences");
            defaultValue = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key,defaultValue);
        }finally {
            IoUtils.closeStream(cursor);
        }
        return defaultValue;
    }

    /**
     * loading string List from provider
     * @param context context
     * @param prefName pref name
     * @param key key name
     * @param defaultValue default value
     * @return the result of loading
     */
    public static List<String> getStringList(Context context, String prefName, String key, List<String> defaultValue) {
        // Reads the entry setStringList writes and splits it on comma-space, so a stored "a, b"
        // becomes the list [a, b].
        Uri uri = PreferenceProvider.buildUri(prefName, key, 2);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String value = cursor.getString(cursor.getColumnIndex("value"));
                // Arrays.asList returns a fixed-size list backed by the split array, so callers
                // can replace elements but cannot add or remove them.
                defaultValue = Arrays.asList(value.split(", "));
            }
        }catch (SecurityException se){
            FastLogUtils.e("SecurityException");
                // Reading with a null default makes absence detectable: a missing or empty string
                // keeps the caller's defaultValue instead of producing a list.
                String value = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key,null);
                if (!TextUtils.isEmpty(value)) {
                    defaultValue = Arrays.asList(value.split(", "));
                }
        }catch (Exception ex){
            FastLogUtils.w(TAG,"getString| context.getContentResolver().query Exception, try getSharedPreferences");
                String value = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key,null);
                if (!TextUtils.isEmpty(value)) {
                    defaultValue = Arrays.asList(value.split(", "));
                }
        }finally {
            IoUtils.closeStream(cursor);
        }
        return defaultValue;
    }

    public static void setString(Context context, String prefName, String key, String value) {
        // Stores under type code 2, the entry that getString and getStringList read.
        Uri uri = PreferenceProvider.buildUri(prefName, key, 2);
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);

        try {
            update(context, uri, values);
        }catch (SecurityException se){
            FastLogUtils.w(TAG,"SecurityException");
            context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }catch (Exception ex){
            FastLogUtils.w(TAG,"setString| context.getContentResolver().query Exception, try getSharedPreferences");
            context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }

    /**
     * save string List to provider
     * @param context context
     * @param prefName prefName
     * @param key key
     * @param list string List
     */
    public static void setStringList(Context context, String prefName, String key, List<String> list) {
        Uri uri = PreferenceProvider.buildUri(prefName, key, 2);
        ContentValues values = new ContentValues();
        values.put("key", key);

        // String.valueOf on a list gives its toString form, for example [a, b] for a list holding
        // a and b; dropping the first and last characters leaves "a, b", the format getStringList
        // splits.
        String valueStr = String.valueOf(list);
        valueStr = valueStr.substring(1,valueStr.length()-1);
        values.put("value", valueStr);

        try {
            update(context, uri, values);
        }catch (SecurityException se){
            FastLogUtils.w(TAG,"SecurityException");
            // The fallback stores the same stripped string, so either read path parses it the same
            // way.
            context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString(key, valueStr).apply();
        }catch (Exception ex){
            FastLogUtils.w(TAG,"setString| context.getContentResolver().query Exception, try getSharedPreferences");
            context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString(key, valueStr).apply();
        }
    }

    /**
     * check provider, fall back to shared preferences when the query fails
     * @param context context
     * @param prefName prefName
     * @param key key
     * @return provider check result
     */
    public static boolean hasStringCursor(Context context, String prefName, String key) {
        Uri uri = PreferenceProvider.buildUri(prefName, key, 2);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            // The result depends only on whether the provider returned a cursor, not on how many
            // rows that cursor holds.
            return cursor != null;
        } catch (IllegalArgumentException | SecurityException e) {
            FastLogUtils.e("hasStringCursor Exception " + e.getMessage());
            return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).contains(key);
        } finally {
            IoUtils.closeStream(cursor);
        }
    }

    public static void remove(Context context, String prefName, String key) {
        // Removal always builds the URI with string type code 2, whatever type the key was written
        // with.
        Uri uri = PreferenceProvider.buildUri(prefName, key, 2);
        try {
            delete(context, uri);
        } catch (SecurityException se){
            FastLogUtils.w(TAG,"SecurityException");

            context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().remove(key).apply();
        }catch (Exception ex){
            FastLogUtils.w(TAG,"remove| context.getContentResolver().delete Exception, try getSharedPreferences");

            context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().remove(key).apply();
        }
    }

    /**
     * SecurityException is unchecked, so the throws clause only documents it; the public setters
     * catch it explicitly to switch to the SharedPreferences fallback.
     */
    private static void update(Context context, Uri uri, ContentValues values) throws SecurityException {
        // Selection and its arguments are null, so the URI alone identifies the entry being
        // updated.
        context.getContentResolver().update(uri, values, null, null);
    }

    private static void delete(Context context, Uri uri) throws SecurityException {
        // As with update, a null selection leaves the URI to identify the entry to delete.
        context.getContentResolver().delete(uri, null, null);
    }
}
