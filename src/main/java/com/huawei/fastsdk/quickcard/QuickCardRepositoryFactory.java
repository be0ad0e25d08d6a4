package com.huawei.fastsdk.quickcard;

import android.content.Context;

import com.huawei.fastsdk.ICardRepository;

/**
 * Factory of QuickCard Repository
 */
public class QuickCardRepositoryFactory {
    /**
     * Make a quick card repository.
     *
     * @param context Android context.
     * @return a default quick card repository.
     * @throws NullPointerException context is null.
     */
    public static ICardRepository make(Context context) {
        // Fails at once instead of later inside the repository.
        if (context == null) {
            throw new NullPointerException("context is null.");
        }
        // Each call builds a new repository, and no instance is shared.
        return new QuickCardRepositoryImpl(context);
    }
}
