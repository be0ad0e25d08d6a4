/*
 * Interpolates between two Matrix values for property animations by blending each of the nine
 * matrix entries linearly by the animation fraction.
 */
package com.tortetia.litegames;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

public class MatrixEvaluator implements TypeEvaluator<Matrix> {

    // 用来保存初始值
    private final float[] startValues = new float[9];

    // 用来保存终止时的值
    private final float[] endValues = new float[9];

    // 最后需要返回一个Matrix,所以我们新建一个Matrix,并且每次在数值计算完成之后重新给它赋值并返回
    private final Matrix result = new Matrix();    // 新建一个矩阵对象

    @NonNull
    @Override
    public Matrix evaluate(float fraction, @NonNull Matrix startValue, @NonNull Matrix endValue) {
        startValue.getValues(startValues);  // 获取初始值点值
        // endValues is overwritten in place with the blended entries, e.g. start 2, end 10,
        // fraction 0.25 gives 2 + 8 * 0.25 = 4.
        endValue.getValues(endValues);  // 获取结束点的九个值

        /* 对9个值进行计算 */
        for (int i = 0; i < 9; i++) {
            // 计算增量
            float diffValue = endValues[i] - startValues[i];
            // 将增量按照fraction插值运算并加上初值作为结果赋给end
            endValues[i] = startValues[i] + (diffValue * fraction);
        }
        // The same result Matrix and arrays are reused on every call, so a returned Matrix changes
        // on the next evaluate call.
        result.setValues(endValues);    // 完成赋值后给result

        return result;
    }
}
