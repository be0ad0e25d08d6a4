/*
 * Holds a public value Y with its generator G, modulus P and a DomainParameters reference as
 * Bouncy Castle cipher parameters. All four are set only by the constructor and read through
 * getters.
 */
package com.tortetia.litegames;

import org.bouncycastle.crypto.CipherParameters;

import java.math.BigInteger;

public class DomainKeyParams implements CipherParameters {
    private BigInteger modulusP;
    private BigInteger publicY;
    private BigInteger generatorG;
    private DomainParameters parameters;

    /**
     * Arguments come in the order Y, G, P, parameters, which is not the field order, so callers
     * that pass P first swap the values without any error.
     */
    public DomainKeyParams(
            BigInteger publicY,
            BigInteger generatorG,
            BigInteger modulusP,
            DomainParameters parameters) {
        this.modulusP = modulusP;
        this.publicY = publicY;
        this.generatorG = generatorG;
        this.parameters = parameters;
    }

    public BigInteger getModulusP() {
        return modulusP;
    }

    public BigInteger getPublicY() {
        return publicY;
    }

    public BigInteger getGeneratorG() {
        return generatorG;
    }

    public DomainParameters getParameters() {
        return this.parameters;
    }

    @Override
    public boolean equals(
            Object o) {
        // Equality compares only Y, G and P. Keys that differ only in their DomainParameters
        // therefore compare equal, and a null number on either side throws NullPointerException.
        if (!(o instanceof DomainKeyParams)) {
            return false;
        }

        DomainKeyParams other = (DomainKeyParams)o;

        return other.getPublicY().equals(this.publicY)
                && other.getGeneratorG().equals(this.generatorG)
                && other.getModulusP().equals(this.modulusP);
    }

    @Override
    public int hashCode() {
        // XOR of the three number hashes, which stays consistent with equals because it also
        // leaves the parameters out.
        return getPublicY().hashCode() ^ getGeneratorG().hashCode() ^ getModulusP().hashCode();
    }
}
