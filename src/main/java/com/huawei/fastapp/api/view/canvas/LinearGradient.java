/*
 * Holds a linear gradient that scripts build: a start point (x, y), an end point (x1, y1) and
 * color stops added through addColorStop. Geometry strings become floats, with null giving 0 and
 * Float.MAX_VALUE passed to the parser as its fallback. getModuleJsonString returns these values
 * as a JSON object typed "linearGradient", with stops in the order they were added.
 */
package com.huawei.fastapp.api.view.canvas;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.utils.QAUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 线性渐变
 */
public class LinearGradient extends QAModule  {

    private static final String NAME = "linearGradient";
    private static final String TYPE = "type";
    private static final String X = "x";
    private static final String Y = "y";
    private static final String X1 = "x1";
    private static final String Y1 = "y1";
    private static final String POSITIONS = "positions";
    private static final String COLORS = "colors";
    /**
     * Never set or read in this class; stops are kept in mPosList and mCorList.
     */
    public float[] mPositions = null;
    public int[]  mColors = null;
    public List<Float>  mPosList = new ArrayList<>();
    public List<String>  mCorList = new ArrayList<>();
    public float  mX;
    public float  mY;
    public float  mX1;
    public float  mY1;

    /**
     * Any coordinate whose string gives the parse fallback keeps Float.MAX_VALUE, and it is
     * serialised as is.
     */
    public LinearGradient(String x, String y , String x1,String y1) {
        float tx = x == null ? 0: QAUtils.getFloat(x, Float.MAX_VALUE);
        float ty = y == null ? 0: QAUtils.getFloat(y, Float.MAX_VALUE);
        float tx1 = x1 == null ? 0: QAUtils.getFloat(x1, Float.MAX_VALUE);
        float ty1 = y1 == null ? 0: QAUtils.getFloat(y1, Float.MAX_VALUE);

        mX = tx;
        mY = ty;
        mX1 = tx1;
        mY1 = ty1;
        mPosList = new ArrayList<>();
        mCorList = new ArrayList<>();
    }

    @JSMethod(uiThread = false,promise = false)
    public void addColorStop(String offsetNode, String colorNode) {
        //未设置时默认为0
        float pos = offsetNode == null ? 0 : QAUtils.getFloat(offsetNode, Float.MAX_VALUE);
        // An offset equal to the fallback is dropped silently; a missing offset counts as 0.
        if (pos == Float.MAX_VALUE) {
            return;
        }
        // Every accepted call appends to both lists, so they stay the same length.
        mPosList.add(pos);
        mCorList.add(colorNode);
    }

    /**
     * get LinearGradient info in JSON
     * @return JSONObject
     */
    @JSMethod(uiThread = false,promise = false)
    public JSONObject getModuleJsonString() {
        // Example: for (0, 0, 100, 0) with one stop at 0.5 "blue", the output is type, x 0, y 0,
        // x1 100, y1 0, positions [0.5], colors ["blue"].
        JSONObject object = new JSONObject();
        object.put(TYPE, NAME);
        object.put(X, mX);
        object.put(Y, mY);
        object.put(X1, mX1);
        object.put(Y1, mY1);
        JSONArray posArray = new JSONArray();
        if (mPosList != null && mPosList.size() != 0) {
            for (float position : mPosList) {
                posArray.add(position);
            }
        }
        JSONArray corArray = new JSONArray();

        if (mCorList != null && mCorList.size() != 0) {
            for (String color : mCorList) {
                corArray.add(color);
            }
        }
        object.put(POSITIONS, posArray);
        object.put(COLORS, corArray);
        return object;
    }
}
