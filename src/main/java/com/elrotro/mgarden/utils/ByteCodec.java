package com.elrotro.mgarden.utils;

import java.util.Base64;

/** Base64 (standard alphabet, padded, one line) between bytes and text kept in preferences. */
public class ByteCodec {
    private static final ByteCodec INSTANCE = new ByteCodec();

    public static ByteCodec getInstance() {
        return INSTANCE;
    }

    public static ByteCodec getEncoder() {
        return INSTANCE;
    }

    public static ByteCodec getDecoder() {
        return INSTANCE;
    }

    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /** Fails with IllegalArgumentException when the text is not Base64. */
    public byte[] decode(String text) {
        return Base64.getDecoder().decode(text);
    }
}
