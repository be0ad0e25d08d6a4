/*
 * Supplies node views and their data objects from one view class given at construction. create()
 * instantiates that class directly, while createData builds the data object from the string
 * argument using a resolved data class.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.creator.NodeResolver;
import com.huawei.flexiblelayout.creator.ObjectCreator;
import com.huawei.flexiblelayout.data.FLNodeData;

public class ClassNodeDataProvider implements NodeResolver {
    private final Class<? extends FlexNodeView> modelClass;
    private Class resolvedClass;

    public ClassNodeDataProvider(Class<? extends FlexNodeView> cls) {
        this.modelClass = cls;
    }

    @Override
    public <T extends FLNodeData> T createData(String str) {
        // The superclass type argument is resolved on the first call only; if none is found,
        // FLNodeData is used and cached for later calls.
        if (this.resolvedClass == null) {
            this.resolvedClass = GenericTypeResolver.resolveSuperclassArgument(this.modelClass);
        }
        if (this.resolvedClass == null) {
            this.resolvedClass = FLNodeData.class;
        }
        return (T) ObjectCreator.create(this.resolvedClass, str);
    }

    @Override
    public <T extends FlexNodeView> T create() {
        return (T) ObjectCreator.create(this.modelClass);
    }
}
