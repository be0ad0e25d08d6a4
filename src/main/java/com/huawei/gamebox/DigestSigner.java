/*
 * Signs and verifies through a SignerCore built from a digest source, while tracking a signing key
 * that changes after each signature. init must come first: in signing mode it records the key,
 * unwrapping a ParametersWrapper, and sign then hands the message to SignerCore and replaces the
 * key with its nextKey(). getDataItem hands the current key out once and clears it, after which
 * sign throws.
 */
package com.huawei.gamebox;

public class DigestSigner implements ReferenceProvider {

    private final SignerCore digestHolder;
    private SigningKeyParameters pendingKey;

    public DigestSigner(final org.bouncycastle.crypto.s memoDigest) {
        if (!(memoDigest instanceof org.bouncycastle.util.j)) {
            throw new IllegalArgumentException("digest must implement Memoable");
        }
        // e() is called once here and its result kept; each get() below calls e() again on that
        // kept object, so SignerCore receives a new result per request.
        final org.bouncycastle.util.j memo = ((org.bouncycastle.util.j) memoDigest).e();
        digestHolder = new SignerCore(new DigestSupplier() {
            @Override
            public org.bouncycastle.crypto.s get() {
                return (org.bouncycastle.crypto.s) memo.e();
            }
        });
    }

    @Override
    public DataItem getDataItem() {
        DataItem item = pendingKey;
        pendingKey = null;
        return item;
    }

    @Override
    public void init(boolean forSigning, org.bouncycastle.crypto.j parameters) {
        if (forSigning) {
            pendingKey = parameters instanceof ParametersWrapper
                ? (SigningKeyParameters) ((ParametersWrapper) parameters).getParameters()
                : (SigningKeyParameters) parameters;
        }
        digestHolder.init(forSigning, parameters);
    }

    @Override
    public boolean verify(byte[] message, byte[] signature) {
        return digestHolder.verify(message, signature);
    }

    @Override
    public byte[] sign(byte[] message) {
        if (pendingKey == null) {
            throw new IllegalStateException("signing key no longer usable");
        }
        // If SignerCore.sign throws, the key is not advanced.
        byte[] result = digestHolder.sign(message);
        // every signature uses up the current key state, so move on to the next one
        pendingKey = pendingKey.nextKey();
        return result;
    }
}
