// Stand-in for the HMS ML SDK's model file info: a downloaded model's name, version and hash.
package com.huawei.hms.mlsdk.model.download.custommodel;

public class ModelFileInfo2 {
    public final String name;

    public final String version;

    public final String hash;

    public ModelFileInfo2(String name, String version, String hash) {
        this.name = name;
        this.version = version;
        this.hash = hash;
    }
}
