package com.tortetia.litegames;

/**
 * 对{@link DataObservable}和{@link ErrorCallback} 的组合。
 */
public interface CompositeCallback extends DataObservable, ErrorCallback {
}
