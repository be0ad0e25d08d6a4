/*
 * Turns a content provider selection and its arguments into a map of column names to values,
 * accepting only placeholders on columns from a fixed list. Any clause it can't parse makes the
 * whole result null.
 */
package com.huawei.litegames.service.floatwindow.internalicp;

import android.text.TextUtils;

import com.tortetia.litegames.AppLogger2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class ProviderParamParser {

    public static final String TAG = "ProviderParamParseHelper";
    private static final ProviderParamParser instance = new ProviderParamParser();

    //防止SQL注入，预定义拼接条件
    private static final Map<String, List<String>> allowedColumns = new HashMap<String, List<String>>(){
        private static final long serialVersionUID = 2319823586732610672L;

        {
            // Every column maps to null, so any argument value is accepted; a non-null list would
            // limit values to its members.
            put(InternalProcessContract.ProviderParamKeys.packageNameKey, null);
            put(InternalProcessContract.ProviderParamKeys.appIdKey, null);
            put(InternalProcessContract.ProviderParamKeys.detailIdKey, null);
            put(InternalProcessContract.ProviderParamKeys.statusKey, null);
            put(InternalProcessContract.ProviderParamKeys.eventNameKey, null);
            put(InternalProcessContract.ProviderParamKeys.eventParamKey, null);
        }
    };


    private ProviderParamParser(){

    }

    public static ProviderParamParser getInstance(){
        return instance;
    }

    @Nullable
    public Map<String, String> parseSelectionArgs(String selection, String[] selectionArgs){
        if (TextUtils.isEmpty(selection)){
            AppLogger2.logWarning(TAG, "selection is null.");
            return null;
        }
        // Clauses are split on the lowercase text and, case-sensitively, so "packageName=? and
        // appId=?" gives two clauses; the argument count must match.
        String[] strings = selection.split("and");
        if (selectionArgs == null || selectionArgs.length != strings.length){
            AppLogger2.logWarning(TAG, "selectionArgs is null: " + (selectionArgs == null));
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (int i =0; i< strings.length; i++){
            // Each clause must be exactly column=?; for example "appId=?" with argument x maps
            // appId to x, while an unlisted column, a literal value or an extra = returns null.
            String[] strings1 = strings[i].trim().split("=");
            if (strings1.length != 2){
                return null;
            }
            String key = strings1[0].trim();
            if (allowedColumns.containsKey(key) && "?".equals(strings1[1].trim())){
                List<String> values = allowedColumns.get(key);
                if(values != null && !values.contains(selectionArgs[i])){
                    return null;
                }
                params.put(key, selectionArgs[i]);
            }else{
                return null;
            }
        }
        return params;
    }
}
