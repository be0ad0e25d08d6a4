/*
 * Contract for supplying layout data and a matching data parser, each taking a context.
 */
package com.huawei.litegames.api;

import android.content.Context;

import com.huawei.flexiblelayout.parser.FLDataParser;

public interface IFLLayoutDataProvider {

    Object getData(Context context, Object arg);

    FLDataParser getDataParser(Context context, Object info);

}
