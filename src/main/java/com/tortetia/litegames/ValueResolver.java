package com.tortetia.litegames;

import androidx.annotation.NonNull;

/**
 * Define a callback methods to resolve tokens.
 *
 */
public interface ValueResolver {

    /**
     * Resolve a token.
     *
     * @param namespace Namespace of the token.
     * @param expression Name of the token.
     * @return Return a object implements {@link ResolvedValue} interface.
     *
     */
    ResolvedValue resolve(@NonNull String namespace, @NonNull String expression);

}
