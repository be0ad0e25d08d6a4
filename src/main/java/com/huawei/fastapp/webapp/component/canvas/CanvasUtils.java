/*
 * Holds the constants the canvas classes share: separators for command strings, option key names,
 * and small int codes for context type, line cap, line join, text align and text baseline.
 * CanvasContainer reads the context type codes and Command reads END_COMMAND.
 */
package com.huawei.fastapp.webapp.component.canvas;

/**
 * Canvas util sets
 */

public class CanvasUtils {
    private static final String TAG = "CanvasUtils";

    /**
     * Written as an escaped regular expression, so that splitting on it matches a literal caret
     * rather than the start of input.
     */
    public static final String END_ARGS = "\\^";
    /**
     * Command.parse splits a command into its name and value at the first occurrence of this
     * separator.
     */
    public static final String END_COMMAND = ":";
    public static final String END_LINE = "\n";

    // 图片质量
    public static final String STR_QUALITY = "quality";
    // 裁剪宽度
    public static final String STR_WIDTH = "width";
    // 裁剪高度
    public static final String STR_HEIGHT = "height";
    // 裁剪的起始X
    public static final String STR_X = "x";
    // 裁剪的起始Y
    public static final String STR_Y = "y";
    // 压缩后的宽度
    public static final String STR_DEST_WIDTH = "destWidth";
    // 压缩后的高度
    public static final String STR_DEST_HEIGHT = "destHeight";
    // 图片的类型
    public static final String STR_FILE_TYPE = "fileType";

    public static final String STR_VALUE = "value";



    /**
     * 2d：此画布上下文支持使用二维渲染上下文完成渲染。
     * webgl：此画布上下文支持使用三维渲染上下文完成渲染。
     * webgl2：此画布上下文支持使用三维渲染上下文完成渲染。
     */
    public static final int CONTEXT_TYPE_NONE = 0X01;
    public static final int CONTEXT_TYPE_2D = 0X02;
    public static final int CONTEXT_TYPE_WEB_GL = 0X03;
    public static final int CONTEXT_TYPE_WEB_GL2 = 0X04;

    // 上下文结束帽式，butt、round或square。
    public static final int CAP_TYPE_BUTT = 0X01;
    public static final int CAP_TYPE_ROUND = 0X02;
    public static final int CAP_TYPE_SQUARE = 0X03;

    // 线段连接处的闭合形状（也就是拐点形状），bevel、round或miter。
    public static final int JOIN_TYPE_BEVEL = 0X01;
    public static final int JOIN_TYPE_ROUND = 0X02;
    public static final int JOIN_TYPE_MITER = 0X03;

    // 设置文本对齐方式。left左对齐、center居中对齐或right右对齐。
    public static final int TEXT_ALIGN_TYPE_LEFT = 0X01;
    public static final int TEXT_ALIGN_TYPE_CENTER = 0X02;
    public static final int TEXT_ALIGN_TYPE_RIGHT = 0X03;

    // 文本在容器中竖直方向的对齐方式。
    public static final int TEXT_BASELINE_TYPE_TOP = 0X01;
    public static final int TEXT_BASELINE_TYPE_BOTTOM = 0X02;
    public static final int TEXT_BASELINE_TYPE_MIDDLE = 0X03;
    public static final int TEXT_BASELINE_TYPE_NORMAL = 0X04;
    public static final int TEXT_BASELINE_TYPE_ALPHABETIC = 0X05;
    public static final int TEXT_BASELINE_TYPE_HANGING = 0X06;
    public static final int TEXT_BASELINE_TYPE_IDEOGRAPHIC = 0X07;

}
