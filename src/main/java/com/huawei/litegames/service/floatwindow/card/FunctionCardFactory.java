package com.huawei.litegames.service.floatwindow.card;

import android.content.Context;

import androidx.annotation.Nullable;

import com.tortetia.litegames.FunctionCardType;
import com.tortetia.litegames.Logger4;

/**
 * Creates the float window's function cards by type.
 */
public final class FunctionCardFactory {
    private static final String TAG = "FunctionCardFactory";

    private static final FunctionCardFactory INSTANCE = new FunctionCardFactory();

    private FunctionCardFactory() {
    }

    public static FunctionCardFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null for a type that has no card in this program.
     */
    @Nullable
    public FunctionCard createCard(Context context, String packageName, FunctionCardType type) {
        if (type == FunctionCardType.THUMBS_DOWN) {
            return new ThumbsDownCard(context, packageName);
        }
        Logger4.info(TAG, "no function card for type " + type);
        return null;
    }
}
