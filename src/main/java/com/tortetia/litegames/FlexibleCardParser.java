/*
 * Builds CardDefinition objects from a type name and optional content, leaving the actual parsing
 * to a CardParserHelper made from a ServiceRegistry. One shared instance is created lazily.
 * parseCard builds a card in one of three ways, depending on whether content is given and whether
 * the type has a registered binding. It passes itself as the resolver, so nested parses route back
 * through it.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.data.DataBinding;
import com.huawei.flexiblelayout.parser.NodeParser;
import com.huawei.flexiblelayout.parser.ParseException;

public final class FlexibleCardParser
        implements NodeParser {

    /**
     * <p>
     * 单例对象
     */
    private static volatile FlexibleCardParser instance;

    /**
     * <p>
     * 卡片解析相关的帮助类
     */
    private final CardParserHelper parserHelper;

    private static final int VERSION;

    private FlexibleCardParser(
            @NonNull
            ServiceRegistry registry) {
        this.parserHelper = CardParserHelper.create(registry);
    }

    /**
     * <p>
     * 获取 {@link FlexibleCardParser} 的单例
     *
     * @return
     * 单例对象
     */
    public static FlexibleCardParser getInstance(
            ServiceRegistry registry) {
        // Double-checked locking on the volatile field builds the instance once; the registry
        // passed on any later call is ignored.
        if (instance == null) {
            synchronized (FlexibleCardParser.class) {
                if (instance == null)
                    instance = new FlexibleCardParser(registry);
            }
        }

        return instance;
    }

    public CardDefinition parseCard(
            @NonNull
            String type,
            String content) {
        // With content, the card must resolve to a type for which CardBindingRegistry is
        // registered and returns bind info; otherwise the method returns null. The card is then
        // rebuilt with the caller's type and that bind info before parsing.
        if (!TextUtils.isEmpty(content)) {
            CardDefinition card = CardDefinition.Builder.fromContent(content).build();
            String typeName = CardParserHelper.buildTypeName(card.getNamespace(), card.getName(), card.getVersion());
            String resolvedType = CardTypeNames.resolve(type, typeName);

            if (CardBindingRegistry.isRegistered(resolvedType)) {
                DataBinding.BindInfo bindInfo = CardBindingRegistry.getBinding(resolvedType);
                if (bindInfo != null) {
                    card = CardDefinition.Builder.fromContent(content).setType(type).setBindInfo(bindInfo).build();
                } else {
                    return null;
                }
            } else {
                return null;
            }

            parserHelper.parse(card, this::parseCard);
            return card;
        } else if (CardBindingRegistry.isRegistered(type)) {
            return new CardDefinition.Builder().setType(type)
                    .setLayoutType("combo")
                    .build();
        } else {
            return this.parserHelper.createCard(type);
        }
    }

    @Override
    @NonNull
    public String[] getSupportedTypes() {
        return new String[0];
    }

    public void parseWith(@NonNull CardDefinition card, @Nullable ValueResolver resolver) throws ParseException {
        parserHelper.parse(card, resolver);
    }

    static {
        VERSION = 1;
    }
}
