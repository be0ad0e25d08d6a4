/*
 * Mutable holder for a compression job's input and output paths and its numeric video properties.
 * VideoController passes it through TaskInfo to VideoCompressTask, which hands it to
 * VideoConverter.
 */
package com.huawei.fastapp.api.module.video.bean;

/**
 * Video Information
 */
public class VideoInfoBean {
    private String inputPath;
    private String outputPath;
    /**
     * Numeric fields are set only through setters and stay 0 until then.
     */
    private int height;
    private int width;
    private int bitrate;
    private long size;
    private int framerate;

    /**
     * Constructor
     *
     * @param input input video path
     * @param output output video path
     */
    public VideoInfoBean(String input, String output) {
        // The constructor stores the paths unchecked, so null or empty values pass through to the
        // converter. The setters can replace them later.
        this.inputPath = input;
        this.outputPath = output;
    }

    public int getHeight() {
        return height;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public int getWidth() {
        return width;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getInputPath() {
        return inputPath;
    }

    public long getSize() {
        return size;
    }

    public int getFramerate() {
        return framerate;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }
}
