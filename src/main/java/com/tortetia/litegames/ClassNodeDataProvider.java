package com.tortetia.litegames;

import com.huawei.flexiblelayout.data.FLNodeData;

public class ClassNodeDataProvider implements NodeDataProvider {
    private final Class<? extends FlexNodeView> modelClass;
    private Class resolvedClass;

    public ClassNodeDataProvider(Class<? extends FlexNodeView> cls) {
        this.modelClass = cls;
    }

    @Override
    public <T extends FLNodeData> T getData(String str) {
        if (this.resolvedClass == null) {
            this.resolvedClass = GenericTypeResolver.resolveSuperclassArgument(this.modelClass);
        }
        if (this.resolvedClass == null) {
            this.resolvedClass = FLNodeData.class;
        }
        return (T) ReflectUtils2.newNodeData(this.resolvedClass, str);
    }

    @Override
    public <T extends FlexNodeView> T create() {
        return (T) ReflectUtils2.newInstance(this.modelClass);
    }
}
