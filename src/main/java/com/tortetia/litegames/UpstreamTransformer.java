package com.tortetia.litegames;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * A single method, so a lambda can map a Stream of Upstream to an Emitter of Downstream.
 */
@FunctionalInterface
public interface UpstreamTransformer<Upstream, Downstream> {

    /**
     * Transforms the upstream into a downstream.
     *
     * @param upstream the upstream to transform
     * @return the transformed downstream
     */
    @NonNull
    Emitter<Downstream> transform(@NonNull Stream<Upstream> upstream);
}
