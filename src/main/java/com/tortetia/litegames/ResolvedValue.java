package com.tortetia.litegames;

/**
 * What a {@link ValueResolver} resolves a token to, such as a parsed {@link CardDefinition}.
 */
public interface ResolvedValue {
}
