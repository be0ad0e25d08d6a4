/*
 * Adapts JNI.transferGameRecordPath to StringResolver, returning its result for each path.
 */
package com.cocos.game;

public final class JNI$GameRecordPathResolver implements StringResolver {
    public JNI$GameRecordPathResolver() {
    }

    @Override
    public final String resolve(String path) {
        return JNI.transferGameRecordPath(path);
    }
}
