/*
 * Holds a radial gradient that scripts build: a start circle (x, y, R), an end circle (x1, y1, R1)
 * and color stops added in order through addColorStop. Geometry strings become floats, with null
 * giving 0 and Float.MAX_VALUE passed to the parser as its fallback. getModuleJsonString
 * serialises the gradient as a JSON object typed "RadialGradient". same compares two gradients by
 * geometry within float tolerance and by the mPositions and mColors arrays, which this class does
 * not fill itself.
 */
package com.huawei.fastapp.api.view.canvas;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.utils.QAUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 径向渐变
 */
public class CircularGradient extends QAModule  {

    private static final String NAME = "RadialGradient";
    private static final String TYPE = "type";
    private static final String X = "x";
    private static final String Y = "y";
    private static final String R = "R";
    private static final String X1 = "x1";
    private static final String Y1 = "y1";
    private static final String R1 = "R1";
    private static final String POSITIONS = "positions";
    private static final String COLORS = "colors";
    /**
     * Not set in this class, and read only by same; the stops added by scripts go to mPosList and
     * mCorList.
     */
    public float[] mPositions = null;
    public int[]  mColors = null;
    public List<Float>  mPosList = new ArrayList<>();
    public List<String>  mCorList = new ArrayList<>();
    public float  mX;
    public float  mY;
    public float  mR;
    public float  mX1;
    public float  mY1;
    public float  mR1;

    /**
     * The three-argument form leaves x1, y1 and R1 at 0.
     */
    public CircularGradient(String x, String y , String r) {
        float tx = x == null ? 0: QAUtils.getFloat(x, Float.MAX_VALUE);
        float ty = y == null ? 0: QAUtils.getFloat(y, Float.MAX_VALUE);
        float tr = r == null ? 0: QAUtils.getFloat(r, Float.MAX_VALUE);
        mX = tx;
        mY = ty;
        mR = tr;
        // Replaces the lists created at declaration with new empty ones.
        mPosList = new ArrayList<>();
        mCorList = new ArrayList<>();
    }

    public CircularGradient( String x, String y , String r ,String x1,String y1,String r1) {
        float tx = x == null ? 0: QAUtils.getFloat(x, Float.MAX_VALUE);
        float ty = y == null ? 0: QAUtils.getFloat(y, Float.MAX_VALUE);
        float tr = r == null ? 0: QAUtils.getFloat(r, Float.MAX_VALUE);
        float tx1 = x1 == null ? 0: QAUtils.getFloat(x1, Float.MAX_VALUE);
        float ty1 = y1 == null ? 0: QAUtils.getFloat(y1, Float.MAX_VALUE);
        float tr1 = r1 == null ? 0: QAUtils.getFloat(r1, Float.MAX_VALUE);

        mX = tx;
        mY = ty;
        mR = tr;
        mX1 = tx1;
        mY1 = ty1;
        mR1 = tr1;
        mPosList = new ArrayList<>();
        mCorList = new ArrayList<>();
    }

    private boolean doSame(CircularGradient other) {
        // Reference identity first: two null arrays, or the same array, count as equal.
        boolean positionsSame = (mPositions == other.mPositions);
        boolean colorsSame = (mColors == other.mColors);
        if(positionsSame && colorsSame){
           return true;
        }
        // If exactly one side is null, the flag stays false and same returns false.
        if(!positionsSame && mPositions != null && other.mPositions != null){
            positionsSame = doSamePosition(other);
        }

        if(!colorsSame && mColors != null && other.mColors != null){
            colorsSame = doSameColor(other);
        }


        return  positionsSame && colorsSame;
    }

    private boolean doSameColor(CircularGradient other) {
        // Different lengths fail at once; otherwise each color int must match exactly.
        if(mColors.length != other.mColors.length){
            return false;
        }

        for(int i = 0; i< mColors.length ; i++){
            if(mColors[i] != other.mColors[i]){
                return false;
            }
        }
        return true;
    }

    private boolean doSamePosition(CircularGradient other) {
        if(mPositions.length != other.mPositions.length){
            return false;
        }

        for(int i = 0; i < mPositions.length; i++){
            // Positions are compared with CanvasUtils.isFloatEqual, not with ==.
            if(!CanvasUtils.isFloatEqual(mPositions[i], other.mPositions[i])){
                return false;
            }
        }
        return true;
    }

    /**
     * Add Gradient color.
     * @param offsetNode
     * @param colorNode
     */
    @JSMethod(uiThread = false,promise = false)
    public void addColorStop(String offsetNode, String colorNode) {
        //未设置时默认为0
        float pos = offsetNode == null ? 0 : QAUtils.getFloat(offsetNode, Float.MAX_VALUE);
        // An offset equal to the parse fallback is rejected with a warning and nothing is
        // appended; the color string is never checked, so a null color is stored as is.
        if (pos == Float.MAX_VALUE) {
            FastLogUtils.w("RadialGradient addColorStop position invalid.");
            return;
        }
        // Both lists grow together, so index i in each describes the same stop.
        mPosList.add(pos);
        mCorList.add(colorNode);
    }

    /**
     * get CircularGradient info in JSON
     * @return JSONObject
     */
    @JSMethod(uiThread = false,promise = false)
    public JSONObject getModuleJsonString() {
        JSONObject object = new JSONObject();
        object.put(TYPE, NAME);
        object.put(X, mX);
        object.put(Y, mY);
        object.put(R, mR);
        object.put(X1, mX1);
        object.put(Y1, mY1);
        object.put(R1, mR1);
        JSONArray posArray = new JSONArray();
        // Example: after addColorStop("0", "#f00") the output holds positions [0.0] and colors
        // ["#f00"] next to the six geometry values.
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

    public boolean same(CircularGradient gradient) {
        if(gradient == null){
            return  false;
        }

        if(this == gradient){
            return true;
        }
        // The color-stop lists are not part of this comparison; two gradients with different
        // mPosList contents can still be the same.
        return CanvasUtils.isFloatEqual(mX ,gradient.mX) &&
                CanvasUtils.isFloatEqual(mY ,gradient.mY) &&
                CanvasUtils.isFloatEqual(mR ,gradient.mR) &&
                CanvasUtils.isFloatEqual(mX1 ,gradient.mX1) &&
                CanvasUtils.isFloatEqual(mY1 ,gradient.mY1) &&
                CanvasUtils.isFloatEqual(mR1 ,gradient.mR1) &&
                doSame(gradient);
    }
}
