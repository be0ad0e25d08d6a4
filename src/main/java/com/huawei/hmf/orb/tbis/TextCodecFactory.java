package com.huawei.hmf.orb.tbis;

/**
 * Creates the {@link TextCodec} of the class registered with {@link #registryCodec(Class)}.
 */
public final class TextCodecFactory {
    private static volatile Class<? extends TextCodec> codecClass;

    private TextCodecFactory() {
    }

    public static void registryCodec(Class<? extends TextCodec> codec) {
        codecClass = codec;
    }

    /**
     * @return a new codec
     * @throws IllegalStateException when no codec is registered or it cannot be created
     */
    public static TextCodec create() {
        Class<? extends TextCodec> codec = codecClass;
        if (codec == null) {
            throw new IllegalStateException("no TextCodec registered");
        }
        try {
            return codec.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + codec.getName(), e);
        }
    }
}
