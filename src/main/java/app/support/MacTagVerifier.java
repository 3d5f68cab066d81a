package app.support;

import com.google.errorprone.annotations.Immutable;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

import app.support.g_2;

/** Computes and verifies MAC tags of a fixed size with the given primitive. */
@Immutable
public class MacTagVerifier implements h9.m_2 {
    public final n9.a_2 macPrimitive;
    public final int tagSize;

    public MacTagVerifier(final n9.a_2 macPrimitive, int tagSize) throws GeneralSecurityException {
        this.macPrimitive = macPrimitive;
        this.tagSize = tagSize;
        // Tags shorter than 10 bytes are rejected before the primitive is probed, so no instance
        // exists with a smaller tagSize.
        if (tagSize < 10) {
            throw new InvalidAlgorithmParameterException("tag size too small, need at least 10 bytes");
        }
        // Fails early if the primitive cannot produce a tag of this size.
        macPrimitive.a(new byte[0], tagSize);
    }

    @Override
    public void a(final byte[] mac, final byte[] data) throws GeneralSecurityException {
        // The tag is recomputed over data and compared with mac through g_2.b, and any mismatch
        // surfaces only as the generic invalid MAC error.
        if (!g_2.b(macPrimitive.a(data, tagSize), mac)) {
            throw new GeneralSecurityException("invalid MAC");
        }
    }

    @Override
    public byte[] b(byte[] data) throws GeneralSecurityException {
        // Requests the same tagSize that a() recomputes with.
        return macPrimitive.a(data, tagSize);
    }
}
