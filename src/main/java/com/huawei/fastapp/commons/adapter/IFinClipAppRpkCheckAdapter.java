package com.huawei.fastapp.commons.adapter;

import android.content.Context;

import java.util.Map;

/**
 * IFinClipAppRpkCheckAdapter
 */
public interface IFinClipAppRpkCheckAdapter {
    /**
     * check rpkg is legal
     *
     * @param context context
     * @param rpkFilePath  finclip app file
     * @param configInfo   finclip app config info
     */
    void checkRpk(Context context, String rpkFilePath, Map<String,Object> configInfo);

}
