/*
 * Receives each non-null result through onNext, or a non-null error through onError.
 */
package com.tortetia.litegames;

import io.reactivex.rxjava3.annotations.NonNull;

public interface ResultObserver<T> {

    void onNext(@NonNull T t);

    void onError(@NonNull Throwable th);
}
